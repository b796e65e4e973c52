/*
 * Robolectric tests for device screens: the work mode with its password check, remote setup groups
 * read and written row by row, and device reports with their history. setUp logs in with a device.
 * Each test launches a screen through the AppHost h, works its views by id name, and then reads
 * the server through OpsFixture.api() to confirm what was stored. Waits use h.until with limits,
 * because loading and saving run asynchronously and their results appear later on the screen or
 * the server.
 */
package com.valroto.foxapp.ui.activity;

import static com.valroto.foxapp.host.AppHost.app;
import static com.valroto.foxapp.ui.activity.OpsFixture.api;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.PopupWindow;

import androidx.appcompat.widget.ListPopupWindow;
import androidx.recyclerview.widget.RecyclerView;

import com.valroto.foxapp.R;
import com.valroto.foxapp.api.ApiManager;
import com.valroto.foxapp.api.model.ReportHistoryBeanModel;
import com.valroto.foxapp.api.model.SetUiModel;
import com.valroto.foxapp.api.request.ReportHistoryRequest;
import com.valroto.foxapp.host.AppHost;
import com.valroto.foxapp.ui.adapter.RomoteSetupChildAdapter;
import com.valroto.foxapp.wideget.DownloadReportDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

/** Work mode behind a password, remote setup, device reports and their history. */
@RunWith(RobolectricTestRunner.class)
public class DeviceSettingsTest {
    final AppHost h = new AppHost();
    String[] dev;   // deviceID, deviceSN

    @Before
    public void setUp() throws Exception {
        dev = OpsFixture.loginWithDevice();
    }

    @After
    public void tearDown() throws Exception {
        h.settle(100);
    }

    /**
     * Reads one setting key's current value straight from the server, used to check what a UI save
     * actually stored.
     */
    String setting(String key) throws Exception {
        return api().settingGet(dev[0], key).execute().body().getResult().getValues().get(key);
    }

