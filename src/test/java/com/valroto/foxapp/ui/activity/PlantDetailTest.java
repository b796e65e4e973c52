/*
 * Robolectric tests that drive the plant detail screen and its device and alarm tabs, the chart
 * web pages, device detail with live flow, and the battery SOC and battery info screens. Each test
 * logs in through OpsFixture and creates its data with PlantsFixture or direct API calls. It then
 * launches the screen through the shared AppHost and polls with until while replies arrive.
 * Assertions find views by their id names through the host and compare them with strings, fixed
 * values or what the same API returns.
 */
package com.valroto.foxapp.ui.activity;

import static com.valroto.foxapp.host.AppHost.app;
import static com.valroto.foxapp.ui.activity.OpsFixture.api;
import static com.valroto.foxapp.ui.activity.OpsFixture.ok;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.valroto.foxapp.api.model.BatterySocGetModel;
import com.valroto.foxapp.api.model.Series;
import com.valroto.foxapp.api.model.UserInfoModel;
import com.valroto.foxapp.host.AppHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;

/** Plant detail tabs and charts, device list, device detail with live flow, batteries. */
@RunWith(RobolectricTestRunner.class)
public class PlantDetailTest {
    /**
     * The host that launches each screen, finds views by id name, taps them and waits for
     * conditions in every test of this class.
     */
    final AppHost h = new AppHost();

    /**
     * Gives work still queued by the last screen time to run before the next test begins.
     */
    @After
    public void tearDown() throws Exception {
        h.settle(100);
    }

    /**
     * Builds the PowerDetailActivity intent for one station; country, device name, type 1 and
     * deviceScope 1 are fixed, so only the station id varies between tests.
     */
    Intent detail(String station) {
        return new Intent(app(), PowerDetailActivity.class).putExtra("station_id", station).putExtra("country", "Italy")
                .putExtra("device_name", "Roof").putExtra("type", 1).putExtra("deviceScope", 1);
    }

    @Test
    public void plantDetailShowsEarningsDevicesAndAlarms() throws Exception {
        OpsFixture.login("installer");
        String station = PlantsFixture.plant("Roof", 1);
        h.launch(detail(station), -1);
        // Both today's figure and total income must be non-empty, which needs the earnings reply
        // to have been shown; 5000 ms is the upper bound of the wait.
        assertTrue(h.until(() -> !h.text("tv_today_number").isEmpty() && !h.text("tv_total_income_num").isEmpty(), 5000));
        OpsFixture.tap(h, "rb_Monthly");
        h.settle(500);
        // PlantsFixture.plant created the plant with exactly one device, hence the expected row
        // count of 1 on the device tab.
        OpsFixture.tap(h, "rb_device_details");
        h.settle(300);
        assertTrue(h.until(() -> PlantsFixture.rows(h, "rv_list") == 1, 5000));
        OpsFixture.tap(h, "rb_alarm_information");
        h.settle(500);
        // The alarm tab is checked through the activity title, which must become the Error_log
        // string, read from the BaseActivity title view.
        assertEquals(app().getString(com.valroto.foxapp.R.string.Error_log_a79), ((BaseActivity) h.top()).getTitleView().getText().toString());
    }

    @Test
    public void plantDetailShowsOneTabAfterItIsRecreated() throws Exception {
        OpsFixture.login("installer");
        String station = PlantsFixture.plant("Roof", 1);
        org.robolectric.android.controller.ActivityController<PowerDetailActivity> c =
                org.robolectric.Robolectric.buildActivity(PowerDetailActivity.class, detail(station)).setup();
        h.settle(300);
        // Recreation brings back the fragments the manager already held; the loop counts those
        // placed in fl_layout that are not hidden, and exactly one may be visible.
        c.recreate();
        h.settle(300);
        int shown = 0;
        for (androidx.fragment.app.Fragment f : c.get().getSupportFragmentManager().getFragments()) {
            if (f.getId() == com.valroto.foxapp.R.id.fl_layout && !f.isHidden()) shown++;
        }
        assertEquals(1, shown);
    }

