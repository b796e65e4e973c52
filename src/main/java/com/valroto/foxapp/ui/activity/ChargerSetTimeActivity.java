/*
 * Loads a charger's start schedule by pile id and lets the user edit either a one-time window or
 * three recurring windows, each with a start and end time, weekday toggles, an enable switch and a
 * name. onCreate binds the views and calls initData, which creates blank schedule objects, wires
 * the weekday adapters and the wheel picker, then registers LiveData observers before asking
 * ChargerViewModel for the stored schedule. When the schedule arrives, bindTimeData swaps in the
 * server objects and redraws every panel. Taps in onClick set editTarget and open the picker,
 * whose callback writes the chosen time into the shared schedule objects through applyPickedTime.
 * The two submit buttons send those same objects back as a once or cycle request.
 */
package com.valroto.foxapp.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valroto.foxapp.R;
import com.valroto.foxapp.api.BaseResponse;
import com.valroto.foxapp.api.model.PileOperateGetModel;
import com.valroto.foxapp.api.request.HourRequest;
import com.valroto.foxapp.api.request.OperateTimeCycleSet;
import com.valroto.foxapp.api.request.OperateTimeOnceSet;
import com.valroto.foxapp.api.request.PileCycleNameRequest;
import com.valroto.foxapp.api.request.PileOperateSetCycleRequest;
import com.valroto.foxapp.api.request.PileOperateSetOnceRequest;
import com.valroto.foxapp.ui.adapter.ChargerWeekAdapter;
import com.valroto.foxapp.ui.viewModel.ChargerViewModel;
import com.valroto.foxapp.utils.ToastUtils;
import com.valroto.foxapp.utils.Utils;
import com.valroto.foxapp.wideget.InputDialog;
import com.valroto.foxapp.wideget.ShapeRoundTextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * 设置时间，普通时间
 */
public class ChargerSetTimeActivity extends BaseActivity {

    //需要设置定时还是循环定时
    //显示时间的三个逻辑
    LinearLayoutCompat llOnceTime, llRecyleTime;
    AppCompatImageView ivOnceTime, ivRecyleTime;
    AppCompatTextView tvOnceTime, tvRecyleTime;
    /**
     * Recurring-schedule panel; onClick and bindTimeData always set its visibility opposite to
     * clOnceInfo, so only one mode is visible.
     */
    @BindView(R.id.ns_recycle_info)
    NestedScrollView nsRecycleInfo;
    /**
     * One-time schedule panel, shown only while the once tab is selected.
     */
    @BindView(R.id.cl_once_info)
    ConstraintLayout clOnceInfo;

    //如果是once的话，需要显示以下内容
    AppCompatTextView tvOnceStart, tvOnceEnd;
    @BindView(R.id.ll_once_start)
    LinearLayoutCompat llOnceStart;
    @BindView(R.id.ll_once_end)
    ConstraintLayout llOnceEnd;
    @BindView(R.id.tv_once_set)
    ShapeRoundTextView tvOnceSet;
    /**
     * Visible whenever Utils.checkTwoHour returns true for the one-time start and end; refreshed
     * after each picker edit and each load.
     */
    @BindView(R.id.iv_once_next_day)
    AppCompatImageView ivOnceNextDay;

    //循环的显示内容需要显示以下
    LinearLayoutCompat llRecycleOneTop, llRecycleTwoTop, llRecycleThreeTop;
    LinearLayoutCompat llRecycleOneBottom, llRecycleTwoBottom, llRecycleThreeBottom;
    AppCompatImageView ivRecycleOneCheck, ivRecycleTwoCheck, ivRecycleThreeCheck;
    AppCompatTextView tvTitleOne, tvTitleTwo, tvTitleThree;
    AppCompatImageView ivCycleOneNextday, ivCycleTwoNextday, ivCycleThreeNextday;
    AppCompatTextView tvRecycleOneStart, tvRecycleOneEnd;
    /**
     * Weekday toggles for the first recurring window, backed by cycleOneAdapter over cycleOneSet's
     * weeks list.
     */
    @BindView(R.id.rv_recycle_one_week)
    RecyclerView rvRecycleOneWeek;
    AppCompatTextView tvRecycleTwoStart, tvRecycleTwoEnd;
    @BindView(R.id.rv_recycle_two_week)
    RecyclerView rvRecycleTwoWeek;
    AppCompatTextView tvRecycleThreeStart, tvRecycleThreeEnd;
    @BindView(R.id.rv_recycle_three_week)
    RecyclerView rvRecycleThreeWeek;
    /**
     * Submits all recurring windows at once, including those kept in extraCycleSets.
     */
    @BindView(R.id.tv_recycle_set)
    ShapeRoundTextView tvRecycleSet;
    //时间选择器
    private TimePickerBuilder timePicker;

