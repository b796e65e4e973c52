/*
 * Builds the Retrofit proxies of the cloud API for the current base URL, lazily and once per
 * setting. getInstance creates two Api instances over separate OkHttp clients: one sends bare
 * requests, and the other's interceptor attaches the saved login's token. setBaseUrl discards the
 * instance, so the next getInstance rebuilds both against the new address. getWebSocketUrl and
 * getOrigin derive their addresses from the same static baseUrl, and every callback is delivered
 * on the main thread.
 */
package com.valroto.foxapp.api;

import android.os.Handler;
import android.os.Looper;

import com.valroto.foxapp.FoxApp;
import com.valroto.foxapp.api.model.*;
import com.valroto.foxapp.api.request.*;
import com.valroto.foxapp.utils.SharePrefUtil;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * The cloud API.
 * HTTP convention, the same for every endpoint:
 * - every call is POST to base URL + the Java method name (e.g. POST {base}plantList);
 * - a request object travels as the JSON body; scalar arguments as query parameters, named in @Query;
 * - attachmentUpload is multipart (parts "type", "md5" and the file part "attachment");
 * - getApiToken() adds the header "token" with the saved login's token; getApi() adds no header;
 * - every answer is the JSON {"errno": int, "msg": String, "result": payload}, errno 0 = success.
 * The server address is a setting: setBaseUrl(..); the WebSocket takes ws:// on the same host and port,
 * and the pages and files the app opens by address its origin (getOrigin()).
 */
public class ApiManager {
    /**
     * Default server. build reads it when an instance is created, while getWebSocketUrl and
     * getOrigin read it on each call, so a change reaches those at once but reaches Retrofit calls
     * only after the next getInstance.
     */
    private static String baseUrl = "https://www.solarcloud.example:443/c/v0/";
    /**
     * Null until the first getInstance and again after each setBaseUrl; both methods that touch it
     * hold the class lock.
     */
    private static ApiManager instance;
    /**
     * api sends requests with no extra header and apiToken sends the same endpoints with the token
     * header; both are fixed to the baseUrl seen at construction.
     */
    private Api api, apiToken;

    public static synchronized ApiManager getInstance() {
        // Lazy creation under synchronized, so two threads cannot build two instances; the first
        // call after setBaseUrl builds a fresh pair of clients.
        if (instance == null) instance = new ApiManager();
        return instance;
    }

    /** Points every later call (and the WebSocket) at another server; must end with '/'. */
    public static synchronized void setBaseUrl(String url) {
        // Retrofit rejects a base URL whose path does not end in '/', so one is appended:
        // ".../c/v0" becomes ".../c/v0/", and a URL already ending in '/' is kept as it is.
        baseUrl = url.endsWith("/") ? url : url + "/";
        // Dropping the instance makes the next getInstance build clients for the new address; an
        // Api obtained before this call keeps sending to the old one.
        instance = null;
    }

    public static String getBaseUrl() {
        return baseUrl;
    }

    /** ws:// (wss:// for https) on the host and port of the base URL, path /c/v0/websocket. */
    public static String getWebSocketUrl() {
        // HttpUrl.get throws IllegalArgumentException if baseUrl is not a well-formed http or
        // https URL.
        okhttp3.HttpUrl u = okhttp3.HttpUrl.get(baseUrl);
        return (u.isHttps() ? "wss://" : "ws://") + u.host() + ":" + u.port() + "/c/v0/websocket";
    }

    /** scheme://host:port of the base URL, where the pages and files the app opens by address are. */
    public static String getOrigin() {
        okhttp3.HttpUrl u = okhttp3.HttpUrl.get(baseUrl);
        return u.scheme() + "://" + u.host() + ":" + u.port();
    }

