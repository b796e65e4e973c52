/*
 * Runs the first step of a device self-test: the user scans a serial-number QR code, the code's
 * characters pick a transport, and the next button moves on over Wi-Fi or Bluetooth LE. On start
 * it asks for camera, storage, location, Wi-Fi and Bluetooth permissions and asks the view model
 * whether the cached common.yml protocol file needs refreshing, downloading it on a new thread
 * when the reply says so. The scan result sets connectType, which tcpNext reads. Type 1 checks the
 * phone's Wi-Fi address and opens TcpCheckTwoNewActivity. Type 2 runs a 20-second BLE scan, with
 * its timeout on a single-thread executor, and opens BleCheckTwoActivity when an advertised name
 * matches the serial.
 */
package com.valroto.foxapp.ui.activity.selftest;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;
import androidx.core.location.LocationManagerCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valroto.foxapp.R;
import com.valroto.foxapp.api.BaseResponse;
import com.valroto.foxapp.api.model.DeviceProtocolsModel;
import com.valroto.foxapp.ui.activity.BaseActivity;
import com.valroto.foxapp.ui.activity.ScannerActivity;
import com.valroto.foxapp.ui.activity.selftest.ap.TcpCheckTwoNewActivity;
import com.valroto.foxapp.ui.activity.selftest.ble.BleCheckTwoActivity;
import com.valroto.foxapp.ui.viewModel.DevicetViewModel;
import com.valroto.foxapp.utils.FileUtils;
import com.valroto.foxapp.utils.Md5Util;
import com.valroto.foxapp.utils.ToastUtils;

import java.io.File;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import pub.devrel.easypermissions.EasyPermissions;

import pub.devrel.easypermissions.AfterPermissionGranted;
import timber.log.Timber;

public class TcpCheckOneActivity extends BaseActivity {

  @BindView(R.id.tv_tcp_wifi)
  TextView mTvTcpWifi;
  /**
   * Set when the system Wi-Fi settings screen is opened; onResume reads and clears it to refresh
   * the network label once the user comes back.
   */
  private boolean wifiSettingsOpened = false;
  private long wifiSettingsTime = 0;
  private WifiManager wifiManager;
  private int connectType = -1;


  /**
   * Opens the system Wi-Fi list so the user can join the device network by hand, and records the
   * time so onResume can ignore a resume that follows almost at once.
   */
  private void showWifiSettings() {
    showMessage(getString(R.string.select_model_wifi));
    Timber.i("用户需要打开wifi开关");
    // 引导用户切换WiFi网络
    startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
    wifiSettingsOpened = true;
    wifiSettingsTime = System.currentTimeMillis();
  }

  @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
  private void ensureWifiConnected(String name) {
    // On success the label is W- plus the serial from its ninth character on, e.g. serial
    // XX9W2ABC12 gives W-12; on failure the user is sent to Wi-Fi settings instead.
    if (connectWifi(name)) {
      mTvTcpWifi.setText("W-" + scannedSn.substring(8));
    } else {
      showWifiSettings();
    }
  }

  private String scannedSn;

  /**
   * Sends the MD5 of the cached protocols/common.yml, or an empty hash when the file is absent;
   * the reply reaches the observer registered in observeProtocols, which decides whether to
   * download a new copy.
   */
  private void checkProtocolsFile() {
    final String protocolsDir = "protocols";
    File commonYmlFile = new File(getExternalCacheDir() + "/" + protocolsDir + "/"
        + "common.yml");
    String md5 = "";
    if (commonYmlFile.exists()) {
      md5 = Md5Util.getFileMD5(commonYmlFile.getPath());
    }
    viewModel.loadCommonProtocols(md5);
  }

  @Override
  protected void onDestroy() {
    // Stopping the scan also cancels the waiting task, and shutdownNow interrupts anything still
    // running on the executor.
    super.onDestroy();
    stopBleScan();
    executor.shutdownNow();
  }

  private DevicetViewModel viewModel;

