/*
 * Sends the app's plant, device, setting, battery, report and scheduler requests through
 * ApiManager, and publishes each reply as a LiveData value that screens can observe. Every request
 * method builds a retrofit Call, enqueues it with a CallbackNext bound to the shared
 * DialogViewModel, and in onSuccessful stores the whole BaseResponse in its matching field. The
 * methods return nothing, so a result reaches the UI only through the LiveData that the paired
 * getter hands out. A few fields have more than one writer: settingResult takes all three save
 * calls, settingGet takes both setting reads, and schedulerEditList takes both edit-list reads.
 */
package com.valroto.foxapp.ui.viewModel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import com.valroto.foxapp.api.ApiManager;
import com.valroto.foxapp.api.BaseResponse;
import com.valroto.foxapp.api.CallbackNext;
import com.valroto.foxapp.api.model.BatteryInfoListModel;
import com.valroto.foxapp.api.model.BatteryInfoModel;
import com.valroto.foxapp.api.model.BatterySocGetModel;
import com.valroto.foxapp.api.model.BatteryTimeGetModel;
import com.valroto.foxapp.api.model.BluetoothDataModel;
import com.valroto.foxapp.api.model.DeviceAddressBookModel;
import com.valroto.foxapp.api.model.DeviceChargersModel;
import com.valroto.foxapp.api.model.DeviceProtocolsModel;
import com.valroto.foxapp.api.model.DeviceVariablesModel;
import com.valroto.foxapp.api.model.ModesModel;
import com.valroto.foxapp.api.model.ModuleVersionModel;
import com.valroto.foxapp.api.model.PdfResultModel;
import com.valroto.foxapp.api.model.PlantDeviceListModel;
import com.valroto.foxapp.api.model.PlantEarningDetailModel;
import com.valroto.foxapp.api.model.PlantListoryRawModel;
import com.valroto.foxapp.api.model.PlantListoryReportModel;
import com.valroto.foxapp.api.model.ProductRatesModel;
import com.valroto.foxapp.api.model.ReportDownloadModel;
import com.valroto.foxapp.api.model.ReportHistoryModel;
import com.valroto.foxapp.api.model.ReportProgressModel;
import com.valroto.foxapp.api.model.SchedulerDetailModel;
import com.valroto.foxapp.api.model.SchedulerEditListModel;
import com.valroto.foxapp.api.model.SchedulerFlagModel;
import com.valroto.foxapp.api.model.SchedulerListModel;
import com.valroto.foxapp.api.model.SchedulerModesModel;
import com.valroto.foxapp.api.model.SetUiModel;
import com.valroto.foxapp.api.model.SettingGetModel;
import com.valroto.foxapp.api.request.BatterySocSetRequest;
import com.valroto.foxapp.api.request.BatteryTimeRequest;
import com.valroto.foxapp.api.request.BluetoothDataRequest;
import com.valroto.foxapp.api.request.DeviceCommonRequest;
import com.valroto.foxapp.api.request.DeviceListoryRawResquest;
import com.valroto.foxapp.api.request.DeviceListoryReportResquest;
import com.valroto.foxapp.api.request.DeviceProtocolsRequest;
import com.valroto.foxapp.api.request.DeviceSettingClearRequest;
import com.valroto.foxapp.api.request.PesswordRequest;
import com.valroto.foxapp.api.request.PlantDeviceListRequest;
import com.valroto.foxapp.api.request.ReportDownloadRequest;
import com.valroto.foxapp.api.request.ReportHistoryDeleteRequest;
import com.valroto.foxapp.api.request.ReportHistoryRequest;
import com.valroto.foxapp.api.request.SchedulerCreateRequest;
import com.valroto.foxapp.api.request.SchedulerEnableRequest;
import com.valroto.foxapp.api.request.SchedulerSaveRequest;
import com.valroto.foxapp.api.request.SelfTestRequest;
import com.valroto.foxapp.api.request.SettingSetRequest;

import java.util.List;

import retrofit2.Call;

/**
 * Extends AndroidViewModel, so it keeps the Application passed in. Because the constructor also
 * needs a DialogViewModel, the default Application-only factory cannot build it, and whatever
 * creates it must supply both arguments.
 */
