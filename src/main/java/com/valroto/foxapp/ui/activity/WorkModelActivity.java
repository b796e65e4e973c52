/*
 * Shows and changes a device's work mode, with extra import-limit and threshold-SOC fields for
 * PeakShaving. initData reads deviceSN, deviceID and workmodel from the launching Intent, and
 * observeViewModel registers observers on DevicetViewModel whose LiveData replies drive the
 * screen. Saving runs as a chain: myClick validates the input, and an enabled scheduler is first
 * disabled through a confirm dialog. The password dialog then sends an MD5 hash for checking, the
 * check's reply starts saveWorkMode, and that save's success may start savePeakShavingSettings
 * through pendingPeakShaving. workMode holds the pending choice, and lastWorkMode holds the last
 * saved one, which goes back to the caller with result code 101.
 */
package com.valroto.foxapp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.ListPopupWindow;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valroto.foxapp.R;
import com.valroto.foxapp.api.BaseResponse;
import com.valroto.foxapp.api.model.LoginModel;
import com.valroto.foxapp.api.model.ModesModel;
import com.valroto.foxapp.api.model.SchedulerFlagModel;
import com.valroto.foxapp.api.model.SettingGetModel;
import com.valroto.foxapp.api.request.SettingSetRequest;
import com.valroto.foxapp.ui.adapter.SpinnerPopupAdapter;
import com.valroto.foxapp.ui.viewModel.DevicetViewModel;
import com.valroto.foxapp.utils.Md5Util;
import com.valroto.foxapp.utils.SharePrefUtil;
import com.valroto.foxapp.utils.ToastUtils;
import com.valroto.foxapp.utils.Utils;
import com.valroto.foxapp.wideget.InputDialog;
import com.valroto.foxapp.wideget.interfaces.InitView;
import com.valroto.foxapp.wideget.interfaces.OnViewClick;
import com.valroto.foxapp.wideget.k12CommonDialogHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WorkModelActivity extends BaseActivity {

    @BindView(R.id.tv_work_model)
    AppCompatTextView tvWorkModel;

    @BindView(R.id.tv_work_model_tip)
    AppCompatTextView tvWorkModelTip;

    @BindView(R.id.sb_soc)
    SeekBar sbSoc;

    @BindView(R.id.tv_soc)
    AppCompatTextView tvSoc;

    @BindView(R.id.et_importlimit)
    AppCompatEditText etImportlimit;

    @BindView(R.id.ll_peak_shaving)
    LinearLayoutCompat llPeakShaving;

    /**
     * Internal mode code for the current choice (SelfUse, Feedin, Backup, PowerStation or
     * PeakShaving); the popup sets it and saveWorkMode sends it.
     */
    private String workMode;
    /**
     * initData replaces this with the Intent's workmodel extra, and each successful save sets it
     * to workMode; both back paths return it to the caller.
     */
    private String lastWorkMode = "SelfUse";//已保存的工作模式
    /**
     * Filled from the server's peak-shaving reply; savePeakShavingSettings declares a local of the
     * same name and reads the edit text instead.
     */
    private String importLimit = "";
    //最小充电电量
    private String thresholdSoc = "";
    private String deviceSN;
    private String deviceId;

    private DevicetViewModel viewModel;

    /**
     * Set from the scheduler flag reply; when true, tv_save opens showDeleteDialog to disable the
     * scheduler before the password step. The getSchedulerDisable observer clears it.
     */
    private boolean schedulerEnabled = false;

    /**
     * Built in setupPasswordDialog during initListeners, which runs before any save can be
     * requested.
     */
    private InputDialog inputDialog;

    /**
     * Together with the stored user's access level, decides whether the title icon that opens
     * PsukActivity is shown.
     */
    private boolean schedulerSupported = false;

    /**
     * Created by the first modes reply; after that myClick shows it again directly, so the mode
     * list is fetched once per activity instance.
     */
    private ListPopupWindow modePopup;

    /**
     * saveWorkMode sets this to true and savePeakShavingSettings sets it back to false. The
     * success observer can therefore tell the work-mode save (start the peak-shaving save) from
     * the peak-shaving save (stop).
     */
    private boolean pendingPeakShaving = false;
    /**
     * A custom factory is needed because DevicetViewModel takes the Application and the base
     * class's dialogViewModel. ViewModelProvider keeps the instance in this activity's store, so
     * the factory runs only when none exists yet.
     */
    private DevicetViewModel createViewModel() {
        ViewModelProvider.Factory factory = new ViewModelProvider.Factory() {
            @NonNull
            @Override
            @SuppressWarnings("unchecked")
            public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                return (T) new DevicetViewModel(getApplication(), dialogViewModel);
            }
        };
        ViewModelProvider viewModelProvider = new ViewModelProvider(this, factory);
        return viewModelProvider.get(DevicetViewModel.class);
    }
    /**
     * The typed password goes to checkPassword only as its Md5Util.parseStrToMd5L32 hash. The
     * reply arrives at the getPasswordCheck observer.
     */
    private void setupPasswordDialog() {
        //修改工作模式前的密码确认弹窗
        inputDialog = new InputDialog(this, getString(R.string.password_c29), "",getString(R.string.password_c29));
        inputDialog.setmCallBack(new InputDialog.InputDialogCallBack() {
            @Override
            public void onEnsure(String password) {
                showWaitingProgress();
                viewModel.checkPassword(Md5Util.parseStrToMd5L32(password));
            }
        });
    }

    /**
     * Builds a modal popup anchored on tvWorkModel. Picking an item maps the display label to the
     * internal code in two steps (label to index, then index to code) and updates the tip text and
     * the peak-shaving panel. A choice only changes local state; nothing is sent until tv_save.
     */
    private void showModePopup(final List<String> modeList) {
        final SpinnerPopupAdapter adapter = new SpinnerPopupAdapter(this,modeList);
            modePopup = new ListPopupWindow(this);
            modePopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            modePopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            modePopup.setModal(true);
            modePopup.setAdapter(adapter);
            modePopup.setAnchorView(tvWorkModel);
            modePopup.setOnItemClickListener((parent, view1, position, id) -> {
                modePopup.dismiss();
                tvWorkModel.setText(modeList.get(position));
                String model = modeList.get(position);
                // A label outside the five known ones leaves type at -1, so no case below matches.
                // workMode and the tip then keep their previous values, while tvWorkModel already
                // shows the new label.
                int type = -1;
                switch (model) {
                    case "Self-Use":
                        type = 0;
                        break;
                    case "Feed-in Priority":
                        type = 1;
                        break;
                    case "Back Up":
                        type = 2;
                        break;
                    case "Power Station":
                        type = 3;
                        break;
                    case "Peak Shaving":
                        type = 4;
                        break;
                }

                switch (type) {
                    case 0://自用
                        workMode = "SelfUse";
                        tvWorkModelTip.setText(getString(R.string.work_model_tip_one_title)
                                + "\n" + getString(R.string.work_model_tip_one_content) + "\n" +
                                getString(R.string.work_model_tip_two_title) + "\n" + getString(R.string.work_model_tip_two_content));
                        llPeakShaving.setVisibility(View.GONE);
                        break;
                    case 1://馈网优先
                        workMode = "Feedin";
                        tvWorkModelTip.setText(getString(R.string.work_model_tip_three_content));
                        llPeakShaving.setVisibility(View.GONE);
                        break;
                    case 2://后背储能
                        workMode = "Backup";
                        tvWorkModelTip.setText(getString(R.string.work_model_tip_four_content));
                        llPeakShaving.setVisibility(View.GONE);
                        break;
                    case 3://电站模式
                        workMode = "PowerStation";
                        tvWorkModelTip.setText(getString(R.string.work_model_tip_six_content));
                        llPeakShaving.setVisibility(View.GONE);
                        break;
                    case 4://peak shaving模式
                        workMode = "PeakShaving";
                        tvWorkModelTip.setText(getString(R.string.work_model_tip_five_content));
                        llPeakShaving.setVisibility(View.VISIBLE);
                        //调用接口获取limit，soc
                        showWaitingProgress();
                        // The reply goes to the getSettingGet observer, which prefills
                        // etImportlimit, tvSoc and sbSoc with the stored values.
                        viewModel.loadSettingFiltered(deviceId, "peak_shaving_set", "1");
                        break;
                }
            });
        modePopup.show();

    }




    /**
     * Must run before myClick can reach inputDialog.show(), because setupPasswordDialog is called
     * from here.
     */
    private void initListeners() {
        sbSoc.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // tvSoc mirrors the slider, and savePeakShavingSettings reads the SOC back from
                // this label, not from the SeekBar.
                tvSoc.setText(""+progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        etImportlimit.setFilters(new InputFilter[]{decimalFilter});
        setupPasswordDialog();
    }

    /**
     * 小数点两位的过滤器
     */
    private InputFilter decimalFilter = new InputFilter() {
        // Returning null accepts the edit as typed; returning a string replaces the inserted text
        // with it, and "" drops it.
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
// 如果 dest 中已有小数点，限制输入最多两位小数
            if (dest.length() == 0 && source.equals(".")) {

// 首字符是小数点，输入 0.
                return "0.";
            }
            // Example: dest "12.34" splits into ["12","34"]. Inserting at dstart 5 gives 5-5=0 <
            // 3, so the input is dropped; at dstart 3 (just after the point) 2 < 3 also drops it;
            // at dstart 0 gives 5 and is accepted.
            String destText = dest.toString();
            String[] parts = destText.split("\\.");
            // Only an existing fraction of exactly two digits blocks input. split drops a trailing
            // empty part, so "12." yields one part and any input passes.
            if (parts.length > 1 && parts[1].length() == 2) {

// 当前已有两位小数，不允许继续输入数字
                if (dest.length() - dstart < 3) {
                    return "";
                }
            }
            return null;
        }
    };

    /**
     * Creates the ViewModel and registers one observer per LiveData. initData calls it once,
     * before its load calls, so every reply has a receiver tied to this activity's lifecycle.
     */
    private void observeViewModel() {
        viewModel = createViewModel();
        viewModel.getModes().observe(this, new Observer<BaseResponse<ModesModel>>() {
            @Override
            public void onChanged(BaseResponse<ModesModel> modesModelBaseResponse) {
                List<String> modeList = new ArrayList<>();
                // Maps server codes to display labels, the reverse of the popup's mapping. Unknown
                // codes stay at -1 and are left out, and an empty result gives an empty popup.
                for (String s : modesModelBaseResponse.getResult().getModes()) {
                    int type = -1;
                    switch (s) {
                        case "SelfUse":
                            type = 0;
                            break;
                        case "Feedin":
                            type = 1;
                            break;
                        case "Backup":
                            type = 2;
                            break;
                        case "PowerStation":
                            type = 3;
                            break;
                        case "PeakShaving":
                            type = 4;
                            break;
                    }

                    switch (type) {
                        case 0:
                            modeList.add("Self-Use");
                            break;
                        case 1:
                            modeList.add("Feed-in Priority");
                            break;
                        case 2:
                            modeList.add("Back Up");
                            break;
                        case 3:
                            modeList.add("Power Station");
                            break;
                        case 4:
                            modeList.add("Peak Shaving");
                            break;
                    }
                }
                // Each modes reply builds a new popup and replaces modePopup.
                showModePopup(modeList);
            }
        });
        viewModel.getSettingGet().observe(this, new Observer<BaseResponse<SettingGetModel>>() {
            @Override
            public void onChanged(BaseResponse<SettingGetModel> settingGetModelBaseResponse) {
                // The import-limit key is the only check for the block; when present, both values
                // are copied into the fields and widgets.
                if(settingGetModelBaseResponse.getResult().getValues().containsKey("peak_shaving_set__import_limit")){
                    importLimit = settingGetModelBaseResponse.getResult().getValues().get("peak_shaving_set__import_limit");
                    etImportlimit.setText(importLimit);
                    thresholdSoc = settingGetModelBaseResponse.getResult().getValues().get("peak_shaving_set__thresholdsoc");
                    tvSoc.setText(thresholdSoc);
                    // An empty SOC string leaves the slider at 0; "35" sets progress 35.
                    // setProgress keeps the value within the SeekBar's range and can fire
                    // onProgressChanged, which rewrites tvSoc.
                    int threshold = 0;
                    if(!thresholdSoc.equals(""))
                        threshold = Integer.valueOf(thresholdSoc);
                    sbSoc.setProgress(threshold);
                }
            }
        });
        viewModel.getSchedulerFlag().observe(this, new Observer<BaseResponse<SchedulerFlagModel>>() {
            @Override
            public void onChanged(BaseResponse<SchedulerFlagModel> schedulerFlagModelBaseResponse) {
                SchedulerFlagModel schedulerFlagModel = schedulerFlagModelBaseResponse.getResult();
                schedulerEnabled = schedulerFlagModel.isEnable();
                schedulerSupported = schedulerFlagModel.isSupport();
                // The icon that opens PsukActivity appears only when the scheduler is supported
                // and the stored user's access is not 255; in every other case it is hidden.
                LoginModel userModel = (LoginModel) SharePrefUtil.getObj(WorkModelActivity.this,"user");
                if (schedulerSupported && userModel.getAccess()!= 255) {
                    setErrorIcon(R.mipmap.icon_title_setting, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(WorkModelActivity.this, PsukActivity.class);
                            intent.putExtra("deviceSN", deviceSN);
                            intent.putExtra("deviceID", deviceId);
                            // Request code 1 pairs with onActivityResult, which reloads the
                            // scheduler flag when PsukActivity returns 101.
                            startActivityForResult(intent, 1);
                        }
                    });
                } else {
                    hideErrorIcon();
                }
            }
        });
        viewModel.getSettingResult().observe(this, new Observer<BaseResponse>() {
            @Override
            public void onChanged(BaseResponse baseResponse) {
                // On errno 0 the chosen mode becomes lastWorkMode. For PeakShaving, the first
                // success (flag still set) starts savePeakShavingSettings, which clears the flag,
                // so that save's own success ends here with the toast.
                if(baseResponse.getErrno() == 0){
                    lastWorkMode = workMode;
                    if(workMode.equals("PeakShaving") && pendingPeakShaving){
                        savePeakShavingSettings();
                    }
                    ToastUtils.show(getString(R.string.success_c86));
                }
            }
        });

        viewModel.getPasswordCheck().observe(this, new Observer<BaseResponse>() {
            @Override
            public void onChanged(BaseResponse baseResponse) {
                // The reply's content is not examined here; its arrival closes the dialog and
                // starts saveWorkMode.
                if(inputDialog != null){
                    inputDialog.dismiss();
                }
                saveWorkMode();
            }
        });
        // After the scheduler is disabled, the flow continues to the password dialog as if the
        // scheduler had been off.
        viewModel.getSchedulerDisable().observe(this, new Observer<BaseResponse>() {
            @Override
            public void onChanged(BaseResponse baseResponse) {
                schedulerEnabled = false;
                inputDialog.show();
            }
        });
    }

    /**
     * Sends the edited limit and the SOC label text as the peak_shaving_set group. The flag is
     * cleared before sending, so this save's success does not start it again.
     */
    private void savePeakShavingSettings(){
        String importLimit = etImportlimit.getText().toString();
        String thresholdsoc = tvSoc.getText().toString();
        Map<String,String> map = new HashMap<>();
        map.put("peak_shaving_set__import_limit",importLimit);
        map.put("peak_shaving_set__thresholdsoc",thresholdsoc);

        SettingSetRequest settingSetRequest = new SettingSetRequest(deviceId,"peak_shaving_set",map);
        showWaitingProgress();
        pendingPeakShaving = false;
        viewModel.saveSetting(settingSetRequest);
    }

    /**
     * Sends only workMode under operation_mode__work_mode and sets the flag. A PeakShaving save
     * then continues with the limit and SOC once this one succeeds; for other modes the success
     * observer's workMode check stops the chain.
     */
    private void saveWorkMode(){
        Map<String,String> map = new HashMap<>();
        map.put("operation_mode__work_mode",workMode);

        SettingSetRequest settingSetRequest = new SettingSetRequest(deviceId,"operation_mode__work_mode",map);
        showWaitingProgress();
        pendingPeakShaving = true;
        viewModel.saveSetting(settingSetRequest);
    }


    /**
     * Asks the user to turn off the scheduler before changing mode. The dialog is 70% of the
     * screen width, for example 756 px on a 1080 px screen.
     */
    private void showDeleteDialog() {
        //确认后先关闭调度
        new k12CommonDialogHelper.Builder(this, R.layout.dialog_editext)
                .setWidthHeigth((int) (Utils.getWidthPixels(this) * 0.7), ViewGroup.LayoutParams.WRAP_CONTENT)
                .setInitView(new InitView() {
                    @Override
                    public void initView(Object o) {
                        final k12CommonDialogHelper dialog = (k12CommonDialogHelper) o;
                        TextView tv_delete_name = (TextView) dialog.getView(R.id.tv_delete_name);
                        TextView tv_cancel = (TextView) dialog.getView(R.id.tv_cancel);
                        TextView tv_sure = (TextView) dialog.getView(R.id.tv_sure);
                        tv_delete_name.setText(getString(R.string.psuk_msg));
                        tv_cancel.setText(getString(R.string.cancel_c83));
                        tv_cancel.setOnClickListener(dialog);
                        tv_sure.setText(getString(R.string.sure_a13));
                        tv_sure.setOnClickListener(dialog);

                        dialog.setOnViewClick(new OnViewClick() {
                            @Override
                            public void onViewClick(View view) {
                                switch (view.getId()) {
                                    case R.id.tv_cancel:
                                        dialog.dismiss();
                                        break;
                                    case R.id.tv_sure:
                                        showWaitingProgress();
                                        viewModel.disableScheduler(deviceSN);
                                        break;
                                }
                                // Both buttons end here, so confirming also closes this dialog
                                // while disableScheduler is in flight; its reply goes to the
                                // getSchedulerDisable observer.
                                dialog.dismiss();
                            }
                        });
                    }
                }).builder().show();
    }

    /**
     * Takes a display label, as returned by Utils.getShowWorkModel, not an internal code, and sets
     * only the tip text; the caller handles the peak-shaving panel. Unknown labels leave the tip
     * unchanged.
     */
    private void updateWorkModelTip(String workMode) {
        int type = -1;
        switch (workMode) {
            case "Self-Use":
                type = 0;
                break;
            case "Feed-in Priority":
                type = 1;
                break;
            case "Back Up":
                type = 2;
                break;
            case "Power Station":
                type = 3;
                break;
            case "Peak Shaving":
                type = 4;
                break;
        }

        switch (type) {
            case 0://自用
                tvWorkModelTip.setText(getString(R.string.work_model_tip_one_title)
                        + "\n" + getString(R.string.work_model_tip_one_content) + "\n" +
                        getString(R.string.work_model_tip_two_title) + "\n" + getString(R.string.work_model_tip_two_content));
                break;
            case 1://馈网优先
                tvWorkModelTip.setText(getString(R.string.work_model_tip_three_content));
                break;
            case 2://后背储能
                tvWorkModelTip.setText(getString(R.string.work_model_tip_four_content));
                break;
            case 3://电站模式
                tvWorkModelTip.setText(getString(R.string.work_model_tip_six_content));
                break;
            case 4://peak shaving模式
                tvWorkModelTip.setText(getString(R.string.work_model_tip_five_content));
                break;
        }
    }
    @Override
    public void clearPendingState() {
        super.clearPendingState();
    }

    public void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }
    /**
     * WorkModelActivity_ViewBinding binds this handler to tv_work_model and tv_save, and the
     * switch picks the action by view id.
     */
    @OnClick
    public void myClick(View view) {
        switch (view.getId()) {
            case R.id.tv_work_model:
                // The first tap fetches modes, and the modes observer builds and shows the popup;
                // later taps reuse it.
                if(modePopup != null){
                    modePopup.show();
                }
                else{
                    showWaitingProgress();
                    viewModel.loadModes(deviceId);
                }
                break;
            case R.id.tv_save:
                // Only PeakShaving validates the limit: it must be non-empty, parse as a double
                // and lie within [-100, 100]. For example, "100.5" is rejected and "-100" passes.
                if (workMode.equals("PeakShaving")) {
                    String text = etImportlimit.getText().toString();
                    if(text.equals("")){
                        hideKeyboard(etImportlimit);
                        ToastUtils.show("Please input the number within range of -100 - 100");
                        return;
                    }
                    double limit;
                    try {
                        limit = Double.valueOf(text);
                    } catch (NumberFormatException e) {
                        hideKeyboard(etImportlimit);
                        ToastUtils.show("Please input the number within range of -100 - 100");
                        return;
                    }
                    if (limit < -100 || limit > 100) {
                        hideKeyboard(etImportlimit);
                        ToastUtils.show("Please input the number within range of -100 - 100");
                        return;
                    }
                }

                // Both branches end at inputDialog: an enabled scheduler is disabled first, and
                // its observer then opens the password dialog.
                if (schedulerEnabled) {
                    showDeleteDialog();
                } else {
                    inputDialog.show();
                }
                break;
        }
    }


    /**
     * Order matters here: the extras are read before use, initListeners creates inputDialog, and
     * observeViewModel creates viewModel before the load calls below.
     */
    protected void initData() {
        setTitleText(getString(R.string.work_model));
        setBackButton(getString(R.string.icon_back), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = getIntent();
                intent.putExtra("workmodel", lastWorkMode);
                // Result code 101 carries lastWorkMode, the last saved mode, never an unsaved
                // popup choice.
                setResult(101, intent);
                finish();
            }
        });
        deviceSN = getIntent().getStringExtra("deviceSN");
        deviceId = getIntent().getStringExtra("deviceID");
        lastWorkMode = getIntent().getStringExtra("workmodel");
        tvWorkModel.setText(Utils.getShowWorkModel(lastWorkMode));
        updateWorkModelTip(Utils.getShowWorkModel(lastWorkMode));
        initListeners();
        observeViewModel();
        // workMode starts equal to the saved mode, so pressing tv_save without picking resends
        // that mode.
        workMode = lastWorkMode;
        if(lastWorkMode.equals("PeakShaving")){
            llPeakShaving.setVisibility(View.VISIBLE);
            // 接下来发出两个请求
            dialogViewModel.setRequestCount(2);
            showWaitingProgress();
            viewModel.loadSchedulerFlag(deviceSN);
            viewModel.loadSettingFiltered(deviceId, "peak_shaving_set", "1");
        }
        else{
            llPeakShaving.setVisibility(View.GONE);
            showWaitingProgress();
            viewModel.loadSchedulerFlag(deviceSN);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a return from PsukActivity with code 101 reloads the flag, which refreshes
        // schedulerEnabled and the title icon.
        if (requestCode == 1 && resultCode == 101) {
            showWaitingProgress();
            viewModel.loadSchedulerFlag(deviceSN);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_model);
        // Binding must come before initData, which reads and writes the bound views.
        ButterKnife.bind(this);
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Mirrors the title back button, so both routes hand lastWorkMode back with code 101
            // before finishing.
            case KeyEvent.KEYCODE_BACK:
                Intent intent = getIntent();
                intent.putExtra("workmodel", lastWorkMode);
                setResult(101, intent);
                finish();
                return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }



}
