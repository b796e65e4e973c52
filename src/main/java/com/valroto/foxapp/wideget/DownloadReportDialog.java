/*
 * Non-cancelable dialog for getting a report either as a download or by email. After ButterKnife
 * binds the views in onCreate, initView shows the report id and pre-fills the email saved for the
 * current user name in shared preferences. Two toggle icons track the cloud-save and
 * remember-email choices. The two action buttons pass the report id, plus the entered email for
 * the email action, to the callback set with setmCallBack.
 */
package com.valroto.foxapp.wideget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valroto.foxapp.R;
import com.valroto.foxapp.utils.SharePrefUtil;
import com.valroto.foxapp.utils.ToastUtils;

public class DownloadReportDialog extends Dialog {

    @BindView(R.id.tv_report_id)
    AppCompatTextView tvReportId;
    @BindView(R.id.et_email)
    AppCompatEditText etEmail;
    @BindView(R.id.iv_cloud_save)
    AppCompatImageView ivCloudSave;
    @BindView(R.id.iv_email_save)
    AppCompatImageView ivEmailSave;
    /**
     * Report id shown in the dialog and passed to each callback.
     */
    private String mReportID = "";
    private boolean mCloudSaveFlag = false;
    /**
     * When true, the email action stores the entered address for the user. initView sets it when a
     * saved address exists.
     */
    private boolean mEmailSaveFlag = false;
    private Context mContext;
    /**
     * May be null; the action buttons then skip the callback.
     */
    private MyDialogBack mCallBack;

    public DownloadReportDialog(@NonNull Context context, String reportID) {
        super(context, R.style.K12DialogStyle);
        mContext = context;
        mReportID = reportID;
    }


    private void initView() {
        tvReportId.setText("ID:" + mReportID);
        String userName = SharePrefUtil.getString(mContext, "user_name", "");
        // The saved address is keyed per user as "email_" followed by the stored user name, so
        // each user name remembers its own email.
        String emailStr = SharePrefUtil.getString(mContext, "email_" + userName, "");
        // An empty stored value counts as none, so a cleared address leaves the field empty and
        // remember off.
        if (!emailStr.equals("")) {
            etEmail.setText(emailStr);
            mEmailSaveFlag = true;
            ivEmailSave.setImageDrawable(mContext.getDrawable(R.mipmap.icon_local_check_on));
        }

    }


    @OnClick({R.id.iv_close, R.id.iv_cloud_save,R.id.iv_email_save,R.id.stv_download_email_report,R.id.stv_download_report})
    public void myClick(View view) {
        switch (view.getId()){
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.iv_cloud_save:
                if (mCloudSaveFlag) {
                    mCloudSaveFlag = false;
                    ivCloudSave.setImageDrawable(mContext.getDrawable(R.mipmap.icon_local_check_off));
                } else {
                    mCloudSaveFlag = true;
                    ivCloudSave.setImageDrawable(mContext.getDrawable(R.mipmap.icon_local_check_on));
                }
                break;
            case R.id.iv_email_save:
                if (mEmailSaveFlag) {
                    mEmailSaveFlag = false;
                    ivEmailSave.setImageDrawable(mContext.getDrawable(R.mipmap.icon_local_check_off));
                } else {
                    mEmailSaveFlag = true;
                    ivEmailSave.setImageDrawable(mContext.getDrawable(R.mipmap.icon_local_check_on));
                }
                break;
            case R.id.stv_download_report:
                if(mCallBack != null){
                    mCallBack.onDown(mReportID);
                }
                break;
            case R.id.stv_download_email_report:
                // An empty field shows a toast and returns before any save or callback.
                String email = etEmail.getText().toString();
                if (email.equals("")) {
                    ToastUtils.show(mContext.getString(R.string.email) + " " + mContext.getString(R.string.Cannot_be_empty));
                    return;
                }

                // With the flag on, the address is stored for this user. Otherwise an empty string
                // overwrites it, so the next dialog starts empty with remember off.
                if (mEmailSaveFlag) {
                    String userName = SharePrefUtil.getString(mContext, "user_name", "");
                    SharePrefUtil.saveString(mContext, "email_" + userName, email);
                } else {
                    String userName = SharePrefUtil.getString(mContext, "user_name", "");
                    SharePrefUtil.saveString(mContext, "email_" + userName, "");
                }
                if(mCallBack != null){
                    mCallBack.onEmialDown(mReportID,email);
                }

                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_download_report);
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);
        // Binding must come after setContentView so the bound ids are found. initView must come
        // after binding because it uses the bound views.
        ButterKnife.bind(this);
        initView();
    }


    /**
     * Can be set at any time before an action button is pressed, since the dialog reads it at
     * click time.
     */
    public void setmCallBack(MyDialogBack callBack) {
        mCallBack = callBack;
    }

    /**
     * Callbacks for the two action buttons. onEmialDown receives the id and a non-empty address.
     */
    public interface MyDialogBack{
        void onDown(String id);
        void onEmialDown(String id,String email);
    }

}