public class DevicetViewModel extends AndroidViewModel {
    /**
     * Each field keeps the last successful reply of one endpoint. LiveData hands that stored value
     * to any observer that registers later, so a screen reopened while this ViewModel lives gets
     * the previous reply at once, before any new request completes.
     */
    private MutableLiveData<BaseResponse<PlantDeviceListModel>> plantDeviceList;
    private MutableLiveData<BaseResponse<List<PlantListoryRawModel>>> plantRawList;
    private MutableLiveData<BaseResponse<List<PlantListoryReportModel>>> plantReportList;
    private MutableLiveData<BaseResponse<DeviceAddressBookModel>> deviceAddressBook;
    private MutableLiveData<BaseResponse<DeviceVariablesModel>> deviceVariables;
    private MutableLiveData<BaseResponse<PlantEarningDetailModel>> plantEarnings;
    private MutableLiveData<BaseResponse<BatteryInfoModel>> batteryInfo;
    private MutableLiveData<BaseResponse<SetUiModel>> setUi;
    private MutableLiveData<BaseResponse<SettingGetModel>> settingGet;
    /**
     * Written by saveSetting, saveBatteryTime and saveBatterySoc, so this one stream carries the
     * results of three different writes.
     */
    private MutableLiveData<BaseResponse> settingResult;
    private MutableLiveData<BaseResponse<BatteryTimeGetModel>> batteryTime;
    private MutableLiveData<BaseResponse<BatterySocGetModel>> batterySoc;
    private MutableLiveData<BaseResponse<PdfResultModel>> pdfResult;
    /**
     * Kept apart from settingResult, so an observer can tell a clear result from a save result.
     */
    private MutableLiveData<BaseResponse> settingClear;
    private MutableLiveData<BaseResponse<BluetoothDataModel>> bluetoothData;
    private MutableLiveData<BaseResponse<ModuleVersionModel>> moduleVersion;
    private MutableLiveData<BaseResponse<DeviceChargersModel>> deviceChargers;
    private MutableLiveData<BaseResponse<List<String>>> deviceSeries;
    private MutableLiveData<BaseResponse<DeviceProtocolsModel>> deviceProtocols;
    /**
     * Untyped BaseResponse, like the other write-style results here; this class reads nothing from
     * it beyond storing it.
     */
    private MutableLiveData<BaseResponse> passwordCheck;
    private MutableLiveData<BaseResponse<ReportHistoryModel>> reportHistory;
    private MutableLiveData<BaseResponse> reportHistoryDelete;
    private MutableLiveData<BaseResponse> reportGenerate;
    private MutableLiveData<BaseResponse<ReportProgressModel>> reportProgress;
    private MutableLiveData<BaseResponse<ReportDownloadModel>> reportDownload;
    private MutableLiveData<BaseResponse<SchedulerFlagModel>> schedulerFlag;
    private MutableLiveData<BaseResponse<SchedulerListModel>> schedulerList;
    private MutableLiveData<BaseResponse<SchedulerDetailModel>> schedulerDetail;
    private MutableLiveData<BaseResponse> schedulerCreate;
    private MutableLiveData<BaseResponse> schedulerSave;
    private MutableLiveData<BaseResponse> schedulerEnable;
    private MutableLiveData<BaseResponse<SchedulerEditListModel>> schedulerEditList;
    private MutableLiveData<BaseResponse> schedulerDisable;
    private MutableLiveData<BaseResponse> schedulerDelete;
    private MutableLiveData<BaseResponse<ModesModel>> modes;
    private MutableLiveData<BaseResponse<SchedulerModesModel>> schedulerModes;
    /**
     * productRates and batteryInfoList are created here at declaration, and every other field is
     * created in the constructor. Either way, all fields are non-null once construction ends, so
     * no getter returns null, though a getter's value stays null until its request first succeeds.
     */
    private MutableLiveData<BaseResponse<List<ProductRatesModel>>> productRates = new MutableLiveData<>();
    private MutableLiveData<BaseResponse<BatteryInfoListModel>> batteryInfoList = new MutableLiveData<>();
    /**
     * Filled by loadCommonProtocols with a single ProtocolsBean. This is a separate stream from
     * deviceProtocols, which loadDeviceProtocols fills with a whole DeviceProtocolsModel.
     */
    private MutableLiveData<BaseResponse<DeviceProtocolsModel.ProtocolsBean>> deviceProtocolsBean;
    /**
     * Passed into every CallbackNext created here. loadBluetoothData also clears its loading flag
     * directly. The instance comes from the caller; this class does not create it.
     */
    private DialogViewModel dialogViewModel;

    /**
     * Stores the DialogViewModel first, so it is in place before any method can enqueue a call
     * that needs it. The constructor only creates empty holders and starts no request; each holder
     * gets its first value only when the matching method succeeds.
     */
    public DevicetViewModel(@NonNull Application application, DialogViewModel dialogViewModel) {
        super(application);
        this.dialogViewModel = dialogViewModel;
        new MediatorLiveData<>();
        // Created as a MediatorLiveData, which is a subclass of MutableLiveData. No sources are
        // added to it in this class, so here it acts like the other fields and changes only
        // through setValue.
        plantDeviceList = new MediatorLiveData<>();
        plantRawList = new MutableLiveData<>();
        plantReportList = new MutableLiveData<>();
        deviceAddressBook = new MutableLiveData<>();
        deviceVariables = new MutableLiveData<>();
        plantEarnings = new MutableLiveData<>();
        batteryInfo = new MutableLiveData<>();
        setUi = new MutableLiveData<>();
        settingGet = new MutableLiveData<>();
        settingResult = new MutableLiveData<>();
        batteryTime = new MutableLiveData<>();
        batterySoc = new MutableLiveData<>();
        pdfResult = new MutableLiveData<>();
        settingClear = new MutableLiveData<>();
        bluetoothData = new MutableLiveData<>();
        moduleVersion = new MutableLiveData<>();
        deviceChargers = new MutableLiveData<>();
        deviceSeries = new MutableLiveData<>();
        deviceProtocols = new MutableLiveData<>();
        passwordCheck = new MutableLiveData<>();
        reportHistory = new MutableLiveData<>();
        reportHistoryDelete = new MutableLiveData<>();
        reportGenerate = new MutableLiveData<>();
        reportProgress = new MutableLiveData<>();
        reportDownload = new MutableLiveData<>();
        schedulerFlag = new MutableLiveData<>();
        schedulerList = new MutableLiveData<>();
        schedulerDetail = new MutableLiveData<>();
        schedulerCreate = new MutableLiveData<>();
        schedulerSave = new MutableLiveData<>();
        schedulerEnable = new MutableLiveData<>();
        schedulerEditList = new MutableLiveData<>();
        schedulerDisable = new MutableLiveData<>();
        schedulerDelete = new MutableLiveData<>();
        modes = new MutableLiveData<>();
        schedulerModes = new MutableLiveData<>();
        deviceProtocolsBean = new MutableLiveData<>();
    }