    private ApiManager() {
        // Plain client with OkHttp defaults and no interceptor.
        api = build(new OkHttpClient.Builder().build());
        // The interceptor runs on every request, so a login or logout saved later is picked up
        // without rebuilding the client.
        apiToken = build(new OkHttpClient.Builder().addInterceptor(chain -> {
            Request.Builder b = chain.request().newBuilder();
            String token = token();
            // With no saved login the request goes out without the header rather than with an
            // empty one.
            if (token != null) b.header("token", token);
            return chain.proceed(b.build());
        }).build());
    }

    private static String token() {
        // Before the application's onCreate has run there is no context to read preferences from,
        // so there is no token.
        if (FoxApp.getInstance() == null) return null;
        Object user = SharePrefUtil.getObj(FoxApp.getInstance(), "user");
        // Anything stored under "user" that is not a LoginModel, including nothing at all, means
        // no token.
        return user instanceof LoginModel ? ((LoginModel) user).getToken() : null;
    }

    private Api build(OkHttpClient client) {
        // Both clients share Gson conversion into BaseResponse and its payload type. Callbacks are
        // posted to the main looper, which CallbackNext relies on because LiveData.setValue may
        // only be called on the main thread.
        return new Retrofit.Builder().baseUrl(baseUrl).client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build().create(Api.class);
    }

    public Api getApi() {
        return api;
    }

    public Api getApiToken() {
        return apiToken;
    }