  /**
   * A custom factory passes the application and dialogViewModel to the constructor, and it returns
   * a DevicetViewModel whatever class is asked for.
   */
  private DevicetViewModel createViewModel() {
    return new ViewModelProvider(this, new ViewModelProvider.Factory() {
      @NonNull
      @Override
      public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        return (T) new DevicetViewModel(getApplication(), dialogViewModel);
      }
    }).get(DevicetViewModel.class);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Request code 2 is used both for the QR scanner and for BleCheckTwoActivity, so an OK result
    // from either that carries an sn extra is handled as a fresh scan.
    if (resultCode == RESULT_OK) {
      if (requestCode == 2) {
        scannedSn = data.getStringExtra("sn");
        Timber.i("二维码扫描返回 ：" + scannedSn);
        // Serials shorter than ten characters are rejected, which keeps substring(8) and the
        // six-character BLE name suffix within range.
        if (scannedSn.length() < 10) {
          ToastUtils.show("SN Error");
          return;
        }
        deviceSn = scannedSn;
        // The characters from index 2 pick the path, e.g. XX9M5ABC12 shows WiLAN-12 and opens
        // Wi-Fi settings, XX9W2ABC12 tries to join W-12 directly, and any other serial uses
        // Bluetooth as type 2.
        if (deviceSn.startsWith("9M5", 2)) {
          wifiManager = (WifiManager) getApplicationContext()
              .getSystemService(Context.WIFI_SERVICE);
          mTvTcpWifi.setText("WiLAN-" + scannedSn.substring(8));
          showWifiSettings();
          connectType = 1;
        } else if (deviceSn.startsWith("9W2", 2) ||
            deviceSn.startsWith("9W3", 2) ||
            deviceSn.startsWith("9W4", 2)) {
          wifiManager = (WifiManager) getApplicationContext()
              .getSystemService(Context.WIFI_SERVICE);
          ensureWifiConnected("W-" + scannedSn.substring(8));
          connectType = 1;
        } else {
          mTvTcpWifi.setText(deviceSn);
          connectType = 2;
        }
      }
    }
  }

  @OnClick
  public void scanQr() {
    startActivityForResult(new Intent(this, ScannerActivity.class), 2);
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_tcp_check_one);
    ButterKnife.bind(this);
    initPage();
  }

  protected void initPage() {
    setPageTitle(getString(R.string.self_test_report));
    // The observer is registered before checkProtocolsFile asks for the protocol check, and the
    // executor exists before tcpNext can submit a scan task.
    observeProtocols();
    executor = Executors.newSingleThreadExecutor();
    checkProtocolsFile();
    requestCodeQRCodePermissions();
  }

  private void observeProtocols() {
    viewModel = createViewModel();
    viewModel.getDeviceProtocolsBean().observe(this, new Observer<BaseResponse<DeviceProtocolsModel.ProtocolsBean>>() {
      @Override
      public void onChanged(BaseResponse<DeviceProtocolsModel.ProtocolsBean> deviceProtocolsBeanBaseResponse) {
        //服务器协议文件是否需要更新
        DeviceProtocolsModel.ProtocolsBean protocolsBean = deviceProtocolsBeanBaseResponse.getResult();
        // Only a reply flagged for update starts a download; saving runs on a plain thread so the
        // network and file work stays off the main thread.
        if (protocolsBean.isUpdateFlag()) {
          String url = protocolsBean.getUrl();
          new Thread() {
            @Override
            public void run() {
              super.run();
              FileUtils.saveFileFromUri(TcpCheckOneActivity.this, url, "protocols/common" +
                  ".yml");
            }
          }.start();
        }
      }
    });
  }

  @OnClick
  public void tcpNext() {
    if (connectType == 1) {
      if (getLocalIp().startsWith("192.168.1.")) {
        Intent intent = new Intent(this, TcpCheckTwoNewActivity.class);
        intent.putExtra("wifiname", "W-" + scannedSn.substring(8));
        startActivity(intent);
        // finish drops this step from the back stack once the next one opens.
        finish();
      } else if (getLocalIp().startsWith("192.168.7.")) {
        Intent intent = new Intent(this, TcpCheckTwoNewActivity.class);
        intent.putExtra("wifiname", "WiLAN-" + scannedSn.substring(8));
        startActivity(intent);
        finish();
      } else {
        ToastUtils.show(getString(R.string.please_connect_device));
      }
    } else if (connectType == 2) {
      // startBleScan shows loading again; if Bluetooth, location or scan permission is
      // unavailable it hides loading and returns early, without scanning.
      showLoading();
      startBleScan();
    } else {
      // connectType stays -1 until a serial of at least ten characters is scanned, so until then
      // the button only shows a prompt.
      ToastUtils.show(getString(R.string.ble_scan_one));
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    Timber.i("onResume");
    // 恢复WiFi状态
    if (wifiSettingsOpened) {
      // 检查是否已经切换了WiFi网络（简单的延时检查）
      if (System.currentTimeMillis() - wifiSettingsTime > 1000) { // 延迟1秒后检查
        wifiSettingsOpened = false;
        if (scannedSn.startsWith("9M5", 2)) {
          mTvTcpWifi.setText("WiLAN-" + scannedSn.substring(8));
        } else {
          mTvTcpWifi.setText("W-" + scannedSn.substring(8));
        }
      }
    }

  }

  /**
   * Adds the profile, asks the system to enable it with a connection attempt (the true argument),
   * and triggers a reconnect; the result only says whether enableNetwork accepted the request, not
   * whether the link is up.
   */
  public boolean addAndEnableNetwork(WifiConfiguration wifiConfig) {
    int netId = wifiManager.addNetwork(wifiConfig);
    boolean isConnected = wifiManager.enableNetwork(netId, true);
    wifiManager.reconnect();
    return isConnected;
  }

  /**
   * getSSID reports the name wrapped in double quotes, so a phone already on the target network
   * returns true without adding anything.
   */
  private boolean connectWifi(String ssid) {
    String currentSsid = wifiManager.getConnectionInfo().getSSID();
    if (currentSsid.equals("\"" + ssid + "\"")) {
      return true;
    }
    WifiConfiguration wifiConfig = new WifiConfiguration();
    String currentSSID = wifiManager.getConnectionInfo().getSSID();
    if (!currentSSID.equals(ssid)) {
      wifiConfig.allowedAuthAlgorithms.clear();
      wifiConfig.allowedGroupCiphers.clear();
      wifiConfig.allowedKeyManagement.clear();
      wifiConfig.allowedPairwiseCiphers.clear();
      wifiConfig.allowedProtocols.clear();
      wifiManager.setWifiEnabled(true);
    }
    // WifiConfiguration treats the SSID and key as plain text only when they are wrapped in double
    // quotes; the profile uses WPA-PSK and allows both TKIP and CCMP ciphers.
    wifiConfig.SSID = "\"" + ssid + "\"";
    wifiConfig.preSharedKey = "\"<WIFI_PASSWORD>\"";
    wifiConfig.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
    wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
    wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
    wifiConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
    wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
    wifiConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
    wifiConfig.status = WifiConfiguration.Status.ENABLED;
    return addAndEnableNetwork(wifiConfig);
  }

  /** 执行扫描的线程池 */
  private ExecutorService executor;
  /** 上一次开始扫描的系统启动时间 */
  private volatile long scanStartTime;
  /** 用于控制扫描任务线程的中断 */
  private Future<Boolean> scanFuture;
  /**
   * Serial of the last accepted scan, matched against advertised BLE names.
   */
  private String deviceSn = "";
  private BleScanCallback scanCallback = new BleScanCallback();
  /**
   * Reset at each scan start and set by the first matching result; handleScanResult uses it to act
   * on a match only once, and waitForBleScan uses it to decide on the not-found message.
   */
  private boolean deviceFound;
  /**
   * Advertised names match as BLE_ plus the serial's last six characters, or DL_ or INV_ plus the
   * full serial.
   */
  private String blePrefix = "BLE_";
  private String dlPrefix = "DL_";
  private String invPrefix = "INV_";

  /** 等待ble扫描线程 */
  private Boolean waitForBleScan() {
    // Polls once a second and ends either 20 seconds after scanStartTime or as soon as the task is
    // cancelled and its thread interrupted.
    while (!Thread.currentThread().isInterrupted()) {
      try {
        Thread.sleep(1000);
      } catch (InterruptedException e) {
        e.printStackTrace();
        Thread.currentThread().interrupt();
        break;
      }
      if ((SystemClock.elapsedRealtime() - scanStartTime) > 20 * 1000) { // 定时器
        break;
      }
    }
    // 一定时间后停止扫描
    BluetoothLeScanner btScanner =
        BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner();
    // getBluetoothLeScanner returns null when Bluetooth is off, so the stop call is guarded.
    if (btScanner != null) {
      btScanner.stopScan(scanCallback);
    }

    // A match sets deviceFound before cancelling this task, and a cancelled task ends without
    // showing the not-found message.
    if (!deviceFound && !Thread.currentThread().isInterrupted()) {
      runOnUiThread(new Runnable() {
        @Override
        public void run() {
          hideLoading();
          ToastUtils.show(getString(R.string.device_is_not_found));
        }
      });
    }

    Timber.d("Scan ble thread is interrupted");
    // The result is always true; returning a value makes the lambda a Callable, so submit yields
    // the Future stored in scanFuture.
    return true;
  }

  /** 开启ble扫描 */
  private void startBleScan() {
    // 初始化蓝牙适配器
    BluetoothAdapter txtBtAdapter = BluetoothAdapter.getDefaultAdapter();
    BluetoothLeScanner btScanner = txtBtAdapter.getBluetoothLeScanner();
    // Bluetooth off or no scanner ends the attempt with a toast and hides the loading shown by
    // tcpNext.
    if (!txtBtAdapter.isEnabled() || btScanner == null) {
      Toast.makeText(this, getString(R.string.ble_scan_two), Toast.LENGTH_SHORT).show();
      hideLoading();
      return;
    }
    int systemVersion = Build.VERSION.SDK_INT;
    // 扫描前需打开定位
    LocationManager locationManager =
        (LocationManager) getSystemService(Context.LOCATION_SERVICE);
    boolean locationGPS = false;
    if (locationManager != null) {
      locationGPS = LocationManagerCompat.isLocationEnabled(locationManager);
    }
    // Location services have to be on for the scan to start; when they are off, the attempt ends
    // the same way.
    if (!locationGPS) {
      Toast.makeText(this, getString(R.string.ble_scan_three), Toast.LENGTH_SHORT).show();
      hideLoading();
      return;
    }
    // The start time uses elapsedRealtime, the same clock waitForBleScan reads, and deviceFound is
    // reset so a match from an earlier scan doesn't block this one.
    scanStartTime = SystemClock.elapsedRealtime();
    showLoading();
    deviceFound = false;
    // From API 31 the scan needs BLUETOOTH_SCAN; without it the attempt stops with no message
    // after hiding the loading.
    if (systemVersion >= 31
        && ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_SCAN)
        != PackageManager.PERMISSION_GRANTED) {
      hideLoading();
      return;
    }
    Timber.d("Start scan ble");

    // 开启扫描
    ScanSettings scanSettings = new ScanSettings.Builder()
        .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
        .build();
    // A null filter list reports every nearby device and handleScanResult does the name matching;
    // the waiting task then goes on the single-thread executor so the 20-second timeout doesn't
    // block the UI, and scanFuture lets a match or failure cancel it.
    btScanner.startScan(null, scanSettings, scanCallback);
    //在新的线程里阻塞，以便一定时间后中断扫描
    scanFuture = executor.submit(() -> waitForBleScan());
  }

  /** 停止ble扫描并移除回调 */
  private void stopBleScan() {
    //停止扫描
    BluetoothLeScanner btScanner =
        BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner();
    if (btScanner != null) {
      // On API 31 and up without BLUETOOTH_SCAN, this returns before stopping the scan or
      // cancelling the waiting task.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
          && ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_SCAN)
          != PackageManager.PERMISSION_GRANTED) {
        return;
      }
      btScanner.stopScan(scanCallback);
    }
    if (scanFuture != null) {
      // cancel(true) interrupts waitForBleScan's sleep, and the interrupted task then skips its
      // not-found toast.
      scanFuture.cancel(true); // 中断线程
    }
    Timber.d("Stop scan ble");
  }

  /** 申请所需权限 */
  @AfterPermissionGranted(1)
  private void requestCodeQRCodePermissions() {
    String[] perms;
    perms = new String[] {
        Manifest.permission.CAMERA,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_WIFI_STATE,
        Manifest.permission.BLUETOOTH,
        Manifest.permission.BLUETOOTH_SCAN,
        Manifest.permission.BLUETOOTH_CONNECT,
        Manifest.permission.BLUETOOTH_ADVERTISE
    };

    // Asks only when any listed permission is missing; once all are granted, EasyPermissions runs
    // this method again through the annotation, and it then finds them present.
    if (!EasyPermissions.hasPermissions(this, perms)) {
      // Request code 1 matches @AfterPermissionGranted(1) on this method.
      EasyPermissions.requestPermissions(this, "\n" + getString(R.string.please_give_permissions),
          1, perms);
    }
  }

  private String getLocalIp() {
    if (wifiManager == null)
      return "";
    WifiInfo wifiInfo = wifiManager.getConnectionInfo();
    int ipAddress = wifiInfo.getIpAddress();
    // WifiInfo keeps the IPv4 address with its first octet in the lowest byte, so the bytes are
    // read from the low end up, e.g. 0x0701A8C0 becomes 192.168.1.7.
    return (ipAddress & 0xFF) + "." +
        ((ipAddress >> 8) & 0xFF) + "." +
        ((ipAddress >> 16) & 0xFF) + "." +
        (ipAddress >> 24 & 0xFF);

  }

  /** 扫描蓝牙设备回调 */
  private class BleScanCallback extends ScanCallback {
    @Override
    public void onScanResult(int callbackType, ScanResult result) {
      handleScanResult(result);
    }

    @Override
    public void onBatchScanResults(List<ScanResult> results) {
      for (ScanResult res : results) {
        handleScanResult(res);
      }
    }

    /**
     * A failed scan cancels the waiting task, whose interruption suppresses its own toast, and
     * shows the not-found message here instead.
     */
    @Override
    public void onScanFailed(int errorCode) {
      super.onScanFailed(errorCode);
      Timber.e("onScanFailed   " + errorCode);
      if (scanFuture != null) {
        scanFuture.cancel(true);
      }
      runOnUiThread(new Runnable() {
        @Override
        public void run() {
          hideLoading();
          ToastUtils.show(getString(R.string.device_is_not_found));
        }
      });
    }

    private void handleScanResult(ScanResult res) {
      // From API 31, reading the device name needs BLUETOOTH_CONNECT, so results are ignored
      // without it.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
          && ContextCompat.checkSelfPermission(TcpCheckOneActivity.this,
          Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
        return;
      }
      String name = res.getDevice().getName();
      if (!TextUtils.isEmpty(name)) {
        // For serial XX9A1ABC12, the accepted names are BLE_1ABC12, DL_XX9A1ABC12 and
        // INV_XX9A1ABC12.
        if (TextUtils.equals(name, blePrefix + deviceSn.substring(deviceSn.length() - 6))
            || TextUtils.equals(name, dlPrefix + deviceSn)
            || TextUtils.equals(name, invPrefix + deviceSn)) {
          // Results for the same device can keep arriving before the scan stops, so only the first
          // match opens the next screen.
          if (deviceFound) {
            return;
          }
          deviceFound = true;
          stopBleScan();

          runOnUiThread(new Runnable() {
            @Override
            public void run() {
              hideLoading();

              Intent intent = new Intent(TcpCheckOneActivity.this,
                  BleCheckTwoActivity.class);
              // The BluetoothDevice is Parcelable and goes along with the serial; request code 2
              // brings the result back through onActivityResult.
              intent.putExtra("bleDevice", res.getDevice());
              intent.putExtra("sn", deviceSn);
              startActivityForResult(intent, 2);

            }
          });
        }
      }
    }
  }
}
