package com.valroto.foxapp.ui.viewModel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.valroto.foxapp.api.ApiManager;
import com.valroto.foxapp.api.BaseResponse;
import com.valroto.foxapp.api.CallbackNext;
import com.valroto.foxapp.api.model.CodeModel;
import com.valroto.foxapp.api.model.ErrorMessageModel;
import com.valroto.foxapp.api.model.LoginModel;
import com.valroto.foxapp.api.model.NoticeModel;
import com.valroto.foxapp.api.model.VersionCheckModel;
import com.valroto.foxapp.api.request.CheckAccountRequest;
import com.valroto.foxapp.api.request.SignupRequest;
import com.valroto.foxapp.api.request.UserCancelRequest;

import retrofit2.Call;

/**
 * Backs the account screens: login, version check, notices, sign-up, codes, password reset,
 * account cancelling and logout. Each call publishes its successful answer into its LiveData;
 * failures go to the DialogViewModel through CallbackNext, except a refused account check or
 * password reset, which its screen shows itself.
 */
public class UserViewModel extends AndroidViewModel {

    private final DialogViewModel dialogViewModel;
    private final MutableLiveData<BaseResponse<LoginModel>> loginLiveData = new MutableLiveData<>();
    private final MutableLiveData<BaseResponse<VersionCheckModel>> versionCheckLiveData = new MutableLiveData<>();
    private final MutableLiveData<BaseResponse<NoticeModel>> noticeLiveData = new MutableLiveData<>();
    private final MutableLiveData<BaseResponse<ErrorMessageModel>> errorLiveData = new MutableLiveData<>();
    private final MutableLiveData<BaseResponse> registerResult = new MutableLiveData<>();
    private final MutableLiveData<BaseResponse<String>> codeResult = new MutableLiveData<>();
    private final MutableLiveData<BaseResponse<CodeModel>> roleCodeResult = new MutableLiveData<>();
    private final MutableLiveData<BaseResponse> signupResult = new MutableLiveData<>();
    private final MutableLiveData<BaseResponse> cancelAccountResult = new MutableLiveData<>();
    private final MutableLiveData<BaseResponse> logoutResult = new MutableLiveData<>();
    private final MutableLiveData<BaseResponse> resultLiveData = new MutableLiveData<>();

    public UserViewModel(@NonNull Application application, DialogViewModel dialogViewModel) {
        super(application);
        this.dialogViewModel = dialogViewModel;
    }

    private <T extends BaseResponse> CallbackNext<T> into(MutableLiveData<T> target) {
        return new CallbackNext<T>(dialogViewModel) {
            @Override
            public void onSuccessful(Call<T> call, T response) {
                target.setValue(response);
            }
        };
    }

    /** For the screens that show a refused answer in their own dialog: it is published too. */
    private <T extends BaseResponse> CallbackNext<T> withRefusal(MutableLiveData<T> target) {
        return new CallbackNext<T>(dialogViewModel) {
            @Override
            public void onSuccessful(Call<T> call, T response) {
                target.setValue(response);
            }

            @Override
            public void onUnsuccessful(T body) {
                target.setValue(body);
            }
        };
    }

    private ApiManager.Api api() {
        return ApiManager.getInstance().getApiToken();
    }

    public void login(String user, String passwordMd5) {
        ApiManager.getInstance().getApi().login(user, passwordMd5).enqueue(into(loginLiveData));
    }

    public void checkVersion(String version, String lang, String store) {
        ApiManager.getInstance().getApi().checkVersion(version, lang, store).enqueue(into(versionCheckLiveData));
    }

    public void getNotice(String category) {
        ApiManager.getInstance().getApi().notice(category).enqueue(into(noticeLiveData));
    }

    public void checkAccount(CheckAccountRequest request) {
        ApiManager.getInstance().getApi().checkAccount(request).enqueue(withRefusal(registerResult));
    }

    /** "agent" / "installer" ask for the user's own invitation code; anything else is an account to send a verification code to. */
    public void requestCode(String accountOrRole) {
        if ("agent".equals(accountOrRole) || "installer".equals(accountOrRole)) {
            api().roleCode(accountOrRole).enqueue(into(roleCodeResult));
        } else {
            ApiManager.getInstance().getApi().sendCode(accountOrRole).enqueue(into(codeResult));
        }
    }

    public void resetPassword(String account, String passwordMd5, String code) {
        ApiManager.getInstance().getApi().resetPassword(account, passwordMd5, code).enqueue(withRefusal(registerResult));
    }

    public void signup(SignupRequest request) {
        ApiManager.getInstance().getApi().signup(request).enqueue(into(signupResult));
    }

    public void cancelAccount(UserCancelRequest request) {
        api().cancelAccount(request).enqueue(into(cancelAccountResult));
    }

    public void logout() {
        api().logout().enqueue(into(logoutResult));
    }

    /** Ends the session after the account was cancelled. */
    public void exitAccount() {
        logout();
    }

    public MutableLiveData<BaseResponse<LoginModel>> getLoginLiveData() { return loginLiveData; }
    public MutableLiveData<BaseResponse<VersionCheckModel>> getVersionCheckLiveData() { return versionCheckLiveData; }
    public MutableLiveData<BaseResponse<VersionCheckModel>> getVersionCheckResult() { return versionCheckLiveData; }
    public MutableLiveData<BaseResponse<NoticeModel>> getNoticeLiveData() { return noticeLiveData; }
    public MutableLiveData<BaseResponse<ErrorMessageModel>> getErrorLiveData() { return errorLiveData; }
    public MutableLiveData<BaseResponse> registerResult() { return registerResult; }
    public MutableLiveData<BaseResponse<String>> codeResult() { return codeResult; }
    public MutableLiveData<BaseResponse<CodeModel>> getCodeResult() { return roleCodeResult; }
    public MutableLiveData<BaseResponse> getSignupResult() { return signupResult; }
    public MutableLiveData<BaseResponse> getCancelAccountResult() { return cancelAccountResult; }
    public MutableLiveData<BaseResponse> getLogoutResult() { return logoutResult; }
    public MutableLiveData<BaseResponse> getResultLiveData() { return resultLiveData; }
}
