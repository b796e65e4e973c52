/*
 * Robolectric test of the shared screen frame, run through ErrorLogActivity. It stores a login
 * under "user", then pushes loading flags and server answers into the activity's DialogViewModel
 * and checks the resulting dialogs, toast, stored user and next screen. The steps must stay in
 * this order, because the session-end step removes the stored user that the earlier failure step
 * expects to still be there.
 */
package com.valroto.foxapp.ui.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import androidx.lifecycle.ViewModelProvider;
import androidx.test.core.app.ApplicationProvider;

import com.google.gson.Gson;
import com.valroto.foxapp.api.BaseResponse;
import com.valroto.foxapp.api.model.LoginModel;
import com.valroto.foxapp.ui.viewModel.DialogViewModel;
import com.valroto.foxapp.utils.SharePrefUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The shared screen frame (BaseActivity): loading shows and hides the progress dialog, a failed
 * answer is toasted, and a session-end answer (errno 41808) warns, then drops the stored user and
 * returns to LoginActivity once the warning closes.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseFrameTest {

    @Test
    public void loadingAnswersAndSessionEnd() {
        // A login is stored first so that the final assertNull proves the session-end path removed
        // it, rather than it never having been saved.
        Context context = ApplicationProvider.getApplicationContext();
        LoginModel login = new LoginModel();
        login.setToken("t-1");
        SharePrefUtil.saveObj(context, "user", login);
        ErrorLogActivity activity = Robolectric.buildActivity(ErrorLogActivity.class).setup().get();
        // A ViewModelProvider with the activity as owner returns the instance kept in that
        // activity's store, so values set here reach observers registered on that same store.
        DialogViewModel dialogViewModel = new ViewModelProvider(activity).get(DialogViewModel.class);

        dialogViewModel.loading.setValue(true);
        assertTrue(activity.progressDialog.isShowing());
        dialogViewModel.loading.setValue(false);
        assertFalse(activity.progressDialog.isShowing());

        // An ordinary failure (errno 41000) only toasts its msg, and the stored user must survive
        // it, as checked on the next lines.
        dialogViewModel.response.setValue(new Gson().fromJson("{\"errno\":41000,\"msg\":\"Bad serial number\"}", BaseResponse.class));
        assertEquals("Bad serial number", ShadowToast.getTextOfLatestToast());
        assertNotNull(SharePrefUtil.getObj(context, "user"));

        // Errno 41808 is handled differently: instead of a toast, the dialog helper opens and the
        // message is compared with the helper's getContext().
        dialogViewModel.response.setValue(new Gson().fromJson("{\"errno\":41808,\"msg\":\"Session expired\"}", BaseResponse.class));
        assertTrue(activity.dialogHelper.isShow());
        assertEquals("Session expired", activity.dialogHelper.getContext());
        activity.dialogHelper.dismiss();
        // Idling the main looper runs the work queued by the dismissal; without it the user could
        // still be stored and no activity started yet.
        shadowOf(getMainLooper()).idle();
        assertNull(SharePrefUtil.getObj(context, "user"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
