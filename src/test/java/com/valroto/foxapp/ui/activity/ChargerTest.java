/*
 * Robolectric tests drive the charger screens through the AppHost h, then check every effect by
 * querying the stub cloud API directly through OpsFixture.api(). setUp logs in and keeps the
 * charger id that each test passes to its screen as the "pileId" extra. Taps and typing address
 * views by id name. Server-side results are polled with h.until and a 5000 limit, because the
 * screens send their requests asynchronously and a single immediate read could miss the change.
 */
package com.valroto.foxapp.ui.activity;

import static com.valroto.foxapp.host.AppHost.app;
import static com.valroto.foxapp.ui.activity.OpsFixture.api;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.valroto.foxapp.R;
import com.valroto.foxapp.api.model.PileDetailModel;
import com.valroto.foxapp.api.model.PileOperateGetModel;
import com.valroto.foxapp.host.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An EV charger over the cloud: monitor and control, faults, records, schedule. */
@RunWith(RobolectricTestRunner.class)
public class ChargerTest {
    /**
     * Holds the launched screens (stack is read in the last test) and runs the waiting done by
     * settle and until.
     */
    final AppHost h = new AppHost();
    String pileId;

    @Before
    public void setUp() throws Exception {
        pileId = OpsFixture.loginWithCharger();
    }

    @After
    public void tearDown() throws Exception {
        // Lets queued work from the test run briefly before the next test logs in again.
        h.settle(100);
    }

    /**
     * Fetches a new detail on every call, so polling lambdas see the server's current mode, state
     * and limit, not a cached copy.
     */
    PileDetailModel pile() throws Exception {
        return api().pileDetail(pileId).execute().body().getResult();
    }

