/*
 * Lets the user pick several nearby Bluetooth LE devices and passes the chosen ones to a
 * multi-device update screen. initBle configures the shared BleManager once the view exists. A tap
 * on lay_scan runs startScan, whose callback clears the list, shows a cancellable progress dialog
 * and appends each device whose name contains "BLE_". Tapping a row toggles its selected flag.
 * tv_next gathers the selected models from the same devices list the adapter displays and sends
 * them on as a parcelable list. Cancelling the progress dialog finishes the host activity.
 */
package com.valroto.foxapp.ui.activity.localnetwork.fragment;

import android.Manifest;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.location.LocationManagerCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.clj.fastble.data.BleDevice;
import com.valroto.foxapp.R;
import com.valroto.foxapp.api.model.BleModel;
import com.valroto.foxapp.ui.activity.localnetwork.BluetoothUpdateMutipleActivity;
import com.valroto.foxapp.utils.ToastUtils;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.scan.BleScanRuleConfig;

import java.util.ArrayList;
import java.util.List;

public class MultipleFragment extends Fragment {

    /**
     * Created by showProgress on first use and reused afterwards; it stays null until the first
     * scan starts, which is why dismissProgress checks it.
     */
    public ProgressDialog progressDialog;

    @BindView(R.id.recy_view)
    RecyclerView recyclerView;
    @BindView(R.id.tv_tips)
    TextView tvTips;

    private BaseQuickAdapter<BleModel, BaseViewHolder> adapter;
    /**
     * Backing list shared with the adapter: the adapter is built over this same instance, so
     * addData and clear here change both what the rows show and what getSelectedDevices reads.
     */
    private List<BleModel> devices = new ArrayList<>();

    public static MultipleFragment newInstance() {

        Bundle args = new Bundle();

        MultipleFragment fragment = new MultipleFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @androidx.annotation.Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup container, @androidx.annotation.Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_local_network_scan_multiple, container, false);

