/*
 * Puts a set of token-authenticated server endpoints behind one LiveData holder per result type.
 * Each request method gets ApiManager's singleton and the service from getApiToken. It enqueues
 * the call with a CallbackNext built around the shared DialogViewModel, and onSuccessful stores
 * the response in the matching holder with setValue. Screens call a request method and observe the
 * holder returned by the matching getter, because the request methods return nothing themselves.
 * The DialogViewModel passed to the constructor is the only state every call shares, and no method
 * here depends on another having run first.
 */
package com.valroto.foxapp.ui.viewModel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.valroto.foxapp.api.ApiManager;
import com.valroto.foxapp.api.BaseResponse;
import com.valroto.foxapp.api.CallbackNext;
import com.valroto.foxapp.api.model.CountriesModel;
import com.valroto.foxapp.api.model.PileCheckModel;
import com.valroto.foxapp.api.model.PlantAlarmModel;
import com.valroto.foxapp.api.model.PlantCreateModel;
import com.valroto.foxapp.api.model.PlantDropListModel;
import com.valroto.foxapp.api.model.PlantEarningDetailModel;
import com.valroto.foxapp.api.model.PlantEarningModel;
import com.valroto.foxapp.api.model.PlantFlowInfoModel;
import com.valroto.foxapp.api.model.PlantListModel;
import com.valroto.foxapp.api.model.PlantListoryRawModel;
import com.valroto.foxapp.api.model.PlantListoryReportModel;
import com.valroto.foxapp.api.model.PlantStatusModel;
import com.valroto.foxapp.api.model.TimezonesModel;
import com.valroto.foxapp.api.model.UserAgents;
import com.valroto.foxapp.api.request.CreatePlantResquest;
import com.valroto.foxapp.api.request.PileCheckRequest;
import com.valroto.foxapp.api.request.PileUpdateResquest;
import com.valroto.foxapp.api.request.PlantAlarmResquest;
import com.valroto.foxapp.api.request.PlantDeleteRequest;
import com.valroto.foxapp.api.request.PlantListResquest;
import com.valroto.foxapp.api.request.PlantListoryRawResquest;
import com.valroto.foxapp.api.request.PlantListoryReportResquest;

import java.util.List;

import retrofit2.Call;

public class PlantViewModel extends AndroidViewModel {

    /**
     * Latest plant list from loadPlantList. Every holder starts empty, so observers see nothing
     * until a first call succeeds.
     */
    private MutableLiveData<BaseResponse<PlantListModel>> plantListResult;
    /**
     * Alarm detail written by loadAlarmDetail.
     */
    private MutableLiveData<BaseResponse<PlantAlarmModel>> alarmResult;
    /**
     * Written by both createPlant and createPlantV1, so an observer cannot tell which endpoint
     * produced the current value.
     */
    private MutableLiveData<BaseResponse<PlantCreateModel>> createPlantResult;
    /**
     * Plant detail from loadPlant, parsed into the same CreatePlantResquest type that createPlant
     * and updatePlant send.
     */
    private MutableLiveData<BaseResponse<CreatePlantResquest>> plantDetail;
    /**
     * Holds the device list that updatePlant answers with, not a plant object.
     */
    private MutableLiveData<BaseResponse<List<PlantCreateModel.DevicesBean>>> plantUpdateResult;
    /**
     * List result of loadRaw.
     */
    private MutableLiveData<BaseResponse<List<PlantListoryRawModel>>> plantRawResult;

    /**
     * List result of loadReport, kept apart from the raw rows.
     */
    private MutableLiveData<BaseResponse<List<PlantListoryReportModel>>> plantReportResult;

    /**
     * Status result of loadStatusAll.
     */
    private MutableLiveData<BaseResponse<PlantStatusModel>> plantStatusResult;


    /**
     * Untyped BaseResponse from deletePlant. The endpoint declares no result type, so observers
     * can only inspect the response itself.
     */
    private MutableLiveData<BaseResponse> deleteResult;


    /**
     * Result of loadEarningsAll, separate from the per-plant earningDetailResult.
     */
    private MutableLiveData<BaseResponse<PlantEarningModel>> earningResult;


    /**
     * Result of loadEarningDetail for one plantId.
     */
    private MutableLiveData<BaseResponse<PlantEarningDetailModel>> earningDetailResult;


    /**
     * Result of loadCountries.
     */
    private MutableLiveData<BaseResponse<CountriesModel>> countriesResult;


