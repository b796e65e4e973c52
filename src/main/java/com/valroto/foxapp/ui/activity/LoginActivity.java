/*
 * Runs the sign-in screen: it restores the saved user name and password, asks for notices as soon
 * as it opens, and on the login button checks both fields and sends a version check, not the login
 * itself. The real login request is sent only from the version-check observer, after the response
 * arrives. If the update is mandatory, a blocking update dialog is shown instead. All results come
 * back through LiveData observers that initData registers on one UserViewModel, so initData must
 * finish before any click can reach the view model. The Wi-Fi icon opens a bottom dialog that
 * leads to the local setup, network scan and collector screens.
 */
package com.valroto.foxapp.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.TextView;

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
import com.valroto.foxapp.api.model.ErrorMessageModel;
import com.valroto.foxapp.api.model.LoginModel;
import com.valroto.foxapp.api.model.NoticeModel;
import com.valroto.foxapp.api.model.NoticesListModel;
import com.valroto.foxapp.api.model.VersionCheckModel;
import com.valroto.foxapp.ui.activity.localnetwork.LocalNetworkScanNewActivity;
import com.valroto.foxapp.ui.activity.localset.LocalSetActivity;
import com.valroto.foxapp.ui.activity.selftest.TcpCheckOneActivity;
import com.valroto.foxapp.ui.viewModel.UserViewModel;
import com.valroto.foxapp.utils.Md5Util;
import com.valroto.foxapp.utils.ScreenUtil;
import com.valroto.foxapp.utils.SharePrefUtil;
import com.valroto.foxapp.utils.Utils;
import com.valroto.foxapp.wideget.NotifactionDialog;
import com.valroto.foxapp.wideget.interfaces.InitView;
import com.valroto.foxapp.wideget.interfaces.OnViewClick;
import com.valroto.foxapp.wideget.k12CommonDialogHelper;

import java.util.List;

import timber.log.Timber;

public class LoginActivity extends BaseActivity {

    /**
     * ButterKnife fills these fields in onCreate; they are null before ButterKnife.bind runs and
     * after the bindings are cleared.
     */
    @BindView(R.id.et_name)
    AppCompatEditText mEtName;
    @BindView(R.id.et_psw)
    AppCompatEditText mEtPsw;
    @BindView(R.id.tv_forget_btn)
    AppCompatTextView mTvGetCodeBtn;
    @BindView(R.id.tv_login_btn)
    AppCompatTextView mTvLoginBtn;
    @BindView(R.id.cb_save_btn)
    CheckBox mCbSaveBtn;

