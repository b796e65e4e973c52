/*
 * Starts RoleLevelSelectActivity the way sign-up would, with an accountInfo extra holding the
 * name, the Md5Util hash of the password and the email. Each test then walks one role path: join
 * an agent by invitation code, register a new agent, register an installer company, or become an
 * end user by datalogger. The successful paths finish in logInAs, which logs in with the plain
 * password and checks the stored user_access level. That level is 3 for both agent paths, 2 for
 * the installer company and 1 for the end user. Invitation codes come from fixture accounts
 * through OpsFixture.
 */
package com.valroto.foxapp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.valroto.foxapp.R;
import com.valroto.foxapp.host.AppHost;
import com.valroto.foxapp.utils.Md5Util;
import com.valroto.foxapp.utils.SharePrefUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The role choice after sign-up and the screens it leads to, each ending in a log-in with the new account. */
@RunWith(RobolectricTestRunner.class)
public class RoleLevelSelectActivityTest {
    private final AppHost host = new AppHost();
    /**
     * JUnit makes a new instance for every test, so each test registers its own fresh account
     * name.
     */
    private final String name = "fay" + System.nanoTime();

    @Before
    public void setUp() throws Exception {
        AppHost.startServer();
        host.launch(new Intent(AppHost.app(), RoleLevelSelectActivity.class)
                .putExtra("accountInfo", new String[]{name, Md5Util.parseStrToMd5L32("pw1234"), name + "@example.com"}), -1);
        host.settle(300);
    }

    @After
    public void tearDown() throws Exception {
        host.settle(100);
    }

    /**
     * Waits up to 5 s for the log-in screen and logs in with the plain pw1234. It then waits for
     * MainActivity and compares the saved user_access preference. The default of 0 means nothing
     * was saved.
     */
    private void logInAs(int access) throws Exception {
        assertTrue(host.until(() -> host.top() instanceof LoginActivity, 5000));
        LoginActivityTest.logIn(host, name, "pw1234", false);
        assertTrue(host.until(() -> host.top() instanceof MainActivity, 5000));
        assertEquals(access, SharePrefUtil.getInt(AppHost.app(), "user_access", 0));
    }

    private void toast(int res) {
        // Compares against the most recent toast only, so it must run right after the action that
        // should raise it.
        assertEquals(AppHost.app().getString(res), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void joinAnAgent() throws Exception {
        host.click("btn_agent");
        host.settle(300);
        host.click("tv_jion_installer");
        host.settle(300);
        assertTrue(host.top() instanceof JoinAgentActivity);
        host.click("tv_join");
        host.settle(300);
        // An empty invitation code is refused first; a valid code is only typed after this check.
        toast(R.string.invitation_empty_a53);
        OpsFixture.login("agent");
        // The test logs in as the agent fixture to fetch that account's role code through the API,
        // then types it as the invitation.
        host.type("et_select_installer", OpsFixture.ok(OpsFixture.api().roleCode("agent")).getCode());
        host.click("tv_join");
        logInAs(3);
    }

    @Test
    public void registerANewAgent() throws Exception {
        host.click("btn_agent");
        host.settle(300);
        host.click("tv_new_installer");
        host.settle(300);
        assertTrue(host.top() instanceof NewAgentActivity);
        host.click("tv_next");
        host.settle(300);
        toast(R.string.account_name_empty);
        host.type("et_name", "Fay Energy");
        host.type("et_country_or_region", "Italy");
        host.type("et_company_phone", "5550101");
        host.click("tv_next");
        logInAs(3);
    }

    @Test
    public void registerANewInstallerCompany() throws Exception {
        // Builds the intent from AppHost's text form with the same accountInfo array, except its
        // third entry is x instead of an email.
        host.launch(AppHost.intent("NewInstallerActivity accountInfo:s[]=" + name + "," + Md5Util.parseStrToMd5L32("pw1234") + ",x"), -1);
        host.settle(300);
        host.click("tv_next");
        host.settle(300);
        toast(R.string.account_name_empty);
        host.type("et_name", "Fay Installs");
        host.click("et_select_agents");
        host.settle(300);
        // Confirms the agent-selection dialog opened by tapping et_select_agents.
        host.dialogButton("positive");
        host.settle(100);
        host.type("et_company_phone", "5550102");
        host.click("tv_next");
        logInAs(2);
    }

    @Test
    public void endUserNeedsARegisteredDatalogger() throws Exception {
        host.click("btn_end_user");
        host.settle(300);
        assertTrue(host.top() instanceof BecomeEndUserActivity);
        host.click("tv_join");
        host.settle(300);
        toast(R.string.The_datalogger_sn_cannot_be_null_a12);
        // A new nanoTime-based serial is not known to the server, so the join is refused.
        host.type("et_sn", "SNX" + System.nanoTime());
        host.type("et_agent_installer_code", "CODE1");
        host.click("tv_join");
        // String.valueOf turns a null toast text into "null", so the poll does not throw before
        // any toast has shown.
        assertTrue(host.until(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("is not registered"), 5000));
        assertTrue(host.top() instanceof BecomeEndUserActivity);
    }

    @Test
    public void endUserJoinsTheInstallersPlantByItsDatalogger() throws Exception {
        OpsFixture.login("installer");
        String sn = PlantsFixture.sn();
        // Creates a plant on the installer fixture for a fresh serial. The end user can then join
        // it with that serial and the installer's role code, and after log-in the plant name
        // starts with "Plant ".
        OpsFixture.plant(sn, null);
        host.click("btn_end_user");
        host.settle(300);
        host.type("et_sn", sn);
        host.type("et_agent_installer_code", OpsFixture.ok(OpsFixture.api().roleCode("installer")).getCode());
        host.click("tv_join");
        logInAs(1);
        assertTrue(host.until(() -> host.text("tv_plant_name").startsWith("Plant "), 5000));
    }
}
