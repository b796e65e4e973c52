/*
 * Shows a live energy-flow diagram for one device, fed by a WebSocket stream. Arguments set in
 * newInstance are read in onCreate, views are bound in onCreateView, and onActivityCreated asks
 * the view model for the device's chargers. Each charger result rebuilds the signed headers,
 * replaces any open socket and connects on a background thread. When the socket opens it sends one
 * JSON request, and each reply is parsed and handed to the UI thread to drive arrow animations and
 * kW labels, or else a reset, a toast or a forced return to login. A stored preference switches
 * between a normal layout and a smart layout that adds a charger branch, and onDestroyView unbinds
 * views and closes the socket.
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
import com.valroto.foxapp.api.model.DeviceRealFlowModel;
import com.valroto.foxapp.api.model.LoginModel;
import com.valroto.foxapp.api.request.DeviceRealFlowResquest;
import com.valroto.foxapp.ui.activity.DeviceRealAllActivity;
import com.valroto.foxapp.ui.activity.LoginActivity;
import com.valroto.foxapp.ui.viewModel.DevicetViewModel;
import com.valroto.foxapp.utils.ErroStringUtil;
import com.valroto.foxapp.utils.Md5Util;
import com.valroto.foxapp.utils.SharePrefUtil;
import com.valroto.foxapp.utils.StatusBarUtils;
import com.valroto.foxapp.utils.ToastUtils;
import com.valroto.foxapp.utils.Utils;
import com.valroto.foxapp.wideget.EnsureDialog;
import com.valroto.foxapp.wideget.IconTextView;

import com.google.gson.Gson;

import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;

import org.java_websocket.handshake.ServerHandshake;

import timber.log.Timber;

/**
 * State here is shared between the UI thread and socket callbacks: flowType, hasCharger and
 * chargerSns are set before a socket is built, and webSocket always points at the newest client or
 * null.
 */
public class RealtimeDataFragment extends BaseFragment {

    /**
     * Each flow branch (PV or battery, inverter, load, grid, charger) has an arrow image that
     * flips between line, arrows_top and arrows_bottom, an IconTextView dot that is animated along
     * it, an icon and a kW label.
     */
    @BindView(R.id.iv_pv_arrows)
    ImageView mIvPvArrows;
    @BindView(R.id.iv_pv_round)
    IconTextView mIvPvRound;
    @BindView(R.id.iv_load_arrows)
    ImageView mIvLoadArrows;
    @BindView(R.id.iv_inverter_arrows)
    ImageView mIvInverterArrows;
    @BindView(R.id.iv_load_round)
    IconTextView mIvLoadRound;
    @BindView(R.id.iv_inverter_round)
    IconTextView mIvInverterRound;
    @BindView(R.id.iv_grid_arrows)
    ImageView mIvGridArrows;
    @BindView(R.id.iv_grid_round)
    IconTextView mIvGridRound;
    @BindView(R.id.iv_pv)
    AppCompatImageView mIvPv;
    @BindView(R.id.iv_pv_num)
    AppCompatTextView mIvPvNum;
    @BindView(R.id.iv_grid)
    AppCompatImageView mIvGrid;
    @BindView(R.id.iv_load_num)
    AppCompatTextView mIvLoadNum;
    @BindView(R.id.iv_load)
    AppCompatImageView mIvLoad;
    @BindView(R.id.iv_inverter_num)
    AppCompatTextView mIvInverterNum;
    @BindView(R.id.iv_inverter)
    AppCompatImageView mIvInverter;
    @BindView(R.id.iv_grid_num)
    AppCompatTextView mIvGridNum;
    /**
     * Kept from onCreateView so that onDestroyView can release the bindings.
     */
    Unbinder unbinder;
    @BindView(R.id.iv_view)
    AppCompatImageView detail_view;

