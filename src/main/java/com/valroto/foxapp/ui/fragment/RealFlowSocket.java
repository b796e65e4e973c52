/*
 * Drives the live power-flow diagram of RealtimeDataNoPvFragment from a WebSocket. Once connected,
 * onOpen hides the rounds and sends one JSON flow request built from the fragment's device fields.
 * Each later text frame is parsed with Gson in onMessage and passed on the main thread to
 * handleResponse or handleDataMessage. Data messages update the power captions and, through
 * animateArrow, show or hide each round and move it along its arrow, faster for larger power. A
 * failed message shows a dialog; two codes send the user to login when it is dismissed, and a
 * failed data message with any other code hides the rounds.
 */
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

class RealFlowSocket extends WebSocketClient {

    /**
     * Owning fragment. Its bound views and request fields are read on every message, and the
     * Runnable helpers reach them through this field.
     */
    final RealtimeDataNoPvFragment fragment;
    /**
     * Login token, sent inside the flow request in onOpen.
     */
    final String token;

    RealFlowSocket(RealtimeDataNoPvFragment fragment, URI serverURI, Map<String, String> httpHeaders, String token) {
        super(serverURI, httpHeaders);
        this.fragment = fragment;
        this.token = token;

        fragment.getActivity().getResources().getDrawable(R.drawable.arrows_top);
        fragment.getActivity().getResources().getDrawable(R.drawable.arrows_bottom);

    }

    /**
     * Hides the six flow rounds (generator, inverter, battery, load, grid, meter) by passing 0 to
     * setRoundVisible; the charge round is left as it is. Used when the socket opens and when a
     * data message fails.
     */
    final void resetRounds() {
        setRoundVisible(fragment.gen_round, 0);
        setRoundVisible(fragment.inv_round, 0);
        setRoundVisible(fragment.bat_round, 0);
        setRoundVisible(fragment.load_round, 0);
        setRoundVisible(fragment.grid_round, 0);
        setRoundVisible(fragment.ele_meter_round, 0);

    }

