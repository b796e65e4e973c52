/*
 * Edits a device's scheduler: a list of up to eight time-slot policies, each with start and end
 * time, work mode and SoC or power values, plus an on/off switch. initPage reads the device serial
 * and id from the intent, then loads the mode catalogue by id; that observer stores the modes and
 * supported field keys and only then requests the policy list by serial, whose observer replaces
 * pollcyList and sets the switch. Row taps open pickers or input dialogs that write straight into
 * pollcyList, which the adapter also displays, and turning the switch on sends the whole list.
 */
package com.valroto.foxapp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valroto.foxapp.R;
import com.valroto.foxapp.api.BaseResponse;
import com.valroto.foxapp.api.model.ModsBeanModel;
import com.valroto.foxapp.api.model.SchedulerListModel;
import com.valroto.foxapp.api.model.SchedulerModesModel;
import com.valroto.foxapp.api.model.SchedulerPollcyBean;
import com.valroto.foxapp.api.request.SchedulerEnableRequest;
import com.valroto.foxapp.ui.adapter.PollcyListAdapter;
import com.valroto.foxapp.ui.viewModel.DevicetViewModel;
import com.valroto.foxapp.utils.ToastUtils;
import com.valroto.foxapp.utils.Utils;
import com.valroto.foxapp.wideget.LocalInputEditDialog;
import com.valroto.foxapp.wideget.WorkModelTipDialog;
import com.valroto.foxapp.wideget.k12CommonDialogHelper;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import jp.wasabeef.recyclerview.animators.FadeInUpAnimator;

public class PsukActivity extends BaseActivity {
    @BindView(R.id.rv_pollcy)
    RecyclerView rvPollcy;
    @BindView(R.id.iv_switch_pollcy)
    AppCompatImageView ivSwitchPollcy;
    @BindView(R.id.tv_add)
    AppCompatTextView tvAdd;

    private PollcyListAdapter pollcyAdapter;
    /**
     * Shared with the adapter and read by ModeSelectInitView at click time; it is replaced
     * outright when the policy list loads, so callers re-read the field instead of keeping an old
     * reference.
     */
    List<SchedulerPollcyBean> pollcyList;
    /**
     * Mode catalogue from the modes response; its order defines the indexes used by the mode
     * dialog. It is null until that response arrives.
     */
    List<ModsBeanModel> modes;
    private DevicetViewModel viewModel;
    private TimePickerView timePickerView;
    private TimePickerBuilder timePicker;

    /**
     * Scheduler on/off state shown by the switch image; it starts true and keeps its value when
     * the loaded data list is empty.
     */
    private boolean switchOn = true;
    private String deviceSn;
    private String deviceId;
    /**
     * Row whose start or end time the picker is editing; -1 means no row has been chosen yet, and
     * the picker callback then does nothing.
     */
    private int editIndex = -1;
    /**
     * true when the picker edits the start time, false when it edits the end time.
     */
    private boolean editingStart = true;
    /**
     * Row cell that shows the time being edited; it is rewritten after the picker confirms.
     */
    private AppCompatTextView editingTextView;
    /**
     * Field keys returned with the modes; the dialogs and the switch check it for "minsocongrid"
     * and "fdsoc". It is null until the modes response arrives.
     */
    private List<String> fields;

