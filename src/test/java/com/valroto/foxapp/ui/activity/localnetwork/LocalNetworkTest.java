/*
 * Drives the local network screens end to end under Robolectric. Each test registers device
 * objects with LocalDevices, launches one activity, then acts through the shared AppHost by view
 * id and checks toasts, dialogs and the top activity, or the fields each device recorded. setUp
 * and tearDown empty the LocalDevices registry around every test, so no device carries over. Tests
 * that relay commands through the cloud call AppHost.startServer first.
 */
package com.valroto.foxapp.ui.activity.localnetwork;

import static com.valroto.foxapp.host.AppHost.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.valroto.foxapp.R;
import com.valroto.foxapp.host.AppHost;
import com.valroto.foxapp.ui.activity.localnetwork.mesh.MeshBleActivity;
import com.valroto.foxapp.ui.activity.localnetwork.mesh.MeshListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.ArrayList;
import java.util.Arrays;

import standin.device.AccessPoint;
import standin.device.Devices;
import standin.device.MeshGateway;
import standin.device.RelayedDevice;
import standin.device.WifiMeter;

/** Local network setup without a login, against device stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class LocalNetworkTest {
    final AppHost h = new AppHost();

    @Before
    public void setUp() {
        // Clearing before radioOn means every test starts with no devices registered and the radio
        // already on.
        LocalDevices.clear();
        LocalDevices.radioOn();
    }

    @After
    public void tearDown() throws Exception {
        // Letting pending work settle before clearing keeps late callbacks from reaching a
        // registry the next test has already refilled.
        h.settle(100);
        LocalDevices.clear();
    }

    /**
     * Returns "" rather than null when no toast has been shown, so callers can compare with equals
     * or startsWith without a null check.
     */
    String toast() {
        return ShadowToast.getTextOfLatestToast() == null ? "" : ShadowToast.getTextOfLatestToast().toString();
    }

    @Test
    public void aSerialNumberIsRoutedByItsPattern() throws Exception {
        LocalDevices.add(new MeshGateway("BLE_32A025", "AA:BB:CC:00:00:01"));
        h.launch(new Intent(app(), LocalNetworkScanNewActivity.class), -1);
        h.settle(300);
        // An eight-digit entry is turned down with the ble_scan_one toast before any device is
        // looked up.
        h.type("et_sn", "12345678");
        h.click("tv_local_network_next");
        assertEquals(app().getString(R.string.ble_scan_one), toast());
        h.settle(100);

        // This serial shares its last six characters, 32A025, with the name of the only registered
        // device, and it leads to the update screen with type 2 and that device's address.
        h.type("et_sn", "609W6DMF332A025");
        h.click("tv_local_network_next");
        assertTrue(h.until(() -> h.top() instanceof BluetoothUpdateActivity, 3000));
        Intent started = h.top().getIntent();
        assertEquals(2, started.getIntExtra("type", 0));
        assertEquals("AA:BB:CC:00:00:01", ((android.bluetooth.BluetoothDevice) started.getParcelableExtra("bleDevice")).getAddress());
        h.back();
        h.settle(300);

        // A nine-digit entry skips Bluetooth and opens the meter configuration screen, which shows
        // the serial as typed.
        h.type("et_sn", "123456789");
        h.click("tv_local_network_next");
        assertTrue(h.until(() -> h.top() instanceof LocalMeterConfigActivity, 3000));
        assertEquals("123456789", h.text("tv_sn"));
    }

    @Test
    public void aChargerGetsWifiThroughTheCloud() throws Exception {
        AppHost.startServer();
        RelayedDevice charger = LocalDevices.add(new RelayedDevice("60A1S0000001", "AA:BB:CC:00:00:04", "60A1S0000001"));
        h.launch(new Intent(app(), ChargerWifiConfigActivity.class).putExtra("bleDevice", LocalDevices.device(charger))
                .putExtra("sn", "60A1S0000001"), 2);
        // Tapping before the device is connected would hit the waiting dialog instead of the form.
        assertTrue(h.until(() -> AppHost.openDialog() == null, 5000));   // connected: the waiting dialog no longer covers the screen
        // With no network chosen, the first tap only shows the please_choose toast, and the device
        // gets nothing.
        h.click("tv_wifi_set");
        assertTrue(toast().startsWith(app().getString(R.string.please_choose)));
        h.settle(200);
        h.type("tv_ssid", "HomeNet");
        h.type("et_password", "secret12");
        h.click("tv_wifi_set");
        // The charger records the SSID and password only after they have passed through the server
        // started above.
        assertTrue(h.until(() -> "HomeNet".equals(charger.ssid) && "secret12".equals(charger.password), 10000));
    }

    @Test
    public void anUpdateCapableLoggerGetsWifiThroughTheCloud() throws Exception {
        AppHost.startServer();
        RelayedDevice logger = LocalDevices.add(new RelayedDevice("BLE_32A025", "AA:BB:CC:00:00:05", "609W6DMF332A025",
                new AccessPoint("HomeNet", "10:20:30:40:50:60", "secret12", "192.168.1.")));
        h.launch(new Intent(app(), BluetoothUpdateActivity.class).putExtra("bleDevice", LocalDevices.device(logger))
                .putExtra("sn", "609W6DMF332A025").putExtra("type", 2), 2);
        // A fixed wait gives the connection time to come up, because this screen is not checked
        // for its dialog closing.
        h.settle(1000);
        h.click("tv_sure");
        assertEquals(app().getString(R.string.choose_wifi_a47), toast());
        h.settle(200);
        h.type("tv_ssid", "HomeNet");
        h.type("et_password", "secret12");
        // The first tap with no network chosen gave the choose_wifi_a47 toast; this second tap,
        // with both fields filled, must end in the success toast.
        h.click("tv_sure");
        assertTrue(h.until(() -> app().getString(R.string.send_wifi_info_success).equals(toast()), 10000));
        assertEquals("secret12", logger.password);
    }

    @Test
    public void theBleConsoleRelaysItsCommandsThroughTheCloud() throws Exception {
        AppHost.startServer();
        RelayedDevice module = LocalDevices.add(new RelayedDevice("BLE_32A025", "AA:BB:CC:00:00:09", "609W6DMF332A025"));
        android.bluetooth.BluetoothDevice device = LocalDevices.device(module);
        h.launch(new Intent(app(), BluetoothTestActivity.class).putExtra("bleDevice", device), -1);
        // The console is given time to connect before tv_set_wifi is tapped, since no connected
        // state is polled.
        h.settle(2500);
        h.click("tv_set_wifi");
        // The set-Wi-Fi command carries a fixed SSID of its own, which the module records once the
        // relay delivers it.
        assertTrue(h.until(() -> "EXAMPLE-SSID".equals(module.ssid), 10000));
    }

    @Test
    public void theBleConsoleServesTheFirmwarePacketByPacket() throws Exception {
        AppHost.startServer();
        RelayedDevice module = LocalDevices.add(new RelayedDevice("BLE_32A025", "AA:BB:CC:00:00:0A", "609W6DMF332A025"));
        android.bluetooth.BluetoothDevice device = LocalDevices.device(module);
        h.launch(new Intent(app(), BluetoothTestActivity.class).putExtra("bleDevice", device), -1);
        // Waits for the module to report it is attached before the parser and firmware upgrades
        // are started.
        assertTrue(h.until(module::isAttached, 5000));
        h.settle(500);
        h.click("tv_upgrade_parser");
        h.settle(1000);
        h.click("tv_upgrade_firmware");
        // The module takes the firmware packet by packet; success means version 1.0.1, 4096 bytes
        // received, and a log line under tag "aaa" reporting 100.
        assertTrue(h.until(() -> "1.0.1".equals(module.version), 20000));
        assertEquals(4096, module.firmware.size());
        assertTrue(org.robolectric.shadows.ShadowLog.getLogsForTag("aaa").stream().anyMatch(l -> "进度值   100".equals(l.msg)));
    }

    @Test
    public void severalDevicesArePickedForABatchUpdate() throws Exception {
        AppHost.startServer();
        AccessPoint homeNet = new AccessPoint("HomeNet", "10:20:30:40:50:60", "secret12", "192.168.1.");
        RelayedDevice one = LocalDevices.add(new RelayedDevice("BLE_000001", "AA:BB:CC:00:00:06", "609W5DMF3000001", homeNet));
        RelayedDevice two = LocalDevices.add(new RelayedDevice("BLE_000002", "AA:BB:CC:00:00:07", "609W5DMF3000002", homeNet));
        LocalDevices.add(new MeshGateway("fox_ess_X", "AA:BB:CC:00:00:08"));
        h.launch(new Intent(app(), LocalNetworkScanNewActivity.class), -1);
        ((androidx.viewpager2.widget.ViewPager2) h.find("view_pager")).setCurrentItem(1, false);
        h.settle(300);
        // Tapping next before any device is picked gives the selectToothNotice toast.
        h.click("tv_next");
        assertEquals(app().getString(R.string.micro_100076_selectToothNotice), toast());
        h.settle(200);
        h.click("lay_scan");
        RecyclerView list = (RecyclerView) h.find("recy_view");
        // Only the two RelayedDevices are listed, not the MeshGateway, and both adapter and view
        // children must reach two before rows are tapped.
        assertTrue(h.until(() -> list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2, 12000));
        assertTrue(h.until(() -> AppHost.openDialog() == null, 15000));   // the scan's waiting dialog closes when it ends
        // Rows are tapped one at a time, with a settle after each, to pick both devices.
        list.getChildAt(0).performClick();
        h.settle(200);
        list.getChildAt(1).performClick();
        h.settle(200);
        h.click("tv_next");
        assertTrue(h.until(() -> h.top() instanceof BluetoothUpdateMutipleActivity, 3000));
        assertEquals(2, h.text("tv_info").split("\n").length); // one line per picked device
        android.app.Activity batch = h.top();
        h.type("tv_ssid", "HomeNet");
        h.type("et_password", "secret12");
        h.click("tv_sure");
        // The batch screen finishes with RESULT_OK once the credentials are written, and each
        // picked device must then hold them.
        assertTrue(h.until(batch::isFinishing, 15000));
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(batch).getResultCode());
        assertTrue("secret12".equals(one.password) && "HomeNet".equals(two.ssid) && "secret12".equals(two.password));
    }

    @Test
    public void aDeviceThatDoesNotAnswerIsNotFound() throws Exception {
        // No device is registered, so the search for this serial can only end in the
        // device_is_not_found toast, which may take up to 30 seconds.
        h.launch(new Intent(app(), LocalNetworkScanNewActivity.class), -1);
        h.settle(300);
        h.type("et_sn", "609W6DMF332A999");
        h.click("tv_local_network_next");
        assertTrue(h.until(() -> app().getString(R.string.device_is_not_found).equals(toast()), 30000));
    }

    @Test
    public void aMeterJoinsThePhonesWifi() throws Exception {
        // The meter is added to Devices, not LocalDevices, and knows the HomeNet access point and
        // its password.
        WifiMeter meter = new WifiMeter("60:01:94:aa:bb:cc", new AccessPoint("HomeNet", "10:20:30:40:50:60", "secret12", "192.168.1."));
        Devices.add(meter);
        // The phone is made to look connected to HomeNet with the same BSSID as the meter's access
        // point, and the active network is connected Wi-Fi.
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("HomeNet");
        shadowOf(info).setBSSID("10:20:30:40:50:60");
        shadowOf((WifiManager) app().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        h.launch(new Intent(app(), LocalMeterConfigActivity.class).putExtra("sn", "123456789"), 2);
        // The broadcast prompts the screen to read the current network; the test then expects
        // HomeNet in tv_ssid.
        app().sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION));
        assertTrue(h.until(() -> "HomeNet".equals(h.text("tv_ssid")), 3000));

        h.type("et_password", "wrong");
        h.click("tv_sure");
        // A wrong password opens a dialog and the meter joins nothing; the dialog is dismissed so
        // the retry can proceed.
        assertTrue(h.until(() -> AppHost.openDialog() != null, 5000));
        assertEquals(null, meter.joinedSsid);
        AppHost.openDialog().dismiss();
        h.settle(300);

        h.type("et_password", "secret12");
        h.click("tv_sure");
        // With the right password the meter joins HomeNet and a dialog opens again; its positive
        // button leaves the configuration screen.
        assertTrue(h.until(() -> "HomeNet".equals(meter.joinedSsid) && AppHost.openDialog() != null, 5000));
        Dialog d = AppHost.openDialog();
        ((AlertDialog) d).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(h.until(() -> !(h.top() instanceof LocalMeterConfigActivity), 3000));
    }

    @Test
    public void aMeshIsListedByGroupAndConfigured() throws Exception {
        MeshGateway gw = LocalDevices.add(new MeshGateway("BLE_MESHGW01", "AA:BB:CC:00:00:02"));
        gw.ssid = "OldNet";
        gw.password = "oldpass1";
        // The gateway starts with old credentials, sees HomeNet at -40, and already knows one
        // member.
        gw.wifiInRange.put("HomeNet", -40);
        gw.members.add("MESHMEMBER1");
        // A second MeshGateway is marked as not a gateway; the list must reach three entries
        // before tv_sure is tapped.
        LocalDevices.add(new MeshGateway("MI_MESHNODE2", "AA:BB:CC:00:00:03")).gateway = false;

        h.launch(new Intent(app(), MeshListActivity.class).putExtra("bleDevice", LocalDevices.device(gw)).putExtra("sn", "MESHGW01"), -1);
        RecyclerView list = (RecyclerView) h.find("rv_list");
        assertTrue(h.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3, 15000));
        h.click("tv_sure");
        assertTrue(h.until(() -> h.top() instanceof MeshBleActivity, 3000));

        // The new screen shows the gateway's old SSID only once the handshake has finished, and
        // then a MeshID line.
        assertTrue(h.until(() -> "OldNet".equals(h.text("tv_ssid")) && gw.handshakeDone, 15000));
        assertTrue(h.until(() -> h.text("tv_mesh_id").startsWith("MeshID:"), 5000));
        h.type("et_password", "newpass9");
        h.click("tv_sure");
        // Submitting a new password writes it to the gateway and adds the gateway's own serial,
        // MESHGW01, to the members alongside the existing one.
        assertTrue(h.until(() -> "newpass9".equals(gw.password) && gw.members.containsAll(Arrays.asList("MESHGW01", "MESHMEMBER1")), 10000));
        assertTrue(gw.meshId[0] > 0);
    }

    @Test
    public void aMemberListOverThirtyIsRefusedAndNoSuccessIsShown() throws Exception {
        MeshGateway gw = LocalDevices.add(new MeshGateway("BLE_MESHGW01", "AA:BB:CC:00:00:02"));
        gw.ssid = "OldNet";
        gw.password = "oldpass1";
        ArrayList<String> sns = new ArrayList<>();
        // Thirty-one serials, one more than the 30 the refusal toast names.
        for (int i = 0; i < 31; i++) sns.add("MESHNODE" + i);
        h.launch(new Intent(app(), MeshBleActivity.class).putExtra("bleDevice", LocalDevices.device(gw))
                .putExtra("sn", "MESHGW01").putStringArrayListExtra("snList", sns), -1);
        assertTrue(h.until(() -> "OldNet".equals(h.text("tv_ssid")) && h.text("tv_mesh_id").startsWith("MeshID:")
                && AppHost.openDialog() == null, 15000));
        String refused = app().getString(R.string.mesh_max_list_num) + " 30";
        // The first tap, with no password typed, is refused with the mesh_max_list_num toast
        // followed by " 30", and no dialog is left open.
        h.click("tv_sure");
        assertTrue(h.until(() -> AppHost.openDialog() == null && refused.equals(toast()), 5000));

        h.type("et_password", "newpass9");
        h.click("tv_sure");
        // With a password, the gateway still takes the new password, but the members stay empty
        // and no success toast appears.
        assertTrue(h.until(() -> "newpass9".equals(gw.password) && AppHost.openDialog() == null, 10000));
        h.settle(500);
        assertTrue(gw.members.isEmpty());
        assertFalse(ShadowToast.showedToast(app().getString(R.string.send_wifi_info_success)));
    }

    @Test
    public void withoutTheScanPermissionTheWaitingDialogCloses() throws Exception {
        // With scan permission denied, starting a search must leave no waiting dialog open.
        shadowOf(app()).denyPermissions(android.Manifest.permission.BLUETOOTH_SCAN);
        h.launch(new Intent(app(), LocalNetworkScanNewActivity.class), -1);
        h.settle(300);
        h.type("et_sn", "609W6DMF332A999");
        h.click("tv_local_network_next");
        h.settle(300);
        assertEquals(null, AppHost.openDialog());
    }
}
