/*
 * Static helpers over java.io and OkHttp that keep no state of their own. Reading and downloading
 * copy data in 8 KB chunks. Failures come back as a return value ("" or false), not as an
 * exception, and writeErrorLog drops them entirely. saveFileFromUri uses OkHttp's blocking
 * execute.
 */
package com.valroto.foxapp.utils;

import android.content.Context;

import com.valroto.foxapp.FoxApp;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Files of the app: the error log (externalCacheDir/Error_Log.text), downloads into the cache
 * folder, reading and deleting.
 */
public class FileUtils {

    /**
     * Reads the whole file into memory, then decodes it with the named charset. A missing file, a
     * read error and an unknown charset name all give "".
     */
    public static String readString(String path, String charset) {
        try (InputStream in = new FileInputStream(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
            return new String(out.toByteArray(), Charset.forName(charset));
        } catch (Exception e) {
            return "";
        }
    }

    /** Appends one time-stamped line to the error log. */
    public static synchronized void writeErrorLog(String msg) {
        // The method is synchronized on the class, so lines from concurrent callers are appended
        // one after another and do not interleave.
        File file = new File(FoxApp.getInstance().getExternalCacheDir() + "/Error_Log.text");
        String line = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()) + " " + msg + "\n";
        // Append mode keeps the earlier entries. A failed write is ignored, so logging never
        // throws to the caller.
        try (OutputStream out = new FileOutputStream(file, true)) {
            out.write(line.getBytes("utf-8"));
        } catch (Exception ignored) {
        }
    }

    /** Downloads url into externalCacheDir/relPath (blocking: call from a worker thread). */
    public static boolean saveFileFromUri(Context context, String url, String relPath) {
        File file = new File(context.getExternalCacheDir(), relPath);
        // Creates the folders named in relPath first; for example, "fw/a.bin" creates the fw
        // folder.
        file.getParentFile().mkdirs();
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            // Returns before the output file is opened, so a non-2xx reply or a missing body
            // creates no file.
            if (!response.isSuccessful() || response.body() == null) return false;
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
            }
            return true;
        } catch (Exception e) {
            // Removes a partly written file, so a failed download leaves no truncated copy behind.
            file.delete();
            return false;
        }
    }

    /** The path of fileName in the app's external files folder. */
    public static String createExternalFilesDir(Context context, String fileName) {
        File dir = context.getExternalFilesDir(null);
        // Only makes sure the folder exists. The file itself is not created; only its path is
        // returned.
        dir.mkdirs();
        return new File(dir, fileName).getPath();
    }

    /** Deletes a file, or a folder with everything in it. */
    public static boolean delete(String path) {
        return delete(new File(path));
    }

    private static boolean delete(File file) {
        // listFiles returns null for a plain file or an unreadable folder, which ends the
        // recursion. Children go first because File.delete fails on a folder that is not empty.
        // The result reflects only the top-level delete.
        File[] children = file.listFiles();
        if (children != null) for (File child : children) delete(child);
        return file.delete();
    }
}