    /**
     * One-time window edited in place by the picker and sent as-is by tv_once_set; starts blank in
     * initData and is replaced by the server copy only when one is returned.
     */
    private OperateTimeOnceSet onceSet;

    /**
     * Created once in initData through createViewModel; every fetch and submit goes through it,
     * and results come back on the LiveData watched in observeViewModel.
     */
    private ChargerViewModel viewModel;
    /**
     * Charger id read from the launching intent; every request this screen sends carries it.
     */
    private String pileId;
    //这三个是和集合关联的，之后会传递这个参数
    private OperateTimeCycleSet cycleOneSet, cycleTwoSet, cycleThreeSet;
    /**
     * Recurring windows beyond the third returned by the server, kept so a submit returns the full
     * list; bindTimeData clears and refills it on every load.
     */
    private List<OperateTimeCycleSet> extraCycleSets = new ArrayList<>();

    /**
     * Rebuilt on each showTimePicker call so the dialog opens at the value of the field being
     * edited.
     */
    private TimePickerView timePickerDialog;

    /**
     * Set in onClick just before the picker opens and read by applyPickedTime on confirm, so only
     * the most recently opened field receives the time.
     */
    private int editTarget = 1; // 1:once start, 2:once end, 3:cycle1 start, 4:cycle1 end, 5:cycle2 start, 6:cycle2 end, 7:cycle3 start, 8:cycle3 end
    /**
     * Records which title row a rename targets; the cycle-name observer reads it once the server
     * replies.
     */
    private int titleIndex = 1; // 1:title1, 2:title2, 3:title3
    /**
     * New name held until the rename reply arrives; the label is changed only then, not when the
     * dialog is confirmed.
     */
    private String pendingTitle = "";

    //周recyclerview的adapter
    private ChargerWeekAdapter cycleOneAdapter, cycleTwoAdapter, cycleThreeAdapter;

    /**
     * Replaced on every rename tap; each instance gets its own callback that knows the edited
     * position.
     */
    private InputDialog inputDialog;

    @BindView(R.id.view_line)
    View viewLine;

