package com.valroto.foxapp.ui.fragment;

import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.valroto.foxapp.R;
import com.valroto.foxapp.WebSocketClient;
import com.valroto.foxapp.api.model.DeviceRealFlowModel;
import com.valroto.foxapp.api.request.DeviceRealFlowResquest;
import com.valroto.foxapp.ui.activity.LoginActivity;
import com.valroto.foxapp.utils.ErroStringUtil;
import com.valroto.foxapp.utils.SharePrefUtil;
import com.valroto.foxapp.utils.Utils;

import com.google.gson.Gson;

import java.net.URI;
import java.util.Map;

import org.java_websocket.handshake.ServerHandshake;

import timber.log.Timber;

/**
 * Socket for one fragment. It writes into the fragment's views and sends the flow request when the
 * connection opens.
 */
class RealFlowSocket extends WebSocketClient {

    final RealtimeDataNoPvFragment outer;
    final String token;

    RealFlowSocket(RealtimeDataNoPvFragment fragment, URI serverURI, Map<String, String> httpHeaders, String token) {
        super(serverURI, httpHeaders);
        outer = fragment;
        this.token = token;

        fragment.getActivity().getResources().getDrawable(R.drawable.arrows_top);
        fragment.getActivity().getResources().getDrawable(R.drawable.arrows_bottom);

    }

