/*
 * Talks to a self-test device either over BLE through BleHelper or over a TCP socket. send builds
 * every request frame and writes it to the socket when one is set, otherwise to the BLE
 * characteristic. Incoming bytes, from the BLE notify callback or from the socket's reader thread,
 * both go to onFrame, which checks the frame and calls the collector method for its command.
 * Connection results and write errors go to the state listener. Listeners run on whatever thread
 * delivers the data, which for TCP is the reader thread. Requests should wait for onSuccess.
 */
package com.valroto.foxapp.utils;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.Context;

import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Arrays;

import ble.BleHelper;

/**
 * The self-test requests over BLE (service ffff, write ff01, notify ff02). Frame, both ways:
 * 5A A5, command, payload length, payload, CRC-16/MODBUS (low byte first) over command..payload.
 * Commands: 01 serial number (reply: pro flag byte, then the SN), 02 device type, 03 protocol,
 * 04 unlock (reply 1 = unlocked), 05 power on/off (request 1/0; reply: the power state after it),
 * 06 test state (0 testing, 1 done), 07 test data. The same frames also go over TCP to a device
 * on its own access point (connect(host, port)).
 */
public class SelfTestBleUtil {
    /**
     * These are the 16-bit ids ffff, ff01 and ff02, expanded with the Bluetooth base UUID.
     */
    private static final String SERVICE = "0000ffff-0000-1000-8000-00805f9b34fb";
    private static final String WRITE = "0000ff01-0000-1000-8000-00805f9b34fb";
    private static final String NOTIFY = "0000ff02-0000-1000-8000-00805f9b34fb";
    private OnCollectorReceiveListener mCollectorListener;
    private OnConnectionStateListener mListener;
    private BleDevice bleDevice;
    /**
     * A non-null socket means TCP mode. The field is volatile because the reader thread and the
     * callers both read and replace it.
     */
    private volatile Socket socket;

    public interface OnCollectorReceiveListener {
        void onDeviceNumber(byte[] sn);

        void onDeviceType(byte[] type);

        void onDeviceAgreement(byte[] agreement);

        void onOpenLock(int state);

        void onOpenDevice(int state);

        void onDeviceState(int state);

        void onCloseDevice(int state);

        void onDeviceData(byte[] data);

        void onProFlag(boolean enable);
    }

    public interface OnConnectionStateListener {
        void onSuccess();

        void onError(String string);
    }

    public SelfTestBleUtil(Context context) {
    }

    public void setmCollectorListener(OnCollectorReceiveListener listener) {
        mCollectorListener = listener;
    }

    public void setmListener(OnConnectionStateListener listener) {
        mListener = listener;
    }

