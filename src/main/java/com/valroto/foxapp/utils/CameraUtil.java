/*
 * A single shared instance starts the camera, the video recorder or the image picker through a
 * ResultFragment that has no view of its own and is added to the calling activity. The result
 * therefore comes back to that fragment's onActivityResult instead of the activity's. The fragment
 * passes it to deliver, which writes a copy into the cache folder and calls the listener stored on
 * the shared instance. Because there is one instance with one listener field, whichever listener
 * was set last receives every result, whichever screen asked for it.
 */
package com.valroto.foxapp.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Takes a photo or a video, or picks an image, for the calling screen. The result is collected
 * by a small fragment of its own, copied into the cache folder and handed to the listener as a
 * file path with its MIME type.
 */
public class CameraUtil {
    /**
     * ResultFragment calls deliver through this field, so the result reaches the same object whose
     * listener was set.
     */
    private static final CameraUtil INSTANCE = new CameraUtil();
    /**
     * start looks the fragment up by this tag, so repeated calls on one activity reuse one
     * fragment instead of adding another each time.
     */
    private static final String TAG = "CameraUtilResult";
    /**
     * The request code comes back unchanged in onActivityResult. deliver uses REQ_PHOTO to choose
     * the thumbnail path and REQ_VIDEO to choose the fallback MIME type.
     */
    static final int REQ_PHOTO = 101, REQ_GALLERY = 102, REQ_VIDEO = 103;
    /**
     * Only one listener is held, and setting a new one replaces the previous one.
     */
    private MediaResultListener listener;

    public interface MediaResultListener {
        void mediaResult(String path, String type);
    }

    public static CameraUtil getInstance() {
        return INSTANCE;
    }

    public void setMediaResultListener(MediaResultListener listener) {
        this.listener = listener;
    }

    public void photo(Activity activity) {
        start(activity, new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQ_PHOTO);
    }

    public void gally(Activity activity) {
        start(activity, new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQ_GALLERY);
    }

    public void video(Activity activity) {
        start(activity, new Intent(MediaStore.ACTION_VIDEO_CAPTURE), REQ_VIDEO);
    }

    private void start(Activity activity, Intent intent, int requestCode) {
        // The cast needs a FragmentActivity, such as an AppCompatActivity; a plain Activity throws
        // ClassCastException here.
        FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
        ResultFragment fragment = (ResultFragment) fm.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new ResultFragment();
            // commitNow attaches the fragment before the next line runs, so it can start an
            // activity straight away.
            fm.beginTransaction().add(fragment, TAG).commitNow();
        }
        // Starting from the fragment routes the result to ResultFragment.onActivityResult.
        fragment.startActivityForResult(intent, requestCode);
    }

    void deliver(Activity activity, int requestCode, Intent data) throws Exception {
        // Uses the external cache when there is one, and falls back to the internal cache when
        // getExternalCacheDir returns null.
        File dir = activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir();
        long now = System.currentTimeMillis();
        // A capture intent given no output URI returns no data URI, only a small Bitmap in the
        // "data" extra. That bitmap is saved as a JPEG at quality 90.
        if (requestCode == REQ_PHOTO && data.getData() == null) {
            Bitmap bitmap = (Bitmap) data.getExtras().get("data");
            File file = new File(dir, "photo_" + now + ".jpg");
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            if (listener != null) listener.mediaResult(file.getPath(), "image/jpeg");
            return;
        }
        Uri uri = data.getData();
        String type = activity.getContentResolver().getType(uri);
        // The content resolver may not know the type. The fallback then comes from the request
        // code: video/mp4 for a video and image/jpeg otherwise.
        if (type == null) type = requestCode == REQ_VIDEO ? "video/mp4" : "image/jpeg";
        // The extension is the MIME subtype, so "image/png" gives "media_<now>.png" and
        // "video/mp4" gives "media_<now>.mp4".
        File file = new File(dir, "media_" + now + "." + type.substring(type.indexOf('/') + 1));
        // Copies in 8 KB chunks until read returns 0 or -1; both streams are closed before the
        // listener is called.
        try (InputStream in = activity.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        }
        if (listener != null) listener.mediaResult(file.getPath(), type);
    }

    public static class ResultFragment extends Fragment {
        @Override
        public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // A cancelled result, or one with no intent, is dropped without calling the listener.
            if (resultCode != Activity.RESULT_OK || data == null) return;
            try {
                INSTANCE.deliver(requireActivity(), requestCode, data);
            } catch (Exception e) {
                // Any failure in deliver, such as a missing extra or an unreadable URI, becomes a
                // toast. ToastUtils.show ignores a null or empty message, so an exception without
                // a message shows nothing.
                ToastUtils.show(e.getMessage());
            }
        }
    }
}
