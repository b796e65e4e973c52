/*
 * Builds server data for the activity tests through synchronous calls on the app's own Retrofit
 * API, and drives views through Robolectric shadows. login comes first: it starts the server,
 * signs up and logs in a fresh account, saves the session in shared preferences and sets a fixed
 * profile. The other builders (plants, devices, reports, schedulers, tickets, charges) then call
 * api(). ok and done turn an empty or refused response into an AssertionError, so a failed set-up
 * stops the test at once. The remaining helpers reach private fields, popups, time pickers,
 * started intents and picker results.
 */
package com.valroto.foxapp.ui.activity;

import static com.valroto.foxapp.host.AppHost.app;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valroto.foxapp.api.ApiManager;
import com.valroto.foxapp.api.BaseResponse;
import com.valroto.foxapp.api.model.LoginModel;
import com.valroto.foxapp.api.model.TicketListInfoModel;
import com.valroto.foxapp.api.request.CreatePlantResquest;
import com.valroto.foxapp.api.request.OpinionRequest;
import com.valroto.foxapp.api.request.PlantDeviceListRequest;
import com.valroto.foxapp.api.request.ReportHistoryRequest;
import com.valroto.foxapp.api.request.SchedulerCreateRequest;
import com.valroto.foxapp.api.request.SignupRequest;
import com.valroto.foxapp.api.request.TicketListRequest;
import com.valroto.foxapp.host.AppHost;
import com.valroto.foxapp.utils.Md5Util;
import com.valroto.foxapp.utils.SharePrefUtil;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Test set-up for the ops screens: an account, its plant and devices, made through the app's own API calls. */
final class OpsFixture {
    /**
     * Every account login makes gets this password, hashed with Md5Util before it is sent.
     */
    static final String PSW = "Secret123";
    /**
     * Counter appended to user and plant names, so names made within the same nanoTime window
     * still differ.
     */
    private static int n;

    interface Check { boolean get() throws Exception; }

    /**
     * Client for every call after login; signup and login go through getApi instead.
     */
    static ApiManager.Api api() { return ApiManager.getInstance().getApiToken(); }

    /**
     * Any thrown Exception reads as false, so a check whose call fails counts as not yet true.
     */
    static boolean call(Check c) {
        try { return c.get(); } catch (Exception e) { return false; }
    }

    /**
     * Executes the call on the calling thread and returns its result; a null body or isSuccess
     * false fails with the server's message.
     */
    static <T> T ok(retrofit2.Call<? extends BaseResponse<T>> call) throws Exception {
        BaseResponse<T> b = call.execute().body();
        if (b == null || !b.isSuccess()) throw new AssertionError("server refused: " + (b == null ? "no body" : b.getMsg()));
        return b.getResult();
    }

    /**
     * Same check as ok, for calls whose result is not needed; the raw cast lets it take any Call.
     */
    static void done(retrofit2.Call<?> call) throws Exception {
        BaseResponse b = (BaseResponse) call.execute().body();
        if (b == null || !b.isSuccess()) throw new AssertionError("server refused: " + (b == null ? "no body" : b.getMsg()));
    }

    @SuppressWarnings("unchecked")
    static <T> T field(Object o, String name) {
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return (T) f.get(o);
            } catch (NoSuchFieldException ignored) {
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("no field " + name);
    }

