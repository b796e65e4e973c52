/*
 * Shows one device's settings, grouped into parameters parsed from a JSON "ui" extra, and turns
 * the user's edits into read and write requests posted on RxBus as DeviceSettings. initData picks
 * the first parameter, builds the list, subscribes to ConfigParams replies and posts a read. Each
 * reply's map is merged into the shown properties by id. Choosing another parameter from the popup
 * swaps the shared properties list and currentParameter, then posts a new read. Edits change the
 * property value in place; for non-block parameters each edit is written at once, otherwise tvSet
 * writes them all together.
 */
package com.valroto.foxapp.ui.activity.localset;

import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.ListPopupWindow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valroto.foxapp.R;
import com.valroto.foxapp.ui.activity.BaseActivity;
import com.valroto.foxapp.ui.activity.localset.bus.ConfigParams;
import com.valroto.foxapp.ui.activity.localset.bus.DeviceSettings;
import com.valroto.foxapp.ui.activity.localset.bus.RxBus;
import com.valroto.foxapp.ui.activity.localset.bus.SubscriptionHelper;
import com.valroto.foxapp.ui.adapter.LocalSetDeviceAdapter;
import com.valroto.foxapp.ui.adapter.SpinnerPopupAdapter;
import com.valroto.foxapp.utils.YamlUtil;
import com.valroto.foxapp.utils.YamlUtil.Meta.UI.Parameter;
import com.valroto.foxapp.utils.YamlUtil.Meta.UI.Property;
import com.valroto.foxapp.wideget.LocalInputEditDialog;
import com.valroto.foxapp.wideget.k12CommonDialogHelper;

