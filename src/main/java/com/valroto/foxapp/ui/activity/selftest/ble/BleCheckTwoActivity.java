/*
 * Runs a device self-test over BLE and reports it. Tapping start checks that common.yml exists in
 * the external cache, then connects to the device from the intent and drives a chain of callbacks
 * in which each answer sends the next request: serial number, type, protocol, lock open, device
 * open, status polling every 10 seconds on a worker thread, close, then data. Each step appends a
 * line to logText and repaints the log view on the UI thread, and a null payload or an unknown
 * state code ends the run through onCheckFailed. Tapping report sends the collected fields through
 * the view model, and the PDF result opens TcpCheckThreeActivity.
 */
package com.valroto.foxapp.ui.activity.selftest.ble;

import ble.BleHelper;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valroto.foxapp.R;
import com.valroto.foxapp.api.BaseResponse;
import com.valroto.foxapp.api.model.PdfResultModel;
import com.valroto.foxapp.api.request.SelfTestRequest;
import com.valroto.foxapp.ui.activity.BaseActivity;
import com.valroto.foxapp.ui.activity.selftest.TcpCheckThreeActivity;
import com.valroto.foxapp.ui.viewModel.DevicetViewModel;
import com.valroto.foxapp.utils.ByteUtils;
import com.valroto.foxapp.utils.FileUtils;
import com.valroto.foxapp.utils.SelfTestBleUtil;
import com.valroto.foxapp.utils.ToastUtils;
import com.valroto.foxapp.wideget.ShapeRoundTextView;

import timber.log.Timber;

import java.io.File;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * 自检页面
 */
public class BleCheckTwoActivity extends BaseActivity {
    /**
     * Subdirectory of the external cache directory that must hold common.yml before a run may
     * start.
     */
    private final String protocolDir = "protocols";

    @BindView(R.id.tv_tcp_wifi)
    TextView mTvTcpWifi;

    @BindView(R.id.iv_tcp_connect)
    ImageView mIvTcpConnect;

    @BindView(R.id.tv_check_info)
    TextView mTvCheckInfo;

    @BindView(R.id.tv_tcp_start_check)
    TextView mTvTcpStartCheck;

    @BindView(R.id.tv_tcp_report)
    ShapeRoundTextView mTvTcpReport;

    /**
     * Read from the "sn" extra, shown in the header, and forwarded as the "wifiname" extra to the
     * next screen.
     */
    private String wifiName;

    private BluetoothDevice bluetoothDevice;

    private SelfTestBleUtil bleUtil;

    private String logText = "";

    /**
     * Shared with the poll thread: it is set once the lock opens and cleared by a finished test,
     * the 360-poll limit, disconnectBle or a new connection, and the loop stops when it turns
     * false.
     */
    private boolean checkRunning = false;

    /**
     * True while no close command has been sent in this run; both the poll limit and a
     * finished-test state clear it before sending close, so the two paths do not both send close.
     */
    private boolean isCloseClickFailed = true;

    /**
     * Counts status requests sent in this run; at 360 requests with a 10 second pause between
     * them, polling gives up after about an hour, and onCloseDevice checks for 360 to tell a
     * timed-out close from a normal one.
     */
    private int pollCount = 0;

    /**
     * The poll thread of the current run. An older poll thread that is no longer this one exits.
     */
    private volatile Thread pollThread;

    private DevicetViewModel viewModel;