    /**
     * Result of loadUserAgents.
     */
    private MutableLiveData<BaseResponse<UserAgents>> userAgentsResult;


    /**
     * Time zones for the country passed to loadTimezones.
     */
    private MutableLiveData<BaseResponse<TimezonesModel>> timezonesResult;

    /**
     * Plain list of strings from loadCurrencies.
     */
    private MutableLiveData<BaseResponse<List<String>>> currencyResult;

    /**
     * Result of checkPile.
     */
    private MutableLiveData<BaseResponse<PileCheckModel>> pileCheckResult;

    /**
     * Passed to every CallbackNext this class creates and returned by getDialogViewModel. This
     * class never reads or writes its fields itself.
     */
    private DialogViewModel dialogViewModel;

    /**
     * Untyped BaseResponse from updatePile.
     */
    private MutableLiveData<BaseResponse> pileUpdateResult;

    private MutableLiveData<BaseResponse> secondaryResult;

    /**
     * Result of loadDropList.
     */
    private MutableLiveData<BaseResponse<PlantDropListModel>> dropListResult;


    /**
     * Result of loadFlowInfo.
     */
    private MutableLiveData<BaseResponse<PlantFlowInfoModel>> flowInfoResult;


    /**
     * ViewModelProvider's default Android factory supplies only the Application, so it cannot
     * build this class; a custom factory must pass the DialogViewModel. The same instance can be
     * given to several view models. Every holder is created here and never reassigned, so each
     * getter returns the same non-null object for the view model's whole life.
     */
    public PlantViewModel(@NonNull Application application, DialogViewModel dialogViewModel) {
        super(application);
        new MutableLiveData<>();
        this.dialogViewModel = dialogViewModel;
        createPlantResult = new MutableLiveData<>();
        plantListResult = new MutableLiveData<>();
        deleteResult = new MutableLiveData<>();
        plantDetail = new MutableLiveData<>();
        plantUpdateResult = new MutableLiveData<>();
        alarmResult = new MutableLiveData<>();
        plantRawResult = new MutableLiveData<>();
        plantReportResult = new MutableLiveData<>();
        new MutableLiveData<>();
        userAgentsResult = new MutableLiveData<>();
        plantStatusResult = new MutableLiveData<>();
        earningResult = new MutableLiveData<>();
        timezonesResult = new MutableLiveData<>();
        countriesResult = new MutableLiveData<>();
        earningDetailResult = new MutableLiveData<>();
        new MutableLiveData<>();
        currencyResult = new MutableLiveData<>();
        pileCheckResult = new MutableLiveData<>();
        pileUpdateResult = new MutableLiveData<>();
        secondaryResult = new MutableLiveData<>();
        dropListResult = new MutableLiveData<>();
        flowInfoResult = new MutableLiveData<>();
    }

    /**
     * Getters hand out the MutableLiveData itself, so callers can also write to it. LiveData gives
     * its latest value to an observer added later, so observing after a request still receives the
     * answer.
     */
    public MutableLiveData<BaseResponse<List<PlantCreateModel.DevicesBean>>> getPlantUpdateResult() {
        return plantUpdateResult;
    }


    /**
     * Returns the instance received by the constructor, the same one every request here hands to
     * its CallbackNext.
     */
    public DialogViewModel getDialogViewModel() {
        return dialogViewModel;
    }

    public MutableLiveData<BaseResponse<PlantAlarmModel>> getAlarmResult() {
        return alarmResult;
    }


    public MutableLiveData<BaseResponse<PlantCreateModel>> getCreatePlantResult() {
        return createPlantResult;
    }

    public MutableLiveData<BaseResponse<CreatePlantResquest>> getPlantDetail() {
        return plantDetail;
    }

    public MutableLiveData<BaseResponse<PlantEarningDetailModel>> getEarningDetailResult() {
        return earningDetailResult;
    }

    public MutableLiveData<BaseResponse<PlantEarningModel>> getEarningResult() {
        return earningResult;
    }

    public MutableLiveData<BaseResponse<List<String>>> getCurrencyResult() {
        return currencyResult;
    }

    public MutableLiveData<BaseResponse<PlantListModel>> getPlantListResult() {
        return plantListResult;
    }

    public MutableLiveData<BaseResponse<List<PlantListoryRawModel>>> getPlantRawResult() {
        return plantRawResult;
    }

    public MutableLiveData<BaseResponse<List<PlantListoryReportModel>>> getPlantReportResult() {
        return plantReportResult;
    }