    /** Signs up an account of this role and logs it in, as the login screen saves it. */
    static String login(String role) throws Exception {
        AppHost.startServer();
        // Joined as text, not added: role user, the last six digits of nanoTime 345678 and counter
        // 3 give user3456783.
        String user = role + System.nanoTime() % 1000000 + (++n);
        String md5 = Md5Util.parseStrToMd5L32(PSW);
        ApiManager.Api open = ApiManager.getInstance().getApi();
        BaseResponse signed = open.signup(new SignupRequest(new SignupRequest.accountInfoBean(role, user, md5, user + "@mail.example"),
                new SignupRequest.userInfoBean("", ""), new SignupRequest.installerInfoBean(user, "", "0123456"), null)).execute().body();
        if (signed == null || !signed.isSuccess()) throw new AssertionError("signup refused: " + (signed == null ? "" : signed.getMsg()));
        // The session is saved before the userInfo call below, which goes through api() rather
        // than the open client.
        LoginModel m = ok(open.login(user, md5));
        SharePrefUtil.saveObj(app(), "user", m);
        SharePrefUtil.saveString(app(), "user_name", user);
        com.valroto.foxapp.api.model.UserInfoModel me = ok(api().userInfo());
        me.setName("Ada " + user);
        me.setEmail(user + "@mail.example");
        me.setCountry("IT");
        me.setCountryCode("IT");
        me.setCountryName("Italy");
        me.setCity("Rome");
        done(api().updateUserInfo(me));
        return user;
    }

    static String plant(String dataloggerSn, String pileSn) throws Exception {
        // Numbered plant name and the first currency the server offers; the other detail values
        // are fixed.
        CreatePlantResquest.DetailsBean d = new CreatePlantResquest.DetailsBean("Plant " + (++n), 2, 1, 1, "Italy", "Rome",
                "Via Appia 1", "0.25", ok(api().PlantEarningsCurrency()).get(0), "6", "10", "00100", "IT");
        // A null datalogger serial gives a plant with no devices, and a null pile serial is sent
        // as an empty string; the new station id is returned.
        List<CreatePlantResquest.DevicesBean> devices = dataloggerSn == null ? Collections.emptyList()
                : Collections.singletonList(new CreatePlantResquest.DevicesBean(dataloggerSn));
        return ok(api().plantCreate(new CreatePlantResquest(d, new CreatePlantResquest.PositionBean("google", "41.9", "12.5", ""),
                devices, "", "Europe/Rome", "", "", pileSn == null ? "" : pileSn))).getStationID();
    }

    /** An end user with a plant and one inverter; answers {deviceID, deviceSN}. */
    static String[] loginWithDevice() throws Exception {
        login("user");
        String sn = "60BH" + System.nanoTime() % 100000000L;
        String station = plant(sn, null);
        // Takes the first device on page 1 (ten per page) of the new plant, which is the inverter
        // just added.
        com.valroto.foxapp.api.model.PlantDeviceListModel.DevicesBean dev = ok(api().plantDeviceList(
                new PlantDeviceListRequest(station, 1, 10, new PlantDeviceListRequest.ConditionBean(0, "")))).getDevices().get(0);
        return new String[]{dev.getDeviceID(), dev.getDeviceSN()};
    }

    /** An end user with an EV-charger plant; answers the charger's id (its plant's id, as the plant list passes it). */
    static String loginWithCharger() throws Exception {
        login("user");
        return plant(null, "EVC" + System.nanoTime() % 100000000L);
    }

    /** The first setting group that starts with an input row: {its row, the input's key}. */
    static Object[] inputGroup(String deviceId) throws Exception {
        // Only the first property of each group is looked at; for example, if group 0 starts with
        // item type 1 and group 1 with type 0, the answer is {1, that row's key}.
        List<com.valroto.foxapp.api.model.SetUiModel.ParametersBean> groups = ok(api().settingNewUI(deviceId)).getParameters();
        for (int i = 0; i < groups.size(); i++) {
            com.valroto.foxapp.api.model.SetUiModel.ParametersBean.PropertiesBean p = groups.get(i).getProperties().get(0);
            if (p.getItemType() == 0) return new Object[]{i, p.getKey()};
        }
        throw new AssertionError("no setting group starts with an input");
    }

