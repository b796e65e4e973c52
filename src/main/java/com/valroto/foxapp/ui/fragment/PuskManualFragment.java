/*
 * Shows and edits the scheduler policies of one device, and turns its scheduler on or off.
 * onCreate reads the device id and serial from the arguments, onCreateView binds the views, and
 * onActivityCreated runs initAll. That sets up the picker and the list, attaches the observers,
 * then asks for the modes. When the modes reply arrives, the observer stores modes, fields and
 * field units and then requests the policy list, so the two loads always run in that order. Row
 * dialogs write validated values straight into the beans of pollcyList, which the switch button
 * later sends whole to enableScheduler.
 */
package com.valroto.foxapp.ui.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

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
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valroto.foxapp.R;
import com.valroto.foxapp.api.BaseResponse;
import com.valroto.foxapp.api.model.ModsBeanModel;
import com.valroto.foxapp.api.model.PsukFieldUnitModel;
import com.valroto.foxapp.api.model.SchedulerListModel;
import com.valroto.foxapp.api.model.SchedulerModesModel;
import com.valroto.foxapp.api.model.SchedulerPollcyBean;
import com.valroto.foxapp.api.request.SchedulerEnableRequest;
import com.valroto.foxapp.ui.adapter.PollcyListAdapter;
import com.valroto.foxapp.ui.viewModel.DevicetViewModel;
import com.valroto.foxapp.utils.ToastUtils;
import com.valroto.foxapp.utils.Utils;
import com.valroto.foxapp.wideget.LocalInputEditDialog;
import com.valroto.foxapp.wideget.WheelView;
import com.valroto.foxapp.wideget.interfaces.InitView;
import com.valroto.foxapp.wideget.interfaces.OnViewClick;
import com.valroto.foxapp.wideget.k12CommonDialogHelper;

import com.bigkoo.pickerview.builder.TimePickerBuilder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import jp.wasabeef.recyclerview.animators.FadeInUpAnimator;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import com.bigkoo.pickerview.view.TimePickerView;

public class PuskManualFragment extends BaseFragment {
    @BindView(R.id.rv_pollcy)
    RecyclerView rvPollcy;

    /**
     * Row adapter; it is built in setupRecyclerView, and the observers use it, so it must exist
     * before observeViewModel runs.
     */
    private PollcyListAdapter adapter;

    private DevicetViewModel viewModel;

    private TimePickerBuilder timePicker;
    private TimePickerView timePickerDialog;

    @BindView(R.id.iv_switch_pollcy)
    AppCompatImageView ivSwitchPollcy;
    /**
     * The list shown by the adapter and edited by every dialog; the scheduler-list observer
     * replaces it with the server's list.
     */
    List<SchedulerPollcyBean> pollcyList;

    /**
     * Mirrors whether the scheduler is enabled and decides whether a switch tap disables or
     * enables; it stays true until a non-empty scheduler list says otherwise.
     */
    private boolean switchOn = true;

    /**
     * The cell that the time-picker callback rewrites once a time is chosen; it is set with
     * editIndex and editingStart when a start or end cell is tapped.
     */
    private AppCompatTextView selectedTimeView;

    /**
     * The row the time picker edits, where -1 means no row has been chosen yet and the picker
     * result is ignored.
     */
    private int editIndex = -1;

    /**
     * Whether the pending picker result goes to the start time (true) or the end time (false).
     */
    private boolean editingStart = true;

    /**
     * Mode list from the server, kept in the same order as the wheel's names so that a wheel index
     * maps to a mode key.
     */
    List<ModsBeanModel> modes;

    /**
     * Field keys from the modes response; they decide whether minsocongrid rules apply and are
     * null until that response arrives.
     */
    private List<String> fields;

    /**
     * Per-field bounds used by the input dialogs; findFieldUnit returns null while this is null.
     */
    private List<PsukFieldUnitModel> fieldUnits;

    Unbinder unbinder;

