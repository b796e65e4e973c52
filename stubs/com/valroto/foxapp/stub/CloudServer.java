/*
 * Stand-in for the vendor's cloud, the server that commands the inverters, chargers and batteries and
 * that cannot be had here. It answers every endpoint the app's ApiManager declares, over plain HTTP on
 * 127.0.0.1 (POST to base URL + method name, request objects as JSON body, scalars as query arguments,
 * the answer {errno, msg, result} with errno 0 = success), and the real-time power flow over a WebSocket
 * on the same port (path /c/v0/websocket). It keeps in memory what the app sends it (accounts, plants and
 * their devices, settings, schedules, templates, reports, tickets, chargers) and answers from that; live
 * values and histories are computed from a plant's PV size, battery, work mode, chargers and the time of
 * day. Codes it sends (as a mail or SMS gateway would) are printed. Seeds only where the app cannot
 * create the data: countries, currencies and time zones (from the JDK), notices, the newest app version,
 * an inverter's settings schema, question types, departments, protocol files (folder cloud.protocols,
 * default stubs/protocols/<series>/<name>.yml and common.yml).
 * In-process: CloudServer.start(port) (0 = a free port) returns the port, baseUrl() the address for
 * ApiManager.setBaseUrl, stop() ends it and forgets its state. Command line: CloudServer.main [port].
 */
package com.valroto.foxapp.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.net.InetAddress;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import okhttp3.HttpUrl;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Routes each POST by the last segment of its path to a Route registered in the constructor, wraps
 * the request in a Req, resolves its token header to an account and runs the handler while holding
 * this object's monitor, turning a thrown Err into the errno of the JSON envelope. Plants,
 * devices, chargers and the rest are Gson JsonObjects in maps keyed by ID or SN, linked to one
 * another through fields such as stationID and deviceID. Live values are not ticked by a clock:
 * live() catches a device's SoC and 5-minute log up to now, and pileState() runs a charger's timer
 * windows, each time they are read. For that reason settingSet, the scheduler switches and
 * pileMaxCurrent bring the elapsed time up to date before they change anything. FlowSocket pushes
 * frames from the shared daemon Timer, and page() answers plain GETs under the same lock.
 */
public final class CloudServer extends Dispatcher {
    /** errno values the app checks. */
    static final int OK = 0, TOKEN_EXPIRED = 41808, TOKEN_INVALID = 41809, BAD_LOGIN = 41807, PARAM = 40257,
            NOT_FOUND = 41930, DEVICE_REGISTERED = 41934, DELETE_CONFIRM = 41943,
            BAD_CODE = 41840, ACCOUNT_EXISTS = 41841, BAD_PASSWORD = 41845;

    /**
     * Nulls are kept when serializing, so a handler that returns null gives "result": null, and a
     * null value passed to o() still appears as a key with JSON null.
     */
    static final Gson G = new GsonBuilder().serializeNulls().create();
    /**
     * The one running server; start, stop, port, setLatestVersion and the charger fault methods
     * all act on it.
     */
    private static CloudServer instance;
    /**
     * Held in a static field so the level set in start() stays on this logger; WARNING drops
     * MockWebServer's lower-level records.
     */
    private static final java.util.logging.Logger QUIET = java.util.logging.Logger.getLogger(MockWebServer.class.getName());

    /**
     * Serves both the HTTP endpoints and the WebSocket upgrade on one port, with this object as
     * its dispatcher.
     */
    final MockWebServer http = new MockWebServer();
    final Random rnd = new Random();
    /**
     * A daemon timer, so it does not keep the JVM alive; every FlowSocket schedules its push task
     * here, and stop() cancels them all at once.
     */
    final Timer timer = new Timer("cloud-stand-in", true);

    // ---- the state the app has sent ----
    final Map<String, JsonObject> users = new LinkedHashMap<>();      // account name -> account
    /**
     * Filled by login; logout drops one token, resetPassword drops every token of the account, and
     * the logout of a cancelled account drops the rest.
     */
    final Map<String, String> tokens = new LinkedHashMap<>();         // token -> account name
    /**
     * sendCode overwrites the previous code of an account; resetPassword removes it once it has
     * matched, so a code works a single time.
     */
    final Map<String, String> codes = new LinkedHashMap<>();          // account -> verification code sent
    final Map<String, JsonObject> plants = new LinkedHashMap<>();     // stationID -> plant
    final Map<String, JsonObject> devices = new LinkedHashMap<>();    // deviceSN -> device
    final Map<String, JsonObject> settings = new LinkedHashMap<>();   // deviceID -> saved setting values
    final Map<String, JsonObject> templates = new LinkedHashMap<>();  // templateID -> scheduler template
    final Map<String, JsonObject> schedules = new LinkedHashMap<>();  // deviceSN -> {enable, templateID, pollcy}
    final Map<String, JsonObject> reports = new LinkedHashMap<>();    // reportID -> report
    final Map<String, JsonObject> tickets = new LinkedHashMap<>();    // ticket id -> ticket
    final Map<String, JsonObject> attachments = new LinkedHashMap<>(); // attachment id -> attachment
    final Map<String, JsonObject> piles = new LinkedHashMap<>();      // charger SN -> charger
    final Map<String, String> modules = new LinkedHashMap<>();        // deviceSN -> module version of a device no plant holds
    /**
     * Counter behind id(); the first id made starts with 1001.
     */
    int seq = 1000;

    /**
     * Returns the value that becomes "result" of the envelope (a JsonElement as it is, anything
     * else through Gson), or throws Err to answer with an errno.
     */
    interface Route { Object run(Req q) throws Err; }

    /**
     * The errno goes into the envelope and the exception message into its "msg"; no "result" is
     * sent with it.
     */
    static final class Err extends Exception {
        final int errno;
        Err(int errno, String msg) { super(msg); this.errno = errno; }
    }

    /** One request: the account it comes from, its positional query arguments and its JSON body. */
    final class Req {
        /**
         * The full request URL; a() reads its query parameters by name.
         */
        final HttpUrl url;
        /**
         * Holds a copy of each top-level field of the JSON body; it stays empty for a missing,
         * multipart, unparsable or non-object body, so handlers then see absent keys.
         */
        final JsonObject b = new JsonObject();
        /**
         * Kept for what the parsed form lacks: the raw token header (logout) and the body size
         * (attachmentUpload).
         */
        final RecordedRequest raw;
        /**
         * Set by dispatch under the lock before the handler runs; null when an open endpoint is
         * called without a known token.
         */
        JsonObject user;

        /**
         * Parses the body once at construction so every handler reads the same fields.
         */
        Req(RecordedRequest r) {
            raw = r;
            url = r.getRequestUrl();
            String ct = r.getHeader("Content-Type");
            if (r.getBodySize() > 0 && (ct == null || !ct.startsWith("multipart"))) try {
                // The body buffer is cloned before reading so the RecordedRequest's own body stays
                // unread; a parse failure falls into the catch below and leaves b empty.
                JsonElement e = JsonParser.parseString(r.getBody().clone().readUtf8());
                if (e.isJsonObject()) for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) b.add(x.getKey(), x.getValue());
            } catch (RuntimeException ignored) { }
        }