    public MutableLiveData<BaseResponse<PlantStatusModel>> getPlantStatusResult() {
        return plantStatusResult;
    }

    public MutableLiveData<BaseResponse<TimezonesModel>> getTimezonesResult() {
        return timezonesResult;
    }

    public MutableLiveData<BaseResponse<UserAgents>> getUserAgentsResult() {
        return userAgentsResult;
    }

    public MutableLiveData<BaseResponse<PileCheckModel>> getPileCheckResult() {
        return pileCheckResult;
    }

    public MutableLiveData<BaseResponse> getSecondaryResult() {
        return secondaryResult;
    }

    public MutableLiveData<BaseResponse> getPileUpdateResult() {
        return pileUpdateResult;
    }

    public MutableLiveData<BaseResponse<PlantDropListModel>> getDropListResult() {
        return dropListResult;
    }

    public MutableLiveData<BaseResponse<PlantFlowInfoModel>> getFlowInfoResult() {
        return flowInfoResult;
    }

    /**
     * Wraps pileId in a PileCheckRequest, and the answer lands in pileCheckResult.
     */
    public void checkPile(String pileId) {
        ApiManager.getInstance()
                .getApiToken()
                .pileCheck(new PileCheckRequest(pileId))
                .enqueue(new CallbackNext<BaseResponse<PileCheckModel>>(dialogViewModel) {
                    // setValue may only be called on the main thread, so this relies on
                    // onSuccessful being delivered there. Every onSuccessful in this class writes
                    // the same way.
                    @Override
                    public void onSuccessful(Call<BaseResponse<PileCheckModel>> call, BaseResponse<PileCheckModel> response) {
                        pileCheckResult.setValue(response);
                    }
                });
    }

    /**
     * Sends the request object as given. The endpoint declares no typed result, so
     * pileUpdateResult holds a raw BaseResponse.
     */
    public void updatePile(PileUpdateResquest updateResquest) {
        ApiManager.getInstance()
                .getApiToken()
                .pileUpdate(updateResquest)
                .enqueue(new CallbackNext<BaseResponse>(dialogViewModel) {
                    @Override
                    public void onSuccessful(Call<BaseResponse> call, BaseResponse response) {
                        pileUpdateResult.setValue(response);
                    }
                });
    }


    /**
     * Only onSuccessful writes a holder. After a call that does not reach it, the holder keeps its
     * previous value and observers are not notified again.
     */
    public void loadAlarmDetail(PlantAlarmResquest request) {

        ApiManager.getInstance()
                .getApiToken()
                .plantAlarmTodayDetail(request)
                .enqueue(new CallbackNext<BaseResponse<PlantAlarmModel>>(dialogViewModel) {
                    @Override
                    public void onSuccessful(Call<BaseResponse<PlantAlarmModel>> call, BaseResponse<PlantAlarmModel> baseResponse) {
                        alarmResult.setValue(baseResponse);
                    }
                });
    }


    /**
     * Both this method and createPlantV1 publish to createPlantResult. If both calls are pending,
     * the answer that arrives last is the one observers keep.
     */
    public void createPlant(CreatePlantResquest createPlantResquest) {
        ApiManager.getInstance()
                .getApiToken()
                .plantCreate(createPlantResquest)
                .enqueue(new CallbackNext<BaseResponse<PlantCreateModel>>(dialogViewModel) {
                    @Override
                    public void onSuccessful(Call<BaseResponse<PlantCreateModel>> call, BaseResponse<PlantCreateModel> baseResponse) {
                        createPlantResult.setValue(baseResponse);

                    }
                });

    }


    /**
     * Same request type and same holder as createPlant; only the endpoint differs.
     */
    public void createPlantV1(CreatePlantResquest createPlantResquest) {
        ApiManager.getInstance()
                .getApiToken()
                .plantCreateV1(createPlantResquest)
                .enqueue(new CallbackNext<BaseResponse<PlantCreateModel>>(dialogViewModel) {
                    @Override
                    public void onSuccessful(Call<BaseResponse<PlantCreateModel>> call, BaseResponse<PlantCreateModel> baseResponse) {
                        createPlantResult.setValue(baseResponse);

                    }
                });

    }

    /**
     * Both arguments go into one PlantDeleteRequest, and keepData is sent exactly as passed.
     */
    public void deletePlant(String plantId, boolean keepData) {

        ApiManager.getInstance()
                .getApiToken()
                .plantDelet(new PlantDeleteRequest(plantId, keepData))
                .enqueue(new CallbackNext<BaseResponse>(dialogViewModel) {
                    @Override
                    public void onSuccessful(Call<BaseResponse> call, BaseResponse baseResponse) {
                        deleteResult.setValue(baseResponse);

                    }
                });

    }

