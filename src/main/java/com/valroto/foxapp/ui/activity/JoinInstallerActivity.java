/*
 * Registers the user as an installer from a name, an optional agent code and a phone number.
 * Tapping join validates the name and submits directly when an agent code is given. When the agent
 * code is empty, it first shows a confirmation dialog whose save button submits anyway. The signup
 * request combines account details passed in the intent with the installer fields, and each signup
 * response shows its message and opens the login screen. A result for request code 0 can also fill
 * the name field from a returned list.
 */
package com.valroto.foxapp.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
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

import java.util.ArrayList;
import java.util.List;

public class JoinInstallerActivity extends BaseActivity {
    /**
     * Holds the list returned under the "list" extra in onActivityResult, and is replaced by each
     * such result.
     */
    private List<String> selectedInstallers = new ArrayList<>();
    @BindView(R.id.m_et_instaler_name)
    AppCompatEditText mInstallerName;
    @BindView(R.id.m_et_agentCode)
    AppCompatEditText mAgentCode;
    @BindView(R.id.m_et_phone)
    AppCompatEditText mInstallerPhone;
    /**
     * Read from the intent on each submit; it must hold at least three entries, used in order for
     * the account part of the request.
     */
    private String[] accountInfo;
    private UserViewModel userViewModel;

    private UserViewModel obtainUserViewModel() {
        return new ViewModelProvider(this, new ViewModelProvider.Factory() {
            @NonNull
            @Override
            public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                return (T) new UserViewModel(getApplication(), dialogViewModel);
            }
        }).get(UserViewModel.class);
    }

    private void validateAndSubmit() {
        // Message for the confirmation dialog shown when the agent code is left empty.
        String contect = getString(R.string.contectNotFill_a114);
        String phone = this.mInstallerPhone.getText().toString().trim();
        String agentCode = this.mAgentCode.getText().toString().trim();
        String installerName = this.mInstallerName.getText().toString().trim();
        // The name is the only required field; the phone is sent even if it is empty.
        if (TextUtils.isEmpty(installerName)) {
            showToast(getString(R.string.The_installer_name_cannot_be_empty_a57));
            this.mInstallerName.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(agentCode)) {
            // Focus moves to the agent-code field while the dialog is shown, so after cancelling
            // the user can type a code straight away.
            showConfirmDialog(contect, installerName, agentCode, phone);
            this.mAgentCode.requestFocus();
        } else {
            submitInstaller(installerName, agentCode, phone);
        }
    }

    /**
     * Cancel only closes the dialog. Save submits with the empty agent code captured when the
     * dialog was built.
     */
    private void showConfirmDialog(String contect, String installerName, String agentCode, String phone) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle(getString(R.string.note));
        alertDialog.setMessage(contect);
        alertDialog.setNegativeButton(getString(R.string.cancel_c83), new DialogInterface
                .OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        alertDialog.setPositiveButton(getString(R.string.save), new DialogInterface
                .OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                submitInstaller(installerName, agentCode, phone);
            }
        });
        alertDialog.show();
    }

    private void submitInstaller(String installerName, String agentCode, String phone) {
        showWaitingProgress();
        // Throws if the launching intent lacks the "accountInfo" array or it has fewer than three
        // entries.
        accountInfo = getIntent().getStringArrayExtra("accountInfo");
        SignupRequest.accountInfoBean accountInfoBean = new SignupRequest.accountInfoBean("installer", accountInfo[0], accountInfo[1],
                accountInfo[2]);
        SignupRequest.userInfoBean userInfoBean = new SignupRequest.userInfoBean("", "");
        // Unlike the agent path, here the installer part carries the user's input and the agent
        // info is sent empty.
        SignupRequest.installerInfoBean installerInfoBean = new SignupRequest.installerInfoBean(installerName, agentCode, phone);
        SignupRequest.agentInfoBean agentInfoBean = new SignupRequest.agentInfoBean("",
                new SignupRequest.agentInfoBean.detailBean("", "",
                        "", "", "", "", ""));
        SignupRequest request = new SignupRequest(accountInfoBean, userInfoBean, installerInfoBean, agentInfoBean);
        userViewModel.signup(request);
    }

    protected void setupView() {
        setTitleText(getString(R.string.Become_installer_c188));
        // The phone input type brings up a phone keypad for the number field.
        mInstallerPhone.setInputType(InputType.TYPE_CLASS_PHONE);
        userViewModel = obtainUserViewModel();
        userViewModel.getSignupResult().observe(this, new Observer<BaseResponse>() {
            @Override
            public void onChanged(BaseResponse baseResponse) {
                showToast(baseResponse.getMsg());
                startActivity(new Intent(JoinInstallerActivity.this, LoginActivity.class));
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 0 is used, and data is then expected to be
        // non-null.
        if (resultCode == RESULT_OK && requestCode == 0) {
            selectedInstallers = data.getStringArrayListExtra("list");
            // The list's toString is used, so two names show as "[a, b]" in the field; an empty
            // list clears the field.
            mInstallerName.setText((selectedInstallers.size() > 0) ? selectedInstallers.toString().trim() :
                    "");
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A specific package name selects an alternate layout, which must still contain the three
        // bound fields.
        if (getPackageName().equals("com.valroto.engelsolar")) {
            setContentView(R.layout.activity_jion_installer_engelsolar);
        } else {
            setContentView(R.layout.activity_jion_installer);
        }
        ButterKnife.bind(this);
        setupView();
    }

    @OnClick
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.tv_join:
                validateAndSubmit();
                break;
        }
    }
}