    @Test
    public void theChargerIsMonitoredAndControlled() throws Exception {
        h.launch(new Intent(app(), ChargerCloudActivity.class).putExtra("pileId", pileId).putExtra("name", "Garage"), -1);
        // tv_sn fills only after the detail request returns; it must then match the serial number
        // the server reports.
        assertTrue(h.until(() -> !h.text("tv_sn").isEmpty(), 5000));
        assertEquals(pile().getPileSN(), h.text("tv_sn"));
        // Opens the mode chooser, picks the second option and confirms; success is judged by the
        // server reporting mode 2.
        OpsFixture.tap(h, "ll_model");
        OpsFixture.tap(h, "iv_model_two_check");
        OpsFixture.tap(h, "tv_model_sure");
        assertTrue(h.until(() -> OpsFixture.call(() -> pile().getMode() == 2), 5000));
        // Triggering pull-to-refresh reloads the screen so that ll_start_charge can become
        // visible.
        OpsFixture.refresh((androidx.swiperefreshlayout.widget.SwipeRefreshLayout) h.find("swipeLayout"));
        assertTrue(h.until(() -> h.find("ll_start_charge").getVisibility() == View.VISIBLE, 5000));
        OpsFixture.tap(h, "ll_start_charge");
        assertTrue(h.until(() -> OpsFixture.call(() -> pile().getState() == 3), 5000));
        SeekBar bar = (SeekBar) h.find("sb_max_current");
        // setProgress alone does not reach the screen's stop-tracking handler, so the listener's
        // onStopTrackingTouch is invoked directly to mimic releasing the bar; progress 16 must
        // arrive as a server limit of 16.
        bar.setProgress(16);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        OpsFixture.tap(h, "btn_ensure");
        assertTrue(h.until(() -> OpsFixture.call(() -> pile().getMaxChargeLimit() == 16), 5000));
        OpsFixture.tap(h, "tv_error_icon");
        // The menu opened by tv_error_icon is a popup window outside the activity's view tree, so
        // stv_about is found through the popup's own content view.
        shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.stv_about).performClick();
        assertTrue(h.until(() -> AppHost.openDialog() instanceof com.valroto.foxapp.wideget.ChargeAboutDialog, 5000));
        assertEquals(api().pileAbout(pileId).execute().body().getResult().getModel(), h.text("tv_charge_model"));
    }

    @Test
    public void faultCodesAreListed() throws Exception {
        // Two faults are reported for this charger's serial before the list opens, so exactly two
        // rows are expected.
        com.valroto.foxapp.stub.CloudServer.reportChargerFault(pile().getPileSN(), "E05", "Over-voltage");
        com.valroto.foxapp.stub.CloudServer.reportChargerFault(pile().getPileSN(), "E12", "Earth leakage");
        h.launch(new Intent(app(), ChargerFaultListActivity.class).putExtra("pileId", pileId), -1);
        RecyclerView rv = (RecyclerView) h.find("rv_list");
        assertTrue(h.until(() -> rv.getAdapter().getItemCount() == 2, 5000));
        // Settling gives the RecyclerView time to bind its holders; position 1 is the second
        // fault, with code and description joined by one space.
        h.settle(100);
        assertEquals("E12 Earth leakage", ((android.widget.TextView) rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_fault_name)).getText().toString());
    }

    @Test
    public void todaysChargingRecordsAreListed() throws Exception {
        OpsFixture.chargeOnce(pileId);
        h.launch(new Intent(app(), ChargerRecordsActivity.class).putExtra("pileId", pileId).putExtra("name", "Garage"), -1);
        RecyclerView rv = (RecyclerView) h.find("rv_list");
        // Only at least one record is required, since chargeOnce is not guaranteed to be the sole
        // source of records.
        assertTrue(h.until(() -> rv.getAdapter().getItemCount() >= 1, 5000));
    }

    @Test
    public void aOnceAndAWeeklyScheduleAreSetAndACycleRenamed() throws Exception {
        h.launch(new Intent(app(), ChargerSetTimeActivity.class).putExtra("pileId", pileId).putExtra("pileSN", "x"), -1);
        h.settle(500);
        OpsFixture.tap(h, "ll_once_time");
        OpsFixture.tap(h, "tv_once_set");
        // The one-time schedule counts as saved once the server returns a non-null once entry.
        assertTrue(h.until(() -> OpsFixture.call(() -> api().pileOperateGet(pileId).execute().body().getResult().getTimes().getOnce() != null), 5000));
        OpsFixture.tap(h, "ll_recyle_time");
        // Renames the first cycle through the input dialog; the new title must show in
        // tv_title_one before the cycle is used.
        OpsFixture.tap(h, "iv_title_one_change");
        h.type("et_input_content", "Workdays");
        OpsFixture.tap(h, "btn_ensure");
        assertTrue(h.until(() -> "Workdays".equals(h.text("tv_title_one")), 5000));
        OpsFixture.tap(h, "iv_recycle_one_check");
        RecyclerView week = (RecyclerView) h.find("rv_recycle_one_week");
        h.settle(100);
        // Position 2 of the week list is checked on the server below as getWeeks().get(2).
        week.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.cl_week).performClick();
        OpsFixture.tap(h, "tv_recycle_set");
        // Saving the cycle switches the server to cycle mode, so isByCycle turning true marks
        // completion.
        assertTrue(h.until(() -> OpsFixture.call(() -> api().pileOperateGet(pileId).execute().body().getResult().getTimes().isByCycle()), 5000));
        PileOperateGetModel.PileOperateTimeModel times = api().pileOperateGet(pileId).execute().body().getResult().getTimes();
        assertEquals("Workdays", times.getCycle().get(0).getName());
        assertTrue(times.getCycle().get(0).isEnable());
        assertTrue(times.getCycle().get(0).getWeeks().get(2));
    }

    @Test
    public void cyclesBeyondTheThirdAreSentOnceAfterTheScreenIsRecreated() throws Exception {
        // Five cycles are stored through the API before the screen opens. After one save from the
        // recreated screen, the server must hold exactly five, so cycles kept outside the screen's
        // rows are neither dropped nor sent twice.
        java.util.List<com.valroto.foxapp.api.request.OperateTimeCycleSet> five = new java.util.ArrayList<>();
        for (int i = 0; i < 5; i++) five.add(new com.valroto.foxapp.api.request.OperateTimeCycleSet());
        OpsFixture.done(api().pileOperateCycle(new com.valroto.foxapp.api.request.PileOperateSetCycleRequest(pileId, "start", "schedule",
                new com.valroto.foxapp.api.request.PileOperateSetCycleRequest.OperateTimeSet(true, "UTC", five))));
        h.launch(new Intent(app(), ChargerSetTimeActivity.class).putExtra("pileId", pileId).putExtra("pileSN", "x"), -1);
        h.settle(500);
        // Recreates the top screen's activity, so the save runs from restored state rather than
        // from the first instance.
        h.stack.get(h.stack.size() - 1).controller.recreate();
        h.settle(500);
        OpsFixture.tap(h, "tv_recycle_set");
        // The save has finished once no progress dialog is open.
        assertTrue(h.until(() -> !(AppHost.openDialog() instanceof android.app.ProgressDialog), 5000));
        assertEquals(5, api().pileOperateGet(pileId).execute().body().getResult().getTimes().getCycle().size());
    }
}