    /**
     * Returns the field itself, typed as MutableLiveData, so any holder could also set values on
     * it. Every getter in this class follows this pattern.
     */
    public MutableLiveData<BaseResponse<PlantDeviceListModel>> getPlantDeviceList() {
        return plantDeviceList;
    }

    public MutableLiveData<BaseResponse<List<PlantListoryRawModel>>> getPlantRaw() {
        return plantRawList;
    }

    public MutableLiveData<BaseResponse<List<PlantListoryReportModel>>> getPlantReport() {
        return plantReportList;
    }

    /**
     * Forwards the request object unchanged. The reply replaces whatever plantDeviceList held. If
     * two calls overlap, the field ends up with whichever reply arrived last, because nothing
     * links a reply to its request.
     */
    public void loadPlantDeviceList(PlantDeviceListRequest request) {
        // The Call is not kept after enqueue, so this class holds no handle to cancel it; the same
        // is true of every request method below.
        Call<BaseResponse<PlantDeviceListModel>> res = ApiManager.getInstance().getApiToken().plantDeviceList(request);
        // Only onSuccessful is overridden here, so every other outcome is left to CallbackNext,
        // which is built with the shared dialogViewModel.
        res.enqueue(new CallbackNext<BaseResponse<PlantDeviceListModel>>(dialogViewModel) {
            @Override
            public void onSuccessful(Call<BaseResponse<PlantDeviceListModel>> call, BaseResponse<PlantDeviceListModel> response) {
                // setValue, unlike postValue, must run on the main thread. Retrofit on Android
                // delivers enqueue callbacks there, and active observers run synchronously inside
                // this call before it returns.
                plantDeviceList.setValue(response);
            }
        });
    }

    /**
     * Same pattern as loadPlantDeviceList, for raw history data. The whole list arrives in one
     * reply and replaces the previous list rather than being added to it.
     */
    public void loadPlantRaw(DeviceListoryRawResquest resquest) {
        Call<BaseResponse<List<PlantListoryRawModel>>> res = ApiManager.getInstance().getApiToken().DeviceListoryRaw(resquest);
        res.enqueue(new CallbackNext<BaseResponse<List<PlantListoryRawModel>>>(dialogViewModel) {
            @Override
            public void onSuccessful(Call<BaseResponse<List<PlantListoryRawModel>>> call, BaseResponse<List<PlantListoryRawModel>> response) {
                plantRawList.setValue(response);
            }
        });
    }

    /**
     * Works like loadPlantRaw but writes its own field, so raw and report data can both be loaded
     * without one overwriting the other.
     */
    public void loadPlantReport(DeviceListoryReportResquest resquest) {
        Call<BaseResponse<List<PlantListoryReportModel>>> res = ApiManager.getInstance().getApiToken().DeviceListoryReport(resquest);
        res.enqueue(new CallbackNext<BaseResponse<List<PlantListoryReportModel>>>(dialogViewModel) {
            @Override
            public void onSuccessful(Call<BaseResponse<List<PlantListoryReportModel>>> call, BaseResponse<List<PlantListoryReportModel>> response) {
                plantReportList.setValue(response);
            }
        });
    }

    public MutableLiveData<BaseResponse<DeviceAddressBookModel>> getDeviceAddressBook() {
        return deviceAddressBook;
    }

    /**
     * deviceSn is forwarded without any check in this method. The reply goes to deviceAddressBook,
     * read through getDeviceAddressBook.
     */
    public void loadDeviceAddressBook(String deviceSn) {
        Call<BaseResponse<DeviceAddressBookModel>> res = ApiManager.getInstance().getApiToken().DeviceAddressBook(deviceSn);
        res.enqueue(new CallbackNext<BaseResponse<DeviceAddressBookModel>>(dialogViewModel) {
            @Override
            public void onSuccessful(Call<BaseResponse<DeviceAddressBookModel>> call, BaseResponse<DeviceAddressBookModel> response) {
                deviceAddressBook.setValue(response);
            }
        });
    }

    public MutableLiveData<BaseResponse<DeviceVariablesModel>> getDeviceVariables() {
        return deviceVariables;
    }

    /**
     * Same single-serial pattern as loadDeviceAddressBook. The reply replaces any earlier
     * variables, including those of a different device, since the field is not keyed by serial.
     */
    public void loadDeviceVariables(String deviceSn) {
        Call<BaseResponse<DeviceVariablesModel>> res = ApiManager.getInstance().getApiToken().DeviceVariables(deviceSn);
        res.enqueue(new CallbackNext<BaseResponse<DeviceVariablesModel>>(dialogViewModel) {
            @Override
            public void onSuccessful(Call<BaseResponse<DeviceVariablesModel>> call, BaseResponse<DeviceVariablesModel> response) {
                deviceVariables.setValue(response);
            }
        });
    }

    public MutableLiveData<BaseResponse<PlantEarningDetailModel>> getPlantEarnings() {
        return plantEarnings;
    }

    /**
     * Calls the DeviceEarnings endpoint with a device serial and stores the reply in
     * plantEarnings, which getPlantEarnings exposes.
     */
    public void loadPlantEarnings(String deviceSn) {
        Call<BaseResponse<PlantEarningDetailModel>> res = ApiManager.getInstance().getApiToken().DeviceEarnings(deviceSn);
        res.enqueue(new CallbackNext<BaseResponse<PlantEarningDetailModel>>(dialogViewModel) {
            @Override
            public void onSuccessful(Call<BaseResponse<PlantEarningDetailModel>> call, BaseResponse<PlantEarningDetailModel> response) {
                plantEarnings.setValue(response);
            }
        });
    }