        // Fills recyclerView and tvTips and wires the lay_scan and tv_next clicks; it must run
        // before onViewCreated touches those views.
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @androidx.annotation.Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // BleManager has to be configured before the first scan request from the lay_scan button.
        initBle();
        initRecyclerView();
    }

    public void initRecyclerView() {
        //设置下划线
        tvTips.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // Each row shows the device name, and its check mark is visible only while the model is
        // selected.
        adapter = new BaseQuickAdapter<BleModel, BaseViewHolder>(R.layout.item_multipe_view, devices) {
            @Override
            protected void convert(@NonNull BaseViewHolder helper, BleModel item) {
                helper.setText(R.id.tv_name, item.getBleDevice().getName())
                        .setVisible(R.id.iv_selected, item.isSelected());
            }
        };
        // Tapping a row flips its selected flag; notifyDataSetChanged redraws every row so the
        // check mark follows the new state.
        adapter.setOnItemClickListener(((adapter1, view, position) -> {

            BleModel item = (BleModel) adapter1.getItem(position);
            item.setSelected(!item.isSelected());

            adapter.notifyDataSetChanged();
        }));
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);

        DividerItemDecoration divider = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        divider.setDrawable(getResources().getDrawable(R.drawable.shape_divider_darkblue));

        recyclerView.addItemDecoration(divider);
    }

    /**
     * Configures the BleManager singleton: logging is off, there are up to 3 reconnect attempts
     * 30000 ms apart, and the connect timeout is 30000 ms. Scans stop on their own after 10000 ms,
     * which triggers onScanFinished.
     */
    public void initBle() {
        BleManager.getInstance().init(getActivity().getApplication());
        BleManager.getInstance().enableLog(false);
        BleManager.getInstance().setReConnectCount(3, 30000L);
        BleManager.getInstance().setConnectOverTime(30000);
        BleScanRuleConfig config = new BleScanRuleConfig.Builder().setScanTimeOut(10000L).build();
        BleManager.getInstance().initScanRule(config);

    }

    /**
     * Scans only when Bluetooth is on and an LE scanner exists; otherwise it shows the
     * ble_scan_two toast. On Android 6.0+ location services must be on. On Android 12+ a missing
     * BLUETOOTH_SCAN grant ends the call with no message.
     */
    public void startScan() {

        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothLeScanner scanner = bluetoothAdapter.getBluetoothLeScanner();
        if (bluetoothAdapter.isEnabled() && scanner != null) {
            // 版本 >= 6.0 判断定位是否开启
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                LocationManager locationManager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
                boolean locationEnabled = locationManager != null && LocationManagerCompat.isLocationEnabled(locationManager);
                if (!locationEnabled) {
                    Toast.makeText(getContext(), getString(R.string.ble_scan_three), Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && ContextCompat.checkSelfPermission(getContext(), Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            BleManager.getInstance().scan(new BleScanCallback() {
                @Override
                public void onScanning(BleDevice bleDevice) {

                    // Nameless devices are skipped. Of the named ones, only names containing
                    // "BLE_" anywhere are listed, not only as a prefix, so "XBLE_1" is kept and
                    // "BL_1" is not.
                    if (!TextUtils.isEmpty(bleDevice.getName())) {
                        BleModel bleBean = new BleModel();
                        if (bleDevice.getName().contains("BLE_")) {
                            bleBean.setBleDevice(bleDevice);

                            // addData appends to the shared devices list and refreshes the new
                            // row.
                            adapter.addData(bleBean);
                        }
                    }
                }

                @Override
                public void onScanStarted(boolean success) {

                    // Clearing at scan start drops earlier results and any selections, so a rescan
                    // starts from an empty list.
                    devices.clear();
                    adapter.notifyDataSetChanged();
                    showWaiting();
                }

                @Override
                public void onScanFinished(List<BleDevice> scanResultList) {

                    // Runs when the 10000 ms scan timeout set in initBle expires, closing the
                    // waiting dialog.
                    dismissProgress();
                }
            });

        } else {
            Toast.makeText(getContext(), getString(R.string.ble_scan_two), Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick({R.id.lay_scan, R.id.tv_next})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lay_scan:
                startScan();
                break;
            case R.id.tv_next:
                List<BleModel> selectedDevices = getSelectedDevices();
                // An empty selection shows a notice instead of opening the update screen.
                if (selectedDevices.size() == 0) {
                    ToastUtils.show(getString(R.string.micro_100076_selectToothNotice));
                    return;
                }
                Intent intent = new Intent(getActivity(), BluetoothUpdateMutipleActivity.class);
                // The cast holds because getSelectedDevices builds an ArrayList; BleModel must be
                // Parcelable for the extra to be written.
                intent.putParcelableArrayListExtra("bleBeans", (ArrayList<? extends Parcelable>) selectedDevices);
                startActivity(intent);
                break;
        }
    }


    /**
     * Filters the shared devices list in display order and returns a new list. The list is empty
     * when nothing is selected or no scan has run.
     */
    public List<BleModel> getSelectedDevices() {
        List<BleModel> result = new ArrayList<>();
        for (BleModel device : devices) {
            if (device.isSelected()) {
                result.add(device);
            }
        }
        return result;
    }

    /**
     * On first use this builds an indeterminate dialog with enable as its cancelable flag. Outside
     * touches never dismiss it, and cancelling it finishes the host activity. Later calls reshow
     * the same dialog, so the title and message from the first call stay.
     */
    public void showProgress(String title, String message, boolean enable) {

        if (progressDialog == null) {

            progressDialog = ProgressDialog.show(getActivity(), title, message, true, enable);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setOnCancelListener(dialog -> getActivity().finish());
        } else {

            progressDialog.show();
        }
    }

    public void dismissProgress() {

        // Does nothing when no dialog has been created yet.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    public void showWaiting() {

        // Shows the cancellable waiting dialog with an empty title.
        showProgress("", getString(R.string.action_waiting_a7), true);
    }

}