    /**
     * Takes no arguments and stores the whole answer in dropListResult.
     */
    public void loadDropList() {
        ApiManager.getInstance()
                .getApiToken()
                .plantDroplist()
                .enqueue(new CallbackNext<BaseResponse<PlantDropListModel>>(dialogViewModel) {
                    @Override
                    public void onSuccessful(Call<BaseResponse<PlantDropListModel>> call, BaseResponse<PlantDropListModel> baseResponse) {
                        dropListResult.setValue(baseResponse);

                    }
                });

    }


    /**
     * Unlike the list, raw and report calls, plantId goes to the endpoint as a bare string rather
     * than inside a request object.
     */
    public void loadEarningDetail(String plantId) {

        ApiManager.getInstance()
                .getApiToken()
                .PlantEarningDetail(plantId)
                .enqueue(new CallbackNext<BaseResponse<PlantEarningDetailModel>>(dialogViewModel) {
                    @Override
                    public void onSuccessful(Call<BaseResponse<PlantEarningDetailModel>> call, BaseResponse<PlantEarningDetailModel> baseResponse) {
                        earningDetailResult.setValue(baseResponse);

                    }
                });
    }


    /**
     * Takes no arguments. The answer goes to earningResult, so it never overwrites the per-plant
     * detail from loadEarningDetail.
     */
    public void loadEarningsAll() {
        ApiManager.getInstance()
                .getApiToken()
                .plantEarningsAll()
                .enqueue(new CallbackNext<BaseResponse<PlantEarningModel>>(dialogViewModel) {
                    @Override
                    public void onSuccessful(Call<BaseResponse<PlantEarningModel>> call, BaseResponse<PlantEarningModel> baseResponse) {
                        earningResult.setValue(baseResponse);

                    }
                });

    }


    /**
     * The answer is a plain list of strings stored in currencyResult. An empty list is stored like
     * any other.
     */
    public void loadCurrencies() {
        ApiManager.getInstance()
                .getApiToken()
                .PlantEarningsCurrency()
                .enqueue(new CallbackNext<BaseResponse<List<String>>>(dialogViewModel) {
                    @Override
                    public void onSuccessful(Call<BaseResponse<List<String>>> call, BaseResponse<List<String>> baseResponse) {
                        currencyResult.setValue(baseResponse);

                    }
                });
    }


    /**
     * Passes id as a bare string. Each call replaces the previous value in flowInfoResult,
     * whichever plant it was for.
     */
    public void loadFlowInfo(String id) {
        ApiManager.getInstance()
                .getApiToken()
                .plantFlowInfo(id)
                .enqueue(new CallbackNext<BaseResponse<PlantFlowInfoModel>>(dialogViewModel) {
                    @Override
                    public void onSuccessful(Call<BaseResponse<PlantFlowInfoModel>> call, BaseResponse<PlantFlowInfoModel> baseResponse) {
                        flowInfoResult.setValue(baseResponse);
                    }
                });
    }


    /**
     * Report and raw history use separate request types and holders, so both can be loaded at once
     * without one overwriting the other.
     */
    public void loadReport(PlantListoryReportResquest request) {
        ApiManager.getInstance()
                .getApiToken()
                .PlantListoryReport(request)
                .enqueue(new CallbackNext<BaseResponse<List<PlantListoryReportModel>>>(dialogViewModel) {
                    @Override
                    public void onSuccessful(Call<BaseResponse<List<PlantListoryReportModel>>> call, BaseResponse<List<PlantListoryReportModel>> baseResponse) {
                        plantReportResult.setValue(baseResponse);
                    }
                });
    }


    /**
     * The answer is parsed as CreatePlantResquest, the type updatePlant accepts, and stored in
     * plantDetail.
     */
    public void loadPlant(String id) {
        ApiManager.getInstance()
                .getApiToken()
                .plantGet(id)
                .enqueue(new CallbackNext<BaseResponse<CreatePlantResquest>>(dialogViewModel) {
                    @Override
                    public void onSuccessful(Call<BaseResponse<CreatePlantResquest>> call, BaseResponse<CreatePlantResquest> baseResponse) {
                        plantDetail.setValue(baseResponse);
                    }
                });
    }