    public interface Api {
        // devices
        @POST("plantDeviceList") Call<BaseResponse<PlantDeviceListModel>> plantDeviceList(@Body PlantDeviceListRequest r);
        @POST("DeviceListoryRaw") Call<BaseResponse<List<PlantListoryRawModel>>> DeviceListoryRaw(@Body DeviceListoryRawResquest r);
        @POST("DeviceListoryReport") Call<BaseResponse<List<PlantListoryReportModel>>> DeviceListoryReport(@Body DeviceListoryReportResquest r);
        @POST("DeviceAddressBook") Call<BaseResponse<DeviceAddressBookModel>> DeviceAddressBook(@Query("deviceSN") String deviceSn);
        @POST("DeviceVariables") Call<BaseResponse<DeviceVariablesModel>> DeviceVariables(@Query("deviceSN") String deviceSn);
        @POST("DeviceEarnings") Call<BaseResponse<PlantEarningDetailModel>> DeviceEarnings(@Query("deviceSN") String deviceSn);
        @POST("BatteryInfo") Call<BaseResponse<BatteryInfoModel>> BatteryInfo(@Query("deviceSN") String deviceSn);
        @POST("batteryList") Call<BaseResponse<BatteryInfoListModel>> batteryList(@Query("deviceSN") String deviceSn);
        @POST("productRates") Call<BaseResponse<List<ProductRatesModel>>> productRates(@Query("deviceSN") String deviceSn, @Query("startDate") String startDate);
        @POST("settingNewUI") Call<BaseResponse<SetUiModel>> settingNewUI(@Query("deviceSN") String deviceSn);
        /**
         * Two overloads share the settingGet path; this one sends no filtered parameter, and the
         * next adds it as a third query parameter.
         */
        @POST("settingGet") Call<BaseResponse<SettingGetModel>> settingGet(@Query("deviceSN") String deviceSn, @Query("variables") String variables);
        @POST("settingGet") Call<BaseResponse<SettingGetModel>> settingGet(@Query("deviceSN") String deviceSn, @Query("variables") String variable, @Query("filtered") String filtered);
        /**
         * The raw BaseResponse binds result to no model, so Gson fills it with plain maps, lists,
         * strings or doubles; errno and msg are read as for any other answer.
         */
        @POST("settingSet") Call<BaseResponse> settingSet(@Body SettingSetRequest r);
        @POST("batteryTimeGet") Call<BaseResponse<BatteryTimeGetModel>> batteryTimeGet(@Query("deviceSN") String deviceSn);
        @POST("batteryTimeSet") Call<BaseResponse> batteryTimeSet(@Body BatteryTimeRequest r);
        @POST("batterySocGet") Call<BaseResponse<BatterySocGetModel>> batterySocGet(@Query("deviceSN") String deviceSn);
        @POST("batterySocSet") Call<BaseResponse> batterySocSet(@Body BatterySocSetRequest r);
        @POST("selfTest") Call<BaseResponse<PdfResultModel>> selfTest(@Body SelfTestRequest r);
        @POST("settingClear") Call<BaseResponse> settingClear(@Body DeviceSettingClearRequest r);
        @POST("bluetoothData") Call<BaseResponse<BluetoothDataModel>> bluetoothData(@Body BluetoothDataRequest r);
        /**
         * type goes into the query as an integer.
         */
        @POST("moduleVersion") Call<BaseResponse<ModuleVersionModel>> moduleVersion(@Query("deviceSN") String deviceSn, @Query("type") int type);
        @POST("deviceChargers") Call<BaseResponse<DeviceChargersModel>> deviceChargers(@Query("deviceSN") String deviceSn);
        /**
         * Takes no arguments, and the payload is a plain list of strings.
         */
        @POST("deviceSeries") Call<BaseResponse<List<String>>> deviceSeries();
        @POST("deviceProtocols") Call<BaseResponse<DeviceProtocolsModel>> deviceProtocols(@Body DeviceProtocolsRequest r);
        /**
         * The payload is the nested ProtocolsBean, not a whole DeviceProtocolsModel.
         */
        @POST("deviceCommonProtocols") Call<BaseResponse<DeviceProtocolsModel.ProtocolsBean>> deviceCommonProtocols(@Body DeviceCommonRequest r);
        @POST("passwordCheck") Call<BaseResponse> passwordCheck(@Body PesswordRequest r);
        @POST("reportHistory") Call<BaseResponse<ReportHistoryModel>> reportHistory(@Body ReportHistoryRequest r);
        @POST("reportHistoryDelete") Call<BaseResponse> reportHistoryDelete(@Body ReportHistoryDeleteRequest r);
        @POST("reportGenerate") Call<BaseResponse> reportGenerate(@Body ReportHistoryRequest r);
        @POST("reportProgress") Call<BaseResponse<ReportProgressModel>> reportProgress(@Body ReportHistoryRequest r);
        @POST("reportDownload") Call<BaseResponse<ReportDownloadModel>> reportDownload(@Body ReportDownloadRequest r);
        @POST("schedulerFlag") Call<BaseResponse<SchedulerFlagModel>> schedulerFlag(@Query("deviceSN") String deviceSn);
        @POST("schedulerList") Call<BaseResponse<SchedulerListModel>> schedulerList(@Query("deviceSN") String deviceSn);
        @POST("schedulerDetail") Call<BaseResponse<SchedulerDetailModel>> schedulerDetail(@Query("templateID") String templateId, @Query("deviceSN") String deviceSn);
        @POST("schedulerCreate") Call<BaseResponse> schedulerCreate(@Body SchedulerCreateRequest r);
        @POST("schedulerSave") Call<BaseResponse> schedulerSave(@Body SchedulerSaveRequest r);
        @POST("schedulerEnable") Call<BaseResponse> schedulerEnable(@Body SchedulerEnableRequest r);
        /**
         * With the overload below, both reach schedulerEditList; the one without arguments sends
         * no presetType at all.
         */
        @POST("schedulerEditList") Call<BaseResponse<SchedulerEditListModel>> schedulerEditList(@Query("presetType") String presetType);
        @POST("schedulerEditList") Call<BaseResponse<SchedulerEditListModel>> schedulerEditList();
        @POST("schedulerDisable") Call<BaseResponse> schedulerDisable(@Query("deviceSN") String deviceSn);
        @POST("schedulerDelete") Call<BaseResponse> schedulerDelete(@Query("templateID") String templateId);
        @POST("modesGet") Call<BaseResponse<ModesModel>> modesGet(@Query("deviceSN") String deviceSn);
        @POST("schedulerModesGet") Call<BaseResponse<SchedulerModesModel>> schedulerModesGet(@Query("deviceSN") String deviceSn);
        /**
         * Both sn and stationID travel as query parameters.
         */
        @POST("checkSnMicro") Call<BaseResponse> checkSnMicro(@Query("sn") String sn, @Query("stationID") String stationId);

