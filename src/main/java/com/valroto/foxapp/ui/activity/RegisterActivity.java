/*
 * Collects a name, contact, password and agreement consent, checks them locally, then asks the
 * UserViewModel to check the account. The view model's registerResult LiveData answers, and on
 * success the screen opens a follow-up activity carrying the stored accountInfo array. Which
 * layout is shown, what the agreement text says and where success or an agreement tap leads depend
 * on the running package name. Views are bound by Butter Knife after setContentView, and initData
 * must come after binding because it writes to mTvAgreement.
 */
package com.valroto.foxapp.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valroto.foxapp.R;
import com.valroto.foxapp.api.BaseResponse;
import com.valroto.foxapp.api.request.CheckAccountRequest;
import com.valroto.foxapp.ui.viewModel.UserViewModel;
import com.valroto.foxapp.utils.Md5Util;
import com.valroto.foxapp.wideget.ShapeRoundTextView;

public class RegisterActivity extends BaseActivity {
    @BindView(R.id.et_name)
    AppCompatEditText mEtName;
    @BindView(R.id.et_phone_email)
    AppCompatEditText mEtPhoneEmail;
    @BindView(R.id.et_psw)
    AppCompatEditText mEtPsw;
    @BindView(R.id.et_sure_psw)
    AppCompatEditText mEtSurePsw;
    @BindView(R.id.cb_btn)
    CheckBox mCbBtn;
    @BindView(R.id.tv_agreement)
    AppCompatTextView mTvAgreement;
    @BindView(R.id.tv_register_btn)
    ShapeRoundTextView mTvRegisterBtn;

    /**
     * Created in initData; it is null before that, so register() relies on onCreate having
     * finished.
     */
    private UserViewModel userViewModel;
    // Name, MD5 of the password and contact, passed on to the next step
    private String[] accountInfo;

    /**
     * The factory ignores modelClass and always builds a UserViewModel from the application and
     * the inherited dialogViewModel, which therefore has to be set before initData runs.
     * ViewModelProvider keeps the instance in this activity's store, so the factory runs only when
     * no UserViewModel is stored yet, for example not again after a rotation.
     */
    private UserViewModel createViewModel() {
        return new ViewModelProvider(this, new ViewModelProvider.Factory() {
            @NonNull
            @Override
            public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                return (T) new UserViewModel(getApplication(), dialogViewModel);
            }
        }).get(UserViewModel.class);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both layouts must contain every id bound above, since a missing required view makes
        // ButterKnife.bind throw.
        if (getPackageName().equals("com.valroto.engelsolar")) {
            setContentView(R.layout.activity_register_engelsolar);
        } else {
            setContentView(R.layout.activity_register);
        }
        // Binding has to follow setContentView because the lookups search the content just set.
        ButterKnife.bind(this);
        initData();

    }


    private void showAgreementDialog() {
        // The array order fixes the click indices: 0 opens WebViewActivity and 1 opens
        // PrivacyActivity. Any other index does nothing.
        String titles[] = new String[]{getString(R.string.user_agreement_114), getString(R.string.privacy_113)};
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setItems(titles, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        switch (i) {
                            case 0:
                                startActivity(new Intent(getApplicationContext(), WebViewActivity.class));
                                break;
                            case 1:
                                startActivity(new Intent(getApplicationContext(), PrivacyActivity.class));
                                break;
                        }
                    }
                })
                .create();
        alertDialog.show();
    }

    // Asks for confirmation before checking the account without a contact
    private void showConfirmDialog(String message, String account, String email) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.note));
        builder.setMessage(message);
        // The cancel handler is empty; the dialog closes on its own and no request is sent.
        builder.setNegativeButton(getString(R.string.cancel_c83), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.setPositiveButton(getString(R.string.save), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Confirming sends the same account check that register() sends directly when a
                // contact is given, here with the values passed in.
                CheckAccountRequest request = new CheckAccountRequest(account, email);
                showWaitingProgress();
                userViewModel.checkAccount(request);
            }
        });
        builder.show();


    }

    private void register() {
        // Only used when the contact field is empty.
        String confirmMessage = getString(R.string.contectNotFill_a114);
        String name = mEtName.getText().toString().trim();
        String psw = mEtPsw.getText().toString().trim();
        String surePsw = mEtSurePsw.getText().toString().trim();
        String phoneEmail = mEtPhoneEmail.getText().toString().trim();
        // The array is rebuilt on every click, before validation, so the observer later forwards
        // whatever the most recent click entered.
        accountInfo = new String[]{name, Md5Util.parseStrToMd5L32(psw), phoneEmail};
        // The checks run in order: name, password, matching confirmation, agreement box, then
        // contact. The first failure shows a toast and stops. For example, name "a", password "x"
        // and confirmation "y" stop at the mismatch toast without moving focus.
        if (TextUtils.isEmpty(name)) {
            showToast(getString(R.string.User_name_cannot_be_empty_a2));
            mEtName.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(psw)) {
            showToast(getString(R.string.The_password_cannot_be_null_a3));
            mEtPsw.requestFocus();
            return;
        }
        // Both values are already trimmed, so "abc " and "abc" count as matching.
        if (!surePsw.equals(psw)) {
            showToast(getString(R.string.Password_input_is_inconsistent_a5));
            return;
        }
        if (!mCbBtn.isChecked()) {
            showToast(getString(R.string.Do_you_agree_to_the_service_agreement));
            return;
        }
        // An empty contact is not rejected. It routes through the confirmation dialog, and the
        // request is sent only if the user confirms.
        if (phoneEmail.isEmpty()) {
            showConfirmDialog(confirmMessage, name, phoneEmail);
            return;
        }
        CheckAccountRequest request = new CheckAccountRequest(name, phoneEmail);
        // The waiting indicator is shown before the request so it covers the time until
        // registerResult answers.
        showWaitingProgress();
        userViewModel.checkAccount(request);
    }

    protected void initData() {
        setTitleText(getResources().getString(R.string.sign_up_c2));
        userViewModel = createViewModel();
        // For this package the agreement label is replaced after binding.
        if (getPackageName().equals("com.valroto.pvhub")) {
            mTvAgreement.setText(R.string.agreement_a6);
        }
        // The observer is tied to this activity's lifecycle, so results reach it only while the
        // activity is active. On success the next screen depends on the package name, and both
        // targets receive accountInfo under the "accountInfo" key. On failure the response message
        // is shown in a warning dialog.
        userViewModel.registerResult().observe(this, new Observer<BaseResponse>() {
            @Override
            public void onChanged(BaseResponse baseResponse) {
                if (baseResponse.isSuccess()) {
                    Intent intent;
                    if (getPackageName().equals("com.valroto.pvhub")) {
                        intent = new Intent(RegisterActivity.this, RoleLevelSelectActivity.class);
                    } else {
                        intent = new Intent(RegisterActivity.this, ProductIntroducAcitivity.class);
                    }
                    intent.putExtra("accountInfo", accountInfo);
                    startActivity(intent);
                } else {
                    showWarningDialog(baseResponse.getMsg());
                }
            }
        });
    }

    /**
     * For this package an agreement tap opens WebViewActivity directly; otherwise the two-item
     * chooser is shown.
     */
    @OnClick({R.id.tv_agreement, R.id.tv_register_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_agreement:
                if (getPackageName().equals("com.valroto.pvhub")) {
                    startActivity(new Intent(getApplicationContext(), WebViewActivity.class));
                } else {
                    showAgreementDialog();
                }
                break;
            case R.id.tv_register_btn:
                register();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
