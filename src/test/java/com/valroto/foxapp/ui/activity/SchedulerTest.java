/*
 * Drives the scheduler screens against the server as a user whose device comes from
 * OpsFixture.loginWithDevice. The tests edit time periods and switch the scheduler on in
 * PsukActivity, and check value checks in the input dialog. They also choose and enable a
 * template, create, edit and delete a personal template, load product rates, and switch the manual
 * schedule fragment. Results are read back through the API (schedulerFlag, schedulerList,
 * schedulerDetail), not only from the views. Server-side changes are awaited with h.until, which
 * polls until true or the timeout.
 */
package com.valroto.foxapp.ui.activity;

import static com.valroto.foxapp.host.AppHost.app;
import static com.valroto.foxapp.ui.activity.OpsFixture.api;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.valroto.foxapp.R;
import com.valroto.foxapp.api.model.SchedulerListModel;
import com.valroto.foxapp.host.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Time periods, templates and their charts, product rates. */
@RunWith(RobolectricTestRunner.class)
public class SchedulerTest {
    final AppHost h = new AppHost();
    /**
     * Filled in setUp from loginWithDevice, so index 0 is the device ID and index 1 is the serial
     * passed as deviceSN.
     */
    String[] dev;   // deviceID, deviceSN

    @Before
    public void setUp() throws Exception {
        dev = OpsFixture.loginWithDevice();
    }

    @After
    public void tearDown() throws Exception {
        h.settle(100);
    }

    RecyclerView list(String id) { return (RecyclerView) h.find(id); }

    List<SchedulerListModel.SchedulerListBean> personalTemplates() throws Exception {
        // The count of the list the API returns for argument "2" is what the template test
        // compares. The body and result are used unchecked, so an empty response throws here.
        return api().schedulerEditList("2").execute().body().getResult().getData();
    }

    @Test
    public void timePeriodsAreEditedAndTheSchedulerSwitchedOn() throws Exception {
        h.launch(new Intent(app(), PsukActivity.class).putExtra("deviceSN", dev[1]).putExtra("deviceID", dev[0]), 1);
        h.settle(500);
        // The count is taken before adding, so the new row sits at position rows. For example,
        // with 2 rows the new one is at position 2 and the count becomes 3.
        int rows = list("rv_pollcy").getAdapter().getItemCount();
        OpsFixture.tap(h, "tv_add");
        assertTrue(h.until(() -> list("rv_pollcy").getAdapter().getItemCount() == rows + 1, 3000));
        // Gives the RecyclerView time to lay out. findViewHolderForAdapterPosition returns null
        // for a row that is not bound yet.
        h.settle(200);
        list("rv_pollcy").findViewHolderForAdapterPosition(rows).itemView.findViewById(R.id.tv_pollcy_end).performClick();
        OpsFixture.pick(h, 6, 0);
        list("rv_pollcy").findViewHolderForAdapterPosition(rows).itemView.findViewById(R.id.tv_pollcy_soc).performClick();
        h.type("et_input_content", "5");
        OpsFixture.tap(h, "btn_ensure");
        // Entering 5 is refused with a toast that mentions 10. The value 55 that follows is
        // accepted and shown in the row.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("10"));
        h.type("et_input_content", "55");
        OpsFixture.tap(h, "btn_ensure");
        h.settle(100);
        assertEquals("55", ((android.widget.TextView) list("rv_pollcy").findViewHolderForAdapterPosition(rows)
                .itemView.findViewById(R.id.tv_pollcy_soc)).getText().toString());
        OpsFixture.tap(h, "iv_switch_pollcy");
        // OpsFixture.call lets the API call, which throws checked exceptions, run inside the
        // polling lambda.
        assertTrue(h.until(() -> OpsFixture.call(() -> api().schedulerFlag(dev[1]).execute().body().getResult().isEnable()), 5000));
        SchedulerListModel saved = api().schedulerList(dev[1]).execute().body().getResult();
        // The saved list keeps the row order of the screen, so the new period is read back at
        // index rows with the 55 entered above.
        assertEquals(55.0, saved.getPollcy().get(rows).getMinsocongrid(), 0.001);
    }

    @Test
    public void aPeriodsPrefilledValueConfirmsAsAWholeNumber() throws Exception {
        // Seeds one period on the device, so the screen opens with exactly one row to inspect.
        OpsFixture.schedule(dev[1], 1);
        h.launch(new Intent(app(), PsukActivity.class).putExtra("deviceSN", dev[1]).putExtra("deviceID", dev[0]), 1);
        assertTrue(h.until(() -> list("rv_pollcy").getAdapter() != null && list("rv_pollcy").getAdapter().getItemCount() == 1, 5000));
        h.settle(200);
        android.view.View row = list("rv_pollcy").findViewHolderForAdapterPosition(0).itemView;
        assertEquals("0", ((android.widget.TextView) row.findViewById(R.id.tv_fd_power)).getText().toString());
        row.findViewById(R.id.tv_fd_soc).performClick();
        // Confirming without typing accepts the prefilled value, and the row must then read the
        // whole number 10.
        OpsFixture.tap(h, "btn_ensure");
        assertEquals("10", ((android.widget.TextView) row.findViewById(R.id.tv_fd_soc)).getText().toString());
    }

