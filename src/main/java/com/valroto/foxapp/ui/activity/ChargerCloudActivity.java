/*
 * Shows one charging pile's live detail and lets the user switch its mode, change its maximum
 * current, and start or stop charging, all through ChargerViewModel. initPage reads the pile id
 * and display name from the intent; wires pull-to-refresh, the observers, and the current slider;
 * then requests the detail. Every detail result passes through bindPileDetail, which refreshes the
 * readings, sets chargeMode, chargeState and maxCurrent, and decides which action rows show. Mode
 * and start/stop results schedule a fresh detail read 10 s later on refreshTimer, which onDestroy
 * cancels; the toolbar menu opens charging records or an about dialog.
 */
package com.valroto.foxapp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valroto.foxapp.R;
import com.valroto.foxapp.api.BaseResponse;
import com.valroto.foxapp.api.model.PileAboutModel;
import com.valroto.foxapp.api.model.PileDetailModel;
import com.valroto.foxapp.api.request.PileModelSetRequest;
import com.valroto.foxapp.api.request.PileOperateSetRequest;
import com.valroto.foxapp.ui.viewModel.ChargerViewModel;
import com.valroto.foxapp.utils.ToastUtils;
import com.valroto.foxapp.utils.Utils;
import com.valroto.foxapp.wideget.ChargeAboutDialog;
import com.valroto.foxapp.wideget.ChargerModelDialog;
import com.valroto.foxapp.wideget.EnsureDialog;

import java.util.Timer;
import java.util.TimerTask;

