/*
 * Covers the local settings flow over BluFi: fetching protocol files, then connecting to a device,
 * reading it and writing to it. Protocol files live under protocols/ in the external cache, either
 * downloaded from the server started in setUp or copied in from stubs/protocols. Each
 * ProtocolDevice is built from one of those files and holds its values in a map that the tests
 * read and preset.
 */
package com.valroto.foxapp.ui.activity.localset;

import static com.valroto.foxapp.host.AppHost.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.valroto.foxapp.R;
import com.valroto.foxapp.host.AppHost;
import com.valroto.foxapp.ui.activity.localnetwork.LocalDevices;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import standin.device.ProtocolDevice;

/** Local settings over BluFi, driven by the protocol files the cloud serves. */
@RunWith(RobolectricTestRunner.class)
public class LocalSetTest {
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
     * Resolves a path under the protocols folder of the external cache, where the screens keep
     * downloaded protocol files.
     */
    File cache(String path) {
        return new File(app().getExternalCacheDir(), "protocols/" + path);
    }

    @Test
    public void prepareDownloadsTheProtocolFiles() throws Exception {
        h.launch(new Intent(app(), LocalSetActivity.class), -1);
        h.click("btn_prepare");
        assertTrue(h.until(() -> h.top() instanceof LocalSetPrepareActivity, 2000));
        // Opening the prepare screen downloads common.yml first; series A then appears.
        assertTrue(h.until(() -> cache("common.yml").isFile(), 10000));
        assertTrue(h.until(() -> "A".equals(h.text("tv_series")), 5000));
        h.click("iv_add_series");
        // Adding series A downloads A/rr1.0.4.yml, and the test waits until the progress dialog
        // has closed.
        assertTrue(h.until(() -> cache("A/rr1.0.4.yml").isFile() && !(AppHost.openDialog() instanceof android.app.ProgressDialog), 10000));
        // Adding the same series again gives the local_set_msg_four toast, and the list still
        // holds one entry.
        h.click("iv_add_series");
        assertEquals(app().getString(R.string.local_set_msg_four), String.valueOf(ShadowToast.getTextOfLatestToast()));
        RecyclerView list = (RecyclerView) h.find("rv_series_list");
        assertTrue(h.until(() -> list.getAdapter().getItemCount() == 1, 5000));
    }

    @Test
    public void aDeviceIsConnectedReadAndWritten() throws Exception {
        h.launch(new Intent(app(), LocalSetConnectBlufiActivity.class), -1);
        h.type("et_sn", "60RR1AB1234567");
        h.click("tv_connect");
        // With no protocol files in the cache, connecting fails at once with yml_file_error.
        assertEquals(app().getString(R.string.yml_file_error), String.valueOf(ShadowToast.getTextOfLatestToast()));
        h.settle(200);

        cache("A").mkdirs();
        // These paths are relative to the working directory the tests run in.
        Files.copy(new File("stubs/protocols/common.yml").toPath(), cache("common.yml").toPath());
        Files.copy(new File("stubs/protocols/A/rr1.0.4.yml").toPath(), cache("A/rr1.0.4.yml").toPath());
        // The device is named BL_1234567, which ends with the same seven characters as the serial
        // typed above, and it starts with an export limit of 3000.
        ProtocolDevice dev = LocalDevices.add(new ProtocolDevice("BL_1234567", "AA:BB:CC:00:00:10", cache("A/rr1.0.4.yml")));
        dev.values.put("export_limit", "3000");
        h.click("tv_connect");
        assertTrue(h.until(() -> h.find("ll_connect_step").getVisibility() == View.VISIBLE, 20000));

        h.click("tv_set_device");
        assertTrue(h.until(() -> h.top() instanceof LocalSetDeviceActivity, 2000));
        RecyclerView rows = (RecyclerView) h.find("rv_info_list");
        // The settings screen lists two rows under Grid: the export limit, read from the device as
        // 3000, and a switch.
        assertTrue(h.until(() -> rows.getChildCount() == 2
                && h.text("tv_info").equals("Grid")
                && String.valueOf(((android.widget.TextView) rows.getChildAt(0).findViewById(R.id.tv_value)).getText()).startsWith("3000"), 5000));
        // Toggling the switch in the second row writes "true" to anti_backflow on the device.
        rows.getChildAt(1).findViewById(R.id.iv_switch).performClick();
        assertTrue(h.until(() -> "true".equals(dev.values.get("anti_backflow")), 5000));
        h.back();
        h.settle(300);
        h.click("tv_real_info");
        assertTrue(h.until(() -> h.top() instanceof LocalRealInfoActivity, 2000));
        RecyclerView live = (RecyclerView) h.find("rv_info_list");
        // Live data shows one row: the device's pv_power followed by three spaces and W.
        assertTrue(h.until(() -> live.getChildCount() == 1 && String.valueOf(
                ((android.widget.TextView) live.getChildAt(0).findViewById(R.id.tv_value)).getText()).equals(dev.values.get("pv_power") + "   W"), 5000));
        h.back();
        h.settle(300);
        h.click("tv_error_icon");
        // The log screen names the protocol file in use, rr1.0.4.
        assertTrue(h.until(() -> h.top() instanceof LocalSetLogActivity && h.text("tv_log").contains("rr1.0.4"), 2000));
    }

    @Test
    public void aRangedSettingIsWrittenOnlyWithinItsRange() throws Exception {
        cache("A").mkdirs();
        Files.copy(new File("stubs/protocols/common.yml").toPath(), cache("common.yml").toPath());
        Files.copy(new File("stubs/protocols/A/rr1.0.4.yml").toPath(), cache("A/rr1.0.4.yml").toPath());
        ProtocolDevice dev = LocalDevices.add(new ProtocolDevice("BL_1234567", "AA:BB:CC:00:00:11", cache("A/rr1.0.4.yml")));
        h.launch(new Intent(app(), LocalSetConnectBlufiActivity.class), -1);
        h.type("et_sn", "60RR1AB1234567");
        h.click("tv_connect");
        assertTrue(h.until(() -> h.find("ll_connect_step").getVisibility() == View.VISIBLE, 20000));
        h.click("tv_set_device");
        assertTrue(h.until(() -> h.top() instanceof LocalSetDeviceActivity && ((RecyclerView) h.find("rv_info_list")).getChildCount() == 2, 5000));
        ((RecyclerView) h.find("rv_info_list")).getChildAt(0).findViewById(R.id.ll_edit).performClick();
        // 10001 is one above the top of the 0 to 10000 range, so it is refused with a toast naming
        // the range, and nothing is written.
        h.type("et_input_content", "10001");
        h.click("btn_ensure");
        assertEquals("Export limit ( 0.0 ~ 10000.0 )", String.valueOf(ShadowToast.getTextOfLatestToast()));
        // 10000 is the upper bound itself and is accepted, so the range is inclusive.
        h.type("et_input_content", "10000");
        h.click("btn_ensure");
        assertTrue(h.until(() -> "10000".equals(dev.values.get("export_limit")), 5000));
        h.back();
        h.settle(300);
        h.click("tv_set_device");
        // Reopening the settings screen reads the value back from the device, proving the write
        // reached it.
        assertTrue(h.until(() -> h.top() instanceof LocalSetDeviceActivity && String.valueOf(((android.widget.TextView) ((RecyclerView) h.find("rv_info_list"))
                .getChildAt(0).findViewById(R.id.tv_value)).getText()).startsWith("10000"), 5000));
    }
}
