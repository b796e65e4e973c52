package com.valroto.foxapp.ui.viewModel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.valroto.foxapp.api.ApiManager;
import com.valroto.foxapp.api.BaseResponse;
import com.valroto.foxapp.api.CallbackNext;
import com.valroto.foxapp.api.model.ChargeHistoryModel;
import com.valroto.foxapp.api.model.PileAboutModel;
import com.valroto.foxapp.api.model.PileDetailModel;
import com.valroto.foxapp.api.model.PileFaultListModel;
import com.valroto.foxapp.api.model.PileFrameModel;
import com.valroto.foxapp.api.model.PileOperateGetModel;
import com.valroto.foxapp.api.request.ChargeDateRequest;
import com.valroto.foxapp.api.request.ChargeHistoryRequest;
import com.valroto.foxapp.api.request.PileCycleNameRequest;
import com.valroto.foxapp.api.request.PileFrameRequest;
import com.valroto.foxapp.api.request.PileModelSetRequest;
import com.valroto.foxapp.api.request.PileOperateSetCycleRequest;
import com.valroto.foxapp.api.request.PileOperateSetOnceRequest;
import com.valroto.foxapp.api.request.PileOperateSetRequest;

import retrofit2.Call;

/**
 * Backs the EV charger screens: detail, about, limits, modes, start/stop, schedules, faults,
 * charge history and the frames relayed during Wi-Fi setup. Each call publishes its successful
 * answer into its LiveData; failures go to the DialogViewModel through CallbackNext.
 */
public class ChargerViewModel extends AndroidViewModel {

    private final DialogViewModel dialogViewModel;
    private final MutableLiveData<BaseResponse<PileDetailModel>> pileDetailResult = new MutableLiveData<>();
    private final MutableLiveData<BaseResponse<PileAboutModel>> pileAboutResult = new MutableLiveData<>();
    private final MutableLiveData<BaseResponse> maxChargeLimitResult = new MutableLiveData<>();
    private final MutableLiveData<BaseResponse> pileOperateSetResult = new MutableLiveData<>();
    private final MutableLiveData<BaseResponse> pileModelSetResult = new MutableLiveData<>();
    private final MutableLiveData<BaseResponse<PileFaultListModel>> faultListLiveData = new MutableLiveData<>();
    private final MutableLiveData<BaseResponse<ChargeHistoryModel>> chargeHistoryLiveData = new MutableLiveData<>();
    private final MutableLiveData<BaseResponse<PileOperateGetModel>> pileOperateLiveData = new MutableLiveData<>();
    private final MutableLiveData<BaseResponse> operateSetResult = new MutableLiveData<>();
    private final MutableLiveData<BaseResponse> operateResult = new MutableLiveData<>();
    private final MutableLiveData<BaseResponse> cycleNameLiveData = new MutableLiveData<>();
    private final MutableLiveData<BaseResponse<PileFrameModel>> pileFrameResult = new MutableLiveData<>();

    public ChargerViewModel(@NonNull Application application, DialogViewModel dialogViewModel) {
        super(application);
        this.dialogViewModel = dialogViewModel;
    }

    private <T extends BaseResponse> CallbackNext<T> into(MutableLiveData<T> target) {
        return new CallbackNext<T>(dialogViewModel) {
            @Override
            public void onSuccessful(Call<T> call, T response) {
                target.setValue(response);
            }
        };
    }

    private ApiManager.Api api() {
        return ApiManager.getInstance().getApiToken();
    }

    public void requestPileDetail(String pileId) { api().pileDetail(pileId).enqueue(into(pileDetailResult)); }

    public void requestPileAbout(String pileId) { api().pileAbout(pileId).enqueue(into(pileAboutResult)); }

    public void setMaxChargeLimit(String pileId, int current) { api().pileMaxCurrent(pileId, current).enqueue(into(maxChargeLimitResult)); }

    public void setPileOperate(PileOperateSetRequest request) { api().pileOperateSet(request).enqueue(into(pileOperateSetResult)); }

    public void setPileModel(PileModelSetRequest request) { api().pileModelSet(request).enqueue(into(pileModelSetResult)); }

    public void requestFaultList(String pileId) { api().pileFaultList(pileId).enqueue(into(faultListLiveData)); }

    public void requestChargeHistory(String pileId, int pageNo, int pageSize, ChargeDateRequest begin, ChargeDateRequest end) {
        api().pileChargeHistory(new ChargeHistoryRequest(pileId, pageNo, pageSize, begin, end)).enqueue(into(chargeHistoryLiveData));
    }

    public void getPileOperate(String pileId) { api().pileOperateGet(pileId).enqueue(into(pileOperateLiveData)); }

    public void setOperateOnce(PileOperateSetOnceRequest request) { api().pileOperateOnce(request).enqueue(into(operateSetResult)); }

    public void setOperateCycle(PileOperateSetCycleRequest request) { api().pileOperateCycle(request).enqueue(into(operateResult)); }

    public void setCycleName(PileCycleNameRequest request) { api().pileCycleName(request).enqueue(into(cycleNameLiveData)); }

    public void sendPileFrame(PileFrameRequest request) { api().pileFrame(request).enqueue(into(pileFrameResult)); }

    public MutableLiveData<BaseResponse<PileDetailModel>> getPileDetailResult() { return pileDetailResult; }
    public MutableLiveData<BaseResponse<PileAboutModel>> getPileAboutResult() { return pileAboutResult; }
    public MutableLiveData<BaseResponse> getMaxChargeLimitResult() { return maxChargeLimitResult; }
    public MutableLiveData<BaseResponse> getPileOperateSetResult() { return pileOperateSetResult; }
    public MutableLiveData<BaseResponse> getPileModelSetResult() { return pileModelSetResult; }
    public MutableLiveData<BaseResponse<PileFaultListModel>> getFaultListLiveData() { return faultListLiveData; }
    public MutableLiveData<BaseResponse<ChargeHistoryModel>> getChargeHistoryLiveData() { return chargeHistoryLiveData; }
    public MutableLiveData<BaseResponse<PileOperateGetModel>> getPileOperateLiveData() { return pileOperateLiveData; }
    public MutableLiveData<BaseResponse> getOperateSetResult() { return operateSetResult; }
    public MutableLiveData<BaseResponse> getOperateResult() { return operateResult; }
    public MutableLiveData<BaseResponse> getCycleNameLiveData() { return cycleNameLiveData; }
    public MutableLiveData<BaseResponse<PileFrameModel>> getPileFrameResult() { return pileFrameResult; }
}
