/*
 * Drives a two-step password reset. sendCode asks the UserViewModel to send a code to the entered
 * phone or email, and resetPassword submits contact, code and a hashed new password. Replies
 * arrive through the view model's LiveData. A successful codeResult starts a 60-second countdown
 * that locks the send button, and a successful registerResult shows a dialog whose dismissal
 * closes the screen. The countdown is created with the activity and cancelled in onDestroy so that
 * no tick touches the views afterwards.
 */
package com.valroto.foxapp.ui.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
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
import com.valroto.foxapp.ui.viewModel.UserViewModel;
import com.valroto.foxapp.utils.Md5Util;
import com.valroto.foxapp.wideget.ShapeRoundTextView;

public class ResetPasswordActivity extends BaseActivity {
    @BindView(R.id.et_phone_email)
    AppCompatEditText mEtPhoneEmail;
    @BindView(R.id.et_code)
    AppCompatEditText mEtCode;
    @BindView(R.id.tv_get_code)
    ShapeRoundTextView mTvGetCode;
    @BindView(R.id.et_psw)
    AppCompatEditText mEtPsw;
    @BindView(R.id.et_sure_psw)
    AppCompatEditText mEtSurePsw;
    @BindView(R.id.tv_register_btn)
    ShapeRoundTextView mTvRegisterBtn;
    /**
     * Created in initData after binding; both click paths use it.
     */
    private UserViewModel userViewModel;
    // Disables the "send code" button for 60 seconds after a code was sent
    private CountDownTimer countDownTimer = new CountDownTimer(60 * 1000, 1000) {
        // Every tick disables the button again and shows the whole seconds left. With 60000 ms and
        // a 1000 ms step, 59400 ms remaining becomes "59s" through integer division.
        @Override
        public void onTick(long millisUntilFinished) {
            mTvGetCode.setEnabled(false);
            mTvGetCode.setText((millisUntilFinished / 1000) + "s");
            mTvGetCode.setTextColor(getResources().getColor(R.color._BBBBBB));
        }

        @Override
        public void onFinish() {
            mTvGetCode.setEnabled(true);
            mTvGetCode.setText(R.string.send_code_c26);
            mTvGetCode.setTextColor(getResources().getColor(R.color.colorAccent));
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both layouts must contain all bound ids, since binding throws when a required view is
        // missing.
        if (getPackageName().equals("com.valroto.engelsolar")) {
            setContentView(R.layout.activity_reset_password_engelsolar);
        } else {
            setContentView(R.layout.activity_reset_password);
        }
        ButterKnife.bind(this);
        initData();

    }

    /**
     * Only the contact is checked before the request. No waiting indicator is shown, and the
     * countdown waits for codeResult rather than starting here.
     */
    private void sendCode() {
        String phoneEmail = mEtPhoneEmail.getText().toString().trim();
        if (TextUtils.isEmpty(phoneEmail)) {
            showToast(getString(R.string.User_name_cannot_be_empty_a2));
            mEtPhoneEmail.requestFocus();
            return;
        }
        userViewModel.requestCode(phoneEmail);
    }

    /**
     * The factory ignores modelClass and always builds a UserViewModel with the application and
     * the inherited dialogViewModel. ViewModelProvider keeps one instance per activity store, so
     * the factory runs only when none is stored yet.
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

    private void resetPassword() {
        String psw = mEtPsw.getText().toString().trim();
        String surePsw = mEtSurePsw.getText().toString().trim();
        String phoneEmail = mEtPhoneEmail.getText().toString().trim();
        String code = mEtCode.getText().toString().trim();
        // The checks run in order: contact, code, password, then matching confirmation. The first
        // failure shows a toast and stops, and only the first three move focus.
        if (TextUtils.isEmpty(phoneEmail)) {
            showToast(getString(R.string.User_name_cannot_be_empty_a2));
            mEtPhoneEmail.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(code)) {
            showToast(getString(R.string.The_captcha_cannot_be_null_a10));
            mEtCode.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(psw)) {
            showToast(getString(R.string.The_password_cannot_be_null_a3));
            mEtPsw.requestFocus();
            return;
        }
        if (!surePsw.equals(psw)) {
            showToast(getString(R.string.Password_input_is_inconsistent_a5));
            return;
        }
        showWaitingProgress();
        // Only the hashed password leaves the activity. The contact and code go out trimmed, as
        // typed.
        userViewModel.resetPassword(phoneEmail, Md5Util.parseStrToMd5L32(psw), code);
    }


    protected void initData() {
        setTitleText(getString(R.string.reset_password_c38));
        userViewModel = createViewModel();
        userViewModel.registerResult().observe(this, new Observer<BaseResponse>() {
            @Override
            public void onChanged(BaseResponse baseResponse) {
                if (baseResponse.isSuccess()) {
                    showWarningDialog(baseResponse.getMsg());
                    // The dismiss listener is attached after the dialog is shown, so closing that
                    // success dialog also finishes the activity. Failures show the same kind of
                    // dialog without this listener, and the screen stays open.
                    dialogHelper.setDialogDismissLisentner(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            finish();
                        }
                    });
                } else {
                    showWarningDialog(baseResponse.getMsg());
                }
            }
        });
        // The response's result text is toasted on success and on failure, but only success starts
        // the countdown.
        userViewModel.codeResult().observe(this, new Observer<BaseResponse<String>>() {
            @Override
            public void onChanged(BaseResponse<String> s) {
                showToast(s.getResult());
                if (s.isSuccess()) {
                    countDownTimer.start();
                }
            }
        });
    }


    @OnClick({R.id.tv_get_code, R.id.tv_register_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_get_code:
                sendCode();
                break;
            case R.id.tv_register_btn:
                resetPassword();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Stopping the timer first keeps onTick and onFinish from running against views after the
        // activity is gone.
        countDownTimer.cancel();
        super.onDestroy();
    }
}
