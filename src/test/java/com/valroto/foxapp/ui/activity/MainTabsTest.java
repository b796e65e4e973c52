/*
 * Covers the main tabs and the screens reached from them under Robolectric. Each test logs in a
 * fresh account of the needed role through OpsFixture and adds plants where a view needs data. It
 * then launches the activity through the host, clicks views by id and waits with until for server
 * answers. Assertions check texts, row counts, the top activity or the server's stored profile.
 */
package com.valroto.foxapp.ui.activity;

import static com.valroto.foxapp.host.AppHost.app;
import static com.valroto.foxapp.ui.activity.PlantsFixture.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.valroto.foxapp.FoxApp;
import com.valroto.foxapp.api.model.UserInfoModel;
import com.valroto.foxapp.host.AppHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** Main tabs, overview, plant lists, end-user plant home, "Me", profile, error log. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {
    final AppHost h = new AppHost();

    @After
    public void tearDown() throws Exception {
        h.settle(100);
    }

    /**
     * Whether the view with this id is on screen; an IllegalArgumentException from find counts as
     * not shown, so this can be polled while dialogs come and go.
     */
    boolean shown(String id) {
        try {
            return h.find(id).isShown();
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    @Test
    public void backTwiceWithinTwoSecondsLeavesTheTabs() throws Exception {
        OpsFixture.login("installer");
        MainActivity main = (MainActivity) h.launch(new Intent(app(), MainActivity.class), -1);
        h.click("rb_self");
        h.settle(200);
        assertTrue(h.find("tv_logout").isShown());
        // The first back must not finish the activity; a second one soon after must.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void closingTheTabsThrowsNothing() throws Exception {
        OpsFixture.login("installer");
        PlantsFixture.plant("Roof", 1);
        // Built with an ActivityController instead of the host, so the test itself can run pause,
        // stop and destroy after the overview tab has loaded.
        ActivityController<MainActivity> tabs = Robolectric.buildActivity(MainActivity.class, new Intent(app(), MainActivity.class)).setup();
        tabs.get().findViewById(com.valroto.foxapp.R.id.rb_over_view).performClick();
        h.settle(300);
        tabs.pause().stop().destroy();
        assertTrue(tabs.get().isDestroyed());
    }

    @Test
    public void overviewTotalsTheInstallersPlants() throws Exception {
        OpsFixture.login("installer");
        PlantsFixture.plant("Roof", 1);
        PlantsFixture.plant("Barn", 2);
        h.launch(new Intent(app(), MainActivity.class), -1);
        h.click("rb_over_view");
        h.settle(300);
        // Two plants must give a total of 2, and the income figure must start with the euro sign.
        assertTrue(h.until(() -> "2".equals(h.text("tv_other_total_number")), 5000));
        assertTrue(h.text("tv_total_income_number").startsWith("\u20ac"));
    }

    @Test
    public void plantListIsSearchedAndAPlantIsDeletedWithItsData() throws Exception {
        OpsFixture.login("installer");
        PlantsFixture.plant("Roof", 1);
        PlantsFixture.plant("Barn", 2);
        h.launch(new Intent(app(), MainActivity.class), -1);
        assertTrue(h.until(() -> rows(h, "rv_list") == 2, 5000));
        EditText search = (EditText) h.find("et_search");
        search.setText("Barn");
        // The search is fired through the editor action, as the keyboard's search key would, and
        // must leave one matching row.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(h.until(() -> rows(h, "rv_list") == 1, 5000));
        h.settle(300);
        RecyclerView list = (RecyclerView) h.find("rv_list");
        // Opens the remaining row's more button; the tv_sure clicks that follow answer the dialogs
        // that come up.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(com.valroto.foxapp.R.id.btn_more).performClick();
        h.settle(200);
        h.click("tv_sure");
        h.settle(200);
        h.click("tv_sure");
        // a plant that has data is deleted only on a second confirmation (errno 41943)
        h.until(() -> shown("tv_sure") || rows(h, "rv_list") == 0, 5000);
        // A third confirmation is given only when the row is still listed.
        if (rows(h, "rv_list") == 1) h.click("tv_sure");
        assertTrue(h.until(() -> rows(h, "rv_list") == 0, 5000));
    }

    @Test
    public void endUserSwitchesPlantsAndSeesEachFlow() throws Exception {
        OpsFixture.login("user");
        PlantsFixture.plant("Roof", 1);
        PlantsFixture.plant("Barn", 2);
        h.launch(new Intent(app(), MainActivity.class), -1);
        assertTrue(h.until(() -> h.text("tv_today_yield").endsWith("kWh") && !h.text("tv_plant_name").isEmpty(), 5000));
        String first = h.text("tv_plant_name");
        h.click("ll_plant_name");
        h.settle(200);
        android.widget.ListView popup = (android.widget.ListView) OpsFixture.popupList();
        // Picks whichever of the first two popup rows is not the current plant: if row 0 holds the
        // shown name, row 1 is chosen, otherwise row 0.
        int other = first.equals(popup.getAdapter().getItem(0)) ? 1 : 0;
        popup.performItemClick(popup.getChildAt(other), other, other);
        assertTrue(h.until(() -> !h.text("tv_plant_name").equals(first) && h.text("tv_today_yield").endsWith("kWh"), 5000));
        h.click("cl_plant_info");
        h.settle(300);
        assertTrue(h.top() instanceof PowerDetailActivity);
    }

    @Test
    public void meShowsTheInstallerCodeAndLinksToAnOrganisation() throws Exception {
        OpsFixture.login("agent");
        // The agent account exists only to yield its code; the installer login that follows
        // replaces it as the current session.
        String agentCode = OpsFixture.ok(OpsFixture.api().roleCode("agent")).getCode();
        OpsFixture.login("installer");
        h.launch(new Intent(app(), MainActivity.class), -1);
        h.click("rb_self");
        h.settle(300);
        assertTrue(h.until(() -> !h.text("tv_agent_code").isEmpty(), 5000));
        h.click("rl_invitation_code");
        h.settle(300);
        assertTrue(h.top() instanceof LinkOrganizationActivity);
        // Confirming with an empty code must show a toast; any non-empty text passes.
        h.click("tv_sure");
        assertTrue(ShadowToast.getTextOfLatestToast().length() > 0);
        h.settle(100);
        h.type("et_code", agentCode);
        h.click("tv_sure");
        assertTrue(h.until(() -> h.top() instanceof MainActivity, 5000));
    }

    @Test
    public void profileRowOpensTheEditorAndTheSavedCityShows() throws Exception {
        OpsFixture.login("user");
        h.launch(new Intent(app(), PersonalInformationActivity.class), -1);
        // Rome is the city OpsFixture.login writes into the profile.
        assertTrue(h.until(() -> "Rome".equals(h.text("et_city")), 5000));
        h.click("rl_city");
        h.settle(200);
        assertTrue(h.top() instanceof PersonalInformationEditActivity);
        h.type("edit", "Milan");
        ((BaseActivity) h.top()).getRightButton().performClick();
        // Saving must return to the profile showing Milan, and the server's stored copy is checked
        // as well.
        assertTrue(h.until(() -> h.top() instanceof PersonalInformationActivity && "Milan".equals(h.text("et_city")), 5000));
        UserInfoModel saved = OpsFixture.ok(OpsFixture.api().userInfo());
        assertEquals("Milan", saved.getCity());
    }

    @Test
    public void saveTappedBeforeTheProfileArrivesKeepsTheScreen() throws Exception {
        OpsFixture.login("user");
        ActivityController<PersonalInformationActivity> c = Robolectric.buildActivity(PersonalInformationActivity.class, new Intent(app(), PersonalInformationActivity.class)).create();
        // Clicks save after create but before start and resume, while no profile has loaded yet;
        // the screen must survive and still show Rome afterwards.
        c.get().getRightButton().performClick();
        c.start().resume();
        assertTrue(h.until(() -> "Rome".equals(((android.widget.TextView) c.get().findViewById(com.valroto.foxapp.R.id.et_city)).getText().toString()), 5000));
        c.pause().stop().destroy();
    }

    @Test
    public void errorLogIsShownAndCleared() throws Exception {
        // Writes two lines to Error_Log.text in the external cache directory, and the log screen
        // must show the second one.
        File log = new File(FoxApp.getInstance().getExternalCacheDir(), "Error_Log.text");
        log.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(log)) {
            out.write("crash at 10:00\ncrash at 11:00\n".getBytes("utf-8"));
        }
        h.launch(new Intent(app(), ErrorLogActivity.class), -1);
        assertTrue(h.text("tv_log").contains("crash at 11:00"));
        // The right add icon must clear the log by deleting the file.
        h.click("iv_right_add");
        assertFalse(log.exists());
    }
}