    /**
     * Applies one "data" message. It already runs on the main thread via onMessage, and each
     * view.post below queues its lambda to run after this call. Generator and charging power are
     * negated before animateArrow, so their rounds move opposite to the sign the server sends.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void handleDataMessage(DeviceRealFlowModel message) {
        int errno = message.getErrno();
        if (errno == 0) {
            DeviceRealFlowModel.DataBean data = message.getData();
            // getMeter2Status is a Boolean: null or false leaves the generator part as it is, and
            // only true reveals it and animates its arrow.
            if (data.getMeter2Status() != null) {
                if (data.getMeter2Status()) {
                    fragment.centerGridLayout.post(() -> {
                        fragment.centerGridLayout.setVisibility(View.VISIBLE);
                        fragment.genaratorImage.setVisibility(View.VISIBLE);
                    });
                    fragment.gen_arrows.post(() -> {
                        animateArrow(fragment.gen_round, fragment.gen_power, -data.genPower());
                    });
                }
            }
            // Positive charging power shows the charge round and animates it; zero or negative
            // only writes the caption and hides the round. Example: 2.5 becomes animateArrow(...,
            // -2.5), so the round runs in the negative direction.
            if (data.getChargingPower() > 0) {
                fragment.getActivity().runOnUiThread(new ShowChargeRoundRunnable(this));
                fragment.ivChargeArrows.post(() -> {
                    animateArrow(fragment.ivChargeRound, fragment.charge_tv, -data.getChargingPower());
                });
            } else {
                fragment.getActivity().runOnUiThread(new UpdateChargePowerRunnable(this, data));
            }

            fragment.inv_arrow.post(() -> {
                animateArrow(fragment.inv_round, fragment.inv_power, data.invPower());
            });

            fragment.bat_arrow.post(() -> {
                animateArrow(fragment.bat_round, fragment.bat_power, data.batPower());
            });
            fragment.ele_meter_arrow.post(() -> {
                animateArrow(fragment.ele_meter_round, fragment.ele_meter_power, data.getParalInvPower());

            });
            // Label 1 skips the real grid and load values: ResetGridLoadRunnable shows both rounds
            // with a fixed value and hides their captions.
            if (data.getFlowToLoadsAndGridLabel() == 1) {
                fragment.getActivity().runOnUiThread(new ResetGridLoadRunnable(this));
            } else {
                System.out.println("meterPower = " + data.gridPower());
                // In a parallel setup (inParallel 1 or 2) the grid arrow shows getParalGridPower
                // instead of gridPower.
                if (fragment.inParallel == 1 || fragment.inParallel == 2) {
                    fragment.grid_arrow.post(() -> {
                        animateArrow(fragment.grid_round, fragment.grid_power, data.getParalGridPower());
                    });
                } else {
                    fragment.grid_arrow.post(() -> {
                        animateArrow(fragment.grid_round, fragment.grid_power, data.gridPower());

                    });
                }
                fragment.load_arrow.post(() -> {
                    // Captions are made visible again here because the label-1 branch on an
                    // earlier message may have hidden them.
                    fragment.grid_power.setVisibility(View.VISIBLE);
                    fragment.load_power.setVisibility(View.VISIBLE);
                    animateArrow(fragment.load_round, fragment.load_power, data.loadPower());

                });

            }

        } else {
            // Failure path: the dialog comes first, then either the login redirect for the two
            // auth codes or hiding all rounds.
            Timber.d("web socket real data flow failed: %d", errno);
            fragment.showErrorDialog(ErroStringUtil.getCodeString(errno));
            boolean handled = handleAuthError(errno);
            if (!handled) {
                resetOnError(errno);
            }
        }
    }

    /**
     * Writes value as a kW caption, then hides the round and stops when value is 0. Otherwise it
     * finds the arrow matching the round's id and hands the round to Utils.setObjectAnimator on
     * TranslationY for getArrowStep(value) * 500 ms. Positive values go from the arrow's y to
     * minus its height, and negative values go the other way. Example: -3.7 gives step 7, so 3500
     * ms from -height to y.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    final void animateArrow(View round, TextView text, double value) {
        text.setText(Utils.getDoubleToStringThree(value) + "kW");
        if (setRoundVisible(round, value)) {
            return;
        }
        int duration = getArrowStep(value) * 500;
        View ar = null;
        switch (round.getId()) {
            case R.id.iv_inv_round:
                ar = fragment.inv_arrow;
                break;
            case R.id.iv_bat_round:
                ar = fragment.bat_arrow;
                break;
            case R.id.iv_grid_round:
                ar = fragment.grid_arrow;
                break;
            case R.id.iv_load_round:
                ar = fragment.load_arrow;
                break;
            case R.id.iv_genarator_round:
                ar = fragment.gen_arrows;
                break;
            case R.id.iv_ele_meter_round:
                ar = fragment.ele_meter_arrow;
                break;
            case R.id.iv_charge_round:
                ar = fragment.ivChargeArrows;
                break;
        }
        // A round whose id is not one of the seven listed gets its caption and visibility but no
        // animation.
        if (ar == null) {
            return;
        }
        float x = ar.getX();
        float y = ar.getY();
        float height = ar.getHeight();
        float width = ar.getWidth();
        if (value > 0) {
            Utils.setObjectAnimator(round, duration, "TranslationY", y, -height);
        }
        if (value < 0) {
            Utils.setObjectAnimator(round, duration, "TranslationY", -height, y);
        }
    }

    /**
     * Handles the server's reply to the flow request, and success only logs. A failure shows the
     * dialog and may arm the login redirect, but unlike a failed data message it leaves the rounds
     * as they are.
     */
    private void handleResponse(DeviceRealFlowModel message) {
        int errno = message.getErrno();
        if (errno == 0) {
            Timber.d("websockt request realdata success");
        } else {
            Timber.d("websock request realdata failed: %d", errno);
            fragment.showErrorDialog(ErroStringUtil.getCodeString(errno));
            handleAuthError(errno);
        }

    }

    private void resetOnError(int errno) {
        if (errno == 0) {
            return;
        }
        resetRounds();
    }

