/*
 * Read-only chart view of one scheduler template for a device. initData takes the serial, template
 * id, template name and work-mode list from the Intent, shows the name and requests that
 * template's detail, whose observer fills the TemplateView. Tapping the name requests the default
 * editable template list; its observer stores the list and opens a popup, and choosing an entry
 * loads that template's detail. There is no enable switch and closing sets no result.
 */
package com.valroto.foxapp.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.valroto.foxapp.api.model.SchedulerEditListModel;
import com.valroto.foxapp.api.model.SchedulerListModel;
import com.valroto.foxapp.ui.adapter.WorkModelListAdapter;
import com.valroto.foxapp.ui.adapter.SpinnerPopupAdapter;
import com.valroto.foxapp.ui.viewModel.DevicetViewModel;
import com.valroto.foxapp.wideget.TemplateView;

import java.util.ArrayList;
import java.util.List;

public class PsukModelChartActivity extends BaseActivity {

    @BindView(R.id.rv_model_list)
    RecyclerView rvModelList;
    @BindView(R.id.view_template)
    TemplateView viewTemplate;
    @BindView(R.id.tv_model)
    AppCompatTextView tvModel;

    /**
     * Created in observeViewModel, which initData calls before the first detail request.
     */
    private DevicetViewModel viewModel;
    private String deviceSN;
    /**
     * Overwritten from the Intent in initData; if the templateID extra is absent it becomes null
     * and that null is passed to loadSchedulerDetail.
     */
    private String templateId = "";
    private List<ModsBeanModel> workModels;
    /**
     * Null until the first edit-list response; it is filled from SchedulerEditListModel, and
     * unlike the switch screen no entry is dropped from it.
     */
    private List<SchedulerListModel.SchedulerListBean> schedulerList;

    private DevicetViewModel createViewModel() {
        return new ViewModelProvider(this, new ViewModelProvider.Factory() {
            @NonNull
            @Override
            public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                return (T) new DevicetViewModel(getApplication(), dialogViewModel);
            }
        }).get(DevicetViewModel.class);
    }

    private void setupModelList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rvModelList.setLayoutManager(layoutManager);
        BaseQuickAdapter<ModsBeanModel, BaseViewHolder> adapter = new WorkModelListAdapter(R.layout.item_work_model_list);
        adapter.setNewInstance(workModels);
        rvModelList.setAdapter(adapter);
    }

    private void observeViewModel() {
        viewModel = createViewModel();
        // Each response opens a new popup, so the list request doubles as the popup trigger and
        // every tap on the name fetches the list again.
        viewModel.getSchedulerEditList().observe(this, new Observer<BaseResponse<SchedulerEditListModel>>() {
            @Override
            public void onChanged(BaseResponse<SchedulerEditListModel> listModelBaseResponse) {
                SchedulerEditListModel schedulerListModel = listModelBaseResponse.getResult();
                schedulerList = schedulerListModel.getData();
                showTemplatePopup();
            }
        });
        // Only the chart is updated; this screen keeps no enabled state.
        viewModel.getSchedulerDetail().observe(this, new Observer<BaseResponse<SchedulerDetailModel>>() {
            @Override
            public void onChanged(BaseResponse<SchedulerDetailModel> response) {
                SchedulerDetailModel schedulerDetailModel = response.getResult();
                viewTemplate.setData(schedulerDetailModel.getPollcy(), schedulerDetailModel.getPrice(), workModels);
            }
        });
    }

    /**
     * Names are listed in schedulerList order so a clicked position indexes the same entry; with a
     * null list the popup opens empty.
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
        // Example: choosing position 1 shows the second name and loads the detail for the template
        // id of schedulerList.get(1).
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
     * The name from the Intent is shown at once, before any detail arrives; the detail request
     * comes after observeViewModel because that call creates viewModel.
     */
    protected void initData() {
        hideTopBar();
        deviceSN = getIntent().getStringExtra("deviceSN");
        templateId = getIntent().getStringExtra("templateID");
        workModels = getIntent().getParcelableArrayListExtra("worklist");
        String templateName = getIntent().getStringExtra("templateName");
        tvModel.setText(templateName);
        setupModelList();
        observeViewModel();
        showWaitingProgress();
        viewModel.loadSchedulerDetail(templateId, deviceSN);
    }

    @OnClick({R.id.tv_model, R.id.iv_close})
    public void myClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                finish();
                break;
            // The popup is not opened here; the edit-list observer opens it once the list arrives.
            case R.id.tv_model:
                showWaitingProgress();
                viewModel.loadDefaultSchedulerEditList();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_psuk_model_chart);
        ButterKnife.bind(this);
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
