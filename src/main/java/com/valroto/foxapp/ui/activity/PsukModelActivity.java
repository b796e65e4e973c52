/*
 * Screen that shows a device's scheduler templates and lets the user switch the active one on or
 * off. initData reads the device serial and the work-mode list from the launching Intent, fills
 * the horizontal mode list, registers LiveData observers and then requests the scheduler list. The
 * list observer picks the first template and requests its detail, and the detail observer fills
 * the TemplateView and the switch icon. Taps on the switch send a disable or enable request, and
 * the observers for those requests flip the shared enabled flag and the icon. switchChanged, set
 * when the flag goes to enabled, decides whether closing reports result code 101 to the caller.
 */
package com.valroto.foxapp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.ListPopupWindow;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valroto.foxapp.R;
import com.valroto.foxapp.api.BaseResponse;
import com.valroto.foxapp.api.model.ModsBeanModel;
import com.valroto.foxapp.api.model.SchedulerDetailModel;
import com.valroto.foxapp.api.model.SchedulerListModel;
import com.valroto.foxapp.api.request.SchedulerEnableRequest;
import com.valroto.foxapp.ui.adapter.WorkModelListAdapter;
import com.valroto.foxapp.ui.adapter.SpinnerPopupAdapter;
import com.valroto.foxapp.ui.viewModel.DevicetViewModel;
import com.valroto.foxapp.wideget.TemplateView;
import com.valroto.foxapp.wideget.TipDialog;

import java.util.ArrayList;
import java.util.List;

public class PsukModelActivity extends BaseActivity {

    @BindView(R.id.rv_model_list)
    RecyclerView rvModelList;
    @BindView(R.id.view_template)
    TemplateView viewTemplate;
    @BindView(R.id.iv_switch)
    AppCompatImageView ivSwitch;
    @BindView(R.id.tv_model)
    AppCompatTextView tvModel;

    /**
     * Created in observeViewModel, which initData calls before anything else uses it, so clicks
     * and the popup rely on initData having run.
     */
    private DevicetViewModel viewModel;
    private String deviceSN;
    /**
     * Handed unchanged to the list adapter and to TemplateView.setData; it is null if the Intent
     * has no worklist extra.
     */
    private List<ModsBeanModel> workModels;
    /**
     * Holds the server list minus its last entry; popup item positions index straight into it, so
     * its order must match the names shown.
     */
    private List<SchedulerListModel.SchedulerListBean> schedulerList;
    /**
     * Mirrors the switch icon and decides whether a tap disables or enables; each enable or
     * disable response inverts it.
     */
    private boolean enabled = true;
    /**
     * Template of the detail currently shown; the enable request sends it, so enabling uses
     * whichever template was shown first or last chosen in the popup.
     */
    private String templateId = "";
    /**
     * Never reset once true; while true, close and back set result 101 with back=false.
     */
    private boolean switchChanged = false;

    /**
     * A custom factory is needed because DevicetViewModel takes the application and the inherited
     * dialogViewModel; ViewModelProvider only calls create when this activity has no instance yet.
     */
    private DevicetViewModel createViewModel() {
        return new ViewModelProvider(this, new ViewModelProvider.Factory() {
            @NonNull
            @Override
            public <T extends ViewModel> T create(@NonNull  Class<T> modelClass) {
                return (T) new DevicetViewModel(getApplication(), dialogViewModel);
            }
        }).get(DevicetViewModel.class);
    }

