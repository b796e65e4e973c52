/*
 * Collects an installer company's details and sends one sign-up request of type "installer".
 * onCreate builds the user view model around the shared dialog view model and observes its sign-up
 * result. onViewClicked handles two views by id: the agent selector opens a dialog in which to
 * type an agent code, and the next button checks the name and submits. When a result arrives, its
 * message is shown and log-in is opened.
 */
package com.valroto.foxapp.ui.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import butterknife.ButterKnife;

import com.valroto.foxapp.R;
import com.valroto.foxapp.api.BaseResponse;
import com.valroto.foxapp.api.request.SignupRequest;
import com.valroto.foxapp.ui.viewModel.UserViewModel;

/**
 * Signs up a new installer company with the "accountInfo" it is started with: the company name is
 * required, the agent code is entered through the agent selector ("" when none was entered), and
 * the rest of the form goes in the company detail.
 */
public class NewInstallerActivity extends BaseActivity {
    AppCompatEditText mEtName;
    AppCompatEditText mEtShortName;
    /**
     * A text view, not an edit field: its text changes only through the agent code dialog and is
     * sent as it is as the installer's agent code.
     */
    AppCompatTextView mEtSelectAgents;
    AppCompatEditText mEtCountryOrRegion;
    AppCompatEditText mEtDetailedAddress;
    AppCompatEditText mEtPostcode;
    AppCompatEditText mEtCompanyContactPerson;
    AppCompatEditText mEtCompanyPhone;
    AppCompatEditText mEtCompanyEmail;
    AppCompatEditText mEtIntroduction;
    AppCompatEditText mEtRemarks;
    private UserViewModel userViewModel;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_installer);
        ButterKnife.bind(this);
        setTitleText(getString(R.string.account_new_installer));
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
                showToast(baseResponse.getMsg());
                startActivity(new Intent(NewInstallerActivity.this, LoginActivity.class));
            }
        });
    }

    /**
     * Trims the field's text, so a field of only spaces yields an empty string.
     */
    private String text(AppCompatEditText editText) {
        return editText.getText().toString().trim();
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.et_select_agents:
                // A fresh input is built each time and prefilled with the current code, so
                // reopening the dialog edits the last value.
                final EditText input = new EditText(this);
                input.setId(R.id.et_code);
                input.setText(mEtSelectAgents.getText());
                new AlertDialog.Builder(this).setTitle(R.string.account_agent_code).setView(input)
                        .setNegativeButton(R.string.cancel_c83, null)
                        .setPositiveButton(R.string.account_sure, (dialog, which) -> mEtSelectAgents.setText(input.getText().toString().trim()))
                        .show();
                break;
            case R.id.tv_next:
                String name = mEtName.getText().toString().trim();
                // Only the name is checked; every other field, the agent code included, may be
                // empty.
                if (TextUtils.isEmpty(name)) {
                    showToast(getString(R.string.account_name_empty));
                    mEtName.requestFocus();
                    return;
                }
                String[] accountInfo = getIntent().getStringArrayExtra("accountInfo");
                // The seven-argument constructor takes no short name, introduction or remarks, so
                // those are set right after it.
                SignupRequest.agentInfoBean.detailBean detail = new SignupRequest.agentInfoBean.detailBean(name, text(mEtCountryOrRegion),
                        text(mEtDetailedAddress), text(mEtPostcode), text(mEtCompanyContactPerson), text(mEtCompanyPhone), text(mEtCompanyEmail));
                detail.setShortName(text(mEtShortName));
                detail.setIntroduction(text(mEtIntroduction));
                detail.setRemarks(text(mEtRemarks));
                showWaitingProgress();
                // The company name is sent twice, as the installer name and in the detail. The
                // installer section also gets the agent code text and the company phone, while the
                // agent section gets an empty code together with the detail.
                userViewModel.signup(new SignupRequest(
                        new SignupRequest.accountInfoBean("installer", accountInfo[0], accountInfo[1], accountInfo[2]),
                        new SignupRequest.userInfoBean("", ""),
                        new SignupRequest.installerInfoBean(name, mEtSelectAgents.getText().toString(), text(mEtCompanyPhone)),
                        new SignupRequest.agentInfoBean("", detail)));
                break;
        }
    }
}