    public MutableLiveData<BaseResponse<BatteryInfoModel>> getBatteryInfo() {
        return batteryInfo;
    }

    /**
     * Fills batteryInfo. loadBatteryInfoList fills a separate batteryInfoList field, so the two
     * battery views never overwrite each other.
     */
    public void loadBatteryInfo(String deviceSn) {
        Call<BaseResponse<BatteryInfoModel>> res = ApiManager.getInstance().getApiToken().BatteryInfo(deviceSn);
        res.enqueue(new CallbackNext<BaseResponse<BatteryInfoModel>>(dialogViewModel) {
            @Override
            public void onSuccessful(Call<BaseResponse<BatteryInfoModel>> call, BaseResponse<BatteryInfoModel> response) {
                batteryInfo.setValue(response);
            }
        });
    }

    public MutableLiveData<BaseResponse<SetUiModel>> getSetUi() {
        return setUi;
    }

    /**
     * The loader and the getter are named differently: this method writes setUi, which getSetUi
     * returns.
     */
    public void loadSettingUi(String deviceSn) {
        Call<BaseResponse<SetUiModel>> res = ApiManager.getInstance().getApiToken().settingNewUI(deviceSn);
        res.enqueue(new CallbackNext<BaseResponse<SetUiModel>>(dialogViewModel) {
            @Override
            public void onSuccessful(Call<BaseResponse<SetUiModel>> call, BaseResponse<SetUiModel> response) {
                setUi.setValue(response);
            }
        });
    }


    public MutableLiveData<BaseResponse<SettingGetModel>> getSettingGet() {
        return settingGet;
    }

    /**
     * Reads the listed variables of one device into settingGet. loadSettingFiltered writes the
     * same field, so an observer gets both kinds of reply on one stream and ends up holding
     * whichever arrived last.
     */
    public void loadSetting(String deviceSn, String variables) {
        Call<BaseResponse<SettingGetModel>> res = ApiManager.getInstance().getApiToken().settingGet(deviceSn, variables);
        res.enqueue(new CallbackNext<BaseResponse<SettingGetModel>>(dialogViewModel) {
            @Override
            public void onSuccessful(Call<BaseResponse<SettingGetModel>> call, BaseResponse<SettingGetModel> response) {
                settingGet.setValue(response);
            }
        });
    }

    /**
     * Uses the three-argument settingGet overload, adding the filter string. Apart from that it
     * matches loadSetting, including the field it writes.
     */
    public void loadSettingFiltered(String deviceSn, String variable, String filtered) {
        Call<BaseResponse<SettingGetModel>> res = ApiManager.getInstance().getApiToken().settingGet(deviceSn, variable, filtered);
        res.enqueue(new CallbackNext<BaseResponse<SettingGetModel>>(dialogViewModel) {
            @Override
            public void onSuccessful(Call<BaseResponse<SettingGetModel>> call, BaseResponse<SettingGetModel> response) {
                settingGet.setValue(response);
            }
        });
    }

    public MutableLiveData<BaseResponse> getSettingResult() {
        return settingResult;
    }

    /**
     * Writes to settingResult. Example: if saveSetting and then saveBatterySoc are issued back to
     * back, the observer receives two values on the same stream, and only the order of arrival
     * tells them apart.
     */
    public void saveSetting(SettingSetRequest request) {
        Call<BaseResponse> res = ApiManager.getInstance().getApiToken().settingSet(request);
        res.enqueue(new CallbackNext<BaseResponse>(dialogViewModel) {
            @Override
            public void onSuccessful(Call<BaseResponse> call, BaseResponse response) {
                settingResult.setValue(response);
            }
        });
    }

    public MutableLiveData<BaseResponse<BatteryTimeGetModel>> getBatteryTime() {
        return batteryTime;
    }

    /**
     * The read lands in batteryTime, while saveBatteryTime reports to settingResult, so the read
     * and write results for battery time arrive through different getters.
     */
    public void loadBatteryTime(String deviceSn) {
        Call<BaseResponse<BatteryTimeGetModel>> res = ApiManager.getInstance().getApiToken().batteryTimeGet(deviceSn);
        res.enqueue(new CallbackNext<BaseResponse<BatteryTimeGetModel>>(dialogViewModel) {
            @Override
            public void onSuccessful(Call<BaseResponse<BatteryTimeGetModel>> call, BaseResponse<BatteryTimeGetModel> response) {
                batteryTime.setValue(response);
            }
        });
    }

    /**
     * Nothing here reloads batteryTime after a successful save. Calling loadBatteryTime again is
     * the only way in this class to get the stored values back.
     */
    public void saveBatteryTime(BatteryTimeRequest request) {
        Call<BaseResponse> res = ApiManager.getInstance().getApiToken().batteryTimeSet(request);
        res.enqueue(new CallbackNext<BaseResponse>(dialogViewModel) {
            @Override
            public void onSuccessful(Call<BaseResponse> call, BaseResponse response) {
                settingResult.setValue(response);
            }
        });
    }

    public MutableLiveData<BaseResponse<BatterySocGetModel>> getBatterySoc() {
        return batterySoc;
    }