    /**
     * The custom factory passes the application and dialogViewModel to the constructor, ignores
     * modelClass and always creates DevicetViewModel; ViewModelProvider hands back the existing
     * instance for this activity if one was already made.
     */
    private DevicetViewModel createViewModel() {
        return new ViewModelProvider(this, new ViewModelProvider.Factory() {
            @NonNull
            @Override
            public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                return (T) new DevicetViewModel(getApplication(), dialogViewModel);
            }
        }).get(DevicetViewModel.class);
    }

    /**
     * Starts with an empty list so the adapter has data before the server list arrives, and routes
     * taps on seven row child views through one listener keyed by view id.
     */
    private void initPollcyList() {
        pollcyList = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rvPollcy.setLayoutManager(layoutManager);
        rvPollcy.setItemAnimator(new FadeInUpAnimator());
        pollcyAdapter = new PollcyListAdapter(R.layout.item_pollcy_list);
        pollcyAdapter.setNewInstance(pollcyList);
        pollcyAdapter.addChildClickViewIds(R.id.iv_delete_pollcy, R.id.tv_pollcy_start, R.id.tv_pollcy_end, R.id.tv_pollcy_model, R.id.tv_pollcy_soc,
                R.id.tv_fd_soc, R.id.tv_fd_power);
        pollcyAdapter.setOnItemChildClickListener(new com.chad.library.adapter.base.listener.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, final int position) {
                switch (view.getId()) {
                    case R.id.iv_delete_pollcy:
                        // The size check reads pollcyList after the adapter removes the row, so it
                        // depends on the adapter holding this same list. The add button shows
                        // below eight rows: removing one of 8 leaves 7 and shows it again.
                        pollcyAdapter.removeAt(position);
                        Log.e("AA", "mList  " + pollcyList.size());
                        if (pollcyList.size() < 8) {
                            tvAdd.setVisibility(View.VISIBLE);
                        } else {
                            tvAdd.setVisibility(View.INVISIBLE);
                        }
                        break;
                    // The three edit fields are set before the picker opens because its callback
                    // reads them to know which row and which time to write.
                    case R.id.tv_pollcy_start:
                        editingStart = true;
                        editIndex = position;
                        editingTextView = (AppCompatTextView) view;
                        showTimePicker(pollcyList.get(position).getStartH(), pollcyList.get(position).getStartM());
                        break;
                    case R.id.tv_pollcy_end:
                        editingStart = false;
                        editIndex = position;
                        editingTextView = (AppCompatTextView) view;
                        showTimePicker(pollcyList.get(position).getEndH(), pollcyList.get(position).getEndM());
                        break;
                    // The mode dialog receives the tapped text view and row index, and writes both
                    // when confirmed.
                    case R.id.tv_pollcy_model:
                        showModeDialog((AppCompatTextView) view, position);
                        break;
                    case R.id.tv_pollcy_soc:
                        LocalInputEditDialog localInputEditDialog = new LocalInputEditDialog(PsukActivity.this,
                                getString(R.string.min_soc_colon),
                                "10~100", pollcyList.get(position).getMinsocongrid() + "");
                        localInputEditDialog.setmCallBack(new LocalInputEditDialog.InputDialogCallBack() {
                            @Override
                            public void onEnsure(String content) {
                                // Text that is not a whole number gets the same message as a
                                // value out of range. The bounds are inclusive: 10 and 100 are
                                // both accepted.
                                int value;
                                try {
                                    value = Integer.valueOf(content);
                                } catch (NumberFormatException e) {
                                    ToastUtils.show(getString(R.string.SocLimitErr));
                                    return;
                                }
                                if (value < 10 || value > 100) {
                                    ToastUtils.show(getString(R.string.SocLimitErr));
                                } else {
                                    ((AppCompatTextView) view).setText(content);
                                    // Only the row model changes here; nothing is sent until the
                                    // scheduler is switched on.
                                    pollcyList.get(position).setMinsocongrid(value);
                                }
                            }
                        });
                        localInputEditDialog.show();
                        break;
                    case R.id.tv_fd_soc:
                        LocalInputEditDialog fdsocDlg = new LocalInputEditDialog(PsukActivity.this,
                                getString(R.string.fdsoc),
                                "10~100", pollcyList.get(position).getFdsoc() + "");
                        fdsocDlg.setmCallBack(new LocalInputEditDialog.InputDialogCallBack() {
                            @Override
                            public void onEnsure(String content) {
                                int value;
                                try {
                                    value = Integer.valueOf(content);
                                } catch (NumberFormatException e) {
                                    // Non-numeric input gets the error that matches the rule in
                                    // force: FdsocLimitErr when the device has a min-SoC field,
                                    // SocLimitErr otherwise.
                                    ToastUtils.show(getString(fields.contains("minsocongrid") ? R.string.FdsocLimitErr : R.string.SocLimitErr));
                                    return;
                                }
                                // With a min-SoC field the lower bound is this row's current
                                // minsocongrid rather than 10: if it is 30, then 25 is rejected
                                // and 30 to 100 are accepted.
                                if (fields.contains("minsocongrid")) {
                                    if (value >= pollcyList.get(position).getMinsocongrid() && value <= 100) {
                                        ((AppCompatTextView) view).setText(content);
                                        pollcyList.get(position).setFdsoc(value);
                                    } else {
                                        ToastUtils.show(getString(R.string.FdsocLimitErr));
                                    }
                                } else {
                                    // Without a min-SoC field, fdsoc gets the same 10 to 100
                                    // inclusive range as the min SoC.
                                    if (value < 10 || value > 100) {
                                        ToastUtils.show(getString(R.string.SocLimitErr));

                                    } else {
                                        ((AppCompatTextView) view).setText(content);
                                        pollcyList.get(position).setFdsoc(value);
                                    }
                                }
                            }
                        });
                        fdsocDlg.show();
                        break;
                    case R.id.tv_fd_power:
                        LocalInputEditDialog fdpwrDlg = new LocalInputEditDialog(PsukActivity.this,
                                getString(R.string.fdpwr),
                                "0~6000", pollcyList.get(position).getFdpwr() + "");
                        fdpwrDlg.setmCallBack(new LocalInputEditDialog.InputDialogCallBack() {
                            @Override
                            public void onEnsure(String content) {
                                int value;
                                try {
                                    value = Integer.valueOf(content);
                                } catch (NumberFormatException e) {
                                    ToastUtils.show(getString(R.string.FdpwrLimitErr));
                                    return;
                                }
                                // Power accepts 0 to 6000 inclusive; non-numeric text and
                                // out-of-range values share FdpwrLimitErr.
                                if (value >= 0 && value <= 6000) {
                                    ((AppCompatTextView) view).setText(content);
                                    pollcyList.get(position).setFdpwr(value);
                                } else {
                                    ToastUtils.show(getString(R.string.FdpwrLimitErr));
                                }
                            }
                        });
                        fdpwrDlg.show();
                        break;
                    default:
                        break;

                }
            }
        });
        rvPollcy.setAdapter(pollcyAdapter);
    }

    /**
     * Configures the picker builder once; showTimePicker then sets its date and builds a fresh
     * view for each edit.
     */
    private void initTimePicker() {
        Calendar minCalendar = Calendar.getInstance();
        minCalendar.set(2020, 0, 1, 0, 0, 0); // 控制时间范围
        Calendar maxCalendar = Calendar.getInstance();
        maxCalendar.set(2022, 0, 1, 0, 0, 0);
        timePicker = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // The picked time is rendered as HH:mm and split back into numbers, e.g. 07:05
                // gives hour 7 and minute 5.
                SimpleDateFormat format = new SimpleDateFormat("HH:mm");
                String[] times = format.format(date).split(":");
                int hour = Integer.valueOf(times[0]);
                int minute = Integer.valueOf(times[1]);
                // Ignores a confirm when no row has been chosen yet.
                if (editIndex == -1) {
                    return;
                }
                if (editingStart) {
                    pollcyList.get(editIndex).setStartH(hour);
                    pollcyList.get(editIndex).setStartM(minute);
                } else {
                    pollcyList.get(editIndex).setEndH(hour);
                    pollcyList.get(editIndex).setEndM(minute);
                }
                if (editingTextView != null) {
                    // The cell shows hour and minute joined by " : ", each passed through
                    // Utils.timeAddZero.
                    editingTextView.setText(Utils.timeAddZero(hour) + " : " + Utils.timeAddZero(minute));
                }
            }
        });

        // Only the hour and minute columns are shown; the flags follow the library's year, month,
        // day, hour, minute, second order.
        timePicker.setType(new boolean[]{false, false, false, true, true, false});

        timePicker.setSubmitText(getString(R.string.pickerview_submit));
        timePicker.setCancelText(getString(R.string.pickerview_cancel));
        timePicker.setLabel("", "", "", "", "", "");
        // The range only has to contain the fixed day that showTimePicker uses, since just the
        // hour and minute are read back.
        timePicker.setRangDate(minCalendar, maxCalendar);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_psuk);
        // Views must be bound before initPage, which uses rvPollcy, tvAdd and the switch image.
        ButterKnife.bind(this);
        initPage();
    }


    @Override
    public void clearPendingState() {
        super.clearPendingState();
    }

    /**
     * Set-up order matters: initPollcyList creates the adapter the observers use, observeViewModel
     * creates viewModel, and only then is the modes request sent.
     */
    protected void initPage() {
        setLargeTitleText(getString(R.string.pollcy_model));
        setBackButton(getString(R.string.icon_back), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns result code 101 to the caller, as the hardware back key does in
                // onKeyDown.
                setResult(101);
                finish();
            }
        });
        setErrorIcon(R.mipmap.icon_template_tip, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WorkModelTipDialog workModelTipDialog = new WorkModelTipDialog(PsukActivity.this);
                workModelTipDialog.show();
            }
        });
        Intent intent = getIntent();
        // The serial keys the list, enable and disable calls and the template screens; the id keys
        // only the modes request and the presets screen.
        deviceSn = intent.getStringExtra("deviceSN");
        deviceId = intent.getStringExtra("deviceID");
        initTimePicker();
        initPollcyList();
        observeViewModel();
        showWaitingProgress();
        viewModel.loadSchedulerModes(deviceId);
    }

    /**
     * All four results are observed with this activity as lifecycle owner, so callbacks arrive
     * only while the screen is active.
     */
    private void observeViewModel() {
        viewModel = createViewModel();
        viewModel.getSchedulerModes().observe(this, new Observer<BaseResponse<SchedulerModesModel>>() {
            @Override
            public void onChanged(BaseResponse<SchedulerModesModel> schedulerModesModelBaseResponse) {
                // The list request is chained here so fields and modes are set before any policy
                // row is shown.
                SchedulerModesModel model = schedulerModesModelBaseResponse.getResult();
                modes = model.getModes();
                fields = model.getFields();
                pollcyAdapter.setSelectedKeys(fields);
                pollcyAdapter.setModelList(modes);
                showWaitingProgress();
                viewModel.loadSchedulerList(deviceSn);
            }
        });
        viewModel.getSchedulerList().observe(this, new Observer<BaseResponse<SchedulerListModel>>() {
            @Override
            public void onChanged(BaseResponse<SchedulerListModel> model) {
                SchedulerListModel result = model.getResult();
                // The switch follows the enable flag of the last entry in data; e.g. with three
                // entries it reads index 2.
                int size = result.getData().size();
                if (size > 0) {
                    switchOn = result.getData().get(size - 1).isEnable();
                }
                if (switchOn) {
                    ivSwitchPollcy.setImageDrawable(getDrawable(R.mipmap.icon_local_switch_on));
                } else {
                    ivSwitchPollcy.setImageDrawable(getDrawable(R.mipmap.icon_local_switch_off));
                }
                // The loaded list replaces the one from initPollcyList and is given to the
                // adapter, so later edits and additions go to this new list.
                pollcyList = result.getPollcy();
                pollcyAdapter.setNewInstance(pollcyList);
                pollcyAdapter.notifyDataSetChanged();
                if (pollcyList.size() < 8) {
                    tvAdd.setVisibility(View.VISIBLE);
                } else {
                    tvAdd.setVisibility(View.INVISIBLE);
                }
            }
        });
        // Each disable or enable response flips switchOn without reading the response; myClick
        // chose disable or enable from the state before this flip.
        viewModel.getSchedulerDisable().observe(this, new Observer<BaseResponse>() {
            @Override
            public void onChanged(BaseResponse baseResponse) {
                if (switchOn) {
                    switchOn = false;
                } else {
                    switchOn = true;
                }
                if (switchOn) {
                    ivSwitchPollcy.setImageDrawable(getDrawable(R.mipmap.icon_local_switch_on));
                } else {
                    ivSwitchPollcy.setImageDrawable(getDrawable(R.mipmap.icon_local_switch_off));
                }
            }
        });
        viewModel.getSchedulerEnable().observe(this, new Observer<BaseResponse>() {
            @Override
            public void onChanged(BaseResponse baseResponse) {
                if (switchOn) {
                    switchOn = false;
                } else {
                    switchOn = true;
                }
                if (switchOn) {
                    ivSwitchPollcy.setImageDrawable(getDrawable(R.mipmap.icon_local_switch_on));
                } else {
                    ivSwitchPollcy.setImageDrawable(getDrawable(R.mipmap.icon_local_switch_off));
                }
            }
        });
    }

    /**
     * Handles the add button, the switch and the two template entries; the binding class routes
     * all four clicks here.
     */
    @OnClick({R.id.tv_add, R.id.iv_switch_pollcy, R.id.tv_template, R.id.template_presets})
    public void myClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.tv_add:
                // Appends a row built from fixed default values; it is not sent anywhere until the
                // scheduler is enabled.
                SchedulerPollcyBean bean = new SchedulerPollcyBean(0, 0, 0,
                        0, "SelfUse", 10, 10,0);
                pollcyList.add(bean);
                // Adding the eighth row hides the add button: with 7 rows, adding makes 8 and
                // tvAdd turns invisible.
                if (pollcyList.size() < 8) {
                    tvAdd.setVisibility(View.VISIBLE);
                } else {
                    tvAdd.setVisibility(View.INVISIBLE);
                }
                // When the list has just become non-empty it is handed to the adapter again before
                // the full refresh.
                if (pollcyList.size() == 1) {
                    pollcyAdapter.setNewInstance(pollcyList);
                }
                pollcyAdapter.notifyDataSetChanged();
                // Scrolls so the new last row is visible.
                rvPollcy.scrollToPosition(pollcyList.size() - 1);
                break;
            case R.id.iv_switch_pollcy:
                // The action depends on the state before the tap: on sends disable, off sends
                // enable together with the full policy list.
                if (switchOn) {
                    showWaitingProgress();
                    viewModel.disableScheduler(deviceSn);
                } else {
                    showWaitingProgress();
                    // without a separate fdsoc field, the discharge SoC follows the min SoC on grid
                    if (fields.contains("minsocongrid")) {
                        if (!fields.contains("fdsoc")) {
                            for (SchedulerPollcyBean pollcyBean : pollcyList) {
                                pollcyBean.setFdsoc(pollcyBean.getMinsocongrid());
                            }
                        }
                    }
                    // The whole of pollcyList, with any fdsoc values copied above, goes in one
                    // request.
                    SchedulerEnableRequest request = new SchedulerEnableRequest(deviceSn, pollcyList);
                    viewModel.enableScheduler(request);
                }
                break;
            case R.id.tv_template:
                intent = new Intent(this, PsukModelActivity.class);
                intent.putExtra("deviceSN", deviceSn);
                // The cast needs modes to be an ArrayList of Parcelable items at runtime; request
                // code 1 is what onActivityResult checks.
                intent.putParcelableArrayListExtra("worklist", (ArrayList<? extends Parcelable>) modes);
                startActivityForResult(intent, 1);
                break;
            case R.id.template_presets:
                // The presets screen is started without a result, so nothing here reacts when it
                // closes.
                intent = new Intent(this, PsukPollcyModelActivity.class);
                intent.putExtra("deviceSN", deviceSn);
                intent.putExtra("deviceID", deviceId);
                intent.putParcelableArrayListExtra("worklist", (ArrayList<? extends Parcelable>) modes);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the template screen's 101 result is handled; its "back" extra sets the switch,
        // defaulting to off when absent.
        if (requestCode == 1 && resultCode == 101) {
            switchOn = data.getBooleanExtra("back", false);
            if (switchOn) {
                ivSwitchPollcy.setImageDrawable(getDrawable(R.mipmap.icon_local_switch_on));
            } else {
                ivSwitchPollcy.setImageDrawable(getDrawable(R.mipmap.icon_local_switch_off));
            }
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key ends the screen with result 101, the same as the title back button; other
        // keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(101);
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The day is fixed to the start of the picker's range so the date is accepted; only hour and
     * minute carry the row's time, e.g. 8 and 30 preselect 08:30.
     */
    private void showTimePicker(int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(2020, 0, 1, hour, minute, 0);
        timePicker.setDate(calendar);

        // A new view is built for every edit so it opens on the date just set.
        timePickerView = timePicker.build();
        timePickerView.show();
    }

    /**
     * Wheel names are taken from modes in order, so a wheel index maps straight back to modes in
     * ModeSelectClickListener; modes must already be loaded.
     */
    private void showModeDialog(final AppCompatTextView view, final int index) {
        List<String> list = new ArrayList<>();
        for (ModsBeanModel bean : modes) {
            list.add(bean.getName());
        }
        k12CommonDialogHelper helper = new k12CommonDialogHelper.Builder(this,
                R.layout.dialog_select_type)
                .setWidthHeigth(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT)
                .setGravity(Gravity.BOTTOM)
                .setAnimations(R.style.dialogAnimation)
                .setInitView(new ModeSelectInitView(PsukActivity.this, list, view, index))
                .builder();
        helper.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
