/*
 * Reads the screen width in pixels from the context's display metrics.
 */
package com.valroto.foxapp.utils;

import android.content.Context;

/**
 * Screen measures.
 */
public class ScreenUtil {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