    /**
     * Single click dispatcher for every tappable view, keyed by view id.
     */
    @OnClick
    public void onClick(View v) {
        Calendar selectedDate;
        switch (v.getId()) {
            case R.id.ll_once_time:
                // Switching tabs only changes icons, text colours and panel visibility; the
                // schedule kind sent depends solely on which submit button is pressed.
                ivOnceTime.setImageDrawable(getDrawable(R.mipmap.icon_once_time_check));
                tvOnceTime.setTextColor(Color.parseColor("#FFFFFF"));
                clOnceInfo.setVisibility(View.VISIBLE);
                ivRecyleTime.setImageDrawable(getDrawable(R.mipmap.icon_recycle_time_uncheck));
                tvRecyleTime.setTextColor(Color.parseColor("#4DFFFFFF"));
                nsRecycleInfo.setVisibility(View.GONE);
                break;
            case R.id.ll_recyle_time:
                ivOnceTime.setImageDrawable(getDrawable(R.mipmap.icon_once_time_uncheck));
                tvOnceTime.setTextColor(Color.parseColor("#4DFFFFFF"));
                clOnceInfo.setVisibility(View.GONE);
                ivRecyleTime.setImageDrawable(getDrawable(R.mipmap.icon_recycle_time_check));
                tvRecyleTime.setTextColor(Color.parseColor("#FFFFFF"));
                nsRecycleInfo.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_once_start:
                editTarget = 1;
                selectedDate = Calendar.getInstance();
                // A stored start of 00:00 is treated as unset, so the picker opens at the current
                // time; e.g. bg 00:00:00 at 14:37 opens the wheel on 14:37, while bg 08:30 opens
                // on 08:30.
                if (onceSet.getBg().getHour() == 0 && onceSet.getBg().getMinute() == 0)
                    showTimePicker(selectedDate.get(Calendar.HOUR_OF_DAY), selectedDate.get(Calendar.MINUTE), 0);
                else
                    showTimePicker(onceSet.getBg().getHour(), onceSet.getBg().getMinute(), onceSet.getBg().getSecond());
                break;
            case R.id.tv_once_end:
                editTarget = 2;
                selectedDate = Calendar.getInstance();
                if (onceSet.getEd().getHour() == 0 && onceSet.getEd().getMinute() == 0)
                    showTimePicker(selectedDate.get(Calendar.HOUR_OF_DAY), selectedDate.get(Calendar.MINUTE), 0);
                else
                    showTimePicker(onceSet.getEd().getHour(), onceSet.getEd().getMinute(), onceSet.getEd().getSecond());
                break;
            case R.id.tv_once_set:
                //最终设置时间
                TimeZone tz = TimeZone.getDefault();
                // The device's default time zone id is sent with the schedule, so stored hours are
                // read in the phone's local zone.
                String zoneId = tz.getID();
                // The false flag marks the one-time variant; the cycle request built for
                // tv_recycle_set passes true.
                PileOperateSetOnceRequest.OperateTimeSet timeSet = new PileOperateSetOnceRequest.OperateTimeSet(
                        false,
                        zoneId,
                        onceSet);
                // The pile id and the "start"/"schedule" strings are shared with the cycle
                // request; only the time set differs.
                PileOperateSetOnceRequest setTimeRequest = new PileOperateSetOnceRequest(pileId, "start", "schedule", timeSet);
                // Progress is shown before the request; the result is reported by the observers
                // set in observeViewModel.
                showWaitingProgress();
                viewModel.setOperateOnce(setTimeRequest);
                break;
            case R.id.iv_recycle_one_check:
                // Flips the window's enable flag in memory; nothing is sent until tv_recycle_set
                // is pressed.
                if (cycleOneSet.isEnable()) cycleOneSet.setEnable(false);
                else cycleOneSet.setEnable(true);
                // Redraws the check icon and both card backgrounds to match the new flag.
                updateRecycleCheck(cycleOneSet.isEnable(), ivRecycleOneCheck, llRecycleOneTop, llRecycleOneBottom);
                break;
            case R.id.iv_recycle_two_check:
                if (cycleTwoSet.isEnable()) cycleTwoSet.setEnable(false);
                else cycleTwoSet.setEnable(true);
                updateRecycleCheck(cycleTwoSet.isEnable(), ivRecycleTwoCheck, llRecycleTwoTop, llRecycleTwoBottom);
                break;
            case R.id.iv_recycle_three_check:
                if (cycleThreeSet.isEnable()) cycleThreeSet.setEnable(false);
                else cycleThreeSet.setEnable(true);
                updateRecycleCheck(cycleThreeSet.isEnable(), ivRecycleThreeCheck, llRecycleThreeTop, llRecycleThreeBottom);
                break;
            case R.id.iv_title_one_change:
                titleIndex = 1;
                // The current label text is passed to the dialog as its starting input.
                inputDialog = new InputDialog(this, getString(R.string.title_c235), tvTitleOne.getText().toString(), getString(R.string.title_c235));
                inputDialog.setmCallBack(new InputDialog.InputDialogCallBack() {
                    @Override
                    public void onEnsure(String input) {
                        // Saved for the cycle-name observer, which applies it to the row picked by
                        // titleIndex.
                        pendingTitle = input;
                        // Sends all three names in display order with the edited one replaced,
                        // e.g. renaming row 1 to "Night" sends ["Night", title two, title three].
                        ArrayList<String> names = new ArrayList<>();
                        names.add(input);
                        names.add(tvTitleTwo.getText().toString());
                        names.add(tvTitleThree.getText().toString());
                        PileCycleNameRequest request = new PileCycleNameRequest(pileId, names);
                        showWaitingProgress();
                        viewModel.setCycleName(request);
                    }
                });
                inputDialog.show();
                break;
            case R.id.iv_title_two_change:
                titleIndex = 2;
                inputDialog = new InputDialog(this, getString(R.string.title_c235), tvTitleTwo.getText().toString(), getString(R.string.title_c235));
                inputDialog.setmCallBack(new InputDialog.InputDialogCallBack() {
                    @Override
                    public void onEnsure(String input) {
                        pendingTitle = input;
                        ArrayList<String> names = new ArrayList<>();
                        names.add(tvTitleOne.getText().toString());
                        names.add(input);
                        names.add(tvTitleThree.getText().toString());
                        PileCycleNameRequest request = new PileCycleNameRequest(pileId, names);
                        showWaitingProgress();
                        viewModel.setCycleName(request);
                    }
                });
                inputDialog.show();
                break;
            case R.id.iv_title_three_change:
                titleIndex = 3;
                inputDialog = new InputDialog(this, getString(R.string.title_c235), tvTitleThree.getText().toString(), getString(R.string.title_c235));
                inputDialog.setmCallBack(new InputDialog.InputDialogCallBack() {
                    @Override
                    public void onEnsure(String input) {
                        pendingTitle = input;
                        ArrayList<String> names = new ArrayList<>();
                        names.add(tvTitleOne.getText().toString());
                        names.add(tvTitleTwo.getText().toString());
                        names.add(input);
                        PileCycleNameRequest request = new PileCycleNameRequest(pileId, names);
                        showWaitingProgress();
                        viewModel.setCycleName(request);
                    }
                });
                inputDialog.show();
                break;
            case R.id.tv_recycle_one_start:
                editTarget = 3;
                // Recurring fields open at the stored value with no current-time fallback, unlike
                // the once fields, so an unset window opens at 00:00.
                showTimePicker(cycleOneSet.getBg().getHour(), cycleOneSet.getBg().getMinute(), cycleOneSet.getBg().getSecond());
                break;
            case R.id.tv_recycle_one_end:
                editTarget = 4;
                showTimePicker(cycleOneSet.getEd().getHour(), cycleOneSet.getEd().getMinute(), cycleOneSet.getEd().getSecond());
                break;
            case R.id.tv_recycle_two_start:
                editTarget = 5;
                showTimePicker(cycleTwoSet.getBg().getHour(), cycleTwoSet.getBg().getMinute(), cycleTwoSet.getBg().getSecond());
                break;
            case R.id.tv_recycle_two_end:
                editTarget = 6;
                showTimePicker(cycleTwoSet.getEd().getHour(), cycleTwoSet.getEd().getMinute(), cycleTwoSet.getEd().getSecond());
                break;
            case R.id.tv_recycle_three_start:
                editTarget = 7;
                showTimePicker(cycleThreeSet.getBg().getHour(), cycleThreeSet.getBg().getMinute(), cycleThreeSet.getBg().getSecond());
                break;
            case R.id.tv_recycle_three_end:
                editTarget = 8;
                showTimePicker(cycleThreeSet.getEd().getHour(), cycleThreeSet.getEd().getMinute(), cycleThreeSet.getEd().getSecond());
                break;
            case R.id.tv_recycle_set:
                // Order matters: positions 0 to 2 are the three shown windows, matching the
                // indices bindTimeData reads them from.
                List<OperateTimeCycleSet> finalSets = new ArrayList<>();
                //如果是循环的
                finalSets.add(cycleOneSet);
                finalSets.add(cycleTwoSet);
                finalSets.add(cycleThreeSet);
                // Extras follow in their original server order; bindTimeData has already switched
                // them off.
                if (extraCycleSets.size() > 0)
                    for (OperateTimeCycleSet set : extraCycleSets) finalSets.add(set);
                // As with the once request, the device's default zone id travels with the
                // schedule.
                TimeZone tz1 = TimeZone.getDefault();
                String cycleZoneId = tz1.getID();
                PileOperateSetCycleRequest.OperateTimeSet timeSet1 = new PileOperateSetCycleRequest.OperateTimeSet(
                        true,
                        cycleZoneId,
                        finalSets);
                // The true flag in timeSet1 marks the recurring variant of the schedule payload.
                PileOperateSetCycleRequest setTimeRequest1 = new PileOperateSetCycleRequest(pileId, "start", "schedule", timeSet1);
                showWaitingProgress();
                viewModel.setOperateCycle(setTimeRequest1);
                break;
            default:
                break;
        }
    }