    /**
     * Created once in initData through a custom factory; every request and observer on this screen
     * goes through this instance.
     */
    private UserViewModel userViewModel;
    /**
     * Overwritten by each version-check response; when true, the observer shows the update dialog
     * and never sends the login.
     */
    private boolean mandatoryUpdate = false;//强制版本更新标志位


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Binding must come before initData, because initData reads and writes mEtName, mEtPsw and
        // mCbSaveBtn.
        ButterKnife.bind(this);
        initData();
    }

    @OnClick({R.id.tv_login_btn, R.id.tv_forget_btn, R.id.iv_notification})
    public void onViewClicked(View view) {
        // All three bound clickable views land here and are told apart by their view id.
        switch (view.getId()) {
            case R.id.tv_login_btn:
                login();
                break;
            case R.id.tv_forget_btn:
                startActivity(new Intent(LoginActivity.this, ResetPasswordActivity.class));
                break;

            case R.id.iv_notification:
                // 查看全部通知
                showWaitingProgress();
                // The "all" argument asks for every notice, where initData asks for "notice";
                // either result is handled by the same notice observer.
                userViewModel.getNotice("all");
                break;
        }
    }

    /**
     * 版本更新的提示對話框
     */
    private void showUpdateDialog(String tip, String cancelButton, String uri) {
        // The dialog is 70% of the screen width, so a 1080 px wide screen gives 756 px, and its
        // height wraps the content.
        new k12CommonDialogHelper.Builder(LoginActivity.this, R.layout.dialog_editext).setWidthHeigth(
                (int) (Utils.getWidthPixels(this) * 0.7), ViewGroup.LayoutParams.WRAP_CONTENT)
                .setInitView(new InitView() {
                    @Override
                    public void initView(Object object) {
                        final k12CommonDialogHelper helper = (k12CommonDialogHelper) object;
                        // The dialog cannot be cancelled and its cancel view is hidden, so tapping
                        // the confirm view is the only way to close it.
                        helper.SetCancelable(false);

                        TextView tv_delete_name = (TextView) helper.getView(R.id.tv_delete_name);
                        TextView tv_cancel = (TextView) helper.getView(R.id.tv_cancel);
                        TextView tv_sure = (TextView) helper.getView(R.id.tv_sure);
                        if (getPackageName().equals("com.example.partnerapp")) {
                            tv_cancel.setTextColor(getResources().getColor(R.color.color_blue));
                        }
                        tv_delete_name.setText(tip);
                        // The confirm view shows the caller's button label, for example "update"
                        // when called from the version observer.
                        tv_sure.setText(cancelButton);
                        tv_cancel.setVisibility(View.GONE);
                        // The helper itself becomes the click listener and forwards each tap to
                        // the OnViewClick set just below.
                        tv_sure.setOnClickListener(helper);

                        helper.setOnViewClick(new OnViewClick() {
                            @Override
                            public void onViewClick(View view) {
                                if (view.getId() == R.id.tv_sure) {
                                    Uri uriUrl = Uri.parse(uri);
                                    Intent intent = new Intent(Intent.ACTION_VIEW, uriUrl);
                                    // When no app can handle ACTION_VIEW for the uri,
                                    // startActivity throws; the catch turns that into a toast
                                    // instead of a crash.
                                    try {
                                        startActivity(intent);
                                    } catch (Exception e) {
                                        showToast("You don't have an app market installed or browser!");
                                    }
                                }
                                // Runs on every click, so the dialog closes even when the uri
                                // could not be opened.
                                helper.dismiss();
                            }
                        });
                    }
                }).builder().show();
    }

    private UserViewModel getUserViewModel() {
        // A custom factory is needed because UserViewModel takes the application and the inherited
        // dialogViewModel. ViewModelProvider calls create only when this activity's store has no
        // UserViewModel yet; otherwise it returns the existing one.
        return new ViewModelProvider(this,
                new ViewModelProvider.Factory() {
                    @NonNull
                    @Override
                    @SuppressWarnings("unchecked")
                    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                        return (T) new UserViewModel(getApplication(), dialogViewModel);
                    }
                }).get(UserViewModel.class);
    }

    private void showTcpDialog() {
        // The keyboard is hidden first so it does not cover the dialog anchored to the bottom.
        hideKeyboard();
        final Dialog dialog = new Dialog(this, R.style.tcpDialog);
        View layout = LayoutInflater.from(this).inflate(R.layout.dialog_tcp, null);
        dialog.setContentView(layout);
        TextView tcp_local_set = (TextView) layout.findViewById(R.id.tcp_local_set);
        tcp_local_set.setVisibility(View.VISIBLE);
        TextView tcp_wifi = (TextView) layout.findViewById(R.id.tcp_wifi);
        TextView tcp_collector = (TextView) layout.findViewById(R.id.tcp_collector);
        TextView cancel_tv = (TextView) layout.findViewById(R.id.cancel_tv);
        // Each entry opens its screen and then dismisses the dialog; the dialog is local, so
        // nothing keeps it after that.
        tcp_local_set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, LocalSetActivity.class));
                dialog.dismiss();
            }
        });

        tcp_wifi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, LocalNetworkScanNewActivity.class));
                dialog.dismiss();
            }
        });

        tcp_collector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, TcpCheckOneActivity.class));
                dialog.dismiss();
            }
        });
        cancel_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The collector entry is shown only when the language starts with "en" or "it"; "en_US"
        // shows it and "de" hides it.
        String locale = Utils.getLanguage();
        if (locale.startsWith("en") || locale.startsWith("it")) {
            tcp_collector.setVisibility(View.VISIBLE);
        } else {
            tcp_collector.setVisibility(View.GONE);
        }
        // The window is set to the full screen width, pinned to the bottom and given the slide
        // animation style before it is shown.
        if (!dialog.isShowing()) {
            Window window = dialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            window.setWindowAnimations(R.style.pickPhoto_dialogAnim);
            lp.width = ScreenUtil.getScreenWidth(this);
            window.setGravity(Gravity.BOTTOM);
            dialog.show();
        }
    }

    private void login() {
        // Both values are trimmed here only to validate them; the version observer reads and trims
        // the fields again when it sends the login.
        String name = mEtName.getText().toString().trim();
        String psw = mEtPsw.getText().toString().trim();
        // The name is checked before the password, so focus goes to the first empty field and only
        // one toast is shown.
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

        // Only the version check is sent here; its observer in initData then sends the login, or
        // shows the mandatory update dialog instead.
        showWaitingProgress();

        //进行版本检测
        String versionName = Utils.getVersionName(this);
        String appStore = getString(R.string.app_store);
        String language = Utils.getLanguage();
        userViewModel.checkVersion(versionName, language, appStore);
    }

    protected void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden only when the input method is active and the focused view has a
        // window token; otherwise nothing happens.
        if (imm.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }


    protected void initData() {
        //初始化标题
        setTitleText(getString(R.string.sign_in_c1));

        // The error-icon slot of the base screen is used as the Wi-Fi settings button that opens
        // the TCP dialog.
        setErrorIcon(R.mipmap.icon_wifi_setting, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTcpDialog();
            }
        });

        //获取上次保存的用户名和密码
        String userName = SharePrefUtil.getString(this, "user_name", mEtName.getText().toString());
        mEtName.setText(userName);

        String userPsw = SharePrefUtil.getString(this, "user_psw", "");
        mEtPsw.setText(userPsw);

        // The box is checked whenever a password was saved before; it is never cleared here, so
        // otherwise it keeps its layout state.
        if (!TextUtils.isEmpty(SharePrefUtil.getString(this, "user_psw", ""))) {
            mCbSaveBtn.setChecked(true);
        }
        // The view model must exist before the observers below are registered and before the first
        // notice request at the end of this method.
        userViewModel = getUserViewModel();

        //==================================进行版本检测=========================================================
        userViewModel.getVersionCheckLiveData().observe(this, new Observer<BaseResponse<VersionCheckModel>>() {
            @Override
            public void onChanged(BaseResponse<VersionCheckModel> response) {
                // Any exception while reading the response, such as a null result, falls to the
                // catch, which logs it and still logs in. A failed version check therefore never
                // blocks the login.
                try {
                    boolean isUpdate = response.getResult().getUpdate();
                    //是否强制更新
                    mandatoryUpdate = response.getResult().getMandatory();
                    String uri = response.getResult().getUri();

                    // For a non-mandatory update, the uri and the update flag are saved under
                    // "uri" and "updateFlag" before the login goes ahead.
                    if (!mandatoryUpdate) {
                        //非强制
                        SharePrefUtil.saveString(LoginActivity.this, "uri", uri);
                        SharePrefUtil.saveBoolean(LoginActivity.this, "updateFlag", isUpdate);

                        String name = mEtName.getText().toString().trim();
                        String psw = mEtPsw.getText().toString().trim();

                        showWaitingProgress();
                        // The name is sent as typed after trimming, while the password is sent as
                        // its 32-character MD5 text from Md5Util.
                        userViewModel.login(name, Md5Util.parseStrToMd5L32(psw));
                    } else {
                        showUpdateDialog("The new version is not compatible with the previous version, please update the app", "update", uri);
                    }

                } catch (Exception e) {
                    Timber.e(e, "Version check response could not be read");
                    String name = mEtName.getText().toString().trim();
                    String psw = mEtPsw.getText().toString().trim();
                    showWaitingProgress();
                    userViewModel.login(name, Md5Util.parseStrToMd5L32(psw));
                }
            }
        });

        userViewModel.getLoginLiveData().observe(this, new Observer<BaseResponse<LoginModel>>() {
            @Override
            public void onChanged(BaseResponse<LoginModel> response) {
                // The login result is used as it arrives: it is saved as an object and its access
                // value is saved separately as "user_access".
                LoginModel loginModel = response.getResult();
                //将登录信息存储到本地
                SharePrefUtil.saveObj(LoginActivity.this, "user", loginModel);
                SharePrefUtil.saveInt(LoginActivity.this, "user_access", loginModel.getAccess());
                // The name is saved untrimmed from the field, while the request sent the trimmed
                // text.
                SharePrefUtil.saveString(LoginActivity.this, "user_name", mEtName.getText().toString());

                Timber.i("onResponse=onChanged");
                // The checkbox decides whether the raw password text is saved under "user_psw" or
                // that key is removed.
                if (mCbSaveBtn.isChecked()) {
                    SharePrefUtil.saveString(LoginActivity.this, "user_psw", mEtPsw.getText().toString());
                } else {
                    SharePrefUtil.removeItem(LoginActivity.this, "user_psw");
                }

                // With access 0 the user stays on this screen. Any other value opens MainActivity
                // with NEW_TASK and CLEAR_TASK, so this screen leaves the back stack.
                if (response.getResult().getAccess() != 0) {
                    Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }
            }
        });

        userViewModel.getErrorLiveData().observe(this, new Observer<BaseResponse<ErrorMessageModel>>() {
            @Override
            public void onChanged(BaseResponse<ErrorMessageModel> response) {

            }
        });
        // 获取通知信息，展示通知列表
        userViewModel.getNoticeLiveData().observe(this, new Observer<BaseResponse<NoticeModel>>() {
            @Override
            public void onChanged(BaseResponse<NoticeModel> response) {

                // The notice dialog opens only when the display flag is set and the list is
                // non-null and non-empty.
                if (response.getResult().isDisplay()) {
                    List<NoticesListModel> notices = response.getResult().getNotices();
                    if (notices != null && notices.size() > 0) {
                        NotifactionDialog dialog = new NotifactionDialog(LoginActivity.this, notices);
                        dialog.show();
                    }
                }
            }
        });


        // 查询通知消息
        showWaitingProgress();
        // Runs on every creation of this screen, so the notices are fetched each time the login
        // page opens.
        userViewModel.getNotice("notice");
    }

    @Override
    public void onBackPressed() {
        // Back opens LauncherActivity with backFlag set to true; super.onBackPressed then finishes
        // this screen.
        Intent intent = new Intent(this, LauncherActivity.class);
        intent.putExtra("backFlag", true);
        startActivity(intent);
        super.onBackPressed();
    }
}
