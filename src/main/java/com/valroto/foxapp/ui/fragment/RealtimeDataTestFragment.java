/*
 * Extends the no-PV live flow screen with a PV node. Once the parent view is set up, it makes the
 * PV views visible. It also replaces the socket with a RealFlowSocket whose onMessage first lets
 * the parent handle each message, then parses it again to total pvPower. The total is drawn
 * through pv_arrow.post, because Java-WebSocket delivers messages on its own thread, not the UI
 * thread.
 */
package com.valroto.foxapp.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.gson.Gson;
import com.valroto.foxapp.api.model.DeviceRealFlowModel;
import com.valroto.foxapp.wideget.IconTextView;

import java.util.Map;

/**
 * Live flow of a flow-type-2 device that has PV: the picture of RealtimeDataNoPvFragment plus a PV
 * node, whose label shows the sum of the "pvPower" values of each data frame.
 */
public class RealtimeDataTestFragment extends RealtimeDataNoPvFragment {

    AppCompatTextView pv_power;
    IconTextView pv_round;
    ImageView pv_arrow;

    public static RealtimeDataTestFragment newInstance(String deviceId, int inParallel, String wifiMeterId, String deviceSn, String wifiMeterSn) {
        RealtimeDataTestFragment fragment = new RealtimeDataTestFragment();
        Bundle args = new Bundle();
        args.putString("device_id", deviceId);
        args.putInt("device_inparallel", inParallel);
        args.putString("device_wifimeterid", wifiMeterId);
        args.putString("device_wifimetersn", wifiMeterSn);
        args.putString("device_SN", deviceSn);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // These run after super.onViewCreated, so they override whatever visibility the parent set
        // up.
        pv_power.setVisibility(View.VISIBLE);
        pv_round.setVisibility(View.VISIBLE);
        pv_arrow.setVisibility(View.VISIBLE);
        ((View) pv_power.getParent()).setVisibility(View.VISIBLE);   // the PV row with its caption
    }

    @Override
    void connectSocket(String token, Map<String, String> headers) {
        flowSocket = new RealFlowSocket(this, serverUri, headers, token) {
            @Override
            public void onMessage(String message) {
                super.onMessage(message);
                DeviceRealFlowModel model;
                // A frame that is not valid JSON is dropped here, after the parent has already
                // received it.
                try {
                    model = new Gson().fromJson(message, DeviceRealFlowModel.class);
                } catch (Exception e) {
                    return;
                }
                // Only successful frames of type "data" that carry a pvPower list change the PV
                // node. Any other frame leaves it as it was.
                if (model == null || model.getErrno() != 0 || !"data".equals(model.getMsgType())
                        || model.getData() == null || model.getData().getPvPower() == null) {
                    return;
                }
                // The node shows the sum of all entries, so values 1.2 and 0.8 draw 2.0.
                double pv = 0;
                for (DeviceRealFlowModel.DataBean.ChildDataBean bean : model.getData().getPvPower()) {
                    pv += bean.getValue();
                }
                // Copied into a final local so the posted lambda can capture it.
                final double sum = pv;
                pv_arrow.post(() -> animateArrow(pv_round, pv_power, sum));
            }
        };
    }
}
