/*
 * Keeps the toast that is showing in a static field, so each new message cancels the previous one
 * before it appears.
 */
package com.valroto.foxapp.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.valroto.foxapp.FoxApp;

/**
 * One toast at a time, from any thread: a new message replaces the one showing.
 */
public class ToastUtils {
    private static Toast toast;

    public static void show(String msg) {
        // A null or empty message is ignored.
        if (TextUtils.isEmpty(msg)) return;
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // A call from another thread re-posts itself to the main looper, so show creates the
            // toast and uses the field only on the main thread.
            new Handler(Looper.getMainLooper()).post(() -> show(msg));
            return;
        }
        cancel();
        toast = Toast.makeText(FoxApp.getInstance(), msg, Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void cancel() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }
}
