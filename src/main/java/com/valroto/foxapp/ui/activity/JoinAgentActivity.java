/*
 * Registers the user as an agent. The layout depends on the app's package name, and the bound
 * field holds the agent code the user types. Tapping join validates the code and sends a signup
 * request that combines it with account details passed in the intent. When the signup response
 * arrives, its message is shown and the login screen opens.
 */
package com.valroto.foxapp.ui.activity;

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

import java.util.ArrayList;
import java.util.List;

public class JoinAgentActivity extends BaseActivity {
    List<String> selectedInstallers = new ArrayList<>();
    @BindView(R.id.et_select_installer)
    AppCompatEditText mEtSelectInstaller;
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

    private void submitAgentRequest() {
        // The text is trimmed, so a code of only spaces counts as empty and focus returns to the
        // field.
        String agentCode = mEtSelectInstaller.getText().toString().trim();
        if (TextUtils.isEmpty(agentCode)) {
            showToast(getString(R.string.invitation_empty_a53));
            mEtSelectInstaller.requestFocus();
            return;
        }
        showWaitingProgress();
        // The launching screen must supply an "accountInfo" string array with at least three
        // entries. They fill the account part of the request in order, after the "agent" type.
        String[] accountInfo = getIntent().getStringArrayExtra("accountInfo");
        SignupRequest.accountInfoBean accountInfoBean = new SignupRequest.accountInfoBean("agent", accountInfo[0], accountInfo[1],
                accountInfo[2]);
        // The user, installer and agent-detail parts are sent as empty strings; only the agent
        // code carries user input.
        SignupRequest.userInfoBean userInfoBean = new SignupRequest.userInfoBean("", "");
        SignupRequest.installerInfoBean installerInfoBean = new SignupRequest.installerInfoBean("", "", "");
        SignupRequest.agentInfoBean agentInfoBean = new SignupRequest.agentInfoBean(agentCode,
                new SignupRequest.agentInfoBean.detailBean("", "",
                        "", "", "", "", ""));
        SignupRequest request = new SignupRequest(accountInfoBean, userInfoBean, installerInfoBean, agentInfoBean);
        userViewModel.signup(request);
    }

    protected void setupView() {
        setTitleText(getString(R.string.join_agent_c189));
        userViewModel = obtainUserViewModel();
        // Every delivered response shows the server's message and opens the login screen, without
        // looking at anything else in it.
        userViewModel.getSignupResult().observe(this, new Observer<BaseResponse>() {
            @Override
            public void onChanged(BaseResponse baseResponse) {
                showToast(baseResponse.getMsg());
                startActivity(new Intent(JoinAgentActivity.this, LoginActivity.class));
            }
        });
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A specific package name selects an alternate layout; both layouts must contain the views
        // bound for this screen.
        if (getPackageName().equals("com.valroto.engelsolar")) {
            setContentView(R.layout.activity_jion_agent_engelsolar);
        } else {
            setContentView(R.layout.activity_jion_agent);
        }
        ButterKnife.bind(this);
        setupView();
    }

    /**
     * JoinAgentActivity_ViewBinding calls this for both the code field and the join button, but
     * only the join button triggers an action.
     */
    @OnClick
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.tv_join:
                submitAgentRequest();
                break;
        }
    }
}
