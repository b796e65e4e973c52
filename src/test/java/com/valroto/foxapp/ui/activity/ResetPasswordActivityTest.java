/*
 * Runs the password-reset screen under Robolectric against the server that AppHost starts. One
 * test signs up a fresh account and opens the reset screen from the log-in screen. It reads the
 * six-digit code from standard output, sets a new password and logs in with it. The other test
 * checks the warning for an empty code. setUp copies System.out into the mail buffer so the code
 * can be matched, and tearDown puts the original stream back.
 */
package com.valroto.foxapp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.valroto.foxapp.R;
import com.valroto.foxapp.host.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class ResetPasswordActivityTest {
    /**
     * Captured when the instance is built, before setUp swaps the stream, so the copy keeps
     * echoing to the console and tearDown can restore it.
     */
    private final AppHost host = new AppHost();
    private final PrintStream out = System.out;
    /** What the stand-in prints, as a mail server would deliver it. */
    private final ByteArrayOutputStream mail = new ByteArrayOutputStream();

    @Before
    public void setUp() {
        AppHost.startServer();
        // Each byte goes to both the original stream and the buffer. JUnit builds a new instance
        // per test, so the buffer only ever holds output from the current test.
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                out.write(b);
                mail.write(b);
            }
        }, true));
    }

    @After
    public void tearDown() throws Exception {
        System.setOut(out);
        host.settle(100);
    }

    @Test
    public void resetWithTheMailedCodeThenLogIn() throws Exception {
        // The nanoTime suffix keeps the account name unique from run to run, so the sign-up cannot
        // clash with an account already on the server.
        String name = "cara" + System.nanoTime(), contact = name + "@example.com";
        LoginActivityTest.signUp(host, "agent", name, "old123", contact);
        host.launch(new Intent(AppHost.app(), LoginActivity.class), -1);
        host.settle(300);
        // until returns false after 3 s if the notice dialog never appears, and the test then goes
        // on without closing anything.
        if (host.until(() -> AppHost.openDialog() instanceof com.valroto.foxapp.wideget.NotifactionDialog, 3000)) host.click("iv_close");   // the notice covers the form
        host.click("tv_forget_btn");
        host.settle(300);
        assertTrue(host.top() instanceof ResetPasswordActivity);
        host.type("et_phone_email", contact);
        host.click("tv_get_code");
        // The get-code button turning disabled is the cue the test waits for before it looks for
        // the code in the captured output.
        assertTrue(host.until(() -> !host.find("tv_get_code").isEnabled(), 5000));
        Matcher m = Pattern.compile("mail to " + Pattern.quote(contact) + "\\].*?(\\d{6})").matcher(mail.toString());
        assertTrue(m.find());
        host.type("et_code", m.group(1));
        host.type("et_psw", "new456");
        host.type("et_sure_psw", "new456");
        host.click("tv_register_btn");
        // A progress dialog is skipped here, so the wait ends only when some other dialog, the
        // result, is open.
        assertTrue(host.until(() -> AppHost.openDialog() != null && !(AppHost.openDialog() instanceof android.app.ProgressDialog), 5000));
        host.back();
        host.settle(300);
        assertTrue(host.top() instanceof LoginActivity);
        LoginActivityTest.logIn(host, name, "new456", false);
        assertTrue(host.until(() -> host.top() instanceof MainActivity, 5000));
    }

    @Test
    public void emptyCodeShowsItsWarning() throws Exception {
        // Launched directly with only a contact filled in. Submitting without a code must raise
        // the empty-captcha toast and leave the screen open.
        host.launch(new Intent(AppHost.app(), ResetPasswordActivity.class), -1);
        host.settle(300);
        host.type("et_phone_email", "someone@example.com");
        host.click("tv_register_btn");
        host.settle(300);
        assertEquals(AppHost.app().getString(R.string.The_captcha_cannot_be_null_a10), ShadowToast.getTextOfLatestToast());
        assertFalse(host.top().isFinishing());
    }
}