    /**
     * Mirrors loadBatteryTime for the state-of-charge settings, storing the read in batterySoc.
     */
    public void loadBatterySoc(String deviceSn) {
        Call<BaseResponse<BatterySocGetModel>> res = ApiManager.getInstance().getApiToken().batterySocGet(deviceSn);
        res.enqueue(new CallbackNext<BaseResponse<BatterySocGetModel>>(dialogViewModel) {
            @Override
            public void onSuccessful(Call<BaseResponse<BatterySocGetModel>> call, BaseResponse<BatterySocGetModel> response) {
                batterySoc.setValue(response);
            }
        });
    }

    /**
     * Like saveBatteryTime, it reports only to settingResult and leaves batterySoc as it was until
     * loadBatterySoc runs again.
     */
    public void saveBatterySoc(BatterySocSetRequest request) {
        Call<BaseResponse> res = ApiManager.getInstance().getApiToken().batterySocSet(request);
        res.enqueue(new CallbackNext<BaseResponse>(dialogViewModel) {
            @Override
            public void onSuccessful(Call<BaseResponse> call, BaseResponse response) {
                settingResult.setValue(response);
            }
        });
    }

    public MutableLiveData<BaseResponse<PdfResultModel>> getPdfResult() {
        return pdfResult;
    }

    /**
     * Uses getApi() rather than getApiToken(), as do loadBluetoothData, loadModuleVersion,
     * loadDeviceSeries and loadDeviceProtocols; every other request here goes through
     * getApiToken(). The reply is stored in pdfResult.
     */
    public void runSelfTest(SelfTestRequest request) {
        Call<BaseResponse<PdfResultModel>> res = ApiManager.getInstance().getApi().selfTest(request);
        res.enqueue(new CallbackNext<BaseResponse<PdfResultModel>>(dialogViewModel) {
            @Override
            public void onSuccessful(Call<BaseResponse<PdfResultModel>> call, BaseResponse<PdfResultModel> response) {
                pdfResult.setValue(response);
            }
        });
    }

    public MutableLiveData<BaseResponse> getSettingClear() {
        return settingClear;
    }

    /**
     * The result goes to settingClear rather than settingResult, so clearing and saving can be
     * observed separately.
     */
    public void clearSetting(DeviceSettingClearRequest request) {
        Call<BaseResponse> res = ApiManager.getInstance().getApiToken().settingClear(request);
        res.enqueue(new CallbackNext<BaseResponse>(dialogViewModel) {
            @Override
            public void onSuccessful(Call<BaseResponse> call, BaseResponse response) {
                settingClear.setValue(response);
            }
        });
    }

    public MutableLiveData<BaseResponse<BluetoothDataModel>> getBluetoothData() {
        return bluetoothData;
    }

    /**
     * Uses getApi(). Unlike the other success handlers, this one also changes the shared dialog
     * state, depending on the reply.
     */
    public void loadBluetoothData(BluetoothDataRequest request) {
        Call<BaseResponse<BluetoothDataModel>> res = ApiManager.getInstance().getApi().bluetoothData(request);
        res.enqueue(new CallbackNext<BaseResponse<BluetoothDataModel>>(dialogViewModel) {
            @Override
            public void onSuccessful(Call<BaseResponse<BluetoothDataModel>> call, BaseResponse<BluetoothDataModel> response) {
                // The reply is published first. Since setValue notifies active observers
                // synchronously, they see it while the loading flag still holds whatever value it
                // had before.
                bluetoothData.setValue(response);
                // The loading flag is cleared here only when the reply has no result. When the
                // result is non-null, this method leaves the flag unchanged.
                if (response.getResult() == null) {
                    dialogViewModel.loading.setValue(false);
                }
            }
        });
    }

    public MutableLiveData<BaseResponse<ModuleVersionModel>> getModuleVersion() {
        return moduleVersion;
    }

    /**
     * type is passed through as given, alongside the serial. Replies for different types all go to
     * moduleVersion, so the last reply to arrive is the one kept.
     */
    public void loadModuleVersion(String deviceSn, int type) {
        Call<BaseResponse<ModuleVersionModel>> res = ApiManager.getInstance().getApi().moduleVersion(deviceSn, type);
        res.enqueue(new CallbackNext<BaseResponse<ModuleVersionModel>>(dialogViewModel) {
            @Override
            public void onSuccessful(Call<BaseResponse<ModuleVersionModel>> call, BaseResponse<ModuleVersionModel> response) {
                moduleVersion.setValue(response);
            }
        });
    }

    public MutableLiveData<BaseResponse<DeviceChargersModel>> getDeviceChargers() {
        return deviceChargers;
    }

    /**
     * Uses getApiToken() and a bare serial. The chargers reply replaces the earlier one as a
     * whole.
     */
    public void loadDeviceChargers(String deviceSn) {
        Call<BaseResponse<DeviceChargersModel>> res = ApiManager.getInstance().getApiToken().deviceChargers(deviceSn);
        res.enqueue(new CallbackNext<BaseResponse<DeviceChargersModel>>(dialogViewModel) {
            @Override
            public void onSuccessful(Call<BaseResponse<DeviceChargersModel>> call, BaseResponse<DeviceChargersModel> response) {
                deviceChargers.setValue(response);
            }
        });
    }

    public MutableLiveData<BaseResponse<List<String>>> getDeviceSeries() {
        return deviceSeries;
    }

    /**
     * The only request here besides loadDefaultSchedulerEditList that takes no input. It uses
     * getApi(), and its reply is a list of strings.
     */
    public void loadDeviceSeries() {
        Call<BaseResponse<List<String>>> res = ApiManager.getInstance().getApi().deviceSeries();
        res.enqueue(new CallbackNext<BaseResponse<List<String>>>(dialogViewModel) {
            @Override
            public void onSuccessful(Call<BaseResponse<List<String>>> call, BaseResponse<List<String>> response) {
                deviceSeries.setValue(response);
            }
        });
    }