    /**
     * Must run after workModels is read from the Intent, since the adapter receives that list here
     * and is not refreshed later.
     */
    private void setupModelList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rvModelList.setLayoutManager(layoutManager);
        BaseQuickAdapter<ModsBeanModel, BaseViewHolder> adapter = new WorkModelListAdapter(R.layout.item_work_model_list);
        adapter.setNewInstance(workModels);
        rvModelList.setAdapter(adapter);
    }

    /**
     * All observers are tied to this activity's lifecycle and run on the main thread, so they can
     * update views directly.
     */
    private void observeViewModel() {
        viewModel = createViewModel();

        viewModel.getSchedulerList().observe(this, new Observer<BaseResponse<SchedulerListModel>>() {
            @Override
            public void onChanged(BaseResponse<SchedulerListModel> response) {
                SchedulerListModel schedulerListModel = response.getResult();
                schedulerList = schedulerListModel.getData();
                // With one entry or none, nothing is shown and no detail is requested. Example:
                // templates A, B, C become A, B; A's name is shown and A's detail is loaded.
                if (schedulerList.size() > 1) {
                    // the last entry is dropped and the first one is shown
                    schedulerList.remove(schedulerList.size() - 1);
                    tvModel.setText(schedulerList.get(0).getTemplateName());
                    // The switch state taken here from the list entry is overwritten again when
                    // the detail response arrives.
                    enabled = schedulerList.get(0).isEnable();
                    if (enabled) {
                        ivSwitch.setImageDrawable(getDrawable(R.mipmap.icon_local_switch_on));
                    } else {
                        ivSwitch.setImageDrawable(getDrawable(R.mipmap.icon_local_switch_off));
                    }
                    templateId = schedulerList.get(0).getTemplateID();
                    showWaitingProgress();
                    viewModel.loadSchedulerDetail(templateId, deviceSN);
                }
            }
        });

        // Fires for the first template and for every later popup choice; it redraws the chart and
        // resets enabled and the icon from the detail's own flag.
        viewModel.getSchedulerDetail().observe(this, new Observer<BaseResponse<SchedulerDetailModel>>() {
            @Override
            public void onChanged(BaseResponse<SchedulerDetailModel> response) {
                SchedulerDetailModel schedulerDetailModel = response.getResult();
                viewTemplate.setData(schedulerDetailModel.getPollcy(), schedulerDetailModel.getPrice(), workModels);
                enabled = schedulerDetailModel.isEnable();
                if (enabled) {
                    ivSwitch.setImageDrawable(getDrawable(R.mipmap.icon_local_switch_on));
                } else {
                    ivSwitch.setImageDrawable(getDrawable(R.mipmap.icon_local_switch_off));
                }
            }
        });

        // The response content is not read; the flag is inverted from its current value whatever
        // the response holds.
        viewModel.getSchedulerEnable().observe(this, new Observer<BaseResponse>() {
            @Override
            public void onChanged(BaseResponse response) {
                if (enabled) {
                    enabled = false;
                } else {
                    enabled = true;
                    // switchChanged is set only on a change to enabled, so a disable by itself
                    // does not make close report result 101.
                    if (!switchChanged) {
                        switchChanged = true;
                    }
                }
                if (enabled) {
                    ivSwitch.setImageDrawable(getDrawable(R.mipmap.icon_local_switch_on));
                } else {
                    ivSwitch.setImageDrawable(getDrawable(R.mipmap.icon_local_switch_off));
                }
            }
        });

        // Same inversion as the enable observer; after a disable sent while enabled, the flag goes
        // from true to false and switchChanged is left as it was.
        viewModel.getSchedulerDisable().observe(this, new Observer<BaseResponse>() {
            @Override
            public void onChanged(BaseResponse response) {
                if (enabled) {
                    enabled = false;
                } else {
                    enabled = true;
                    if (!switchChanged) {
                        switchChanged = true;
                    }
                }
                if (enabled) {
                    ivSwitch.setImageDrawable(getDrawable(R.mipmap.icon_local_switch_on));
                } else {
                    ivSwitch.setImageDrawable(getDrawable(R.mipmap.icon_local_switch_off));
                }
            }
        });
    }

    /**
     * Names are added in schedulerList order, so a clicked position maps back to the same entry's
     * template id; with a null list the popup opens empty.
     */
    private void showTemplatePopup() {
        List<String> templateNames = new ArrayList<>();
        if (schedulerList != null) {
            for (SchedulerListModel.SchedulerListBean model : schedulerList) {
                templateNames.add(model.getTemplateName());
            }
        }
        SpinnerPopupAdapter itemAdapter = new SpinnerPopupAdapter(this, templateNames);
        final ListPopupWindow listPopupWindow = new ListPopupWindow(this);
        listPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        listPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        listPopupWindow.setModal(true);
        listPopupWindow.setAdapter(itemAdapter);//设置适配器
        listPopupWindow.setAnchorView(tvModel);//以哪个控件为基准
        // Choosing an entry only reloads the detail; the scheduler itself changes only when the
        // switch is tapped while off, which sends this templateId.
        listPopupWindow.setOnItemClickListener((parent, view, position, id) -> {
            listPopupWindow.dismiss();
            tvModel.setText(templateNames.get(position));
            showWaitingProgress();
            templateId = schedulerList.get(position).getTemplateID();
            viewModel.loadSchedulerDetail(templateId, deviceSN);
        });
        listPopupWindow.show();
    }

    @Override
    public void clearPendingState() {
        super.clearPendingState();
    }

    /**
     * setupModelList needs workModels already read, and observeViewModel creates viewModel, which
     * loadSchedulerList needs.
     */
    protected void initData() {
        hideTopBar();
        deviceSN = getIntent().getStringExtra("deviceSN");
        workModels = getIntent().getParcelableArrayListExtra("worklist");
        setupModelList();
        observeViewModel();
        showWaitingProgress();
        viewModel.loadSchedulerList(deviceSN);
    }

    /**
     * Single dispatch for the four views bound with click listeners.
     */
    @OnClick({R.id.tv_model, R.id.iv_switch, R.id.iv_close, R.id.iv_question})
    public void myClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close: {
                // Without a switch change the activity finishes without calling setResult.
                if (switchChanged) {
                    Intent intent = getIntent();
                    intent.putExtra("back", false);
                    setResult(101, intent);
                }
                finish();
            }
            break;
            case R.id.iv_question: {
                TipDialog dialog = new TipDialog(this, getString(R.string.psuk_model_tip));
                dialog.show();
            }
            break;
            case R.id.iv_switch: {
                // Disabling needs only the serial; enabling also sends templateId, the template
                // currently shown.
                if (enabled) {
                    showWaitingProgress();
                    viewModel.disableScheduler(deviceSN);
                } else {
                    showWaitingProgress();
                    SchedulerEnableRequest request = new SchedulerEnableRequest(templateId, deviceSN);
                    viewModel.enableScheduler(request);
                }
            }
            break;
            case R.id.tv_model:
                showTemplatePopup();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_psuk_model);
        ButterKnife.bind(this);
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Back mirrors the close button, including result 101 when the switch was turned on during
     * this visit.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (switchChanged) {
                Intent intent = getIntent();
                intent.putExtra("back", false);
                setResult(101, intent);
            }
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