    /**
     * Applies the checked or unchecked icon and matching top and bottom card backgrounds; called
     * after each toggle and for all three windows on each load.
     */
    private void updateRecycleCheck(boolean isEnable, AppCompatImageView imageView,
                                    LinearLayoutCompat topRoot, LinearLayoutCompat bottomRoot) {
        if (isEnable) {
            imageView.setImageDrawable(getDrawable(R.mipmap.icon_recycle_check));
            topRoot.setBackground(getDrawable(R.drawable.shape_recycle_top_check));
            bottomRoot.setBackground(getDrawable(R.drawable.shape_recycle_bottom_check));
        } else {
            imageView.setImageDrawable(getDrawable(R.mipmap.icon_recycle_uncheck));
            topRoot.setBackground(getDrawable(R.drawable.shape_recycle_top_uncheck));
            bottomRoot.setBackground(getDrawable(R.drawable.shape_recycle_bottom_uncheck));
        }
    }

    /**
     * Routes a confirmed picker time to the field chosen by editTarget, stores it as a new
     * HourRequest, updates its label and re-checks the next-day marker for that window; an
     * editTarget outside 1 to 8 does nothing.
     */
    private void applyPickedTime(int hour, int minute, int second) {
        switch (editTarget) {
            case 1:
                onceSet.setBg(new HourRequest(hour, minute, second));
                // The marker is re-evaluated with the other end of the window unchanged, so
                // editing either end can show or hide it.
                if (Utils.checkTwoHour(onceSet.getBg(), onceSet.getEd())) ivOnceNextDay.setVisibility(View.VISIBLE);
                else ivOnceNextDay.setVisibility(View.GONE);
                tvOnceStart.setText(onceSet.getBg().toString());
                break;
            case 2:
                onceSet.setEd(new HourRequest(hour, minute, second));
                if (Utils.checkTwoHour(onceSet.getBg(), onceSet.getEd())) ivOnceNextDay.setVisibility(View.VISIBLE);
                else ivOnceNextDay.setVisibility(View.GONE);
                tvOnceEnd.setText(onceSet.getEd().toString());
                break;
            case 3:
                cycleOneSet.setBg(new HourRequest(hour, minute, second));
                if (Utils.checkTwoHour(cycleOneSet.getBg(), cycleOneSet.getEd())) ivCycleOneNextday.setVisibility(View.VISIBLE);
                else ivCycleOneNextday.setVisibility(View.GONE);
                tvRecycleOneStart.setText(cycleOneSet.getBg().toString());
                break;
            case 4:
                cycleOneSet.setEd(new HourRequest(hour, minute, second));
                if (Utils.checkTwoHour(cycleOneSet.getBg(), cycleOneSet.getEd())) ivCycleOneNextday.setVisibility(View.VISIBLE);
                else ivCycleOneNextday.setVisibility(View.GONE);
                tvRecycleOneEnd.setText(cycleOneSet.getEd().toString());
                break;
            case 5:
                cycleTwoSet.setBg(new HourRequest(hour, minute, second));
                if (Utils.checkTwoHour(cycleTwoSet.getBg(), cycleTwoSet.getEd())) ivCycleTwoNextday.setVisibility(View.VISIBLE);
                else ivCycleTwoNextday.setVisibility(View.GONE);
                tvRecycleTwoStart.setText(cycleTwoSet.getBg().toString());
                break;
            case 6:
                cycleTwoSet.setEd(new HourRequest(hour, minute, second));
                if (Utils.checkTwoHour(cycleTwoSet.getBg(), cycleTwoSet.getEd())) ivCycleTwoNextday.setVisibility(View.VISIBLE);
                else ivCycleTwoNextday.setVisibility(View.GONE);
                tvRecycleTwoEnd.setText(cycleTwoSet.getEd().toString());
                break;
            case 7:
                cycleThreeSet.setBg(new HourRequest(hour, minute, second));
                if (Utils.checkTwoHour(cycleThreeSet.getBg(), cycleThreeSet.getEd())) ivCycleThreeNextday.setVisibility(View.VISIBLE);
                else ivCycleThreeNextday.setVisibility(View.GONE);
                tvRecycleThreeStart.setText(cycleThreeSet.getBg().toString());
                break;
            case 8:
                cycleThreeSet.setEd(new HourRequest(hour, minute, second));
                if (Utils.checkTwoHour(cycleThreeSet.getBg(), cycleThreeSet.getEd())) ivCycleThreeNextday.setVisibility(View.VISIBLE);
                else ivCycleThreeNextday.setVisibility(View.GONE);
                tvRecycleThreeEnd.setText(cycleThreeSet.getEd().toString());
                break;
        }
    }

