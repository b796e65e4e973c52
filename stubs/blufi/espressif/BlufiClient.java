// Stand-in for the BluFi client's BlufiClient (library not served here; there is no real radio
// here). It links the app to the device stand-in of standin.device.Devices with the device's
// address: custom data the app posts reaches the device, the device's answers come back through
// onReceiveCustomData, and the connection events through the app's GATT callback, on the main looper.
// configure() hands the station SSID and password to the device's Wi-Fi side, and the device's
// status (joined or not) comes back through onDeviceStatusResponse.
package blufi.espressif;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import blufi.espressif.params.BlufiConfigureParams;
import blufi.espressif.response.BlufiStatusResponse;

import java.nio.charset.StandardCharsets;

import standin.device.BleStandIn;
import standin.device.Devices;

public class BlufiClient {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Context context;
    private final BluetoothDevice device;
    private BluetoothGattCallback gattCallback = new BluetoothGattCallback() { };
    private BlufiCallback blufiCallback = new BlufiCallback() { };
    private BluetoothGatt gatt;
    private BleStandIn link;
    private int packageLengthLimit = -1;
    private long writeTimeout;

    public BlufiClient(Context context, BluetoothDevice device) {
        this.context = context;
        this.device = device;
    }

    public void setGattCallback(BluetoothGattCallback callback) { gattCallback = callback; }

    public void setBlufiCallback(BlufiCallback callback) { blufiCallback = callback; }

    public void setGattWriteTimeout(long timeout) { writeTimeout = timeout; }

    public void setPostPackageLengthLimit(int limit) { packageLengthLimit = limit; }

    public void connect() {
        final BleStandIn d = Devices.byAddress(device.getAddress());
        gatt = device.connectGatt(context, false, gattCallback);
        if (d == null) {
            main.postDelayed(() -> gattCallback.onConnectionStateChange(gatt, 133, BluetoothProfile.STATE_DISCONNECTED), 100);
            return;
        }
        link = d;
        main.postDelayed(() -> {
            gattCallback.onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
            gattCallback.onServicesDiscovered(gatt, BluetoothGatt.GATT_SUCCESS);
            BluetoothGattService service = new BluetoothGattService(BlufiParameter.UUID_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
            BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(BlufiParameter.UUID_WRITE_CHARACTERISTIC,
                    BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
            BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(BlufiParameter.UUID_NOTIFICATION_CHARACTERISTIC,
                    BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
            service.addCharacteristic(write);
            service.addCharacteristic(notify);
            d.attach(data -> main.post(() -> blufiCallback.onReceiveCustomData(this, BlufiCallback.STATUS_SUCCESS, data)));
            blufiCallback.onGattPrepared(this, gatt, service, write, notify);
        }, 100);
    }

    public void postCustomData(final byte[] data) {
        final BleStandIn d = link;
        main.post(() -> {
            if (d == null || !d.isAttached()) {
                blufiCallback.onError(this, BlufiCallback.CODE_GATT_WRITE_TIMEOUT);
                return;
            }
            blufiCallback.onPostCustomDataResult(this, BlufiCallback.STATUS_SUCCESS, data);
            d.onWrite(data);
        });
    }

    public void configure(final BlufiConfigureParams params) {
        final BleStandIn d = link;
        main.post(() -> {
            if (d == null || !d.isAttached()) {
                blufiCallback.onError(this, BlufiCallback.CODE_GATT_WRITE_TIMEOUT);
                return;
            }
            blufiCallback.onPostConfigureParams(this, BlufiCallback.STATUS_SUCCESS);
            String ssid = new String(params.getStaSSIDBytes(), StandardCharsets.UTF_8);
            String ip = d.wifi == null ? null : d.wifi.provision(ssid, null, params.getStaPassword());
            blufiCallback.onDeviceStatusResponse(this, BlufiCallback.STATUS_SUCCESS, new BlufiStatusResponse(ip != null ? 0 : 1, ssid));
        });
    }

    /** Asks the device to close the link; the device drops it and the GATT callback hears so. */
    public void requestCloseConnection() {
        final BleStandIn d = link;
        link = null;
        if (d == null) return;
        d.detach();
        main.post(() -> gattCallback.onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED));
    }

    public void close() {
        if (link != null) link.detach();
        link = null;
        if (gatt != null) gatt.close();
    }
}
