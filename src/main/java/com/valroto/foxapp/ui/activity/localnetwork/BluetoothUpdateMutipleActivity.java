package com.valroto.foxapp.ui.activity.localnetwork;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.valroto.foxapp.R;
import com.valroto.foxapp.api.model.BleModel;
import com.valroto.foxapp.ui.activity.BaseActivity;

import java.util.ArrayList;

/**
 * Batch update: lists the BLE devices ticked on the batch tab ("bleBeans").
 */
public class BluetoothUpdateMutipleActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_device);
        setTitleText(getString(R.string.micro_100072_batchAllocation));
        ArrayList<BleModel> beans = getIntent().getParcelableArrayListExtra("bleBeans");
        StringBuilder names = new StringBuilder();
        if (beans != null) {
            for (BleModel bean : beans) names.append(bean.getBleDevice().getName()).append('\n');
        }
        ((TextView) findViewById(R.id.tv_sn)).setText(String.valueOf(beans == null ? 0 : beans.size()));
        ((TextView) findViewById(R.id.tv_info)).setText(names.toString().trim());
    }
}