        /** A query argument, by the name ApiManager gives it. */
        String a(String name) { return url.queryParameter(name); }
        /**
         * A body field as text: numbers and booleans as their string form, objects and arrays as
         * their JSON text, absent or JSON null as null.
         */
        String s(String key) { return str(b, key); }
        /**
         * For required body fields: a missing or empty value fails with PARAM naming the key, e.g.
         * "Parameter error: templateName".
         */
        String need(String key) throws Err {
            String v = s(key);
            if (v == null || v.isEmpty()) throw new Err(PARAM, "Parameter error: " + key);
            return v;
        }
        /**
         * Null when no account is attached to the request.
         */
        String acct() { return user == null ? null : str(user, "account"); }
    }

    /**
     * Filled once by the *Routes() methods in the constructor and only read afterwards; dispatch
     * looks names up here exactly, case included.
     */
    final Map<String, Route> routes = new LinkedHashMap<>();
    /** Endpoints the app calls without a login. */
    final List<String> open = new ArrayList<>();

    // ---------------------------------------------------------------------------------------------
    // start and stop

    /** Starts the stand-in on 127.0.0.1 (port 0 = a free port) and returns its port; the WebSocket shares it. */
    public static synchronized int start(int port) {
        // A second start returns the running instance's port and ignores the port asked for.
        if (instance != null) return instance.http.getPort();
        QUIET.setLevel(java.util.logging.Level.WARNING);
        CloudServer s = new CloudServer();
        try {
            // The dispatcher is set before start so the first request already reaches this object.
            s.http.setDispatcher(s);
            s.http.start(InetAddress.getByName("127.0.0.1"), port);
        } catch (Exception e) {
            throw new IllegalStateException("cloud stand-in did not start", e);
        }
        // Published only after the server has started, so port() and baseUrl() never point at a
        // server that failed to bind.
        instance = s;
        // the currency list reads every JDK locale's symbols (1-2 s the first time): load them now, not while the plant form waits
        new Thread(() -> { for (Locale l : Locale.getAvailableLocales()) try { java.util.Currency.getInstance(l).getSymbol(l); } catch (RuntimeException ignored) { } }).start();
        // With port 0 this is the free port the system picked.
        return s.http.getPort();
    }

    /**
     * -1 while nothing runs, which makes baseUrl() give an address on port -1.
     */
    public static synchronized int port() { return instance == null ? -1 : instance.http.getPort(); }

    /** The base URL of the HTTP endpoints, for ApiManager.setBaseUrl. */
    public static String baseUrl() { return "http://127.0.0.1:" + port() + "/c/v0/"; }

    /**
     * Cancelling the timer ends every flow push; the maps go with the instance, so the next start
     * begins with no accounts or plants.
     */
    public static synchronized void stop() {
        if (instance == null) return;
        try {
            instance.timer.cancel();
            instance.http.shutdown();
        } catch (Exception ignored) { }
        instance = null;
    }

    public static void main(String[] args) throws Exception {
        // Defaults to 8080 on the command line, unlike start(0) which picks a free port.
        int p = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("cloud stand-in: " + baseUrl() + "  (WebSocket ws://127.0.0.1:" + p + "/c/v0/websocket)");
        // Waits on its own thread forever, so main keeps the process up while the server threads
        // answer.
        Thread.currentThread().join();
    }

    /** What a mail or SMS gateway would deliver: the stand-in prints it. */
    void mail(String to, String text) {
        // Verification codes and report links reach the tester only through this line on stdout.
        System.out.println("[cloud stand-in mail to " + to + "] " + text);
    }

    // ---------------------------------------------------------------------------------------------
    // dispatch

    @Override
    public MockResponse dispatch(RecordedRequest r) {
        // The endpoint name is the last path segment, so .../c/v0/login gives "login"; a path with
        // no segments gives "", which has no route.
        List<String> seg = r.getRequestUrl().pathSegments();
        String name = seg.isEmpty() ? "" : seg.get(seg.size() - 1);
        // Checked before the method test because a WebSocket handshake arrives as a GET.
        if ("websocket".equalsIgnoreCase(r.getHeader("Upgrade"))) return new MockResponse().withWebSocketUpgrade(new FlowSocket());
        // Every other GET is a page or file by address, never an endpoint.
        if ("GET".equals(r.getMethod())) return page(r);
        // The envelope every endpoint answers with: errno, msg and, on success only, result.
        JsonObject env = new JsonObject();
        try {
            Route h = routes.get(name);
            // An unknown name is answered inside the JSON envelope with HTTP 200, like every other
            // error.
            if (h == null) throw new Err(NOT_FOUND, "No such endpoint: " + name);
            Req q = new Req(r);
            Object res;
            // All handlers run holding this object's monitor, the same lock FlowSocket, page() and
            // the charger fault methods take, so the maps are touched by one thread at a time.
            synchronized (this) {
                q.user = userOf(r.getHeader("token"));
                String t = r.getHeader("token");
                // No token or an empty one gives TOKEN_INVALID, a token that maps to no account
                // (logged out, password reset) gives TOKEN_EXPIRED; open endpoints skip the check
                // but still get q.user when the token is known.
                if (q.user == null && !open.contains(name))
                    throw new Err(t == null || t.isEmpty() ? TOKEN_INVALID : TOKEN_EXPIRED, "Login expired, please log in again");
                res = h.run(q);
            }
            env.addProperty("errno", OK);
            env.addProperty("msg", "success");
            // A JsonElement result goes in as it is; a Map, List or String goes through Gson, and
            // null becomes JSON null.
            env.add("result", res instanceof JsonElement ? (JsonElement) res : G.toJsonTree(res));
        } catch (Err e) {
            env.addProperty("errno", e.errno);
            env.addProperty("msg", e.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            env.addProperty("errno", PARAM);
            env.addProperty("msg", "Server error: " + e);
        }
        // The HTTP status is always 200 here; the app reads success or failure only from errno.
        return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8").setBody(G.toJson(env));
    }

    /**
     * Null when the token is unknown or its account has since been removed.
     */
    JsonObject userOf(String token) {
        String a = token == null ? null : tokens.get(token);
        return a == null ? null : users.get(a);
    }

    // ---------------------------------------------------------------------------------------------
    // JSON helpers

    static JsonObject o(Object... kv) {
        // Takes alternating key and value; a trailing key without a value is dropped, so o("a", 1,
        // "b") gives {"a":1}; lists become arrays and null becomes JSON null.
        JsonObject j = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) j.add((String) kv[i], G.toJsonTree(kv[i + 1]));
        return j;
    }

    /**
     * JsonElements are added as they are, other items go through Gson.
     */
    static JsonArray arr(Iterable<?> items) {
        JsonArray a = new JsonArray();
        for (Object x : items) a.add(x instanceof JsonElement ? (JsonElement) x : G.toJsonTree(x));
        return a;
    }

    /**
     * Null for an absent key or JSON null; a primitive as its string (5 gives "5", true gives
     * "true"); an object or array as its JSON text.
     */
    static String str(JsonObject j, String key) {
        JsonElement e = j == null ? null : j.get(key);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /**
     * Falls back to def when the key is absent, empty or not a number, so "12.5" gives 12.5 but
     * true gives def.
     */
    static double num(JsonObject j, String key, double def) {
        try { String s = str(j, key); return s == null || s.isEmpty() ? def : Double.parseDouble(s); } catch (NumberFormatException e) { return def; }
    }

    /**
     * An absent key gives a new empty object that is not stored in j, so callers that fill it must
     * add it back (roleCode, release and writePlant do).
     */
    static JsonObject obj(JsonObject j, String key) {
        JsonElement e = j == null ? null : j.get(key);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    /**
     * Same as obj: an absent key gives a detached empty array; a present one is the stored array,
     * so adding to it changes j.
     */
    static JsonArray list(JsonObject j, String key) {
        JsonElement e = j == null ? null : j.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    /**
     * True for JSON true, "true", 1 and "1"; anything else, absent included, is false.
     */
    static boolean bool(JsonObject j, String key) { return "true".equals(str(j, key)) || "1".equals(str(j, key)); }

    /**
     * Sequence number and a random hex part, e.g. "1001-3fa2"; used for plants, templates,
     * reports, tickets and attachments alike.
     */
    String id() { return String.valueOf(++seq) + "-" + Integer.toHexString(rnd.nextInt(0xffff)); }

    /**
     * Formatted in the JVM's default zone, unlike now(Calendar), which uses the plant's zone.
     */
    static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()); }

    /** Now on the plant's clock (its time zone), as its charts count their hours. */
    static String now(Calendar c) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        f.setTimeZone(c.getTimeZone());
        return f.format(c.getTime());
    }

    /** A page of items, with the paging fields the list models carry. */
    static JsonObject page(List<JsonElement> all, int current, int size, String listKey) {
        // Size 0 or less becomes 10 and page 0 or less becomes 1; the start is clamped, so with 23
        // items page 3 of 10 gives items 20 to 22 and page 4 an empty list, while total is always
        // 23.
        if (size <= 0) size = 10;
        if (current <= 0) current = 1;
        int from = Math.min((current - 1) * size, all.size()), to = Math.min(from + size, all.size());
        return o("currentPage", current, "pageSize", size, "total", all.size(), listKey, arr(all.subList(from, to)));
    }

    // ---------------------------------------------------------------------------------------------
    // the real-time flow socket (on the HTTP port, path .../websocket)

    final class FlowSocket extends WebSocketListener {
        /**
         * The one push task of this socket; a new subscription message replaces it.
         */
        TimerTask push;

        /**
         * Each message is a subscription: it is checked, acknowledged, and then frames for the
         * named device are pushed until the socket goes away or another subscription replaces this
         * one.
         */
        @Override
        public void onMessage(final WebSocket c, String msg) {
            // Blank messages get no reply and leave the running push as it is.
            if (msg.trim().isEmpty()) return;
            JsonObject in;
            try {
                in = JsonParser.parseString(msg).getAsJsonObject();
            } catch (RuntimeException e) {
                // Also reached for valid JSON that is not an object, since getAsJsonObject throws
                // then.
                c.send(G.toJson(o("msgType", "response", "errno", PARAM, "msg", "Parameter error")));
                return;
            }
            final JsonObject p = obj(in, "parameters");
            synchronized (CloudServer.this) {
                // The token is checked under the server lock because the tokens map is changed by
                // handlers on other threads.
                if (userOf(str(in, "token")) == null) {
                    c.send(G.toJson(o("msgType", "response", "errno", TOKEN_EXPIRED, "msg", "Login expired, please log in again")));
                    return;
                }
            }
            c.send(G.toJson(o("msgType", "response", "errno", OK, "msg", "success")));
            // The interval in ms has a floor of 1000 and defaults to 5000, so "interval": 200
            // pushes every second.
            long every = Math.max(1000, (long) num(in, "interval", 5000));
            // Only one push runs per socket: a later subscription stops the earlier one before
            // scheduling its own.
            if (push != null) push.cancel();
            push = new TimerTask() {
                @Override public void run() {
                    JsonObject data;
                    try {
                        // flowData runs live(), which writes device state, so it needs the same
                        // lock as the handlers; a device that cannot be read gives a status 3
                        // frame instead.
                        synchronized (CloudServer.this) { data = flowData(str(p, "deviceID"), list(p, "chargersSN")); }
                    } catch (RuntimeException e) {
                        data = o("status", 3);
                    }
                    // send() returns false once the socket is closing or closed, and the task then
                    // cancels itself.
                    if (!c.send(G.toJson(o("msgType", "data", "errno", OK, "data", data)))) cancel();
                }
            };
            // The first frame follows the acknowledgement after 200 ms, then one every interval.
            timer.schedule(push, 200, every);
        }

        /**
         * Answers the peer's close with a normal close code after stopping the push.
         */
        @Override public void onClosing(WebSocket c, int code, String reason) { stopPush(); c.close(1000, null); }
        @Override public void onFailure(WebSocket c, Throwable t, Response r) { stopPush(); }
        void stopPush() { if (push != null) push.cancel(); }
    }

    // ---------------------------------------------------------------------------------------------
    // the endpoints, one handler each

    void on(String name, Route h) { routes.put(name, h); }

    /**
     * Also listed in open, so dispatch runs it without a valid token.
     */
    void pub(String name, Route h) { routes.put(name, h); open.add(name); }

    /**
     * Private so a server is only made through start(); every route is registered here before the
     * dispatcher can be called.
     */
    private CloudServer() {
        accountRoutes(); plantRoutes(); deviceRoutes(); schedulerRoutes(); reportRoutes(); ticketRoutes(); pileRoutes(); localRoutes();
    }

    /** Seed: the newest app version the store offers and whether an older app must update to it; the app's own
     * version by default, set by -Dcloud.latestVersion=X.Y.Z and -Dcloud.mandatoryUpdate=true or setLatestVersion. */
    String latestVersion = System.getProperty("cloud.latestVersion", "1.50.9");
    /**
     * False unless the system property is exactly "true" (case-insensitive).
     */
    boolean mandatoryUpdate = Boolean.getBoolean("cloud.mandatoryUpdate");

    /** Sets the newest app version of the running stand-in, and whether an older app must update. */
    public static synchronized void setLatestVersion(String version, boolean mandatory) {
        // Needs a running instance; later checkVersion calls compare against the new value.
        instance.latestVersion = version;
        instance.mandatoryUpdate = mandatory;
    }

    /**
     * The account name is tried exactly first, then every account's contact case-insensitively,
     * first match in insertion order.
     */
    JsonObject findUser(String nameOrContact) {
        if (nameOrContact == null) return null;
        JsonObject u = users.get(nameOrContact);
        if (u != null) return u;
        for (JsonObject x : users.values()) if (nameOrContact.equalsIgnoreCase(str(x, "contact"))) return x;
        return null;
    }

    /** The invitation code of an account for a role, made on first request. */
    String roleCode(JsonObject u, String role) {
        // The role's code is kept under "roleCodes" and made once: a random 100000..999999 in base
        // 36, upper-cased, plus the role's first letter as given, e.g. 123456 with role
        // "installer" gives "2N9Ci".
        JsonObject codes = obj(u, "roleCodes");
        if (!codes.has(role)) {
            codes.addProperty(role, Integer.toString(100000 + rnd.nextInt(900000), 36).toUpperCase() + role.charAt(0));
            // Needed because obj() returned a detached object when the account had no codes yet.
            u.add("roleCodes", codes);
        }
        return str(codes, role);
    }

    /**
     * Searches every account's codes case-insensitively; null or empty gives null.
     */
    JsonObject codeOwner(String code) {
        if (code == null || code.isEmpty()) return null;
        for (JsonObject u : users.values())
            for (Map.Entry<String, JsonElement> e : obj(u, "roleCodes").entrySet())
                if (code.equalsIgnoreCase(e.getValue().getAsString())) return u;
        return null;
    }

    /**
     * Compares part by part as numbers, a missing part counting as 0: "1.50.9" is below "1.50.10",
     * "1.5" below "1.50.9", and "1.50" equals "1.50.0"; an empty first version compares as 0.
     */
    static int cmpVersion(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length && !x[i].isEmpty() ? Integer.parseInt(x[i]) : 0, r = i < y.length ? Integer.parseInt(y[i]) : 0;
            if (p != r) return p < r ? -1 : 1;
        }
        return 0;
    }

    void accountRoutes() {
        pub("checkVersion", q -> {
            // Everything but digits and dots is stripped, so "1.50.9-beta" compares as "1.50.9"; a
            // missing version becomes "", which counts as older than any non-zero latest version.
            String v = q.a("version") == null ? "" : q.a("version").replaceAll("[^0-9.]", "");
            boolean old = cmpVersion(v, latestVersion) < 0;
            // An update is mandatory only when the app is also older than the latest version.
            return o("update", old, "mandatory", old && mandatoryUpdate, "uri", baseUrl() + "app/latest");
        });
        pub("notice", q -> {
            // seed: the vendor's notices; "all" lists every one, a category lists its own, and only
            // a notice of the asked category pops up
            String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            JsonArray all = arr(Arrays.asList(o("category", "news", "title", "Cloud stand-in",
                    "showTime", today, "content",
                    "This server is a local stand-in: it keeps what the app sends in memory until it stops."),
                    o("category", "notice", "title", "Service notice", "showTime", today, "content",
                    "Accounts, plants and devices live in this stand-in's memory only; they are gone when it stops.")));
            JsonArray shown = new JsonArray();
            // "all" shows every notice and a category its own; with no category given nothing
            // matches, so display is false.
            for (JsonElement n : all) if ("all".equals(q.a("category")) || str(n.getAsJsonObject(), "category").equals(q.a("category"))) shown.add(n);
            return o("display", shown.size() > 0, "notices", shown);
        });
        pub("login", q -> {
            // The user may give the account name or the contact; a cancelled account is refused
            // like a wrong password, and passwords are compared case-insensitively.
            JsonObject u = findUser(q.a("user"));
            if (u == null || u.has("cancelled") || !str(u, "password").equalsIgnoreCase(String.valueOf(q.a("password"))))
                throw new Err(BAD_LOGIN, "Incorrect account or password");
            // Each login makes a new token and keeps the earlier ones, so one account can hold
            // several sessions.
            String token = UUID.randomUUID().toString().replace("-", "");
            tokens.put(token, str(u, "account"));
            // access is 1 for an end user, 2 for an installer and 3 for any other type, as set at
            // signup.
            return o("token", token, "access", u.get("access").getAsInt(), "user", str(u, "account"));
        });
        pub("checkAccount", q -> {
            // The account is required, the contact is checked only when given; success returns a
            // null result.
            String acct = q.need("account"), contact = q.s("contact");
            if (users.containsKey(acct)) throw new Err(ACCOUNT_EXISTS, "The account already exists");
            if (contact != null && !contact.isEmpty() && findUser(contact) != null)
                throw new Err(ACCOUNT_EXISTS, "The phone number or e-mail is already used");
            return null;
        });
        pub("sendCode", q -> {
            JsonObject u = findUser(q.a("account"));
            if (u == null) throw new Err(NOT_FOUND, "The account does not exist");
            // Six digits with leading zeros, e.g. 4217 gives "004217"; a new request replaces the
            // previous code.
            String code = String.format("%06d", rnd.nextInt(1000000));
            codes.put(str(u, "account"), code);
            mail(str(u, "contact"), "Your verification code is " + code);
            return "The verification code has been sent to " + str(u, "contact");
        });
        pub("resetPassword", q -> {
            JsonObject u = findUser(q.a("account"));
            if (u == null) throw new Err(NOT_FOUND, "The account does not exist");
            String acct = str(u, "account");
            // The code must match exactly what sendCode stored for this account.
            if (q.a("code") == null || !q.a("code").equals(codes.get(acct))) throw new Err(BAD_CODE, "The verification code is wrong");
            if (q.a("password") == null || q.a("password").isEmpty()) throw new Err(PARAM, "Parameter error: password");
            codes.remove(acct);
            u.addProperty("password", q.a("password"));
            // Every session of the account ends, so all its devices must log in again with the new
            // password.
            tokens.values().removeIf(acct::equals);
            return null;
        });
        pub("signup", q -> {
            // Each sub-object is read as empty when absent, so a missing part shows up as missing
            // fields, not an exception.
            JsonObject ai = obj(q.b, "accountInfo"), ui = obj(q.b, "userInfo"), ii = obj(q.b, "installerInfo"), gi = obj(q.b, "agentInfo");
            String acct = str(ai, "user"), type = str(ai, "type"), contact = str(ai, "contact");
            if (acct == null || acct.isEmpty() || str(ai, "password") == null) throw new Err(PARAM, "Parameter error: accountInfo");
            if (users.containsKey(acct)) throw new Err(ACCOUNT_EXISTS, "The account already exists");
            // The invitation code comes from the part matching the type; every type other than
            // user or installer reads agentInfo.
            String link = "user".equals(type) ? str(ui, "agentCode") : "installer".equals(type) ? str(ii, "agentCode") : str(gi, "agentCode");
            JsonObject linked = codeOwner(link);
            String sn = str(ui, "sn");
            // A device SN must already be registered by a plant; it is checked before the
            // invitation code.
            if (sn != null && !sn.isEmpty() && !devices.containsKey(sn)) throw new Err(NOT_FOUND, "The device " + sn + " is not registered");
            if (linked == null && link != null && !link.isEmpty()) throw new Err(NOT_FOUND, "The invitation code does not exist");
            // a new installer's or agent's company detail fills the profile; a country given by name or code is kept with its code
            JsonObject det = obj(gi, "detail");
            String name = "installer".equals(type) ? str(ii, "name") : "agent".equals(type) ? str(det, "name") : null;
            // The agent's country may be an ISO code or an English name, case-insensitive: "italy"
            // or "IT" gives cc "IT"; an unmatched name leaves cc empty and keeps the text as
            // countryName.
            String country = str(det, "country") == null ? "" : str(det, "country"), cc = "";
            for (String c : Locale.getISOCountries())
                if (!country.isEmpty() && (c.equalsIgnoreCase(country) || new Locale("", c).getDisplayCountry(Locale.ENGLISH).equalsIgnoreCase(country))) cc = c;
            // A contact with '@' is the e-mail; otherwise it is the phone, and with no contact the
            // phone comes from the agent detail, then the installer part.
            boolean mail = contact != null && contact.contains("@");
            String phone = !mail && contact != null && !contact.isEmpty() ? contact : str(det, "phone") != null && !str(det, "phone").isEmpty() ? str(det, "phone") : str(ii, "phone");
            // name falls back to the account name, and access is 1 for "user", 2 for "installer"
            // and 3 for anything else.
            JsonObject u = o("account", acct, "password", str(ai, "password"), "contact", contact, "type", type,
                    "access", "user".equals(type) ? 1 : "installer".equals(type) ? 2 : 3, "linkCode", link,
                    "linkAccount", linked == null ? null : str(linked, "account"), "user", acct,
                    "name", name == null || name.isEmpty() ? acct : name, "email", mail ? contact : str(det, "email") == null ? "" : str(det, "email"),
                    "phone", phone == null ? "" : phone, "country", cc, "countryName", cc.isEmpty() ? country : new Locale("", cc).getDisplayCountry(Locale.ENGLISH), "city", "",
                    "address", str(det, "address") == null ? "" : str(det, "address"), "postcode", str(det, "postcode") == null ? "" : str(det, "postcode"), "agentDetail", det);
            // Signing up with a device SN makes the new account a member of that device's plant,
            // so sees() lets it see the plant.
            if (sn != null && !sn.isEmpty()) {
                JsonObject d = devices.get(sn);
                list(plants.get(str(d, "stationID")), "members").add(acct);
            }
            users.put(acct, u);
            return null;
        });
        // A missing role is used as the text "null", giving a code ending in 'n'.
        on("roleCode", q -> o("code", roleCode(q.user, String.valueOf(q.a("role")))));
        on("organizationLink", q -> {
            JsonObject owner = codeOwner(q.a("code"));
            // The caller's own code is refused, compared by object identity.
            if (owner == null || owner == q.user) throw new Err(NOT_FOUND, "The invitation code does not exist");
            q.user.addProperty("linkCode", q.a("code"));
            q.user.addProperty("linkAccount", str(owner, "account"));
            return null;
        });
        on("cancelAccount", q -> {
            // Same case-insensitive comparison as login; a missing password is compared as "null".
            if (!str(q.user, "password").equalsIgnoreCase(String.valueOf(q.s("password"))))
                throw new Err(BAD_PASSWORD, "The password is wrong");
            String acct = q.acct();
            // the session stays until the app's logout, which then forgets the account
            q.user.addProperty("cancelled", true);
            // The account loses every plant at once; login is refused from now on by the cancelled
            // flag.
            for (JsonObject p : plants.values()) list(p, "members").remove(new JsonPrimitive(acct));
            return null;
        });
        on("logout", q -> {
            // Only the token of this request is dropped; other sessions of a normal account stay
            // valid.
            tokens.remove(q.raw.getHeader("token"));
            // A cancelled account is removed together with all its remaining tokens.
            if (q.user.has("cancelled")) {
                users.remove(q.acct());
                tokens.values().removeIf(q.acct()::equals);
            }
            return null;
        });
        on("userInfo", q -> {
            JsonObject r = new JsonObject();
            // Keys the account does not have are sent as JSON null.
            for (String k : USER_INFO) r.add(k, q.user.get(k));
            return r;
        });
        on("updateUserInfo", q -> {
            // The account name "user" can never be changed here, and absent or null fields leave
            // the stored value.
            for (String k : USER_INFO) if (!"user".equals(k) && q.b.has(k) && !q.b.get(k).isJsonNull()) q.user.add(k, q.b.get(k));
            return null;
        });
        on("passwordCheck", q -> {
            if (!str(q.user, "password").equalsIgnoreCase(String.valueOf(q.s("password"))))
                throw new Err(BAD_PASSWORD, "The password is wrong");
            return null;
        });
    }

    /**
     * The fields userInfo returns and updateUserInfo may change, in that order.
     */
    static final String[] USER_INFO = {"user", "name", "email", "phone", "country", "countryName", "city", "address", "postcode"};

    // ---------------------------------------------------------------------------------------------
    // plants and their devices

    /** Whether an account may see a plant: a member of it, or up the installer/agent chain of one. */
    boolean sees(JsonObject u, JsonObject p) {
        // Each member is followed up its linkAccount chain for at most four accounts: with member
        // u1 linked to installer i1 linked to agent a1, all three see the plant; a null account or
        // plant sees nothing.
        String me = str(u, "account");
        for (JsonElement m : list(p, "members")) {
            String a = m.getAsString();
            for (int hop = 0; a != null && hop < 4; hop++) {
                if (a.equals(me)) return true;
                JsonObject x = users.get(a);
                a = x == null ? null : str(x, "linkAccount");
            }
        }
        return false;
    }

    /**
     * In plant creation order, since plants is a LinkedHashMap.
     */
    List<JsonObject> myPlants(Req q) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject p : plants.values()) if (sees(q.user, p)) r.add(p);
        return r;
    }

    JsonObject plant(Req q, String id) throws Err {
        // An unknown plant and one the account may not see give the same NOT_FOUND.
        JsonObject p = id == null ? null : plants.get(id);
        if (p == null || !sees(q.user, p)) throw new Err(NOT_FOUND, "The plant does not exist");
        return p;
    }

    /** A device by its SN or its ID, if the account may see it. */
    JsonObject device(Req q, String key) throws Err {
        // The key is tried as an SN first, then compared with every deviceID, the last match
        // winning.
        JsonObject d = key == null ? null : devices.get(key);
        if (d == null) for (JsonObject x : devices.values()) if (key != null && key.equals(str(x, "deviceID"))) d = x;
        // Visibility is skipped when no account is attached (an open endpoint); a device whose
        // plant is gone is not found.
        if (d == null || (q.user != null && !sees(q.user, plants.get(str(d, "stationID")))))
            throw new Err(NOT_FOUND, "The device does not exist");
        return d;
    }

    /** The plant that holds an SN (inverter, meter or charger), or null. */
    String holder(String sn) {
        // Inverters first, then chargers, then meters, which exist only as a plant's
        // electricmeterSN.
        if (devices.containsKey(sn)) return str(devices.get(sn), "stationID");
        if (piles.containsKey(sn)) return str(piles.get(sn), "stationID");
        for (JsonObject p : plants.values()) if (sn.equals(str(p, "electricmeterSN"))) return str(p, "stationID");
        return null;
    }

    /** Every SN a plant request names: dataloggers, micro-inverters of the panel layout, meter, charger. */
    static List<String> sns(JsonObject req) {
        // Order: dataloggers, layout SNs, meter, charger; entries without an SN, empty ones and
        // duplicates are dropped.
        List<JsonElement> l = new ArrayList<>();
        for (JsonElement e : list(req, "devices")) l.add(e.getAsJsonObject().get("sn"));
        for (JsonElement e : list(obj(req, "layoutByMini"), "arrange")) l.add(e.getAsJsonObject().get("sn"));
        l.add(req.get("electricmeterSN"));
        l.add(req.get("pileSN"));
        List<String> r = new ArrayList<>();
        for (JsonElement e : l) if (e != null && !e.isJsonNull() && !e.getAsString().isEmpty() && !r.contains(e.getAsString())) r.add(e.getAsString());
        return r;
    }

    /**
     * Looks for a member with access 1; a null plant has none.
     */
    boolean hasEndUser(JsonObject p) {
        for (JsonElement m : list(p, "members")) {
            JsonObject u = users.get(m.getAsString());
            if (u != null && u.get("access").getAsInt() == 1) return true;
        }
        return false;
    }

    /** Creates or updates a plant from a CreatePlantResquest; take = move SNs held by other plants. */
    JsonObject writePlant(Req q, String id, boolean take) throws Err {
        // The plant type in details decides below whether its inverters get a battery.
        JsonObject d = obj(q.b, "details");
        List<String> sns = sns(q.b);
        // Every SN is checked before anything changes, so a refused request leaves all plants as
        // they were.
        for (String sn : sns) {
            String h = holder(sn);
            if (h == null || h.equals(id)) continue;
            JsonObject other = plants.get(h);
            // A charger held by a plant with no end user may be claimed by an end user even
            // without take.
            boolean freePile = piles.containsKey(sn) && !hasEndUser(other) && q.user.get("access").getAsInt() == 1;
            if (!take && !freePile) throw new Err(DEVICE_REGISTERED, "The device " + sn + " is already registered in another plant");
        }
        // A null id means create: a new id is made and old stays null.
        boolean created = id == null;
        if (created) id = id();
        JsonObject old = plants.get(id);
        // The whole request body becomes the plant, so every field the app sent is stored and
        // handed back by plantGet.
        JsonObject p = q.b.deepCopy();
        obj(p, "details").addProperty("stationID", id);
        // an end user's plant comes with no name: it keeps the one it had, or is named after its first SN
        String name = str(obj(p, "details"), "name");
        // Only when there is something to name it after: an update keeps the old name, a new plant
        // takes its first SN, e.g. "H1A0001".
        if ((name == null || name.isEmpty()) && (old != null || !sns.isEmpty()))
            obj(p, "details").addProperty("name", old != null ? str(obj(old, "details"), "name") : sns.get(0));
        // Makes sure the stored plant carries a details object even when the request had none.
        p.add("details", obj(p, "details"));
        p.addProperty("stationID", id);
        // An update keeps the member list; a new plant has its creator as sole member.
        p.add("members", old != null ? list(old, "members") : arr(Collections.singletonList(q.acct())));
        p.addProperty("createdDate", old != null ? str(old, "createdDate") : now());
        // Kept across updates because since() starts the plant's history at this day's midnight.
        p.addProperty("created", old != null ? (long) num(old, "created", 0) : System.currentTimeMillis());
        plants.put(id, p);
        // the devices follow the request: new SNs join, SNs no longer named leave
        for (JsonObject x : new ArrayList<>(devices.values()))
            if (id.equals(str(x, "stationID")) && !sns.contains(str(x, "deviceSN"))) devices.remove(str(x, "deviceSN"));
        for (JsonObject x : new ArrayList<>(piles.values()))
            if (id.equals(str(x, "stationID")) && !sns.contains(str(x, "pileSN"))) piles.remove(str(x, "pileSN"));
        JsonArray out = new JsonArray();
        String meter = str(p, "electricmeterSN"), pile = str(p, "pileSN");
        for (String sn : sns) {
            String h = holder(sn);
            // An SN held elsewhere is taken out of that plant first; for an inverter this deletes
            // its record, so the moved inverter starts afresh with a new deviceID and SoC 50.
            if (h != null && !h.equals(id)) release(sn, plants.get(h));
            // The plant's charger SN becomes a charger record, keeping its state when it already
            // existed.
            if (sn.equals(pile)) {
                JsonObject c = piles.get(sn);
                if (c == null) piles.put(sn, c = newPile(sn));
                c.addProperty("stationID", id);
            } else if (!sn.equals(meter)) {
                JsonObject x = devices.get(sn);
                // A new inverter starts at 50 % SoC with its catch-up clock at now, so live() has
                // nothing to replay.
                if (x == null) devices.put(sn, x = o("deviceSN", sn, "moduleSN", sn, "deviceID", UUID.randomUUID().toString(),
                        "created", System.currentTimeMillis(), "soc", 50.0, "socAt", System.currentTimeMillis()));
                x.addProperty("stationID", id);
                // Recomputed on every write, so changing the plant type to 2 adds a battery to all
                // its inverters.
                x.addProperty("hasBattery", (int) num(d, "type", 1) == 2);
            }
            out.add(o("sn", sn, "deviceSN", sn));
        }
        return o("stationID", id, "devices", out);
    }

    /** Takes an SN out of the plant that held it. */
    void release(String sn, JsonObject p) {
        // Removes the SN from the device list and the meter and charger fields, and deletes an
        // inverter record; a charger record stays and keeps its stationID until re-assigned.
        if (p == null) return;
        JsonArray keep = new JsonArray();
        for (JsonElement e : list(p, "devices")) if (!sn.equals(str(e.getAsJsonObject(), "sn"))) keep.add(e);
        // Put back because list() may have handed out a detached array.
        p.add("devices", keep);
        if (sn.equals(str(p, "electricmeterSN"))) p.addProperty("electricmeterSN", "");
        if (sn.equals(str(p, "pileSN"))) p.addProperty("pileSN", "");
        devices.remove(sn);
    }

    /**
     * Inverters of a plant in insertion order; the first is treated as the master by deviceRow.
     */
    List<JsonObject> plantDevices(String id) { return ofPlant(devices, id); }

    List<JsonObject> plantPiles(String id) { return ofPlant(piles, id); }

    static List<JsonObject> ofPlant(Map<String, JsonObject> m, String id) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject x : m.values()) if (id.equals(str(x, "stationID"))) r.add(x);
        return r;
    }

    /** 1 = inverters only, 2 = a charger only, 3 = inverters and a charger. */
    int scope(JsonObject p) {
        String id = str(p, "stationID");
        // A plant with neither inverters nor chargers counts as 1.
        boolean inv = !plantDevices(id).isEmpty(), pile = !plantPiles(id).isEmpty();
        return pile ? (inv ? 3 : 2) : 1;
    }

    /** Plant status: 1 normal, 2 abnormal (a charger in fault), 3 offline (no device). */
    int plantStatus(JsonObject p) {
        String id = str(p, "stationID");
        // pileState is called for each charger, which also runs its timer up to now.
        for (JsonObject c : plantPiles(id)) if (pileState(c) == 5) return 2;
        return plantDevices(id).isEmpty() && plantPiles(id).isEmpty() ? 3 : 1;
    }

    void plantRoutes() {
        // Refuses SNs held by another plant.
        on("plantCreate", q -> writePlant(q, null, false));
        // Moves SNs held by another plant into the new one.
        on("plantCreateV1", q -> writePlant(q, null, true));
        // The plant id comes from details.stationID and must be visible before anything is
        // written; the answer is only the device list.
        on("plantUpdate", q -> {
            String id = str(obj(q.b, "details"), "stationID");
            plant(q, id);
            return list(writePlant(q, id, false), "devices");
        });
        on("plantGet", q -> {
            // A copy, so removing the bookkeeping keys leaves the stored plant intact.
            JsonObject p = plant(q, q.a("plantID")).deepCopy();
            for (String k : new String[]{"members", "created", "createdDate", "stationID"}) p.remove(k);
            return p;
        });
        on("plantDelet", q -> {
            // A plant that still has inverters or chargers is deleted only when keepData is true
            // or 1; otherwise the app gets DELETE_CONFIRM.
            JsonObject p = plant(q, q.s("stationID"));
            String id = str(p, "stationID");
            if (!bool(q.b, "keepData") && !(plantDevices(id).isEmpty() && plantPiles(id).isEmpty()))
                throw new Err(DELETE_CONFIRM, "The plant still has devices: delete it with its data?");
            // Inverter records go with their plant; the charger records are removed separately
            // below because release keeps them.
            for (String sn : sns(p)) release(sn, p);
            for (JsonObject c : plantPiles(id)) piles.remove(str(c, "pileSN"));
            plants.remove(id);
            return null;
        });
        on("plantList", q -> {
            JsonObject c = obj(q.b, "condition");
            // status 0 means any status; queryType 1 searches plant names, any other value
            // searches SNs.
            int status = (int) num(c, "status", 0), type = (int) num(c, "queryType", 1);
            String text = str(c, "queryText");
            List<JsonElement> rows = new ArrayList<>();
            for (JsonObject p : myPlants(q)) {
                int st = plantStatus(p);
                if (status != 0 && st != status) continue;
                if (text != null && !text.isEmpty() && !matches(p, type, text.toLowerCase())) continue;
                double[] e = plantEnergy(p);
                JsonObject d = obj(p, "details");
                // Only the first charger's state is shown for a plant with several.
                JsonObject pile = plantPiles(str(p, "stationID")).isEmpty() ? null : plantPiles(str(p, "stationID")).get(0);
                rows.add(o("stationID", str(p, "stationID"), "name", str(d, "name"), "generationToday", e[1], "power", e[0],
                        "createdDate", str(p, "createdDate"), "status", st, "deviceScope", scope(p),
                        "pileState", pile == null ? 0 : pileState(pile), "country", str(d, "country"), "type", d.get("type"),
                        "city", str(d, "city"), "address", str(d, "address"),
                        "position", o("x", str(obj(p, "position"), "latitude"), "y", str(obj(p, "position"), "longitude"))));
            }
            // pageSize defaults to 10.
            return page(rows, (int) num(q.b, "currentPage", 1), (int) num(q.b, "pageSize", 10), "plants");
        });
        on("plantStatusAll", q -> {
            // n[0] counts every plant and n[1..3] each status, indexed by plantStatus's 1 to 3.
            int[] n = new int[4];
            for (JsonObject p : myPlants(q)) { n[0]++; n[plantStatus(p)]++; }
            // Counts are sent as strings.
            return o("total", "" + n[0], "normal", "" + n[1], "abnormal", "" + n[2], "offline", "" + n[3]);
        });
        on("plantEarningsAll", q -> {
            double power = 0, cap = 0, today = 0, month = 0, total = 0;
            Map<String, double[]> money = new LinkedHashMap<>();
            for (JsonObject p : myPlants(q)) {
                double[] e = plantEnergy(p);
                power += e[0]; today += e[1]; month += e[2]; total += e[3];
                cap += num(obj(p, "details"), "systemCapacity", 0);
                double price = num(obj(p, "details"), "price", 0);
                String cur = str(obj(p, "details"), "currency");
                // A currency must have the "code(symbol)" form with brackets; other plants still
                // add to power and energy.
                if (cur == null || !cur.matches(".*\\(.*\\).*")) continue; // a plant without a currency earns nothing to show
                double[] m = money.computeIfAbsent(cur, k -> new double[2]);
                // Per currency: today's kWh times price, and all-time kWh times price; e.g. 10 kWh
                // at 0.25 gives 2.5.
                m[0] += e[1] * price; m[1] += e[3] * price;
            }
            JsonArray t = new JsonArray(), c = new JsonArray();
            for (Map.Entry<String, double[]> m : money.entrySet()) {
                t.add(o("currency", m.getKey(), "value", round(m.getValue()[0])));
                c.add(o("currency", m.getKey(), "value", round(m.getValue()[1])));
            }
            // Power and energies are rounded to two decimals; systemCapacity is sent as summed.
            return o("power", round(power), "systemCapacity", cap, "generation", o("today", round(today), "month", round(month),
                    "cumulate", round(total)), "earnings", o("today", t, "cumulate", c));
        });
        on("plantDroplist", q -> {
            JsonArray r = new JsonArray();
            for (JsonObject p : myPlants(q)) {
                JsonObject d = obj(p, "details");
                r.add(o("stationID", str(p, "stationID"), "plantName", str(d, "name"), "createdDate", str(p, "createdDate"),
                        "timeFlag", timeFlag(p), "country", str(d, "country"), "type", d.get("type"),
                        "deviceScope", scope(p)));
            }
            return o("plants", r);
        });
        on("PlantEarningDetail", q -> earningDetail(plant(q, q.a("plantID"))));
        // Each call runs live() for every inverter of the plant, so SoC and alarms are brought up
        // to now.
        on("plantFlowInfo", q -> flowInfo(plant(q, q.a("plantID"))));
        // Raw gives 5-minute kW points for one day, Report gives kWh per bucket of the asked
        // dimension.
        on("PlantListoryRaw", q -> history(plant(q, q.s("stationID")), null, q.b, false));
        // Micro variants answer the same history with data renamed miniData.
        on("PlantListoryMicroRaw", q -> micro(history(plant(q, q.s("stationID")), null, q.b, false)));
        on("PlantListoryReport", q -> history(plant(q, q.s("stationID")), null, q.b, true));
        on("PlantListoryMicroReport", q -> micro(history(plant(q, q.s("stationID")), null, q.b, true)));
        // Without stationID every visible plant is included.
        on("plantAlarmTodayDetail", q -> {
            JsonArray r = new JsonArray();
            for (JsonObject p : myPlants(q))
                if (q.s("stationID") == null || q.s("stationID").equals(str(p, "stationID"))) {
                for (JsonObject d : plantDevices(str(p, "stationID"))) { // today's alarms of its devices, raised up to now
                    // Run first so a Low SoC alarm raised by the catch-up is already in the list.
                    live(d);
                    // Only alarms whose time starts with today's server date; charger faults below
                    // are listed from every day.
                    for (JsonElement a : list(d, "alarms")) if (str(a.getAsJsonObject(), "time").startsWith(now().substring(0, 10))) r.add(a);
                }
                for (JsonObject c : plantPiles(str(p, "stationID")))
                    for (JsonElement f : list(c, "alarms")) r.add(f);
                }
            return o("data", r);
        });
        on("checkSnMicro", q -> {
            // Free means held by no plant or by the plant given as stationID.
            String sn = q.a("sn"), h = sn == null ? null : holder(sn);
            if (sn == null || sn.isEmpty()) throw new Err(PARAM, "The SN is empty");
            if (h != null && !h.equals(q.a("stationID"))) throw new Err(DEVICE_REGISTERED, "The device " + sn + " is already registered in another plant");
            return null;
        });
        on("pileCheck", q -> {
            String sn = q.s("sn");
            JsonObject c = sn == null ? null : piles.get(sn);
            // valid needs 8 to 20 letters or digits and no inverter with that SN; bound means its
            // plant has an end user.
            return o("valid", sn != null && sn.matches("[A-Za-z0-9]{8,20}") && !devices.containsKey(sn), "created", c != null,
                    "bound", c != null && hasEndUser(plants.get(str(c, "stationID"))));
        });
        on("pileUpdate", q -> {
            JsonObject p = plant(q, q.need("stationID")), d = obj(p, "details");
            // Only the fields sent are changed; timezone and agent are stored on the plant itself,
            // where cal() reads the timezone.
            for (String k : new String[]{"name", "countryCode", "city", "address", "postcode"}) if (q.s(k) != null) d.addProperty(k, q.s(k));
            for (String k : new String[]{"timezone", "agent"}) if (q.s(k) != null) p.addProperty(k, q.s(k));
            return null;
        });
        on("userAgents", q -> {
            List<String> agents = new ArrayList<>();
            // Every agent account (access 3), in signup order.
            for (JsonObject u : users.values()) if (u.get("access").getAsInt() == 3) agents.add(str(u, "account"));
            JsonObject mine = q.user.has("linkAccount") ? users.get(str(q.user, "linkAccount")) : null;
            // The default is the caller's linked agent, else the caller when it is an agent, else
            // "".
            return o("agents", agents, "default", mine != null && mine.get("access").getAsInt() == 3 ? str(mine, "account")
                    : q.user.get("access").getAsInt() == 3 ? q.acct() : "");
        });
        on("timeZones", q -> {
            // computed from the JDK's zone table: the zones of the country's region at its offset
            String cap = capitalOf(q.a("country"));
            TimeZone ref = cap.isEmpty() ? null : TimeZone.getTimeZone(cap);
            List<String> zones = new ArrayList<>();
            for (String id : TimeZone.getAvailableIDs())
                if (id.matches("(Europe|America|Asia|Africa|Australia)/[A-Za-z_]+") && (ref == null
                        || id.startsWith(cap.substring(0, cap.indexOf('/'))) && TimeZone.getTimeZone(id).getRawOffset() == ref.getRawOffset()))
                    zones.add(id);
            // Follows the reference zone's daylight rules; the two entries are offered only when
            // it has them.
            boolean dst = ref != null ? ref.useDaylightTime() : true;
            return o("timezones", zones, "useDaylight", dst, "daylights", dst ? Arrays.asList("0", "1") : new ArrayList<String>());
        });
        pub("countries", q -> {
            // seed: the ISO country list, named in English
            List<JsonObject> r = new ArrayList<>();
            for (String c : Locale.getISOCountries())
                r.add(o("name", new Locale("", c).getDisplayCountry(Locale.ENGLISH), "code", c));
            // Sorted by English country name, not by code.
            r.sort((x, y) -> str(x, "name").compareTo(str(y, "name")));
            return o("countries", r);
        });
        on("PlantEarningsCurrency", q -> {
            // seed: the currencies the JDK knows, commonest first, as "code(symbol)" (the app shows what is in brackets);
            // the symbol is the shortest one a country using the currency writes
            Map<String, String> sym = new LinkedHashMap<>();
            // These five come first because the LinkedHashMap keeps insertion order; every other
            // JDK currency follows, each starting with its code as its symbol.
            for (String c : Arrays.asList("EUR", "USD", "GBP", "AUD", "CNY")) sym.put(c, c);
            for (java.util.Currency c : java.util.Currency.getAvailableCurrencies()) sym.putIfAbsent(c.getCurrencyCode(), c.getCurrencyCode());
            for (Locale l : Locale.getAvailableLocales()) {
                java.util.Currency c = null;
                try { c = l.getCountry().length() == 2 ? java.util.Currency.getInstance(l) : null; } catch (IllegalArgumentException ignored) { }
                // A shorter local symbol replaces the code, e.g. EUR in a euro country's locale
                // gives "EUR(€)"; locales without a two-letter country are skipped.
                if (c != null && c.getSymbol(l).length() < sym.get(c.getCurrencyCode()).length()) sym.put(c.getCurrencyCode(), c.getSymbol(l));
            }
            List<String> r = new ArrayList<>();
            for (Map.Entry<String, String> e : sym.entrySet()) r.add(e.getKey() + "(" + e.getValue() + ")");
            return r;
        });
    }

    /** Seed: the JDK names no zone per country, so a few countries are mapped to their main zone. */
    static String capitalOf(String cc) {
        // Pairs of country code and zone; the lookup ignores case and an unlisted country gives
        // "".
        String[] t = {"IT", "Europe/Rome", "DE", "Europe/Berlin", "FR", "Europe/Paris", "ES", "Europe/Madrid", "GB", "Europe/London",
                "NL", "Europe/Amsterdam", "PL", "Europe/Warsaw", "AT", "Europe/Vienna", "CH", "Europe/Zurich", "BE", "Europe/Brussels",
                "PT", "Europe/Lisbon", "GR", "Europe/Athens", "IE", "Europe/Dublin", "CN", "Asia/Shanghai", "JP", "Asia/Tokyo",
                "AU", "Australia/Sydney", "US", "America/New_York", "IN", "Asia/Kolkata", "ZA", "Africa/Johannesburg", "BR", "America/Sao_Paulo"};
        for (int i = 0; i < t.length; i += 2) if (t[i].equalsIgnoreCase(cc)) return t[i + 1];
        return "";
    }

    /**
     * text is already lower case; type 1 matches the plant name, any other type any SN the plant
     * names.
     */
    static boolean matches(JsonObject p, int type, String text) {
        if (type == 1) return String.valueOf(str(obj(p, "details"), "name")).toLowerCase().contains(text);
        for (String sn : sns(p)) if (sn.toLowerCase().contains(text)) return true;
        return false;
    }

    /**
     * To two decimals, e.g. 1.234 gives 1.23.
     */
    static double round(double v) { return Math.round(v * 100) / 100.0; }

    // ---------------------------------------------------------------------------------------------
    // live values, computed from a plant's PV size, battery, work mode, chargers and the time of day

    static double sq(double x) { return x * x; }

    /** Sun factor 0..1 at hour h (day from 6:00 to 18:00). */
    static double sun(double h) { return h <= 6 || h >= 18 ? 0 : Math.sin(Math.PI * (h - 6) / 12); }

    /** A household's load in kW at hour h: a base with a morning and an evening peak. */
    static double houseLoad(double h) { return 0.3 + 0.6 * Math.exp(-sq(h - 8) / 2) + 1.0 * Math.exp(-sq(h - 19.5) / 3); }

    /**
     * A plant without a timezone uses the JVM's zone; an unknown zone ID gives GMT, as
     * TimeZone.getTimeZone does.
     */
    Calendar cal(JsonObject p) {
        String tz = p == null ? null : str(p, "timezone");
        return Calendar.getInstance(tz == null || tz.isEmpty() ? TimeZone.getDefault() : TimeZone.getTimeZone(tz));
    }

    /**
     * Fractional hour of the day, e.g. 14:30:00 gives 14.5.
     */
    static double hour(Calendar c) { return c.get(Calendar.HOUR_OF_DAY) + c.get(Calendar.MINUTE) / 60.0 + c.get(Calendar.SECOND) / 3600.0; }

    String timeFlag(JsonObject p) { double h = hour(cal(p)); return h >= 6 && h < 18 ? "day" : "night"; }

    /**
     * The plant's system capacity in kWp, 0 when absent, which makes all PV power 0.
     */
    static double kwp(JsonObject p) { return num(obj(p, "details"), "systemCapacity", 0); }

    /** [power now kW, today kWh, this month kWh, since creation kWh] of a plant's PV. */
    double[] plantEnergy(JsonObject p) {
        // With d null power() uses the whole capacity: 5 kWp at noon gives 5 × 0.8 × 1 = 4.0 kW.
        Calendar c = cal(p);
        long now = c.getTimeInMillis();
        double power = power(p, null, 0, c);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0); // today's 5-minute slots are the total's (since() starts at a midnight too)
        c.set(Calendar.MILLISECOND, 0);
        // Today runs from the plant's own midnight to now.
        double today = energy(p, null, 0, c.getTimeInMillis(), now);
        c.set(Calendar.DAY_OF_MONTH, 1);
        // The month total starts at the first of the month and the all-time total at 0, which
        // energy() raises to the creation day.
        return new double[]{round(power), round(today), round(energy(p, null, 0, c.getTimeInMillis(), now)), round(energy(p, null, 0, 0, now))};
    }

    /** The current work mode of a device, as saved through settingSet. */
    String workMode(JsonObject d) {
        // An enabled schedule period covering now wins over the saved setting; without either, the
        // default "SelfUse" applies.
        String m = scheduledMode(d);
        return m != null ? m : setting(d).get("operation_mode__work_mode").getAsString();
    }

    /** A device's live flow: pv, load, battery (+ charging), grid (+ feed-in), charger, inverter output, soc. */
    Map<String, Double> live(JsonObject d) {
        // Callers get the flow of this moment after the device's state has been brought up to now.
        JsonObject p = plants.get(str(d, "stationID"));
        long now = System.currentTimeMillis();
        // Capacity has a floor of 1 kWh and defaults to 10; Min SoC defaults to 10 %.
        double soc = num(d, "soc", 50), min = num(setting(d), "min_soc__min_soc", 10), cap = Math.max(1, num(obj(p, "details"), "capacity", 10));
        // the device has run slot by slot since it was last asked: the SoC moves with the battery's power (under its
        // Min SoC only up), each 5-minute slot keeps the battery and charger power for the history; a battery that
        // has come to its Min SoC or under raises an alarm
        if (!d.has("log")) d.add("log", new JsonObject());
        if (!d.has("alarms")) d.add("alarms", new JsonArray());
        Calendar c = cal(p);
        // Steps end on 5-minute boundaries of the epoch: from 10:03:20 to 10:11:00 the steps are
        // 10:03:20–10:05, 10:05–10:10 and 10:10–10:11.
        for (long t = (long) num(d, "socAt", now), e; t < now; t = e) {
            e = Math.min(now, (t / 300000 + 1) * 300000);
            c.setTimeInMillis(t);
            // Each step uses the flow at its start time with the SoC reached so far.
            Map<String, Double> v = live(d, hour(c), soc);
            // SoC moves by kW × hours / capacity × 100: charging 2 kW for 5 minutes on 10 kWh adds
            // 1.67 %; it is capped at 100 and cannot fall below Min SoC, or below itself if
            // already under it.
            soc = Math.min(100, Math.max(Math.min(soc, min), soc + v.get("bat") * (e - t) / 3600000.0 / cap * 100));
            // Keyed by slot number (time / 300000), holding [battery kW, charger kW]; power()
            // reads it for feed-in and consumption history, and a slot split into parts keeps its
            // last part.
            obj(d, "log").add(String.valueOf(t / 300000), arr(Arrays.asList(v.get("bat"), v.get("ev"))));
        }
        // Raised only when the SoC reaches Min SoC while the low flag was clear, so one alarm per
        // fall, re-armed once the SoC rises above Min SoC.
        if (bool(d, "hasBattery") && soc <= min && !bool(d, "low")) list(d, "alarms").add(o("deviceSN", str(d, "deviceSN"), "code", "Low SoC",
                "content", String.format(Locale.ROOT, "Battery at %d%% SoC, at or under its Min SoC of %d%%", Math.round(soc), Math.round(min)),
                "time", now(), "hasBattery", true));
        d.addProperty("low", soc <= min);
        d.addProperty("soc", soc);
        d.addProperty("socAt", now);
        return live(d, hour(cal(p)), soc);
    }

    /** A device's flow at hour h with its battery at this SoC: its share of the plant's PV, load and chargers. */
    Map<String, Double> live(JsonObject d, double h, double soc) {
        JsonObject p = plants.get(str(d, "stationID"));
        // The plant's PV, load and chargers are split evenly over its inverters, at least one.
        int n = Math.max(1, plantDevices(str(d, "stationID")).size());
        // 6 kWp over 2 inverters at noon gives 6 / 2 × 0.8 × 1 = 2.4 kW each.
        double pv = kwp(p) / n * 0.8 * sun(h), load = houseLoad(h) / n, ev = 0;
        for (JsonObject c : plantPiles(str(d, "stationID"))) ev += pilePower(c) / n;
        JsonObject s = setting(d);
        double min = num(s, "min_soc__min_soc", 10), bat = 0;
        // The battery moves at most half its capacity per hour: 10 kWh gives ±5 kW.
        double cap = Math.max(1, num(obj(p, "details"), "capacity", 10)), max = cap / 2;
        if (bool(d, "hasBattery")) {
            // Positive surplus is power left after load and chargers; the battery's sign is + for
            // charging.
            double surplus = pv - load - ev;
            switch (workMode(d)) {
                // Feedin discharges only to cover a deficit and exports any surplus.
                case "Feedin": bat = surplus < 0 ? surplus : 0; break;
                // Backup only charges from surplus and never discharges.
                case "Backup": bat = Math.max(0, surplus); break;
                // PowerStation discharges at the maximum whatever the PV.
                case "PowerStation": bat = -max; break;
                case "PeakShaving":
                    double limit = num(s, "peak_shaving_set__import_limit", 0);
                    // A deficit is met by the grid up to the import limit and the battery covers
                    // the rest: surplus −3 kW with limit 2 gives −1 kW.
                    bat = surplus > 0 ? surplus : Math.min(0, surplus + limit);
                    break;
                // SelfUse and any unknown mode follow the surplus both ways.
                default: bat = surplus;
            }
            bat = Math.max(-max, Math.min(max, bat));
            // A full battery does not charge and one at or under Min SoC does not discharge.
            if ((soc >= 100 && bat > 0) || (soc <= min && bat < 0)) bat = 0;
        }
        Map<String, Double> r = new LinkedHashMap<>();
        r.put("pv", round(pv)); r.put("load", round(load)); r.put("bat", round(bat)); r.put("ev", round(ev));
        // Grid is positive for feed-in and negative for consumption; the inverter output is PV
        // less what goes into the battery.
        r.put("grid", round(pv - load - ev - bat)); r.put("inv", round(pv - bat)); r.put("soc", (double) Math.round(soc));
        return r;
    }

    /** The data of one real-time flow frame for a device and the chargers the app named. */
    JsonObject flowData(String deviceId, JsonArray chargers) {
        JsonObject d = null;
        // Matched by ID or SN, the last match winning.
        for (JsonObject x : devices.values()) if (x.get("deviceID").getAsString().equals(deviceId) || x.get("deviceSN").getAsString().equals(deviceId)) d = x;
        if (d == null) return o("status", 3);
        Map<String, Double> v = live(d);
        double ev = 0;
        // Only chargers the app named and the cloud knows count; this device's own charger share
        // is swapped for their full power: grid 1.0, share 3.68, charger 7.36 gives −2.68, i.e.
        // 2.68 kW consumption.
        for (JsonElement sn : chargers) if (piles.containsKey(sn.getAsString())) ev += pilePower(piles.get(sn.getAsString()));
        double grid = v.get("grid") + v.get("ev") - ev, pgrid = 0, pinv = 0;
        // Every inverter of the plant is brought up to now for the parallel totals, this one
        // included.
        for (JsonObject x : plantDevices(str(d, "stationID"))) { Map<String, Double> w = live(x); pgrid += w.get("grid"); pinv += w.get("inv"); }
        boolean par = (int) num(obj(plants.get(str(d, "stationID")), "details"), "model", 1) == 2; // the parallel totals come from a parallel system only
        // The battery sign is flipped for invBatPower, so discharge is positive there.
        return o("status", 1, "chargingPower", round(ev), "pvPower", arr(Collections.singletonList(o("value", v.get("pv")))),
                "invBatPower", o("value", -v.get("bat")), "generationPower", o("value", v.get("inv")), "loadsPower", o("value", v.get("load")),
                "feedinPower", o("value", round(Math.max(0, grid))), "gridConsumptionPower", o("value", round(Math.max(0, -grid))),
                "meter2Power", o("value", 0.0), "meter2Status", false, "paralInvPower", par ? round(pinv) : 0.0, "paralGridPower", par ? round(pgrid) : 0.0,
                "flowToLoadsAndGridLabel", 0, "soc", v.get("soc"));
    }

    /**
     * The shown value is the magnitude; direction is given separately by the flow fields.
     */
    static JsonObject node(boolean show, double kw, int soc, int state) {
        return o("display", show, "power", o("display", show, "value", String.valueOf(round(Math.abs(kw))), "unit", "kW"),
                "soc", soc, "state", state, "time", now());
    }

    /** The charger node's time: the minutes the plant's charger has been charging. */
    static JsonObject charging(JsonObject n, List<JsonObject> cs) {
        // Only the first charger counts, and only while it is charging.
        long start = cs.isEmpty() || cs.get(0).get("state").getAsInt() != 3 ? 0 : (long) num(cs.get(0), "chargeStart", 0);
        n.addProperty("time", String.valueOf(start > 0 ? (System.currentTimeMillis() - start) / 60000 : 0));
        return n;
    }

    /**
     * 1 for positive, 2 for negative, 0 within ±0.005 kW, the half-step of a two-decimal value.
     */
    static int dir(double v) { return v > 0.005 ? 1 : v < -0.005 ? 2 : 0; }

    JsonObject flowInfo(JsonObject p) {
        String id = str(p, "stationID");
        // Sums over the plant's inverters; SoC is that of the last inverter with a battery.
        double pv = 0, load = 0, bat = 0, grid = 0, inv = 0, ev = 0, soc = 0;
        boolean hasBat = false;
        for (JsonObject d : plantDevices(id)) {
            Map<String, Double> v = live(d);
            pv += v.get("pv"); load += v.get("load"); bat += v.get("bat"); grid += v.get("grid"); inv += v.get("inv"); ev += v.get("ev");
            if (bool(d, "hasBattery")) { hasBat = true; soc = v.get("soc"); }
        }
        List<JsonObject> cs = plantPiles(id);
        // In a charger-only plant the chargers' power is taken straight from the grid.
        if (plantDevices(id).isEmpty()) for (JsonObject c : cs) { ev += pilePower(c); grid -= pilePower(c); }
        boolean inverters = !plantDevices(id).isEmpty();
        return o("deviceScope", scope(p), "timeFlag", timeFlag(p),
                "flow", o("solarToDevice", dir(pv), "batToDevice", dir(-bat), "gridToHidden", dir(-grid), "loadToHidden", dir(-load),
                        "genToHidden", 0, "deviceToHidden", dir(inv), "chargerToHidden", dir(-ev)),
                "node", o("gen", node(false, 0, 0, 0), "solar", node(inverters && kwp(p) > 0, pv, 0, 1), "grid", node(true, grid, 0, 1),
                        "bat", node(hasBat, bat, (int) soc, 1), "device", node(inverters, inv, 0, 1), "load", node(inverters, load, 0, 1),
                        "charger", charging(node(!cs.isEmpty(), ev, 0, cs.isEmpty() ? 0 : pileState(cs.get(0))), cs)),
                "status", o("state", plantStatus(p), "lastUpdateDate", now(cal(p)), "yieldToday", plantEnergy(p)[1]));
    }

    JsonObject earningDetail(JsonObject p) {
        double[] e = plantEnergy(p);
        double price = num(obj(p, "details"), "price", 0);
        // E.g. 20 kWh today at price 0.3 gives earnings 6.0; a plant without a price earns 0.
        return o("currency", str(obj(p, "details"), "currency"), "today", o("generation", e[1], "earnings", round(e[1] * price)),
                "cumulate", o("generation", e[3], "earnings", round(e[3] * price)));
    }

    /** The start of the day a plant was created: its history begins there. */
    long since(JsonObject p) {
        // Midnight of the creation day on the plant's clock, so today's 5-minute steps line up
        // with those of the all-time total.
        Calendar c = cal(p);
        c.setTimeInMillis((long) num(p, "created", 0));
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /**
     * Power in kW at the time of c of a plant's device, its share as live() ran it (the battery and chargers of its
     * 5-minute slot), or with d null of the whole plant, the sum of its devices: kind 0 PV, 1 household load,
     * 2 feed-in, 3 grid consumption.
     */
    double power(JsonObject p, JsonObject d, int kind, Calendar c) {
        // A device gets its share of the plant; the plant as a whole counts once.
        int n = d == null ? 1 : Math.max(1, plantDevices(str(p, "stationID")).size());
        double h = hour(c), pv = kwp(p) / n * 0.8 * sun(h), load = houseLoad(h) / n, grid = pv - load;
        // PV and load come from the time of day alone; the logged battery and charger slots matter
        // only for feed-in and consumption.
        if (kind < 2) return kind == 0 ? pv : load;
        // For the plant, feed-in and consumption add up each inverter's own value, so every
        // inverter's logged battery and charger slot applies; a plant without inverters uses the
        // plain PV minus load.
        if (d == null && !plantDevices(str(p, "stationID")).isEmpty()) {
            double sum = 0;
            for (JsonObject x : plantDevices(str(p, "stationID"))) sum += power(p, x, kind, c);
            return sum;
        }
        // The slot key is the one live() writes; a slot never logged (not yet caught up, or in the
        // future) counts no battery or charger power.
        JsonElement x = d == null ? null : obj(d, "log").get(String.valueOf(c.getTimeInMillis() / 300000));
        if (x != null) grid -= x.getAsJsonArray().get(0).getAsDouble() + x.getAsJsonArray().get(1).getAsDouble();
        // Feed-in is the positive part of grid and consumption the negative part, each never below
        // 0.
        return kind == 2 ? Math.max(0, grid) : Math.max(0, -grid);
    }

    /** The kind of power a chart variable names (generation, loads, feedin, gridConsumption...). */
    static int kind(String var) {
        String v = var.toLowerCase();
        // Tested in this order, so "gridConsumption" gives 3, "feedinPower" 2, "loads" 1, and
        // "generation" or any unknown name 0.
        return v.contains("load") ? 1 : v.contains("feedin") ? 2 : v.contains("grid") || v.contains("consum") ? 3 : 0;
    }

    /** kWh of a plant (or of its device d) between two instants, counted from the day it was created up to now. */
    double energy(JsonObject p, JsonObject d, int kind, long a, long b) {
        // Sums 5-minute steps from the later of a and the creation day to the earlier of b and
        // now, each at its start's power and the last one weighted by its length: a steady 2 kW
        // for an hour gives 12 × 2 × 5/60 = 2 kWh.
        Calendar c = cal(p);
        double e = 0;
        for (long t = Math.max(a, since(p)), end = Math.min(b, System.currentTimeMillis()); t < end; t += 300000) {
            c.setTimeInMillis(t);
            e += power(p, d, kind, c) * Math.min(300000, end - t) / 3600000.0;
        }
        return e;
    }

    /**
     * History of a plant, or of its device d: raw = the day's 5-minute values in kW of each variable asked; report = kWh
     * per hour (dimension "day"), per day ("month"), per month ("year") or per year ("total"), of each variable asked.
     */
    JsonArray history(JsonObject p, JsonObject d, JsonObject req, boolean report) {
        // Logs every inverter involved up to now so the feed-in and consumption series include
        // their battery and charger slots.
        for (JsonObject x : d != null ? Collections.singletonList(d) : plantDevices(str(p, "stationID"))) live(x); // the devices' slots up to now
        // Missing date parts default to today on the plant's clock.
        JsonObject when = obj(req, report ? "queryDate" : "beginDate");
        Calendar t = cal(p);
        int y = (int) num(when, "year", t.get(Calendar.YEAR)), m = (int) num(when, "month", t.get(Calendar.MONTH) + 1);
        int day = (int) num(when, "day", t.get(Calendar.DAY_OF_MONTH));
        // Raw ignores dimension; a report with "day" or any unknown dimension goes per hour.
        String dim = report ? String.valueOf(str(req, "dimension")) : "raw";
        boolean total = "total".equals(dim), year = "year".equals(dim), month = "month".equals(dim), raw = "raw".equals(dim);
        int field = total ? Calendar.YEAR : year ? Calendar.MONTH : month ? Calendar.DAY_OF_MONTH : raw ? Calendar.MINUTE : Calendar.HOUR_OF_DAY;
        // first counts whole 365-day spans since creation: created 400 days ago in 2025 gives
        // 2024.
        int step = raw ? 5 : 1, last = t.get(Calendar.YEAR), first = last - (int) ((t.getTimeInMillis() - since(p)) / (365L * 86400000L));
        // Clears the date fields but keeps the plant's zone for the set below.
        t.clear();
        // total starts on 1 January of the first year, year on 1 January, month on the first of
        // the month, day and raw on the asked day.
        t.set(total ? first : y, year || total ? 0 : m - 1, year || month || total ? 1 : day);
        Calendar end = (Calendar) t.clone();
        // total spans every year from the first to the current one inclusive.
        end.add(total || year ? Calendar.YEAR : month ? Calendar.MONTH : Calendar.DAY_OF_MONTH, total ? last - first + 1 : 1);
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        f.setTimeZone(t.getTimeZone());
        JsonArray vars = list(req, "variables"), out = new JsonArray();
        // With no variables asked, generation is sent.
        if (vars.size() == 0) vars.add("generation");
        for (JsonElement ve : vars) {
            int kind = kind(ve.getAsString());
            JsonArray data = new JsonArray();
            int i = 0;
            for (Calendar c = (Calendar) t.clone(); c.before(end); c.add(field, step)) {
                long a = c.getTimeInMillis();
                Calendar n = (Calendar) c.clone();
                n.add(field, step);
                // A report bucket in the future or before creation still appears, with value 0,
                // since energy() clamps to creation and now.
                if (!raw) data.add(o("index", total ? c.get(Calendar.YEAR) : ++i, "value", round(energy(p, d, kind, a, n.getTimeInMillis()))));
                else if (a <= System.currentTimeMillis() && a >= since(p)) data.add(o("time", f.format(c.getTime()), "value", round(power(p, d, kind, c))));
            }
            out.add(o("variable", ve.getAsString(), "unit", raw ? "kW" : "kWh", "data", data));
        }
        return out;
    }

    /** The micro-inverter chart form: one object per variable, its data as miniData. */
    static JsonArray micro(JsonArray h) {
        // Each variable keeps its name, with the same data list under miniData.
        JsonArray r = new JsonArray();
        for (JsonElement e : h) r.add(o("variable", str(e.getAsJsonObject(), "variable"), "miniData", list(e.getAsJsonObject(), "data")));
        return r;
    }

    // ---------------------------------------------------------------------------------------------
    // devices and their settings

    /**
     * Seed: the parameters an inverter offers for remote setting, group by group: key, name, type
     * (0 input, 1 switch, 2 select, 3 checkbox), default value, unit, range.
     */
    static final String[][] SCHEMA = {
            {"operation_mode", "Work mode", "work_mode", "Work mode", "2", "SelfUse", "", ""},
            {"peak_shaving_set", "Peak shaving", "import_limit", "Import limit", "0", "0", "kW", "-100~100"},
            {"peak_shaving_set", "Peak shaving", "thresholdsoc", "Threshold SOC", "0", "20", "%", "10~100"},
            {"min_soc", "Minimum SOC", "min_soc", "Min SOC", "0", "10", "%", "10~100"},
            {"min_soc", "Minimum SOC", "min_soc_on_grid", "Min SOC on grid", "0", "10", "%", "10~100"},
            {"export_limit", "Export limit", "enable", "Export limit enabled", "1", "false", "", ""},
            {"export_limit", "Export limit", "value", "Export limit", "0", "10000", "W", "0~30000"},
            {"battery_heating", "Battery heating", "enable", "Heating", "3", "false", "", ""},
    };

    /** The names the work modes (MODES) are shown by, the options of the work-mode select row. */
    static final String[] MODE_NAMES = {"Self-Use", "Feed-in Priority", "Back Up", "Power Station", "Peak Shaving"};

    /** A device's setting values (key "group__field"), the seed defaults overlaid with what was saved. */
    JsonObject setting(JsonObject d) {
        // Keys are "group__field", e.g. "min_soc__min_soc" with seed default "10"; saved entries
        // overlay them, including objects kept by saveExtra such as batteryTime.
        JsonObject r = new JsonObject();
        for (String[] f : SCHEMA) r.addProperty(f[0] + "__" + f[2], f[5]);
        JsonObject saved = settings.get(str(d, "deviceID"));
        if (saved != null) for (Map.Entry<String, JsonElement> e : saved.entrySet()) r.add(e.getKey(), e.getValue());
        return r;
    }

    /** settingGet's two strings are a device and a setting key, in either order. */
    JsonObject settingFor(Req q) throws Err {
        JsonObject d;
        String key;
        // The app's two query strings are tried as device then key, and swapped if that device is
        // not found; a second miss fails with NOT_FOUND.
        try { d = device(q, q.a("deviceSN")); key = q.a("variables"); } catch (Err e) { d = device(q, q.a("variables")); key = q.a("deviceSN"); }
        JsonObject all = setting(d), r = new JsonObject();
        for (Map.Entry<String, JsonElement> e : all.entrySet())
            if (key == null || e.getKey().equals(key) || e.getKey().startsWith(key + "__") || key.contains(e.getKey())) r.add(e.getKey(), e.getValue());
        return o("values", r);
    }

    JsonObject deviceRow(JsonObject d) {
        JsonObject p = plants.get(str(d, "stationID"));
        // The battery flag here comes from the plant type, not from the device's stored
        // hasBattery.
        int type = (int) num(obj(p, "details"), "type", 1);
        Map<String, Double> v = live(d);
        int n = Math.max(1, plantDevices(str(p, "stationID")).size());
        // Today's generation is split evenly; deviceType is "H1-" for type 2 else "T-" with kWp
        // per inverter, at least 3: 10 kWp over 2 hybrids gives "H1-5.0".
        return o("deviceSN", str(d, "deviceSN"), "moduleSN", str(d, "moduleSN"), "deviceID", str(d, "deviceID"),
                "generationToday", round(plantEnergy(p)[1] / n), "power", v.get("inv"), "hasBattery", type == 2, "hasPV", kwp(p) > 0,
                "status", 1, "flowType", type == 2 ? 2 : 1, "inParallel", (int) num(obj(p, "details"), "model", 1) != 2 ? 0
                        : plantDevices(str(p, "stationID")).indexOf(d) <= 0 ? 1 : 2, // the first inverter of a parallel system is its master
                "wifiMeterSN", str(p, "electricmeterSN"), "wifiMeterID", str(p, "electricmeterSN"), "stationID", str(p, "stationID"),
                "deviceType", (type == 2 ? "H1-" : "T-") + String.format(Locale.ROOT, "%.1f", Math.max(3, kwp(p) / n)));
    }

    void deviceRoutes() {
        on("plantDeviceList", q -> {
            JsonObject c = obj(q.b, "condition");
            int status = (int) num(c, "status", 0);
            String text = str(c, "queryText");
            List<JsonElement> rows = new ArrayList<>();
            // Only the plant's own inverters; chargers are not listed here.
            for (JsonObject d : plantDevices(str(plant(q, q.s("stationID")), "stationID"))) {
                JsonObject r = deviceRow(d);
                r.addProperty("atFlag", q.user.get("access").getAsInt() != 1); // remote setup and reports: installers and agents
                // Every row has status 1, so filtering by another status gives an empty list.
                if (status != 0 && r.get("status").getAsInt() != status) continue;
                if (text != null && !text.isEmpty() && !str(d, "deviceSN").toLowerCase().contains(text.toLowerCase())) continue;
                rows.add(r);
            }
            return page(rows, (int) num(q.b, "currentPage", 1), (int) num(q.b, "pageSize", 10), "devices");
        });
        on("DeviceAddressBook", q -> {
            JsonObject d = device(q, q.a("deviceSN")), p = plants.get(str(d, "stationID")), det = obj(p, "details"), r = deviceRow(d);
            JsonObject v = obj(d, "versions");
            // Versions the device never reported fall back to fixed defaults; an upgrade result
            // stores module only.
            return o("deviceSN", str(d, "deviceSN"), "plantName", str(det, "name"), "moduleSN", str(d, "moduleSN"),
                    "deviceType", str(r, "deviceType"), "status", 1, "country", str(det, "country"), "city", str(det, "city"),
                    "address", str(det, "address"), "feedinDate", str(p, "createdDate"), "hardwareVersion", "1.00",
                    "softVersion", o("master", v.has("master") ? str(v, "master") : "1.30", "slave", v.has("slave") ? str(v, "slave") : "1.02",
                            "manager", v.has("manager") ? str(v, "manager") : "1.36"));
        });
        on("DeviceVariables", q -> {
            JsonArray r = new JsonArray();
            // An SN that is neither an inverter nor a charger but is held by a plant is that
            // plant's meter; an unknown SN falls to device() and NOT_FOUND.
            String sn = q.a("deviceSN"), h = sn == null || devices.containsKey(sn) || piles.containsKey(sn) ? null : holder(sn);
            Object[] t;
            if (h != null) { // a plant's meter: its grid and load readings
                double grid = 0, load = 0;
                // The meter reads the sums over all the plant's inverters.
                for (JsonObject x : plantDevices(str(plant(q, h), "stationID"))) { Map<String, Double> v = live(x); grid += v.get("grid"); load += v.get("load"); }
                // Groups of four: name, value, unit, and whether the row is shown.
                t = new Object[]{"Meter feed-in power", Math.max(0, grid), "kW", true, "Meter grid consumption power", Math.max(0, -grid), "kW", true,
                        "Meter load power", load, "kW", true};
            } else { // what the device has: PV, a battery, chargers
                JsonObject d = device(q, sn);
                Map<String, Double> v = live(d);
                boolean bat = bool(d, "hasBattery");
                // PV rows need some PV capacity, battery rows a battery, the charger row a charger
                // in the plant.
                t = new Object[]{"PV power", v.get("pv"), "kW", kwp(plants.get(str(d, "stationID"))) > 0, "Output power", v.get("inv"), "kW", true,
                        "Load power", v.get("load"), "kW", true, "Feed-in power", Math.max(0, v.get("grid")), "kW", true,
                        "Grid consumption power", Math.max(0, -v.get("grid")), "kW", true, "Battery charge power", Math.max(0, v.get("bat")), "kW", bat,
                        "Battery discharge power", Math.max(0, -v.get("bat")), "kW", bat, "SoC", v.get("soc"), "%", bat,
                        "Charger power", v.get("ev"), "kW", !plantPiles(str(d, "stationID")).isEmpty()};
            }
            // Rows with a false flag are dropped; values are rounded to two decimals.
            for (int i = 0; i < t.length; i += 4) if ((boolean) t[i + 3]) r.add(o("name", t[i], "value", round((double) t[i + 1]), "unit", t[i + 2]));
            return o("variables", r);
        });
        on("DeviceEarnings", q -> earningDetail(plants.get(str(device(q, q.a("deviceSN")), "stationID"))));
        // deviceID in the body may be an SN or an ID, since device() tries both.
        on("DeviceListoryRaw", q -> history(plants.get(str(device(q, q.s("deviceID")), "stationID")), device(q, q.s("deviceID")), q.b, false));
        on("DeviceListoryReport", q -> history(plants.get(str(device(q, q.s("deviceID")), "stationID")), device(q, q.s("deviceID")), q.b, true));
        on("BatteryInfo", q -> {
            JsonObject d = device(q, q.a("deviceSN"));
            Map<String, Double> v = live(d);
            // Voltage rises with SoC: 50 % gives 51 V; charging at 2 kW gives power −2 and current
            // −2000 / 51 = −39.22 A.
            double volt = 48 + v.get("soc") * 0.06, power = 0 - v.get("bat"); // as the app reads it: negative while charging
            return o("soc", v.get("soc").intValue(), "power", power, "volt", round(volt), "current", round(power * 1000 / volt),
                    "status", power != 0 ? 1 : 0, "warning", v.get("soc") <= num(setting(d), "min_soc__min_soc", 10),
                    "descUrl", baseUrl() + "help/en/BatteryGeneralInfo.html");
        });
        on("batteryList", q -> { // the battery stack a hybrid device reports: a master with two slaves
            JsonObject d = device(q, q.a("deviceSN"));
            String sn = "B" + str(d, "deviceSN");
            JsonObject m = o("masterSN", sn, "masterBatType", "HV", "masterVersion", "1.10", "slaveBatteries",
                    arr(Arrays.asList(o("sn", sn + "-1", "batType", "HV", "version", "1.10"), o("sn", sn + "-2", "batType", "HV", "version", "1.10"))));
            return o("batteries", bool(d, "hasBattery") ? arr(Collections.singletonList(m)) : new JsonArray());
        });
        on("settingNewUI", q -> {
            JsonObject d = device(q, q.a("deviceSN")), values = setting(d);
            JsonArray options = new JsonArray(); // a select row offers the work modes the device has
            // Runs the modesGet route with the same request, so the select offers only the modes
            // modesGet allows for this device.
            for (JsonElement m : list((JsonObject) routes.get("modesGet").run(q), "modes"))
                options.add(o("key", m.getAsString(), "name", MODE_NAMES[Arrays.asList(MODES).indexOf(m.getAsString())]));
            Map<String, JsonObject> groups = new LinkedHashMap<>();
            for (String[] f : SCHEMA) {
                JsonObject g = groups.get(f[0]);
                if (g == null) groups.put(f[0], g = o("key", f[0], "name", f[1], "tips", f[1], "properties", new JsonArray()));
                // A "lo~hi" range enables the limits, e.g. "10~100"; an empty range gives a
                // disabled one.
                String[] range = f[7].split("~");
                list(g, "properties").add(o("key", f[0] + "__" + f[2], "name", f[3], "value", str(values, f[0] + "__" + f[2]), "unit", f[6],
                        "type", Integer.parseInt(f[4]), "level", 0, "itemType", Integer.parseInt(f[4]), "options", f[4].equals("2") ? options : new JsonArray(),
                        "range", o("enable", range.length == 2, "lo", range.length == 2 ? range[0] : "", "hi", range.length == 2 ? range[1] : "")));
            }
            return o("parameters", arr(groups.values()));
        });
        on("settingGet", this::settingFor);
        on("settingSet", q -> {
            JsonObject d = device(q, q.need("id")), ok = new JsonObject(); // every value is checked before any is saved
            for (Map.Entry<String, JsonElement> e : obj(q.b, "values").entrySet()) {
                String[] f = null;
                // Keys not in the schema are stored unchecked.
                for (String[] x : SCHEMA) if (e.getKey().equals(x[0] + "__" + x[2])) f = x;
                String v = e.getValue().isJsonNull() ? "" : e.getValue().getAsString();
                // Only ranged settings are checked: "min_soc__min_soc": "5" fails with "Min SOC
                // must be within 10~100", and one bad value stops the whole request.
                if (f != null && !f[7].isEmpty()) { // a ranged setting takes no blank value
                    String[] r = f[7].split("~");
                    double x;
                    if (v.trim().isEmpty()) throw new Err(PARAM, f[3] + " must be within " + f[7]);
                    try { x = Double.parseDouble(v); } catch (NumberFormatException ex) { throw new Err(PARAM, f[3] + ": not a number"); }
                    if (x < Double.parseDouble(r[0]) || x > Double.parseDouble(r[1])) throw new Err(PARAM, f[3] + " must be within " + f[7]);
                }
                ok.addProperty(e.getKey(), v);
            }
            // Catches the device up first, so the time already passed runs under the old settings
            // and the new ones apply from now.
            live(d);
            JsonObject saved = settings.computeIfAbsent(str(d, "deviceID"), k -> new JsonObject());
            // Values merge into what was saved before; keys not sent keep their earlier value.
            for (Map.Entry<String, JsonElement> e : ok.entrySet()) saved.add(e.getKey(), e.getValue());
            return null;
        });
        on("settingClear", q -> {
            // Drops every saved value and extra of the device, batteryTime included, so it is back
            // on the seed defaults.
            settings.remove(str(device(q, q.s("id") != null ? q.s("id") : q.s("deviceSN")), "deviceID"));
            return null;
        });
        // An empty object when nothing was saved.
        on("batteryTimeGet", q -> obj(settings.get(str(device(q, q.a("deviceSN")), "deviceID")), "batteryTime"));
        on("batteryTimeSet", q -> { saveExtra(q, "batteryTime"); return null; });
        on("batterySocGet", q -> {
            JsonObject s = setting(device(q, q.a("deviceSN")));
            return o("minSoc", (int) num(s, "min_soc__min_soc", 10), "minSocOnGrid", (int) num(s, "min_soc__min_soc_on_grid", 10));
        });
        on("batterySocSet", q -> {
            // Rewrites the body into settingSet's form, so the same range checks apply to both Min
            // SoC values.
            q.b.add("id", new JsonPrimitive(str(device(q, q.need("sn")), "deviceID")));
            q.b.add("values", o("min_soc__min_soc", q.s("minSoc"), "min_soc__min_soc_on_grid", q.s("minSocOnGrid")));
            return routes.get("settingSet").run(q);
        });
        on("deviceChargers", q -> {
            JsonObject d = device(q, q.a("deviceSN"));
            List<String> sns = new ArrayList<>();
            for (JsonObject c : plantPiles(str(d, "stationID"))) sns.add(str(c, "pileSN"));
            return o("chargersSN", sns);
        });
        on("modesGet", q -> {
            JsonObject d = device(q, q.a("deviceSN"));
            // Hybrid devices (plant type 2) get all five modes, others only SelfUse and Feedin.
            return o("modes", bool(deviceRow(d), "hasBattery") ? Arrays.asList(MODES) : Arrays.asList("SelfUse", "Feedin"));
        });
    }

    /**
     * Kept in the same order as MODE_NAMES, which is looked up by index.
     */
    static final String[] MODES = {"SelfUse", "Feedin", "Backup", "PowerStation", "PeakShaving"};

    /** Keeps a request body the app can read back, under a device given by deviceSN or id. */
    void saveExtra(Req q, String key) throws Err {
        // The device key is taken from deviceSN, then sn, then id; the whole body is stored, read
        // back as it was sent.
        String k = q.s("deviceSN") != null ? q.s("deviceSN") : q.s("sn") != null ? q.s("sn") : q.s("id");
        settings.computeIfAbsent(str(device(q, k), "deviceID"), x -> new JsonObject()).add(key, q.b);
    }

    // ---------------------------------------------------------------------------------------------
    // schedules and their templates

    /** Seed: the fields a scheduler period carries, with their limits. */
    static final Object[][] FIELDS = {{"minsocongrid", 10.0, 100.0}, {"fdsoc", 10.0, 100.0}, {"fdpwr", 0.0, 6000.0}};

    JsonObject schedule(String sn) {
        // Created disabled and empty on first use, so asking for a device's schedule also makes
        // one.
        return schedules.computeIfAbsent(sn, k -> o("enable", false, "templateID", "", "pollcy", new JsonArray()));
    }

    /** Checks a list of periods: at most 8, each start before its end, none overlapping, fields set (not 0) within limits. */
    static JsonArray periods(JsonArray l) throws Err {
        // More than 8 periods are refused before any is read.
        if (l.size() > 8) throw new Err(PARAM, "At most 8 time periods");
        List<int[]> spans = new ArrayList<>();
        for (JsonElement e : l) {
            JsonObject x = e.getAsJsonObject();
            // Minutes of day: 8:30–10:00 is [510, 600).
            int a = (int) num(x, "startH", 0) * 60 + (int) num(x, "startM", 0), b = (int) num(x, "endH", 0) * 60 + (int) num(x, "endM", 0);
            if (a >= b) throw new Err(PARAM, "A time period must end after it starts");
            // Periods are half-open, so 10:00–11:00 may follow 8:30–10:00 but 9:00–11:00 may not.
            for (int[] s : spans) if (a < s[1] && s[0] < b) throw new Err(PARAM, "Time periods overlap");
            spans.add(new int[]{a, b});
            // A field at 0 counts as unset and is not range-checked; fdsoc 5 fails, fdsoc 0
            // passes.
            for (Object[] f : FIELDS)
                if (num(x, (String) f[0], 0) != 0 && (num(x, (String) f[0], 0) < (double) f[1] || num(x, (String) f[0], 0) > (double) f[2]))
                    throw new Err(PARAM, f[0] + " must be within " + f[1] + "~" + f[2]);
        }
        return l;
    }

    JsonObject template(Req q, String id) throws Err {
        JsonObject t = id == null ? null : templates.get(id);
        // A template is usable when public (type 1) or owned by the caller; a template without a
        // type counts as private.
        if (t == null || !(num(t, "templateType", 2) == 1 || q.acct().equals(str(t, "owner")))) throw new Err(NOT_FOUND, "The template does not exist");
        return t;
    }

    List<JsonElement> templateRows(Req q, String type, String sn) {
        List<JsonElement> r = new ArrayList<>();
        JsonObject s = sn == null ? null : schedule(sn);
        for (JsonObject t : templates.values()) {
            // Same rule as template(): public or the caller's own.
            boolean mine = num(t, "templateType", 2) == 1 || q.acct().equals(str(t, "owner"));
            // The type filter compares as text, so "1" matches a templateType of 1.
            if (!mine || (type != null && !type.equals(str(t, "templateType")))) continue;
            // enable is true only for the template currently enabled on the given device.
            r.add(o("templateID", str(t, "templateID"), "templateName", str(t, "templateName"), "templateType", t.get("templateType"),
                    "enable", s != null && bool(s, "enable") && str(t, "templateID").equals(str(s, "templateID"))));
        }
        return r;
    }

    /** The work mode a device's enabled schedule gives it now, or null. */
    String scheduledMode(JsonObject d) {
        JsonObject s = schedules.get(str(d, "deviceSN"));
        if (s == null || !bool(s, "enable")) return null;
        // Minutes of day on the plant's clock, compared with each period's half-open span.
        double h = hour(cal(plants.get(str(d, "stationID")))) * 60;
        for (JsonElement e : list(s, "pollcy")) {
            JsonObject x = e.getAsJsonObject();
            // The first covering period wins; a time outside all periods returns null, leaving the
            // saved work mode.
            if (h >= num(x, "startH", 0) * 60 + num(x, "startM", 0) && h < num(x, "endH", 0) * 60 + num(x, "endM", 0)) return str(x, "workMode");
        }
        return null;
    }

    void schedulerRoutes() {
        on("schedulerFlag", q -> {
            JsonObject d = device(q, q.a("deviceSN"));
            // Scheduling is offered only to hybrid devices (plant type 2).
            return o("enable", bool(schedule(str(d, "deviceSN")), "enable"), "support", bool(deviceRow(d), "hasBattery"));
        });
        on("schedulerModesGet", q -> {
            device(q, q.a("deviceSN"));
            JsonArray modes = new JsonArray(), units = new JsonArray();
            // The same names as MODE_NAMES, in MODES order.
            String[] names = {"Self-Use", "Feed-in Priority", "Back Up", "Power Station", "Peak Shaving"};
            for (int i = 0; i < MODES.length; i++) modes.add(o("key", MODES[i], "name", names[i]));
            List<String> fields = new ArrayList<>();
            for (Object[] f : FIELDS) { fields.add((String) f[0]); units.add(o("fieldName", f[0], "min", f[1], "max", f[2], "precision", 0)); }
            return o("modes", modes, "fields", fields, "fieldUnits", units);
        });
        on("schedulerList", q -> {
            String sn = str(device(q, q.a("deviceSN")), "deviceSN");
            // the device's own (manual) schedule comes last: the scheduler screen reads its state there
            List<JsonElement> rows = templateRows(q, null, sn);
            // Manual is enabled when a schedule runs without a template.
            rows.add(o("templateID", "", "templateName", "Manual", "templateType", 0, "enable", bool(schedule(sn), "enable") && str(schedule(sn), "templateID").isEmpty()));
            return o("data", arr(rows), "pollcy", list(schedule(sn), "pollcy"));
        });
        // presetType filters by template type; no device is given, so every row's enable is false.
        on("schedulerEditList", q -> o("data", arr(templateRows(q, q.a("presetType"), null))));
        on("schedulerDetail", q -> {
            JsonObject t = template(q, q.a("templateID"));
            JsonObject s = q.a("deviceSN") == null ? null : schedules.get(q.a("deviceSN"));
            // enable tells whether this template is the one enabled on the given device.
            return o("templateName", str(t, "templateName"), "content", str(t, "content"), "pollcy", list(t, "pollcy"), "price", list(t, "price"),
                    "enable", s != null && bool(s, "enable") && q.a("templateID").equals(str(s, "templateID")));
        });
        on("schedulerCreate", q -> {
            String name = q.need("templateName");
            // Names must be unique among the templates the caller can see, public ones included.
            for (JsonElement t : templateRows(q, null, null)) if (name.equals(str(t.getAsJsonObject(), "templateName")))
                throw new Err(PARAM, "A template with this name already exists");
            String id = id();
            // Type defaults to 2, a template only its owner sees; periods and prices start empty.
            templates.put(id, o("templateID", id, "templateName", name, "templateType", (int) num(q.b, "templateType", 2), "content",
                    q.s("content"), "owner", q.acct(), "pollcy", new JsonArray(), "price", new JsonArray()));
            return o("templateID", id);
        });
        on("schedulerSave", q -> {
            JsonObject t = template(q, q.need("templateID"));
            // Periods are checked as in schedulerEnable; a bad list fails before prices are read.
            t.add("pollcy", periods(list(q.b, "pollcy")));
            JsonArray price = list(q.b, "price");
            // Price modes must be 0 to 3, the indexes productRates uses for its tariff.
            for (JsonElement e : price) if (num(e.getAsJsonObject(), "priceMode", 0) < 0 || num(e.getAsJsonObject(), "priceMode", 0) > 3)
                throw new Err(PARAM, "Unknown price mode");
            t.add("price", price);
            return null;
        });
        on("schedulerDelete", q -> {
            JsonObject t = template(q, q.a("templateID"));
            // Even a public template can only be deleted by its owner.
            if (!q.acct().equals(str(t, "owner"))) throw new Err(PARAM, "Only its owner can delete a template");
            templates.remove(q.a("templateID"));
            // Devices running the deleted template stop their schedule, falling back to the saved
            // work mode.
            for (JsonObject s : schedules.values()) if (q.a("templateID").equals(str(s, "templateID"))) { s.addProperty("enable", false); s.addProperty("templateID", ""); }
            return null;
        });
        on("schedulerEnable", q -> {
            JsonObject d = device(q, q.need("deviceSN")), s = schedule(str(d, "deviceSN"));
            // The elapsed time runs under the old work mode before the new schedule takes over.
            live(d);
            String tid = q.s("templateID");
            // With a template the template's periods apply, otherwise the body's own periods, and
            // either list must pass periods().
            JsonArray l = tid != null && !tid.isEmpty() ? list(template(q, tid), "pollcy") : list(q.b, "pollcy");
            // A copy, so later edits to the template do not change the running schedule.
            s.add("pollcy", periods(l).deepCopy());
            s.addProperty("templateID", tid == null ? "" : tid);
            s.addProperty("enable", true);
            return null;
        });
        on("schedulerDisable", q -> {
            JsonObject d = device(q, q.a("deviceSN"));
            // Catches up under the scheduled mode before switching back to the saved one.
            live(d);
            schedule(str(d, "deviceSN")).addProperty("enable", false);
            return null;
        });
        on("productRates", q -> {
            // the rates of the price periods of the template enabled on the device; import price per
            // price mode is the tariff seed below
            double[] tariff = {0.10, 0.20, 0.30, 0.40};
            JsonObject d = device(q, q.a("deviceSN")), s = schedule(str(d, "deviceSN"));
            // With no template enabled this finds nothing and the answer is an empty list.
            JsonObject t = templates.get(str(s, "templateID"));
            JsonArray r = new JsonArray();
            // Without a start date today's server date is used for every period.
            String day = q.a("startDate") == null || q.a("startDate").isEmpty() ? new SimpleDateFormat("yyyy-MM-dd").format(new Date()) : q.a("startDate");
            for (JsonElement e : list(t, "price")) {
                JsonObject x = e.getAsJsonObject();
                r.add(o("start", day + String.format(" %02d:%02d", (int) num(x, "startH", 0), (int) num(x, "startM", 0)),
                        "end", day + String.format(" %02d:%02d", (int) num(x, "endH", 0), (int) num(x, "endM", 0)),
                        "import", String.valueOf(tariff[(int) num(x, "priceMode", 0) & 3]), "export", "0.05"));
            }
            return r;
        });
    }

    // ---------------------------------------------------------------------------------------------
    // device reports

    /** A report takes this long to generate. */
    static final long REPORT_MS = 5000;

    void reportRoutes() {
        on("reportGenerate", q -> {
            // The report is ready REPORT_MS after started; reportProgress, reportDownload and
            // reportHistory all measure from there.
            JsonObject d = device(q, q.need("deviceID"));
            String id = id();
            reports.put(id, o("reportID", id, "deviceID", str(d, "deviceID"), "createTime", now(), "started", System.currentTimeMillis(),
                    "owner", q.acct(), "downloadUrl", "/report/" + id + ".pdf"));
            return null;
        });
        on("reportProgress", q -> {
            String dev = str(device(q, q.need("deviceID")), "deviceID");
            JsonObject last = null;
            // The newest report of the device wins, since reports keeps insertion order.
            for (JsonObject r : reports.values()) if (dev.equals(str(r, "deviceID"))) last = r;
            if (last == null) throw new Err(NOT_FOUND, "No report is being generated");
            // Percent of REPORT_MS elapsed, capped at 100: 2 s after start gives 40.
            int p = (int) Math.min(100, (System.currentTimeMillis() - (long) num(last, "started", 0)) * 100 / REPORT_MS);
            return o("idDone", p >= 100, "reportID", str(last, "reportID"), "progress", p);
        });
        on("reportDownload", q -> {
            JsonObject r = reports.get(q.need("reportID"));
            // Only the account that asked for the report may download it.
            if (r == null || !q.acct().equals(str(r, "owner"))) throw new Err(NOT_FOUND, "The report does not exist");
            if ((System.currentTimeMillis() - (long) num(r, "started", 0)) < REPORT_MS) throw new Err(PARAM, "The report is not ready yet");
            String mail = q.s("email");
            if (mail != null && !mail.isEmpty() && !mail.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new Err(PARAM, "The e-mail address is not valid");
            // baseUrl ends in "/c/v0/", so the link is ".../c/v0/report/<id>.pdf", which page()
            // serves.
            if (mail != null && !mail.isEmpty()) mail(mail, "Your device report: " + baseUrl() + str(r, "downloadUrl").substring(1));
            return o("downloadUrl", str(r, "downloadUrl"));
        });
        on("reportHistory", q -> {
            // Lists finished reports of any owner, as long as the caller may see the device.
            String dev = str(device(q, q.need("deviceID")), "deviceID");
            JsonArray l = new JsonArray();
            for (JsonObject r : reports.values())
                if (dev.equals(str(r, "deviceID")) && (System.currentTimeMillis() - (long) num(r, "started", 0)) >= REPORT_MS)
                    l.add(o("reportID", str(r, "reportID"), "createTime", str(r, "createTime"), "downloadUrl", str(r, "downloadUrl")));
            return o("data", l);
        });
        on("reportHistoryDelete", q -> {
            JsonObject r = reports.get(q.need("reportID"));
            if (r == null || !q.acct().equals(str(r, "owner"))) throw new Err(NOT_FOUND, "The report does not exist");
            // Same id as checked by need() above.
            reports.remove(q.s("reportID"));
            return null;
        });
    }

    // ---------------------------------------------------------------------------------------------
    // support tickets

    /** Seed: the support desk's question types, {id, name, code}; an after-sale ticket names its product's SN. */
    static final String[][] QUESTION_TYPES = {{"1", "Device fault", "after-sale"}, {"2", "App or portal", "app"}, {"3", "Installation", "installation"}, {"9", "Other", "other"}};

    void ticketRoutes() {
        on("attachmentUpload", q -> {
            String id = id();
            // Only size and owner are kept; the uploaded content itself is not stored.
            attachments.put(id, o("id", id, "url", "/attachment/" + id, "size", q.raw.getBodySize(), "owner", q.acct()));
            return o("id", id, "url", "/attachment/" + id);
        });
        on("getDepartments", q -> {
            // seed: the support desk's departments, by country; "Others" takes the rest
            return o("departments", o("Others", Arrays.asList("D-0"), "Italy", Arrays.asList("D-1"),
                    "Germany", Arrays.asList("D-2"), "United Kingdom", Arrays.asList("D-3")));
        });
        on("questionsTypes", q -> {
            // seed: the question types; the products under each are the caller's own devices (inverters and chargers),
            // plants, modules, batteries and meters, under the product codes the app reads; an info's name is its SN
            JsonArray infos = new JsonArray(), plants0 = new JsonArray(), modules = new JsonArray(), bats = new JsonArray(), meters = new JsonArray();
            for (JsonObject p : myPlants(q)) {
                JsonObject det = obj(p, "details");
                JsonObject pi = o("plantName", str(det, "name"), "country", str(det, "countryCode"), "city", str(det, "city"), "address", str(det, "address"), "postcode", str(det, "postcode"));
                // A plant entry carries its station ID as recordID; devices use their SN.
                plants0.add(o("recordID", str(p, "stationID"), "name", str(det, "name"), "productType", "plant", "productModel", "", "plantInfo", pi));
                String meter = str(p, "electricmeterSN");
                if (meter != null && !meter.isEmpty())
                    meters.add(o("recordID", str(p, "stationID"), "name", meter, "productType", "meter", "productModel", "", "plantInfo", pi));
                for (JsonObject d : plantDevices(str(p, "stationID"))) {
                    infos.add(o("recordID", str(d, "deviceSN"), "name", str(d, "deviceSN"), "productType", "inverter",
                            "productModel", str(deviceRow(d), "deviceType"), "batteryProductType", bool(deviceRow(d), "hasBattery") ? "battery" : "",
                            "batteryProductModel", bool(deviceRow(d), "hasBattery") ? "HV" : "", "plantInfo", pi));
                    modules.add(o("recordID", str(d, "deviceSN"), "name", str(d, "moduleSN"), "productType", "module", "productModel", "", "plantInfo", pi));
                    if (bool(deviceRow(d), "hasBattery"))
                        bats.add(o("recordID", str(d, "deviceSN"), "name", "B" + str(d, "deviceSN"), "productType", "inverter",
                                "batteryProductType", "battery", "batteryProductModel", "HV", "plantInfo", pi));
                }
                for (JsonObject c : plantPiles(str(p, "stationID")))
                    infos.add(o("recordID", str(c, "pileSN"), "name", str(c, "pileSN"), "productType", "charger",
                            "productModel", str(c, "model"), "plantInfo", pi));
            }
            JsonArray products = arr(Arrays.asList(o("productCode", "device", "productName", "Inverter or charger", "infos", infos),
                    o("productCode", "plant", "productName", "Plant", "infos", plants0), o("productCode", "module", "productName", "Module", "infos", modules),
                    o("productCode", "battery", "productName", "Battery", "infos", bats), o("productCode", "meter", "productName", "Meter", "infos", meters)));
            JsonArray types = new JsonArray();
            for (String[] x : QUESTION_TYPES) types.add(o("questionTypeID", x[0], "questionTypeName", x[1], "products", products));
            return o("types", types);
        });
        on("createOpinion", q -> {
            String subject = q.need("subject");
            // Ticket numbers run from 100001 up with the count of tickets.
            String id = id(), number = String.valueOf(100000 + tickets.size() + 1);
            JsonObject cf = o("plantName", "", "deviceSN", "", "moduleSN", "", "batterySN", "", "meterSN", "");
            String rec = q.s("recordID");
            // A known inverter recordID prefills plant name, SNs and meter; a charger only its SN.
            if (rec != null && devices.containsKey(rec)) {
                JsonObject d = devices.get(rec), p = plants.get(str(d, "stationID"));
                cf = o("plantName", str(obj(p, "details"), "name"), "deviceSN", rec, "moduleSN", str(d, "moduleSN"), "batterySN", "",
                        "meterSN", str(p, "electricmeterSN"));
            } else if (rec != null && piles.containsKey(rec)) {
                cf.addProperty("deviceSN", rec);
            }
            // the SNs and plant name the app sent for its product
            JsonObject sent = obj(q.b, "customField");
            // Fields the app sent override the prefilled ones when not empty.
            for (String k : new String[]{"plantName", "deviceSN", "moduleSN", "batterySN", "meterSN"})
                if (str(sent, k) != null && !str(sent, k).isEmpty()) cf.addProperty(k, str(sent, k));
            String cls = q.s("classify");
            String clsName = cls, clsCode = cls;
            // A known question type ID is mapped to name and code; an unknown value is kept as
            // both.
            for (String[] x : QUESTION_TYPES) if (x[0].equals(cls)) { clsName = x[1]; clsCode = x[2]; }
            JsonArray threads = new JsonArray();
            // The description is the first thread, and each attachment adds one more line naming
            // its URL.
            threads.add(o("direction", "in", "createdTime", now(), "content", q.s("description"), "author", o("name", str(q.user, "name"))));
            for (JsonElement a : list(q.b, "attachments"))
                threads.add(o("direction", "in", "createdTime", now(), "content", "Attachment " + str(a.getAsJsonObject(), "url"),
                        "author", o("name", str(q.user, "name"))));
            // productName prefers customField.productType and falls back to product.
            tickets.put(id, o("subject", subject, "submitDate", now(), "modifyDate", now(), "productName", str(obj(q.b, "customField"), "productType") != null && !str(obj(q.b, "customField"), "productType").isEmpty()
                            ? str(obj(q.b, "customField"), "productType") : q.s("product"), "product", q.s("product"),
                    "questionTypeInfo", o("questionTypeName", clsName, "questionTypeCode", clsCode),
                    "zohoTicketInfo", o("ticketNumber", number, "id", id, "status", "Open"), "customField", cf,
                    "owner", q.acct(), "platform", q.a("platform"), "departmentID", q.s("departmentID"), "threads", threads));
            return null;
        });
        on("ticketList", q -> {
            String find = str(obj(q.b, "condition"), "ticketSerialNumber");
            List<JsonElement> l = new ArrayList<>();
            for (JsonObject t : tickets.values()) {
                // Only the caller's own tickets are listed.
                if (!q.acct().equals(str(t, "owner"))) continue;
                if (find != null && !find.isEmpty() && !str(obj(t, "zohoTicketInfo"), "ticketNumber").contains(find)) continue;
                JsonObject r = t.deepCopy();
                r.remove("threads");
                r.remove("owner");
                // Inserted at the front, so the newest ticket comes first.
                l.add(0, r);
            }
            // Pages default to 5 tickets here.
            return page(l, (int) num(q.b, "currentPage", 1), (int) num(q.b, "pageSize", 5), "data");
        });
        on("ticketThreads", q -> {
            JsonObject t = tickets.get(q.a("ticketID"));
            if (t == null || !q.acct().equals(str(t, "owner"))) throw new Err(NOT_FOUND, "The ticket does not exist");
            return o("threads", list(t, "threads"));
        });
    }

    // ---------------------------------------------------------------------------------------------
    // EV chargers

    /** A charger's rated current (A) and supply voltage. */
    static final int RATED_A = 32;
    /**
     * At the rated 32 A a charger draws 230 × 32 / 1000 = 7.36 kW.
     */
    static final double VOLT = 230.0;

    JsonObject newPile(String sn) {
        // A new charger stands by (state 1) at the full rated current with no timer set.
        return o("pileSN", sn, "mode", 1, "maxChargeLimit", RATED_A, "state", 1, "chargeStart", 0L, "bySchedule", false,
                "records", new JsonArray(), "faults", new JsonArray(), "times", o("byCycle", false, "once", null, "cycle", new JsonArray()),
                "series", "AC", "model", "AC-" + RATED_A + "A", "version", "1.0.0", "wifi", "");
    }

    /** The charger with this SN reports a fault (its code and text): the cloud lists it, and the charger stands in fault. */
    public static void reportChargerFault(String sn, String code, String text) {
        // Needs a running server; takes the same lock as the handlers.
        CloudServer s = instance;
        synchronized (s) {
            JsonObject c = s.piles.get(sn);
            if (c == null) throw new IllegalArgumentException("No charger " + sn);
            // An ongoing charge is ended now and recorded before the fault is set.
            if (s.pileState(c) == 3) s.stopCharge(c, System.currentTimeMillis()); // a fault ends the charge
            list(c, "faults").add(code + " " + text);
            if (!c.has("alarms")) c.add("alarms", new JsonArray());
            list(c, "alarms").add(o("deviceSN", sn, "code", code, "content", text, "time", now(), "hasBattery", false));
            // pileState leaves state 5 untouched, so no timer window starts a charge until the
            // fault is cleared.
            c.addProperty("state", 5);
        }
    }

    /** The charger with this SN is out of its fault: it stands idle again; its faults stay listed. */
    public static void clearChargerFault(String sn) {
        CloudServer s = instance;
        synchronized (s) {
            JsonObject c = s.piles.get(sn);
            if (c == null) throw new IllegalArgumentException("No charger " + sn);
            // Only a faulted charger changes; a charger in another state keeps it.
            if (c.get("state").getAsInt() == 5) c.addProperty("state", 1);
            // Windows that passed during the fault are not replayed afterwards.
            c.addProperty("checked", System.currentTimeMillis()); // its timer runs again from now
        }
    }

    /** A charger by its SN or by the station it belongs to. */
    JsonObject pile(Req q, String key) throws Err {
        JsonObject c = key == null ? null : piles.get(key);
        // A station ID finds that plant's charger, the last match winning.
        if (c == null) for (JsonObject x : piles.values()) if (key != null && key.equals(str(x, "stationID"))) c = x;
        if (c == null || !sees(q.user, plants.get(str(c, "stationID")))) throw new Err(NOT_FOUND, "The charger does not exist");
        // Runs the timer up to now so the handler sees the current state.
        pileState(c);
        return c;
    }

    double pilePower(JsonObject c) {
        // Draws at the current limit capped at 32 A: 16 A gives 3.68 kW; 0 when not charging.
        return pileState(c) == 3 ? round(VOLT * Math.min(RATED_A, c.get("maxChargeLimit").getAsInt()) / 1000) : 0;
    }

    /** The time of day hms on the day of k plus some days, in k's zone. */
    static long at(Calendar k, JsonObject hms, int days) {
        // A null hms gives midnight, since every field then falls back to 0.
        Calendar d = (Calendar) k.clone();
        d.add(Calendar.DAY_OF_MONTH, days);
        d.set(Calendar.HOUR_OF_DAY, (int) num(hms, "hour", 0));
        d.set(Calendar.MINUTE, (int) num(hms, "minute", 0));
        d.set(Calendar.SECOND, (int) num(hms, "second", 0));
        d.set(Calendar.MILLISECOND, 0);
        return d.getTimeInMillis();
    }

    /** The windows [begin, end) of a charger's timer (once, or its enabled weekly cycles) that meet (from, to], in order,
     *  overlapping ones joined; k holds the zone the timer was sent in. */
    static List<long[]> windows(JsonObject t, Calendar k, long from, long to) {
        // A cycle timer uses its enabled cycles, a once timer its single slot; with neither there
        // are no windows.
        List<JsonObject> slots = new ArrayList<>();
        if (bool(t, "byCycle")) {
            for (JsonElement e : list(t, "cycle")) if (bool(e.getAsJsonObject(), "enable")) slots.add(e.getAsJsonObject());
        } else if (t.has("once") && t.get("once").isJsonObject()) slots.add(obj(t, "once"));
        List<long[]> r = new ArrayList<>();
        k.setTimeInMillis(from);
        // Starts a day early so a window begun the evening before from still counts.
        k.add(Calendar.DAY_OF_MONTH, -1); // a window of the day before may run past midnight
        // One pass per day whose midnight is not after to.
        for (; !slots.isEmpty() && at(k, null, 0) <= to; k.add(Calendar.DAY_OF_MONTH, 1)) {
            // Calendar counts Sunday as 1, so (Sunday + 5) % 7 gives 6 and Monday gives 0.
            int wd = (k.get(Calendar.DAY_OF_WEEK) + 5) % 7; // Monday = 0
            for (JsonObject x : slots) {
                JsonArray w = list(x, "weeks");
                // A cycle runs only on days whose flag in weeks is true; a once slot runs on any
                // day.
                if (bool(t, "byCycle") && !(w.size() > wd && w.get(wd).getAsBoolean())) continue;
                long s = at(k, obj(x, "bg"), 0), e = at(k, obj(x, "ed"), 0);
                // An end before the start runs to the next day: 22:00–06:00 ends at 06:00 the next
                // morning.
                if (e < s) e = at(k, obj(x, "ed"), 1);
                // Zero-length slots and windows outside (from, to] are left out.
                if (s < e && e > from && s <= to) r.add(new long[]{s, e});
            }
        }
        r.sort((a, b) -> Long.compare(a[0], b[0]));
        List<long[]> m = new ArrayList<>();
        for (long[] x : r)
            if (!m.isEmpty() && x[0] <= m.get(m.size() - 1)[1]) m.get(m.size() - 1)[1] = Math.max(m.get(m.size() - 1)[1], x[1]);
            else m.add(x);
        return m;
    }

    /** The charger's state (1 standby, 3 charging, 4 complete, 5 fault) after its timer has run its windows since it was
     *  last asked: a timed charge begins and ends at its window's times. */
    int pileState(JsonObject c) {
        int st = c.get("state").getAsInt();
        // from is the previous check, so every window since then is replayed; held is the time of
        // the last stop by hand, −1 if none.
        long now = System.currentTimeMillis(), from = (long) num(c, "checked", now), held = (long) num(c, "held", -1);
        // Stored first, so the next call replays only what follows this one, even for a faulted
        // charger.
        c.addProperty("checked", now);
        if (st == 5) return st;
        JsonObject t = obj(c, "times");
        // The timer's own zone when it was sent with one, otherwise the plant's.
        Calendar k = cal(str(t, "timezone") != null ? t : plants.get(str(c, "stationID"))); // the zone the timer was sent in
        List<long[]> ws = windows(t, k, from, now);
        boolean in = false;
        // True when a window was open at the previous check.
        for (long[] w : ws) in |= w[0] <= from && from < w[1];
        if (st == 3 && bool(c, "bySchedule") && !in) stopCharge(c, from); // the timer changed under its charge
        for (long[] w : ws) {
            // A charge starts at the window's begin or at the previous check, whichever is later.
            if (c.get("state").getAsInt() != 3 && !(w[0] <= held && held < w[1])) // a stop by hand holds its window
                startCharge(c, true, Math.max(w[0], from));
            // A window still open now leaves the charge running.
            if (w[1] > now) break;
            // Only a timer-started charge ends with its window; one started by hand runs on.
            if (c.get("state").getAsInt() == 3 && bool(c, "bySchedule")) stopCharge(c, w[1]);
            // E.g. a once timer 01:00–03:00, last checked at 00:30 and read at 04:00, starts at
            // 01:00, stops at 03:00 with 14.72 kWh at 32 A, and is then removed.
            if (!bool(t, "byCycle")) { t.remove("once"); break; } // a once timer is spent
        }
        return c.get("state").getAsInt();
    }

    /**
     * Begins a new session: the energy counter resets and metering starts at the given time.
     */
    void startCharge(JsonObject c, boolean bySchedule, long at) {
        c.addProperty("state", 3);
        c.addProperty("chargeStart", at);
        c.addProperty("bySchedule", bySchedule);
        c.addProperty("energy", 0.0);
        c.addProperty("meteredTo", at);
    }

    /** Adds the energy charged at the current in force since the last change of current to the session's kWh, up to now. */
    void meter(JsonObject c, long now) {
        // The limit in force since meteredTo counts for the whole span: 16 A for 30 minutes adds
        // 3.68 × 0.5 = 1.84 kWh.
        double kw = VOLT * Math.min(RATED_A, c.get("maxChargeLimit").getAsInt()) / 1000;
        c.addProperty("energy", num(c, "energy", 0) + kw * (now - (long) num(c, "meteredTo", now)) / 3600000.0);
        c.addProperty("meteredTo", now);
    }

    void stopCharge(JsonObject c, long e) {
        long s = (long) num(c, "chargeStart", 0);
        // Meters up to the stop time before the record is written.
        meter(c, e);
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // cspt is the session's kWh with two decimals and period its minutes; bg and ed are
        // formatted in the JVM's zone.
        list(c, "records").add(o("cspt", String.format(Locale.ROOT, "%.2f", num(c, "energy", 0)),
                "period", String.valueOf((e - s) / 60000), "bg", f.format(new Date(s)), "ed", f.format(new Date(e)), "begin", s, "end", e));
        // State 4 means complete, and pileState may start the charger again in a later window.
        c.addProperty("state", 4);
        c.addProperty("chargeStart", 0L);
    }

    static long millis(JsonObject d, boolean end) {
        // An absent or empty bound is open: 0 for the start and Long.MAX_VALUE for the end.
        if (d == null || d.entrySet().isEmpty()) return end ? Long.MAX_VALUE : 0;
        Calendar k = Calendar.getInstance();
        k.clear();
        // Missing fields fall back to 1970-01-01 and to 00:00:00 for a start or 23:59:59 for an
        // end, in the JVM's zone.
        k.set((int) num(d, "year", 1970), (int) num(d, "month", 1) - 1, (int) num(d, "day", 1), (int) num(d, "hour", end ? 23 : 0),
                (int) num(d, "minute", end ? 59 : 0), (int) num(d, "second", end ? 59 : 0));
        return k.getTimeInMillis();
    }

    void pileRoutes() {
        on("pileDetail", q -> {
            JsonObject c = pile(q, q.a("pileID"));
            // amps is 0 unless charging; temperature rises 0.5 per amp, so 32 A gives 41.0.
            double kw = pilePower(c), amps = kw > 0 ? Math.min(RATED_A, c.get("maxChargeLimit").getAsInt()) : 0;
            long start = (long) num(c, "chargeStart", 0);
            return o("pileSN", str(c, "pileSN"), "voltage", String.valueOf(VOLT), "electricCurrent", String.valueOf(amps), "power", String.valueOf(kw),
                    "temperature", String.valueOf(round(25 + amps * 0.5)), "ts", System.currentTimeMillis(), "maxChargeLimit", c.get("maxChargeLimit"),
                    "chargedTimeMin", String.valueOf(start > 0 ? (System.currentTimeMillis() - start) / 60000 : 0), "mode", c.get("mode"),
                    "state", pileState(c));
        });
        on("pileAbout", q -> {
            JsonObject c = pile(q, q.a("pileID"));
            return o("series", str(c, "series"), "model", str(c, "model"), "version", str(c, "version"));
        });
        on("pileMaxCurrent", q -> {
            JsonObject c = pile(q, q.a("pileID"));
            int a = Integer.parseInt(q.a("current"));
            // The current must be 6 to 32 A.
            if (a < 6 || a > RATED_A) throw new Err(PARAM, "The current must be within 6~" + RATED_A + " A");
            // While charging, energy so far is metered at the old current before the new one
            // applies.
            if (c.get("state").getAsInt() == 3) meter(c, System.currentTimeMillis());
            c.addProperty("maxChargeLimit", a);
            return null;
        });
        on("pileOperateSet", q -> {
            JsonObject c = pile(q, q.need("pileID"));
            int st = pileState(c);
            if ("start".equals(q.s("operate"))) {
                // A fault or an ongoing charge refuses a start; a charge started here is not ended
                // by a timer window.
                if (st == 5) throw new Err(PARAM, "The charger is in fault");
                if (st == 3) throw new Err(PARAM, "The charger is already charging");
                startCharge(c, false, System.currentTimeMillis());
            } else if ("stop".equals(q.s("operate"))) {
                if (st != 3) throw new Err(PARAM, "The charger is not charging");
                stopCharge(c, System.currentTimeMillis());
                // Marks the time, so pileState does not restart the charge in the window this stop
                // fell in.
                c.addProperty("held", System.currentTimeMillis());
            } else throw new Err(PARAM, "Unknown operation");
            return null;
        });
        on("pileModelSet", q -> {
            JsonObject c = pile(q, q.need("pileID"));
            int m = Integer.parseInt(q.need("mode"));
            // Only modes 1 to 3 are accepted.
            if (m < 1 || m > 3) throw new Err(PARAM, "Unknown mode");
            c.addProperty("mode", m);
            return null;
        });
        on("pileFaultList", q -> o("faults", list(pile(q, q.a("pileID")), "faults")));
        on("pileChargeHistory", q -> {
            JsonObject c = pile(q, q.need("pileID"));
            // Records whose begin lies in [begin, end] are kept, newest first, paged by pageNo.
            long a = millis(obj(q.b, "begin"), false), b = millis(obj(q.b, "end"), true);
            List<JsonElement> l = new ArrayList<>();
            for (JsonElement e : list(c, "records")) {
                long s = (long) num(e.getAsJsonObject(), "begin", 0);
                if (s >= a && s <= b) l.add(0, e);
            }
            return page(l, (int) num(q.b, "pageNo", 1), (int) num(q.b, "pageSize", 10), "data");
        });
        on("pileOperateGet", q -> o("times", obj(pile(q, q.a("pileID")), "times")));
        Route timer = q -> { // a once timer or weekly cycles; the last one set is the one in force
            JsonObject c = pile(q, q.need("pileID")), ts = obj(q.b, "timeSet"), t = obj(c, "times");
            // The presence of "cycle" in timeSet decides between a weekly cycle and a once timer.
            boolean cycle = ts.has("cycle");
            t.addProperty("byCycle", cycle);
            t.addProperty("timezone", str(ts, "timezone"));
            if (cycle) { // a cycle sent without a name keeps the name pileCycleName gave it
                JsonArray old = list(t, "cycle"), now = list(ts, "cycle");
                for (int i = 0; i < now.size() && i < old.size(); i++)
                    if (str(now.get(i).getAsJsonObject(), "name") == null) now.get(i).getAsJsonObject().add("name", old.get(i).getAsJsonObject().get("name"));
            }
            // Only the kind being set is replaced; the other kind stays stored but unused while
            // byCycle points away from it.
            t.add(cycle ? "cycle" : "once", cycle ? list(ts, "cycle") : obj(ts, "once"));
            c.add("times", t);
            // Runs the new timer at once, so a window open now starts charging without waiting for
            // the next read.
            pileState(c);
            return null;
        };
        on("pileOperateOnce", timer);
        on("pileOperateCycle", timer);
        on("pileCycleName", q -> {
            JsonObject c = pile(q, q.need("pileID"));
            JsonArray cycles = list(obj(c, "times"), "cycle"), names = list(q.b, "names");
            for (int i = 0; i < names.size(); i++) {
                // Naming more cycles than exist adds disabled placeholder cycles with empty times
                // and no weekdays.
                if (i >= cycles.size()) cycles.add(o("name", "", "enable", false, "bg", o("hour", 0, "minute", 0, "second", 0),
                        "ed", o("hour", 0, "minute", 0, "second", 0), "weeks", new JsonArray()));
                cycles.get(i).getAsJsonObject().add("name", names.get(i));
            }
            obj(c, "times").add("cycle", cycles);
            return null;
        });
        pub("pileFrame", q -> {
            // the charger's Wi-Fi setup, relayed over BLE: see frame() for the frame layout
            String sn = q.need("sn"), cmd = String.valueOf(q.s("cmd"));
            JsonObject c = piles.get(sn);
            switch (cmd) {
                case "pass-through": {
                    JsonObject in = unframe(q.s("content"));
                    if (in == null) throw new Err(PARAM, "Not a frame");
                    // The SSID reported by the charger's frame is stored on its record when the
                    // charger is known.
                    if (c != null && in.has("wifi")) c.addProperty("wifi", str(in, "wifi"));
                    // A hello frame is answered with an ack frame for the app to relay; any other
                    // frame gets empty content.
                    return o("ready", true, "content", in.has("hello") ? frame(0xA1, o("cmd", "ack")) : "");
                }
                case "keepalive":
                    return o("ready", true, "content", "");
                case "wifi-config": {
                    JsonObject p = obj(q.b, "parameters");
                    if (str(p, "ssid") == null || str(p, "ssid").isEmpty()) throw new Err(PARAM, "The SSID is empty");
                    // Builds the frame the app relays to the charger with the SSID and password.
                    return o("ready", true, "content", frame(0xA1, o("cmd", "wifi-config", "ssid", str(p, "ssid"), "password", str(p, "password"))));
                }
                default:
                    throw new Err(PARAM, "Unknown command " + cmd);
            }
        });
    }

    // ---------------------------------------------------------------------------------------------
    // local setup: protocol files, cloud-relayed BLE frames, firmware, self-test reports

    /**
     * The frames the cloud exchanges with a device through the app (BLE relay):
     * head 7E7E (cloud to device) or 7F7F (device to cloud), function code (1 byte), timestamp (4,
     * big-endian seconds), length L (2, big-endian), L bytes of UTF-8 JSON, CRC-16/MODBUS over
     * function..data (2, low byte first), tail E7E7 / F7F7.
     */
    static String frame(int func, JsonObject body) {
        // For body {"cmd":"ack"} the data is 13 bytes, the length field 000D, and the frame 52 hex
        // characters.
        byte[] data = G.toJson(body).getBytes(java.nio.charset.StandardCharsets.UTF_8);
        java.io.ByteArrayOutputStream b = new java.io.ByteArrayOutputStream();
        int ts = (int) (System.currentTimeMillis() / 1000);
        b.write(func);
        // Four bytes of the time in seconds, big-endian; write(int) keeps the low 8 bits of each
        // shift.
        for (int i = 3; i >= 0; i--) b.write(ts >> (8 * i));
        b.write(data.length >> 8);
        b.write(data.length);
        b.write(data, 0, data.length);
        byte[] mid = b.toByteArray();
        int crc = crc16(mid);
        // The CRC is appended low byte first, after the function code to data in hex.
        return "7E7E" + hex(mid) + String.format("%02X%02X", crc & 0xff, (crc >> 8) & 0xff) + "E7E7";
    }

    /** The JSON body of a device frame (hex), or null. */
    static JsonObject unframe(String hex) {
        // Only the length field and the JSON are read: bytes 0–1 head, 2 function, 3–6 time, 7–8
        // length, JSON from byte 9.
        try {
            byte[] f = new byte[hex.length() / 2];
            for (int i = 0; i < f.length; i++) f[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
            int len = ((f[7] & 0xff) << 8) | (f[8] & 0xff);
            return JsonParser.parseString(new String(f, 9, len, java.nio.charset.StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            // Bad hex, a frame shorter than its length says, or JSON that is not an object all
            // give null.
            return null;
        }
    }

    static int crc16(byte[] b) {
        // Starts at 0xFFFF and shifts right with the reflected polynomial 0xA001, eight rounds per
        // byte.
        int crc = 0xFFFF;
        for (byte x : b) {
            crc ^= x & 0xff;
            for (int i = 0; i < 8; i++) crc = (crc & 1) != 0 ? (crc >> 1) ^ 0xA001 : crc >> 1;
        }
        return crc;
    }

    static String hex(byte[] b) {
        StringBuilder s = new StringBuilder();
        // Two upper-case hex digits per byte.
        for (byte x : b) s.append(String.format("%02X", x));
        return s.toString();
    }

    /** Seed: the device protocol files the cloud offers, from the folder cloud.protocols (default stubs/protocols). */
    static File protocolDir() { return new File(System.getProperty("cloud.protocols", "stubs/protocols")); }

    static String fileMd5(File f) {
        // Lower-case hex; an unreadable file gives "", which never equals a phone's hash.
        try { return hex(MessageDigest.getInstance("MD5").digest(java.nio.file.Files.readAllBytes(f.toPath()))).toLowerCase(); } catch (Exception e) { return ""; }
    }

    /** Firmware of a module, made from its SN and version. */
    static byte[] firmware(String sn, String version) {
        byte[] b = new byte[4096];
        // Seeded from the SN and version, so the same pair always gives the same bytes and
        // moduleVersion's CRC matches the file served under /firmware/.
        new Random((sn + version).hashCode()).nextBytes(b);
        return b;
    }

    void localRoutes() {
        pub("deviceSeries", q -> {
            List<String> r = new ArrayList<>();
            File[] l = protocolDir().listFiles();
            // A missing folder gives an empty list; only subfolders count.
            if (l != null) for (File f : l) if (f.isDirectory()) r.add(f.getName());
            Collections.sort(r);
            return r;
        });
        pub("deviceProtocols", q -> {
            // What the phone holds, keyed "series/name" to its MD5.
            Map<String, String> have = new LinkedHashMap<>();
            for (JsonElement s : list(q.b, "series"))
                for (JsonElement p : list(s.getAsJsonObject(), "protocols"))
                    have.put(str(s.getAsJsonObject(), "series") + "/" + str(p.getAsJsonObject(), "name"), str(p.getAsJsonObject(), "md5"));
            JsonArray out = new JsonArray();
            for (JsonElement s : list(q.b, "series")) { // the series the phone asked for, those the cloud holds
                File dir = new File(protocolDir(), String.valueOf(str(s.getAsJsonObject(), "series")));
                File[] fs = dir.listFiles((d, n) -> n.endsWith(".yml"));
                // Series the cloud has no folder for are left out of the answer.
                if (!dir.isDirectory() || fs == null) continue;
                JsonArray ps = new JsonArray();
                boolean any = false;
                for (File f : fs) {
                    String name = f.getName().substring(0, f.getName().length() - 4);
                    // A file is newer when its MD5 differs from the phone's or the phone has none.
                    boolean up = !fileMd5(f).equalsIgnoreCase(String.valueOf(have.get(dir.getName() + "/" + name)));
                    any |= up;
                    ps.add(o("name", name, "url", baseUrl() + "protocols/" + dir.getName() + "/" + f.getName(), "updateFlag", up));
                }
                out.add(o("series", dir.getName(), "updateFlag", any, "protocols", ps));
            }
            return o("series", out);
        });
        pub("deviceCommonProtocols", q -> {
            File f = new File(protocolDir(), "common.yml");
            // Without common.yml the flag is false.
            return o("name", "common", "url", baseUrl() + "protocols/common.yml",
                    "updateFlag", f.exists() && !fileMd5(f).equalsIgnoreCase(String.valueOf(q.s("md5"))));
        });
        pub("moduleVersion", q -> {
            JsonObject d = devices.get(q.a("deviceSN"));
            // The device's reported module version wins, then one recorded for an SN no plant
            // holds, then "1.0.0".
            String v = d != null && obj(d, "versions").has("module") ? str(obj(d, "versions"), "module") : modules.getOrDefault(q.a("deviceSN"), "1.0.0");
            // The last part goes up by one, "1.0.9" giving "1.0.10"; a version without a dot, e.g.
            // "7", gives "8".
            String next = v.substring(0, v.lastIndexOf('.') + 1) + (Integer.parseInt(v.substring(v.lastIndexOf('.') + 1)) + 1);
            return o("version", arr(Collections.singletonList(o("version", next, "name", "module-" + next + ".bin",
                    "id", q.a("deviceSN") + "-" + next, "crc16", crc16(firmware(q.a("deviceSN"), next)), "path", baseUrl() + "firmware/" + q.a("deviceSN") + "/" + next))));
        });
        pub("bluetoothData", q -> {
            String sn = q.need("sn"), cmd = String.valueOf(q.s("cmd"));
            JsonObject params = obj(q.b, "parameters");
            switch (cmd) {
                case "pass-through": {
                    JsonObject in = unframe(q.s("content"));
                    if (in == null) throw new Err(PARAM, "Not a frame");
                    // A hello frame is answered with a login frame for the device.
                    if (in.has("hello")) return o("cmd", "login", "encode", "hex", "content", frame(0xA1, o("cmd", "login")), "reply", new JsonObject());
                    JsonObject d = devices.get(sn);
                    // A successful upgrade result records the new module version, on the device
                    // or, for an SN no plant holds, in modules.
                    if (d == null && "pass-through__upgradeResult".equals(str(in, "cmd")) && "success".equals(str(obj(in, "reply"), "upgradeResult")))
                        modules.put(sn, str(obj(in, "reply"), "version"));
                    if (d != null && "pass-through__upgradeResult".equals(str(in, "cmd")) && "success".equals(str(obj(in, "reply"), "upgradeResult"))) {
                        JsonObject v = obj(d, "versions");
                        v.addProperty("module", str(obj(in, "reply"), "version"));
                        d.add("versions", v);
                    }
                    return o("cmd", str(in, "cmd"), "encode", "hex", "content", "", "reply", obj(in, "reply"));
                }
                case "upgrade-parser":
                    return o("cmd", cmd, "encode", "hex", "content", "", "reply", o("parses", arr(Arrays.asList(
                            o("purpose", "parse", "frameHeader", "7F7F", "functionCode", "A5", "innerData", o("packageNum", "0,2", "packageSize", "2,1")),
                            o("purpose", "package", "frameHeader", "7E7E", "functionCode", "A6", "frameTail", "E7E7",
                                    "innerData", o("packageNum", "0,2", "packageSize", "2,1", "data", "3,0"))))));
                case "basic-info": case "set-ipconfig": case "upgrade-firmware":
                    // These commands answer with a frame carrying the command and the parameters
                    // sent.
                    return o("cmd", cmd, "encode", "hex", "content", frame(0xA1, o("cmd", cmd, "parameters", params)), "reply", new JsonObject());
                default:
                    throw new Err(PARAM, "Unknown command " + cmd);
            }
        });
        pub("selfTest", q -> {
            // the type and the test data come Base64-encoded, and the SN too when v2 is "disable"
            String sn = "disable".equals(q.s("v2")) ? unBase64(q.need("sn")) : q.need("sn"), id = id(), content = unBase64(q.s("content"));
            JsonObject r = o("reportID", id, "generationTime", now(), "deviceType", unBase64(q.s("deviceType")), "deviceSN", sn,
                    "selfTestTimeBegin", q.s("selfTestTimeBegin"), "selfTestTimeEnd", q.s("selfTestTimeEnd"));
            // Stored with the decoded content so the PDF served under /selftest/ can rebuild its
            // tables.
            reports.put(id, r.deepCopy());
            reports.get(id).addProperty("content", content);
            // The size is the PDF's length, which equals its bytes since pdfOf writes ASCII only.
            r.add("file", o("url", "/selftest/" + id + ".pdf", "size", pdf(id).length()));
            r.add("pdfData", selfTestTables(content));
            return r;
        });
    }

    static String unBase64(String s) {
        // The MIME decoder also accepts line breaks in the text; null stays null.
        return s == null ? null : new String(java.util.Base64.getMimeDecoder().decode(s), java.nio.charset.StandardCharsets.UTF_8);
    }

    /**
     * The self-test's PASS/FAIL tables from the device's data ("59.S1=253.00/253.80;": a protection
     * point, its setting and the value it tripped at): a point passes within 1% of a voltage setting
     * (59, 27) or 0.02 Hz of a frequency setting (81).
     */
    static JsonArray selfTestTables(String data) {
        JsonArray volt = new JsonArray(), freq = new JsonArray();
        for (String kv : data == null ? new String[0] : data.split(";")) {
            // "59.S1=253.00/253.80" splits into point, setting and measured value; other shapes
            // are skipped.
            String[] p = kv.trim().split("[=/]");
            // Only 59 and 27 points or 81 points followed by < or > are tabled.
            if (p.length != 3 || !p[0].matches("(59|27|81[<>])\\..+")) continue;
            // 253.00 set and 253.80 measured gives tolerance 2.53, PASS, deviation +0.80; an 81
            // point at 50.00 measured 50.03 is off by 0.03 and fails its 0.02.
            double set = Double.parseDouble(p[1]), got = Double.parseDouble(p[2]), tol = p[0].startsWith("81") ? 0.02 : set / 100;
            (p[0].startsWith("81") ? freq : volt).add(arr(Arrays.asList(p[0], String.format(Locale.ROOT, "%.2f", set), Math.abs(got - set) <= tol + 1e-9 ? "PASS" : "FAIL",
                    String.format(Locale.ROOT, "%.2f", got), String.format(Locale.ROOT, "%+.2f", got - set), String.format(Locale.ROOT, "\u00b1%.2f", tol))));
        }
        List<String> header = Arrays.asList("Item", "Setting", "Result", "Measured", "Deviation", "Limit");
        JsonArray t = new JsonArray();
        // A group appears only when it has rows.
        if (volt.size() > 0) t.add(o("group", "Voltage protection (V)", "header", header, "body", volt));
        if (freq.size() > 0) t.add(o("group", "Frequency protection (Hz)", "header", header, "body", freq));
        return t;
    }

    // ---------------------------------------------------------------------------------------------
    // plain GET: pages and files the app opens by address

    /** A report's file, a PDF built from the report: the device's settings when it was asked for, or the self-test the app sent. */
    String pdf(String id) {
        JsonObject rep = reports.get(id), d = null;
        if (rep == null) return null;
        // A device report finds its device by deviceID; a self-test report has none, so its SN
        // comes from the report.
        for (JsonObject x : devices.values()) if (x.get("deviceID").getAsString().equals(str(rep, "deviceID"))) d = x;
        List<String> lines = new ArrayList<>();
        lines.add((rep.has("content") ? "Self-test report " : "Device report ") + id);
        lines.add("Device SN: " + (d != null ? str(d, "deviceSN") : str(rep, "deviceSN")));
        if (rep.has("deviceType")) lines.add("Device type: " + str(rep, "deviceType"));
        lines.add("Generated: " + (rep.has("createTime") ? str(rep, "createTime") : str(rep, "generationTime")));
        if (rep.has("content")) lines.add("Test time: " + str(rep, "selfTestTimeBegin") + " ~ " + str(rep, "selfTestTimeEnd"));
        if (d != null) {
            lines.add("");
            lines.add("Settings");
            // Only device reports list the settings, as they stand when the PDF is made.
            for (Map.Entry<String, JsonElement> e : setting(d).entrySet()) lines.add("  " + e.getKey() + " = " + (e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString()));
        }
        // A device report has no content, so no tables follow.
        for (JsonElement g : selfTestTables(str(rep, "content"))) {
            lines.add("");
            lines.add(str(g.getAsJsonObject(), "group"));
            JsonArray rows = new JsonArray();
            rows.add(g.getAsJsonObject().get("header"));
            rows.addAll(g.getAsJsonObject().getAsJsonArray("body"));
            for (JsonElement row : rows) {
                StringBuilder l = new StringBuilder();
                // Columns are padded to 12 characters; ± is spelled "+/-" because the PDF is ASCII
                // only.
                for (JsonElement c : row.getAsJsonArray()) l.append(String.format(Locale.ROOT, "%-12s", c.getAsString().replace("\u00b1", "+/-")));
                lines.add("  " + l.toString().trim());
            }
        }
        return pdfOf(lines);
    }

    /** A minimal PDF 1.4 (A4 pages, Courier, 60 lines a page, long lines wrapped), ASCII only, so its length is its size in bytes. */
    static String pdfOf(List<String> text) {
        List<String> lines = new ArrayList<>();
        for (String t : text) {
            // Non-printable or non-ASCII characters become '?'.
            String a = t.replaceAll("[^\\x20-\\x7e]", "?");
            // Wraps at 90 characters; an empty line still adds one blank line.
            do { lines.add(a.substring(0, Math.min(90, a.length()))); a = a.substring(Math.min(90, a.length())); } while (!a.isEmpty());
        }
        // 60 lines per page, at least one page: 61 lines give 2.
        int pages = Math.max(1, (lines.size() + 59) / 60);
        List<String> objs = new ArrayList<>();
        StringBuilder kids = new StringBuilder();
        // Objects 1 to 3 are catalog, page tree and font; page p is object 4 + 2p and its content
        // 5 + 2p.
        for (int p = 0; p < pages; p++) kids.append(4 + 2 * p).append(" 0 R ");
        objs.add("<< /Type /Catalog /Pages 2 0 R >>");
        objs.add("<< /Type /Pages /Kids [" + kids.toString().trim() + "] /Count " + pages + " >>");
        objs.add("<< /Type /Font /Subtype /Type1 /BaseFont /Courier >>");
        for (int p = 0; p < pages; p++) {
            // Courier 10 pt, 12 pt between lines, starting near the top left of an A4 page.
            StringBuilder c = new StringBuilder("BT /F1 10 Tf 12 TL 40 800 Td");
            for (String l : lines.subList(p * 60, Math.min(lines.size(), p * 60 + 60)))
                c.append(" (").append(l.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") Tj T*");
            c.append(" ET");
            objs.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 3 0 R >> >> /Contents " + (5 + 2 * p) + " 0 R >>");
            // The length is in characters, which equals bytes since the stream is ASCII.
            objs.add("<< /Length " + c.length() + " >>\nstream\n" + c + "\nendstream");
        }
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 " + (objs.size() + 1) + "\n0000000000 65535 f \n");
        for (int i = 0; i < objs.size(); i++) {
            // Each xref entry is exactly 20 bytes, and the offset is where the object starts in
            // the output so far.
            xref.append(String.format(Locale.ROOT, "%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objs.get(i)).append("\nendobj\n");
        }
        // startxref points at the xref table, which follows the last object.
        int at = pdf.length();
        return pdf.append(xref).append("trailer\n<< /Size ").append(objs.size() + 1).append(" /Root 1 0 R >>\nstartxref\n").append(at).append("\n%%EOF\n").toString();
    }

    MockResponse page(RecordedRequest r) {
        String path = r.getRequestUrl().encodedPath();
        String body = null, type = "text/html; charset=utf-8";
        byte[] bin = null;
        // Under the server lock because reports and device settings are read for PDFs.
        synchronized (this) {
            if (path.endsWith("UserAgreement.html") || path.endsWith("Privacy.html") || path.endsWith("BatteryGeneralInfo.html") || path.endsWith("/app/latest")) {
                // A page named by the last path segment without ".html", e.g. "Privacy".
                String title = path.substring(path.lastIndexOf('/') + 1).replace(".html", "");
                body = "<html><body><h1>" + title + "</h1><p>Served by the local cloud stand-in.</p></body></html>";
            } else if (path.contains("/report/") || path.contains("/selftest/")) {
                // The file name without ".pdf" is the report ID; an unknown ID gives the 404
                // below.
                body = pdf(path.substring(path.lastIndexOf('/') + 1).replace(".pdf", ""));
                type = "application/pdf";
            } else if (path.contains("/protocols/")) {
                File f = new File(protocolDir(), path.substring(path.indexOf("/protocols/") + 11));
                try {
                    // A file whose canonical path lies outside the protocol folder, or that is not
                    // a file, is answered with 404.
                    if (f.getCanonicalPath().startsWith(protocolDir().getCanonicalPath()) && f.isFile()) {
                        bin = java.nio.file.Files.readAllBytes(f.toPath());
                        type = "text/yaml";
                    }
                } catch (java.io.IOException ignored) { }
            } else if (path.contains("/firmware/")) {
                String[] s = path.substring(path.indexOf("/firmware/") + 10).split("/");
                // Expects exactly /firmware/<sn>/<version>.
                if (s.length == 2) { bin = firmware(s[0], s[1]); type = "application/octet-stream"; }
            }
        }
        // Anything not matched above is a 404 with a plain-text body.
        if (body == null && bin == null) return new MockResponse().setResponseCode(404).setBody("not found");
        MockResponse m = new MockResponse().setHeader("Content-Type", type);
        // Binary files go through an okio Buffer, text as a string.
        return bin != null ? m.setBody(new okio.Buffer().write(bin)) : m.setBody(body);
    }

}
