/*
 * Shows live values read from a device, one group of properties at a time, for the serial number
 * and UI layout passed in the starting Intent. onCreate parses the "ui" JSON into groups, fills
 * the list with the selected group, subscribes to ConfigParamsCopy events on RxBus and starts a
 * background thread that keeps posting a DeviceSettings read request for each parameter id.
 * Incoming events either write values into the properties of every group and refresh the list, or
 * close the screen. onDestroy stops the thread through the running flag and drops the
 * subscription.
 */
package com.valroto.foxapp.ui.activity.localset;

import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.ListPopupWindow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valroto.foxapp.R;
import com.valroto.foxapp.ui.activity.BaseActivity;
import com.valroto.foxapp.ui.activity.localset.bus.ConfigParamsCopy;
import com.valroto.foxapp.ui.activity.localset.bus.DeviceSettings;
import com.valroto.foxapp.ui.activity.localset.bus.RxBus;
import com.valroto.foxapp.ui.activity.localset.bus.SubscriptionHelper;
import com.valroto.foxapp.ui.adapter.LocalSetDeviceAdapter;
import com.valroto.foxapp.ui.adapter.SpinnerPopupAdapter;
import com.valroto.foxapp.utils.YamlUtil;

import com.google.gson.Gson;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LocalRealInfoActivity extends BaseActivity {

    /**
     * Volatile so the polling thread sees the false that onDestroy writes on the main thread.
     */
    private volatile boolean running = true;
    /**
     * Index into realUIBeans of the group on screen; 0 shows the first group until the popup picks
     * another.
     */
    private int selectedIndex = 0;

    @BindView(R.id.tv_sn)
    AppCompatTextView tvSn;
    @BindView(R.id.tv_info)
    AppCompatTextView tvInfo;
    @BindView(R.id.rv_info_list)
    RecyclerView rvInfoList;
    @BindView(R.id.cl_info)
    ConstraintLayout clInfo;

    private ArrayList<YamlUtil.Meta.RealUIBean> realUIBeans;
    private ArrayList<YamlUtil.Meta.UI.Property> properties;
    private LocalSetDeviceAdapter adapter;
    private Disposable subscription;
    /**
     * Parameter ids that the polling thread requests in turn.
     */
    private ArrayList<String> paramIds;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_real_info);
        ButterKnife.bind(this);

        initData();
    }

    protected void initData() {
        setTitleText(getString(R.string.real_data));

        tvSn.setText(getIntent().getStringExtra("sn"));

        Gson jsonConverter = new Gson();
        // The "ui" extra must hold JSON for a RealUIList; if it is absent Gson returns null and
        // the next line fails.
        YamlUtil.Meta.RealUIList realUIList = jsonConverter.fromJson(getIntent().getStringExtra("ui"), YamlUtil.Meta.RealUIList.class);
        realUIBeans = realUIList.getList();

        // With no groups the list, the subscription and the polling thread are all left unset, so
        // the screen shows only the serial number.
        if (realUIBeans.size() > 0) {
            paramIds = realUIList.getParameterIds();
            Log.e("AA", jsonConverter.toJson(paramIds));

            tvInfo.setText(realUIBeans.get(selectedIndex).getGroup());
            properties = realUIBeans.get(selectedIndex).getPropertyArrayList();

            initRecyclerView();

            subscribeEvents();

            startPolling();
        }
    }

    private void initRecyclerView() {
        rvInfoList.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.shape_divider_local_set));
        rvInfoList.addItemDecoration(dividerItemDecoration);
        adapter = new LocalSetDeviceAdapter(properties);
        adapter.setEditable(true);
        rvInfoList.setAdapter(adapter);
    }

    private void subscribeEvents() {
        subscription = RxBus.getInstance().observe(ConfigParamsCopy.class).subscribe(new Consumer<ConfigParamsCopy>() {
            @Override
            public void accept(ConfigParamsCopy setParams) {
                // An event named "finish" closes the screen; any other name is treated as a map of
                // property id to value.
                if (setParams.getName().equals("finish")) {
                    finish();
                } else {
                    // Copy the received values onto the matching properties of every group
                    HashMap<String, String> map = setParams.getMap();
                    for (YamlUtil.Meta.RealUIBean bean : realUIBeans) {
                        List<YamlUtil.Meta.UI.Property> propertyList = bean.getPropertyArrayList();
                        for (YamlUtil.Meta.UI.Property property : propertyList) {
                            // Every key is compared with each property id, so keys matching no
                            // property are ignored and one key updates that id in every group that
                            // has it.
                            for (String key : map.keySet()) {
                                if (key.equals(property.getId())) {
                                    property.setValue(map.get(key));
                                }
                            }
                        }
                    }

                    // Only the adapter is notified here; properties is reassigned but not passed
                    // to it, so the redraw relies on the list the adapter already holds.
                    properties = realUIBeans.get(selectedIndex).getPropertyArrayList();
                    adapter.notifyDataSetChanged();
                }
            }
        });
        // Registered with SubscriptionHelper so onDestroy can remove it by the same reference.
        SubscriptionHelper.addListener(subscription);
    }

    @OnClick(R.id.cl_info)
    public void infoClick(){
        List<String> tabList = new ArrayList<>();
        // One popup entry per group, in realUIBeans order, so a popup position is also a group
        // index.
        for (YamlUtil.Meta.RealUIBean bean : realUIBeans) {
            tabList.add(bean.getGroup());
        }

        showGroupPopup(tabList);
    }

    private void showGroupPopup(List<String> tabList) {
        SpinnerPopupAdapter popupAdapter = new SpinnerPopupAdapter(this, tabList);
        ListPopupWindow listPopupWindow = new ListPopupWindow(this);
        listPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        listPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        listPopupWindow.setModal(true);
        listPopupWindow.setAdapter(popupAdapter);
        listPopupWindow.setAnchorView(clInfo);
        listPopupWindow.setOnItemClickListener((parent, view, position, id) -> {
            listPopupWindow.dismiss();
            selectedIndex = position;
            tvInfo.setText(tabList.get(position));

            // Swapping the adapter's list changes which group is shown; later events still update
            // all groups.
            adapter.setList(realUIBeans.get(selectedIndex).getPropertyArrayList());
            adapter.notifyDataSetChanged();
        });
        listPopupWindow.show();
    }

    private void startPolling() {
        new Thread() {
            @Override
            public void run() {
                super.run();

                try {
                    // Posts one id per second in order; with ids A, B, C it posts A, B, C, then A
                    // again, and so on. An empty list ends the loop at once.
                    for (int x = 0; x < paramIds.size(); x ++) {
                        Log.e("AA", paramIds.get(x));
                        DeviceSettings deviceSettings = new DeviceSettings();
                        deviceSettings.setUnit(paramIds.get(x));
                        deviceSettings.setTitle("read");
                        deviceSettings.setMap(new HashMap<>());
                        deviceSettings.setDesc("");
                        deviceSettings.setLevel(3);

                        RxBus.getInstance().post(deviceSettings);

                        // Checked after the post, so one more read request can go out after
                        // onDestroy, about a second at most, before the thread returns.
                        if (!running) {
                            return;
                        }

                        // Start over with the first parameter so reading continues until the screen is destroyed
                        if (x == paramIds.size() - 1) {
                            // Set to -1 because x++ runs next, bringing x back to 0.
                            x = -1;
                        }

                        Thread.sleep(1000);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The polling thread sees this at its next check and exits.
        running = false;

        // Stops ConfigParamsCopy events from reaching this destroyed screen.
        SubscriptionHelper.removeListener(subscription);
    }
}
