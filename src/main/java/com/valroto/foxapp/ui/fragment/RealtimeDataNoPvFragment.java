/*
 * Shows live power flow for one device on a screen without PV, and holds the device fields that
 * RealFlowSocket sends. onCreate reads the arguments stored by newInstance, and onActivityCreated
 * wires observers and then loads the work-mode setting and the charger list. Each charger response
 * refreshes the charge panel and starts a new socket on a background thread. Socket creation and
 * teardown share synchronized(this) and a ticket object, so closeSocket from onDestroyView makes a
 * connect still in progress abandon or close its socket. The normal/smart charge choice is saved
 * under "REAL_MODEL_TYPE" and decides which charger parts show.
 */
package com.valroto.foxapp.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.valroto.foxapp.R;
import com.valroto.foxapp.WebSocketClient;
import com.valroto.foxapp.api.BaseResponse;
import com.valroto.foxapp.api.model.DeviceChargersModel;
import com.valroto.foxapp.api.model.LoginModel;
import com.valroto.foxapp.api.model.SettingGetModel;
import com.valroto.foxapp.ui.activity.DeviceRealAllActivity;
import com.valroto.foxapp.ui.activity.WorkModelActivity;
import com.valroto.foxapp.ui.viewModel.DevicetViewModel;
import com.valroto.foxapp.utils.Md5Util;
import com.valroto.foxapp.utils.SharePrefUtil;
import com.valroto.foxapp.utils.StatusBarUtils;
import com.valroto.foxapp.utils.ToastUtils;
import com.valroto.foxapp.utils.Utils;
import com.valroto.foxapp.wideget.EnsureDialog;
import com.valroto.foxapp.wideget.IconTextView;

import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;

import timber.log.Timber;

public class RealtimeDataNoPvFragment extends BaseFragment {
    /**
     * Built by createViewModel so that it shares dialogViewModel, which counts the pending
     * requests.
     */
    private DevicetViewModel    viewModel;
    @BindView(R.id.cl_model_normal)
    LinearLayoutCompat          clModelNormal;
    @BindView(R.id.cl_model_smart)
    LinearLayoutCompat          clModelSmart;
    private String   deviceSn;
    @BindView(R.id.iv_charge)
    AppCompatImageView  ivCharge;
    /**
     * deviceId, wifiMeterId, chargerSnList, flowPath, language and inParallel are package-private
     * because RealFlowSocket reads them to build its request and to choose the grid value.
     */
    String              deviceId;
    String              wifiMeterId;
    /**
     * Only a non-empty value switches the grid icon and makes it tappable.
     */
    private String              wifiMeterSn;
    @BindView(R.id.iv_view)
    AppCompatImageView  detail_view;
    @BindView(R.id.iv_genarator_round)
    IconTextView        gen_round;
    @BindView(R.id.iv_genarator_arrows)
    ImageView           gen_arrows;
    @BindView(R.id.iv_inv_round)
    IconTextView        inv_round;
    @BindView(R.id.iv_inv_arrows)
    ImageView           inv_arrow;
    @BindView(R.id.iv_grid_round)
    IconTextView        grid_round;
    @BindView(R.id.iv_grid_arrows)
    ImageView           grid_arrow;
    @BindView(R.id.iv_load_round)
    IconTextView        load_round;
    @BindView(R.id.iv_load_arrows)
    ImageView           load_arrow;
    @BindView(R.id.iv_bat_round)
    IconTextView        bat_round;
    @BindView(R.id.iv_bat_arrows)
    ImageView           bat_arrow;
    @BindView(R.id.iv_genarator_power)
    AppCompatTextView   gen_power;
    @BindView(R.id.iv_inv_power)
    AppCompatTextView   inv_power;
    @BindView(R.id.iv_bat_power)
    AppCompatTextView   bat_power;
    @BindView(R.id.iv_load_power)
    AppCompatTextView   load_power;
    @BindView(R.id.iv_grid_power)
    AppCompatTextView   grid_power;
    @BindView(R.id.tv_charge_power)
    AppCompatTextView charge_tv;
    @BindView(R.id.iv_ele_meter)
    AppCompatImageView  ele_meter_iv;
    @BindView(R.id.tv_ele_meter)
    AppCompatTextView   ele_meter_tv;
    @BindView(R.id.iv_ele_meter_round)
    IconTextView        ele_meter_round;
    @BindView(R.id.iv_ele_meter_arrows)
    ImageView           ele_meter_arrow;
    @BindView(R.id.iv_ele_meter_power)
    AppCompatTextView   ele_meter_power;
    @BindView(R.id.iv_genarator)
    AppCompatImageView  genaratorImage;
    @BindView(R.id.rl_center_grid)
    RelativeLayout      centerGridLayout;
    Unbinder unbinder;
    /**
     * The current socket. It is replaced and cleared only while this fragment's lock is held.
     */
    WebSocketClient     flowSocket;
    /**
     * Marks the latest startRealtimeSocket call, so a worker whose ticket no longer matches stops
     * before creating a socket. closeSocket sets it to null.
     */
    private Object      socketTicket;
    /**
     * Base address from ApiManager, used for every socket this fragment opens.
     */
    final URI           serverUri   = URI.create(com.valroto.foxapp.api.ApiManager.getWebSocketUrl());
    /**
     * Also part of the signature text, so the request path and the signed path come from the same
     * value.
     */
    String              flowPath    = "/c/v0/device/real/flow";
    /**
     * Used until onActivityCreated replaces it with Utils.getLanguage(). It goes into the headers,
     * the signature and the request.
     */
    String              language    = "en";
    /**
     * A value of 1 or 2 shows the meter row with a master or slave caption and makes
     * RealFlowSocket use parallel grid power; any other value hides the row.
     */
    int inParallel = 0;