    public MutableLiveData<BaseResponse<DeviceProtocolsModel>> getDeviceProtocols() {
        return deviceProtocols;
    }

    /**
     * Exposes the single-bean stream that loadCommonProtocols fills. It is a separate object from
     * the one getDeviceProtocols returns.
     */
    public MutableLiveData<BaseResponse<DeviceProtocolsModel.ProtocolsBean>> getDeviceProtocolsBean() {
        return deviceProtocolsBean;
    }

    /**
     * Takes a ready DeviceProtocolsRequest and uses getApi(), storing the full model in
     * deviceProtocols.
     */
    public void loadDeviceProtocols(DeviceProtocolsRequest request) {
        Call<BaseResponse<DeviceProtocolsModel>> res = ApiManager.getInstance().getApi().deviceProtocols(request);
        res.enqueue(new CallbackNext<BaseResponse<DeviceProtocolsModel>>(dialogViewModel) {
            @Override
            public void onSuccessful(Call<BaseResponse<DeviceProtocolsModel>> call, BaseResponse<DeviceProtocolsModel> response) {
                deviceProtocols.setValue(response);
            }
        });
    }

    /**
     * Wraps the raw string in a DeviceCommonRequest and goes through getApiToken().
     * loadDeviceProtocols takes a ready request and uses getApi() instead, and the two replies go
     * to different fields.
     */
    public void loadCommonProtocols(String requestData) {
        Call<BaseResponse<DeviceProtocolsModel.ProtocolsBean>> res = ApiManager.getInstance().getApiToken().deviceCommonProtocols(new DeviceCommonRequest(requestData));
        res.enqueue(new CallbackNext<BaseResponse<DeviceProtocolsModel.ProtocolsBean>>(dialogViewModel) {
            @Override
            public void onSuccessful(Call<BaseResponse<DeviceProtocolsModel.ProtocolsBean>> call, BaseResponse<DeviceProtocolsModel.ProtocolsBean> response) {
                deviceProtocolsBean.setValue(response);
            }
        });
    }

    public MutableLiveData<BaseResponse> getPasswordCheck() {
        return passwordCheck;
    }

    /**
     * Wraps the string in a PesswordRequest. Because passwordCheck keeps its last value, an
     * observer that registers again later is handed the previous check's reply without a new
     * request being sent.
     */
    public void checkPassword(String requestData) {
        Call<BaseResponse> res = ApiManager.getInstance().getApiToken().passwordCheck(new PesswordRequest(requestData));
        res.enqueue(new CallbackNext<BaseResponse>(dialogViewModel) {
            @Override
            public void onSuccessful(Call<BaseResponse> call, BaseResponse response) {
                passwordCheck.setValue(response);
            }
        });
    }

    public MutableLiveData<BaseResponse<ReportHistoryModel>> getReportHistory() {
        return reportHistory;
    }

    /**
     * Wraps the string in a ReportHistoryRequest, the same wrapper generateReport and
     * loadReportProgress use, though each of the three writes its own field.
     */
    public void loadReportHistory(String requestData) {
        Call<BaseResponse<ReportHistoryModel>> res = ApiManager.getInstance().getApiToken().reportHistory(new ReportHistoryRequest(requestData));
        res.enqueue(new CallbackNext<BaseResponse<ReportHistoryModel>>(dialogViewModel) {
            @Override
            public void onSuccessful(Call<BaseResponse<ReportHistoryModel>> call, BaseResponse<ReportHistoryModel> response) {
                reportHistory.setValue(response);
            }
        });
    }

    public MutableLiveData<BaseResponse> getReportHistoryDelete() {
        return reportHistoryDelete;
    }

    /**
     * Nothing here reloads reportHistory after a delete. The list only changes when
     * loadReportHistory is called again.
     */
    public void deleteReportHistory(String requestData) {
        Call<BaseResponse> res = ApiManager.getInstance().getApiToken().reportHistoryDelete(new ReportHistoryDeleteRequest(requestData));
        res.enqueue(new CallbackNext<BaseResponse>(dialogViewModel) {
            @Override
            public void onSuccessful(Call<BaseResponse> call, BaseResponse response) {
                reportHistoryDelete.setValue(response);
            }
        });
    }

    public MutableLiveData<BaseResponse> getReportGenerate() {
        return reportGenerate;
    }

    /**
     * The reply is an untyped BaseResponse. Progress is read separately through
     * loadReportProgress, which writes reportProgress.
     */
    public void generateReport(String requestData) {
        Call<BaseResponse> res = ApiManager.getInstance().getApiToken().reportGenerate(new ReportHistoryRequest(requestData));
        res.enqueue(new CallbackNext<BaseResponse>(dialogViewModel) {
            @Override
            public void onSuccessful(Call<BaseResponse> call, BaseResponse response) {
                reportGenerate.setValue(response);
            }
        });
    }

    public MutableLiveData<BaseResponse<ReportProgressModel>> getReportProgress() {
        return reportProgress;
    }

    /**
     * Each call sends one request and nothing here repeats it, so any repeated progress check has
     * to be started by the caller each time.
     */
    public void loadReportProgress(String requestData) {
        Call<BaseResponse<ReportProgressModel>> res = ApiManager.getInstance().getApiToken().reportProgress(new ReportHistoryRequest(requestData));
        res.enqueue(new CallbackNext<BaseResponse<ReportProgressModel>>(dialogViewModel) {
            @Override
            public void onSuccessful(Call<BaseResponse<ReportProgressModel>> call, BaseResponse<ReportProgressModel> response) {
                reportProgress.setValue(response);
            }
        });
    }

