/*
 * Reads the two battery SoC limits into the edit fields on start and, on save, checks both typed
 * values against 10 to 100 before sending them. The view model's batterySoc data fills the fields
 * and its settingResult data shows the success toast; nothing is sent while either value is out of
 * range.
 */
package com.valroto.foxapp.ui.activity;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.valroto.foxapp.R;
import com.valroto.foxapp.api.request.BatterySocSetRequest;
import com.valroto.foxapp.ui.viewModel.DevicetViewModel;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

/**
 * Battery SoC settings of one inverter ("device_SN"): the minimum SoC and the minimum SoC on grid,
 * each 10 to 100 %, read with batterySocGet and saved with batterySocSet.
 */
public class SocSettingActivity extends BaseActivity {

    @BindView(R.id.et_min_soc)
    AppCompatEditText etMinSoc;
    @BindView(R.id.et_min_soc_on_grid)
    AppCompatEditText etMinSocOnGrid;

    private DevicetViewModel viewModel;
    private String deviceSn;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_soc_setting);
        ButterKnife.bind(this);
        setTitleText(getString(R.string.battery_c71));
        deviceSn = getIntent().getStringExtra("device_SN");
        // The factory runs only when no DevicetViewModel is stored for this screen yet.
        viewModel = new ViewModelProvider(this, new ViewModelProvider.Factory() {
            @NonNull
            @Override
            public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                return (T) new DevicetViewModel(getApplication(), dialogViewModel);
            }
        }).get(DevicetViewModel.class);
        viewModel.getBatterySoc().observe(this, response -> {
            // A reply without a result leaves the fields as they are.
            if (response.getResult() == null) return;
            etMinSoc.setText(String.valueOf(response.getResult().getMinSoc()));
            etMinSocOnGrid.setText(String.valueOf(response.getResult().getMinSocOnGrid()));
        });
        viewModel.getSettingResult().observe(this, response -> showToast(getString(R.string.success_c86)));
        showWaitingProgress();
        viewModel.loadBatterySoc(deviceSn);
    }

    @OnClick(R.id.tv_save)
    public void onSave() {
        int minSoc = parse(etMinSoc), minSocOnGrid = parse(etMinSocOnGrid);
        // Both bounds are inclusive: 10 and 100 pass, while 9 or an unparsed -1 shows the limit
        // error. Example: 20 and 5 fails on the second value and sends nothing.
        if (minSoc < 10 || minSoc > 100 || minSocOnGrid < 10 || minSocOnGrid > 100) {
            showToast(getString(R.string.SocLimitErr));
            return;
        }
        showWaitingProgress();
        viewModel.saveBatterySoc(new BatterySocSetRequest(deviceSn, minSoc, minSocOnGrid));
    }

    /** The typed percentage, or -1 when the field is empty or not a number. */
    private static int parse(AppCompatEditText et) {
        try {
            // Trimming lets " 30 " read as 30; "" or "30.5" throws and becomes -1.
            return Integer.parseInt(et.getText().toString().trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
