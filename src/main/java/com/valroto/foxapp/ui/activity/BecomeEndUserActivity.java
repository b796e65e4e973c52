/*
 * Collects a datalogger serial number, typed in or returned by ScannerActivity, plus an optional
 * agent or installer code, and sends them as an end-user signup through UserViewModel. The account
 * details come from the launching intent's "accountInfo" string array, read each time a request is
 * built. An empty serial stops submission, and an empty code asks for confirmation first. When the
 * signup result emits, its message is toasted and the login screen opens.
 */
package com.valroto.foxapp.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valroto.foxapp.R;
import com.valroto.foxapp.api.BaseResponse;
import com.valroto.foxapp.api.request.SignupRequest;
import com.valroto.foxapp.ui.viewModel.UserViewModel;
import com.valroto.foxapp.wideget.ShapeRoundTextView;

public class BecomeEndUserActivity extends BaseActivity {

    @BindView(R.id.et_sn)
    AppCompatEditText mEtSn;
    @BindView(R.id.et_agent_installer_code)
    AppCompatEditText mAgentInstallerCode;
    @BindView(R.id.tv_join)
    ShapeRoundTextView mTvJoin;

    private UserViewModel viewModel;
    /**
     * Refilled from the intent on every submit; its indices 0 to 2 feed the account part of the
     * request.
     */
    private String[] accountInfo;

    /**
     * The factory runs only when this activity's ViewModelStore holds no UserViewModel yet, so
     * later calls and recreations reuse one instance that shares the base class's dialogViewModel.
     */
    private UserViewModel createViewModel() {
        return new ViewModelProvider(this, new ViewModelProvider.Factory() {
            @NonNull
            @Override
            public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                return (T) new UserViewModel(BecomeEndUserActivity.this.getApplication(), dialogViewModel);
            }
        }).get(UserViewModel.class);
    }

    @OnClick({R.id.tv_join, R.id.tv_sweep})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_join:
                submitForm();
                break;
            case R.id.tv_sweep:
                // Request code 0 is the value onActivityResult checks before copying the scanned
                // serial into the field.
                startActivityForResult(new Intent(BecomeEndUserActivity.this, ScannerActivity.class), 0);
                break;
            default:
                break;
        }
    }

    /**
     * The serial is checked first, so an empty serial never reaches the code check or the dialog;
     * both values are trimmed, so whitespace-only input counts as empty.
     */
    private void submitForm() {
        String msgTip = getString(R.string.contectNotFill_a114);
        String sn = mEtSn.getText().toString().trim();
        if (TextUtils.isEmpty(sn)) {
            showToast(getString(R.string.The_datalogger_sn_cannot_be_null_a12));
            mEtSn.requestFocus();
            return;
        }
        String agentCode = mAgentInstallerCode.getText().toString().trim();
        if (TextUtils.isEmpty(agentCode)) { // sn不为空，但是邀请码为空
            showConfirmDialog(msgTip, sn, agentCode);
            return;
        }
        submitSignup(sn, agentCode);
    }

    private void showConfirmDialog(String msgTip, String sn, String agentCode) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.note));
        builder.setMessage(msgTip);
        // The empty listener still closes the dialog, since AlertDialog buttons dismiss it, and
        // nothing is sent.
        builder.setNegativeButton(getString(R.string.cancel_c83), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        builder.setPositiveButton(getString(R.string.save), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Sends the empty code unchanged, so the request carries an empty agent code.
                submitSignup(sn, agentCode);
            }
        });
        builder.show();
    }

    private void submitSignup(String sn, String agentCode) {
        // 提交注册请求
        showWaitingProgress();
        accountInfo = getIntent().getStringArrayExtra("accountInfo");
        // "user" fixes the account type; the next three values are taken in order from the intent
        // array, which must hold at least three entries.
        SignupRequest.accountInfoBean accountInfo1 = new SignupRequest.accountInfoBean("user", accountInfo[0], accountInfo[1], accountInfo[2]);
        SignupRequest.userInfoBean userInfo = new SignupRequest.userInfoBean(sn, agentCode);
        // Installer and agent sections are sent with every field set to an empty string in this
        // flow.
        SignupRequest.installerInfoBean installerInfo = new SignupRequest.installerInfoBean("", "", "");
        SignupRequest.agentInfoBean.detailBean detail = new SignupRequest.agentInfoBean.detailBean("", "", "", "", "", "", "");
        SignupRequest.agentInfoBean agentInfo = new SignupRequest.agentInfoBean("", detail);
        SignupRequest request = new SignupRequest(accountInfo1, userInfo, installerInfo, agentInfo);
        viewModel.signup(request);
    }

    protected void initPage() {
        setTitleText(getString(R.string.end_user_c4));
        viewModel = createViewModel();
        // Observed with the activity as lifecycle owner, so results arrive only while the screen
        // is started, and every emission leads to the login screen whatever its message says.
        viewModel.getSignupResult().observe(this, new Observer<BaseResponse>() {
            @Override
            public void onChanged(BaseResponse baseResponse) {
                showToast(baseResponse.getMsg());
                // 进入登录页
                startActivity(new Intent(BecomeEndUserActivity.this, LoginActivity.class));
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request 0 is used; the scanner must return the serial under
        // the "sn" extra.
        if (Activity.RESULT_OK == resultCode && 0 == requestCode) {
            String status = data.getStringExtra("sn");
            mEtSn.setText(status);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 加载布局
        if (getPackageName().equals("com.valroto.engelsolar")){
            //engelsolar
            setContentView(R.layout.activity_become_end_user_engelsolar);

        }else {
            setContentView(R.layout.activity_become_end_user);

        }
        // Binding must follow setContentView so that the views exist.
        ButterKnife.bind(this);
        initPage();
    }
}