    @Test
    public void workModeIsSavedOnlyWithTheRightPassword() throws Exception {
        WorkModelActivity a = (WorkModelActivity) h.launch(new Intent(app(), WorkModelActivity.class)
                .putExtra("deviceSN", dev[1]).putExtra("deviceID", dev[0]).putExtra("workmodel", "SelfUse"), 1);
        h.settle(300);
        OpsFixture.tap(h, "tv_work_model");
        // modePopup is read reflectively and exists only after the tap, so the test waits for it
        // before clicking.
        assertTrue(h.until(() -> OpsFixture.<ListPopupWindow>field(a, "modePopup") != null, 5000));
        // The clicked position is the index of "Feedin" in the server's mode list; the label then
        // shows "Feed-in Priority", so shown names differ from stored keys.
        OpsFixture.<ListPopupWindow>field(a, "modePopup").performItemClick(api().modesGet(dev[0]).execute().body().getResult().getModes().indexOf("Feedin"));
        assertEquals("Feed-in Priority", h.text("tv_work_model"));
        OpsFixture.tap(h, "tv_save");
        // With a wrong password the setting must stay "SelfUse"; the fixed settle replaces a poll,
        // since nothing visible signals the refusal.
        h.type("et_input_content", "wrong");
        OpsFixture.tap(h, "btn_ensure");
        h.settle(1000);
        assertEquals("SelfUse", setting("operation_mode__work_mode"));
        OpsFixture.tap(h, "tv_save");
        h.type("et_input_content", OpsFixture.PSW);
        OpsFixture.tap(h, "btn_ensure");
        // The correct password yields a "Success" toast, and only then is the new mode on the
        // server.
        assertTrue(h.until(() -> "Success".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertEquals("Feedin", setting("operation_mode__work_mode"));
    }

    @Test
    public void aPeakShavingImportLimitOfOnlyAMinusSignIsRefused() throws Exception {
        h.launch(new Intent(app(), WorkModelActivity.class)
                .putExtra("deviceSN", dev[1]).putExtra("deviceID", dev[0]).putExtra("workmodel", "PeakShaving"), 1);
        h.settle(300);
        // Waits for the initial load's progress dialog to close before typing into the import
        // limit.
        assertTrue(h.until(() -> !(AppHost.openDialog() instanceof android.app.ProgressDialog), 5000));
        // A lone minus sign is not a number, so the range toast appears and the password
        // InputDialog must not open.
        h.type("et_importlimit", "-");
        OpsFixture.tap(h, "tv_save");
        assertEquals("Please input the number within range of -100 - 100", ShadowToast.getTextOfLatestToast());
        assertFalse(AppHost.openDialog() instanceof com.valroto.foxapp.wideget.InputDialog);
    }

    @Test
    public void remoteSetupReadsAndWritesAGroup() throws Exception {
        h.launch(new Intent(app(), RomoteSetupActivity.class).putExtra("device_id", dev[0]).putExtra("device_SN", dev[1]), -1);
        // More than one row means the group list has loaded.
        assertTrue(h.until(() -> ((RecyclerView) h.find("rv_list")).getAdapter().getItemCount() > 1, 5000));
        // inputGroup returns the group's row position and its setting key; the row at that
        // position is clicked to open the child screen.
        Object[] group = OpsFixture.inputGroup(dev[0]);
        h.row((Integer) group[0], "rv_list");
        h.settle(300);
        assertTrue(h.top() instanceof RomoteSetupChildActivity);
        RecyclerView rv = (RecyclerView) h.find("rv_list");
        // The first row's input becomes focusable once its value is ready, so the write waits for
        // that.
        assertTrue(h.until(() -> rv.findViewHolderForAdapterPosition(0) != null
                && rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.et_input).isFocusable(), 5000));
        String key = (String) group[1];
        ((android.widget.TextView) rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.et_input)).setText("42");
        ((BaseActivity) h.top()).getRightButton().performClick();
        assertTrue(h.until(() -> "Success".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertEquals("42", setting(key));
    }

    /** Opens the first setting group whose first row is of this kind, once its values are read. */
    RecyclerView openGroup(int type) throws Exception {
        for (SetUiModel.ParametersBean g : OpsFixture.ok(api().settingNewUI(dev[0])).getParameters()) {
            if (g.getProperties().get(0).getItemType() != type) continue;
            h.launch(new Intent(app(), RomoteSetupChildActivity.class).putExtra("device_id", dev[0]).putExtra("device_SN", dev[1])
                    .putExtra("key", g.getKey()).putExtra("properties", g), -1);
            RecyclerView rv = (RecyclerView) h.find("rv_list");
            assertTrue(h.until(() -> Boolean.TRUE.equals(OpsFixture.field(rv.getAdapter(), "readSucceeded")), 5000));
            h.settle(100);
            return rv;
        }
        throw new AssertionError("no setting group of kind " + type);
    }

    @Test
    public void readOnlyRowsStayReadOnlyAfterScrolling() throws Exception {
        for (SetUiModel.ParametersBean g : OpsFixture.ok(api().settingNewUI(dev[0])).getParameters()) {
            if (g.getProperties().get(0).getItemType() != 0) continue;
            List<SetUiModel.ParametersBean.PropertiesBean> rows = new java.util.ArrayList<>();
            // Builds 40 copies of the first row through a Gson round trip, so each row is a
            // separate object whose level can be set alone.
            for (int i = 0; i < 40; i++) {
                rows.add(new com.google.gson.Gson().fromJson(new com.google.gson.Gson().toJson(g.getProperties().get(0)), SetUiModel.ParametersBean.PropertiesBean.class));
                rows.get(i).setLevel(i < 20 ? 0 : 1); // the last 20 rows are read-only
            }
            g.setProperties(rows);
            h.launch(new Intent(app(), RomoteSetupChildActivity.class).putExtra("device_id", dev[0]).putExtra("device_SN", dev[1])
                    .putExtra("key", g.getKey()).putExtra("properties", g), -1);
            RecyclerView rv = (RecyclerView) h.find("rv_list");
            assertTrue(h.until(() -> Boolean.TRUE.equals(OpsFixture.field(rv.getAdapter(), "readSucceeded")), 5000));
            h.settle(100);
            // Scrolls 100 pixels at a time, at most 200 times, until position 39 is bound. Its
            // holder is then likely recycled from an editable row, and its input must still be
            // disabled.
            for (int i = 0; i < 200 && rv.findViewHolderForAdapterPosition(39) == null; i++) {
                rv.scrollBy(0, 100);
                h.settle(20);
            }
            assertFalse(rv.findViewHolderForAdapterPosition(39).itemView.findViewById(R.id.et_input).isEnabled());
            return;
        }
        throw new AssertionError("no setting group of kind 0");
    }

    @Test
    public void remoteSetupSwitchAndSelectValuesAreSaved() throws Exception {
        // In a kind-1 group the first row is a switch; clicking it and saving must change the
        // server value from what it was before.
        RecyclerView rv = openGroup(1);
        String key = ((RomoteSetupChildAdapter) rv.getAdapter()).getItem(0).getKey();
        String was = setting(key);
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.switch_btn).performClick();
        ((BaseActivity) h.top()).getRightButton().performClick();
        assertTrue(h.until(() -> OpsFixture.call(() -> !was.equals(setting(key))), 5000));

        RecyclerView select = openGroup(2);
        String selectKey = ((RomoteSetupChildAdapter) select.getAdapter()).getItem(0).getKey();
        // The select row starts at "Self-Use"; tapping it opens a choice list, and h.row(1, null)
        // picks the entry at position 1.
        assertEquals("Self-Use", ((android.widget.TextView) select.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_input)).getText().toString());
        select.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_input).performClick();
        h.settle(100);
        h.row(1, null);
        h.settle(200);
        // The row must show "Feed-in Priority" before saving, and the server must then hold the
        // key "Feedin".
        assertEquals("Feed-in Priority", ((android.widget.TextView) select.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_input)).getText().toString());
        ((BaseActivity) h.top()).getRightButton().performClick();
        assertTrue(h.until(() -> OpsFixture.call(() -> "Feedin".equals(setting(selectKey))), 5000));
    }

    @Test
    public void reportIsGeneratedWatchedAndDownloaded() throws Exception {
        h.launch(new Intent(app(), RomoteSetupActivity.class).putExtra("device_id", dev[0])
                .putExtra("device_SN", dev[1]).putExtra("atFlag", true), -1);
        h.settle(300);
        OpsFixture.tap(h, "tv_error_icon");
        PopupWindow menu = shadowOf(app()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.ll_create_report).performClick();
        // Generating a report gets a 60000 limit instead of the 5000 used elsewhere.
        assertTrue(OpsFixture.realWait(h, () -> AppHost.openDialog() instanceof DownloadReportDialog, 60000));
        OpsFixture.tap(h, "stv_download_report");
        // Downloading starts an ACTION_VIEW intent. Its URL must contain the newest history
        // entry's download URL and start with the API origin.
        Intent view = OpsFixture.nextStarted(h.top(), 5000);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertTrue(view.getDataString().contains(api().reportHistory(new ReportHistoryRequest(dev[0])).execute()
                .body().getResult().getData().get(0).getDownloadUrl()));
        assertTrue(view.getDataString().startsWith(ApiManager.getOrigin() + "/")); // the server setting's host serves the file
        // The URL is opened for real, and the first four bytes must be "%PDF", the standard PDF
        // file signature.
        try (InputStream in = new URL(view.getDataString()).openStream()) {
            byte[] head = new byte[4];
            assertEquals(4, in.read(head));
            assertEquals("%PDF", new String(head, StandardCharsets.US_ASCII));
        }
    }

    @Test
    public void reportHistoryListsAndDeletesAReport() throws Exception {
        // Two reports are created so that the list starts with exactly two rows.
        OpsFixture.report(dev[0]);
        OpsFixture.report(dev[0]);
        h.launch(new Intent(app(), HistoryReportActivity.class).putExtra("deviceID", dev[0]), -1);
        RecyclerView rv = (RecyclerView) h.find("rv_list");
        assertTrue(h.until(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 2, 5000));
        h.settle(100);
        // Deletes the first row and confirms with tv_sure. The list must shrink to one, and the
        // server must keep one report that still has a download URL.
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_report_delete).performClick();
        OpsFixture.tap(h, "tv_sure");
        assertTrue(h.until(() -> rv.getAdapter().getItemCount() == 1, 5000));
        List<ReportHistoryBeanModel> left = api().reportHistory(new ReportHistoryRequest(dev[0])).execute().body().getResult().getData();
        assertEquals(1, left.size());
        assertNotNull(left.get(0).getDownloadUrl());
    }
}