        // plants
        @POST("pileCheck") Call<BaseResponse<PileCheckModel>> pileCheck(@Body PileCheckRequest r);
        @POST("pileUpdate") Call<BaseResponse> pileUpdate(@Body PileUpdateResquest r);
        @POST("plantAlarmTodayDetail") Call<BaseResponse<PlantAlarmModel>> plantAlarmTodayDetail(@Body PlantAlarmResquest r);
        @POST("plantCreate") Call<BaseResponse<PlantCreateModel>> plantCreate(@Body CreatePlantResquest r);
        /**
         * Same request and payload types as plantCreate; only the path differs.
         */
        @POST("plantCreateV1") Call<BaseResponse<PlantCreateModel>> plantCreateV1(@Body CreatePlantResquest r);
        @POST("plantDelet") Call<BaseResponse> plantDelet(@Body PlantDeleteRequest r);
        @POST("plantDroplist") Call<BaseResponse<PlantDropListModel>> plantDroplist();
        @POST("PlantEarningDetail") Call<BaseResponse<PlantEarningDetailModel>> PlantEarningDetail(@Query("plantID") String plantId);
        @POST("plantEarningsAll") Call<BaseResponse<PlantEarningModel>> plantEarningsAll();
        @POST("PlantEarningsCurrency") Call<BaseResponse<List<String>>> PlantEarningsCurrency();
        @POST("plantFlowInfo") Call<BaseResponse<PlantFlowInfoModel>> plantFlowInfo(@Query("plantID") String plantId);
        @POST("PlantListoryReport") Call<BaseResponse<List<PlantListoryReportModel>>> PlantListoryReport(@Body PlantListoryReportResquest r);
        /**
         * Takes the same request type as PlantListoryReport but parses into the Micro model.
         */
        @POST("PlantListoryMicroReport") Call<BaseResponse<List<PlantListoryReportMicroModel>>> PlantListoryMicroReport(@Body PlantListoryReportResquest r);
        /**
         * The payload is parsed into CreatePlantResquest, the same type that plantCreate and
         * plantUpdate send.
         */
        @POST("plantGet") Call<BaseResponse<CreatePlantResquest>> plantGet(@Query("plantID") String plantId);
        @POST("PlantListoryRaw") Call<BaseResponse<List<PlantListoryRawModel>>> PlantListoryRaw(@Body PlantListoryRawResquest r);
        /**
         * Same request type as PlantListoryRaw, parsed into the Micro model.
         */
        @POST("PlantListoryMicroRaw") Call<BaseResponse<List<PlantListoryRawMicroModel>>> PlantListoryMicroRaw(@Body PlantListoryRawResquest r);
        @POST("plantList") Call<BaseResponse<PlantListModel>> plantList(@Body PlantListResquest r);
        @POST("plantStatusAll") Call<BaseResponse<PlantStatusModel>> plantStatusAll();
        /**
         * Answers with a list of DevicesBean rather than a single model.
         */
        @POST("plantUpdate") Call<BaseResponse<List<PlantCreateModel.DevicesBean>>> plantUpdate(@Body CreatePlantResquest r);
        @POST("timeZones") Call<BaseResponse<TimezonesModel>> timeZones(@Query("country") String country);
        @POST("userAgents") Call<BaseResponse<UserAgents>> userAgents();
        @POST("countries") Call<BaseResponse<CountriesModel>> countries();

