/*
 * Scans nearby Bluetooth LE devices for roughly ten seconds, sorts the mesh devices it finds into
 * groups by IDs in their manufacturer data, and lets the user pick one group or some ungrouped
 * devices before opening MeshBleActivity. Scan callbacks fill scanResults. A timeout task on a
 * single-thread executor stops the scanner and posts refreshDeviceList to the UI thread.
 * refreshDeviceList rebuilds groups and the flat items list that the adapter shows. Row clicks
 * change selectedGroup and selectedSnList, and the confirm button reads both to choose the device
 * and serial numbers it passes on. The refresh icon scans again, and onDestroy stops the scan and
 * the executor.
 */
package com.valroto.foxapp.ui.activity.localnetwork.mesh;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.location.LocationManagerCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valroto.foxapp.R;
import com.valroto.foxapp.ui.activity.BaseActivity;
import com.valroto.foxapp.ui.activity.localnetwork.mesh.adapter.MeshListAdapter;
import com.valroto.foxapp.utils.ByteUtils;
import com.valroto.foxapp.utils.ToastUtils;
import com.valroto.foxapp.wideget.ShapeRoundTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import meshmodel.MeshDevice;
import meshmodel.ScanResultInfo;
import meshmodel.ListItem;
import meshmodel.MeshGroup;
import com.chad.library.adapter.base.listener.OnItemClickListener;

public class MeshListActivity extends BaseActivity {
    /**
     * Filled by refreshDeviceList; the group with id "" holds the ungrouped devices and, when
     * present, is always the last one.
     */
    private List<MeshGroup> groups = new ArrayList<>();
    /**
     * Flat rows for the list: each group contributes a header row followed by one row per device,
     * and click positions index straight into this list.
     */
    private List<ListItem> items = new ArrayList<>();
    private MeshListAdapter adapter;
    @BindView(R.id.tv_sure)
    ShapeRoundTextView tvSure;
    /**
     * Id of the checked group header, or "" when no group is chosen.
     */
    private String selectedGroup = "";
    /**
     * Serial numbers of the checked ungrouped device rows; only rows with group id "" ever add to
     * it.
     */
    private List<String> selectedSnList = new ArrayList<>();
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    /**
     * One entry per advertised device name, kept by processScanResult and read by
     * refreshDeviceList.
     */
    private List<ScanResultInfo> scanResults = new ArrayList<>();
    /**
     * Written on the UI thread by startScan and polled by the timeout loop on the executor thread,
     * so a new scan also moves the deadline of a loop that is still running.
     */
    private volatile long scanStartTime;
    /**
     * The most recent timeout task; stopScan cancels it with interruption.
     */
    private Future<Boolean> scanFuture;
    /**
     * Created in initData before the first scan and shut down in onDestroy; with one thread, a new
     * timeout task waits until the previous one finishes.
     */
    private ExecutorService executor;
    private BleScanCallback scanCallback = new MeshListActivity.BleScanCallback();
    /**
     * Serial number passed in the intent; it preselects a row and is preferred when choosing the
     * target device.
     */
    private String sn;
    /**
     * Device passed in the intent; the confirm button only uses it when nothing from the scan is
     * selected.
     */
    private BluetoothDevice bleDevice;
    /**
     * Names that start with this prefix lose 4 leading characters; any other name loses 3.
     */
    private String blePrefix = "BLE_";
    private String miPrefix = "MI_";