    public void connect(BluetoothDevice device) {
        // The returned BleDevice is kept for later BLE writes and for stopconnect.
        bleDevice = BleHelper.getInstance().connect(device, new BleGattCallback() {
            @Override
            public void onStartConnect() {
            }

            @Override
            public void onConnectFail(BleDevice device, BleException exception) {
                if (mListener != null) mListener.onError(exception.getDescription());
            }

            @Override
            public void onConnectSuccess(BleDevice device, BluetoothGatt gatt, int status) {
                // Success is reported only once notifications on ff02 are enabled, because every
                // reply arrives there.
                BleHelper.getInstance().notify(device, SERVICE, NOTIFY, new BleNotifyCallback() {
                    @Override
                    public void onNotifySuccess() {
                        if (mListener != null) mListener.onSuccess();
                    }

                    @Override
                    public void onNotifyFailure(BleException exception) {
                        if (mListener != null) mListener.onError(exception.getDescription());
                    }

                    @Override
                    public void onCharacteristicChanged(byte[] data) {
                        onFrame(data);
                    }
                });
            }

            @Override
            public void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status) {
                // A disconnect the app asked for itself is not reported; only unexpected ones
                // reach onError.
                if (!isActiveDisConnected && mListener != null) mListener.onError("disconnected");
            }
        });
    }

    /** Connects over TCP instead of BLE; replies arrive on the socket's reader thread. */
    public void connect(String host, int port) {
        Socket s = new Socket();
        Socket old = socket;
        // The new socket is stored before the old one is closed. The old reader thread then fails,
        // finds socket != its own, and stays silent.
        socket = s;
        if (old != null) try { old.close(); } catch (IOException ignored) { }
        new Thread(() -> {
            try {
                // Waits at most 10 seconds to connect; a failure goes to the catch and is reported
                // through onError.
                s.connect(new InetSocketAddress(host, port), 10000);
                if (mListener != null) mListener.onSuccess();
                DataInputStream in = new DataInputStream(s.getInputStream());
                while (true) {
                    // Reads the 4-byte head (5A A5, command, length), then grows the array to 6 +
                    // length and reads the payload and CRC into it. For example, a length of 1
                    // gives a 7-byte frame, and 3 more bytes are read. The head and CRC are
                    // checked in onFrame.
                    byte[] f = new byte[4];
                    in.readFully(f);
                    f = Arrays.copyOf(f, 6 + (f[3] & 0xff));
                    in.readFully(f, 4, f.length - 4);
                    onFrame(f);
                }
            } catch (IOException e) {
                // Only the current socket reports an error. If stopconnect or a newer connect has
                // replaced or cleared the field, the failure caused by closing the socket is
                // silent.
                try { s.close(); } catch (IOException ignored) { }
                if (socket == s) {
                    socket = null;
                    if (mListener != null) mListener.onError(String.valueOf(e.getMessage()));
                }
            }
        }).start();
    }

    public void stopconnect() {
        Socket s = socket;
        // The field is cleared before the close, so the reader thread's resulting exception is not
        // reported as an error.
        socket = null;
        if (s != null) try { s.close(); } catch (IOException ignored) { }
        if (bleDevice != null) BleHelper.getInstance().disconnect(bleDevice);
    }

    public void sendDeviceNumberRequest() { send(1); }

    public void sendDeviceTypeRequest() { send(2); }

    public void sendAgreementRequest() { send(3); }

    public void sendLockOpenRequest() { send(4); }

    public void sendDeviceOpenOrCloseRequest(boolean open) { send(5, open ? 1 : 0); }

    public void sendDeviceStateRequest() { send(6); }

    public void sendDeviceDataRequest() { send(7); }

    private void send(int cmd, int... payload) {
        // Each payload int is cut to one byte. For example, send(5, 1) builds the body 05 01 01,
        // and the frame becomes 5A A5 05 01 01 followed by the CRC low byte and high byte.
        byte[] body = new byte[2 + payload.length];
        body[0] = (byte) cmd;
        body[1] = (byte) payload.length;
        for (int i = 0; i < payload.length; i++) body[2 + i] = (byte) payload[i];
        // The CRC covers command, length and payload but not the 5A A5 head, matching the check in
        // onFrame.
        byte[] crc = CRC16Util.getCRC3(body);
        byte[] frame = ByteUtils.byteMerger(ByteUtils.byteMerger(new byte[]{0x5A, (byte) 0xA5}, body), crc);
        // Reads the field once, because another thread may set it to null between the check and
        // the write.
        Socket s = socket;
        if (s != null) {
            try {
                // Locks on the socket so frames sent from several threads are written whole, one
                // after another.
                synchronized (s) { s.getOutputStream().write(frame); }
            } catch (IOException e) {
                if (mListener != null) mListener.onError(String.valueOf(e.getMessage()));
            }
            return;
        }
        // With no socket set, the frame goes to the ff01 characteristic of the BLE device from
        // connect(BluetoothDevice).
        BleHelper.getInstance().write(bleDevice, SERVICE, WRITE, frame, new BleWriteCallback() {
            @Override
            public void onWriteSuccess(int current, int total, byte[] justWrite) {
            }

            @Override
            public void onWriteFailure(BleException exception) {
                if (mListener != null) mListener.onError(exception.getDescription());
            }
        });
    }

    /** A frame with a bad head, length or CRC gives the waiting step null (or -1). */
    private void onFrame(byte[] f) {
        OnCollectorReceiveListener l = mCollectorListener;
        // A frame shorter than 6 bytes is dropped without any callback.
        if (l == null || f.length < 6) return;
        int cmd = f[2] & 0xff;
        int len = f[3] & 0xff;
        byte[] payload = null;
        // The frame is accepted only when the head is 5A A5, the size equals 6 + length, and the
        // CRC matches. For a length of 2, the frame has 8 bytes, the CRC is computed over f[2..5],
        // and it is compared with f[6..7].
        if ((f[0] & 0xff) == 0x5A && (f[1] & 0xff) == 0xA5 && f.length == 6 + len
                && Arrays.equals(CRC16Util.getCRC3(Arrays.copyOfRange(f, 2, 4 + len)), Arrays.copyOfRange(f, 4 + len, 6 + len))) {
            payload = Arrays.copyOfRange(f, 4, 4 + len);
        }
        // A state is defined only for a one-byte payload. Any other size, and any rejected frame,
        // gives -1.
        int state = payload != null && payload.length == 1 ? payload[0] & 0xff : -1;
        // Commands other than 1 to 7 are ignored.
        switch (cmd) {
            case 1:
                // The first payload byte is the pro flag and the rest is the serial number. A null
                // or empty payload skips onProFlag and is passed to onDeviceNumber as it is.
                if (payload != null && payload.length > 0) {
                    l.onProFlag(payload[0] == 1);
                    payload = Arrays.copyOfRange(payload, 1, payload.length);
                }
                l.onDeviceNumber(payload);
                break;
            case 2: l.onDeviceType(payload); break;
            case 3: l.onDeviceAgreement(payload); break;
            case 4: l.onOpenLock(state); break;
            case 5:
                // A reply of 1 goes to onOpenDevice; 0, any other value and -1 all go to
                // onCloseDevice.
                if (state == 1) l.onOpenDevice(state);
                else l.onCloseDevice(state);
                break;
            case 6: l.onDeviceState(state); break;
            case 7: l.onDeviceData(payload); break;
        }
    }
}
