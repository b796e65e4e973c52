/*
 * Lets the user send the current Wi-Fi network's credentials to a device with EspTouch and shows
 * the outcome. refreshWifiInfo fills the SSID and BSSID fields, and the confirm button runs
 * executeEsptouch, which starts an EspTouchTask or cancels the running one, with readyToStart
 * choosing which. The task's callbacks move the screen into and out of its running state through
 * setRunning, which also starts or stops a 60-second CountDownTimer that cancels the task and
 * shows a fault dialog if time runs out. Each broadcast from the app-wide observer and a granted
 * permission reload the Wi-Fi info, and onDestroy cancels any task.
 */
package com.valroto.foxapp.ui.activity.localnetwork;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valroto.foxapp.FoxApp;
import com.valroto.foxapp.R;
import com.valroto.foxapp.utils.ToastUtils;
import com.valroto.foxapp.wideget.MeterProcess;
import com.valroto.foxapp.wideget.ShapeRoundTextView;

import com.espressif.iot.esptouch.IEsptouchResult;
import com.espressif.iot.esptouch.IEsptouchTask;
import com.espressif.iot.esptouch.util.TouchNetUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class LocalMeterConfigActivity extends EspTouchActivityAbs {
    @BindView(R.id.cl_timer)
    ConstraintLayout clTimer;
    @BindView(R.id.et_password)
    AppCompatEditText etPassword;
    @BindView(R.id.iv_plaintext)
    ImageView ivPlaintext;
    /**
     * Set by executeEsptouch and cleared by onPostExecute, onDestroy, the timer's onFinish and
     * refreshWifiInfo; those paths check it for null before cancelling.
     */
    private EspTouchTask task;
    @BindView(R.id.mp_timer)
    MeterProcess mpTimer;
    private String ssid; // wifi Name
    /**
     * When null, executeEsptouch encodes ssid instead.
     */
    private byte[] ssidBytes; // wifi Name byte
    private String bssid; //wifi Mac
    @BindView(R.id.tv_bssid)
    AppCompatTextView tvBssid;
    @BindView(R.id.tv_sn)
    AppCompatTextView tvSn;
    @BindView(R.id.tv_ssid)
    AppCompatTextView tvSsid;
    @BindView(R.id.tv_sure)
    ShapeRoundTextView tvSure;
    @BindView(R.id.tv_timer)
    AppCompatTextView tvTimer;
    private String sn = ""; //SN

    /**
     * True makes the confirm button start a task, false makes it cancel one; setRunning keeps it
     * in step with the button label.
     */
    private boolean readyToStart = true; //if true start connect
    /**
     * Built once in initData; setRunning(true) restarts it from 60 s and setRunning(false) cancels
     * it.
     */
    private CountDownTimer timer = null; //1 min

    /**
     * The fields are overwritten before the connected check, so the next start always uses the
     * latest network values.
     */
    private void refreshWifiInfo() {
        // 获取当前连接的WifiInfo
        WifiInfo wifiInfo = super.checkWifiState();

        ssid = wifiInfo.ssid;
        ssidBytes = wifiInfo.ssidBytes;
        bssid = wifiInfo.bssid;

        CharSequence ssidText = wifiInfo.ssidText;
        // While a task is running, losing the connection cancels it and tells the user; with no
        // task only the labels change.
        if (!wifiInfo.connected) {
            //配网过程中，连接发生变化，取消当前的配网
            if (task != null) {
                task.cancelTask();
                task = null;
                new AlertDialog.Builder(this).setMessage("Wi-Fi disconnected or changed")
                        .setNegativeButton(android.R.string.cancel, null).show();
            }
        }
        tvSsid.setText(ssid);
        tvBssid.setText(bssid);
    }

    /**
     * Keeps the timer panel, button label, readyToStart and countdown in step. Called with true
     * from onPreExecute and with false from cancelTask and onPostExecute.
     */
    private void setRunning(boolean property) {
        if (property) {
            clTimer.setVisibility(View.VISIBLE);
            readyToStart = false;
            tvSure.setText(getString(R.string.cancel_c83));
            if (timer != null) {
                timer.start();
            }
        } else {
            clTimer.setVisibility(View.INVISIBLE);
            readyToStart = true;
            tvSure.setText(getString(R.string.sure_a13));
            if (timer != null) {
                timer.cancel();
            }
        }
    }

    /**
     * Must run after ButterKnife.bind, since it writes to the bound tvSn.
     */
    protected void initData() {
        setPageTitle(getString(R.string.wifi_meter_c219));

        sn = getIntent().getStringExtra("sn");
        tvSn.setText(sn);

        if (timer == null) {
            timer = new CountDownTimer(60 * 1000L, 1000L) {
                @Override
                public void onFinish() {
                    // With a task still set after 60 s, provisioning counts as failed.
                    if (task != null) {
                        task.cancelTask();
                        task = null;
                        AlertDialog alertDialog = new AlertDialog.Builder(LocalMeterConfigActivity.this).setMessage(getString(R.string.fault_c95))
                                .setPositiveButton(android.R.string.ok, null).show();
                        alertDialog.setCanceledOnTouchOutside(false);
                    }
                }

                @Override
                public void onTick(long l) {
                    // Maps milliseconds left to a percent: 0.1/60 × 60000 = 100 at the start, and
                    // 30000 gives 50.
                    mpTimer.setPercent(Math.round(0.1f / 60 * l));
                    // Truncates to whole seconds, e.g. 59400 ms shows "59 s".
                    tvTimer.setText((l / 1000) + " s");
                }
            };
        }
    }


    @OnClick
    public void executeEsptouch() {
        // An empty SSID label means no network info has been loaded.
        if (tvSsid.getText().toString().equals("")) {
            ToastUtils.show(getString(R.string.choose_wifi_a47));
            return;
        }
        if (readyToStart) {
            readyToStart = false;
            // Uses the raw SSID bytes and only encodes the SSID string when they are null.
            byte[] apSsid = ssidBytes == null ? com.espressif.iot.esptouch.util.ByteUtil.getBytesByString(ssid) : ssidBytes;
            CharSequence pwdStr = etPassword.getText();
            byte[] apPassword = pwdStr == null ? null : com.espressif.iot.esptouch.util.ByteUtil.getBytesByString(pwdStr.toString());
            byte[] apBssid = TouchNetUtil.parseBssid2bytes(bssid);
            // doInBackground parses this back to 1, so the session asks for one device's result.
            byte[] deviceCountData = "1".toString().getBytes();
            // A first byte of 1 makes doInBackground turn on broadcast packets.
            byte[] broadcastData = {1};
            if (task != null) {
                task.cancelTask();
            }
            task = new EspTouchTask(this);
            // doInBackground reads params in this order: SSID, BSSID, password, device count,
            // broadcast flag.
            task.execute(apSsid, apBssid, apPassword, deviceCountData, broadcastData);
        } else {
            // cancelTask sets it again through setRunning(false).
            readyToStart = true;
            if (task != null) {
                task.cancelTask();
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_local_meter_config);
        ButterKnife.bind(this);
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (task != null) {
            task.cancelTask();
            task = null;
        }
    }


    /**
     * The icon's tag holds the current mode: "show" means the password is visible, so a click
     * hides it; any other tag makes it visible. The layout must give the icon a tag, since
     * toString is called on it.
     */
    @OnClick
    public void onEyeClick() {
        if (ivPlaintext.getTag().toString().equals("show")) {
            ivPlaintext.setImageResource(R.mipmap.icon_plaintext);
            ivPlaintext.setTag("hide");
            etPassword.setInputType(InputType.TYPE_CLASS_TEXT |  InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else {
            ivPlaintext.setImageResource(R.mipmap.icon_ciphertext);
            ivPlaintext.setTag("show");
            etPassword.setInputType(InputType.TYPE_CLASS_TEXT);
        }
        // Puts the cursor back at the end of the text after the input type change.
        etPassword.setSelection(etPassword.getText().length());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 0x01 with its first permission granted reloads the Wi-Fi info.
        if (requestCode == 0x01 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            refreshWifiInfo();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new observer is registered on each resume, and every broadcast reloads the Wi-Fi info.
        FoxApp.getInstance().observeBroadcast(this, broadcast -> {
            Log.d("LocalMeterConfig", "onCreate: Broadcast=" + broadcast);
            refreshWifiInfo();
        });
    }

    /**
     * Runs one provisioning session off the UI thread and publishes each device found as progress.
     * It holds the activity only weakly, so a running task does not keep a closed screen alive.
     */
    private static class EspTouchTask extends AsyncTask<byte[], IEsptouchResult, List<IEsptouchResult>> {
        private final WeakReference<LocalMeterConfigActivity> activityRef;
        private final Object lock = new Object();
        /**
         * The last dialog this task showed, kept so cancelTask can dismiss it.
         */
        private AlertDialog dialog;
        private IEsptouchTask espTouch;

        EspTouchTask(LocalMeterConfigActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        /**
         * Cancels the AsyncTask, returns the screen to idle, dismisses any dialog and interrupts
         * the session; if doInBackground has not set espTouch yet, only the first two steps apply.
         */
        void cancelTask() {
            cancel(true);
            LocalMeterConfigActivity activity = activityRef.get();
            if (activity != null) {
                activity.setRunning(false);
            }
            if (dialog != null) {
                dialog.dismiss();
            }
            if (espTouch != null) {
                espTouch.interrupt();
            }
        }

        @Override
        protected List<IEsptouchResult> doInBackground(byte[]... params) {
            LocalMeterConfigActivity activity = activityRef.get();
            int taskResultCount;

            synchronized (lock) {
                byte[] apSsid = params[0];
                byte[] apBssid = params[1];
                byte[] apPassword = params[2];
                byte[] deviceCountData = params[3];
                byte[] broadcastData = params[4];
                // An empty count gives -1; otherwise the text is parsed, so "1" gives 1.
                taskResultCount = deviceCountData.length == 0 ? -1 : Integer.parseInt(new String(deviceCountData));
                Context context = activity.getApplicationContext();
                espTouch = new com.espressif.iot.esptouch.EsptouchTask(apSsid, apBssid, apPassword, context);
                espTouch.setPackageBroadcast(broadcastData[0] == 1);
                // Each result the library reports reaches onProgressUpdate on the UI thread
                // through publishProgress.
                espTouch.setEsptouchListener(te -> EspTouchTask.this.publishProgress(te));
            }
            return espTouch.executeForResults(taskResultCount);
        }

        /**
         * Clears the activity's task and resets the screen first, then chooses one outcome: a null
         * result shows a port error, a cancelled first result ends quietly, an unsuccessful one
         * shows the fault dialog, and otherwise a success dialog whose OK returns RESULT_OK and
         * closes the activity.
         */
        @Override
        protected void onPostExecute(List<IEsptouchResult> result) {
            LocalMeterConfigActivity activity = activityRef.get();
            activity.task = null;
            activity.setRunning(false);
            if (!(result != null)) {
                dialog = new AlertDialog.Builder(activity)
                        .setMessage("Create EspTouch task failed, the EspTouch port could be used by other thread")
                        .setPositiveButton(android.R.string.ok, null)
                        .show();
                dialog.setCanceledOnTouchOutside(false);
                return;
            }
            IEsptouchResult firstResult = result.get(0);
            //check whether the task is cancelled
            if (firstResult.isCancelled()) {
                return;
            }
            if (!firstResult.isSuc()) {
                dialog = new AlertDialog.Builder(activity)
                        .setMessage(activity.getString(R.string.fault_c95))
                        .setPositiveButton(android.R.string.ok, null)
                        .show();
                dialog.setCanceledOnTouchOutside(false);
                return;
            }
            List<String> resultMsgList = new ArrayList<>(result.size());
            for (IEsptouchResult touchResult : result) {
                String message = "BSSID = " + touchResult.getBssid()
                        + ", InetAddress = " + touchResult.getInetAddress().getHostAddress();
                resultMsgList.add(message);
            }
            CharSequence[] items = new CharSequence[resultMsgList.size()];
            dialog = new AlertDialog.Builder(activity)
                    .setTitle(activity.getString(R.string.success_c86))
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            activity.setResult(RESULT_OK);
                            activity.finish();
                        }
                    })
                    .show();
            dialog.setCanceledOnTouchOutside(false);
        }

        @Override
        protected void onPreExecute() {
            // Setting the running state here also starts the 60 s countdown.
            LocalMeterConfigActivity activity = activityRef.get();
            activity.setRunning(true);
        }

        @Override
        protected void onProgressUpdate(IEsptouchResult... values) {
            LocalMeterConfigActivity activity = activityRef.get();
            if (activity != null) {
                IEsptouchResult result = values[0];
                Log.i("LocalMeterConfig", "EspTouchResult: " + result);
                String text = result.getBssid() + " is connected to the wifi";
                Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