    @BindView(R.id.cl_model_normal)
    LinearLayoutCompat clModelNormal;
    @BindView(R.id.cl_model_smart)
    LinearLayoutCompat clModelSmart;
    @BindView(R.id.iv_charge)
    AppCompatImageView ivCharge;
    @BindView(R.id.rl_charger_line)
    RelativeLayout rlChargerLine;
    @BindView(R.id.iv_charge_arrows)
    ImageView ivChargeArrows;
    @BindView(R.id.tv_charge_power)
    AppCompatTextView charge_tv;
    @BindView(R.id.iv_charge_round)
    IconTextView ivChargeRound;
    @BindView(R.id.view2)
    View mView2;
    @BindView(R.id.iv_charge_warn)
    ImageView ivChargeWarn;

    /**
     * Used twice: hashed into the signature header and sent as a field of the request body, so
     * both always carry the same path.
     */
    private String apiPath = "/c/v0/device/real/flow";
    /**
     * Starts as "en" and is replaced by Utils.getLanguage() in onActivityCreated; the signature,
     * lang header and request read whatever value it holds when they run.
     */
    private String language = "en";
    private String deviceId;
    private String wifiMeterId;
    private String wifiMeterSn;
    /**
     * Replaced on every charger result and set to null by closeSocket; onOpen checks this field,
     * not the client that fired.
     */
    private WebSocketClient webSocket;
    private DevicetViewModel viewModel;
    /**
     * Defaults to 1 and is overwritten from the arguments; the value 3 puts battery power and the
     * battery icon in the PV slot.
     */
    private int flowType = 1;
    /**
     * Both are filled by the charger observer: chargerSns goes into the request parameters, and
     * hasCharger picks the charger icon and warning in smart mode.
     */
    private boolean hasCharger = false;
    private List<String> chargerSns = new ArrayList<>();