    @Test
    public void aMinSocWithDecimalsIsRefusedWithAMessage() throws Exception {
        OpsFixture.schedule(dev[1], 1);
        h.launch(new Intent(app(), PsukActivity.class).putExtra("deviceSN", dev[1]).putExtra("deviceID", dev[0]), 1);
        assertTrue(h.until(() -> list("rv_pollcy").getAdapter() != null && list("rv_pollcy").getAdapter().getItemCount() == 1, 5000));
        h.settle(200);
        android.widget.TextView soc = list("rv_pollcy").findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_pollcy_soc);
        String was = soc.getText().toString();
        soc.performClick();
        h.type("et_input_content", "55.5");
        OpsFixture.tap(h, "btn_ensure");
        assertEquals(app().getString(R.string.SocLimitErr), ShadowToast.getTextOfLatestToast());
        // The refused decimal must leave the row text as it was before the dialog opened.
        assertEquals(was, soc.getText().toString());
    }

    @Test
    public void aTemplateIsChosenAndEnabled() throws Exception {
        OpsFixture.template("Day");
        OpsFixture.template("Night");
        h.launch(new Intent(app(), PsukModelActivity.class).putExtra("deviceSN", dev[1])
                .putParcelableArrayListExtra("worklist", new ArrayList<>(api().schedulerModesGet(dev[0]).execute().body().getResult().getModes())), 1);
        assertTrue(h.until(() -> !h.text("tv_model").isEmpty(), 5000));
        OpsFixture.tap(h, "tv_model");
        ListView popup = (ListView) OpsFixture.popupList();
        int n = popup.getAdapter().getCount();
        // Picks the last entry of the popup, position and id both n - 1, so a template other than
        // the preselected one is more likely chosen.
        popup.performItemClick(null, n - 1, n - 1);
        h.settle(500);
        String chosen = h.text("tv_model");
        OpsFixture.tap(h, "iv_switch");
        assertTrue(h.until(() -> OpsFixture.call(() -> api().schedulerFlag(dev[1]).execute().body().getResult().isEnable()), 5000));
        for (SchedulerListModel.SchedulerListBean t : api().schedulerList(dev[1]).execute().body().getResult().getData()) {
            // Every template that the saved list reports as enabled must carry the name shown
            // after the choice.
            if (t.isEnable()) assertEquals(chosen, t.getTemplateName());
        }
    }

    @Test
    public void aPersonalTemplateIsCreatedEditedSavedAndDeleted() throws Exception {
        // The count before the test sets the baseline for the +1 after saving and the return to it
        // after deleting.
        int before = personalTemplates().size();
        h.launch(new Intent(app(), PsukPollcyModelActivity.class).putExtra("deviceSN", dev[1]).putExtra("deviceID", dev[0]), -1);
        h.settle(500);
        OpsFixture.tap(h, "iv_right_add");
        OpsFixture.tap(h, "tv_sure");
        // Saving with no name is refused with a toast containing "empty" before Weekend is typed.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("empty"));
        h.type("et_name", "Weekend");
        OpsFixture.tap(h, "tv_sure");
        assertTrue(h.until(() -> OpsFixture.call(() -> personalTemplates().size() == before + 1), 5000));
        OpsFixture.tap(h, "tv_person_preset");
        h.settle(500);
        OpsFixture.tap(h, "tv_template");
        OpsFixture.tap(h, "tv_next");
        assertTrue(h.until(() -> "Weekend".equals(h.text("tv_template")), 3000));
        h.settle(500);
        OpsFixture.tap(h, "iv_add_pollcy");
        h.settle(200);
        list("rv_pollcy").findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_pollcy_end).performClick();
        OpsFixture.pick(h, 5, 30);
        OpsFixture.tap(h, "tv_save");
        h.settle(1000);
        // Takes the entry at index before, so the new template is expected at the end of the list.
        // Its saved detail must hold the one period added on screen.
        String id = personalTemplates().get(before).getTemplateID();
        assertEquals(1, api().schedulerDetail(id, dev[1]).execute().body().getResult().getPollcy().size());
        OpsFixture.tap(h, "iv_right_delete");
        OpsFixture.tap(h, "tv_sure");
        assertTrue(h.until(() -> OpsFixture.call(() -> personalTemplates().size() == before), 5000));
    }

    @Test
    public void productRatesAreLoadedFromTheStartDate() throws Exception {
        // Seeds tariff data for the device, so the rate list fills with more than one row.
        OpsFixture.tariff(dev[1]);
        h.launch(new Intent(app(), PsukProductRateActivity.class).putExtra("deviceSN", dev[1]), -1);
        assertTrue(h.until(() -> list("rv_product_rate").getAdapter().getItemCount() > 1, 5000));
        android.view.View row = list("rv_product_rate").findViewHolderForAdapterPosition(0).itemView;
        assertFalse(((android.widget.TextView) row.findViewById(R.id.tv_start)).getText().toString().isEmpty());
        assertFalse(((android.widget.TextView) row.findViewById(R.id.tv_import)).getText().toString().isEmpty());
    }

    @Test
    public void theManualScheduleFragmentShowsAndSwitchesTheSchedule() throws Exception {
        OpsFixture.schedule(dev[1], 2);
        // A bare FragmentActivity hosts the fragment. commitNow attaches it at once, so getView is
        // usable right after.
        androidx.fragment.app.FragmentActivity host = org.robolectric.Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        com.valroto.foxapp.ui.fragment.PuskManualFragment f = new com.valroto.foxapp.ui.fragment.PuskManualFragment();
        android.os.Bundle args = new android.os.Bundle();
        args.putString("deviceSN", dev[1]);
        args.putString("deviceID", dev[0]);
        f.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        RecyclerView rv = f.getView().findViewById(R.id.rv_pollcy);
        assertTrue(h.until(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 2, 5000));
        f.getView().findViewById(R.id.iv_switch_pollcy).performClick();
        // After one click the flag must read disabled, so the seeded schedule is expected to start
        // out enabled.
        assertTrue(h.until(() -> OpsFixture.call(() -> !api().schedulerFlag(dev[1]).execute().body().getResult().isEnable()), 5000));
    }
}
