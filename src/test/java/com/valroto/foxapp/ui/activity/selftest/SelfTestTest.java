/*
 * Runs the device self-test twice, once over BLE and once over a TCP link to the device's access
 * point, and checks that each run ends on the report screen. Serials are entered through
 * ScannerActivity with QrCamera supplying the code. pollsUntilDone on each SelfTestDevice is set
 * to 1 before a run starts. The last test opens the report screen straight from a PdfResultModel.
 */
package com.valroto.foxapp.ui.activity.selftest;

import static com.valroto.foxapp.host.AppHost.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.valroto.foxapp.api.model.PdfResultModel;
import com.valroto.foxapp.host.AppHost;
import com.valroto.foxapp.ui.activity.ScannerActivity;
import com.valroto.foxapp.ui.activity.localnetwork.LocalDevices;
import com.valroto.foxapp.ui.activity.selftest.ap.TcpCheckTwoNewActivity;
import com.valroto.foxapp.ui.activity.selftest.ble.BleCheckTwoActivity;
import com.valroto.foxapp.ui.adapter.PdfParentAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.camera.QrCamera;
import standin.device.AccessPoint;
import standin.device.SelfTestDevice;

/** Device self-test over BLE or the device's access point, uploaded for a report. */
@RunWith(RobolectricTestRunner.class)
public class SelfTestTest {
    final AppHost h = new AppHost();

    @Before
    public void setUp() {
        AppHost.startServer();
        LocalDevices.clear();
        LocalDevices.radioOn();
    }

    @After
    public void tearDown() throws Exception {
        h.settle(100);
        LocalDevices.clear();
    }

    /**
     * Opens the scanner, feeds it a code, and waits to return to the first check screen, so every
     * scan ends where it began.
     */
    void scan(String code) throws Exception {
        h.click("iv_tcp_scan_qr");
        assertTrue(h.until(() -> h.top() instanceof ScannerActivity, 2000));
        QrCamera.show(code);
        assertTrue(h.until(() -> h.top() instanceof TcpCheckOneActivity, 3000));
    }

    @Test
    public void aDeviceIsSelfTestedOverBleAndItsReportShown() throws Exception {
        SelfTestDevice dev = LocalDevices.add(new SelfTestDevice("DL_60XX1234567A", "AA:BB:CC:00:00:20", "60XX1234567A", "H3-10.0", "rr1.0.4"));
        // The device needs one poll before it reports the check as finished.
        dev.pollsUntilDone = 1;
        h.launch(new Intent(app(), TcpCheckOneActivity.class), -1);
        // The first screen downloads common.yml; the test waits for it before scanning.
        assertTrue(h.until(() -> new java.io.File(app().getExternalCacheDir(), "protocols/common.yml").isFile(), 10000));
        scan("60XX123");
        // A seven-character code is rejected with "SN Error" and the screen stays as it was.
        assertEquals("SN Error", String.valueOf(ShadowToast.getTextOfLatestToast()));
        scan("60XX1234567A");
        assertEquals("60XX1234567A", h.text("tv_tcp_wifi"));
        h.click("tv_tcp_one_next");
        // Because the device is registered over BLE, next opens the BLE check screen.
        assertTrue(h.until(() -> h.top() instanceof BleCheckTwoActivity, 5000));

        h.click("tv_tcp_start_check");
        assertTrue(h.until(() -> h.text("tv_check_info").contains(app().getString(com.valroto.foxapp.R.string.get_device_data)), 15000));
        // After the check, the device must be left switched off and unlocked.
        assertTrue(!dev.on && !dev.locked);
        h.click("tv_tcp_report");
        assertTrue(h.until(() -> h.top() instanceof TcpCheckThreeActivity, 10000));
        assertEquals("60XX1234567A", h.text("tv_serial_number"));
        h.click("tv_pdf_show");
        assertTrue(h.until(() -> h.top() instanceof TcpDataShowActivity, 3000));
        // In the report data, row 3 of the first group's body carries FAIL in column 2.
        assertEquals("FAIL", ((PdfParentAdapter) ((RecyclerView) h.find("rv_pdf_data")).getAdapter()).getData().get(0).getBody().get(3).get(2));
    }

    @Test
    public void aDeviceIsSelfTestedOverItsAccessPointAndItsReportShown() throws Exception {
        // This device has no Bluetooth address and is never added to LocalDevices, so it can only
        // be reached over TCP.
        SelfTestDevice dev = new SelfTestDevice("W-4567", "", "609W21234567", "H3-10.0", "rr1.0.4");
        dev.pollsUntilDone = 1;
        // The static host and port are set before the activity launches, pointing it at the socket
        // that serveTcp opened; passing 0 lets serveTcp pick the port, which it returns.
        TcpCheckTwoNewActivity.host = "127.0.0.1";
        TcpCheckTwoNewActivity.port = dev.serveTcp(0);
        h.launch(new Intent(app(), TcpCheckOneActivity.class), -1);
        scan("609W21234567");
        assertEquals("W-4567", h.text("tv_tcp_wifi"));
        // The phone must join the device's own network before next is tapped.
        assertTrue(LocalDevices.joinEnabledNetwork(new AccessPoint("W-4567", "02:11:22:33:44:55", "<WIFI_PASSWORD>", "192.168.1.")));
        h.click("tv_tcp_one_next");
        assertTrue(h.until(() -> h.top() instanceof TcpCheckTwoNewActivity, 5000));
        assertEquals("W-4567", h.text("tv_tcp_wifi"));

        assertTrue(h.until(() -> new java.io.File(app().getExternalCacheDir(), "protocols/common.yml").isFile(), 10000));
        h.click("tv_tcp_start_check");
        assertTrue(h.until(() -> h.text("tv_check_info").contains(app().getString(com.valroto.foxapp.R.string.get_device_data)), 15000));
        assertTrue(!dev.on && !dev.locked);
        h.click("tv_tcp_report");
        assertTrue(h.until(() -> h.top() instanceof TcpCheckThreeActivity, 10000));
        assertEquals("609W21234567", h.text("tv_serial_number"));
    }

    @Test
    public void theReportsMoreControlOpensItsDownloadAndShareMenu() throws Exception {
        PdfResultModel pdf = new PdfResultModel();
        pdf.setFile(new PdfResultModel.FileBean());
        pdf.getFile().setUrl("/report/self-test.pdf");
        // Only a file URL is filled in; that is enough to open the report screen and show its more
        // menu.
        h.launch(new Intent(app(), TcpCheckThreeActivity.class).putExtra("pdf", pdf), -1);
        h.click("tv_pdf_more");
        assertEquals(android.view.View.VISIBLE, h.find("ll_pdf_more_dialog").getVisibility());
    }
}
