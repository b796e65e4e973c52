/*
 * Shows a device's remote-setting categories as a list. When the atFlag extra is true, it also
 * offers a menu to create a report or open report history. A generate response starts a background
 * loop that asks for report progress every 10 seconds. The progress observer updates a progress
 * dialog until the report is done, then offers a download dialog, and the downloaded link opens in
 * a browser. The shared polling flag decides when the loop stops, and pollGeneration lets a newer
 * loop replace an older one.
 */
package com.valroto.foxapp.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.valroto.foxapp.R;
import com.valroto.foxapp.api.BaseResponse;
import com.valroto.foxapp.api.model.ReportDownloadModel;
import com.valroto.foxapp.api.model.ReportProgressModel;
import com.valroto.foxapp.api.model.SetUiModel;
import com.valroto.foxapp.api.request.ReportDownloadRequest;
import com.valroto.foxapp.ui.adapter.RomoteSetupAdapter;
import com.valroto.foxapp.ui.viewModel.DevicetViewModel;
import com.valroto.foxapp.utils.Utils;
import com.valroto.foxapp.wideget.CreateReportDialog;
import com.valroto.foxapp.wideget.DownloadReportDialog;

import java.util.ArrayList;

import timber.log.Timber;

public class RomoteSetupActivity extends BaseActivity {


    @BindView(R.id.rv_list)
    RecyclerView mRvList;

