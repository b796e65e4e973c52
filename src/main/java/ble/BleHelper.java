/*
 * Wraps FastBle's BleManager singleton behind one eagerly created helper. init configures the
 * manager once. connect wraps a BluetoothDevice and starts connecting, and the BleDevice it
 * returns is the handle that notify, write and disconnect all take.
 */
package ble;

import android.app.Application;
import android.bluetooth.BluetoothDevice;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;

/**
 * The app's BLE layer over FastBle: one shared manager, initialised once with the application.
 */
public class BleHelper {
    private static final BleHelper INSTANCE = new BleHelper();

    public static BleHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Must run before any other call here; it leaves the manager with logging off, one reconnect
     * attempt after 5000 ms and a 20000 ms connect timeout.
     */
    public void init(Application application) {
        BleManager.getInstance().init(application);
        BleManager.getInstance().enableLog(false).setReConnectCount(1, 5000).setConnectOverTime(20000);
    }

    public BleDevice connect(BluetoothDevice device, BleGattCallback callback) {
        BleDevice bleDevice = new BleDevice(device);
        BleManager.getInstance().connect(bleDevice, callback);
        return bleDevice;
    }

    public void notify(BleDevice device, String service, String characteristic, BleNotifyCallback callback) {
        BleManager.getInstance().notify(device, service, characteristic, callback);
    }

    public void write(BleDevice device, String service, String characteristic, byte[] data, BleWriteCallback callback) {
        // The true argument asks FastBle to split data into packets when it is longer than one
        // packet.
        BleManager.getInstance().write(device, service, characteristic, data, true, callback);
    }

    public void disconnect(BleDevice device) {
        BleManager.getInstance().disconnect(device);
    }
}
