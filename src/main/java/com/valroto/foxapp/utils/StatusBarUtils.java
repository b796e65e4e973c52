package com.valroto.foxapp.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

/**
 * Lays the screen out under a transparent status bar.
 */
public class StatusBarUtils {

    /** darkText: dark status-bar icons, for a light background. */
    public static void setFullScreen(Activity activity, boolean darkText) {
        if (activity == null) return;
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (darkText) flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        activity.getWindow().getDecorView().setSystemUiVisibility(flags);
        activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
    }
}
