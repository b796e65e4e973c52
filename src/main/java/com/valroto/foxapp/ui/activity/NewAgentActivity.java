/*
 * Collects an agent company's details and sends one sign-up request for it. onCreate builds the
 * user view model around the shared dialog view model and observes the sign-up result. The next
 * button checks the name, reads the account details from the start intent and calls signup. When a
 * result arrives, its message is shown and log-in is opened, while this screen stays on the back
 * stack.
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

/**
 * Signs up a new agent company with the "accountInfo" it is started with: the company's details go
 * in the agent section of the sign-up request, with no agent code to join.
 */
public class NewAgentActivity extends BaseActivity {
    @BindView(R.id.et_name)
    AppCompatEditText mEtName;
    @BindView(R.id.et_country_or_region)
    AppCompatEditText mEtCountry;
    @BindView(R.id.et_detailed_address)
    AppCompatEditText mEtAddress;
    @BindView(R.id.et_postcode)
    AppCompatEditText mEtPostcode;
    @BindView(R.id.et_company_contact_person)
    AppCompatEditText mEtContact;
    @BindView(R.id.et_company_phone)
    AppCompatEditText mEtPhone;
    @BindView(R.id.et_company_email)
    AppCompatEditText mEtEmail;
    private UserViewModel userViewModel;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_agent);
        ButterKnife.bind(this);
        setTitleText(getString(R.string.new_agent_c12));
        userViewModel = new ViewModelProvider(this, new ViewModelProvider.Factory() {
            @NonNull
            @Override
            public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                // The factory builds a UserViewModel whatever class is asked for; the cast holds
                // because get requests only UserViewModel.
                return (T) new UserViewModel(getApplication(), dialogViewModel);
            }
        }).get(UserViewModel.class);
        userViewModel.getSignupResult().observe(this, new Observer<BaseResponse>() {
            @Override
            public void onChanged(BaseResponse baseResponse) {
                // Any emitted result leads to log-in; this observer reads nothing from the
                // response but its message.
                showToast(baseResponse.getMsg());
                startActivity(new Intent(NewAgentActivity.this, LoginActivity.class));
            }
        });
    }

    /**
     * Trims the field's text, so a field of only spaces yields an empty string: "  Acme " gives
     * "Acme".
     */
    private String text(AppCompatEditText editText) {
        return editText.getText().toString().trim();
    }

    @OnClick(R.id.tv_next)
    public void onViewClicked(View view) {
        // Only the company name is required; every other field may go empty into the request.
        if (TextUtils.isEmpty(text(mEtName))) {
            showToast(getString(R.string.account_name_empty));
            mEtName.requestFocus();
            return;
        }
        // The array's first three entries fill the account section in order.
        String[] accountInfo = getIntent().getStringArrayExtra("accountInfo");
        showWaitingProgress();
        // The account type is "agent". The user and installer sections get empty strings and the
        // agent code is empty, so the company is created without joining another agent.
        userViewModel.signup(new SignupRequest(
                new SignupRequest.accountInfoBean("agent", accountInfo[0], accountInfo[1], accountInfo[2]),
                new SignupRequest.userInfoBean("", ""),
                new SignupRequest.installerInfoBean("", "", ""),
                new SignupRequest.agentInfoBean("", new SignupRequest.agentInfoBean.detailBean(text(mEtName),
                        text(mEtCountry), text(mEtAddress), text(mEtPostcode), text(mEtContact), text(mEtPhone), text(mEtEmail)))));
    }
}