    private View.OnClickListener refreshListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            restartScan();
        }
    };

    private void restartScan(){
        startScan();
    }
    private void initSureButton() {
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ends up holding only the selected ungrouped serial numbers, or only sn in the
                // last branch, even when a group is chosen as the target.
                ArrayList<String> snList = new ArrayList<>();
                List<MeshDevice> off_list = new ArrayList<>();
                List<MeshDevice> off_group = new ArrayList<>();
                for (MeshGroup group : groups){
                    // When no ungrouped group exists, off_group stays empty and off_list ends up
                    // empty.
                    if (group.getGroupId().equals("")) {
                        off_group = group.getDevices();
                    }
                }
                // Keeps the selected serials that still belong to ungrouped devices, in selection
                // order.
                for (String sn : selectedSnList) {
                    for (MeshDevice device : off_group) {
                        if (sn.equals(device.getSn())) {
                            off_list.add(device);
                        }
                    }
                }
                for (MeshDevice device : off_list) {
                    snList.add(device.getSn());
                    Log.e("aa", "游离 SN : "+device.getSn());
                }
                // Collects the chosen group's devices; it stays empty when selectedGroup is "".
                List<MeshDevice> list = new ArrayList<>();
                for (MeshGroup group : groups){
                    if (!selectedGroup.equals("")) {
                        if (group.getGroupId().equals(selectedGroup)) {
                            for (MeshDevice device : group.getDevices()){
                                list.add(device);
                            }
                        }
                    }
                }
                for (MeshDevice device : list){
                    Log.e("aa", "群组 SN : "+device.getSn());
                }
                // Prefer a gateway device, and among those the one this screen was opened for
                if(list.size() != 0) {
                    List<MeshDevice> off_gateway = new ArrayList<>();
                    List<MeshDevice> off_agency = new ArrayList<>();
                    for (MeshDevice device : list) {
                        if (device.isGateway()) {
                            off_gateway.add(device);
                        } else {
                            off_agency.add(device);
                        }
                    }
                    MeshDevice off = null;
                    if (off_gateway.size() != 0) {
                        // If several devices match sn, the last one wins; with no match the first
                        // gateway is used. Example: gateways A and B with B's serial equal to sn
                        // gives B; with neither matching, A.
                        for (MeshDevice device : off_gateway) {
                            if (device.getSn().equals(sn)) {
                                off = device;
                            }
                        }
                        if (off == null) {
                            off = off_gateway.get(0);
                        }
                    } else {
                        for (MeshDevice device : off_agency){
                            if (device.getSn().equals(sn)) {
                                off = device;
                            }
                        }
                        if (off == null) {
                            off = off_agency.get(0);
                        }
                    }
                    Intent intent = new Intent(MeshListActivity.this, MeshBleActivity.class);
                    intent.putStringArrayListExtra("snList", snList);
                    // The chosen device's BluetoothDevice and serial become the target, while
                    // snList still carries the ungrouped selection.
                    intent.putExtra("bleDevice", off.getDevice());
                    intent.putExtra("sn", off.getSn());
                    startActivity(intent);
                }else if (off_list.size() != 0){
                    List<MeshDevice> off_gateway = new ArrayList<>();
                    List<MeshDevice> off_agency = new ArrayList<>();
                    for (MeshDevice device : off_list){
                        if (device.isGateway()) {
                            off_gateway.add(device);
                        }else {
                            off_agency.add(device);
                        }
                    }
                    MeshDevice off = null;
                    if (off_gateway.size() != 0) {
                        for (MeshDevice device : off_gateway) {
                            if (device.getSn().equals(sn)) {
                                off = device;
                            }
                        }
                        if (off == null) {
                            off = off_gateway.get(0);
                        }
                    } else {
                        for (MeshDevice device : off_agency){
                            if (device.getSn().equals(sn)) {
                                off = device;
                            }
                        }
                        if (off == null) {
                            off = off_agency.get(0);
                        }
                    }
                    Intent intent = new Intent(MeshListActivity.this, MeshBleActivity.class);
                    intent.putStringArrayListExtra("snList", snList);
                    intent.putExtra("bleDevice", off.getDevice());
                    intent.putExtra("sn", off.getSn());
                    startActivity(intent);
                }else {
                    snList.add(sn);
                    Intent intent = new Intent(MeshListActivity.this, MeshBleActivity.class);
                    intent.putStringArrayListExtra("snList", snList);
                    intent.putExtra("bleDevice", bleDevice);
                    intent.putExtra("sn", sn);
                    startActivity(intent);
                }
            }
        });
    }

    private void initAdapter() {
        // The adapter is handed the same items list that the click handler indexes and
        // refreshDeviceList refills.
        adapter = new MeshListAdapter(R.layout.item_mesh_list);
        adapter.setNewInstance(items);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        rvList.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                ListItem item = items.get(position);
                if (item.isHeader()) {
                    // A grouped header selects its group and unchecks every other group header;
                    // clicking it again keeps it checked, and the ungrouped selection is left as
                    // it is.
                    if (item.isGrouped()) {
                        selectedGroup = item.getGroupId();
                        for (ListItem i : items){
                            if (i.isHeader() && i.isGrouped()){
                                if (i.getGroupId().equals(item.getGroupId())){
                                    i.setChecked(true);
                                }else {
                                    i.setChecked(false);
                                }
                            }
                        }
                        items.get(position).setChecked(true);
                    }else {
                        // The ungrouped header works as select-all: when it is checked, every
                        // ungrouped row is unchecked; otherwise every ungrouped row is checked and
                        // every device serial is added. Clearing first keeps serials from
                        // repeating.
                        selectedSnList.clear();
                        if (item.isChecked()){
                            for (ListItem i : items){
                                if (i.getGroupId().equals("")) {
                                    i.setChecked(false);
                                }
                            }
                        }else {
                            for (ListItem i : items){
                                if (i.getGroupId().equals("")) {
                                    if (!i.isHeader()) {
                                        selectedSnList.add(i.getSn());
                                    }
                                    i.setChecked(true);
                                }
                            }
                        }
                    }
                    MeshListActivity.this.adapter.notifyDataSetChanged();
                }else {
                    // Device rows inside a group ignore clicks; only ungrouped device rows toggle.
                    if (!item.isGrouped()) {
                        if (item.isChecked()) {
                            item.setChecked(false);
                            if (selectedSnList.contains(item.getSn())) {
                                selectedSnList.remove(item.getSn());
                            }
                        } else {
                            item.setChecked(true);
                            if (!selectedSnList.contains(item.getSn())) {
                                selectedSnList.add(item.getSn());
                            }
                        }
                        // The ungrouped header ends up checked only when every ungrouped device
                        // row is checked. Example: three rows with two checked leave it unchecked.
                        boolean b = true;
                        for (ListItem i : items) {
                            if (i.getGroupId().equals("")) {
                                if (!i.isHeader() && !i.isChecked()) {
                                    b = false;
                                }
                            }
                        }
                        for (ListItem i : items) {
                            if (i.getGroupId().equals("")) {
                                if (i.isHeader()){
                                    if (b){
                                        i.setChecked(true);
                                    }else {
                                        i.setChecked(false);
                                    }
                                }
                            }
                        }
                        MeshListActivity.this.adapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * Runs on the executor thread. It wakes once a second until more than 10 seconds have passed
     * since scanStartTime or the thread is interrupted. It then stops the scanner and posts a list
     * rebuild to the UI thread, so a cancelled scan is also refreshed.
     */
    private Boolean runScanTimeout(){
        while (!Thread.currentThread().isInterrupted()) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
                break;
            }
            // With the scan started at t=0, the checks fall near 1 s, 2 s and so on, so the loop
            // exits at the first check after 10 s, near 11 s.
            if (SystemClock.elapsedRealtime() - scanStartTime > 10 * 1000) {
                break;
            }
        }
        // Both ways out of the loop reach this point, so the scanner is stopped and the loading
        // state cleared whether the scan timed out or was cancelled.
        BluetoothLeScanner bluetoothLeScanner = BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner();
        if (bluetoothLeScanner != null) {
            bluetoothLeScanner.stopScan(scanCallback);
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissLoading();
                refreshDeviceList();
            }
        });
        Log.e("aa", "Scan ble thread is interrupted");
        return true;
    }

    /**
     * Rebuilds groups and items from scanResults and resets the selection. It clears groups first,
     * so each call starts from empty lists.
     */
    private void refreshDeviceList(){
        groups.clear();
        selectedGroup = "";
        selectedSnList = new ArrayList<>();
        // Devices whose group byte is 0; they end up in the group with id "".
        List<MeshDevice> ungrouped = new ArrayList<>();
        List<String> groupTexts = new ArrayList<>();
        for (ScanResultInfo result : scanResults){
            String mac = result.getManufacturer();
            Log.e("aa", "facturer  : "+mac);
            // Bytes 2..4 of the manufacturer data identify the mesh group, byte 5 flags a gateway
            byte[] macArray = ByteUtils.hexStringToByteArray(mac);
            // processScanResult only keeps manufacturer strings of at least 12 hex characters, so
            // indexes 2 to 5 exist.
            int mainId = ByteUtils.byteToInt(macArray[2]);
            int subId = ByteUtils.byteToInt(macArray[3]);
            int ids = ByteUtils.byteToInt(macArray[4]);
            int type = ByteUtils.byteToInt(macArray[5]);
            Log.e("aa", result.getManufacturer()+","+result.getName());
            // A group byte of 0 marks an ungrouped device, and the other two IDs are then ignored.
            if (mainId == 0) {
                BluetoothDevice device = result.getDevice();
                boolean startsWithBLE = result.getName().startsWith(blePrefix);
                String match = result.getName();
                String replaceBLE;
                // Example: "BLE_12345" becomes "12345", and a name such as "MI_12345" also becomes
                // "12345".
                if (startsWithBLE) {
                    replaceBLE = match.substring(4);
                } else {
                    replaceBLE = match.substring(3);
                }
                boolean gateway = false;
                // Only a type value of 1 marks a gateway; any other value gives a plain device.
                if (type == 1) {
                    gateway = true;
                }
                ungrouped.add(new MeshDevice(device, replaceBLE, gateway));
            }else{
                // Group keys are kept without duplicates in first-seen order. Example: IDs 3, 1
                // and 7 give the key "3-1-7".
                if (!groupTexts.contains(mainId + "-" + subId + "-" + ids)) {
                    groupTexts.add(mainId + "-" + subId + "-" + ids);
                }
            }
        }
        // Empty groups are created first and then filled by a second pass over every scan result
        // per group, matching each result's rebuilt key with the group id.
        for (String text : groupTexts) {
            List<MeshDevice> group = new ArrayList<>();
            groups.add(new MeshGroup(text, group));
        }
        for (MeshGroup group : groups){
            String text = group.getGroupId();
            List<MeshDevice> deviceList = group.getDevices();
            for (ScanResultInfo result : scanResults){
                String mac = result.getManufacturer();
                byte[] macArray = ByteUtils.hexStringToByteArray(mac);
                int mainId = ByteUtils.byteToInt(macArray[2]);
                int subId = ByteUtils.byteToInt(macArray[3]);
                int ids = ByteUtils.byteToInt(macArray[4]);
                int type = ByteUtils.byteToInt(macArray[5]);
                String deviceKey = mainId+"-"+subId+"-"+ids;
                if (text.equals(deviceKey)){
                    BluetoothDevice device = result.getDevice();
                    boolean startsWithBLE = result.getName().startsWith(blePrefix);
                    String match = result.getName();
                    String replaceBLE;
                    if (startsWithBLE) {
                        replaceBLE = match.substring(4);
                    } else {
                        replaceBLE = match.substring(3);
                    }
                    boolean gateway = false;
                    if (type == 1) {
                        gateway = true;
                    }
                    deviceList.add(new MeshDevice(device, replaceBLE, gateway));
                }
            }
        }
        // Adding the ungrouped group last puts its rows below every grouped row.
        if(ungrouped.size() > 0) {
            groups.add(new MeshGroup("", ungrouped));
        }
        items.clear();
        for (MeshGroup group : groups){
            // Header rows carry an empty serial and no device, and they start unchecked.
            ListItem groupItem = new ListItem();
            groupItem.setGroupId(group.getGroupId());
            groupItem.setSn("");
            groupItem.setHeader(true);
            groupItem.setChecked(false);
            groupItem.setGateway(false);
            if (group.getGroupId().equals("")){
                groupItem.setGrouped(false);
            }else {
                groupItem.setGrouped(true);
            }
            groupItem.setDevice(null);
            items.add(groupItem);
            for (MeshDevice device : group.getDevices()) {
                ListItem deviceItem = new ListItem();
                deviceItem.setDevice(device.getDevice());
                deviceItem.setGroupId(group.getGroupId());
                deviceItem.setSn(device.getSn());
                deviceItem.setHeader(false);
                deviceItem.setChecked(false);
                deviceItem.setGateway(device.isGateway());
                // Preselects the device this screen was opened for: an ungrouped match is checked
                // and added to the selection, and a grouped match selects its whole group.
                if (device.getSn().equals(sn)){
                    if (group.getGroupId().equals("")){
                        deviceItem.setChecked(true);
                        selectedSnList.add(deviceItem.getSn());
                    }else {
                        selectedGroup = group.getGroupId();
                    }
                }
                if (group.getGroupId().equals("")){
                    deviceItem.setGrouped(false);
                }else {
                    deviceItem.setGrouped(true);
                }
                items.add(deviceItem);
            }
        }
        // A group's header row is added before its devices are checked against sn, so the selected
        // group's header is checked in this later pass.
        if (!selectedGroup.equals("")) {
            for (ListItem i : items) {
                if (i.isHeader() && selectedGroup.equals(i.getGroupId())) {
                    i.setChecked(true);
                }
            }
        }
        adapter.setNewInstance(items);
        adapter.notifyDataSetChanged();
    }

    private void startScan() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothLeScanner bluetoothLeScanner = bluetoothAdapter.getBluetoothLeScanner();
        // Scanning needs Bluetooth turned on and a LE scanner; otherwise a toast is shown and
        // nothing starts.
        if (!bluetoothAdapter.isEnabled() || bluetoothLeScanner == null) {
            Toast.makeText(this, getString(R.string.ble_scan_two), Toast.LENGTH_SHORT).show();
            return;
        }
        final int osVersion = Build.VERSION.SDK_INT;
        final LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        boolean locationEnabled = locationManager != null && LocationManagerCompat.isLocationEnabled(locationManager);
        // Location services must be on as well. This check comes before the loading indicator, so
        // a failure here shows no loading state.
        if(!locationEnabled) {
            Toast.makeText(this, getString(R.string.ble_scan_three), Toast.LENGTH_SHORT).show();
            return;
        }
        // On Android 12 and later without BLUETOOTH_SCAN, the timer has already been reset but the
        // loading state is dismissed and no scan starts.
        scanStartTime = SystemClock.elapsedRealtime();
        showLoading();
        if (osVersion >= Build.VERSION_CODES.S) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED) {
                dismissLoading();
                return;
            }
        }
        // Results and groups are cleared here, right before a new scan, so the new scan starts
        // from empty lists.
        scanResults.clear();
        groups.clear();
        // A null filter list reports every advertisement, and low-latency mode scans at the
        // highest rate. Results arrive at scanCallback.
        bluetoothLeScanner.startScan(null,new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build(),scanCallback);
        // The timeout task is queued behind any earlier one on the single thread; it stops the
        // scan and triggers the rebuild.
        scanFuture = executor.submit(() -> {
            return runScanTimeout();
        });
    }

    /**
     * On Android 12 and later without BLUETOOTH_SCAN, this returns before cancelling scanFuture.
     */
    private void stopScan() {
        BluetoothLeScanner bluetoothLeScanner = BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner();
        if (bluetoothLeScanner != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
            }
            bluetoothLeScanner.stopScan(scanCallback);
        }
        if (scanFuture != null) {
            // Interruption ends the timeout loop, which then stops the scanner again and posts
            // refreshDeviceList.
            scanFuture.cancel(true);
        }
        Log.e("aa", "Stop scan ble");
    }

    public void initData() {
        // The intent extras are read first because initSureButton's handler and the first
        // refreshDeviceList use sn and bleDevice.
        bleDevice = getIntent().getParcelableExtra("bleDevice");
        sn = getIntent().getStringExtra("sn");
        setTitleText(getString(R.string.add_device));
        setRightIcon(R.mipmap.icon_refresh, refreshListener);
        initSureButton();
        // The adapter must exist before the scan, because refreshDeviceList hands items to it.
        initAdapter();
        // Created before restartScan, since startScan submits the timeout task to it.
        executor = Executors.newSingleThreadExecutor();
        restartScan();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mesh_list);
        // Binding comes before initData, which uses tvSure and rvList.
        ButterKnife.bind(this);
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopScan();
        // shutdownNow interrupts a timeout task that is still running and drops any queued one.
        executor.shutdownNow();
    }

    /**
     * Batch and single results both pass through processScanResult; a scan failure dismisses the
     * loading state and shows a not-found toast.
     */
    private class BleScanCallback extends ScanCallback {

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            for (ScanResult result : results) {
                processScanResult(result);
            }
        }

        @Override
        public void onScanFailed(int errorCode) {
            super.onScanFailed(errorCode);
            Log.e("aa", "onScanFailed   "+errorCode);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissLoading();
                    ToastUtils.show(getString(R.string.device_is_not_found));
                }
            });
        }

        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            processScanResult(result);
        }

        private void processScanResult(ScanResult result) {
            // On Android 12 and later, reading the device name needs BLUETOOTH_CONNECT, so results
            // are dropped without it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                if (ContextCompat.checkSelfPermission(MeshListActivity.this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
            }
            String devName = result.getDevice().getName();
            byte[] scanRecord = result.getScanRecord().getBytes();
            // Results with an empty record or no device name are skipped, because grouping and
            // deduplication depend on both.
            if (scanRecord == null || scanRecord.length < 1 || devName == null){
                return;
            }
            try {
                Map<String, String> map = ByteUtils.parseRecord(scanRecord);
                if (map.containsKey("Manufacturer")) {
                    String manufacturer = map.get("Manufacturer");
                    // Only mesh devices advertise manufacturer data starting with 4D31
                    if (manufacturer.toUpperCase().startsWith("4D31") && manufacturer.length() >= 12) {
                        // Entries are deduplicated by name. The same name with the same
                        // manufacturer data keeps the stored entry, while changed data removes the
                        // old entry and adds the new one. Example: "BLE_1" advertising new IDs
                        // replaces its earlier entry.
                        boolean contains = false;
                        for (int i = 0; i < scanResults.size(); i++) {
                            ScanResultInfo info = scanResults.get(i);
                            if (info.getName().equals(devName)) {
                                if (!info.getManufacturer().equals(manufacturer)) {
                                    scanResults.remove(i);
                                }else {
                                    contains = true;
                                }
                            }
                        }
                        if (!contains) {
                            scanResults.add(new ScanResultInfo(manufacturer, result.getDevice(), devName));
                        }
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
}
