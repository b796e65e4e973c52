/*
 * Drives the launch screen under Robolectric. After AppHost.startServer it opens the package's
 * launch intent and follows the register link and back. It then follows the log-in link, closes
 * the notice dialog and goes back, expecting the launcher on top with its backFlag extra set to
 * true.
 */
package com.valroto.foxapp.ui.activity;

import static org.junit.Assert.assertTrue;

import com.valroto.foxapp.host.AppHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {
    private final AppHost host = new AppHost();

    @After
    public void tearDown() throws Exception {
        host.settle(100);
    }

    @Test
    public void startLeadsToLogInAndToSignUp() throws Exception {
        AppHost.startServer();
        host.launch(AppHost.app().getPackageManager().getLaunchIntentForPackage(AppHost.app().getPackageName()), -1);
        host.settle(500);
        assertTrue(host.top() instanceof LauncherActivity);
        host.click("tv_register");
        host.settle(500);
        assertTrue(host.top() instanceof RegisterActivity);
        host.back();
        host.settle(500);
        host.click("tv_login");
        host.settle(500);
        assertTrue(host.top() instanceof LoginActivity);
        assertTrue(host.until(() -> AppHost.openDialog() instanceof com.valroto.foxapp.wideget.NotifactionDialog, 5000));
        // Clicks close at most three times and stops once no dialog is open, so several dialogs
        // are dismissed without an endless loop.
        for (int i = 0; i < 3 && AppHost.openDialog() != null; i++) host.click("iv_close");
        host.back();
        host.settle(500);
        assertTrue(host.top() instanceof LauncherActivity);
        assertTrue(host.top().getIntent().getBooleanExtra("backFlag", false));
    }
}
