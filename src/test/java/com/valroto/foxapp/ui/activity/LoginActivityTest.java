/*
 * Tests the log-in screen under Robolectric, with the server started before each test. The static
 * signUp and logIn helpers are package-visible: the first creates an account through UserViewModel
 * and the second fills and submits the form. Each test checks the outcome through the top
 * activity, shared preferences, the latest toast or the open dialog.
 */
package com.valroto.foxapp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;

import com.valroto.foxapp.R;
import com.valroto.foxapp.api.request.SignupRequest;
import com.valroto.foxapp.host.AppHost;
import com.valroto.foxapp.ui.viewModel.DialogViewModel;
import com.valroto.foxapp.ui.viewModel.UserViewModel;
import com.valroto.foxapp.utils.Md5Util;
import com.valroto.foxapp.utils.SharePrefUtil;
import com.valroto.foxapp.wideget.NotifactionDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private final AppHost host = new AppHost();

    /** Creates an account on the stand-in through the app's own sign-up call. */
    static void signUp(AppHost host, String role, String name, String psw, String contact) throws Exception {
        // A fresh view model on each call; the wait below ends when the sign-up result holds any
        // value, whether success or failure.
        UserViewModel vm = new UserViewModel(AppHost.app(), new DialogViewModel());
        // The password is sent as the Md5Util.parseStrToMd5L32 hash, and the name is reused as the
        // installer and agent detail name; other fields stay empty.
        vm.signup(new SignupRequest(new SignupRequest.accountInfoBean(role, name, Md5Util.parseStrToMd5L32(psw), contact),
                new SignupRequest.userInfoBean("", ""), new SignupRequest.installerInfoBean(name, "", ""),
                new SignupRequest.agentInfoBean("", new SignupRequest.agentInfoBean.detailBean(name, "", "", "", "", "", ""))));
        assertTrue(host.until(() -> vm.getSignupResult().getValue() != null, 5000));
    }

    /** Opens log-in, types the account and password, sets "remember password" and taps log in. */
    static void logIn(AppHost host, String name, String psw, boolean remember) throws Exception {
        host.launch(new Intent(AppHost.app(), LoginActivity.class), -1);
        host.settle(300);
        if (host.until(() -> AppHost.openDialog() instanceof NotifactionDialog, 3000)) host.click("iv_close");   // the notice covers the form
        host.type("et_name", name);
        host.type("et_psw", psw);
        // A click toggles the box, so it is clicked only when its state differs from remember; an
        // unconditional click would flip a box already set right.
        if (((CheckBox) host.find("cb_save_btn")).isChecked() != remember) host.click("cb_save_btn");
        host.click("tv_login_btn");
    }

    @Before
    public void setUp() {
        AppHost.startServer();
    }

    @After
    public void tearDown() throws Exception {
        host.settle(100);
    }

    @Test
    public void logInSavesTheUserAndOpensMain() throws Exception {
        // System.nanoTime makes the name new on each run, so sign-up never meets an account an
        // earlier test left behind.
        String name = "ann" + System.nanoTime();
        signUp(host, "installer", name, "pw1234", name + "@example.com");
        logIn(host, name, "pw1234", true);
        assertTrue(host.until(() -> host.top() instanceof MainActivity, 5000));
        Context c = AppHost.app();
        assertEquals(name, SharePrefUtil.getString(c, "user_name", null));
        assertEquals("pw1234", SharePrefUtil.getString(c, "user_psw", null));
        assertEquals(2, SharePrefUtil.getInt(c, "user_access", 0));
        logIn(host, name, "pw1234", false);
        assertTrue(host.until(() -> host.top() instanceof MainActivity, 5000));
        assertNull(SharePrefUtil.getString(c, "user_psw", null));
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        String name = "bob" + System.nanoTime();
        signUp(host, "user", name, "pw1234", "");
        logIn(host, name, "pw9999", false);
        // The expected text is the server's refusal message, and the screen must stay on log-in.
        assertTrue(host.until(() -> "Incorrect account or password".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertTrue(host.top() instanceof LoginActivity);
    }

    @Test
    public void emptyFieldShowsItsWarning() throws Exception {
        // With only the password empty, the password warning shows; with both fields empty, the
        // name warning shows, so the name is checked first.
        logIn(host, "someone", "", false);
        host.settle(300);
        assertEquals(AppHost.app().getString(R.string.The_password_cannot_be_null_a3), ShadowToast.getTextOfLatestToast());
        host.type("et_name", "");
        host.click("tv_login_btn");
        host.settle(300);
        assertEquals(AppHost.app().getString(R.string.User_name_cannot_be_empty_a2), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bellShowsTheNotices() throws Exception {
        host.launch(new Intent(AppHost.app(), LoginActivity.class), -1);
        assertTrue(host.until(() -> AppHost.openDialog() instanceof NotifactionDialog, 5000));
        host.click("iv_close");
        // Closing must dismiss the dialog at once, without waiting, before the bell reopens it.
        assertTrue(AppHost.openDialog() == null);
        host.click("iv_notification");
        assertTrue(host.until(() -> AppHost.openDialog() instanceof NotifactionDialog, 5000));
    }

    @Test
    public void mandatoryUpdateShowsItsDialog() throws Exception {
        // Lowers the installed versionName to 0.9, so the server's 1.50.9 counts as newer.
        shadowOf(AppHost.app().getPackageManager()).getInternalMutablePackageInfo(AppHost.app().getPackageName()).versionName = "0.9";
        com.valroto.foxapp.stub.CloudServer.setLatestVersion("1.50.9", true);
        try {
            logIn(host, "someone", "pw1234", false);
            // The update dialog is told apart from the notice by its tv_delete_name view.
            assertTrue(host.until(() -> AppHost.openDialog() != null && AppHost.openDialog().findViewById(R.id.tv_delete_name) != null, 5000));
            assertTrue(host.text("tv_delete_name").contains("update"));
            host.click("tv_sure");
            host.settle(300);
            assertTrue(host.top() instanceof LoginActivity);
        } finally {
            // Turns the forced flag off again, so later tests are not stopped by the update
            // dialog.
            com.valroto.foxapp.stub.CloudServer.setLatestVersion("1.50.9", false);
        }
    }
}