    /** Generates a report and polls it to the end, as the remote-setup screen does. */
    static void report(String deviceId) throws Exception {
        done(api().reportGenerate(new ReportHistoryRequest(deviceId)));
        // Polls every 100 ms, at most 100 times (about ten seconds), and returns without failing
        // even if isIdDone never turns true.
        for (int i = 0; i < 100 && !ok(api().reportProgress(new ReportHistoryRequest(deviceId))).isIdDone(); i++) Thread.sleep(100);
    }

    static void template(String name) throws Exception {
        SchedulerCreateRequest r = new SchedulerCreateRequest();
        r.setTemplateType(2);
        r.setTemplateName(name);
        r.setContent("");
        done(api().schedulerCreate(r));
    }

    /** Switches the device's scheduler on with n one-hour periods. */
    static void schedule(String deviceSn, int n) throws Exception {
        List<com.valroto.foxapp.api.model.SchedulerPollcyBean> rows = new java.util.ArrayList<>();
        // Row i runs from hour i to hour i+1, so n 2 gives 0:00 to 1:00 and 1:00 to 2:00; the
        // parameter n hides the static counter, which stays unchanged.
        for (int i = 0; i < n; i++) rows.add(new com.valroto.foxapp.api.model.SchedulerPollcyBean(i, 0, i + 1, 0, "SelfUse", 10, 10, 0));
        done(api().schedulerEnable(new com.valroto.foxapp.api.request.SchedulerEnableRequest(deviceSn, rows)));
    }

    /** A personal template with two price periods, enabled on the device. */
    static void tariff(String deviceSn) throws Exception {
        template("Tariff");
        String id = null;
        // Finds the template's id by name; if several are named Tariff the last one listed wins,
        // and if none is, id stays null.
        for (com.valroto.foxapp.api.model.SchedulerListModel.SchedulerListBean t : ok(api().schedulerEditList("2")).getData())
            if ("Tariff".equals(t.getTemplateName())) id = t.getTemplateID();
        List<com.valroto.foxapp.api.model.SchedulerPriceBean> price = java.util.Arrays.asList(
                new com.valroto.foxapp.api.model.SchedulerPriceBean(0, 0, 7, 0, 0), new com.valroto.foxapp.api.model.SchedulerPriceBean(7, 0, 23, 0, 2));
        // Saved with no policy rows and only the price periods, then enabled on the device by
        // template id.
        done(api().schedulerSave(new com.valroto.foxapp.api.request.SchedulerSaveRequest(new java.util.ArrayList<>(), price, id)));
        done(api().schedulerEnable(new com.valroto.foxapp.api.request.SchedulerEnableRequest(id, deviceSn)));
    }

    static void ticket(String subject) throws Exception {
        OpinionRequest r = new OpinionRequest();
        r.setSubject(subject);
        r.setDescription(subject + ", please help.");
        done(api().createOpinion("android", r));
    }

    static List<TicketListInfoModel> tickets() throws Exception {
        TicketListRequest r = new TicketListRequest();
        r.setCurrentPage(1);
        r.setPageSize(50);
        r.setCondition(new TicketListRequest.Condition());
        return ok(api().ticketList(r)).getData();
    }

    /** Starts and stops a charge, so that the charger has a record. */
    static void chargeOnce(String pileId) throws Exception {
        done(api().pileModelSet(new com.valroto.foxapp.api.request.PileModelSetRequest("2", pileId)));
        done(api().pileOperateSet(new com.valroto.foxapp.api.request.PileOperateSetRequest(pileId, "start", "immediately")));
        done(api().pileOperateSet(new com.valroto.foxapp.api.request.PileOperateSetRequest(pileId, "stop", "immediately")));
    }

    /** Pulls the refresh as a finger would. */
    static void refresh(SwipeRefreshLayout layout) {
        // Calls the private listener directly, skipping the drag gesture and the spinner.
        SwipeRefreshLayout.OnRefreshListener l = field(layout, "mListener");
        l.onRefresh();
    }