    public MutableLiveData<BaseResponse<ReportDownloadModel>> getReportDownload() {
        return reportDownload;
    }

    /**
     * Unlike the other report calls, it takes a ready ReportDownloadRequest rather than a string
     * to wrap.
     */
    public void downloadReport(ReportDownloadRequest requestData) {
        Call<BaseResponse<ReportDownloadModel>> res = ApiManager.getInstance().getApiToken().reportDownload(requestData);
        res.enqueue(new CallbackNext<BaseResponse<ReportDownloadModel>>(dialogViewModel) {
            @Override
            public void onSuccessful(Call<BaseResponse<ReportDownloadModel>> call, BaseResponse<ReportDownloadModel> response) {
                reportDownload.setValue(response);
            }
        });
    }

    public MutableLiveData<BaseResponse<SchedulerFlagModel>> getSchedulerFlag() {
        return schedulerFlag;
    }

    /**
     * Passes the string to the API directly, without a request wrapper, unlike the report calls
     * above.
     */
    public void loadSchedulerFlag(String requestData) {
        Call<BaseResponse<SchedulerFlagModel>> res = ApiManager.getInstance().getApiToken().schedulerFlag(requestData);
        res.enqueue(new CallbackNext<BaseResponse<SchedulerFlagModel>>(dialogViewModel) {
            @Override
            public void onSuccessful(Call<BaseResponse<SchedulerFlagModel>> call, BaseResponse<SchedulerFlagModel> response) {
                schedulerFlag.setValue(response);
            }
        });
    }

    public MutableLiveData<BaseResponse<SchedulerListModel>> getSchedulerList() {
        return schedulerList;
    }

    /**
     * Stores the whole list reply in schedulerList. createScheduler, saveScheduler and
     * deleteScheduler do not reload it.
     */
    public void loadSchedulerList(String requestData) {
        Call<BaseResponse<SchedulerListModel>> res = ApiManager.getInstance().getApiToken().schedulerList(requestData);
        res.enqueue(new CallbackNext<BaseResponse<SchedulerListModel>>(dialogViewModel) {
            @Override
            public void onSuccessful(Call<BaseResponse<SchedulerListModel>> call, BaseResponse<SchedulerListModel> response) {
                schedulerList.setValue(response);
            }
        });
    }

    public MutableLiveData<BaseResponse<SchedulerDetailModel>> getSchedulerDetail() {
        return schedulerDetail;
    }

    /**
     * Forwards both strings to schedulerDetail in the order received: requestData first, then
     * scheulerId.
     */
    public void loadSchedulerDetail(String requestData, String scheulerId) {
        Call<BaseResponse<SchedulerDetailModel>> res = ApiManager.getInstance().getApiToken().schedulerDetail(requestData, scheulerId);
        res.enqueue(new CallbackNext<BaseResponse<SchedulerDetailModel>>(dialogViewModel) {
            @Override
            public void onSuccessful(Call<BaseResponse<SchedulerDetailModel>> call, BaseResponse<SchedulerDetailModel> response) {
                schedulerDetail.setValue(response);
            }
        });
    }

    public MutableLiveData<BaseResponse> getSchedulerCreate() {
        return schedulerCreate;
    }

    /**
     * The create result goes only to schedulerCreate. The list shown by schedulerList changes only
     * after loadSchedulerList runs again.
     */
    public void createScheduler(SchedulerCreateRequest requestData) {
        Call<BaseResponse> res = ApiManager.getInstance().getApiToken().schedulerCreate(requestData);
        res.enqueue(new CallbackNext<BaseResponse>(dialogViewModel) {
            @Override
            public void onSuccessful(Call<BaseResponse> call, BaseResponse response) {
                schedulerCreate.setValue(response);
            }
        });
    }

    public MutableLiveData<BaseResponse> getSchedulerSave() {
        return schedulerSave;
    }

    /**
     * Reports to schedulerSave, a stream separate from schedulerCreate, so creating and saving can
     * be observed separately.
     */
    public void saveScheduler(SchedulerSaveRequest requestData) {
        Call<BaseResponse> res = ApiManager.getInstance().getApiToken().schedulerSave(requestData);
        res.enqueue(new CallbackNext<BaseResponse>(dialogViewModel) {
            @Override
            public void onSuccessful(Call<BaseResponse> call, BaseResponse response) {
                schedulerSave.setValue(response);
            }
        });
    }

    public MutableLiveData<BaseResponse> getSchedulerEnable() {
        return schedulerEnable;
    }

    /**
     * Takes a SchedulerEnableRequest, while disableScheduler takes a plain string. The two results
     * go to different fields.
     */
    public void enableScheduler(SchedulerEnableRequest requestData) {
        Call<BaseResponse> res = ApiManager.getInstance().getApiToken().schedulerEnable(requestData);
        res.enqueue(new CallbackNext<BaseResponse>(dialogViewModel) {
            @Override
            public void onSuccessful(Call<BaseResponse> call, BaseResponse response) {
                schedulerEnable.setValue(response);
            }
        });
    }

    public MutableLiveData<BaseResponse<SchedulerEditListModel>> getSchedulerEditList() {
        return schedulerEditList;
    }

