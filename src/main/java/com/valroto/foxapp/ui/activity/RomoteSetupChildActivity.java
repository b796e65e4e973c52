/*
 * Edits one group of device settings: the group's property list comes in the start intent, is
 * shown read-only at once, and becomes editable after the cloud read answers. initData sets the
 * fields, shows the list, creates the view model in observeViewModel and only then asks for the
 * values, so devicetViewModel exists before the first load and before any save. The read's values
 * are merged into the shared properties list, which the list rows, the option dialog and
 * saveValues all read and change in place. Saving sends each property that has a key and a value.
 */
package com.valroto.foxapp.ui.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valroto.foxapp.R;
import com.valroto.foxapp.api.model.SetUiModel;
import com.valroto.foxapp.api.request.SettingSetRequest;
import com.valroto.foxapp.ui.adapter.RomoteSetupChildAdapter;
import com.valroto.foxapp.ui.adapter.SelectAttributeAdapter;
import com.valroto.foxapp.ui.viewModel.DevicetViewModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One setting group of a device (started by RomoteSetupActivity): reads the group's values with
 * settingGet, lets the properties be edited once they are read, and writes them with settingSet.
 */
public class RomoteSetupChildActivity extends BaseActivity {

    @BindView(R.id.tv_tips)
    TextView mTvTips;
    @BindView(R.id.rv_list)
    RecyclerView mRvList;

    private DevicetViewModel devicetViewModel;
    private String deviceId;
    private String deviceSn;
    private String key;
    /**
     * The group's properties from the intent; values read or chosen are written into these same
     * objects, which the adapters also hold.
     */
    private List<SetUiModel.ParametersBean.PropertiesBean> properties;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_romote_setup_child);
        ButterKnife.bind(this);
        initData();
    }

    private DevicetViewModel createDevicetViewModel() {
        // The factory is called only when this activity has no stored DevicetViewModel yet, so a
        // recreated screen keeps the one it had.
        return new ViewModelProvider(this, new ViewModelProvider.Factory() {
            @NonNull
            @Override
            public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                return (T) new DevicetViewModel(getApplication(), dialogViewModel);
            }
        }).get(DevicetViewModel.class);
    }

    // Values can be edited only after the read has answered, as the adapter's flag says.
    private void showProperties(boolean readSucceeded) {
        // A new adapter is set on each call, so the read-only list from initData is replaced whole
        // when the read answers.
        RomoteSetupChildAdapter adapter = new RomoteSetupChildAdapter(properties, readSucceeded);
        if (readSucceeded) {
            // A select row's value opens its choices.
            adapter.addChildClickViewIds(R.id.tv_input);
            adapter.setOnItemChildClickListener((a, view, position) -> showOptions(position));
        }
        mRvList.setAdapter(adapter);
    }

    // The property's options by name, the current one checked; a tap sets the option's key.
    private void showOptions(int position) {
        SetUiModel.ParametersBean.PropertiesBean property = properties.get(position);
        // The names follow the options' order, so the tapped index below picks the matching
        // option.
        List<String> names = new ArrayList<>();
        for (SetUiModel.ParametersBean.PropertiesBean.OptionsBean option : property.getOptions()) names.add(option.getName());
        SelectAttributeAdapter selectAdapter = new SelectAttributeAdapter(R.layout.item_select_attribute, names);
        // Marks the option whose name equals the property's current value name.
        selectAdapter.setSelectedValues(Collections.singletonList(property.getValueName()));
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(selectAdapter);
        AlertDialog dialog = new AlertDialog.Builder(this).setTitle(property.getName()).setView(list).show();
        selectAdapter.setOnItemClickListener((a, view, index) -> {
            // Stores the option's key, not its name, as the value sent on save; only that row is
            // redrawn.
            property.setValue(property.getOptions().get(index).getKey());
            mRvList.getAdapter().notifyItemChanged(position);
            dialog.dismiss();
        });
    }

    private void observeViewModel() {
        devicetViewModel = createDevicetViewModel();
        devicetViewModel.getSettingGet().observe(this, response -> {
            // Example: values {a=1} with property keys a and b sets a to 1 and leaves b as it
            // came; a null map changes nothing. The result itself must not be null.
            Map<String, String> values = response.getResult().getValues();
            for (SetUiModel.ParametersBean.PropertiesBean property : properties) {
                if (values != null && values.containsKey(property.getKey())) {
                    property.setValue(values.get(property.getKey()));
                }
            }
            showProperties(true);
        });
        devicetViewModel.getSettingResult().observe(this, response -> showToast(getString(R.string.success_c86)));
    }

    private void saveValues() {
        // Properties with an empty key or a null value are left out: keys a=1 and b=null send only
        // {a=1}, while an empty value string is still sent.
        Map<String, String> map = new HashMap<>();
        for (SetUiModel.ParametersBean.PropertiesBean property : properties) {
            if (!TextUtils.isEmpty(property.getKey()) && property.getValue() != null) {
                map.put(property.getKey(), property.getValue());
            }
        }
        showWaitingProgress();
        devicetViewModel.saveSetting(new SettingSetRequest(deviceId, key, map));
    }

    protected void initData() {
        deviceId = getIntent().getStringExtra("device_id");
        deviceSn = getIntent().getStringExtra("device_SN");
        key = getIntent().getStringExtra("key");
        String tips = getIntent().getStringExtra("Tips");
        // The group must be in the intent; without the extra, getProperties throws a
        // NullPointerException.
        SetUiModel.ParametersBean parametersBean = (SetUiModel.ParametersBean) getIntent().getSerializableExtra("properties");
        properties = parametersBean.getProperties();
        setTitleText(getIntent().getStringExtra("parameters_name"));
        setRightButton(getString(R.string.save), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveValues();
            }
        });
        mTvTips.setText(tips);
        mTvTips.setVisibility(TextUtils.isEmpty(tips) ? View.GONE : View.VISIBLE);
        mRvList.setLayoutManager(new LinearLayoutManager(this));
        // Shows the intent's values read-only while the read is pending.
        showProperties(false);
        // Must come before loadSetting, which needs the view model created here.
        observeViewModel();
        showWaitingProgress();
        devicetViewModel.loadSetting(deviceId, key);
    }
}