    /**
     * The field is cleared in finally, so it is null afterwards even if close throws; with no
     * socket the call just leaves it null.
     */
    private void closeSocket() {
        try {
            if (webSocket != null) {
                webSocket.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            webSocket = null;
        }
    }

    /**
     * Returns the four main branches to idle: hidden dots, plain line arrows and "0kW" labels. The
     * charger dot and label are not touched. In battery mode the icon is set here because no data
     * has set it yet.
     */
    private void resetFlowViews() {
        mIvPvRound.setVisibility(View.INVISIBLE);
        mIvInverterRound.setVisibility(View.INVISIBLE);
        mIvLoadRound.setVisibility(View.INVISIBLE);
        mIvGridRound.setVisibility(View.INVISIBLE);
        if (flowType == 3) {
            mIvPv.setImageResource(R.drawable.battery);
        }

        mIvPvArrows.setImageDrawable(getContext().getResources().getDrawable(R.drawable.line));
        mIvInverterArrows.setImageDrawable(getContext().getResources().getDrawable(R.drawable.line));
        mIvLoadArrows.setImageDrawable(getContext().getResources().getDrawable(R.drawable.line));
        mIvGridArrows.setImageDrawable(getContext().getResources().getDrawable(R.drawable.line));
        mIvPvNum.setText("0kW");

        mIvInverterNum.setText("0kW");
        mIvLoadNum.setText("0kW");
        mIvGridNum.setText("0kW");
    }

    // MD5 of path, token, language and timestamp, followed by a random suffix
    private String buildSignature(String token, String timestamp) {
        // The separators are the four characters backslash, r, backslash, n, because the escapes
        // are doubled; the hashed text has no real line break. The timestamp argument is the same
        // string later sent in the timestamp header.
        String sign = Md5Util.parseStrToMd5L32(apiPath + "\\r\\n" + token + "\\r\\n" + language + "\\r\\n" + timestamp);
        // A new Random is made on each call, so the same inputs give the same hash part but a
        // different number after the dot.
        int hash = Math.abs(new Random().nextInt());
        return sign + "." + hash;
    }

    /**
     * A custom factory is needed because DevicetViewModel takes the application and the base
     * class's dialogViewModel; get returns the instance already in this fragment's store, or calls
     * create once.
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
     * These keys must match the ones read in onCreate; arguments set here are kept when the system
     * recreates the fragment.
     */
    public static RealtimeDataFragment newInstance(String deviceId, int flowType, String wifiMeterId, String wifiMeterSn) {
        Bundle args = new Bundle();
        args.putString("device_id", deviceId);
        args.putInt("device_flowtype", flowType);
        args.putString("device_wifimeterid", wifiMeterId);
        args.putString("device_wifimetersn", wifiMeterSn);
        RealtimeDataFragment fragment = new RealtimeDataFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Sign rule used throughout: a positive value moves the dot from the arrow's Y up by the
     * arrow's height and shows arrows_top, a negative value reverses this with arrows_bottom, and
     * zero changes neither, so the arrow keeps the drawable set by an earlier message.
     */
    private void updateFlowAnimations(DeviceRealFlowModel responseModel) {
        // Charging power above zero shows the charger dot and moves it downward onto the arrow;
        // zero or below hides it, but the label still shows the value.
        if (responseModel.getData().getChargingPower() > 0) {
            ivChargeRound.setVisibility(View.VISIBLE);
            charge_tv.setText(Utils.getDoubleToStringThree(responseModel.getData().getChargingPower()) + "kW");
            Utils.setObjectAnimator(ivChargeRound, 2000, "TranslationY", -ivChargeArrows.getHeight(), ivChargeArrows.getY());

        } else {
            charge_tv.setText(Utils.getDoubleToStringThree(responseModel.getData().getChargingPower()) + "kW");
            ivChargeRound.setVisibility(View.GONE);
        }
        // Sums every PV entry, e.g. entries 1.5 and 2.0 give 3.5; an empty list gives 0, which
        // hides the PV dot outside battery mode.
        double pv1Power = 0;
        for (DeviceRealFlowModel.DataBean.ChildDataBean bean : responseModel.getData().getPvPower()) {
            pv1Power += bean.getValue();
        }
        //电池
        if (flowType == 3) {
            // In battery mode the dot shows for any non-zero battery power, in either direction.
            mIvPvRound.setVisibility(responseModel.getData().getInvBatPower().getValue() == 0 ? View.INVISIBLE : View.VISIBLE);
        } else {
            mIvPvRound.setVisibility(pv1Power > 0 ? View.VISIBLE : View.INVISIBLE);
        }
        // Dots show for non-zero values; grid uses the net feedin minus consumption, e.g. 1.2 -
        // 0.4 = 0.8 shows it, while equal values give 0 and hide it.
        mIvInverterRound.setVisibility(responseModel.getData().getGenerationPower().getValue() == 0 ? View.INVISIBLE : View.VISIBLE);
        //home
        mIvLoadRound.setVisibility(responseModel.getData().getLoadsPower().getValue() == 0 ? View.INVISIBLE : View.VISIBLE);
        //grid
        mIvGridRound.setVisibility((responseModel.getData().getFeedinPower().getValue() - responseModel.getData().getGridConsumptionPower().getValue()) == 0 ? View.INVISIBLE : View.VISIBLE);

        if (responseModel.getData().getGenerationPower().getValue() > 0) {
            Utils.setObjectAnimator(mIvInverterRound, 2000, "TranslationY", mIvInverterArrows.getY(), -mIvInverterArrows.getHeight());

            Timber.e("TranslationY mIvInverterRound" + mIvInverterRound.getVisibility());
            mIvInverterArrows.setImageDrawable(getContext().getResources().getDrawable(R.drawable.arrows_top));
        } else if (responseModel.getData().getGenerationPower().getValue() < 0) {
            Utils.setObjectAnimator(mIvInverterRound, 2000, "TranslationY", -mIvInverterArrows.getHeight(), mIvInverterArrows.getY());
            Timber.e("TranslationY mIvInverterRound" + mIvInverterRound.getVisibility());
            mIvInverterArrows.setImageDrawable(getContext().getResources().getDrawable(R.drawable.arrows_bottom));
        }

        // Battery power follows the sign rule in both directions, while PV only has an upward case
        // because the summed total is handled only when positive.
        if (flowType == 3) {
            if (responseModel.getData().getInvBatPower().getValue() > 0) {
                Utils.setObjectAnimator(mIvPvRound, 2000, "TranslationY", mIvPvArrows.getY(), -mIvPvArrows.getHeight());
                Timber.e("TranslationY mIvPvRound" + mIvPvRound.getVisibility());
                mIvPvArrows.setImageDrawable(getContext().getResources().getDrawable(R.drawable.arrows_top));
            } else if (responseModel.getData().getInvBatPower().getValue() < 0) {
                Utils.setObjectAnimator(mIvPvRound, 2000, "TranslationY", -mIvPvArrows.getHeight(), mIvPvArrows.getY());
                Timber.e("TranslationY mIvPvRound" + mIvPvRound.getVisibility());
                mIvPvArrows.setImageDrawable(getContext().getResources().getDrawable(R.drawable.arrows_bottom));
            }
        } else {
            if (pv1Power > 0) {
                Utils.setObjectAnimator(mIvPvRound, 2000, "TranslationY", mIvPvArrows.getY(), -mIvPvArrows.getHeight());
                Timber.e("TranslationY mIvPvRound" + mIvPvRound.getVisibility());
                mIvPvArrows.setImageDrawable(getContext().getResources().getDrawable(R.drawable.arrows_top));
            }
        }

        // Label value 1 forces both grid and load to visible upward flows and hides their numbers,
        // whatever their values. This method already runs inside a post to the UI thread, so
        // runOnUiThread executes the block at once.
        if (responseModel.getData().getFlowToLoadsAndGridLabel() == 1) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mIvGridArrows.setImageDrawable(getContext().getResources().getDrawable(R.drawable.arrows_top));
                    mIvGridRound.setVisibility(View.VISIBLE);
                    Utils.setObjectAnimator(mIvGridRound, 2000, "TranslationY", mIvGridArrows.getY(), -mIvGridArrows.getHeight());

                    mIvLoadArrows.setImageDrawable(getContext().getResources().getDrawable(R.drawable.arrows_top));
                    mIvLoadRound.setVisibility(View.VISIBLE);
                    Utils.setObjectAnimator(mIvLoadRound, 2000, "TranslationY", mIvLoadArrows.getY(), -mIvLoadArrows.getHeight());

                    mIvGridNum.setVisibility(View.INVISIBLE);
                    mIvLoadNum.setVisibility(View.INVISIBLE);
                }
            });
        } else {
            // Numbers are shown again here because an earlier message with label 1 may have hidden
            // them.
            mIvGridNum.setVisibility(View.VISIBLE);
            mIvLoadNum.setVisibility(View.VISIBLE);
            //Grid
            if ((responseModel.getData().getFeedinPower().getValue() - responseModel.getData().getGridConsumptionPower().getValue()) > 0) {
                Utils.setObjectAnimator(mIvGridRound, 2000, "TranslationY", mIvGridArrows.getY(), -mIvGridArrows.getHeight());
                Timber.e("TranslationY mIvGridRound" + mIvGridRound.getVisibility());
                mIvGridArrows.setImageDrawable(getContext().getResources().getDrawable(R.drawable.arrows_top));

            } else if ((responseModel.getData().getFeedinPower().getValue() - responseModel.getData().getGridConsumptionPower().getValue()) < 0) {
                Utils.setObjectAnimator(mIvGridRound, 2000, "TranslationY", -mIvGridArrows.getHeight(), mIvGridArrows.getY());
                Timber.e("TranslationY mIvGridRound" + mIvGridRound.getVisibility());
                mIvGridArrows.setImageDrawable(getContext().getResources().getDrawable(R.drawable.arrows_bottom));
            }

            //Home
            if (responseModel.getData().getLoadsPower().getValue() > 0) {
                Utils.setObjectAnimator(mIvLoadRound, 2000, "TranslationY", mIvLoadArrows.getY(), -mIvLoadArrows.getHeight());
                Timber.e("TranslationY mIvLoadRound" + mIvLoadRound.getVisibility());
                mIvLoadArrows.setImageDrawable(getContext().getResources().getDrawable(R.drawable.arrows_top));
            } else if (responseModel.getData().getLoadsPower().getValue() < 0) {
                Utils.setObjectAnimator(mIvLoadRound, 2000, "TranslationY", -mIvLoadArrows.getHeight(), mIvLoadArrows.getY());
                Timber.e("TranslationY mIvLoadRound" + mIvLoadRound.getVisibility());
                mIvLoadArrows.setImageDrawable(getContext().getResources().getDrawable(R.drawable.arrows_bottom));
            }
        }
        Timber.e("mIvGridArrows.getHeight()=" + mIvGridArrows.getHeight() + "mIvGridArrows.getY()=" + mIvGridArrows.getY());
    }

    /**
     * Sets the kW labels for the branches, all formatted with Utils.getDoubleToStringThree; it
     * uses the same PV sum as updateFlowAnimations.
     */
    private void updateFlowLabels(DeviceRealFlowModel responseModel) {
        double pv1Power = 0;
        for (DeviceRealFlowModel.DataBean.ChildDataBean bean : responseModel.getData().getPvPower()) {
            pv1Power += bean.getValue();
        }
        if (flowType == 3) {
            // The battery magnitude goes through Math.abs, so -2.3 and 2.3 both format from 2.3;
            // only the arrow shows the direction.
            mIvPvNum.setText(Utils.getDoubleToStringThree(Math.abs(responseModel.getData().getInvBatPower().getValue())) + "kW");
            mIvPv.setImageResource(R.drawable.battery);
        } else {
            mIvPvNum.setText(Utils.getDoubleToStringThree(pv1Power) + "kW");
        }
        // Generation is shown as a magnitude, while load below is shown with its sign.
        mIvInverterNum.setText(Utils.getDoubleToStringThree(Math.abs(responseModel.getData().getGenerationPower().getValue())) + "kW");
        mIvLoadNum.setText(Utils.getDoubleToStringThree(responseModel.getData().getLoadsPower().getValue()) + "kW");
        //grid
        if ((responseModel.getData().getFeedinPower().getValue() - responseModel.getData().getGridConsumptionPower().getValue()) > 0) {
            mIvGridNum.setText(Utils.getDoubleToStringThree(responseModel.getData().getFeedinPower().getValue()) + "kW");
        } else {
            mIvGridNum.setText(Utils.getDoubleToStringThree(responseModel.getData().getGridConsumptionPower().getValue()) + "kW");
        }

    }

    /**
     * Moves the highlighted background between the two mode buttons. Smart mode shows the charger
     * line, icon and arrow, and hasCharger picks the charger icon or the no-charger icon with its
     * warning. Normal mode hides the charger icon, line container and warning, and does not change
     * the charge label here.
     */
    private void updateChargeModel(boolean isSmartModel) {
        if (isSmartModel) {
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
     * Tapping the warning shown in smart mode without a charger explains it with a toast.
     */
    @OnClick(R.id.iv_charge_warn)
    public void chargeWarnClick() {
        ToastUtils.show(getString(R.string.charger_warn));
    }

    /**
     * Both mode clicks store the choice under REAL_MODEL_TYPE (true means smart), which
     * onActivityCreated and every charger result read back.
     */
    @OnClick(R.id.cl_model_normal)
    public void normalClick() {
        SharePrefUtil.saveBoolean(getActivity(), "REAL_MODEL_TYPE", false);
        updateChargeModel(false);
    }

    @OnClick(R.id.cl_model_smart)
    public void smartClick() {
        SharePrefUtil.saveBoolean(getActivity(), "REAL_MODEL_TYPE", true);
        updateChargeModel(true);
    }

    /**
     * Results from activities started here are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {

    }

    /**
     * Views are bound by now, so everything here can touch them. The observer is registered before
     * loadDeviceChargers is called, and it is tied to the view lifecycle so it stops once the view
     * is destroyed.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // For one specific host package name only, the status bar and the divider colour are
        // adjusted.
        if (getActivity().getPackageName().equals("com.valroto.engelsolar")) {
            StatusBarUtils.setFullScreen(getActivity(), false);
            mView2.setBackgroundColor(getResources().getColor(R.color._4DFFFFFF));
        }
        // A non-empty meter serial swaps the grid icon and lets a tap show the serial in a dialog.
        if (!wifiMeterSn.equals("")) {
            mIvGrid.setImageDrawable(getActivity().getDrawable(R.drawable.grid_wifi_meter));
            mIvGrid.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EnsureDialog log = new EnsureDialog(getActivity(), "Smart GateWay SN:\r\n" + wifiMeterSn, false);
                    log.show();
                }
            });
        }

        viewModel = createViewModel();
        // Each emission rebuilds the charger state and replaces the socket, so a second result
        // reconnects with the new charger list.
        viewModel.getDeviceChargers().observe(getViewLifecycleOwner(), new Observer<BaseResponse<DeviceChargersModel>>() {
            @Override
            public void onChanged(BaseResponse<DeviceChargersModel> deviceChargersModelBaseResponse) {
                // The list is cleared first so repeated results do not pile up duplicates; a null
                // list and an empty list both mean no charger.
                DeviceChargersModel result = deviceChargersModelBaseResponse.getResult();
                chargerSns.clear();
                if (result.getChargersSN() == null) {
                    hasCharger = false;
                } else if (result.getChargersSN().size() == 0) {
                    hasCharger = false;
                } else {
                    chargerSns.addAll(result.getChargersSN());
                    hasCharger = true;
                }
                // The mode is applied again because hasCharger may have changed since the first
                // call.
                boolean isSmartModel = SharePrefUtil.getBoolean(getActivity(), "REAL_MODEL_TYPE", false);
                updateChargeModel(isSmartModel);
                // The token comes from the stored user, and the millisecond timestamp string is
                // shared by the signature and the header.
                LoginModel login = (LoginModel) SharePrefUtil.getObj(getContext(), "user");
                String token = login.getToken();
                String timestamp = String.valueOf(System.currentTimeMillis());
                String timezone = TimeZone.getDefault().getID();
                String signature = buildSignature(token, timestamp);
                Map<String, String> headers = new HashMap<>();
                headers.put("signature", signature);
                headers.put("timestamp", timestamp);
                headers.put("version", "v1.50.9");
                headers.put("lang", language);
                headers.put("timezone", timezone);
                // The previous client is closed before the new one is made, so one stream at most
                // feeds the views.
                URI uri = URI.create(com.valroto.foxapp.api.ApiManager.getWebSocketUrl());
                closeSocket();
                webSocket = new WebSocketClient(uri, headers) {
                    @Override
                    public void onError(Exception e) {
                        super.onError(e);

                    }

                    @Override
                    public void onOpen(ServerHandshake handshakedata) {
                        super.onOpen(handshakedata);
                        // This runs on the socket's thread and checks the fragment field, which is
                        // null once closeSocket has run, e.g. after onDestroyView. The JSON
                        // request is sent, then a separate "\r\n".
                        if (webSocket != null && webSocket.isOpen()) {
                            // The stored user is read again at open time rather than reusing the
                            // token captured for the headers.
                            LoginModel login = (LoginModel) SharePrefUtil.getObj(getActivity(), "user");
                            DeviceRealFlowResquest resquest = new DeviceRealFlowResquest(login.getToken(),
                                    5000,
                                    new DeviceRealFlowResquest.ParametersBean(deviceId, wifiMeterId, chargerSns),
                                    apiPath,
                                    language);
                            Gson jsonConverter = new Gson();
                            String send = jsonConverter.toJson(resquest);
                            // the request carries the login token, so its content is not logged
                            Timber.e("JWebSocketClient request sent");
                            webSocket.send(send);
                            webSocket.send("\r\n");
                        }

                    }

                    @Override
                    public void onMessage(String message) {
                        Timber.e("JWebSocketClient onMessage=%s", message);
                        // Bare line messages, like the one sent after the request, carry no data
                        // and are skipped.
                        if (message.equals("\r\n")) return;
                        Gson jsonConverter = new Gson();
                        DeviceRealFlowModel responseModel = jsonConverter.fromJson(message, DeviceRealFlowModel.class);
                        // Callbacks arrive on the socket thread, and posting through a view moves
                        // the update onto the UI thread.
                        mIvGridArrows.post(() -> {
                            // Only "data" messages with errno 0 and a status other than 3 update
                            // the diagram; an exception inside the updates is logged instead of
                            // leaving the posted runnable.
                            if ((responseModel.getErrno() == 0) && responseModel.getMsgType().equals("data")
                                    && responseModel.getData().getStatus() != 3) {
                                try {
                                    updateFlowAnimations(responseModel);
                                    updateFlowLabels(responseModel);
                                } catch (Exception e) {
                                    Timber.e(e.toString());
                                }
                            } else if (responseModel.getErrno() == 41808 || responseModel.getErrno() == 41809) {
                                showErrorDialog(ErroStringUtil.getCodeString(responseModel.getErrno()));
                                dialogHelper.setDialogDismissLisentner(dialog -> {
                                    try {
                                        SharePrefUtil.removeItem(getContext(), "user");
                                        Intent intent = new Intent(getContext(), LoginActivity.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        startActivity(intent);
                                    } catch (Exception e) {
                                        Timber.e(e.toString());
                                    }
                                });
                            } else if (responseModel.getErrno() != 0) {
                                resetFlowViews();
                                showToast(ErroStringUtil.getCodeString(responseModel.getErrno()));
                            }

                        });

                    }
                };
                // A local copy is captured because closeSocket may null or replace the field
                // before the thread runs; connectBlocking waits for the handshake off the main
                // thread.
                WebSocketClient client = webSocket;
                new Thread(() -> {
                    try {
                        client.connectBlocking();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }).start();
            }
        });
        // The charger result arrives through the observer above, which then opens the socket.
        showWaiting();
        viewModel.loadDeviceChargers(deviceId);
        // The stored mode is applied at once. hasCharger is still false here, so smart mode first
        // shows the no-charger state until the result arrives.
        boolean isSmartModel = SharePrefUtil.getBoolean(getActivity(), "REAL_MODEL_TYPE", false);
        updateChargeModel(isSmartModel);

        // Set before any socket exists, since the socket is only built inside the charger
        // observer.
        language = Utils.getLanguage();
        resetFlowViews();
        // The detail icon opens the full real-time screen with the same device and meter ids.
        detail_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), DeviceRealAllActivity.class);
                intent.putExtra("device_id", deviceId);
                intent.putExtra("device_wifimeterid", wifiMeterId);
                startActivity(intent);
            }
        });
    }


    /**
     * Assumes the fragment was built with newInstance; flowType falls back to 0 from getInt if the
     * key is absent.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        deviceId = getArguments().getString("device_id");
        flowType = getArguments().getInt("device_flowtype");
        wifiMeterId = getArguments().getString("device_wifimeterid");
        wifiMeterSn = getArguments().getString("device_wifimetersn");
    }

    /**
     * Bindings made here are released in onDestroyView.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_realtime_data, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Closing the socket here stops further messages from reaching the unbound views, and clears
     * the field that onOpen checks.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        closeSocket();
    }


}