    /**
     * The factory is used only when no ChargerViewModel exists yet for this activity. After that,
     * ViewModelProvider returns the stored instance, which keeps the same dialogViewModel.
     */
    private ChargerViewModel createViewModel() {
        // Supplies the Application and the dialogViewModel to the ChargerViewModel constructor,
        // which the default provider could not do.
        ViewModelProvider.Factory factory = new ViewModelProvider.Factory() {
            @NonNull
            @Override
            @SuppressWarnings("unchecked")
            public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                return (T) new ChargerViewModel(getApplication(), dialogViewModel);
            }
        };
        // Scoped to this activity, so the same instance and its LiveData live on across
        // configuration changes.
        return new ViewModelProvider(this, factory).get(ChargerViewModel.class);
    }

    /**
     * Connects each weekday list to its window's weeks list; it must run after initData has
     * created the three cycle sets, because their weeks lists are read here.
     */
    private void initWeekAdapters() {
        // 循环1的周选择器
        LinearLayoutManager layoutManager = new LinearLayoutManager(ChargerSetTimeActivity.this) {
            // Vertical scrolling is disabled, so the weekday list does not scroll on its own
            // inside the recurring panel.
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        rvRecycleOneWeek.setLayoutManager(layoutManager);
        // The adapter starts on the blank set's weeks list; bindTimeData later swaps in the server
        // list through updateWeeks.
        cycleOneAdapter = new ChargerWeekAdapter(ChargerSetTimeActivity.this, cycleOneSet.getWeeks());
        cycleOneAdapter.setOnWeekClickListener(new ChargerWeekAdapter.OnWeekClickListener() {
            @Override
            public void onWeekClick(int index) {
                // cycleOneSet is read at tap time, so after a load the toggle edits the server
                // object's list, the same list passed to the adapter by updateWeeks.
                if (cycleOneSet.getWeeks().get(index)) cycleOneSet.getWeeks().set(index, false);
                else cycleOneSet.getWeeks().set(index, true);
                // Only the tapped row is redrawn, e.g. tapping index 2 flips that entry and
                // refreshes just row 2.
                cycleOneAdapter.notifyItemChanged(index);
            }
        });
        rvRecycleOneWeek.setAdapter(cycleOneAdapter);

        // 循环2的周选择器
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(ChargerSetTimeActivity.this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        rvRecycleTwoWeek.setLayoutManager(layoutManager1);
        // Same wiring for the second window, reading cycleTwoSet at tap time.
        cycleTwoAdapter = new ChargerWeekAdapter(ChargerSetTimeActivity.this, cycleTwoSet.getWeeks());
        cycleTwoAdapter.setOnWeekClickListener(new ChargerWeekAdapter.OnWeekClickListener() {
            @Override
            public void onWeekClick(int index) {
                if (cycleTwoSet.getWeeks().get(index)) cycleTwoSet.getWeeks().set(index, false);
                else cycleTwoSet.getWeeks().set(index, true);
                cycleTwoAdapter.notifyItemChanged(index);
            }
        });
        rvRecycleTwoWeek.setAdapter(cycleTwoAdapter);

        // 循环3的周选择器
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(ChargerSetTimeActivity.this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        rvRecycleThreeWeek.setLayoutManager(layoutManager2);
        // Same wiring for the third window, reading cycleThreeSet at tap time.
        cycleThreeAdapter = new ChargerWeekAdapter(ChargerSetTimeActivity.this, cycleThreeSet.getWeeks());
        cycleThreeAdapter.setOnWeekClickListener(new ChargerWeekAdapter.OnWeekClickListener() {
            @Override
            public void onWeekClick(int index) {
                if (cycleThreeSet.getWeeks().get(index)) cycleThreeSet.getWeeks().set(index, false);
                else cycleThreeSet.getWeeks().set(index, true);
                cycleThreeAdapter.notifyItemChanged(index);
            }
        });
        rvRecycleThreeWeek.setAdapter(cycleThreeAdapter);
    }

    /**
     * Configures the shared picker builder once; showTimePicker later sets the starting value and
     * builds a dialog from it each time.
     */
    private void initTimePicker() {
        Calendar startDate = Calendar.getInstance();
        // The range starts at midnight of the fixed day that showTimePicker places every value on,
        // so any time of that day stays inside it.
        startDate.set(2020, 0, 1, 0, 0, 0);
        Calendar endDate = Calendar.getInstance();
        endDate.set(2022, 0, 1, 0, 0, 0);

        timePicker = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View view) {
                // The chosen Date is formatted and split back into numbers, e.g. "21:05:00" gives
                // hour 21, minute 5, second 0, which applyPickedTime receives.
                SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
                String s = formatter.format(date);
                int hour = Integer.valueOf(s.split(":")[0]);
                int min = Integer.valueOf(s.split(":")[1]);
                int seconds = Integer.valueOf(s.split(":")[2]);
                applyPickedTime(hour, min, seconds);
            }
        });
        // In this picker library the flags follow year, month, day, hour, minute, second, so only
        // the hour and minute wheels are shown.
        timePicker.setType(new boolean[]{false, false, false, true, true, false});
        timePicker.setSubmitText(getString(R.string.pickerview_submit));
        timePicker.setCancelText(getString(R.string.pickerview_cancel));
        // Empty labels remove the unit text next to each wheel.
        timePicker.setLabel("", "", "", "", "", "");
        timePicker.setRangDate(startDate, endDate);
    }

    /**
     * Registers all result observers against this activity's lifecycle; initData calls it before
     * the first fetch so the loaded schedule reaches bindTimeData.
     */
    private void observeViewModel() {
        // 时间数据
        viewModel.getPileOperateLiveData().observe(this, new Observer<BaseResponse<PileOperateGetModel>>() {
            @Override
            public void onChanged(BaseResponse<PileOperateGetModel> pileOperateGetModelBaseResponse) {
                // The result's getTimes() holds the mode flag, the once window and the cycle list
                // used by bindTimeData.
                PileOperateGetModel m = pileOperateGetModelBaseResponse.getResult();
                bindTimeData(m.getTimes());
            }
        });
        // 设置结果
        viewModel.getOperateSetResult().observe(this, new Observer<BaseResponse>() {
            @Override
            public void onChanged(BaseResponse baseResponse) {
                // Both set-result streams only toast the server message; the fields on screen are
                // left unchanged.
                ToastUtils.show(baseResponse.getMsg());
            }
        });
        // 设置结果
        viewModel.getOperateResult().observe(this, new Observer<BaseResponse>() {
            @Override
            public void onChanged(BaseResponse baseResponse) {
                ToastUtils.show(baseResponse.getMsg());
            }
        });
        // 设置名字结果
        viewModel.getCycleNameLiveData().observe(this, new Observer<BaseResponse>() {
            @Override
            public void onChanged(BaseResponse baseResponse) {
                // Whatever the reply, the message is toasted and the pending name is applied to
                // the row saved in titleIndex.
                ToastUtils.show(baseResponse.getMsg());
                if (titleIndex == 1) tvTitleOne.setText(pendingTitle);
                if (titleIndex == 2) tvTitleTwo.setText(pendingTitle);
                if (titleIndex == 3) tvTitleThree.setText(pendingTitle);
            }
        });
    }

    /**
     * Redraws the whole screen from a loaded schedule: it picks the tab from isByCycle, replaces
     * the in-memory sets with server objects where present, and refreshes adapters, enable states,
     * times, next-day markers and titles.
     */
    private void bindTimeData(PileOperateGetModel.PileOperateTimeModel m) {
        if (m.isByCycle()) {
            //如果是循环类型，选中循环
            ivOnceTime.setImageDrawable(getDrawable(R.mipmap.icon_once_time_uncheck));
            tvOnceTime.setTextColor(Color.parseColor("#4DFFFFFF"));
            clOnceInfo.setVisibility(View.GONE);
            ivRecyleTime.setImageDrawable(getDrawable(R.mipmap.icon_recycle_time_check));
            tvRecyleTime.setTextColor(Color.parseColor("#FFFFFF"));
            nsRecycleInfo.setVisibility(View.VISIBLE);
        } else {
            //反过来就是once类型
            ivOnceTime.setImageDrawable(getDrawable(R.mipmap.icon_once_time_check));
            tvOnceTime.setTextColor(Color.parseColor("#FFFFFF"));
            clOnceInfo.setVisibility(View.VISIBLE);
            ivRecyleTime.setImageDrawable(getDrawable(R.mipmap.icon_recycle_time_uncheck));
            tvRecyleTime.setTextColor(Color.parseColor("#4DFFFFFF"));
            nsRecycleInfo.setVisibility(View.GONE);
        }

        // A null once window keeps the current object, blank on the first load, so later reads of
        // its start and end still have an object.
        if (m.getOnce() != null) onceSet = m.getOnce();
        tvOnceStart.setText(onceSet.getBg().toString());
        tvOnceEnd.setText(onceSet.getEd().toString());
        if (Utils.checkTwoHour(onceSet.getBg(), onceSet.getEd())) ivOnceNextDay.setVisibility(View.VISIBLE);
        else ivOnceNextDay.setVisibility(View.GONE);

        // Each shown window is replaced only if the server list reaches that index; with two
        // items, the third keeps its previous object.
        if (m.getCycle() != null && m.getCycle().size() > 0) cycleOneSet = m.getCycle().get(0);
        if (m.getCycle() != null && m.getCycle().size() > 1) cycleTwoSet = m.getCycle().get(1);
        if (m.getCycle() != null && m.getCycle().size() > 2) cycleThreeSet = m.getCycle().get(2);

        //如果实际的集合数量大于3个，就记录保存数据，但是前端不显示出来
        extraCycleSets.clear();
        // Only lists longer than three fill extras, e.g. five windows put indices 3 and 4 in
        // extraCycleSets, each with enable set to false.
        if (m.getCycle() != null && m.getCycle().size() > 3) {
            for (int i = 0; i < m.getCycle().size(); i++) {
                OperateTimeCycleSet set = m.getCycle().get(i);
                // Indices 0 to 2 are skipped because they are already held by the three shown
                // sets.
                if (i > 2) {
                    set.setEnable(false);
                    extraCycleSets.add(set);
                }
            }
        }

        // 更新 adapter 数据，让界面显示服务器端的星期通断状态
        cycleOneAdapter.updateWeeks(cycleOneSet.getWeeks());
        // Adapters must receive the new lists because the cycle set objects were replaced above.
        cycleTwoAdapter.updateWeeks(cycleTwoSet.getWeeks());
        cycleThreeAdapter.updateWeeks(cycleThreeSet.getWeeks());
        //使能状态
        updateRecycleCheck(cycleOneSet.isEnable(), ivRecycleOneCheck, llRecycleOneTop, llRecycleOneBottom);
        updateRecycleCheck(cycleTwoSet.isEnable(), ivRecycleTwoCheck, llRecycleTwoTop, llRecycleTwoBottom);
        updateRecycleCheck(cycleThreeSet.isEnable(), ivRecycleThreeCheck, llRecycleThreeTop, llRecycleThreeBottom);

        // Labels use HourRequest.toString, the same text applyPickedTime writes after an edit.
        tvRecycleOneStart.setText(cycleOneSet.getBg().toString());
        tvRecycleOneEnd.setText(cycleOneSet.getEd().toString());
        if (Utils.checkTwoHour(cycleOneSet.getBg(), cycleOneSet.getEd())) ivCycleOneNextday.setVisibility(View.VISIBLE);
        else ivCycleOneNextday.setVisibility(View.GONE);
        tvTitleOne.setText(cycleOneSet.getName());

        tvRecycleTwoStart.setText(cycleTwoSet.getBg().toString());
        tvRecycleTwoEnd.setText(cycleTwoSet.getEd().toString());
        if (Utils.checkTwoHour(cycleTwoSet.getBg(), cycleTwoSet.getEd())) ivCycleTwoNextday.setVisibility(View.VISIBLE);
        else ivCycleTwoNextday.setVisibility(View.GONE);
        tvTitleTwo.setText(cycleTwoSet.getName());

        tvRecycleThreeStart.setText(cycleThreeSet.getBg().toString());
        tvRecycleThreeEnd.setText(cycleThreeSet.getEd().toString());
        if (Utils.checkTwoHour(cycleThreeSet.getBg(), cycleThreeSet.getEd()))
            ivCycleThreeNextday.setVisibility(View.VISIBLE);
        else ivCycleThreeNextday.setVisibility(View.GONE);
        tvTitleThree.setText(cycleThreeSet.getName());
    }

    /**
     * Opens a new picker dialog starting at the given time; the builder from initTimePicker is
     * reused, with only its starting date changed.
     */
    private void showTimePicker(int hour, int min, int seconds) {
        Calendar cal = Calendar.getInstance();
        // Only the hour, minute and second matter; a fixed day keeps the value inside the range
        // set in initTimePicker.
        cal.set(2020, 0, 1, hour, min, seconds);
        timePicker.setDate(cal);
        timePickerDialog = timePicker.build();
        timePickerDialog.show();
    }

    /**
     * Order matters: the blank sets come first for the adapters, the view model before its
     * observers, and the fetch last.
     */
    protected void initData() {
        Intent intent = getIntent();
        // The pile id comes from the intent extra "pileId"; a launch without it leaves pileId null
        // for every request.
        pileId = intent.getStringExtra("pileId");
        intent.getStringExtra("pileSN");
        setTitleText(getString(R.string.chage_time_set));

        // Blank objects keep clicks and adapters working before the server reply arrives.
        onceSet = new OperateTimeOnceSet();
        cycleOneSet = new OperateTimeCycleSet();
        cycleTwoSet = new OperateTimeCycleSet();
        cycleThreeSet = new OperateTimeCycleSet();

        initWeekAdapters();
        initTimePicker();
        viewModel = createViewModel();
        observeViewModel();

        // Progress is shown while the stored schedule loads; the reply arrives through
        // getPileOperateLiveData.
        showWaitingProgress();
        viewModel.getPileOperate(pileId);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charger_set_time);
        // Views must be bound before initData, which sets up the bound RecyclerViews.
        ButterKnife.bind(this);
        initData();
    }

    /**
     * The lifecycle overrides below only call through to the superclass.
     */
    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Left empty; all view setup happens in initData, called from onCreate.
     */
    @Override
    public void initView() {
    }
}