    /**
     * Set from the latest charger response. It picks the charger icon and decides whether the
     * warning or the power caption shows.
     */
    private boolean hasCharger = false;
    /**
     * Serials from the latest charger response, cleared before each refill and sent in the flow
     * request.
     */
    List<String> chargerSnList = new ArrayList<>();
    @BindView(R.id.iv_grid)
    AppCompatImageView mIvGrid;

    @BindView(R.id.view2)
    View mView2;

    @BindView(R.id.iv_charge_round)
    IconTextView ivChargeRound;
    @BindView(R.id.iv_charge_warn)
    ImageView ivChargeWarn;
    @BindView(R.id.rl_charger_line)
    RelativeLayout rlChargerLine;
    @BindView(R.id.iv_charge_arrows)
    ImageView ivChargeArrows;
    @BindView(R.id.ll_work_model)
    LinearLayoutCompat llWorkModel;
    @BindView(R.id.tv_work_model)
    AppCompatTextView tvWorkModel;
    @BindView(R.id.iv_work_model_edit)
    AppCompatImageView ivWorkModelEdit;
    @BindView(R.id.iv_work_model)
    AppCompatImageView ivWorkModel;
    @BindView(R.id.ll_peak_shaving)
    LinearLayoutCompat llPeakShaving;
    /**
     * The mode until the setting loads, passed on to WorkModelActivity.
     */
    private String workMode = "SelfUse";

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only for one specific package id: a full-screen status bar and a different background on
        // view2.
        if (getActivity().getPackageName().equals("com.valroto.engelsolar")) {
            StatusBarUtils.setFullScreen(getActivity(), false);
            mView2.setBackgroundColor(getResources().getColor(R.color._4DFFFFFF));
        }
        viewModel = createViewModel();
        // Each charger response rebuilds chargerSnList, reapplies the saved charge mode and starts
        // a fresh socket, so the request it sends on open carries the serials just loaded. A null
        // or empty serial list means no charger.
        viewModel.getDeviceChargers().observe(getViewLifecycleOwner(), new Observer<BaseResponse<DeviceChargersModel>>() {
            @Override
            public void onChanged(BaseResponse<DeviceChargersModel> deviceChargersModelBaseResponse) {
                DeviceChargersModel result = deviceChargersModelBaseResponse.getResult();
                chargerSnList.clear();
                if (result.getChargersSN() == null) {
                    hasCharger = false;
                } else if (result.getChargersSN().size() == 0) {
                    hasCharger = false;
                } else {
                    chargerSnList.addAll(result.getChargersSN());
                    hasCharger = true;
                }
                boolean realModelType = SharePrefUtil.getBoolean(getActivity(), "REAL_MODEL_TYPE", false);
                updateChargeMode(realModelType);
                startRealtimeSocket();
                Timber.i("hello " + deviceId + " on activity created");
            }
        });

