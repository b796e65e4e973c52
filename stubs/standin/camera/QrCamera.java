// Stand-in for the phone camera aimed at a QR code (no camera here): it reports the text of the
// code put in front of it. The start and the tests put a code in front of it with show(..).
package standin.camera;

import android.os.Handler;
import android.os.Looper;

public final class QrCamera {

    public interface Listener {
        void onCode(String text);
    }

    private static String inView;
    private static Listener listener;

    private QrCamera() {
    }

    /** Puts a code in front of the camera; an open camera reads it at once. */
    public static synchronized void show(String text) {
        inView = text;
        deliver();
    }

    public static synchronized void open(Listener l) {
        listener = l;
        deliver();
    }

    public static synchronized void close(Listener l) {
        if (listener == l) listener = null;
    }

    /** A code is read once, on the main thread, by the camera's current user. */
    private static void deliver() {
        if (listener == null || inView == null) return;
        final Listener l = listener;
        final String text = inView;
        inView = null;
        new Handler(Looper.getMainLooper()).post(() -> l.onCode(text));
    }
}
