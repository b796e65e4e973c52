/*
 * Lists a device's report history and lets the user download or delete entries. initData reads the
 * device ID from the intent, subscribes to the view model and starts loading. Each history result
 * replaces reportList and rebuilds the adapter. Row clicks go to ItemChildClickListener, and a
 * completed delete removes the entry at deletePosition, which the dialog listener sets before
 * requesting the deletion.
 */
package com.valroto.foxapp.ui.activity;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valroto.foxapp.R;
import com.valroto.foxapp.api.BaseResponse;
import com.valroto.foxapp.api.model.ReportHistoryBeanModel;
import com.valroto.foxapp.api.model.ReportHistoryModel;
import com.valroto.foxapp.ui.adapter.HistoryReportAdapter;
import com.valroto.foxapp.ui.viewModel.DevicetViewModel;

import java.util.List;

public class HistoryReportActivity extends BaseActivity {
    /**
     * Package-private so the click and dialog listeners can read rows by adapter position;
     * replaced on each history result.
     */
    List<ReportHistoryBeanModel> reportList;
    DevicetViewModel devicetViewModel;
    /**
     * -1 means no delete is pending; any other value is the index in reportList to drop when the
     * delete result arrives.
     */
    int deletePosition = -1;
    @BindView(R.id.rv_list)
    RecyclerView mRvList;
    private HistoryReportAdapter reportAdapter;
    private String deviceId;

    private DevicetViewModel obtainDeviceViewModel() {
        return new ViewModelProvider(this, new ViewModelProvider.Factory() {
            @NonNull
            @Override
            public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                return (T) new DevicetViewModel(getApplication(), dialogViewModel);
            }
        }).get(DevicetViewModel.class);
    }

    /**
     * Called on every history result, so it creates a new adapter each time and hands it the
     * current reportList. Only the download and delete icons in a row report clicks.
     */
    private void setupAdapter() {
        mRvList.setLayoutManager(new LinearLayoutManager(this));
        reportAdapter = new HistoryReportAdapter(R.layout.item_history_report);
        reportAdapter.setNewInstance(reportList);
        reportAdapter.addChildClickViewIds(R.id.iv_report_download, R.id.iv_report_delete);
        reportAdapter.setOnItemChildClickListener(new ItemChildClickListener(this));
        mRvList.setAdapter(reportAdapter);
    }

    private void observeViewModel() {
        devicetViewModel = obtainDeviceViewModel();
        devicetViewModel.getReportHistory().observe(this, new Observer<BaseResponse<ReportHistoryModel>>() {
            @Override
            public void onChanged(BaseResponse<ReportHistoryModel> modelBaseResponse) {
                ReportHistoryModel result = modelBaseResponse.getResult();
                // setupAdapter must come after this assignment because it passes reportList to the
                // new adapter.
                reportList = result.getData();
                setupAdapter();
            }
        });
        devicetViewModel.getReportHistoryDelete().observe(this, new Observer<BaseResponse>() {
            @Override
            public void onChanged(BaseResponse baseResponse) {
                // Removes the row recorded by the confirm handler and redraws the whole list.
                if (deletePosition != -1) {
                    reportList.remove(deletePosition);
                    reportAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void clearPendingState() {
        super.clearPendingState();
    }

    protected void initData() {
        deviceId = getIntent().getStringExtra("deviceID");
        setTitleText(getString(R.string.history_report));
        // observeViewModel creates the view model, so it must run before loadReportHistory is
        // called on it.
        observeViewModel();
        showWaitingProgress();
        devicetViewModel.loadReportHistory(deviceId);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recycleview);
        ButterKnife.bind(this);
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


}
