package com.valroto.foxapp.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valroto.foxapp.api.ApiManager;
import com.valroto.foxapp.stub.CloudServer;
import com.valroto.foxapp.ui.activity.LauncherActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Hosts the app inside Robolectric, outside the test suite: starts the cloud stand-in on 127.0.0.1,
 * points the app's server setting at it, opens LauncherActivity and then reads typed commands on
 * stdin (type "help"). It follows the screens the app starts and finishes. The tests drive the app
 * through the same methods.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {
    static final String HELP = "screen | type ID TEXT | click ID | row N [LIST_ID] | dialog positive|negative|neutral|N"
            + " | back | wait [MS] | qr CODE | map | mapclick LAT LNG | shot FILE.png | start CLASS [key=v key:b=true key:i=1 key:s[]=a,b] | help | quit";

    /** A screen on the host's stack, with the request code it was started for (-1: none). */
    public static final class Screen {
        public final ActivityController<? extends Activity> controller;
        final Intent intent;
        final int requestCode;
        boolean resumed = true;

        Screen(ActivityController<? extends Activity> c, Intent i, int r) { controller = c; intent = i; requestCode = r; }
    }

    public final List<Screen> stack = new ArrayList<>();
    private int toastsSeen;
    private standin.maps.MapStandIn map;   // the map handed to the current map screen; its markers are printed

    public static void main(String[] args) {
        System.exit(new JUnitCore().run(AppHost.class).wasSuccessful() ? 0 : 1);
    }

    /** Starts the cloud stand-in (once per JVM) and points the app at it. */
    public static void startServer() {
        CloudServer.start(0);
        ApiManager.setBaseUrl(CloudServer.baseUrl());
    }

    @Test
    public void host() throws Exception {
        startServer();
        com.valroto.foxapp.ui.activity.localnetwork.LocalDevices.demo();
        System.out.println("cloud stand-in at " + CloudServer.baseUrl() + "\ncommands: " + HELP);
        launch(new Intent(app(), LauncherActivity.class), -1);
        settle(1000);
        print();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        System.out.print("> ");
        System.out.flush();
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.equals("quit") || line.equals("exit")) break;
            try {
                if (!line.isEmpty() && command(line)) print();
            } catch (Throwable e) {
                System.out.println("error: " + e);
                settle(200);
            }
            System.out.print("> ");
            System.out.flush();
        }
        CloudServer.stop();
    }

    /** Runs one typed command; returns whether the screen should be printed after it. */
    boolean command(String line) throws Exception {
        String[] w = line.split("\\s+", 3);
        switch (w[0]) {
            case "screen": return true;
            case "help": System.out.println(HELP); return false;
            case "type": type(w[1], w.length > 2 ? w[2] : ""); return false;
            case "click": click(w[1]); break;
            case "row": row(Integer.parseInt(w[1]), w.length > 2 ? w[2] : null); break;
            case "dialog": dialogButton(w[1]); break;
            case "back": back(); break;
            case "wait": settle(w.length > 1 ? Long.parseLong(w[1]) : 1000); return true;
            case "qr": standin.camera.QrCamera.show(w[1]); break;
            case "map": map = new standin.maps.MapStandIn(); ((com.google.android.gms.maps.OnMapReadyCallback) top()).onMapReady(map.map); break;
            case "mapclick": ((com.google.android.gms.maps.GoogleMap.OnMapClickListener) top()).onMapClick(
                    new com.google.android.gms.maps.model.LatLng(Double.parseDouble(w[1]), Double.parseDouble(w[2]))); break;
            case "shot": screenshot(w[1]); System.out.println("saved " + w[1]); return false;
            case "start": launch(intent(line.substring(6).trim()), -1); break;
            default: System.out.println("unknown command; " + HELP); return false;
        }
        settle(1000);
        return true;
    }

    // ---- the screens ----

    public static Application app() { return RuntimeEnvironment.getApplication(); }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
    }

    /** Opens the screen an Intent names on top of the stack, as the system would. */
    public Activity launch(Intent intent, int requestCode) throws ClassNotFoundException {
        if (intent.getComponent() == null) {
            System.out.println("(the app asks the system for: " + intent + ")");
            return null;
        }
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            while (!stack.isEmpty()) close(stack.remove(stack.size() - 1));
        } else if (!stack.isEmpty()) {
            Screen below = stack.get(stack.size() - 1);
            if (below.resumed) below.controller.pause();
            below.resumed = false;
        }
        Screen s = new Screen(Robolectric.buildActivity(cls, intent), intent, requestCode);
        stack.add(s);
        try {
            s.controller.setup();
        } catch (RuntimeException e) {
            stack.remove(s);
            System.out.println("(" + cls.getSimpleName() + " did not open: " + e + (e.getCause() != null ? " / " + e.getCause() : "") + ")");
            return null;
        }
        return s.controller.get();
    }

    private void close(Screen s) {
        try {
            if (s.resumed) s.controller.pause();
            s.controller.stop().destroy();
        } catch (RuntimeException e) {
            System.out.println("(closing " + s.controller.get().getClass().getSimpleName() + ": " + e + ")");
        }
    }

    /** Closes finished screens (handing results down) and opens the screens the app started. */
    public void follow() throws ClassNotFoundException {
        for (int i = stack.size() - 1; i >= 0; i--) {
            Screen s = stack.get(i);
            if (!s.controller.get().isFinishing()) continue;
            stack.remove(i);
            ShadowActivity shadow = shadowOf(s.controller.get());
            close(s);
            if (s.requestCode >= 0 && i > 0 && i == stack.size()) {
                shadowOf(stack.get(i - 1).controller.get()).receiveResult(s.intent, shadow.getResultCode(), shadow.getResultIntent());
            }
        }
        while (true) {
            Intent plain = null;
            ShadowActivity.IntentForResult next = null;
            if (top() != null) next = shadowOf(top()).getNextStartedActivityForResult();
            else plain = shadowOf(app()).getNextStartedActivity();
            if (next == null && plain == null) break;
            launch(next != null ? next.intent : plain, next != null ? next.requestCode : -1);
        }
        Screen t = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (t != null && !t.resumed) t.resumed = t.controller.resume() != null;
    }

    /** Lets ms of app time pass: the main looper runs, background work (the network) gets real time. */
    public void settle(long ms) throws Exception {
        for (long t = 0; t <= ms; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            follow();
            Thread.sleep(10);
        }
    }

    /** Lets time pass until the condition holds, at most ms of app time; returns whether it holds. */
    public boolean until(BooleanSupplier done, long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;   // and at least as much real time, for answers from other threads
        for (long t = 0; (t <= ms || System.currentTimeMillis() < end) && !done.getAsBoolean(); t += 100) settle(100);
        return done.getAsBoolean();
    }

    // ---- views ----

    /** The dialog on top, if one is showing. */
    public static Dialog openDialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) if (shown.get(i).isShowing()) return shown.get(i);
        return null;
    }

    /** The view with this id name: in the open dialog first, then on the current screen. */
    public View find(String name) {
        int id = app().getResources().getIdentifier(name, "id", app().getPackageName());
        if (id == 0) throw new IllegalArgumentException("no id named " + name);
        Dialog d = openDialog();
        View v = d == null ? null : d.getWindow().getDecorView().findViewById(id);
        if (v == null && top() != null) v = top().getWindow().getDecorView().findViewById(id);
        if (v == null) throw new IllegalArgumentException(name + " is not on the screen");
        return v;
    }

    public void type(String name, String text) {
        ((TextView) find(name)).setText(text);
    }

    public void click(String name) {
        View v = find(name);
        if (!v.performClick() && !(v instanceof CompoundButton)) System.out.println("(" + name + " has no click handler)");
    }

    public String text(String name) { return ((TextView) find(name)).getText().toString(); }

    public void row(int n, String listName) throws Exception {
        View list = listName != null ? find(listName) : firstList(openDialog() != null
                ? openDialog().getWindow().getDecorView() : top().getWindow().getDecorView());
        if (list instanceof RecyclerView) {
            RecyclerView rv = (RecyclerView) list;
            if (rv.findViewHolderForAdapterPosition(n) == null) {
                rv.scrollToPosition(n);
                settle(100);
            }
            rv.findViewHolderForAdapterPosition(n).itemView.performClick();
        } else if (list instanceof AdapterView) {
            AdapterView<?> lv = (AdapterView<?>) list;
            lv.performItemClick(lv.getChildAt(n - lv.getFirstVisiblePosition()), n, lv.getItemIdAtPosition(n));
        } else {
            throw new IllegalArgumentException("no list on the screen");
        }
    }

    private static View firstList(View v) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof RecyclerView || v instanceof AdapterView) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = firstList(((ViewGroup) v).getChildAt(i));
                if (f != null) return f;
            }
        }
        return null;
    }

    /** Clicks a button of the open alert dialog, or its list item N. */
    public void dialogButton(String which) {
        Dialog d = openDialog();
        if (!(d instanceof AlertDialog) && !(d instanceof androidx.appcompat.app.AlertDialog)) {
            throw new IllegalStateException("no alert dialog is open (click its views by id)");
        }
        if (which.matches("\\d+")) {
            if (d instanceof AlertDialog) shadowOf((AlertDialog) d).clickOnItem(Integer.parseInt(which));
            else {
                AdapterView<?> lv = ((androidx.appcompat.app.AlertDialog) d).getListView();
                int n = Integer.parseInt(which);
                lv.performItemClick(lv.getChildAt(n), n, n);
            }
            return;
        }
        int b = which.startsWith("pos") ? DialogInterface.BUTTON_POSITIVE
                : which.startsWith("neg") ? DialogInterface.BUTTON_NEGATIVE : DialogInterface.BUTTON_NEUTRAL;
        View button = d instanceof AlertDialog ? ((AlertDialog) d).getButton(b) : ((androidx.appcompat.app.AlertDialog) d).getButton(b);
        button.performClick();
    }

    /** Back: closes the open dialog, else goes back on the current screen. */
    public void back() {
        Dialog d = openDialog();
        if (d != null) d.onBackPressed();
        else if (top() != null) top().onBackPressed();
    }

    // ---- output ----

    public void print() {
        Activity a = top();
        if (a == null) {
            System.out.println("== the app has closed (use start CLASS)");
            return;
        }
        System.out.println("== " + a.getClass().getSimpleName());
        dump(a.getWindow().getDecorView(), "  ");
        Dialog d = openDialog();
        if (d != null) {
            System.out.println("-- dialog " + d.getClass().getSimpleName());
            if (d instanceof AlertDialog) {
                ShadowAlertDialog s = shadowOf((AlertDialog) d);
                if (s.getTitle() != null && s.getTitle().length() > 0) System.out.println("  title: " + s.getTitle());
                if (s.getMessage() != null && s.getMessage().length() > 0) System.out.println("  message: " + s.getMessage());
                CharSequence[] items = ((AlertDialog) d).getListView() == null ? null : s.getItems();
                for (int i = 0; items != null && i < items.length; i++) System.out.println("  item " + i + ": " + items[i]);
            }
            dump(d.getWindow().getDecorView(), "  ");
        }
        for (int i = 0; map != null && i < map.markers.size(); i++)
            System.out.println("-- map marker " + i + ": " + map.markers.get(i).getTitle() + " at " + map.markers.get(i).getPosition());
        if (ShadowToast.shownToastCount() != toastsSeen) {
            toastsSeen = ShadowToast.shownToastCount();
            System.out.println("-- toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    /** Each visible view with an id name or a text: "name (Type): text". */
    private void dump(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) return;
        String name = null;
        if (v.getId() != View.NO_ID && v.getId() >>> 24 == 0x7f) {
            try { name = v.getResources().getResourceEntryName(v.getId()); } catch (RuntimeException ignored) { }
        }
        String text = v instanceof TextView ? ((TextView) v).getText().toString() : null;
        if (v instanceof CompoundButton) text = (((CompoundButton) v).isChecked() ? "[x] " : "[ ] ") + text;
        if (name != null || (text != null && !text.isEmpty())) {
            System.out.println(indent + (name != null ? name : "-") + " (" + v.getClass().getSimpleName() + ")"
                    + (text != null ? ": " + text.replace('\n', ' ') : "") + (v.isEnabled() ? "" : " [disabled]"));
        }
        if (v instanceof RecyclerView || v instanceof AdapterView) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                System.out.println(indent + "  row " + i + ":");
                dump(g.getChildAt(i), indent + "    ");
            }
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), indent);
        }
    }

    /** Draws the current screen, and the open dialog over it, into a PNG file. */
    public void screenshot(String file) throws Exception {
        View root = top().getWindow().getDecorView();
        int w = layout(root, app().getResources().getDisplayMetrics().widthPixels, app().getResources().getDisplayMetrics().heightPixels);
        Bitmap bitmap = Bitmap.createBitmap(w, root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        Dialog d = openDialog();
        if (d != null) {
            View dv = d.getWindow().getDecorView();
            layout(dv, w * 9 / 10, 0);
            canvas.drawColor(0x66000000);
            canvas.translate((w - dv.getWidth()) / 2f, (root.getHeight() - dv.getHeight()) / 2f);
            dv.draw(canvas);
        }
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Lays out a view not laid out yet (h 0: its own height); returns its width. */
    private static int layout(View v, int w, int h) {
        if (v.getWidth() == 0 || v.getHeight() == 0) {
            v.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), h == 0
                    ? View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED) : View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
            v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        }
        return v.getWidth();
    }

    /** "Class key=v key:b=true key:i=1 key:s[]=a,b": an Intent for a screen of the app. */
    public static Intent intent(String spec) throws ClassNotFoundException {
        String[] w = spec.split("\\s+");
        String cls = w[0].contains(".") ? w[0] : "com.valroto.foxapp.ui.activity." + w[0];
        Intent intent = new Intent(app(), Class.forName(cls));
        for (int i = 1; i < w.length; i++) {
            String[] kv = w[i].split("=", 2);
            String key = kv[0].replaceAll(":.*", ""), type = kv[0].contains(":") ? kv[0].replaceAll(".*:", "") : "";
            switch (type) {
                case "b": intent.putExtra(key, Boolean.parseBoolean(kv[1])); break;
                case "i": intent.putExtra(key, Integer.parseInt(kv[1])); break;
                case "s[]": intent.putExtra(key, kv[1].split(",", -1)); break;
                default: intent.putExtra(key, kv[1]);
            }
        }
        return intent;
    }
}
