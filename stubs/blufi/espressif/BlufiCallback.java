// Stand-in for the BluFi client's BlufiCallback (library not served here): BluFi events, all optional.
package blufi.espressif;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import blufi.espressif.response.BlufiScanResult;
import blufi.espressif.response.BlufiStatusResponse;
import blufi.espressif.response.BlufiVersionResponse;

import java.util.List;

/**
 * Only these callbacks are declared here, while the library's BlufiCallback also has others, such
 * as onNegotiateSecurityResult, which this stub lacks.
 */
public abstract class BlufiCallback {
    public static final int STATUS_SUCCESS = 0;
    public static final int CODE_GATT_WRITE_TIMEOUT = -4000;

    public void onGattPrepared(BlufiClient client, BluetoothGatt gatt, BluetoothGattService service,
                               BluetoothGattCharacteristic writeChar, BluetoothGattCharacteristic notifyChar) { }

    public void onReceiveCustomData(BlufiClient client, int status, byte[] data) { }

    public void onPostCustomDataResult(BlufiClient client, int status, byte[] data) { }

    public void onDeviceScanResult(BlufiClient client, int status, List<BlufiScanResult> results) { }

    public void onDeviceVersionResponse(BlufiClient client, int status, BlufiVersionResponse response) { }

    public void onPostConfigureParams(BlufiClient client, int status) { }

    public void onDeviceStatusResponse(BlufiClient client, int status, BlufiStatusResponse response) { }

    public void onError(BlufiClient client, int errCode) { }
}