    /**
     * Shares schedulerEditList with loadDefaultSchedulerEditList, so the stored value is whichever
     * of the two replies arrived last.
     */
    public void loadSchedulerEditList(String requestData) {
        Call<BaseResponse<SchedulerEditListModel>> res = ApiManager.getInstance().getApiToken().schedulerEditList(requestData);
        res.enqueue(new CallbackNext<BaseResponse<SchedulerEditListModel>>(dialogViewModel) {
            @Override
            public void onSuccessful(Call<BaseResponse<SchedulerEditListModel>> call, BaseResponse<SchedulerEditListModel> response) {
                schedulerEditList.setValue(response);
            }
        });
    }

    /**
     * Calls the no-argument schedulerEditList overload and writes the same field as
     * loadSchedulerEditList.
     */
    public void loadDefaultSchedulerEditList() {
        Call<BaseResponse<SchedulerEditListModel>> res = ApiManager.getInstance().getApiToken().schedulerEditList();
        res.enqueue(new CallbackNext<BaseResponse<SchedulerEditListModel>>(dialogViewModel) {
            @Override
            public void onSuccessful(Call<BaseResponse<SchedulerEditListModel>> call, BaseResponse<SchedulerEditListModel> response) {
                schedulerEditList.setValue(response);
            }
        });
    }

    public MutableLiveData<BaseResponse> getSchedulerDisable() {
        return schedulerDisable;
    }

    /**
     * Passes the string straight through. Its result goes to schedulerDisable, separate from
     * schedulerEnable.
     */
    public void disableScheduler(String requestData) {
        Call<BaseResponse> res = ApiManager.getInstance().getApiToken().schedulerDisable(requestData);
        res.enqueue(new CallbackNext<BaseResponse>(dialogViewModel) {
            @Override
            public void onSuccessful(Call<BaseResponse> call, BaseResponse response) {
                schedulerDisable.setValue(response);
            }
        });
    }

    public MutableLiveData<BaseResponse> getSchedulerDelete() {
        return schedulerDelete;
    }

    /**
     * The id is forwarded unchanged. The result goes to schedulerDelete, and schedulerList is left
     * as it was.
     */
    public void deleteScheduler(String schedulerId) {
        Call<BaseResponse> res = ApiManager.getInstance().getApiToken().schedulerDelete(schedulerId);
        res.enqueue(new CallbackNext<BaseResponse>(dialogViewModel) {
            @Override
            public void onSuccessful(Call<BaseResponse> call, BaseResponse response) {
                schedulerDelete.setValue(response);
            }
        });
    }

    public MutableLiveData<BaseResponse<ModesModel>> getModes() {
        return modes;
    }

    /**
     * Stores the reply in modes. loadSchedulerModes writes its own schedulerModes field, so the
     * two mode lists stay separate.
     */
    public void loadModes(String deviceSn) {
        Call<BaseResponse<ModesModel>> res = ApiManager.getInstance().getApiToken().modesGet(deviceSn);
        res.enqueue(new CallbackNext<BaseResponse<ModesModel>>(dialogViewModel) {
            @Override
            public void onSuccessful(Call<BaseResponse<ModesModel>> call, BaseResponse<ModesModel> response) {
                modes.setValue(response);
            }
        });
    }

    public MutableLiveData<BaseResponse<SchedulerModesModel>> getSchedulerModes() {
        return schedulerModes;
    }

    /**
     * Same single-serial pattern as loadModes, with a different endpoint and field.
     */
    public void loadSchedulerModes(String deviceSn) {
        Call<BaseResponse<SchedulerModesModel>> res = ApiManager.getInstance().getApiToken().schedulerModesGet(deviceSn);
        res.enqueue(new CallbackNext<BaseResponse<SchedulerModesModel>>(dialogViewModel) {
            @Override
            public void onSuccessful(Call<BaseResponse<SchedulerModesModel>> call, BaseResponse<SchedulerModesModel> response) {
                schedulerModes.setValue(response);
            }
        });
    }

    /**
     * Named with a LiveData suffix, unlike most getters here; it returns the productRates field.
     */
    public MutableLiveData<BaseResponse<List<ProductRatesModel>>> getProductRatesLiveData() {
        return productRates;
    }

    /**
     * Chains the call and enqueue without a local Call. startDate is forwarded as a string with no
     * format check in this method.
     */
    public void loadProductRates(String deviceSn, String startDate) {
        ApiManager.getInstance().getApiToken().productRates(deviceSn, startDate).enqueue(new CallbackNext<BaseResponse<List<ProductRatesModel>>>(dialogViewModel) {
            @Override
            public void onSuccessful(Call<BaseResponse<List<ProductRatesModel>>> call, BaseResponse<List<ProductRatesModel>> response) {
                productRates.setValue(response);
            }
        });
    }

    /**
     * Returns batteryInfoList, not batteryInfo; batteryInfo is filled by loadBatteryInfo and read
     * through getBatteryInfo.
     */
    public MutableLiveData<BaseResponse<BatteryInfoListModel>> getBatteryInfoLiveData() {
        return batteryInfoList;
    }

    /** The master and slave batteries of a device. */
    public void loadBatteryInfoList(String deviceSn) {
        // Fills batteryInfoList from the batteryList endpoint through getApiToken(). The reply
        // replaces the previous one as a whole.
        ApiManager.getInstance().getApiToken().batteryList(deviceSn).enqueue(new CallbackNext<BaseResponse<BatteryInfoListModel>>(dialogViewModel) {
            @Override
            public void onSuccessful(Call<BaseResponse<BatteryInfoListModel>> call, BaseResponse<BatteryInfoListModel> response) {
                batteryInfoList.setValue(response);
            }
        });
    }
}