import com.google.gson.Gson;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LocalSetDeviceActivity extends BaseActivity {
    @BindView(R.id.tv_sn)
    AppCompatTextView tvSn;
    @BindView(R.id.tv_info)
    AppCompatTextView tvInfo;
    @BindView(R.id.rv_info_list)
    RecyclerView rvInfoList;
    @BindView(R.id.cl_info)
    ConstraintLayout clInfo;
    @BindView(R.id.tv_set)
    AppCompatTextView tvSet;
    /**
     * All parameters from the parsed description, in order; the popup lists their names and
     * matches the choice back by name.
     */
    private List<YamlUtil.Meta.UI.Parameter> parameters;
    /**
     * Properties of currentParameter; the adapter holds this same list, so a click position
     * indexes it directly, and it is replaced when another parameter is chosen.
     */
    private List<YamlUtil.Meta.UI.Property> properties;
    private LocalSetDeviceAdapter adapter;
    /**
     * The parameter now shown; its ro flag blocks every edit and its block flag decides between
     * writing each edit at once and waiting for tvSet. WheelConfirmClickListener reads it at
     * confirm time.
     */
    Parameter currentParameter;
    /**
     * Reply subscription, registered with SubscriptionHelper and removed in onDestroy.
     */
    private Disposable subscription;

    /**
     * Needs properties and currentParameter already set, so it runs only after initData has chosen
     * a parameter.
     */
    private void initRecyclerView() {
        rvInfoList.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.shape_divider_local_set));
        rvInfoList.addItemDecoration(dividerItemDecoration);
        adapter = new LocalSetDeviceAdapter(properties);
        // Passes the parameter's read-only flag to the adapter; showInfoPopup sets it again
        // whenever the parameter changes.
        adapter.setEditable(currentParameter.getRo());


        // Only these child views report clicks, and each case below first checks ro and returns
        // without any change when the parameter is read-only.
        adapter.addChildClickViewIds(R.id.ll_edit, R.id.iv_switch, R.id.iv_checkbox, R.id.ll_value);
        adapter.setOnItemChildClickListener(new com.chad.library.adapter.base.listener.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // Taken from the field list, which is the adapter's own data, so it is the row
                // that was clicked.
                Property item = properties.get(position);

                switch (view.getId()) {
                    case R.id.ll_edit:
                        // Looked up inside the clicked ll_edit view so the dialog result is shown
                        // in that row.
                        AppCompatTextView tvValue = view.findViewById(R.id.tv_value);

                        String range = item.getRange();
                        //只读参数,直接return;
                        if (currentParameter.getRo()) {
                            return;
                        }
                        // The dialog is titled with the property name and given its range text.
                        LocalInputEditDialog dialog = new LocalInputEditDialog(LocalSetDeviceActivity.this, item.getName(), range);
                        dialog.setmCallBack(new LocalInputEditDialog.InputDialogCallBack() {
                            @Override
                            public void onEnsure(String result) {
                                // The unit is appended for display only and the property keeps the
                                // bare result; e.g. result "25" with unit "s" shows "25  s" and
                                // stores "25".
                                tvValue.setText(result + "  " + item.getUnit());
                                //更新数据源
                                item.setValue(result);
                                if (currentParameter.getBlock()) {
                                    //需要配合设置按钮生效
                                } else {
                                    //立即生效
                                    showWaitingProgress();
                                    // A one-entry map from id to new value, so only this property
                                    // is written; unit is the parameter id, and desc repeats the
                                    // property id.
                                    HashMap<String, String> map = new HashMap<>();
                                    map.put(item.getId(), item.getValue());
                                    DeviceSettings configParams = new DeviceSettings();
                                    configParams.setUnit(currentParameter.getId());
                                    configParams.setTitle("write");
                                    configParams.setMap(map);
                                    configParams.setDesc(item.getId());
                                    configParams.setLevel(2);
                                    // The progress shown above stays until a ConfigParams reply
                                    // reaches subscribeEvents and dismisses it.
                                    RxBus.getInstance().post(configParams);
                                    Log.e("RxBus  ", "post  " + 4);
                                }
                            }
                        });
                        dialog.show();
                        break;
                    case R.id.ll_value:
                        AppCompatTextView tvValue1 = view.findViewById(R.id.tv_value);
                        if (currentParameter.getRo()) {
                            return;
                        }
                        // Opens the wheel dialog over the property's element items;
                        // WheelConfirmClickListener stores the chosen item as the value.
                        showSelectDialog(tvValue1, item.getElem().getItems(), item);

                        break;
                    case R.id.iv_checkbox:
                        AppCompatImageView ivCheck = (AppCompatImageView) view;
                        if (currentParameter.getRo()) {
                            return;
                        }
                        // Only the exact string "true" counts as on; any other value, such as
                        // "false" or "1", becomes "true". The icon is switched in step with the
                        // stored value.
                        if (item.getValue().equals("true")) {
                            ivCheck.setImageDrawable(getDrawable(R.drawable.ic_local_set_ckeckbox_off));
                            item.setValue("false");

                        } else {
                            ivCheck.setImageDrawable(getDrawable(R.drawable.ic_local_set_ckeckbox_on));
                            item.setValue("true");

                        }
                        if (currentParameter.getBlock()) {
                            //需要配合设置按钮生效
                        } else {
                            //立即生效
                            showWaitingProgress();
                            HashMap<String, String> map = new HashMap<>();
                            map.put(item.getId(), item.getValue());
                            DeviceSettings configParams = new DeviceSettings();
                            configParams.setUnit(currentParameter.getId());
                            configParams.setTitle("write");
                            configParams.setMap(map);
                            configParams.setDesc(item.getId());
                            configParams.setLevel(2);
                            RxBus.getInstance().post(configParams);
                            Log.e("RxBus  ", "post  " + 6);
                        }
                        break;
                    case R.id.iv_switch:
                        AppCompatImageView ivSwitch = (AppCompatImageView) view;

                        if (currentParameter.getRo()) {
                            return;
                        }
                        // Toggles the same way as the checkbox, using switch icons instead.
                        if (item.getValue().equals("true")) {
                            ivSwitch.setImageDrawable(getDrawable(R.mipmap.icon_local_switch_off));
                            item.setValue("false");

                        } else {
                            ivSwitch.setImageDrawable(getDrawable(R.mipmap.icon_local_switch_on));

                            item.setValue("true");
                        }
                        if (currentParameter.getBlock()) {
                            //需要配合设置按钮生效
                        } else {
                            showWaitingProgress();
                            //立即生效
                            HashMap<String, String> map = new HashMap<>();
                            map.put(item.getId(), item.getValue());
                            DeviceSettings configParams = new DeviceSettings();
                            configParams.setUnit(currentParameter.getId());
                            configParams.setTitle("write");
                            configParams.setMap(map);
                            configParams.setDesc(item.getId());
                            configParams.setLevel(2);
                            RxBus.getInstance().post(configParams);
                            Log.e("RxBus  ", "post  " + 5);
                        }

                        break;
                }
            }
        });
        rvInfoList.setAdapter(adapter);
    }

    /**
     * Every ConfigParams on the bus is applied to the properties of whichever parameter is current
     * when it arrives.
     */
    private void subscribeEvents() {
        subscription = RxBus.getInstance().observe(ConfigParams.class)
                .subscribe(new Consumer<ConfigParams>() {
                    @Override
                    public void accept(ConfigParams configParams) {
                        // The name "finish" closes the activity instead of updating the list.
                        if (configParams.getName().equals("finish")) {
                            finish();
                        } else {
                            dismissProgress();
                            // Merge by id: each shown property whose id is a key gets that key's
                            // value; keys with no matching property are ignored, and properties
                            // without a key keep theirs. E.g. the map {"p1":"3","x":"9"} changes
                            // only the property with id "p1", to "3".
                            HashMap<String, String> map = configParams.getMap();
                            for (Property property : properties) {
                                for (String s : map.keySet()) {
                                    if (s.equals(property.getId())) {
                                        property.setValue(map.get(s));
                                    }
                                }
                            }
                            // A full refresh, since any number of rows may have changed.
                            adapter.notifyDataSetChanged();

                        }

                    }
                });
        // Registered so onDestroy can remove it through the same helper.
        SubscriptionHelper.addListener(subscription);
    }

    /**
     * Builds a full-width dialog at the bottom from dialog_select_type; SelectDialogInitializer
     * fills its wheel and wires its buttons.
     */
    private void showSelectDialog(final AppCompatTextView textView, final List<String> items, Property property) {
        new k12CommonDialogHelper.Builder(this, R.layout.dialog_select_type)
                .setWidthHeigth(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setGravity(Gravity.BOTTOM)
                .setAnimations(R.style.dialogAnimation)
                .setInitView(new SelectDialogInitializer(this, items, textView, property))
                .builder()
                .show();
    }

    /**
     * A modal list popup anchored to the cl_info row, showing the given names.
     */
    private void showInfoPopup(List<String> list) {
        SpinnerPopupAdapter popAdapter = new SpinnerPopupAdapter(this, list);
        ListPopupWindow popupWindowEdit = new ListPopupWindow(this);
        popupWindowEdit.setWidth(ListPopupWindow.WRAP_CONTENT);
        popupWindowEdit.setHeight(ListPopupWindow.WRAP_CONTENT);
        popupWindowEdit.setModal(true);
        popupWindowEdit.setAdapter(popAdapter);
        popupWindowEdit.setAnchorView(clInfo);
        // i indexes both the popup adapter and list, so list.get(i) is the chosen name.
        popupWindowEdit.setOnItemClickListener((adapterView, view, i, l) -> {
            popupWindowEdit.dismiss();
            tvInfo.setText(list.get(i));
            // Matches by name without stopping, so if two parameters share a name each is applied
            // in turn and a read is posted for each, leaving the last one current.
            for (Parameter parameter : parameters) {
                if (parameter.getName().equals(list.get(i))) {
                    currentParameter = parameter;
                    // tvSet appears only for a writable block parameter: ro false with block true
                    // gives VISIBLE, and every other combination gives GONE.
                    if (parameter.getRo()) {
                        tvSet.setVisibility(View.GONE);
                    } else {
                        if (currentParameter.getBlock()) {
                            tvSet.setVisibility(View.VISIBLE);
                        } else {
                            tvSet.setVisibility(View.GONE);
                        }
                    }
                    // The field is replaced too, so the click handlers and setClick work on the
                    // new parameter's properties.
                    properties = parameter.getProperties();
                    // The list itself is handed to the adapter, so the cast needs the parameter's
                    // properties to be an ArrayList.
                    adapter.setNewInstance((ArrayList<Property>) properties);
                    adapter.setEditable(currentParameter.getRo());
                    adapter.notifyDataSetChanged();
                    // The values shown until now come from the parsed description; the reply to
                    // this read replaces them by id in subscribeEvents.
                    showWaitingProgress();
                    // A read request: title "read", the parameter id as unit, an empty map and an
                    // empty desc.
                    DeviceSettings configParams = new DeviceSettings();
                    configParams.setUnit(currentParameter.getId());
                    configParams.setTitle("read");
                    HashMap<String, String> map = new HashMap<>();
                    configParams.setMap(map);
                    configParams.setDesc("");
                    configParams.setLevel(2);
                    RxBus.getInstance().post(configParams);
                    Log.e("RxBus  ", "post  " + 3);
                }
            }

        });
        popupWindowEdit.show();
    }

    /**
     * Runs from onCreate after binding, since it writes into the bound views.
     */
    protected void initData() {
        setTitleText(getString(R.string.local_set));
        Gson jsonConvert = new Gson();
        // "ui" holds the JSON description parsed below; "sn" is shown as it is.
        String ui = getIntent().getStringExtra("ui");
        String sn = getIntent().getStringExtra("sn");
        tvSn.setText(sn);
        YamlUtil.Meta.UI.Desc desc = jsonConvert.fromJson(ui, YamlUtil.Meta.UI.Desc.class);
        parameters = desc.getParameters();
        // With no parameters the method stops here, so the list, the reply subscription and the
        // first read are all skipped, and currentParameter stays null.
        if (parameters.size() > 0) {
            currentParameter = parameters.get(0);
        } else {
            return;
        }
        tvInfo.setText(currentParameter.getName());
        properties = currentParameter.getProperties();
        // The same visibility rule as in showInfoPopup.
        if (currentParameter.getRo()) {
            tvSet.setVisibility(View.GONE);
        } else {
            if (currentParameter.getBlock()) {
                tvSet.setVisibility(View.VISIBLE);
            } else {
                tvSet.setVisibility(View.GONE);
            }
        }
        // Order matters: the adapter needs properties and currentParameter from above, and
        // subscribing before the read is posted lets its reply be received.
        initRecyclerView();
        subscribeEvents();
        showWaitingProgress();
        DeviceSettings configParams = new DeviceSettings();
        configParams.setUnit(currentParameter.getId());
        configParams.setTitle("read");
        HashMap<String, String> map = new HashMap<>();
        configParams.setMap(map);
        configParams.setDesc("");
        configParams.setLevel(2);
        RxBus.getInstance().post(configParams);
        Log.e("RxBus  ", "post  " + 1);
    }

    /**
     * Collects parameter names in their original order for the popup.
     */
    @OnClick(R.id.cl_info)
    public void infoClick() {
        List<String> temp = new ArrayList<>();
        for (Parameter parameter : parameters) {
            temp.add(parameter.getName());
        }
        showInfoPopup(temp);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_set_device);
        // Binding fills the @BindView fields and click methods that initData then uses.
        ButterKnife.bind(this);
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the reply listener so the closed activity gets no more updates.
        SubscriptionHelper.removeListener(subscription);
    }

    /**
     * Writes every property of the current parameter in one request; for block parameters, single
     * edits were only stored locally until now.
     */
    @OnClick(R.id.tv_set)
    public void setClick() {
        /**
         * write
         */
        HashMap<String, String> map = new HashMap<>();
        // Keyed by id, so if properties share an id only the last value stays in the map.
        for (Property property : properties) {
            Log.e("Set", property.getName() + "    " + property.getValue());
            map.put(property.getId(), property.getValue());
        }
        showWaitingProgress();
        // Desc is left empty here, while single-property writes put the property id in it.
        DeviceSettings configParams = new DeviceSettings();
        configParams.setUnit(currentParameter.getId());
        configParams.setTitle("write");
        configParams.setMap(map);
        configParams.setDesc("");
        configParams.setLevel(2);
        RxBus.getInstance().post(configParams);
        Log.e("RxBus  ", "post  " + 2);
    }
}