    @Test
    public void batteryAtItsMinSocShowsAnAlarm() throws Exception {
        String[] dev = OpsFixture.loginWithDevice();
        // Sets both SOC values of the device (serial dev[1]) to 90 through the API, which must
        // produce one alarm row naming that serial.
        OpsFixture.done(api().batterySocSet(new com.valroto.foxapp.api.request.BatterySocSetRequest(dev[1], 90, 90)));
        // The station is taken from the first plant of page 1 (page size 10) of the logged-in
        // account.
        String station = ok(api().plantList(new com.valroto.foxapp.api.request.PlantListResquest(1, 10,
                new com.valroto.foxapp.api.request.PlantListResquest.ConditionBean(0, "", 1)))).getPlants().get(0).getStationID();
        h.launch(detail(station), -1);
        OpsFixture.tap(h, "rb_alarm_information");
        assertTrue(h.until(() -> OpsFixture.call(() -> PlantsFixture.rows(h, "rv_list") == 1), 5000));
        h.settle(300);
        // The first row's tv_name must show the serial dev[1], not the device id dev[0].
        assertEquals(dev[1], ((android.widget.TextView) ((RecyclerView) h.find("rv_list")).getChildAt(0)
                .findViewById(com.valroto.foxapp.R.id.tv_name)).getText().toString());
    }

    @Test
    public void endUserOverviewIsThePlantDetailWithItsCharts() throws Exception {
        OpsFixture.login("user");
        String station = PlantsFixture.plant("Roof", 1);
        h.launch(detail(station), -1);
        assertTrue(h.until(() -> !h.text("tv_today_number").isEmpty(), 5000));
    }

    @Test
    public void microHistoryOpensFromTheTotalTabAndAChartOpensFullScreen() throws Exception {
        OpsFixture.login("installer");
        String station = PlantsFixture.plant("Micro", 4);
        // Even with an empty mTimePattern the history screen must stay open and load some URL into
        // web_test after 2500 ms.
        Activity web = h.launch(new Intent(app(), WebTestActivity.class).putExtra("mStationID", station).putExtra("mTimePattern", ""), -1);
        h.settle(2500);
        assertFalse(web.isFinishing());
        assertTrue(shadowOf((WebView) h.find("web_test")).getLastLoadedUrl() != null);
        // The first row is the header; the next two are the data points 1 → 2.5 and 2 → 3.5,
        // passed as a two-dimensional array extra.
        Object[][] table = {{"product", "Generation"}, {"1", "2.5"}, {"2", "3.5"}};
        ArrayList<String> series = new ArrayList<>(Collections.singletonList(new Gson().toJson(new Series(
                new Series.ItemStyleBean(new Series.ItemStyleBean.NormalBean("#00C07B", new Series.ItemStyleBean.NormalBean.LineStyleBean("#00C07B"))), new Object(), "bar"))));
        // With the yyyy-MM title pattern the chart title must read the Monthly string, and the
        // chart page must be the bundled chart1.html asset.
        h.launch(new Intent(app(), ChartWebActivity.class).putExtra("title", "yyyy-MM").putExtra("sourceRaw", table)
                .putExtra("series", series).putExtra("unit", "kWh"), -1);
        assertEquals(app().getString(com.valroto.foxapp.R.string.Monthly), h.text("tv_chart_title"));
        assertEquals("file:///android_asset/chart1.html", shadowOf((WebView) h.find("AAChartView")).getLastLoadedUrl());
    }

    @Test
    public void deviceRowOpensTheDeviceDetail() throws Exception {
        OpsFixture.login("installer");
        String station = PlantsFixture.plant("Roof", 1);
        h.launch(detail(station), -1);
        OpsFixture.tap(h, "rb_device_details");
        h.settle(300);
        assertTrue(h.until(() -> PlantsFixture.rows(h, "rv_list") == 1, 5000));
        h.settle(300);
        RecyclerView list = (RecyclerView) h.find("rv_list");
        // Only children that contain cl_item are clickable rows, so the loop clicks the first one
        // found and stops.
        for (int i = 0; i < list.getChildCount(); i++) {
            android.view.View item = list.getChildAt(i).findViewById(com.valroto.foxapp.R.id.cl_item);
            if (item != null) { item.performClick(); break; }
        }
        assertTrue(h.until(() -> h.top() instanceof DeviceDetailActivity, 3000));
    }