        viewModel.getSettingGet().observe(getViewLifecycleOwner(), new Observer<BaseResponse<SettingGetModel>>() {
            @Override
            public void onChanged(BaseResponse<SettingGetModel> settingGetModelBaseResponse) {
                // The mode row shows only when the filtered response contains the
                // operation_mode__work_mode key, and its value is kept for the edit screen.
                if (settingGetModelBaseResponse.getResult().getValues().containsKey("operation_mode__work_mode")) {
                    llWorkModel.setVisibility(View.VISIBLE);
                    workMode = settingGetModelBaseResponse.getResult().getValues().get("operation_mode__work_mode");
                    tvWorkModel.setText(Utils.getShowWorkModel(workMode));
                } else {
                    llWorkModel.setVisibility(View.GONE);
                }
            }
        });

        showWaiting();
        // two requests follow: work mode setting and chargers
        dialogViewModel.setRequestCount(2);
        viewModel.loadSettingFiltered(deviceId, "operation_mode__work_mode", "1");
        viewModel.loadDeviceChargers(deviceId);
        // Applied once now while hasCharger is still false, and again when the charger list
        // arrives.
        boolean realModelType = SharePrefUtil.getBoolean(getActivity(), "REAL_MODEL_TYPE", false);
        updateChargeMode(realModelType);
        detail_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), DeviceRealAllActivity.class);
                intent.putExtra("device_id", deviceId);
                intent.putExtra("device_wifimeterid", wifiMeterId);
                startActivity(intent);
            }
        });
        language = Utils.getLanguage();

        // Meter row visibility depends only on the inParallel argument.
        if (inParallel == 1 || inParallel == 2) {
            ele_meter_iv.setVisibility(View.VISIBLE);
            ele_meter_tv.setVisibility(View.VISIBLE);
            if (inParallel == 1) {
                ele_meter_tv.setText(getString(R.string.master));
            }
            if (inParallel == 2) {
                ele_meter_tv.setText(getString(R.string.slave));
            }
            ele_meter_round.setVisibility(View.VISIBLE);
            ele_meter_arrow.setVisibility(View.VISIBLE);
            ele_meter_power.setVisibility(View.VISIBLE);
        } else {
            ele_meter_iv.setVisibility(View.GONE);
            ele_meter_tv.setVisibility(View.GONE);
            ele_meter_round.setVisibility(View.GONE);
            ele_meter_arrow.setVisibility(View.GONE);
            ele_meter_power.setVisibility(View.GONE);
            // the row itself goes, so its caption leaves no blank band
            ((View) ele_meter_power.getParent()).setVisibility(View.GONE);
        }

        if (!wifiMeterSn.equals("")) {
            mIvGrid.setImageDrawable(getActivity().getDrawable(R.drawable.grid_wifi_meter));
            mIvGrid.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EnsureDialog ensureDialog = new EnsureDialog(getActivity(), "Smart GateWay SN:\r\n" + wifiMeterSn, false);
                    ensureDialog.show();
                }
            });
        }
    }

    /**
     * Request code 1 comes from workModelClick. When that screen returns result code 101, the
     * work-mode setting is reloaded so the caption shows the new mode.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == 101) {
            showWaiting();
            viewModel.loadSettingFiltered(deviceId, "operation_mode__work_mode", "1");
        }
    }

    /**
     * A custom factory is needed because DevicetViewModel takes the application and the shared
     * dialogViewModel. ViewModelProvider reuses the stored instance, so the factory runs only when
     * the view model is first created for this fragment.
     */
    private DevicetViewModel createViewModel() {
        return new ViewModelProvider(this, new ViewModelProvider.Factory() {
            @NonNull
            @Override
            public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                return (T) new DevicetViewModel(getActivity().getApplication(), dialogViewModel);
            }
        }).get(DevicetViewModel.class);
    }

    /**
     * true means smart mode: its tile is highlighted and the charger line, icon and arrows show.
     * With a charger the power caption shows, and without one the warning icon shows. false
     * highlights the normal tile and hides the line, icon and warning.
     */
    private void updateChargeMode(boolean realModelType) {
        if (realModelType) {
            clModelSmart.setBackground(getActivity().getDrawable(R.drawable.shape_charge_model_bg));
            clModelNormal.setBackground(getActivity().getDrawable(R.drawable.shape_charge_model_normal_bg));
            rlChargerLine.setVisibility(View.VISIBLE);
            ivCharge.setVisibility(View.VISIBLE);
            ivChargeArrows.setVisibility(View.VISIBLE);
            if (hasCharger) {
                ivChargeWarn.setVisibility(View.GONE);
                charge_tv.setVisibility(View.VISIBLE);
                ivCharge.setImageDrawable(getActivity().getDrawable(R.drawable.icon_has_charger));
            } else {
                ivChargeWarn.setVisibility(View.VISIBLE);
                charge_tv.setVisibility(View.GONE);
                ivCharge.setImageDrawable(getActivity().getDrawable(R.drawable.icon_no_charger));
            }
        } else {
            clModelSmart.setBackground(getActivity().getDrawable(R.drawable.shape_charge_model_normal_bg));
            clModelNormal.setBackground(getActivity().getDrawable(R.drawable.shape_charge_model_bg));
            ivCharge.setVisibility(View.GONE);
            rlChargerLine.setVisibility(View.GONE);
            ivChargeWarn.setVisibility(View.GONE);
        }
    }

    /**
     * Clearing the ticket first makes any worker not yet past its check return, and an existing
     * socket is closed and dropped. Workers compare flowSocket after connecting, so a worker that
     * finishes after this call closes its own socket.
     */
    public void closeSocket() {
        synchronized (this) {
            socketTicket = null;
            if (flowSocket != null) {
                flowSocket.close();
            }

            flowSocket = null;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The keys match those written by newInstance. getArguments() is dereferenced directly, so
        // the fragment must be created with arguments.
        deviceId = getArguments().getString("device_id");
        inParallel = getArguments().getInt("device_inparallel");
        wifiMeterId = getArguments().getString("device_wifimeterid");
        wifiMeterSn = getArguments().getString("device_wifimetersn");
        deviceSn = getArguments().getString("device_SN");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_realtime_battery_nopv, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // The socket is closed only after the views are unbound.
        closeSocket();
    }

    /**
     * Returns the MD5 from Md5Util of flowPath, token, language and timestamp, joined by the
     * literal characters backslash-r-backslash-n, then "." and a random int passed through
     * Math.abs.
     */
    private String buildSignature(String token, String timestamp) {
        String signText = flowPath +
                "\\r\\n" +
                token +
                "\\r\\n" +
                language +
                "\\r\\n" +
                timestamp;
        String signMd5 = Md5Util.parseStrToMd5L32(signText);

        Random rand = new Random();
        int rand_num = rand.nextInt();
        rand_num = Math.abs(rand_num);

        return signMd5 + "." + String.valueOf(rand_num);
    }

    /**
     * Connecting blocks, so the work runs on a new thread. The worker reads the saved login token
     * and builds the signed headers, then creates the socket only if its ticket is still current.
     * connectBlocking runs outside the lock, so closeSocket does not wait for a slow handshake.
     */
    private void startRealtimeSocket() {
        final Object ticket = new Object();
        synchronized (this) {
            socketTicket = ticket;
        }
        new Thread(() -> {
            try {
                // If no saved login object comes back, getToken throws, the catch below prints it
                // and no socket is made.
                LoginModel loginModel = (LoginModel) SharePrefUtil.getObj(getActivity(), "user");
                String token = loginModel.getToken();
                String timestamp = String.valueOf(System.currentTimeMillis());
                String id = TimeZone.getDefault().getID();
                String signature = buildSignature(token, timestamp);
                Map<String, String> headers = new HashMap<>();
                headers.put("signature", signature);
                headers.put("timestamp", timestamp);
                headers.put("version", "v1.50.9");
                headers.put("lang", language);
                headers.put("timezone", id);
                WebSocketClient socket;
                // Inside the lambda this is the fragment, so this is the same lock that
                // closeSocket takes.
                synchronized (this) {
                    if (socketTicket != ticket) {
                        return;
                    }
                    connectSocket(token, headers);
                    socket = flowSocket;
                }
                socket.connectBlocking();
                synchronized (this) {
                    // If closeSocket or a newer start ran during the handshake, flowSocket no
                    // longer points at this socket, so the connection just opened is closed.
                    if (flowSocket != socket) {
                        socket.close();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
    }

    /**
     * Only constructs the client and stores it. Callers hold the fragment lock, and the connection
     * is opened afterwards by connectBlocking.
     */
    void connectSocket(String token, Map<String, String> headers) {
        flowSocket = new RealFlowSocket(this, serverUri, headers, token);
    }

    /**
     * Stores the arguments under the keys onCreate reads, and also sets deviceId directly on the
     * instance.
     */
    public static RealtimeDataNoPvFragment newInstance(String deviceId, int inParallel, String wifiMeterId, String deviceSn, String wifiMeterSn) {
        RealtimeDataNoPvFragment realtimeDataNoPvFragment = new RealtimeDataNoPvFragment();
        Bundle args = new Bundle();
        realtimeDataNoPvFragment.deviceId = deviceId;
        args.putString("device_id", deviceId);
        args.putInt("device_inparallel", inParallel);
        args.putString("device_wifimeterid", wifiMeterId);
        args.putString("device_wifimetersn",wifiMeterSn);
        args.putString("device_SN", deviceSn);
        realtimeDataNoPvFragment.setArguments(args);
        return realtimeDataNoPvFragment;
    }

    @OnClick(R.id.iv_charge_warn)
    public void chargeWarnClick(){
        ToastUtils.show(getString(R.string.charger_warn));
    }

    @OnClick(R.id.cl_model_normal)
    public void normalClick(){
        // The choice is saved so that the next charger response reapplies it.
        SharePrefUtil.saveBoolean(getActivity(),"REAL_MODEL_TYPE",false);
        updateChargeMode(false);
    }

    @OnClick(R.id.cl_model_smart)
    public void smartClick(){
        SharePrefUtil.saveBoolean(getActivity(),"REAL_MODEL_TYPE",true);
        updateChargeMode(true);
    }

    @OnClick(R.id.iv_work_model_edit)
    public void workModelClick(){
        Intent intent = new Intent(getActivity(), WorkModelActivity.class);
        intent.putExtra("deviceSN",deviceSn);
        intent.putExtra("deviceID",deviceId);
        intent.putExtra("workmodel",workMode);
        // Request code 1 is matched in onActivityResult.
        startActivityForResult(intent,1);
    }
}