    private String deviceId;
    private String deviceSn;
    @BindView(R.id.tv_add)
    AppCompatTextView tvAdd;

    /**
     * A custom factory is needed because DevicetViewModel takes the Application and the fragment's
     * dialogViewModel as constructor arguments. The instance is scoped to this fragment.
     */
    private DevicetViewModel obtainViewModel() {
        return new ViewModelProvider(this, new ViewModelProvider.Factory() {
            @NonNull
            @SuppressWarnings("unchecked")
            @Override
            public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                return (T) new DevicetViewModel(PuskManualFragment.this.getActivity().getApplication(),
                        dialogViewModel);
            }
        }).get(DevicetViewModel.class);
    }

    /**
     * Handles both bound buttons: the scheduler switch and the add-policy button.
     */
    @OnClick({R.id.iv_switch_pollcy, R.id.tv_add})
    public void myClick(View view) {
        switch (view.getId()) {
            case R.id.iv_switch_pollcy:
                // The icon is not changed here; the disable or enable observer flips switchOn and
                // the icon once the call returns.
                if (switchOn) {
                    showLoading();
                    viewModel.disableScheduler(deviceSn);
                } else {
                    showLoading();
                    // Without a separate fdsoc field, the minimum SoC on grid is used as fdsoc
                    if (fields.contains("minsocongrid") && !fields.contains("fdsoc")) {
                        for (SchedulerPollcyBean schedulerPollcyBean : pollcyList
                        ) {
                            schedulerPollcyBean.setFdsoc(schedulerPollcyBean.getMinsocongrid());
                        }
                    }
                    // Sends the full current list, including every edit the row dialogs have
                    // already written into the beans.
                    SchedulerEnableRequest request = new SchedulerEnableRequest(deviceSn, pollcyList);
                    viewModel.enableScheduler(request);
                }
                break;
            case R.id.tv_add:
                // A new row with default values and work mode SelfUse, appended at the end.
                SchedulerPollcyBean bean = new SchedulerPollcyBean(0, 0, 0, 0, "SelfUse", 10, 10, 0, 10);
                pollcyList.add(bean);

                // Rows are capped at 8: once the eighth row is added, size is 8 and the add button
                // is hidden.
                if (pollcyList.size() < 8) {
                    tvAdd.setVisibility(View.VISIBLE);
                } else {
                    tvAdd.setVisibility(View.INVISIBLE);
                }
                // When this is the first row, the list is handed to the adapter again before the
                // full refresh below.
                if (pollcyList.size() == 1) {
                    adapter.setNewInstance(pollcyList);
                }
                adapter.notifyDataSetChanged();
                // Scrolls so the newly appended row is visible.
                rvPollcy.scrollToPosition(pollcyList.size() - 1);
                break;
        }
    }

    /**
     * Runs after onCreateView, so the bound views that initAll uses already exist.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initAll();
    }

    /**
     * The order matters: observers use the adapter from setupRecyclerView, and the modes request
     * needs the viewModel that observeViewModel creates.
     */
    private void initAll() {
        initTimePicker();
        setupRecyclerView();
        observeViewModel();

        showLoading();
        viewModel.loadSchedulerModes(deviceId);
    }

    /**
     * Starts with an empty list and registers the child views whose taps are handled below.
     */
    private void setupRecyclerView() {
        pollcyList = new ArrayList<>();
        rvPollcy.setLayoutManager(new LinearLayoutManager(getActivity()));

        rvPollcy.setItemAnimator(new FadeInUpAnimator());

        adapter=new PollcyListAdapter(R.layout.item_pollcy_list);
        adapter.setNewInstance(pollcyList);
        adapter.addChildClickViewIds(R.id.iv_delete_pollcy, R.id.tv_pollcy_start, R.id.tv_pollcy_end, R.id.tv_pollcy_model, R.id.tv_pollcy_soc,
                R.id.tv_fd_soc, R.id.tv_fd_power);
        adapter.setOnItemChildClickListener(new com.chad.library.adapter.base.listener.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                switch (view.getId()) {
                    case R.id.iv_delete_pollcy:
                        // Removes the row through the adapter, then recomputes the add button's
                        // visibility from the list size, so deleting from 8 rows shows it again.
                        PuskManualFragment.this.adapter.removeAt(position);
                        Log.e("AA", "mList  " + pollcyList.size());
                        if (pollcyList.size() < 8) {
                            tvAdd.setVisibility(View.VISIBLE);
                        } else {
                            tvAdd.setVisibility(View.INVISIBLE);
                        }
                        break;

                    // The fdpwr bounds come from its field unit when the server sent one,
                    // otherwise 0 to 6000. For example, with unit bounds 0 to 5000, entering 5500
                    // shows a toast and leaves the bean and cell unchanged.
                    case R.id.tv_fd_power:
                        PsukFieldUnitModel fieldUnit = findFieldUnit("fdpwr");
                        LocalInputEditDialog dialog = new LocalInputEditDialog(getActivity(), getString(R.string.fdpwr)
                                , fieldUnit == null ? "0~6000" : fieldUnit.getMin() + "~" + fieldUnit.getMax()
                                , pollcyList.get(position).getFdpwr() + "");
                        dialog.setmCallBack(new LocalInputEditDialog.InputDialogCallBack() {
                            @Override
                            public void onEnsure(String result) {
                                double fdpwr = Double.valueOf(result);
                                if (fieldUnit != null) {
                                    if (fdpwr < fieldUnit.getMin() || fdpwr > fieldUnit.getMax()) {
                                        ToastUtils.show(getString(R.string.SocLimitCommonErr) + fieldUnit.getMin() + " - " + fieldUnit.getMax());
                                        return;
                                    }
                                } else {
                                    if (fdpwr < 0 || fdpwr > 6000) {
                                        ToastUtils.show(getString(R.string.FdpwrLimitErr));
                                        return;
                                    }
                                }

                                ((AppCompatTextView) view).setText(result);

                                pollcyList.get(position).setFdpwr(fdpwr);
                            }
                        });
                        dialog.show();
                        break;
                    // When fields contains minsocongrid, the lower bound for fdsoc is that row's
                    // minsocongrid, not the unit minimum. For example, with minsocongrid 20 and a
                    // unit maximum of 100, entering 15 is rejected and 20 is accepted.
                    case R.id.tv_fd_soc:
                        PsukFieldUnitModel fieldUnit2 = findFieldUnit("fdsoc");
                        LocalInputEditDialog dialog2 = new LocalInputEditDialog(getActivity(), getString(R.string.fdsoc)
                                , fieldUnit2 != null ? fieldUnit2.getMin() + "~" + fieldUnit2.getMax() : "10~100"
                                , pollcyList.get(position).getFdsoc() + "");
                        dialog2.setmCallBack(new LocalInputEditDialog.InputDialogCallBack() {
                            @Override
                            public void onEnsure(String result) {
                                double fdsoc = Double.valueOf(result);
                                if (fields.contains("minsocongrid")) {
                                    double minOnGrid = pollcyList.get(position).getMinsocongrid();
                                    if (fieldUnit2 != null) {
                                        if (fdsoc < minOnGrid || fdsoc > fieldUnit2.getMax()) {
                                            ToastUtils.show(getString(R.string.FdsocLimitErr) + fieldUnit2.getMax());
                                            return;
                                        }
                                    } else {
                                        if (fdsoc < minOnGrid || fdsoc > 100) {
                                            ToastUtils.show(getString(R.string.FdsocLimitErr) + 100);
                                            return;
                                        }
                                    }
                                } else {
                                    if (fieldUnit2 != null) {
                                        if (fdsoc < fieldUnit2.getMin() || fdsoc > fieldUnit2.getMax()) {
                                            ToastUtils.show(getString(R.string.SocLimitCommonErr) + fieldUnit2.getMin() + " - " + fieldUnit2.getMax());
                                            return;
                                        }
                                    } else {
                                        if (fdsoc < 10 || fdsoc > 100) {
                                            ToastUtils.show(getString(R.string.SocLimitErr));
                                            return;
                                        }
                                    }
                                }
                                ((AppCompatTextView) view).setText(result);

                                pollcyList.get(position).setFdsoc(fdsoc);
                            }
                        });
                        dialog2.show();

                        break;
                    // Records which row and which end are being edited so that the picker callback
                    // knows where to write.
                    case R.id.tv_pollcy_end:
                        editingStart = false;
                        editIndex = position;

                        selectedTimeView = (AppCompatTextView) view;

                        showTimeDialog(pollcyList.get(position).getEndH()
                                , pollcyList.get(position).getEndM());
                        break;
                    case R.id.tv_pollcy_start:
                        editingStart = true;
                        editIndex = position;

                        selectedTimeView = (AppCompatTextView) view;

                        showTimeDialog(pollcyList.get(position).getStartH()
                                , pollcyList.get(position).getStartM());
                        break;
                    // Opens the bottom wheel of mode names; the chosen key is written into this
                    // row's bean.
                    case R.id.tv_pollcy_model:
                        AppCompatTextView tvName = (AppCompatTextView) view;
                        showModePicker(tvName,position);
                        break;

                    // The minsocongrid bounds come from its field unit, or 10 to 100 if none was
                    // sent.
                    case R.id.tv_pollcy_soc:
                        PsukFieldUnitModel fieldUnit3 = findFieldUnit("minsocongrid");
                        LocalInputEditDialog dialog3 = new LocalInputEditDialog(getActivity(), getString(R.string.min_soc_colon)
                                , fieldUnit3 != null ? fieldUnit3.getMin() + "~" + fieldUnit3.getMax() : "10~100"
                                , pollcyList.get(position).getMinsocongrid() + "");
                        dialog3.setmCallBack(new LocalInputEditDialog.InputDialogCallBack() {
                            @Override
                            public void onEnsure(String result) {
                                double myResult = Double.valueOf(result);
                                if (fieldUnit3 != null) {
                                    if (myResult < fieldUnit3.getMin() || myResult > fieldUnit3.getMax()) {
                                        ToastUtils.show(getString(R.string.SocLimitCommonErr) + fieldUnit3.getMin() + " - " + fieldUnit3.getMax());
                                        return;
                                    }
                                } else {
                                    if (myResult < 10 || myResult > 100) {
                                        ToastUtils.show(getString(R.string.SocLimitErr));
                                        return;
                                    }
                                }

                                ((AppCompatTextView) view).setText(result);

                                pollcyList.get(position).setMinsocongrid(myResult);
                            }
                        });
                        dialog3.show();
                        break;

                    default:
                        break;
                }
            }
        });

        rvPollcy.setAdapter(adapter);
    }

    /**
     * Scans every unit and keeps the last one whose name matches, so duplicates resolve to the
     * later entry. It returns null when no unit matches or the units have not loaded.
     */
    private PsukFieldUnitModel findFieldUnit(String fieldName){
        if (fieldUnits==null){
            return null;
        }
        PsukFieldUnitModel unitModel=null;
        for (PsukFieldUnitModel model:fieldUnits
             ) {
            if (model.getFieldName().equals(fieldName)){
                unitModel= model;
            }
        }
        return unitModel;
    }

    /**
     * The builder is configured once here and reused; showTimeDialog builds a fresh dialog from it
     * on each tap.
     */
    private void initTimePicker() {
        Calendar startDate = Calendar.getInstance();
        startDate.set(2020, 0, 1, 0, 0, 0);
        Calendar endDate = Calendar.getInstance();
        endDate.set(2022, 0, 1, 0, 0, 0);

        //时间选择器
        timePicker = new TimePickerBuilder(getActivity(), new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // Formats the chosen time as HH:mm and splits it back into integers, so "07:05"
                // gives h = 7 and m = 5.
                SimpleDateFormat format = new SimpleDateFormat("HH:mm");
                String time = format.format(date);
                int h = Integer.valueOf(time.split(":")[0]);
                int m = Integer.valueOf(time.split(":")[1]);

                // Picker results that arrive before any row was tapped are dropped.
                if (editIndex != -1) {
                    if (editingStart) {
                        pollcyList.get(editIndex).setStartH(h);
                        pollcyList.get(editIndex).setStartM(m);
                    } else {
                        pollcyList.get(editIndex).setEndH(h);
                        pollcyList.get(editIndex).setEndM(m);
                    }

                    if (selectedTimeView != null) {
                        // Hours and minutes are shown zero-padded with " : " between them, such as
                        // "07 : 05".
                        selectedTimeView.setText(Utils.timeAddZero(h) + " : " +
                                Utils.timeAddZero(m));
                    }
                }
            }
        });
        timePicker.setType(new boolean[]{false, false, false, true, true, false});//是否显示时分秒
        timePicker.setSubmitText(getString(R.string.pickerview_submit));
        timePicker.setCancelText(getString(R.string.pickerview_cancel));
        timePicker.setLabel("", "", "", "", "", "");
        timePicker.setRangDate(startDate, endDate);
    }

    /**
     * Creates the ViewModel and attaches the four observers to the view lifecycle, so they stop
     * delivering when the view is destroyed.
     */
    private void observeViewModel() {
        // The observers are tied to the fragment's view lifecycle.
        viewModel = obtainViewModel();

        viewModel.getSchedulerModes().observe(getViewLifecycleOwner(), new Observer<BaseResponse<SchedulerModesModel>>() {
            @Override
            public void onChanged(BaseResponse<SchedulerModesModel> info) {
                // Stores the mode metadata, passes the field keys and mode list to the adapter,
                // and only then requests the policy list.
                SchedulerModesModel model = info.getResult();
                modes = model.getModes();
                fields = model.getFields();
                fieldUnits = model.getFieldUnits();
                adapter.setSelectedKeys(fields);

                adapter.setModelList(modes);
                showLoading();
                viewModel.loadSchedulerList(deviceSn);
            }
        });

        viewModel.getSchedulerList().observe(getViewLifecycleOwner(), new Observer<BaseResponse<SchedulerListModel>>() {
            @Override
            public void onChanged(BaseResponse<SchedulerListModel> info) {
                SchedulerListModel pollcyModel = info.getResult();
                // The enabled state is read from the last entry of data; an empty list leaves
                // switchOn as it was.
                int count = pollcyModel.getData().size();
                if (count > 0) {
                    switchOn = pollcyModel.getData().get(count - 1).isEnable();
                }
                if (switchOn) {
                    ivSwitchPollcy.setImageDrawable(getActivity().getDrawable(R.mipmap.icon_local_switch_on));
                } else {
                    ivSwitchPollcy.setImageDrawable(getActivity().getDrawable(R.mipmap.icon_local_switch_off));
                }
                // Swaps in the server's list, so later adds, deletes and edits work on this new
                // instance.
                pollcyList = pollcyModel.getPollcy();
                adapter.setNewInstance(pollcyList);
                adapter.notifyDataSetChanged();
                // The same limit of 8 as the add handler decides whether the add button is shown.
                if (pollcyList.size() < 8) {
                    tvAdd.setVisibility(View.VISIBLE);
                } else {
                    tvAdd.setVisibility(View.INVISIBLE);
                }
            }
        });

        // Each emission flips switchOn and redraws the icon; the response content is not
        // inspected.
        viewModel.getSchedulerDisable().observe(getViewLifecycleOwner(), new Observer<BaseResponse>() {
            @Override
            public void onChanged(BaseResponse baseResponse) {
                if (switchOn) {
                    switchOn = false;
                } else {
                    switchOn = true;
                }
                if (switchOn) {
                    ivSwitchPollcy.setImageDrawable(getActivity().getDrawable(R.mipmap.icon_local_switch_on));
                } else {
                    ivSwitchPollcy.setImageDrawable(getActivity().getDrawable(R.mipmap.icon_local_switch_off));
                }
            }
        });

        // Same as the disable observer: each emission flips switchOn and redraws the icon.
        viewModel.getSchedulerEnable().observe(getViewLifecycleOwner(), new Observer<BaseResponse>() {
            @Override
            public void onChanged(BaseResponse baseResponse) {
                if (switchOn) {
                    switchOn = false;
                } else {
                    switchOn = true;
                }
                if (switchOn) {
                    ivSwitchPollcy.setImageDrawable(getActivity().getDrawable(R.mipmap.icon_local_switch_on));
                } else {
                    ivSwitchPollcy.setImageDrawable(getActivity().getDrawable(R.mipmap.icon_local_switch_off));
                }
            }
        });
    }


    /**
     * Builds the wheel names in the order of modes, so a wheel index maps to the same entry in
     * both lists. For example, with modes [A, B], index 1 shows B's name and stores B's key.
     */
    private void showModePicker(AppCompatTextView tvName,int position) {
        List<String> modeNames=new ArrayList<>();
        for (ModsBeanModel model:modes
             ) {
            modeNames.add(model.getName());
        }

        new k12CommonDialogHelper.Builder(getActivity(), R.layout.dialog_select_type)
                .setWidthHeigth(WindowManager.LayoutParams.MATCH_PARENT
                        , WindowManager.LayoutParams.WRAP_CONTENT)
                .setGravity(Gravity.BOTTOM)
                .setAnimations(R.style.dialogAnimation)
                .setInitView(new InitView() {
                    @Override
                    public void initView(Object o) {
                        k12CommonDialogHelper helperEx =(k12CommonDialogHelper)o;
                        TextView cancel = (TextView) helperEx.getView(R.id.tv_cancel);
                        TextView next = (TextView)helperEx.getView(R.id.tv_next);

                        // Both buttons go through the helper to onViewClick; only tv_next applies
                        // the choice, and either button dismisses the dialog.
                        cancel.setOnClickListener(helperEx);
                        next.setOnClickListener(helperEx);

                        WheelView wheelView = (WheelView)helperEx.getView(R.id.wv_select);
                        wheelView.setOffset(1);
                        wheelView.setItems(modeNames);
                        helperEx.setOnViewClick(new OnViewClick() {
                            @Override
                            public void onViewClick(View v) {
                                if(v.getId() == R.id.tv_next){
                                    tvName.setText(modeNames.get(wheelView.getSeletedIndex()));

                                    pollcyList.get(position).setWorkMode(modes.get(wheelView.getSeletedIndex()).getKey());
                                }
                                helperEx.dismiss();
                            }
                        });
                    }
                })
                .builder()
                .show();
    }

    /**
     * Puts the row's current hour and minute on a fixed day inside the picker's range, then builds
     * and shows a new dialog.
     */
    private void showTimeDialog(int h, int m) {
        Calendar selectedDate = Calendar.getInstance();
        selectedDate.set(2020, 0, 1, h, m, 0);
        timePicker.setDate(selectedDate);

        timePickerDialog = timePicker.build();
        timePickerDialog.show();
    }

    /**
     * Expects an arguments bundle that carries the serial under "deviceSN" and the id under
     * "deviceID".
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        deviceSn = getArguments().getString("deviceSN");
        deviceId = getArguments().getString("deviceID");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_psuk_manual, container, false);
        // Keeps the unbinder so that onDestroyView can release the bound views.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Unbinds once and clears the reference, because unbinding a second time throws
     * IllegalStateException.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}