    /**
     * The request object is sent unchanged, and the resulting list replaces whatever
     * plantRawResult held before.
     */
    public void loadRaw(PlantListoryRawResquest request) {
        ApiManager.getInstance()
                .getApiToken()
                .PlantListoryRaw(request)
                .enqueue(new CallbackNext<BaseResponse<List<PlantListoryRawModel>>>(dialogViewModel) {
                    @Override
                    public void onSuccessful(Call<BaseResponse<List<PlantListoryRawModel>>> call, BaseResponse<List<PlantListoryRawModel>> baseResponse) {
                        plantRawResult.setValue(baseResponse);
                    }
                });

    }

    /**
     * Each call sends a new request and nothing de-duplicates them. Answers are stored in arrival
     * order, so with overlapping requests a slow earlier answer can replace a newer one in
     * plantListResult.
     */
    public void loadPlantList(PlantListResquest plantListResquest) {
        ApiManager.getInstance()
                .getApiToken()
                .plantList(plantListResquest)
                .enqueue(new CallbackNext<BaseResponse<PlantListModel>>(dialogViewModel) {
                    @Override
                    public void onSuccessful(Call<BaseResponse<PlantListModel>> call, BaseResponse<PlantListModel> plantListModelBaseResponse) {
                        plantListResult.setValue(plantListModelBaseResponse);
                    }
                });

    }

    /**
     * Takes no arguments and stores the answer in plantStatusResult.
     */
    public void loadStatusAll() {
        ApiManager.getInstance()
                .getApiToken()
                .plantStatusAll()
                .enqueue(new CallbackNext<BaseResponse<PlantStatusModel>>(dialogViewModel) {
                    @Override
                    public void onSuccessful(Call<BaseResponse<PlantStatusModel>> call, BaseResponse<PlantStatusModel> baseResponse) {
                        plantStatusResult.setValue(baseResponse);
                    }
                });
    }

    /**
     * The server answers with a device list rather than the plant, so plantDetail is not refreshed
     * by this call.
     */
    public void updatePlant(CreatePlantResquest plantResquest) {

        ApiManager.getInstance()
                .getApiToken()
                .plantUpdate(plantResquest)
                .enqueue(new CallbackNext<BaseResponse<List<PlantCreateModel.DevicesBean>>>(dialogViewModel) {
                    @Override
                    public void onSuccessful(Call<BaseResponse<List<PlantCreateModel.DevicesBean>>> call, BaseResponse<List<PlantCreateModel.DevicesBean>> listBaseResponse) {
                        plantUpdateResult.setValue(listBaseResponse);

                    }
                });


    }

    /**
     * Forwards country unchanged to timeZones. Nothing here checks it for null or empty.
     */
    public void loadTimezones(String country) {
        ApiManager.getInstance()
                .getApiToken()
                .timeZones(country)
                .enqueue(new CallbackNext<BaseResponse<TimezonesModel>>(dialogViewModel) {
                    @Override
                    public void onSuccessful(Call<BaseResponse<TimezonesModel>> call, BaseResponse<TimezonesModel> baseResponse) {
                        timezonesResult.setValue(baseResponse);

                    }
                });

    }


    /**
     * Takes no arguments and stores the answer in userAgentsResult.
     */
    public void loadUserAgents() {
        ApiManager.getInstance()
                .getApiToken()
                .userAgents()
                .enqueue(new CallbackNext<BaseResponse<UserAgents>>(dialogViewModel) {
                    @Override
                    public void onSuccessful(Call<BaseResponse<UserAgents>> call, BaseResponse<UserAgents> baseResponse) {
                        userAgentsResult.setValue(baseResponse);

                    }
                });
    }


    /**
     * Calls countries through getApiToken, while TicketViewModel's loadCountries goes through
     * getApi.
     */
    public void loadCountries(String language) {
        ApiManager.getInstance()
                .getApiToken()
                .countries()
                .enqueue(new CallbackNext<BaseResponse<CountriesModel>>(dialogViewModel) {
                    @Override
                    public void onSuccessful(Call<BaseResponse<CountriesModel>> call, BaseResponse<CountriesModel> countriesModelBaseResponse) {
                        countriesResult.setValue(countriesModelBaseResponse);

                    }
                });
    }

    /**
     * Same holder object for the view model's whole life, written only by loadCountries.
     */
    public MutableLiveData<BaseResponse<CountriesModel>> getCountriesResult() {
        return countriesResult;
    }

    /**
     * Written only by deletePlant.
     */
    public MutableLiveData<BaseResponse> getDeleteResult() {
        return deleteResult;
    }


}