        // tickets and the user's own data
        @POST("ticketList") Call<BaseResponse<TicketListModel>> ticketList(@Body TicketListRequest r);
        @POST("ticketThreads") Call<BaseResponse<TicketThreadsListModel>> ticketThreads(@Query("ticketID") String ticketId);
        @POST("updateUserInfo") Call<BaseResponse> updateUserInfo(@Body UserInfoModel r);
        /**
         * Multipart: type and md5 travel as parts with those names, while the attachment Part
         * names nothing in its annotation, so the caller must build it with its own form-data
         * name.
         */
        @Multipart @POST("attachmentUpload") Call<BaseResponse<AttachmentModel>> attachmentUpload(@Part("type") RequestBody type, @Part("md5") RequestBody md5, @Part MultipartBody.Part attachment);
        /**
         * Sends platform in the query and the request as the JSON body in the same call.
         */
        @POST("createOpinion") Call<BaseResponse> createOpinion(@Query("platform") String platform, @Body OpinionRequest r);
        @POST("getDepartments") Call<BaseResponse<DepartmentsModel>> getDepartments();
        @POST("questionsTypes") Call<BaseResponse<QuestionsTypeModel>> questionsTypes(@Query("platform") String platform);
        @POST("userInfo") Call<BaseResponse<UserInfoModel>> userInfo();

        // accounts (UserViewModel)
        @POST("login") Call<BaseResponse<LoginModel>> login(@Query("user") String user, @Query("password") String passwordMd5);
        @POST("checkVersion") Call<BaseResponse<VersionCheckModel>> checkVersion(@Query("version") String version, @Query("lang") String lang, @Query("store") String store);
        @POST("notice") Call<BaseResponse<NoticeModel>> notice(@Query("category") String category);
        @POST("checkAccount") Call<BaseResponse> checkAccount(@Body CheckAccountRequest r);
        /**
         * The payload is a plain string.
         */
        @POST("sendCode") Call<BaseResponse<String>> sendCode(@Query("account") String account);
        @POST("roleCode") Call<BaseResponse<CodeModel>> roleCode(@Query("role") String role);
        @POST("organizationLink") Call<BaseResponse> organizationLink(@Query("code") String code);
        /**
         * All three values travel as query parameters.
         */
        @POST("resetPassword") Call<BaseResponse> resetPassword(@Query("account") String account, @Query("password") String passwordMd5, @Query("code") String code);
        @POST("signup") Call<BaseResponse> signup(@Body SignupRequest r);
        @POST("cancelAccount") Call<BaseResponse> cancelAccount(@Body UserCancelRequest r);
        @POST("logout") Call<BaseResponse> logout();

        // EV chargers (ChargerViewModel)
        @POST("pileDetail") Call<BaseResponse<PileDetailModel>> pileDetail(@Query("pileID") String pileId);
        @POST("pileAbout") Call<BaseResponse<PileAboutModel>> pileAbout(@Query("pileID") String pileId);
        /**
         * current goes into the query as an integer.
         */
        @POST("pileMaxCurrent") Call<BaseResponse> pileMaxCurrent(@Query("pileID") String pileId, @Query("current") int current);
        @POST("pileOperateSet") Call<BaseResponse> pileOperateSet(@Body PileOperateSetRequest r);
        @POST("pileModelSet") Call<BaseResponse> pileModelSet(@Body PileModelSetRequest r);
        @POST("pileFaultList") Call<BaseResponse<PileFaultListModel>> pileFaultList(@Query("pileID") String pileId);
        @POST("pileChargeHistory") Call<BaseResponse<ChargeHistoryModel>> pileChargeHistory(@Body ChargeHistoryRequest r);
        @POST("pileOperateGet") Call<BaseResponse<PileOperateGetModel>> pileOperateGet(@Query("pileID") String pileId);
        @POST("pileOperateOnce") Call<BaseResponse> pileOperateOnce(@Body PileOperateSetOnceRequest r);
        @POST("pileOperateCycle") Call<BaseResponse> pileOperateCycle(@Body PileOperateSetCycleRequest r);
        @POST("pileCycleName") Call<BaseResponse> pileCycleName(@Body PileCycleNameRequest r);
        @POST("pileFrame") Call<BaseResponse<PileFrameModel>> pileFrame(@Body PileFrameRequest r);
    }
}