public class ChargerCloudActivity extends BaseActivity {

    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.tv_sn)
    AppCompatTextView tvSn;
    @BindView(R.id.iv_charge_status)
    AppCompatImageView ivChargeStatus;
    @BindView(R.id.iv_charge_car)
    AppCompatImageView ivChargeCar;
    @BindView(R.id.tv_charge_status)
    AppCompatTextView tvChargeStatus;
    @BindView(R.id.tv_voltage)
    AppCompatTextView tvVoltage;
    @BindView(R.id.tv_current)
    AppCompatTextView tvCurrent;
    @BindView(R.id.tv_power)
    AppCompatTextView tvPower;
    @BindView(R.id.tv_temperature)
    AppCompatTextView tvTemperature;
    @BindView(R.id.tv_last_time)
    AppCompatTextView tvLastTime;
    @BindView(R.id.tv_charging_time)
    AppCompatTextView tvChargingTime;
    @BindView(R.id.ll_charging_time)
    LinearLayoutCompat llChargingTime;
    @BindView(R.id.tv_text_one)
    AppCompatTextView tvTextOne;
    @BindView(R.id.view_line_one)
    View viewLineOne;
    @BindView(R.id.ll_model)
    LinearLayoutCompat llModel;
    @BindView(R.id.tv_text_two)
    AppCompatTextView tvTextTwo;
    @BindView(R.id.view_line_two)
    View viewLineTwo;
    @BindView(R.id.ll_set_charge_time)
    LinearLayoutCompat llSetChargeTime;
    @BindView(R.id.ll_start_charge)
    LinearLayoutCompat llStartCharge;
    @BindView(R.id.ll_stop_charge)
    LinearLayoutCompat llStopCharge;
    @BindView(R.id.cl_max_current)
    ConstraintLayout clMaxCurrent;
    @BindView(R.id.tv_max_current)
    AppCompatTextView tvMaxCurrent;
    @BindView(R.id.sb_max_current)
    SeekBar sbMaxCurrent;
    @BindView(R.id.iv_max_current_question)
    AppCompatImageView ivMaxCurrentQuestion;

    private ChargerViewModel viewModel;
    private Animation rotateAnimation;
    /**
     * Taken from the intent in initPage and sent with every request from this screen.
     */
    private String pileId;
    /**
     * Set only when a detail response arrives; until then the set-time screen receives null.
     */
    private String pileSN;

    /**
     * Overwritten from each detail response; mode 2 is the only value that keeps the start, stop
     * and set-time rows visible.
     */
    private int chargeMode = 1;
    /**
     * State code 1 to 6 from the last detail, mapped to texts and icons in bindPileDetail.
     */
    private int chargeState = 1;
    /**
     * Follows the slider while it moves and is reset from the server value on each detail, so it
     * is both the value sent on confirm and the value shown on success.
     */
    private int maxCurrent = 0;
    /**
     * One Timer serves all delayed refreshes; after cancel in onDestroy it accepts no further
     * tasks.
     */
    private final Timer refreshTimer = new Timer();

    /**
     * The factory builds ChargerViewModel with the Application and the base class's
     * dialogViewModel; ViewModelProvider calls it only when no instance is stored yet.
     */
    private ChargerViewModel createViewModel() {
        return new ViewModelProvider(this, new ViewModelProvider.Factory() {
            @NonNull
            @Override
            public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                return (T) new ChargerViewModel(ChargerCloudActivity.this.getApplication(), dialogViewModel);
            }
        }).get(ChargerViewModel.class);
    }

    @OnClick({R.id.ll_model, R.id.ll_set_charge_time, R.id.ll_start_charge, R.id.ll_stop_charge})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_model:
                // The dialog opens on the mode from the last detail or the user's last pick.
                ChargerModelDialog modelDialog = new ChargerModelDialog(this, chargeMode);
                modelDialog.setModelCallBack(new ChargerModelDialog.ChargerModelDialogCallBack() {
                    @Override
                    public void onEnsure(int mode) {
                        // Stored before the server answers; the delayed detail read later replaces
                        // it with the pile's reported mode.
                        chargeMode = mode;
                        showWaitingProgress();
                        // The mode int is sent as text, e.g. 2 becomes "2".
                        viewModel.setPileModel(new PileModelSetRequest("" + mode, pileId));
                    }
                });
                modelDialog.show();
                break;
            case R.id.ll_set_charge_time:
                // 设置充电时间
                Intent itTiming = new Intent(ChargerCloudActivity.this, ChargerSetTimeActivity.class);
                itTiming.putExtra("pileId", pileId);
                itTiming.putExtra("pileSN", pileSN);
                startActivity(itTiming);
                break;
            case R.id.ll_start_charge:
                showWaitingProgress();
                // Start and stop differ only in the action string; both use "immediately", and
                // their result triggers the delayed refresh.
                viewModel.setPileOperate(new PileOperateSetRequest(pileId, "start", "immediately"));
                break;
            case R.id.ll_stop_charge:
                showWaitingProgress();
                viewModel.setPileOperate(new PileOperateSetRequest(pileId, "stop", "immediately"));
                break;
        }
    }

    private void initRefreshLayout() {
        mSwipeRefreshLayout.setColorSchemeResources(R.color.color_blue, R.color.color_green, R.color.color_orange);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is turned off by the detail observer or by clearPendingState.
                viewModel.requestPileDetail(pileId);
            }
        });
    }

    private void initMaxCurrentSeekBar() {
        sbMaxCurrent.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser is not checked, so the setProgress calls in bindPileDetail and onCancel
                // also write maxCurrent.
                maxCurrent = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // A confirmation opens on every release of the thumb, even if the value did not
                // change.
                EnsureDialog dialog = new EnsureDialog(ChargerCloudActivity.this, ChargerCloudActivity.this.getString(R.string.are_you_sure_change_max_current), true);
                dialog.setmCallBack(new EnsureDialog.EnsureDialogCallBack() {
                    @Override
                    public void onCancel() {
                        // Rolls back to the last shown value. tvMaxCurrent is only written from
                        // ints in this class, so its text parses back, and setProgress also resets
                        // maxCurrent.
                        maxCurrent = Integer.valueOf(tvMaxCurrent.getText().toString());
                        sbMaxCurrent.setProgress(maxCurrent);
                    }

                    @Override
                    public void onEnsure() {
                        showWaitingProgress();
                        // Sends the value left by the last drag.
                        viewModel.setMaxChargeLimit(pileId, maxCurrent); // 调用接口
                    }
                });
                dialog.show();
            }
        });
    }

    private void observeViewModel() {
        viewModel.getPileDetailResult().observe(this, new Observer<BaseResponse<PileDetailModel>>() { // 充电桩详情
            @Override
            public void onChanged(BaseResponse<PileDetailModel> response) {
                mSwipeRefreshLayout.setRefreshing(false);
                // pileSN is refreshed from every detail, so the set-time screen gets the latest
                // serial.
                pileSN = response.getResult().getPileSN();
                tvSn.setText(pileSN);
                bindPileDetail(response.getResult());
            }
        });
        viewModel.getMaxChargeLimitResult().observe(this, new Observer<BaseResponse>() { // 修改最大输出电流
            @Override
            public void onChanged(BaseResponse response) {
                ToastUtils.show(response.getMsg());
                // 刷新保存后最大输出电流的tv
                tvMaxCurrent.setText("" + maxCurrent);
            }
        });
        viewModel.getPileOperateSetResult().observe(this, new Observer<BaseResponse>() { // 充电操作设置
            @Override
            public void onChanged(BaseResponse response) {
                ToastUtils.show(response.getMsg());
                // The waiting indicator is raised again to cover the delay before the scheduled
                // detail read.
                showWaitingProgress();
                // The detail is re-read 10 s (10 * 1000 ms) later. TimerTask runs on the Timer's
                // own thread, not the main thread. All results share one Timer, cancelled in onDestroy.
                refreshTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        viewModel.requestPileDetail(pileId);
                    }
                }, 10 * 1000);
            }
        });
        viewModel.getPileModelSetResult().observe(this, new Observer<BaseResponse>() {
            @Override
            public void onChanged(BaseResponse response) {
                ToastUtils.show(response.getMsg());
                showWaitingProgress();
                // Same 10,000 ms delayed re-read as for start and stop, so the screen picks up the
                // mode the pile reports after the change.
                refreshTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        viewModel.requestPileDetail(pileId);
                    }
                }, 10 * 1000);
            }
        });
        viewModel.getPileAboutResult().observe(this, new Observer<BaseResponse<PileAboutModel>>() { // 关于充电桩
            @Override
            public void onChanged(BaseResponse<PileAboutModel> response) {
                PileAboutModel model = response.getResult();
                ChargeAboutDialog aboutDialog = new ChargeAboutDialog(ChargerCloudActivity.this, model.getSeries(), model.getModel(), model.getVersion());
                aboutDialog.show();
            }
        });
    }

    /**
     * Builds a new popup on each tap. It is 136 dp wide (passed through Utils.dip2px) with a
     * wrapped height, and being focusable and outside-touchable lets a tap outside or back dismiss
     * it.
     */
    private void showMoreMenu(View v) {
        View popupView = LayoutInflater.from(this).inflate(R.layout.dialog_charge_more, null);
        final PopupWindow popupWindow = new PopupWindow(popupView, Utils.dip2px(this, 136), ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });
        popupView.findViewById(R.id.stv_records).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ChargerCloudActivity.this, ChargerRecordsActivity.class);
                intent.putExtra("pileId", pileId);
                // Forwards this screen's own "name" extra unchanged.
                intent.putExtra("name", getIntent().getStringExtra("name"));
                startActivity(intent);
                popupWindow.dismiss();
            }
        });
        popupView.findViewById(R.id.stv_about).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup closes before the about request; the result opens a ChargeAboutDialog.
                popupWindow.dismiss();
                showWaitingProgress();
                viewModel.requestPileAbout(pileId);
            }
        });
        // Anchored under the given view, 20 dp lower, aligned to its end edge.
        popupWindow.showAsDropDown(v, 0, Utils.dip2px(this, 20), Gravity.END);
    }

    private void bindPileDetail(PileDetailModel model) {
        // Readings arrive as strings and are parsed as doubles; zero or negative shows " -- ". For
        // example, "230.5" gives "230.5V" and "0" gives " -- ".
        tvVoltage.setText(Double.valueOf(model.getVoltage()) <= 0 ? " -- " : model.getVoltage() + "V");
        tvCurrent.setText(Double.valueOf(model.getElectricCurrent()) <= 0 ? " -- " : model.getElectricCurrent() + "A");
        tvPower.setText(Double.valueOf(model.getPower()) <= 0 ? " -- " : model.getPower() + "kW");
        // Same rule written as a negated test: only a value above zero is shown, with ℃.
        tvTemperature.setText(!(Double.valueOf(model.getTemperature()) <= 0) ? model.getTemperature() + "℃" : " -- ");
        // ts is in milliseconds, and whole minutes since it are shown. For example, 150,000 ms ago
        // gives 150000 / 60000 = 2 followed by the minutes-ago text; ts 0 shows nothing.
        tvLastTime.setText(model.getTs() == 0 ? "" : (System.currentTimeMillis() - model.getTs()) / (1000L * 60) + getString(R.string.minutes_ago));
        // Also set by setProgress through the slider listener; both paths give the same server
        // value.
        maxCurrent = model.getMaxChargeLimit();
        tvMaxCurrent.setText("" + model.getMaxChargeLimit());
        sbMaxCurrent.setProgress(model.getMaxChargeLimit());
        // 已充电时间
        if (Integer.valueOf(model.getChargedTimeMin()) > 0) { // 显示
            llChargingTime.setVisibility(View.VISIBLE);
            tvChargingTime.setText(model.getChargedTimeMin() + " Min");
        } else {
            llChargingTime.setVisibility(View.GONE);
            tvChargingTime.setText("");
        }

        // 充电模式
        chargeMode = model.getMode();
        // 充电状态
        chargeState = model.getState();
        // Cleared before the switch so that only state 3 leaves the icon rotating.
        ivChargeStatus.clearAnimation();
        // Shown by default; state 3 and any mode other than 2 hide it again.
        llSetChargeTime.setVisibility(View.VISIBLE);
        // A state outside 1 to 6 leaves the previous status text, icon, car image and start/stop
        // rows as they were.
        switch (chargeState) {
            case 1: // 待机
                tvChargeStatus.setText(getString(R.string.standby));
                ivChargeStatus.setImageDrawable(getDrawable(R.mipmap.icon_charge_standby));
                ivChargeCar.setVisibility(View.GONE);
                llStartCharge.setVisibility(View.VISIBLE);
                llStopCharge.setVisibility(View.GONE);
                break;
            case 2: // 锁定
                tvChargeStatus.setText(getString(R.string.locked));
                ivChargeStatus.setImageDrawable(getDrawable(R.mipmap.icon_charge_locked));
                ivChargeCar.setVisibility(View.GONE);
                llStartCharge.setVisibility(View.VISIBLE);
                llStopCharge.setVisibility(View.GONE);
                break;
            case 3: // 充电
                tvChargeStatus.setText(getString(R.string.charging));
                ivChargeStatus.setImageDrawable(getDrawable(R.mipmap.icon_charging_circle));
                ivChargeCar.setVisibility(View.VISIBLE);
                ivChargeStatus.startAnimation(rotateAnimation);
                llStartCharge.setVisibility(View.GONE);
                // 设置充电时间不需要
                llSetChargeTime.setVisibility(View.GONE);
                llStopCharge.setVisibility(View.VISIBLE);
                break;
            case 4: // 完成
                tvChargeStatus.setText(getString(R.string.charge_complete));
                ivChargeStatus.setImageDrawable(getDrawable(R.mipmap.icon_charge_complete));
                ivChargeCar.setVisibility(View.GONE);
                llStartCharge.setVisibility(View.VISIBLE);
                llStopCharge.setVisibility(View.GONE);
                break;
            case 5: // 故障
                // Underlined because in this state the status text is the one that opens the fault
                // list.
                tvChargeStatus.setText(Html.fromHtml("<u>" + getString(R.string.fault_c95)));
                ivChargeStatus.setImageDrawable(getDrawable(R.mipmap.icon_charge_fault));
                ivChargeCar.setVisibility(View.GONE);
                llStartCharge.setVisibility(View.VISIBLE);
                llStopCharge.setVisibility(View.GONE);
                break;
            case 6:
                tvChargeStatus.setText(R.string.releasing);
                ivChargeStatus.setImageDrawable(getDrawable(R.mipmap.icon_charge_release));
                ivChargeCar.setVisibility(View.GONE);
                llStartCharge.setVisibility(View.VISIBLE);
                llStopCharge.setVisibility(View.GONE);
                break;
        }
        if (chargeState == 5) {
            // Re-set on each detail. A fault opens ChargerFaultListActivity, while any other state
            // replaces the listener with a no-op, so an old fault listener stops working.
            tvChargeStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(ChargerCloudActivity.this, ChargerFaultListActivity.class);
                    intent.putExtra("pileId", pileId);
                    startActivity(intent);
                }
            });
        } else {
            tvChargeStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        }
        // Runs after the switch, so mode wins over state: for example, state 3 in mode 1 shows the
        // charging icon but no stop row.
        if (chargeMode != 2) {
            llStartCharge.setVisibility(View.GONE);
            llStopCharge.setVisibility(View.GONE);
            llSetChargeTime.setVisibility(View.GONE);
        }
    }

    @Override
    public void clearPendingState() {
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Order matters: the animation is loaded and the refresh layout wired before any detail can
     * bind, and the ViewModel exists before its observers and the first request.
     */
    protected void initPage() {
        setTitleText(getIntent().getStringExtra("name"));
        setErrorIcon(R.mipmap.icon_charge_more, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showMoreMenu(findViewById(R.id.tv_error_icon));
            }
        });
        pileId = getIntent().getStringExtra("pileId");
        // 其他设置
        rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_rotate);
        LinearInterpolator lin = new LinearInterpolator();
        // A linear interpolator keeps the charging icon spinning at a constant speed.
        rotateAnimation.setInterpolator(lin);
        initRefreshLayout(); // 页面刷新
        viewModel = createViewModel();
        // viewModel观察者
        observeViewModel();
        // 最大输出电流seekBar
        initMaxCurrentSeekBar();
        showWaitingProgress();
        viewModel.requestPileDetail(pileId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ivChargeStatus.clearAnimation();
        // Cancelling the timer drops any detail read still pending.
        refreshTimer.cancel();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 加载布局
        setContentView(R.layout.activity_charger_cloud);
        // Bound before initPage, which uses the bound slider, refresh layout and status views.
        ButterKnife.bind(this);
        initPage();
    }
}