    final void resetRounds() {
        setRoundVisible(outer.gen_round, 0);
        setRoundVisible(outer.inv_round, 0);
        setRoundVisible(outer.bat_round, 0);
        setRoundVisible(outer.load_round, 0);
        setRoundVisible(outer.grid_round, 0);
        setRoundVisible(outer.ele_meter_round, 0);

    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void handleDataMessage(DeviceRealFlowModel message) {
        int errno = message.getErrno();
        if (errno == 0) {
            DeviceRealFlowModel.DataBean data = message.getData();
            // A null status is treated as false and leaves the generator views untouched.
            if (data.getMeter2Status() != null) {
                if (data.getMeter2Status()) {
                    outer.centerGridLayout.post(() -> {
                        outer.centerGridLayout.setVisibility(View.VISIBLE);
                        outer.genaratorImage.setVisibility(View.VISIBLE);
                    });
                    outer.gen_arrows.post(() -> {
                        // Negated, so the generator round moves opposite to how animateArrow moves
                        // positive values.
                        animateArrow(outer.gen_round, outer.gen_power, -data.genPower());
                    });
                }
            }
            // Zero or negative charging power hides the charge round with GONE instead of
            // animating it.
            if (data.getChargingPower() > 0) {
                outer.getActivity().runOnUiThread(new ShowChargeRoundRunnable(this));
                outer.ivChargeArrows.post(() -> {
                    animateArrow(outer.ivChargeRound, outer.charge_tv, -data.getChargingPower());
                });
            } else {
                outer.getActivity().runOnUiThread(new UpdateChargePowerRunnable(this, data));
            }

            outer.inv_arrow.post(() -> {
                animateArrow(outer.inv_round, outer.inv_power, data.invPower());
            });

            outer.bat_arrow.post(() -> {
                animateArrow(outer.bat_round, outer.bat_power, data.batPower());
            });
            outer.ele_meter_arrow.post(() -> {
                animateArrow(outer.ele_meter_round, outer.ele_meter_power, data.getParalInvPower());

            });
            // With label 1, grid and load ignore the data and show a fixed animation with hidden
            // labels.
            if (data.getFlowToLoadsAndGridLabel() == 1) {
                outer.getActivity().runOnUiThread(new ResetGridLoadRunnable(this));
            } else {
                System.out.println("meterPower = " + data.gridPower());
                if (outer.inParallel == 1 || outer.inParallel == 2) {
                    outer.grid_arrow.post(() -> {
                        animateArrow(outer.grid_round, outer.grid_power, data.getParalGridPower());
                    });
                } else {
                    outer.grid_arrow.post(() -> {
                        animateArrow(outer.grid_round, outer.grid_power, data.gridPower());

                    });
                }
                outer.load_arrow.post(() -> {
                    outer.grid_power.setVisibility(View.VISIBLE);
                    outer.load_power.setVisibility(View.VISIBLE);
                    animateArrow(outer.load_round, outer.load_power, data.loadPower());

                });

            }

        } else {
            Timber.d("web socket real data flow failed: %d", errno);
            outer.showErrorDialog(ErroStringUtil.getCodeString(errno));
            boolean handled = handleAuthError(errno);
            if (!handled) {
                resetOnError(errno);
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    final void animateArrow(View round, TextView text, double value) {
        // The label is set even for zero. Then the round is hidden and no animation starts.
        text.setText(Utils.getDoubleToStringThree(value) + "kW");
        if (setRoundVisible(round, value)) {
            return;
        }
        // E.g. 3.7 kW gives step 7 and a 3500 ms duration. 12 kW gives 500 ms.
        int duration = getArrowStep(value) * 500;
        View ar = null;
        switch (round.getId()) {
            case R.id.iv_inv_round:
                ar = outer.inv_arrow;
                break;
            case R.id.iv_bat_round:
                ar = outer.bat_arrow;
                break;
            case R.id.iv_grid_round:
                ar = outer.grid_arrow;
                break;
            case R.id.iv_load_round:
                ar = outer.load_arrow;
                break;
            case R.id.iv_genarator_round:
                ar = outer.gen_arrows;
                break;
            case R.id.iv_ele_meter_round:
                ar = outer.ele_meter_arrow;
                break;
            case R.id.iv_charge_round:
                ar = outer.ivChargeArrows;
                break;
        }
        // A round id not listed above is left without animation.
        if (ar == null) {
            return;
        }
        float x = ar.getX();
        float y = ar.getY();
        float height = ar.getHeight();
        float width = ar.getWidth();
        // Positive values move the round from the arrow's y up to minus its height. Negative
        // values run the reverse.
        if (value > 0) {
            Utils.setObjectAnimator(round, duration, "TranslationY", y, -height);
        }
        if (value < 0) {
            Utils.setObjectAnimator(round, duration, "TranslationY", -height, y);
        }
    }

    private void handleResponse(DeviceRealFlowModel message) {
        int errno = message.getErrno();
        if (errno == 0) {
            Timber.d("websockt request realdata success");
        } else {
            Timber.d("websock request realdata failed: %d", errno);
            outer.showErrorDialog(ErroStringUtil.getCodeString(errno));
            // Unlike data messages, a failed response does not reset the rounds.
            handleAuthError(errno);
        }

    }

    private void resetOnError(int errno) {
        if (errno == 0) {
            return;
        }
        resetRounds();
    }

    private boolean setRoundVisible(View round, double value) {
        // INVISIBLE rather than GONE keeps the round's layout space. A true result means "hidden,
        // skip animation".
        int visible = (value == 0) ? View.INVISIBLE : View.VISIBLE;
        round.setVisibility(visible);
        return visible == View.INVISIBLE;
    }

    private boolean handleAuthError(int errno) {
        switch (errno) {
            case 41808:
            case 41809:
                // For these two codes, dismissing the error dialog removes the stored user and
                // opens LoginActivity in a cleared task.
                outer.dialogHelper.setDialogDismissLisentner(dialog -> {
                    SharePrefUtil.removeItem(outer.getContext(), "user");
                    Intent intent = new Intent(outer.getContext(), LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    outer.startActivity(intent);
                });
                return true;
            default:
                return false;
        }
    }

    @Override
    public void onError(Exception ex) {
        Timber.e(ex.toString());
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onMessage(String message) {
        // A bare "\r\n" matches the separator this client sends after each request and is ignored.
        if (message.equals("\r\n")) {
            return;
        }
        Timber.i("websock recv message: %s", message);
        DeviceRealFlowModel model = null;
        try {
            model = new Gson().fromJson(message, DeviceRealFlowModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // If the call above throws, model stays null and the message is dropped. Unknown msgType
        // values are also ignored.
        if (model == null) {
            return;
        }
        // Handled on the main thread, which owns the views and dialogs.
        final DeviceRealFlowModel msg = model;
        outer.getActivity().runOnUiThread(() -> {
        switch (msg.getMsgType()) {
            case "response":
                handleResponse(msg);
                break;
            case "data":
                handleDataMessage(msg);
                break;

        }
        });
    }

    @Override
    public void onOpen(ServerHandshake handshakedata) {
        super.onOpen(handshakedata);
        outer.getActivity().runOnUiThread(new ResetRoundsRunnable(this));

        // flowSocket is null after closeSocket, so a connection that opens after the view is gone
        // sends nothing.
        if (outer.flowSocket != null && outer.flowSocket.isOpen()) {
            DeviceRealFlowResquest req = new DeviceRealFlowResquest(
                    token,
                    15000,
                    new DeviceRealFlowResquest.ParametersBean(outer.deviceId, outer.wifiMeterId, outer.chargerSnList),
                    outer.flowPath,
                    outer.language);
            String s = new Gson().toJson(req);
            Timber.e("JWebSocketClient request for device %s", outer.deviceId);
            Timber.i(outer.flowSocket.getURI().toString());
            Timber.i(outer.serverUri.getQuery());
            outer.flowSocket.send(s);
            // The separator goes as a second, separate frame after the request.
            outer.flowSocket.send("\r\n");
        } else {
            Timber.e("invalid websock client");
        }
    }

    // higher power gives a smaller step and thus a faster animation
    private int getArrowStep(double value) {
        // The result ranges 1 to 10. |value| of 10 or more gives 1.
        int arrowStep = 1;
        if (value < 0) {
            value = -value;
        }
        if (value >= 10) {
            arrowStep = 1;
        } else {
            arrowStep = 10 - (int) value;
        }
        return arrowStep;
    }
}