    /** The list of the popup opened last (ListPopupWindow). */
    static View popupList() {
        // Takes the latest popup the Robolectric shadow recorded and returns the first ListView in
        // its content, or null if there is none.
        View root = shadowOf(app()).getLatestPopupWindow().getContentView();
        return find(root, ListView.class);
    }

    /**
     * Depth-first in child order; a matching view is returned before its children are searched.
     */
    private static View find(View v, Class<?> type) {
        if (type.isInstance(v)) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), type);
            if (f != null) return f;
        }
        return null;
    }

    /** The rows of a list, without a load-more footer. */
    static int rows(androidx.recyclerview.widget.RecyclerView rv) {
        // For a BaseQuickAdapter, getData counts data rows only, while getItemCount also counts
        // its header, footer and load-more rows; other adapters use getItemCount.
        return rv.getAdapter() instanceof com.chad.library.adapter.base.BaseQuickAdapter
                ? ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().size() : rv.getAdapter().getItemCount();
    }

    /** A click once the app's waiting dialog has closed, then the main looper runs on (ButterKnife takes one click per looper turn). */
    static void tap(AppHost h, String id) throws Exception {
        // The wait's result is ignored, so after 5000 the click goes ahead even if the progress
        // dialog is still open.
        h.until(() -> !(AppHost.openDialog() instanceof android.app.ProgressDialog), 5000);
        h.click(id);
        h.settle(100);
    }

    /** Sets the wheels of the open time picker in order and confirms it. */
    static void pick(AppHost h, int... values) throws Exception {
        // Needs an open dialog; wheels are collected in view-tree order and paired with values by
        // index, so values must not outnumber the wheels.
        android.app.Dialog d = AppHost.openDialog();
        java.util.List<View> wheels = new java.util.ArrayList<>();
        collect(d.getWindow().getDecorView(), android.widget.NumberPicker.class, wheels);
        for (int i = 0; i < values.length; i++) ((android.widget.NumberPicker) wheels.get(i)).setValue(values[i]);
        h.dialogButton("positive");
        h.settle(100);
    }

    private static void collect(View v, Class<?> type, java.util.List<View> out) {
        // Unlike find, keeps every match and does not search inside a matching view.
        if (type.isInstance(v)) out.add(v);
        else if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), type, out);
    }

    /** Waits in real time (background threads that sleep), letting the app run meanwhile. */
    static boolean realWait(AppHost h, BooleanSupplier done, long realMs) throws Exception {
        // Deadline in wall-clock time, not looper time; the check runs once more after the loop,
        // so success on the last turn still counts.
        long end = System.currentTimeMillis() + realMs;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) h.settle(100);
        return done.getAsBoolean();
    }

    /** The next Intent the activity hands to the system, without the host following it. */
    static Intent nextStarted(Activity a, long ms) throws Exception {
        // Peeks, so the intent stays queued until the final get; t counts 50 ms looper steps, each
        // also sleeping 10 ms of real time, and null comes back if nothing started.
        for (long t = 0; t < ms && shadowOf(a).peekNextStartedActivity() == null; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        return shadowOf(a).getNextStartedActivity();
    }

    /** Answers the picker the attachment menu opens: menu item `item`, then the system's result `data`. */
    static void attach(AppHost h, Activity a, int item, Uri data) throws Exception {
        // Permissions are granted first, so the attachment menu can go straight on to the picker.
        shadowOf(app()).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap(h, "ll_add_pic");
        ViewGroup items = (ViewGroup) h.find("lay_items");
        items.getChildAt(item).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = null;
        // Gives the picker up to 40 looper steps of 50 ms to be started for a result.
        for (int t = 0; t < 40 && pick == null; t++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            pick = shadowOf(a).getNextStartedActivityForResult();
        }
        if (pick == null) throw new AssertionError("no picker was opened");
        // Answers that request with RESULT_OK and an Intent carrying data as its URI.
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(data));
        h.settle(200);
    }
}