    private RomoteSetupAdapter adapter;
    private DevicetViewModel devicetViewModel;
    private String deviceId;
    private String deviceSn;
    /**
     * Read from the intent. Only when it is true does the title bar show the menu icon.
     */
    private boolean atFlag = false;
    /**
     * Cleared when a report is done, when dialogViewModel posts a response, and in onDestroy. Each
     * generate response sets it to true again before a loop starts.
     */
    private boolean polling = true;
    /**
     * Created on the first unfinished progress result and reused afterwards, so every update goes
     * to one dialog.
     */
    private CreateReportDialog createReportDialog;
    /** Identifies the newest startPolling loop; older loops end when it changes. */
    private volatile int pollGeneration = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recycleview);
        ButterKnife.bind(this);
        initData();
    }

    private DevicetViewModel createDevicetViewModel() {
        return new ViewModelProvider(this, new ViewModelProvider.Factory() {
            @NonNull
            @Override
            public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                // Like the other screens' factories, this ignores modelClass and only fits
                // get(DevicetViewModel.class).
                return (T) new DevicetViewModel(getApplication(), dialogViewModel);
            }
        }).get(DevicetViewModel.class);
    }


    private void initRecyclerView() {
        mRvList.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.shape_divider));
        mRvList.addItemDecoration(dividerItemDecoration);

        adapter = new RomoteSetupAdapter(new ArrayList<>());
        mRvList.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter baseQuickAdapter, @NonNull View view, int i) {
                Intent start = new Intent(RomoteSetupActivity.this, RomoteSetupChildActivity.class);
                // The adapter holds ParametersBean items set from getParameters() in the setUi
                // observer. The whole bean also travels as "properties", which putExtra accepts
                // only for a Serializable or Parcelable type.
                SetUiModel.ParametersBean parametersBean = (SetUiModel.ParametersBean) baseQuickAdapter.getData().get(i);
                start.putExtra("device_id", deviceId);
                start.putExtra("device_SN", deviceSn);
                start.putExtra("key", parametersBean.getKey());
                start.putExtra("parameters_name", parametersBean.getName());
                start.putExtra("Tips", parametersBean.getTips());
                start.putExtra("properties", parametersBean);
                startActivity(start);
            }
        });
    }


    private void observeViewModel() {
        devicetViewModel = createDevicetViewModel();
        devicetViewModel.getSetUi().observe(this, new Observer<BaseResponse<SetUiModel>>() {
            @Override
            public void onChanged(BaseResponse<SetUiModel> baseResponse) {
                // A response without a result leaves the list unchanged. Otherwise setNewInstance
                // replaces the whole list.
                if (baseResponse.getResult() == null) {
                    Timber.d("getResult is null");
                    return;
                }
                adapter.setNewInstance(baseResponse.getResult().getParameters());
            }
        });

        devicetViewModel.getReportGenerate().observe(this, new Observer<BaseResponse>() {
            @Override
            public void onChanged(BaseResponse baseResponse) {
                showWaitingProgress();
                // Set back to true because a finished earlier report left it false, which would
                // end the new loop at once.
                polling = true;
                startPolling();
            }
        });

        devicetViewModel.getReportProgress().observe(this, new Observer<BaseResponse<ReportProgressModel>>() {
            @Override
            public void onChanged(BaseResponse<ReportProgressModel> reportProgressModelBaseResponse) {
                ReportProgressModel result = reportProgressModelBaseResponse.getResult();
                // When the report is done, clearing polling makes the loop exit at its next check,
                // and the download dialog gets the report ID. Otherwise the progress dialog is
                // created or shown again, and its progress is updated.
                if (result.isIdDone()) {
                    if(createReportDialog != null && createReportDialog.isShowing()) {
                        createReportDialog.dismiss();
                    }
                    polling = false;
                    DownloadReportDialog downloadReportDialog = new DownloadReportDialog(RomoteSetupActivity.this,result.getReportID());
                    downloadReportDialog.setmCallBack(new DownloadReportDialog.MyDialogBack() {
                        @Override
                        public void onDown(String reportID) {
                            showWaitingProgress();
                            // The email variant below sends the same request with an address. Both
                            // end in the download observer.
                            devicetViewModel.downloadReport(new ReportDownloadRequest(reportID));
                        }

                        @Override
                        public void onEmialDown(String reportID, String email) {
                            showWaitingProgress();
                            devicetViewModel.downloadReport(new ReportDownloadRequest(reportID,email));
                        }
                    });
                    downloadReportDialog.show();

                } else {
                    if (createReportDialog == null) {
                        createReportDialog = new CreateReportDialog(RomoteSetupActivity.this);
                        createReportDialog.show();
                    } else {
                        createReportDialog.show();
                    }
                    createReportDialog.setDataProgress(result.getProgress());
                }
            }
        });

        devicetViewModel.getReportDownload().observe(this, new Observer<BaseResponse<ReportDownloadModel>>() {
            @Override
            public void onChanged(BaseResponse<ReportDownloadModel> reportDownloadModelBaseResponse) {
                // The server returns a relative path, which is appended to the server's origin.
                String url = com.valroto.foxapp.api.ApiManager.getOrigin() + reportDownloadModelBaseResponse.getResult().getDownloadUrl();
                Log.e("AA",url);
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // An Activity that cannot open the URL makes startActivity throw, and the catch
                // turns that into a toast instead of a crash.
                try{
                    startActivity(intent);
                }catch (Exception e){
                    showToast("You don't have an browser !");
                }
            }
        });
    }

    private void showMoreMenu(View view) {
        View v_top_report = LayoutInflater.from(RomoteSetupActivity.this).inflate(R.layout.dialog_romote_more, null);
        final PopupWindow popupWindow = new PopupWindow(v_top_report, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(() -> {

        });

        v_top_report.findViewById(R.id.ll_create_report).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showWaitingProgress();
                // Polling starts from the generate response, not from this click.
                devicetViewModel.generateReport(deviceId);
                popupWindow.dismiss();
            }
        });
        v_top_report.findViewById(R.id.ll_report_history).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent start = new Intent(RomoteSetupActivity.this, HistoryReportActivity.class);
                start.putExtra("deviceID", deviceId);
                startActivity(start);
                popupWindow.dismiss();
            }
        });
        // Anchored under the icon, shifted down by 5 dp converted to pixels, and aligned to its
        // end edge.
        popupWindow.showAsDropDown(view, 0, Utils.dip2px(this, 5), Gravity.END);
    }


    // Requests the report progress every 10 seconds until polling is stopped
    private void startPolling() {
        // Sleeps off the main thread; each request is sent on the main thread. The first goes out at once, then one every
        // 10000 ms while polling stays true. An interrupt or any other exception ends the loop.
        final int generation = ++pollGeneration;
        new Thread() {
            public void run() {
                super.run();
                try {
                    // Both conditions are checked only after each 10-second sleep. For example, if
                    // a second generate response arrives 3 seconds in, the old loop sleeps about 7
                    // more seconds and then exits without sending another request.
                    while (polling && generation == pollGeneration) {
                        // The result of this call reaches the getReportProgress observer.
                        runOnUiThread(() -> devicetViewModel.loadReportProgress(deviceId));
                        sleep(10000);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    protected void initData() {
        getIntent().getStringExtra("country");
        atFlag = getIntent().getBooleanExtra("atFlag", false);
        deviceId = getIntent().getStringExtra("device_id");
        deviceSn = getIntent().getStringExtra("device_SN");
        setTitleText(getString(R.string.Remote_setup));
        if (atFlag) {
            setErrorIcon(R.mipmap.icon_charge_more, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showMoreMenu(findViewById(R.id.tv_error_icon));
                }
            });
        }
        // The view model is created in observeViewModel, so it must run before loadSettingUi. The
        // adapter must also exist before the first setUi response arrives.
        observeViewModel();
        initRecyclerView();
        showWaitingProgress();
        devicetViewModel.loadSettingUi(deviceId);

        dialogViewModel.response.observe(this, new Observer<BaseResponse>() {
            @Override
            public void onChanged(BaseResponse baseResponse) {
                // Any response posted on the shared dialogViewModel stops polling and shows its
                // message as a toast.
                polling = false;
                showToast(baseResponse.getMsg());
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The loop sees this after its current sleep ends and exits without posting another
        // request.
        polling = false;
    }
}
