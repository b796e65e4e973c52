/*
 * Keeps a local cache of device protocol files in the external cache's protocols folder, with one
 * subfolder per series holding <name>.yml files and a shared common.yml. On start it asks the view
 * model for the series names and for the common file. For the common file it sends that file's
 * MD5, so the reply can flag an update. After the first names reply, uploadLocalProtocols reports
 * every cached file's MD5, and the reply replaces the shown list. Adding a series sends a
 * one-series request and sets pendingSeries, which makes the shared reply observer download that
 * series instead of replacing the list.
 */
package com.valroto.foxapp.ui.activity.localset;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.ListPopupWindow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valroto.foxapp.R;
import com.valroto.foxapp.api.BaseResponse;
import com.valroto.foxapp.api.model.DeviceProtocolsModel;
import com.valroto.foxapp.api.request.DeviceProtocolsRequest;
import com.valroto.foxapp.ui.activity.BaseActivity;
import com.valroto.foxapp.ui.adapter.LocalSeriesListAdapter;
import com.valroto.foxapp.ui.adapter.SpinnerPopupAdapter;
import com.valroto.foxapp.ui.viewModel.DevicetViewModel;
import com.valroto.foxapp.utils.FileUtils;
import com.valroto.foxapp.utils.Md5Util;
import com.valroto.foxapp.utils.ToastUtils;
import com.valroto.foxapp.utils.Utils;
import com.valroto.foxapp.wideget.k12CommonDialogHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LocalSetPrepareActivity extends BaseActivity {

    @BindView(R.id.tv_series)
    AppCompatTextView tvSeries;
    @BindView(R.id.cl_series)
    ConstraintLayout clSeries;
    @BindView(R.id.iv_add_series)
    AppCompatImageView ivAddSeries;
    @BindView(R.id.rv_series_list)
    RecyclerView rvSeriesList;
    @BindView(R.id.srl_refresh)
    SwipeRefreshLayout srlRefresh;

    /**
     * Ensures only the first names reply starts the local upload; later names replies just rebuild
     * the picker.
     */
    private boolean seriesLoaded = false;
    private List<String> seriesNames = new ArrayList<>();
    private ListPopupWindow seriesPopup = null;
    private DevicetViewModel viewModel;
    /**
     * Package-visible so DeleteSeriesInitView and SeriesRefreshThread can read and change it. The
     * adapter sees it only after setNewInstance hands it over, and a full sync swaps in the
     * reply's own list.
     */
    List<DeviceProtocolsModel.SeriesBean> seriesList = new ArrayList<>();
    LocalSeriesListAdapter seriesAdapter;
    // Series being added by the user; empty when the response is a full sync
    private String pendingSeries = "";

    /**
     * True only when relativePath, resolved against cacheDir with .. and links collapsed, lies
     * strictly inside cacheDir/protocols. For example, "protocols/A/p1.yml" passes, while
     * "protocols/../p1.yml" resolves beside the folder and fails. The folder itself also fails,
     * because the trailing separator is required. An I/O error while resolving gives false.
     */
    private static boolean isUnderProtocolsDir(File cacheDir, String relativePath) {
        try {
            File base = new File(cacheDir, "protocols").getCanonicalFile();
            File target = new File(cacheDir, relativePath).getCanonicalFile();
            return target.getPath().startsWith(base.getPath() + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Sends the cached common.yml's MD5, or an empty string when the file is not cached. The
     * reply, handled in observeViewModel, decides whether a fresh copy is downloaded.
     */
    private void checkCommonProtocols() {
        File file = new File(getExternalCacheDir() + "/protocols/common.yml");
        String md5 = "";
        if (file.exists()) {
            md5 = Md5Util.getFileMD5(file.getPath());
        }
        viewModel.loadCommonProtocols(md5);
    }

    /**
     * Builds one request describing the whole cache: each subfolder of protocols becomes a series
     * listing each file's name and MD5, so protocols/A/p1.yml gives series A with protocol p1. The
     * reply arrives with pendingSeries empty and so replaces the shown list. When the folder is
     * missing or unreadable, nothing is sent and only the refresh spinner is stopped.
     */
    private void uploadLocalProtocols() {
        List<DeviceProtocolsRequest.DeviceSeriesBean> seriesBeanList = new ArrayList<>();
        File file = new File(getExternalCacheDir() + "/protocols");
        if (file.exists()) {
            File[] seriesList = file.listFiles();
            if (null == seriesList) {
                srlRefresh.setRefreshing(false);
                return;
            }
            for (File it_series : seriesList) {
                // Plain files such as common.yml are not series and are skipped.
                if (it_series.isFile()) {
                    continue;
                }
                // listFiles returns null on an I/O error; that series is still sent, with an empty
                // protocol list.
                File[] protocolsList = it_series.listFiles();
                List<DeviceProtocolsRequest.DeviceProtocolsBean> protocolsBeans = new ArrayList<>();
                if (null != protocolsList) {
                    for (File it_protocols : protocolsList) {
                        // Protocol name is the file name without its ".yml" extension
                        DeviceProtocolsRequest.DeviceProtocolsBean protocolsBean = new DeviceProtocolsRequest.DeviceProtocolsBean(it_protocols.getName().substring(0, it_protocols.getName().length() - 4), Md5Util.getFileMD5(it_protocols.getPath()));
                        protocolsBeans.add(protocolsBean);
                    }
                }
                DeviceProtocolsRequest.DeviceSeriesBean deviceSeriesBean = new DeviceProtocolsRequest.DeviceSeriesBean(it_series.getName(), protocolsBeans);
                seriesBeanList.add(deviceSeriesBean);
            }
            DeviceProtocolsRequest deviceProtocolsRequest = new DeviceProtocolsRequest(seriesBeanList);
            // Progress is shown only once a request is actually sent.
            showWaitingProgress();
            viewModel.loadDeviceProtocols(deviceProtocolsRequest);
        } else {
            srlRefresh.setRefreshing(false);
        }
    }

    /**
     * The factory builds the view model with the application and this activity's dialogViewModel;
     * ViewModelProvider returns the instance already stored for this owner when one exists.
     */
    private DevicetViewModel createViewModel() {
        return new ViewModelProvider(this, new ViewModelProvider.Factory() {
            @NonNull
            @Override
            public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                return (T) new DevicetViewModel(LocalSetPrepareActivity.this.getApplication(), dialogViewModel);
            }
        }).get(DevicetViewModel.class);
    }

    private void observeViewModel() {
        viewModel = createViewModel();
        viewModel.getDeviceProtocolsBean().observe(this, new Observer<BaseResponse<DeviceProtocolsModel.ProtocolsBean>>() {
            @Override
            public void onChanged(BaseResponse<DeviceProtocolsModel.ProtocolsBean> response) {
                DeviceProtocolsModel.ProtocolsBean commonBean = response.getResult();
                // When the common-file reply flags an update, the new common.yml is downloaded on
                // a new thread so the file I/O stays off the UI thread.
                if (commonBean.isUpdateFlag()) {
                    final String url = commonBean.getUrl();
                    Thread thread = new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            FileUtils.saveFileFromUri(LocalSetPrepareActivity.this, url, "protocols/common.yml");
                        }
                    };
                    thread.start();
                }
            }
        });
        viewModel.getDeviceSeries().observe(this, new Observer<BaseResponse<List<String>>>() {
            @Override
            public void onChanged(BaseResponse<List<String>> response) {
                seriesNames = response.getResult();
                // An empty names list leaves tvSeries and the popup as they were; otherwise the
                // first name is preselected for addSeries.
                if (seriesNames.size() > 0) {
                    tvSeries.setText(seriesNames.get(0));
                    initSeriesPopup();
                }
                // The startup sync runs once, after the names are known; pull-to-refresh calls
                // uploadLocalProtocols directly instead.
                if (false == seriesLoaded) {
                    seriesLoaded = true;
                    uploadLocalProtocols();
                }
            }
        });
        viewModel.getDeviceProtocols().observe(this, new Observer<BaseResponse<DeviceProtocolsModel>>() {
            @Override
            public void onChanged(BaseResponse<DeviceProtocolsModel> response) {
                // One observer serves both request kinds. A non-empty pendingSeries means this
                // reply answers addSeries; otherwise it is the full sync from
                // uploadLocalProtocols.
                if (false == pendingSeries.equals("")) {
                    // Read and cleared on the UI thread, so the next response is treated as a
                    // full sync.
                    final String addedSeries = pendingSeries;
                    pendingSeries = "";
                    showWaitingProgress();
                    Thread thread = new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            // Runs on the worker thread. For the series named addedSeries, every
                            // protocol in the reply is downloaded to protocols/<series>/<name>.yml
                            // whatever its update flag, and paths that would leave the protocols
                            // folder are skipped.
                            List<DeviceProtocolsModel.SeriesBean> result = response.getResult().getSeries();
                            boolean found = false;
                            for (DeviceProtocolsModel.SeriesBean it_series : result) {
                                if (it_series.getSeries().equals(addedSeries)) {
                                    found = true;
                                    List<DeviceProtocolsModel.ProtocolsBean> protocols = it_series.getProtocols();
                                    for (DeviceProtocolsModel.ProtocolsBean it_protocols : protocols) {
                                        String url = it_protocols.getUrl();
                                        String filePath = "protocols/" + it_series.getSeries() + "/" + it_protocols.getName() + ".yml";
                                        if (!isUnderProtocolsDir(getExternalCacheDir(), filePath)) {
                                            continue;
                                        }
                                        FileUtils.saveFileFromUri(LocalSetPrepareActivity.this, url, filePath);
                                        // Clearing the flag keeps SeriesRefreshThread from
                                        // fetching this file again until a later full sync brings
                                        // a new flag.
                                        it_protocols.setUpdateFlag(false);
                                    }
                                    it_series.setUpdateFlag(false);
                                    // The list and adapter are touched only on the UI thread.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            dismissProgress();
                                            // A full sync assigns whatever list the reply holds,
                                            // so a null one is replaced before adding.
                                            if (null == seriesList) {
                                                seriesList = new ArrayList<>();
                                            }
                                            seriesList.add(it_series);
                                            // The first entry hands the list to the adapter, since
                                            // the list made in initSeriesList reaches the adapter
                                            // no other way; later adds go into the list the
                                            // adapter already holds.
                                            if (1 == seriesList.size()) {
                                                seriesAdapter.setNewInstance(seriesList);
                                            }
                                            seriesAdapter.notifyDataSetChanged();
                                        }
                                    });
                                }
                            }
                            // No matching series: close the dialog shown for the add.
                            if (!found) {
                                runOnUiThread(() -> dismissProgress());
                            }
                        }
                    };
                    thread.start();
                } else {
                    // Full sync: the reply's list replaces the local one, and its update flags
                    // decide what a later per-row refresh downloads.
                    seriesList = response.getResult().getSeries();
                    seriesAdapter.setNewInstance(seriesList);
                    seriesAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Each row has two child views. The delete icon opens a confirm dialog 70% of the screen wide,
     * driven by DeleteSeriesInitView. The refresh area shows progress and starts
     * SeriesRefreshThread, which downloads that series' flagged files and closes the progress.
     */
    private void initSeriesList() {
        seriesList = new ArrayList<>();
        rvSeriesList.setLayoutManager(new LinearLayoutManager(this));
        seriesAdapter = new LocalSeriesListAdapter(R.layout.item_series_list);
        seriesAdapter.addChildClickViewIds(R.id.iv_series_delete, R.id.ll_series_refresh);
        seriesAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.iv_series_delete) {
                new k12CommonDialogHelper.Builder(
                        LocalSetPrepareActivity.this, R.layout.dialog_editext)
                        .setWidthHeigth((int) (Utils.getWidthPixels(LocalSetPrepareActivity.this) * 0.7),
                                LinearLayout.LayoutParams.WRAP_CONTENT)
                        .setInitView(new DeleteSeriesInitView(LocalSetPrepareActivity.this, position))
                        .builder().show();
            }
            if (view.getId() == R.id.ll_series_refresh) {
                String series = seriesList.get(position).getSeries();
                showWaitingProgress();
                new SeriesRefreshThread(LocalSetPrepareActivity.this, series).start();
            }
        });
        rvSeriesList.setAdapter(seriesAdapter);
    }

    /**
     * Pulling down reruns the full upload. uploadLocalProtocols stops the spinner when nothing is
     * sent, and clearPendingState also stops it.
     */
    private void initRefreshLayout() {
        srlRefresh.setColorSchemeResources(R.color.color_blue, R.color.color_green, R.color.color_orange);
        srlRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                srlRefresh.setRefreshing(true);
                uploadLocalProtocols();
            }
        });
    }

    /**
     * Rebuilt on each non-empty names reply so the popup lists the latest names. Picking one
     * closes the popup and puts the name in tvSeries, where addSeries reads it.
     */
    private void initSeriesPopup() {
        //控制spinner高度
        SpinnerPopupAdapter adapter = new SpinnerPopupAdapter(this, seriesNames);
        seriesPopup = new ListPopupWindow(this);
        seriesPopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        seriesPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        seriesPopup.setModal(true);
        seriesPopup.setAdapter(adapter);
        seriesPopup.setAnchorView(clSeries);
        seriesPopup.setOnItemClickListener((parent, view, position, id) -> {
            seriesPopup.dismiss();
            tvSeries.setText(seriesNames.get(position));
        });
    }

    /**
     * Extends the base cleanup so the pull-to-refresh spinner stops as well.
     */
    @Override
    public void clearPendingState() {
        super.clearPendingState();
        srlRefresh.setRefreshing(false);
    }

    @OnClick(R.id.cl_series)
    public void seriesPopShow() {
        // Does nothing until a non-empty names reply has built the popup.
        if (seriesPopup != null) {
            seriesPopup.show();
        }
    }

    @OnClick(R.id.iv_add_series)
    public void addSeries() {
        String newSeries = tvSeries.getText().toString();
        // Rejects the text "--", and any name that already exists as an entry in the protocols
        // folder, so a cached series is not added twice.
        if ("--".equals(newSeries)) {
            ToastUtils.show(getString(R.string.local_set_msg_three));
            return;
        }
        File file = new File(getExternalCacheDir() + "/protocols");
        if (file.exists()) {
            File[] seriesList = file.listFiles();
            if (null != seriesList) {
                for (File it_series : seriesList) {
                    if (newSeries.equals(it_series.getName())) {
                        ToastUtils.show(getString(R.string.local_set_msg_four));
                        return;
                    }
                }
            }
        }
        List<DeviceProtocolsRequest.DeviceSeriesBean> seriesBeanList = new ArrayList<>();
        // The series is sent with an empty protocol list, as none of its files are cached yet.
        DeviceProtocolsRequest.DeviceSeriesBean deviceSeriesBean = new DeviceProtocolsRequest.DeviceSeriesBean(newSeries, new ArrayList<>());
        seriesBeanList.add(deviceSeriesBean);
        DeviceProtocolsRequest deviceProtocolsRequest = new DeviceProtocolsRequest(seriesBeanList);
        showWaitingProgress();
        // Set before the request so the shared reply observer takes the add path; it is cleared
        // when that reply arrives.
        pendingSeries = newSeries;
        viewModel.loadDeviceProtocols(deviceProtocolsRequest);
    }

    /**
     * The order matters: the list, adapter and observers must exist before any reply can arrive.
     * The request count of 2 matches the two loads issued right after it.
     */
    protected void initPage() {
        setTitleText(getString(R.string.local_set));
        initSeriesList();
        observeViewModel();
        initRefreshLayout();
        showWaitingProgress();
        dialogViewModel.setRequestCount(2);
        viewModel.loadDeviceSeries();
        checkCommonProtocols();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_set_prepare);
        // Binding must come before initPage, which uses srlRefresh, rvSeriesList and the other
        // bound fields.
        ButterKnife.bind(this);
        initPage();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