    /**
     * Stamps the begin time, then on the first call only initialises BleHelper and builds the util
     * with its two listeners; later runs reuse that same util and listeners and just reconnect.
     */
    private void startBleConnect() {
        selfTestTimeBegin = getFormattedTime();
        if (bleUtil == null) {
            BleHelper.getInstance().init(getApplication());
            bleUtil = new SelfTestBleUtil(this);
            bleUtil.setmCollectorListener(new SelfTestBleUtil.OnCollectorReceiveListener() {
                @Override
                public void onDeviceNumber(byte[] sn) {
                    if (sn == null) {
                        onCheckFailed();
                        return;
                    }
                    logText += getString(R.string.get_device_serial_number) + "\r\n";
                    refreshCheckInfo();
                    // proEnabled comes from onProFlag: when it is set, the serial is kept as ASCII
                    // text, otherwise as Base64.
                    if (proEnabled) {
                        deviceSn = ByteUtils.byteToAscii(sn);
                    } else {
                        deviceSn = Base64.encodeToString(sn, Base64.DEFAULT);
                    }
                    // Each successful answer sends the next request, so the steps always run in
                    // this fixed order.
                    bleUtil.sendDeviceTypeRequest();
                }

                @Override
                public void onDeviceType(byte[] type) {
                    if (type == null) {
                        onCheckFailed();
                        return;
                    }
                    logText += getString(R.string.get_device_model_name) + "\r\n";
                    refreshCheckInfo();
                    // The type is Base64-encoded whatever proEnabled says, unlike the serial and
                    // protocol.
                    deviceType = Base64.encodeToString(type, Base64.DEFAULT);
                    bleUtil.sendAgreementRequest();

                }

                @Override
                public void onDeviceAgreement(byte[] agreement) {
                    if (agreement == null) {
                        onCheckFailed();
                        return;
                    }
                    logText += getString(R.string.get_device_agreement) + "\r\n";
                    refreshCheckInfo();
                    if (proEnabled) {
                        deviceProtocol = ByteUtils.byteToAscii(agreement);
                    } else {
                        deviceProtocol = Base64.encodeToString(agreement, Base64.DEFAULT);
                    }
                    bleUtil.sendLockOpenRequest();
                }

                @Override
                public void onOpenLock(int state) {
                    // 1 means the lock opened, 0 means it was refused, and any other value is a
                    // failure. checkRunning is set before the open request so the poll loop
                    // started by onOpenDevice will run.
                    if (state == 1) {
                        logText += getString(R.string.open_clock_success) + "\n";
                        refreshCheckInfo();
                        checkRunning = true;
                        bleUtil.sendDeviceOpenOrCloseRequest(true);
                    } else if (state == 0) {
                        logText += getString(R.string.open_clock_fail) + "\r\n";
                        refreshCheckInfo();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                updateStartButton(true);
                            }
                        });
                    } else {
                        onCheckFailed();
                    }

                }

                @Override
                public void onOpenDevice(int state) {
                    if (state == 1) {
                        logText += getString(R.string.open_device_success) + "\r\n";
                        refreshCheckInfo();
                        // Reset per run so a second run gets a fresh close guard and poll budget.
                        isCloseClickFailed = true;
                        pollCount = 0;
                        // 每10秒查询一次自检状态，最多360次后发送关闭命令
                        pollThread = new Thread() {
                            @Override
                            public void run() {
                                super.run();
                                while (checkRunning && pollThread == this) {
                                    // After 360 status requests this pass sends close instead;
                                    // checkRunning is already false, so the loop ends after this
                                    // pass's sleep.
                                    if (pollCount == 360) {
                                        checkRunning = false;
                                        if (isCloseClickFailed) {
                                            isCloseClickFailed = false;
                                            bleUtil.sendDeviceOpenOrCloseRequest(false);
                                        }
                                    } else {
                                        bleUtil.sendDeviceStateRequest();
                                        pollCount++;
                                    }
                                    try {
                                        // The first status request goes out at once, and later
                                        // ones follow every 10 seconds.
                                        sleep(10 * 1000);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        };
                        pollThread.start();
                    } else if (state == 0) {
                        logText += getString(R.string.open_device_fail) + "\r\n";
                        refreshCheckInfo();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                updateStartButton(true);
                            }
                        });
                    } else {
                        onCheckFailed();
                    }

                }

                @Override
                public void onDeviceState(int state) {
                    // 0 means still testing and polling goes on; 1 means done, so polling stops
                    // and close is sent at most once.
                    if (state == 0) {
                        //自测中
                        logText += getString(R.string.devices_self_testing) + "\r\n";
                        refreshCheckInfo();
                    } else if (state == 1) {
                        logText += getString(R.string.device_self_test_ok) + "\r\n";
                        refreshCheckInfo();
                        checkRunning = false;
                        //发送关闭命令
                        if (isCloseClickFailed) {
                            isCloseClickFailed = false;
                            bleUtil.sendDeviceOpenOrCloseRequest(false);
                        }
                    } else {
                        onCheckFailed();
                    }
                }

                @Override
                public void onCloseDevice(int state) {
                    // For close, 0 means success and 1 means failure, the reverse of the open
                    // codes.
                    if (state == 0) {
                        logText += getString(R.string.close_device_success) + "\r\n";
                        refreshCheckInfo();
                        // A count of 360 means close came from the poll timeout, so the run ends
                        // with the check_agreement message and no data is requested.
                        if (pollCount == 360) {
                            logText += getString(R.string.check_agreement) + "\r\n";
                            refreshCheckInfo();
                            disconnectBle();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    updateStartButton(true);
                                }
                            });
                        } else {
                            // A normal finish: data is fetched only after the device has closed.
                            bleUtil.sendDeviceDataRequest();
                        }
                    } else if (state == 1) {
                        logText += getString(R.string.close_device_fail) + "\r\n";
                        refreshCheckInfo();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                updateStartButton(true);
                            }
                        });
                    } else {
                        onCheckFailed();
                    }
                }

                @Override
                public void onDeviceData(byte[] data) {
                    if (data == null) {
                        onCheckFailed();
                        return;
                    }
                    logText += getString(R.string.get_device_data) + " \r\n";
                    refreshCheckInfo();
                    // The end time is stamped when the data arrives, not when the test finished.
                    selfTestTimeEnd = getFormattedTime();
                    content = Base64.encodeToString(data, Base64.DEFAULT);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Swaps the start button for the report button; the link is dropped
                            // now that every field for the report is filled.
                            mTvTcpStartCheck.setVisibility(View.GONE);
                            mTvTcpReport.setVisibility(View.VISIBLE);
                            logText += getString(R.string.tcp_close_connect) + " \r\n";
                            refreshCheckInfo();
                            disconnectBle();
                        }
                    });
                }

                @Override
                public void onProFlag(boolean enable) {
                    // Also chooses "enable" or "disable" for V2 in the report request.
                    proEnabled = enable;
                }
            });
            bleUtil.setmListener(new SelfTestBleUtil.OnConnectionStateListener() {
                @Override
                public void onSuccess() {
                    Timber.i("连接成功");
                    FileUtils.writeErrorLog("连接成功");
                    dismissLoadingDialog();
                    logText += getString(R.string.tcp_create_success) + "\r\n";
                    refreshCheckInfo();

                    // Starts the request chain; checkRunning stays false, so no polling happens
                    // until the lock opens.
                    bleUtil.sendDeviceNumberRequest();
                    checkRunning = false;
                    logText = logText + getString(R.string.start_self_test) + "\r\n";
                    refreshCheckInfo();
                    FileUtils.writeErrorLog("开始自检");
                }

                @Override
                public void onError(String string) {
                    // A connection error logs the message, drops the link and re-enables start so
                    // the user can retry.
                    logText += string + "\r\n";
                    refreshCheckInfo();
                    dismissLoadingDialog();
                    disconnectBle();
                    FileUtils.writeErrorLog("Ble onError " + string);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            updateStartButton(true);
                        }
                    });
                }
            });
            connect(bleUtil);
        } else {
            connect(bleUtil);
        }
    }

    /** Opens the link the request chain runs over: BLE to the scanned device here. */
    protected void connect(SelfTestBleUtil util) {
        util.connect(bluetoothDevice);
    }

    /**
     * 运行过程中失败调用
     */
    private void onCheckFailed() {
        // Logs the check_agreement line, disconnects (which also clears checkRunning and so stops
        // polling) and re-enables the start button.
        logText += getString(R.string.check_agreement) + "\r\n";
        refreshCheckInfo();
        disconnectBle();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateStartButton(true);
            }
        });
    }


    /**
     * Report fields filled in during a run; they stay empty strings if the run stops before their
     * step, and a later run overwrites them.
     */
    private String deviceSn = "";
    private String deviceType = "";
    private String deviceProtocol = "";
    private String selfTestTimeBegin = "";
    private String selfTestTimeEnd = "";
    private String content = "";
    private boolean proEnabled = false;


    /**
     * Builds "yyyy-MM-dd HH:mm:ss" in the default time zone, padding one-digit fields with a zero;
     * Calendar.MONTH counts from 0, so a value of 2 becomes "3" and then "03".
     */
    private String getFormattedTime() {
        Calendar calendar = Calendar.getInstance();
        // 获取当前时区
        TimeZone timeZone = TimeZone.getDefault();

        calendar.setTimeZone(timeZone);
        String year = String.valueOf(calendar.get(Calendar.YEAR));
        String month = String.valueOf(calendar.get(Calendar.MONTH) + 1);
        if (month.length() == 1) {
            month = "0" + month;
        }
        String day = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
        if (day.length() == 1) {
            day = "0" + day;
        }
        String hour = String.valueOf(calendar.get(Calendar.HOUR_OF_DAY));
        if (hour.length() == 1) {
            hour = "0" + hour;
        }
        String minute = String.valueOf(calendar.get(Calendar.MINUTE));
        if (minute.length() == 1) {
            minute = "0" + minute;
        }
        String second = String.valueOf(calendar.get(Calendar.SECOND));
        if (second.length() == 1) {
            second = "0" + second;
        }
        return year + "-" + month + "-" + day + " " + hour + ":" + minute + ":" + second;
    }

    /**
     * A custom factory is needed because DevicetViewModel takes the application and the dialogViewModel.
     * The provider returns the same instance for this activity on later calls.
     */
    private DevicetViewModel createViewModel() {
        ViewModelProvider.Factory factory = new ViewModelProvider.Factory() {
            @NonNull
            @Override
            public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                // The cast is unchecked; this factory is only ever asked for DevicetViewModel.
                return (T) new DevicetViewModel(getApplication(), dialogViewModel);
            }
        };
        ViewModelProvider viewModelProvider = new ViewModelProvider(this, factory);
        return viewModelProvider.get(DevicetViewModel.class);
    }


    /**
     * Must run after binding, since it sets up the log view; each PDF result opens
     * TcpCheckThreeActivity with the wifi name and that result, then closes this screen.
     */
    private void observeReport() {
        viewModel = createViewModel();
        mTvCheckInfo.setMovementMethod(ScrollingMovementMethod.getInstance());
        viewModel.getPdfResult().observe(this, new Observer<BaseResponse<PdfResultModel>>() {
            @Override
            public void onChanged(BaseResponse<PdfResultModel> pdfResultModelBaseResponse) {
                Intent intent = new Intent(BleCheckTwoActivity.this, TcpCheckThreeActivity.class);
                intent.putExtra("wifiname", wifiName);
                intent.putExtra("pdf", pdfResultModelBaseResponse.getResult());
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tcp_check_two);
        // Binding must come before loadIntentData, which writes to mTvTcpWifi.
        ButterKnife.bind(this);
        loadIntentData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disconnecting also clears checkRunning, so a sleeping poll thread exits when it next
        // wakes.
        disconnectBle();
    }

    /**
     * true shows the idle "start" style and enables the button; false shows the disabled "self
     * testing" style. It touches views, so callers on other threads wrap it in runOnUiThread.
     */
    private void updateStartButton(boolean isEnabled) {
        if (isEnabled) {
            mTvTcpStartCheck.setEnabled(isEnabled);
            mTvTcpStartCheck.setText(R.string.start_self_test);
            mTvTcpStartCheck.setTextColor(getResources().getColor(R.color._FFFFFF));
            mTvTcpStartCheck.setBackground(getResources().getDrawable(R.drawable.shape_start_check_normal));
        } else {
            mTvTcpStartCheck.setEnabled(isEnabled);
            mTvTcpStartCheck.setText(R.string.self_testing);
            mTvTcpStartCheck.setTextColor(getResources().getColor(R.color._32C5FF));
            mTvTcpStartCheck.setBackground(getResources().getDrawable(R.drawable.shape_start_check_unclick));
        }
    }

    @OnClick(R.id.tv_tcp_start_check)
    public void startCheck() {
        // The run needs common.yml in the protocols directory; without it only a toast is shown
        // and the button stays enabled.
        File ymlFile = new File(getExternalCacheDir() + "/" + protocolDir + "/common.yml");
        if (!ymlFile.exists()) {
            ToastUtils.show(getString(R.string.yml_file_error));
            return;
        }
        updateStartButton(false);
        FileUtils.writeErrorLog("开始连接WebSocket");
        // The log is replaced, not appended, so each run starts with a fresh log.
        logText = getString(R.string.tcp_start_connect) + "  \r\n";
        refreshCheckInfo();
        showLoadingDialog();
        startBleConnect();

    }

    @OnClick(R.id.tv_tcp_report)
    public void startReport() {
        Timber.d("mDeviceSn : " + deviceSn);
        Timber.d("mDeviceType : " + deviceType);
        Timber.d("mDeviceProtocol : " + deviceProtocol);
        Timber.d("mSelfTestTimeBegin : " + selfTestTimeBegin);
        Timber.d("mSelfTestTimeEnd : " + selfTestTimeEnd);
        Timber.d("mContent : " + content);
        SelfTestRequest selfTestRequest = new SelfTestRequest();
        selfTestRequest.setSn(deviceSn);
        selfTestRequest.setDeviceType(deviceType);
        selfTestRequest.setProtocol(deviceProtocol);
        selfTestRequest.setSelfTestTimeBegin(selfTestTimeBegin);
        selfTestRequest.setSelfTestTimeEnd(selfTestTimeEnd);
        selfTestRequest.setContent(content);
        if (proEnabled) {
            selfTestRequest.setV2("enable");
        } else {
            selfTestRequest.setV2("disable");
        }
        showLoadingDialog();
        viewModel.runSelfTest(selfTestRequest);
    }

    protected void loadIntentData() {
        setTitleText(getString(R.string.self_test_report));
        wifiName = getIntent().getStringExtra("sn");
        mTvTcpWifi.setText(wifiName);
        // The device connect() uses on each run; it is read once, here.
        bluetoothDevice = getIntent().getParcelableExtra("bleDevice");
        observeReport();
    }

    /**
     * Posts the repaint to the UI thread, so the BLE callbacks and the poll thread can call it
     * directly.
     */
    private void refreshCheckInfo() {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                mTvCheckInfo.setText(logText);
            }
        });
    }


    /**
     * Does nothing before the first run, since bleUtil is only created then; clearing checkRunning
     * also stops the poll loop.
     */
    public void disconnectBle() {
        if (bleUtil != null) {
            bleUtil.stopconnect();
            checkRunning = false;
        }
    }


}