    /**
     * Returns true only when value is exactly 0, meaning the round is now INVISIBLE and the caller
     * has nothing to animate. Any nonzero value, negatives included, makes it VISIBLE.
     */
    private boolean setRoundVisible(View round, double value) {
        int visible = (value == 0) ? View.INVISIBLE : View.VISIBLE;
        round.setVisibility(visible);
        return visible == View.INVISIBLE;
    }

    /**
     * For codes 41808 and 41809 only, arms the fragment's dialog so that dismissing it removes the
     * saved "user" entry and starts LoginActivity in a new task with the old one cleared. The
     * return value tells handleDataMessage whether to skip resetOnError.
     */
    private boolean handleAuthError(int errno) {
        switch (errno) {
            case 41808:
            case 41809:
                fragment.dialogHelper.setDialogDismissLisentner(dialog -> {
                    SharePrefUtil.removeItem(fragment.getContext(), "user");
                    Intent intent = new Intent(fragment.getContext(), LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    fragment.startActivity(intent);
                });
                return true;
            default:
                return false;
        }
    }

    /**
     * Transport errors are only logged, and the diagram keeps its last state.
     */
    @Override
    public void onError(Exception ex) {
        Timber.e(ex.toString());
    }

    /**
     * Frames arrive on the socket's own thread, so view work is handed to runOnUiThread below.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onMessage(String message) {
        // A bare CRLF frame carries no JSON and is dropped before parsing.
        if (message.equals("\r\n")) {
            return;
        }
        Timber.i("websock recv message: %s", message);
        DeviceRealFlowModel model = null;
        // Malformed JSON is printed and leaves model null, so the frame is ignored.
        try {
            model = new Gson().fromJson(message, DeviceRealFlowModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (model == null) {
            return;
        }
        // Handled on the main thread, which owns the views and dialogs.
        final DeviceRealFlowModel msg = model;
        fragment.getActivity().runOnUiThread(() -> {
        // Only "response" and "data" types are acted on, and any other type falls through with no
        // effect.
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

    /**
     * Runs on the socket thread after the handshake. The rounds are hidden first on the main
     * thread, and then the request is serialized with Gson and sent, followed by a CRLF frame.
     */
    @Override
    public void onOpen(ServerHandshake handshakedata) {
        super.onOpen(handshakedata);
        fragment.getActivity().runOnUiThread(new ResetRoundsRunnable(this));

        // The request goes through the fragment's current flowSocket, and only when that socket
        // reports open; otherwise an error is only logged.
        if (fragment.flowSocket != null && fragment.flowSocket.isOpen()) {
            // The request carries the token, the number 15000, the device id, the wifi meter id,
            // the charger serials, the flow path and the UI language.
            DeviceRealFlowResquest req = new DeviceRealFlowResquest(
                    token,
                    15000,
                    new DeviceRealFlowResquest.ParametersBean(fragment.deviceId, fragment.wifiMeterId, fragment.chargerSnList),
                    fragment.flowPath,
                    fragment.language);
            String s = new Gson().toJson(req);
            Timber.e("JWebSocketClient request for device %s", fragment.deviceId);
            Timber.i(fragment.flowSocket.getURI().toString());
            Timber.i(fragment.serverUri.getQuery());
            fragment.flowSocket.send(s);
            fragment.flowSocket.send("\r\n");
        } else {
            Timber.e("invalid websock client");
        }
    }

    // higher power gives a smaller step and thus a faster animation
    private int getArrowStep(double value) {
        // The result ranges 1 to 10. |value| of 10 or more gives 1.
        int arrowStep = 1;
        // The sign is dropped so that flows of equal size in either direction animate at the same
        // speed.
        if (value < 0) {
            value = -value;
        }
        if (value >= 10) {
            arrowStep = 1;
        } else {
            // The cast truncates: 3.7 gives 10 - 3 = 7 and 0.4 gives 10, which animateArrow turns
            // into 3500 ms and 5000 ms.
            arrowStep = 10 - (int) value;
        }
        return arrowStep;
    }
}
