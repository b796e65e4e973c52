package com.valroto.foxapp.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.NumberPicker;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.tabs.TabLayout;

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
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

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
    static final String HELP = "screen | type ID TEXT | click ID|TEXT | row N [LIST_ID] | clickrow N ID | typerow N ID TEXT"
            + " | dialog positive|negative|neutral|N | wheel ID N | wheel N VALUE | date Y M D | seek ID N | ime ID | refresh ID | scroll ID | tab ID N"
            + " | back | wait [MS] | qr CODE | map | mapclick LAT LNG [ADDRESS|CITY|COUNTRYCODE|COUNTRY] | answer [FILE|deny]"
            + " | compass AZIMUTH TILT [ROLL] | page [ID] | fault SN CODE TEXT | clearfault SN | update VERSION [mandatory] | log | shot FILE.png"
            + " | start CLASS [key=v key:b=true key:i=1 key:s[]=a,b key:l=a;b key:t=a,b;c,d bleDevice=MAC] | help | quit"
            + "\n(only the top screen's dialogs and pop-ups show; a modal dialog covers the screen's views; back closes a pop-up first)";

    /** A screen on the host's stack, with the request code it was started for (-1: none). */
    public static final class Screen {
        public final ActivityController<? extends Activity> controller;
        final Intent intent;
        final int requestCode;
        boolean resumed = true;

        Screen(ActivityController<? extends Activity> c, Intent i, int r) { controller = c; intent = i; requestCode = r; }
    }

    public final List<Screen> stack = new ArrayList<>();
    private static AppHost current;       // the host whose top screen owns the windows shown

    {
        current = this;
        // ButterKnife's click guard is static; a run that ended mid-guard must not block the next one
        try {
            java.lang.reflect.Field f = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            f.setAccessible(true);
            f.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
    private int toastsSeen;
    private standin.maps.MapStandIn map;   // the map handed to a map screen; its markers are printed while that screen is on top
    private Activity mapScreen;
    private boolean radio;                 // the host's devices are in range: the phone joins the access points the app enables
    private Intent systemRequest;          // the last request the app sent outside itself (camera, gallery), for "answer"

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
        radio = true;
        SensorManager sensors = (SensorManager) app().getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD));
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
            case "click": click(line.substring(6).trim()); break;
            case "row": row(Integer.parseInt(w[1]), w.length > 2 ? w[2] : null); break;
            case "clickrow": inRow(Integer.parseInt(w[1]), w[2]).performClick(); break;
            case "typerow": w = line.split("\\s+", 4); ((TextView) inRow(Integer.parseInt(w[1]), w[2])).setText(w.length > 3 ? w[3] : ""); return false;
            case "dialog": dialogButton(w[1]); break;
            case "wheel": wheel(w[1], Integer.parseInt(w[2])); break;
            case "date": w = line.split("\\s+"); date(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3])); break;
            case "seek": seek(w[1], Integer.parseInt(w[2])); break;
            case "ime": { TextView t = (TextView) reach(w[1]); int a = t.getImeOptions() & EditorInfo.IME_MASK_ACTION; t.onEditorAction(a == 0 ? EditorInfo.IME_ACTION_DONE : a); break; }
            case "refresh": refresh(w[1]); break;
            case "scroll": { View v = reach(w[1]); v.requestRectangleOnScreen(new android.graphics.Rect(0, 0, v.getWidth(), v.getHeight()), true); break; }
            case "tab": ((TabLayout) reach(w[1])).getTabAt(Integer.parseInt(w[2])).select(); break;
            case "answer": answer(w.length > 1 ? w[1] : null); break;
            case "compass": w = line.split("\\s+"); compass(Float.parseFloat(w[1]), Float.parseFloat(w[2]), w.length > 3 ? Float.parseFloat(w[3]) : 0); break;
            case "page": page(w.length > 1 ? w[1] : null); break;
            case "fault": w = line.split("\\s+", 4); CloudServer.reportChargerFault(w[1], w[2], w.length > 3 ? w[3] : ""); break;
            case "clearfault": CloudServer.clearChargerFault(w[1]); break;
            case "update": CloudServer.setLatestVersion(w[1], w.length > 2 && w[2].equals("mandatory")); break;
            case "log": { List<org.robolectric.shadows.ShadowLog.LogItem> l = org.robolectric.shadows.ShadowLog.getLogs();
                for (int i = logShown; i < l.size(); i++) System.out.println(l.get(i).tag + ": " + l.get(i).msg);
                logShown = l.size(); return false; }
            case "back": back(); break;
            case "wait": { long ms = w.length > 1 ? Long.parseLong(w[1]) : 1000, end = System.currentTimeMillis() + ms; // as much real time, for other threads
                settle(ms); Thread.sleep(Math.max(0, end - System.currentTimeMillis())); settle(0); return true; }
            case "qr": standin.camera.QrCamera.show(w[1]); break;
            case "map": map = new standin.maps.MapStandIn(); mapScreen = top(); ((com.google.android.gms.maps.OnMapReadyCallback) top()).onMapReady(map.map); break;
            case "mapclick": geocode(w = line.split("\\s+", 4)); ((com.google.android.gms.maps.GoogleMap.OnMapClickListener) top()).onMapClick(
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
            System.out.println("(the app asks the system for: " + intent + "; answer [FILE|deny])");
            if (Intent.ACTION_VIEW.equals(intent.getAction()) && intent.getData() != null) System.out.println("-- address: " + intent.getDataString());
            systemRequest = intent;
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

    private int forwarded = -1;
    private int logShown;

    /** Closes finished screens (handing results down) and opens the screens the app started. */
    public void follow() throws ClassNotFoundException {
        for (int i = stack.size() - 1; i >= 0; i--) {
            Screen s = stack.get(i);
            if (!s.controller.get().isFinishing()) continue;
            stack.remove(i);
            ShadowActivity shadow = shadowOf(s.controller.get());
            close(s);
            ShadowActivity.IntentForResult started = shadowOf(app()).peekNextStartedActivityForResult();
            if (started != null && (started.intent.getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0) {
                forwarded = s.requestCode;   // the screen it started answers in its place
            } else if (s.requestCode >= 0 && i > 0 && i == stack.size() && (s.intent.getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0) {
                shadowOf(stack.get(i - 1).controller.get()).internalCallDispatchActivityResult(null, s.requestCode, shadow.getResultCode(), shadow.getResultIntent());
            } else if (s.requestCode >= 0 && i > 0 && i == stack.size()) {
                shadowOf(stack.get(i - 1).controller.get()).receiveResult(s.intent, shadow.getResultCode(), shadow.getResultIntent());
            }
        }
        // Robolectric logs each started screen in two queues; the host follows one (the other keeps what it followed).
        for (ShadowActivity.IntentForResult next; (next = shadowOf(app()).getNextStartedActivityForResult()) != null; ) {
            launch(next.intent, (next.intent.getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0 ? forwarded : next.requestCode);
        }
        Screen t = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (t != null && !t.resumed) t.resumed = t.controller.resume() != null;
    }

    /** Lets ms of app time pass: the main looper runs, background work (the network) gets real time. */
    public void settle(long ms) throws Exception {
        for (long t = 0; t <= ms; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (radio) com.valroto.foxapp.ui.activity.localnetwork.LocalDevices.joinEnabled();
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

    /** The dialog on top, if one of the top screen is showing. */
    public static Dialog openDialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) if (shown.get(i).isShowing() && onTop(shown.get(i).getContext())) return shown.get(i);
        return null;
    }

    /** Whether a window of this context belongs to the screen on top (a window of no screen always shows). */
    private static boolean onTop(Context c) {
        while (c instanceof android.content.ContextWrapper && !(c instanceof Activity)) c = ((android.content.ContextWrapper) c).getBaseContext();
        return !(c instanceof Activity) || current == null || current.top() == null || c == current.top();
    }

    /** The pop-up window on top (PopupWindow, ListPopupWindow, PopupMenu), if one is showing. */
    public static View openPopup() {
        List<View> views = android.view.WindowManagerGlobal.getInstance().getWindowViews();
        for (int i = views.size() - 1; i >= 0; i--) {
            if (views.get(i).getClass().getName().endsWith("PopupDecorView") && views.get(i).isShown() && onTop(views.get(i).getContext())) return views.get(i);
        }
        return null;
    }

    /** What the user sees, the top first: the open pop-up, the open dialog, the current screen. */
    public List<View> windows() {
        List<View> w = new ArrayList<>();
        if (openPopup() != null) w.add(openPopup());
        if (openDialog() != null) w.add(openDialog().getWindow().getDecorView());
        if (top() != null) w.add(top().getWindow().getDecorView());
        return w;
    }

    /**
     * The view with this id name (or, for a name that is no id, the text view showing it): the one
     * shown in the top window first (a pop-up, a dialog, the screen), else any with that id.
     */
    public View find(String name) {
        int id = app().getResources().getIdentifier(name, "id", app().getPackageName());
        for (View w : windows()) {
            View v = shown(w, id, name);
            if (v != null) return v;
        }
        if (id == 0) throw new IllegalArgumentException("no id or text " + name + " on the screen");
        for (View w : windows()) if (w.findViewById(id) != null) return w.findViewById(id);
        throw new IllegalArgumentException(name + " is not on the screen");
    }

    /** The view with this id (id 0: the text view with this text) whose parent chain is visible. */
    private static View shown(View v, int id, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (id != 0 ? v.getId() == id : v instanceof TextView && ((TextView) v).getText().toString().trim().equals(text)) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = shown(((ViewGroup) v).getChildAt(i), id, text);
            if (f != null) return f;
        }
        return null;
    }

    /** The view with this id name (as find), unless it is hidden or a showing modal dialog covers it: then the tap is refused. */
    public View reach(String name) {
        View v = find(name);
        if (!v.isShown()) throw new IllegalStateException(name + " is hidden: no finger reaches it");
        Dialog d = openDialog();
        if (d != null && v.getRootView() != d.getWindow().getDecorView() && v.getRootView() != openPopup()
                && (d.getWindow().getAttributes().flags & android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL) == 0) {
            throw new IllegalStateException(name + " is covered by the dialog " + d.getClass().getSimpleName() + " (back, dialog BUTTON or a view of it)");
        }
        return v;
    }

    public void type(String name, String text) {
        TextView t = (TextView) reach(name);
        // a keyboard types only what the field's input type takes (digits in a number field)
        CharSequence keyed = t.getKeyListener() instanceof android.text.InputFilter ? ((android.text.InputFilter) t.getKeyListener())
                .filter(text, 0, text.length(), new android.text.SpannedString(""), 0, 0) : null;
        t.setText(keyed != null ? keyed : text);
    }

    public void click(String name) {
        View v = reach(name);
        // a word that takes no taps hands the touch, as a finger's does, to the nearest view around it that takes them
        if (!(v instanceof CompoundButton))
            for (View p = v; !v.isClickable() && p.getParent() instanceof View; ) if ((p = (View) p.getParent()).isClickable()) v = p;
        if (!v.performClick() && !(v instanceof CompoundButton)) System.out.println("(" + name + " has no click handler)");
    }

    public String text(String name) { return ((TextView) find(name)).getText().toString(); }

    public void row(int n, String listName) throws Exception {
        View list = listName != null ? reach(listName) : firstList(windows().get(0));
        if (list instanceof RecyclerView) {
            if (rowView(list, n) == null) throw new IllegalArgumentException("no row " + n);
            rowView(list, n).performClick();
        } else if (list instanceof AdapterView) {
            AdapterView<?> lv = (AdapterView<?>) list;
            lv.performItemClick(lv.getChildAt(n - lv.getFirstVisiblePosition()), n, lv.getItemIdAtPosition(n));
        } else {
            throw new IllegalArgumentException("no list on the screen");
        }
    }

    /** The view of row N of a list (a RecyclerView is scrolled to it), or null. */
    private View rowView(View list, int n) throws Exception {
        if (list instanceof AdapterView) return ((AdapterView<?>) list).getChildAt(n - ((AdapterView<?>) list).getFirstVisiblePosition());
        RecyclerView rv = (RecyclerView) list;
        if (n >= rv.getAdapter().getItemCount()) return null;
        if (rv.findViewHolderForAdapterPosition(n) == null) {
            rv.scrollToPosition(n);
            settle(100);
        }
        return rv.findViewHolderForAdapterPosition(n) == null ? null : rv.findViewHolderForAdapterPosition(n).itemView;
    }

    /** The view with this id name inside row N of the first list of the top window that has one there. */
    public View inRow(int n, String name) throws Exception {
        int id = app().getResources().getIdentifier(name, "id", app().getPackageName());
        List<View> lists = new ArrayList<>();
        lists(windows().get(0), lists);
        for (View list : lists) {
            View row = rowView(list, n);
            View v = row == null ? null : shown(row, id, name);
            if (v != null) return v;
        }
        throw new IllegalArgumentException("no " + name + " in row " + n);
    }

    private static void lists(View v, List<View> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof RecyclerView || v instanceof AdapterView) out.add(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) lists(((ViewGroup) v).getChildAt(i), out);
    }

    /** A picker wheel: item N of the WheelView with this id name, or VALUE on the Nth number wheel (time and date pickers). */
    public void wheel(String which, int value) throws Exception {
        if (which.matches("\\d+")) {
            List<View> wheels = new ArrayList<>();
            numberPickers(windows().get(0), wheels);
            if (Integer.parseInt(which) >= wheels.size()) throw new IllegalStateException("no number wheel " + which + " is shown (a calendar: date Y M D)");
            NumberPicker p = (NumberPicker) wheels.get(Integer.parseInt(which));
            java.lang.reflect.Method set = NumberPicker.class.getDeclaredMethod("setValueInternal", int.class, boolean.class);
            set.setAccessible(true);
            set.invoke(p, value, true);   // as a fling does: the wheel's listener hears the change
            return;
        }
        ViewGroup rows = (ViewGroup) ((ViewGroup) find(which)).getChildAt(0);
        List<View> items = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) if (rows.getChildAt(i).hasOnClickListeners()) items.add(rows.getChildAt(i));
        items.get(value).performClick();
    }

    /** On the shown date picker (a calendar or wheels), picks this day (month 1-12), as taps on its year, month and day do. */
    public void date(int year, int month, int day) {
        List<View> found = new ArrayList<>();
        datePickers(windows().get(0), found);
        if (found.isEmpty()) throw new IllegalStateException("no date picker is shown");
        ((android.widget.DatePicker) found.get(0)).updateDate(year, month - 1, day);   // its listener (the dialog's title) hears it
    }

    private static void datePickers(View v, List<View> out) {
        if (v instanceof android.widget.DatePicker) out.add(v);
        else for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) datePickers(((ViewGroup) v).getChildAt(i), out);
    }

    private static void numberPickers(View v, List<View> out) {
        if (v instanceof NumberPicker) out.add(v);
        else for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) numberPickers(((ViewGroup) v).getChildAt(i), out);
    }

    /** Drags a seek bar to N, as a finger does: start, move, let go. */
    public void seek(String name, int n) {
        SeekBar bar = (SeekBar) reach(name);
        SeekBar.OnSeekBarChangeListener l = shadowOf(bar).getOnSeekBarChangeListener();
        if (l != null) l.onStartTrackingTouch(bar);
        bar.setProgress(n);
        if (l != null) l.onStopTrackingTouch(bar);
    }

    /** Pull-to-refresh: the swipe refresh layout shows its spinner and tells its listener. */
    public void refresh(String name) throws Exception {
        SwipeRefreshLayout layout = (SwipeRefreshLayout) reach(name);
        java.lang.reflect.Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        layout.setRefreshing(true);
        if (f.get(layout) != null) ((SwipeRefreshLayout.OnRefreshListener) f.get(layout)).onRefresh();
    }

    /**
     * The system's answer to the app's last request outside itself: a permission request is granted
     * ("answer deny": denied); else FILE is the picked or taken picture, or without FILE it is cancelled.
     */
    public void answer(String file) throws Exception {
        if (systemRequest == null) throw new IllegalStateException("the app has asked the system for nothing");
        Intent data = null;
        if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(systemRequest.getAction())) {
            String[] names = systemRequest.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
            int[] results = new int[names.length];
            if ("deny".equals(file)) java.util.Arrays.fill(results, android.content.pm.PackageManager.PERMISSION_DENIED);
            else shadowOf(app()).grantPermissions(names);
            data = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                    .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
            file = "";
        } else if (file != null) {
            android.net.Uri uri = android.net.Uri.fromFile(new java.io.File(file).getAbsoluteFile());
            shadowOf(app().getContentResolver()).registerInputStream(uri, new java.io.FileInputStream(file));
            data = new Intent().setData(uri);
        }
        shadowOf(top()).receiveResult(systemRequest, file != null ? Activity.RESULT_OK : Activity.RESULT_CANCELED, data);
        systemRequest = null;
    }

    /** Holds the phone at this pose (degrees): the accelerometer and magnetometer report what they would read. */
    public void compass(float azimuth, float tilt, float roll) {
        // Rows of the phone-to-world rotation Rz(-azimuth) Rx(tilt) Ry(roll): east, north and up in the phone's axes.
        // (a hundredth of a degree past the azimuth: the sensors' floats would read 169.999 for 170, which the app cuts to 169)
        double a = Math.toRadians(-azimuth - 0.01), b = Math.toRadians(tilt), c = Math.toRadians(roll);
        double[] north = {Math.sin(a) * Math.cos(c) + Math.cos(a) * Math.sin(b) * Math.sin(c), Math.cos(a) * Math.cos(b),
                Math.sin(a) * Math.sin(c) - Math.cos(a) * Math.sin(b) * Math.cos(c)};
        double[] up = {-Math.cos(b) * Math.sin(c), Math.sin(b), Math.cos(b) * Math.cos(c)};
        float[] g = new float[3], m = new float[3];
        for (int i = 0; i < 3; i++) {
            g[i] = (float) (9.81 * up[i]);
            m[i] = (float) (30 * north[i] - 40 * up[i]);   // a field of 30 uT north and 40 uT down
        }
        SensorManager sensors = (SensorManager) app().getSystemService(Context.SENSOR_SERVICE);
        Sensor acc = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), mag = sensors.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(acc, g).build(), acc);
        // the compass dialog takes one reading in 200 ms: the magnetometer reports after that, so the reading taken holds both
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(mag, m).build(), mag);
    }

    /** The pages of the shown WebViews (or the one named) finish loading; prints what the app then hands them. */
    public void page(String name) {
        List<View> pages = new ArrayList<>();
        if (name != null) pages.add(find(name));
        else for (View w : windows()) webViews(w, pages);
        for (View v : pages) {
            ShadowWebView web = shadowOf((WebView) v);
            String js = web.getLastEvaluatedJavascript(), url = web.getLastLoadedUrl();   // what was handed before (compared as objects)
            if (web.getWebViewClient() != null) web.getWebViewClient().onPageFinished((WebView) v, url);
            if (web.getLastEvaluatedJavascript() != null && web.getLastEvaluatedJavascript() != js) System.out.println("-- page script: " + web.getLastEvaluatedJavascript());
            if (web.getLastLoadedUrl() != null && web.getLastLoadedUrl() != url) System.out.println("-- page load: " + web.getLastLoadedUrl());
        }
        if (pages.isEmpty()) System.out.println("(no page on the screen)");
    }

    private static void webViews(View v, List<View> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof WebView) out.add(v);
        else for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) webViews(((ViewGroup) v).getChildAt(i), out);
    }

    /** "mapclick LAT LNG ADDRESS|CITY|COUNTRYCODE|COUNTRY": the platform geocoder of the map screen knows that address there. */
    private void geocode(String[] w) throws Exception {
        for (java.lang.reflect.Field f : top().getClass().getDeclaredFields()) {
            if (f.getType() != android.location.Geocoder.class) continue;
            f.setAccessible(true);
            List<android.location.Address> found = new ArrayList<>();
            if (w.length > 3) {
                String[] p = (w[3] + "|||").split("\\|", -1);
                android.location.Address a = new android.location.Address(java.util.Locale.getDefault());
                a.setLatitude(Double.parseDouble(w[1]));
                a.setLongitude(Double.parseDouble(w[2]));
                a.setAddressLine(0, p[0]);
                if (!p[1].isEmpty()) a.setLocality(p[1]);
                if (!p[2].isEmpty()) a.setCountryCode(p[2]);
                if (!p[3].isEmpty()) a.setCountryName(p[3]);
                found.add(a);
            }
            shadowOf((android.location.Geocoder) f.get(top())).setFromLocation(found);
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

    /** Back: closes the open pop-up, else the open dialog, else goes back on the current screen. */
    public void back() {
        View popup = openPopup();
        if (popup != null) {   // PopupDecorView is an inner class of its PopupWindow
            try {
                java.lang.reflect.Field owner = popup.getClass().getDeclaredField("this$0");
                owner.setAccessible(true);
                ((android.widget.PopupWindow) owner.get(popup)).dismiss();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            return;
        }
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
        if (openPopup() != null) {
            System.out.println("-- pop-up");
            dump(openPopup(), "  ");
        }
        for (int i = 0; map != null && mapScreen == a && i < map.markers.size(); i++)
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
        if (v instanceof WebView) text = "page " + shadowOf((WebView) v).getLastLoadedUrl();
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
        root.jumpDrawablesToCurrentState();   // a check's or tab's state animation drawn at its end, as the phone shows it a moment later
        root.draw(canvas);
        Dialog d = openDialog();
        if (d != null) {
            View dv = d.getWindow().getDecorView();
            android.view.WindowManager.LayoutParams lp = d.getWindow().getAttributes();
            layout(dv, lp.width > 0 ? Math.min(lp.width, w) : lp.width == ViewGroup.LayoutParams.MATCH_PARENT ? w : w * 9 / 10, 0);
            canvas.drawColor(0x66000000);
            int v = lp.gravity & android.view.Gravity.VERTICAL_GRAVITY_MASK;   // a bottom sheet sits at the bottom, a top one at the top
            canvas.translate((w - dv.getWidth()) / 2f, v == android.view.Gravity.BOTTOM ? root.getHeight() - dv.getHeight()
                    : v == android.view.Gravity.TOP ? 0 : (root.getHeight() - dv.getHeight()) / 2f);
            dv.jumpDrawablesToCurrentState();
            dv.draw(canvas);
        }
        View popup = openPopup();
        if (popup != null) {
            canvas.setMatrix(null);
            int[] at = new int[2];
            popup.getLocationOnScreen(at);   // kept on the screen, as the phone places it
            canvas.translate(Math.max(0, Math.min(at[0], w - popup.getWidth())), Math.max(0, Math.min(at[1], root.getHeight() - popup.getHeight())));
            popup.jumpDrawablesToCurrentState();
            popup.draw(canvas);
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

    /** "Class key=v key:b=true key:i=1 key:s[]=a,b key:l=a;b key:t=a,b;c,d": an Intent for a screen of the app. */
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
                case "l": intent.putStringArrayListExtra(key, new ArrayList<>(java.util.Arrays.asList(kv[1].split(";", -1)))); break;
                case "t": {   // a table Object[][]: rows split at ';', cells at ','
                    String[] rows = kv[1].split(";", -1);
                    Object[][] table = new Object[rows.length][];
                    for (int r = 0; r < rows.length; r++) table[r] = java.util.Arrays.asList(rows[r].split(",", -1)).toArray();
                    intent.putExtra(key, (java.io.Serializable) table);
                    break;
                }
                default:
                    if (key.equals("bleDevice")) {   // the BluetoothDevice of the stand-in in range with this address
                        standin.device.BleStandIn d = standin.device.Devices.byAddress(kv[1]);
                        if (d == null) throw new IllegalArgumentException("no device " + kv[1] + " in range");
                        intent.putExtra(key, com.valroto.foxapp.ui.activity.localnetwork.LocalDevices.device(d));
                    } else intent.putExtra(key, kv[1]);
            }
        }
        return intent;
    }
}
