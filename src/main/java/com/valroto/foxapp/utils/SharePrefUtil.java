/*
 * Every accessor opens the same private preferences file through sp, so all keys share one
 * namespace. Writes use apply, which updates the in-memory copy at once and writes to disk in the
 * background. Objects are stored as Java-serialised bytes in Base64 text under an ordinary string
 * key, so getString on that key returns the encoded text.
 */
package com.valroto.foxapp.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Values kept across runs in the app's preferences. An object (e.g. the logged-in LoginModel) is
 * stored whole, serialised, and read back as an equal copy.
 */
public class SharePrefUtil {
    /**
     * Every key in the app lives in this one preferences file.
     */
    private static final String FILE = "foxapp_config";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static void saveString(Context context, String key, String value) {
        // With apply, a read in the same process sees the new value at once, but the disk write is
        // not finished when the method returns.
        sp(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        return sp(context).getString(key, defValue);
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return sp(context).getBoolean(key, defValue);
    }

    public static void saveInt(Context context, String key, int value) {
        sp(context).edit().putInt(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        return sp(context).getInt(key, defValue);
    }

    /** obj must be Serializable. */
    public static void saveObj(Context context, String key, Object obj) {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bos);
            out.writeObject(obj);
            out.close();
            // NO_WRAP keeps the Base64 text on one line with no line breaks, and getObj decodes it
            // with the same flag.
            saveString(context, key, Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP));
        } catch (Exception e) {
            // A value that cannot be serialised fails here, surfacing as IllegalArgumentException
            // with the original cause.
            throw new IllegalArgumentException("cannot store " + key, e);
        }
    }

    /** The stored object, or null when none is stored under key. */
    public static Object getObj(Context context, String key) {
        String s = getString(context, key, null);
        if (s == null) return null;
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(s, Base64.NO_WRAP)))) {
            return in.readObject();
        } catch (Exception e) {
            // Text that cannot be decoded or deserialised gives null, the same result as a missing
            // key.
            return null;
        }
    }

    public static void removeItem(Context context, String key) {
        // The edit is applied in the background, like the other writes.
        sp(context).edit().remove(key).apply();
    }
}
