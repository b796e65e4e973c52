/*
 * Robolectric tests of sign-up, each starting the server and opening RegisterActivity first. One
 * test registers a new account and goes through the product intro, installer role and join dialog
 * back to login, then signs in. Another checks that mismatched passwords and an already existing
 * account are refused while the screen stays open. The third opens the privacy text and the user
 * agreement page from the agreement dialog.
 */
package com.valroto.foxapp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.valroto.foxapp.R;
import com.valroto.foxapp.host.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {
    private final AppHost host = new AppHost();

    @Before
    public void setUp() throws Exception {
        AppHost.startServer();
        host.launch(new Intent(AppHost.app(), RegisterActivity.class), -1);
        host.settle(300);
    }

    @After
    public void tearDown() throws Exception {
        host.settle(100);
    }

    private void fill(String name, String contact, String psw, String again) {
        host.type("et_name", name);
        host.type("et_phone_email", contact);
        host.type("et_psw", psw);
        host.type("et_sure_psw", again);
    }

    @Test
    public void signUpAsInstallerThenLogIn() throws Exception {
        // The nanoTime suffix gives each run an unused account name and e-mail.
        String name = "dan" + System.nanoTime();
        fill(name, name + "@example.com", "pw1234", "pw1234");
        host.click("cb_btn");
        host.click("tv_register_btn");
        assertTrue(host.until(() -> host.top() instanceof ProductIntroducAcitivity, 5000));
        host.click("tv_next");
        host.settle(300);
        assertTrue(host.top() instanceof RoleLevelSelectActivity);
        host.click("btn_installer");
        host.settle(300);
        host.type("m_et_instaler_name", "Dan Solar");
        host.type("m_et_phone", "5550100");
        host.click("tv_join");
        host.settle(300);
        // Confirming the join dialog must lead back to login, where the new account must sign in
        // to MainActivity.
        host.dialogButton("positive");
        assertTrue(host.until(() -> host.top() instanceof LoginActivity, 5000));
        LoginActivityTest.logIn(host, name, "pw1234", false);
        assertTrue(host.until(() -> host.top() instanceof MainActivity, 5000));
    }

    @Test
    public void mismatchedPasswordsAndTakenAccountAreRefused() throws Exception {
        String name = "eve" + System.nanoTime();
        // The passwords differ by one trailing character, which must give the inconsistency toast.
        fill(name, "", "pw1234", "pw12345");
        host.click("cb_btn");
        host.click("tv_register_btn");
        host.settle(300);
        assertEquals(AppHost.app().getString(R.string.Password_input_is_inconsistent_a5), ShadowToast.getTextOfLatestToast());
        // The same name is then registered through LoginActivityTest.signUp, so the second attempt
        // here must get the server's already-exists dialog and stay on RegisterActivity.
        LoginActivityTest.signUp(host, "user", name, "pw1234", "");
        fill(name, name + "@example.com", "pw1234", "pw1234");
        host.click("tv_register_btn");
        assertTrue(host.until(() -> AppHost.openDialog() != null && AppHost.openDialog().findViewById(R.id.dialog_content) != null, 5000));
        assertEquals("The account already exists", host.text("dialog_content"));
        assertTrue(host.top() instanceof RegisterActivity);
    }

    @Test
    public void agreementAndPrivacyOpen() throws Exception {
        // In the agreement dialog, button 1 opens the privacy text and button 0 the web page
        // ending in UserAgreement.html.
        host.click("tv_agreement");
        host.settle(300);
        host.dialogButton("1");
        host.settle(300);
        assertTrue(host.top() instanceof PrivacyActivity);
        assertTrue(host.text("tv_privacy").length() > 0);
        host.back();
        host.settle(300);
        host.click("tv_agreement");
        host.settle(300);
        host.dialogButton("0");
        host.settle(300);
        assertTrue(host.top() instanceof WebViewActivity);
        WebView web = (WebView) host.find("webView");
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/UserAgreement.html"));
    }
}