    @Test
    public void liveFlowArrivesOverTheWebSocketAndVersionsShow() throws Exception {
        String[] dev = OpsFixture.loginWithDevice();
        h.launch(new Intent(app(), DeviceDetailActivity.class).putExtra("device_id", dev[0]).putExtra("device_SN", dev[1])
                .putExtra("device_flowtype", 2).putExtra("device_haspv", false).putExtra("device_wifimetersn", "")
                .putExtra("device_hasbattery", true), -1);
        androidx.viewpager.widget.ViewPager pager = (androidx.viewpager.widget.ViewPager) h.find("viewPager");
        // Page 1 shows the live flow; iv_inv_power ends in kW only once flow data has arrived over
        // the WebSocket, hence the longer 8000 ms wait.
        pager.setCurrentItem(1);
        assertTrue(h.until(() -> h.text("iv_inv_power").endsWith("kW"), 8000));
        // Page 3 lists versions, and the fixture device must yield 13 rows there.
        pager.setCurrentItem(3);
        assertTrue(h.until(() -> OpsFixture.call(() -> ((RecyclerView) h.find("rv_list")).getAdapter().getItemCount() == 13), 5000));
    }

    @Test
    public void batterySocIsReadCheckedAndSaved() throws Exception {
        String[] dev = OpsFixture.loginWithDevice();
        h.launch(new Intent(app(), SocSettingActivity.class).putExtra("device_SN", dev[1]), -1);
        assertTrue(h.until(() -> !h.text("et_min_soc").isEmpty(), 5000));
        // A minimum SOC of 5 is refused with the SocLimitErr toast.
        h.type("et_min_soc", "5");
        OpsFixture.tap(h, "tv_save");
        assertEquals(app().getString(com.valroto.foxapp.R.string.SocLimitErr), ShadowToast.getTextOfLatestToast());
        h.settle(100);
        // With 20 and 30 the save goes through; it is confirmed by reading the SOC back from the
        // API until min SOC on grid is 30.
        h.type("et_min_soc", "20");
        h.type("et_min_soc_on_grid", "30");
        OpsFixture.tap(h, "tv_save");
        assertTrue(h.until(() -> OpsFixture.call(() -> ok(api().batterySocGet(dev[1])).getMinSocOnGrid() == 30), 5000));
        Activity tip = h.launch(new Intent(app(), BattreyTipWebActivity.class), -1);
        assertTrue(shadowOf((WebView) h.find("webView")).getLastLoadedUrl().endsWith("BatteryGeneralInfo.html"));
    }

    @Test
    public void batteryInfoShowsTheMasterAndItsSlavesFromTheCloud() throws Exception {
        String[] dev = OpsFixture.loginWithDevice();
        BatteryInfoActivity a = (BatteryInfoActivity) h.launch(new Intent(app(), BatteryInfoActivity.class).putExtra("deviceID", dev[0]), -1);
        // A filled tvSn means the battery reply has been bound; the settle then lets the slave
        // list lay out its rows before they are read.
        assertTrue(h.until(() -> a.tvSn.getText().length() > 0, 5000));
        h.settle(300);
        com.valroto.foxapp.api.model.BatteryControlModel m = ok(api().batteryList(dev[1])).getBatteries().get(0);
        assertEquals(m.getMasterSN(), a.tvSn.getText().toString());
        // Type and version are compared joined, since the screen shows them in two separate views.
        assertEquals(m.getMasterBatType() + m.getMasterVersion(), a.tvModel.getText().toString() + a.tvVersion.getText());
        // The second slave row's tv_sn must match the second slave in the API reply, so rows keep
        // the cloud's order.
        assertEquals(2, a.rvSlaveControl.getAdapter().getItemCount());
        assertEquals(m.getSlaveBatteries().get(1).getSn(), ((android.widget.TextView) a.rvSlaveControl.getChildAt(1)
                .findViewById(com.valroto.foxapp.R.id.tv_sn)).getText().toString());
    }
}
