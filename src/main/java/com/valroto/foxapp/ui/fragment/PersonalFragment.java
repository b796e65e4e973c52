/*
 * Builds the signed-in user's profile page and runs its account actions. After views are bound in
 * onCreateView and the UserViewModel is created in onCreate, onActivityCreated reads the stored
 * login object, uses its access level to label the user and hide or show rows, and registers
 * observers for four UserViewModel results: account cancellation, logout, code lookups and version
 * checks. A version check is sent once from onCreate and again on every later tab selection. Row
 * clicks arrive through onViewClicked, which dispatches on view id. The shared flag
 * isInvitationRequest decides which TextView a code result is written to.
 */
package com.valroto.foxapp.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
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
import butterknife.Unbinder;

import com.valroto.foxapp.R;
import com.valroto.foxapp.api.BaseResponse;
import com.valroto.foxapp.api.model.CodeModel;
import com.valroto.foxapp.api.model.LoginModel;
import com.valroto.foxapp.api.model.VersionCheckModel;
import com.valroto.foxapp.api.request.UserCancelRequest;
import com.valroto.foxapp.ui.activity.LinkOrganizationActivity;
import com.valroto.foxapp.ui.activity.LoginActivity;
import com.valroto.foxapp.ui.activity.MainActivity;
import com.valroto.foxapp.ui.activity.OpinionListActivity;
import com.valroto.foxapp.ui.activity.PersonalInformationActivity;
import com.valroto.foxapp.ui.activity.localnetwork.LocalNetworkScanNewActivity;
import com.valroto.foxapp.ui.viewModel.UserViewModel;
import com.valroto.foxapp.utils.Md5Util;
import com.valroto.foxapp.utils.SharePrefUtil;
import com.valroto.foxapp.utils.StatusBarUtils;
import com.valroto.foxapp.utils.Utils;
import com.valroto.foxapp.wideget.IconTextView;
import com.valroto.foxapp.wideget.InputDialog;
import com.valroto.foxapp.wideget.ShapeRoundTextView;
import com.valroto.foxapp.wideget.interfaces.InitView;
import com.valroto.foxapp.wideget.interfaces.OnViewClick;
import com.valroto.foxapp.wideget.k12CommonDialogHelper;

/**
 * Implements MainActivity.TabSelectListener so the host activity can tell this page it was
 * selected, which re-runs the version check.
 */
public class PersonalFragment extends BaseFragment implements MainActivity.TabSelectListener{
    private UserViewModel viewModel;
    /**
     * Set only by requestAgentCode and never cleared here. While false, code results go to
     * mTvAgentCode. Once true, they go to mTvInvitationCode for the rest of this instance.
     */
    private boolean isInvitationRequest = false;
    /**
     * Read from the "updateFlag" preference. It controls whether the version badge starts visible
     * and whether tapping the version row opens the stored update link.
     */
    private boolean updateFlag = false;
    /**
     * Set in onCreate before the first version check, so onTabSelected only re-checks after
     * onCreate has run.
     */
    private boolean versionRequested = false;
    @BindView(R.id.tv_user_type)
    AppCompatTextView mTvUserType;
    @BindView(R.id.tv_title)
    AppCompatTextView mTvTitle;
    @BindView(R.id.rl_version)
    RelativeLayout rlVersion;
    @BindView(R.id.tv_version_flag)
    AppCompatTextView tvVersionFlag;
    @BindView(R.id.itv_back)
    IconTextView mItvBack;
    @BindView(R.id.tv_version_code)
    AppCompatTextView mTvVersionCode;
    @BindView(R.id.tv_invitation_code)
    AppCompatTextView mTvInvitationCode;
    @BindView(R.id.rl_invitation_code)
    RelativeLayout mRlInvitationCode;
    @BindView(R.id.view_code)
    View mViewCode;
    @BindView(R.id.rl_agent_code)
    RelativeLayout mRlAgentCode;
    @BindView(R.id.tv_agent_code)
    AppCompatTextView mTvAgentCode;
    @BindView(R.id.view_agent_code)
    View mViewAgentCode;
    @BindView(R.id.tv_invite_code)
    AppCompatTextView mTvInviteCode;
    @BindView(R.id.rl_company_code)
    AppCompatTextView mCompanyCode;
    @BindView(R.id.tv_logout)
    ShapeRoundTextView mTvLogout;
    @BindView(R.id.tv_logout_engelsolar)
    ShapeRoundTextView mTvLogoutEngelsolar;
    @BindView(R.id.rl_opinion)
    RelativeLayout mRlOpinion;
    /**
     * Loaded from the "user" preference in onActivityCreated. Its access value drives both the
     * initial row setup and the invitation-row click handling.
     */
    private LoginModel loginModel;
    private InputDialog inputDialog;
    /**
     * Holds the mandatory flag from the latest version check result.
     */
    private boolean isMandatoryUpdate = false;

    /**
     * 展示升级弹窗
     */
    private void showUpdateDialog(String title, String Content, String url) {
        // The dialog is 70% of the screen width; on a 1080 px screen that is (int)(1080 * 0.7) =
        // 756 px. Its height wraps the content.
        k12CommonDialogHelper k12CommonDialogHelper = new k12CommonDialogHelper.Builder(getActivity(), R.layout.dialog_editext)
                .setWidthHeigth((int) (Utils.getWidthPixels(getActivity()) * 0.7), ViewGroup.LayoutParams.WRAP_CONTENT)
                .setInitView(new InitView() {
                    @Override
                    public void initView(Object newView) {
                        k12CommonDialogHelper helper = (k12CommonDialogHelper) newView;
                        // The dialog cannot be cancelled and its cancel button is hidden, so the
                        // only way out is the confirm button, which first tries to open the URL.
                        helper.SetCancelable(false);
                        TextView tvContent = (TextView) helper.getView(R.id.tv_delete_name);
                        TextView cancel = (TextView) helper.getView(R.id.tv_cancel);
                        TextView sure = (TextView) helper.getView(R.id.tv_sure);
                        tvContent.setText(title);
                        // The second argument becomes the confirm button's label, while the title
                        // goes into the message view.
                        sure.setText(Content);
                        cancel.setVisibility(View.GONE);
                        // The helper is the click listener and forwards clicks to the OnViewClick
                        // set below.
                        sure.setOnClickListener(helper);
                        helper.setOnViewClick(new OnViewClick() {
                            @Override
                            public void onViewClick(View view) {
                                if (view.getId() == R.id.tv_sure) {
                                    Uri uriUrl = Uri.parse(url);
                                    Intent intent = new Intent(Intent.ACTION_VIEW, uriUrl);
                                    try {
                                        // startActivity throws when no installed app can handle
                                        // the ACTION_VIEW intent; that case is caught and shown as
                                        // a toast.
                                        startActivity(intent);
                                    } catch (Exception e) {
                                        showToast("You don't have an app market installed or browser!");
                                    }
                                }
                                // Runs after any click, so the dialog closes whether or not the
                                // link opened.
                                helper.dismiss();
                            }
                        });
                    }
                }).builder();
        k12CommonDialogHelper.show();
    }

    /**
     * Requests the "agent" code and marks code results as belonging to the invitation-code field.
     */
    private void requestAgentCode() {
        showWaiting();
        viewModel.requestCode("agent");
        isInvitationRequest = true;

    }

    /**
     * A custom factory is needed because UserViewModel's constructor takes the Application and the
     * dialogViewModel held by the base fragment. Scoping to this fragment gives it one instance
     * per fragment owner.
     */
    private UserViewModel createViewModel() {
        return new ViewModelProvider(this, new ViewModelProvider.Factory() {

            @NonNull
            @Override
            public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                return (T) new UserViewModel(getActivity().getApplication(), dialogViewModel);
            }
        }).get(UserViewModel.class);
    }


    private void showDeleteAccountDialog() {
        // 80% of screen width; on a 1080 px screen that is (int)(1080 * 0.8) = 864 px.
        k12CommonDialogHelper k12CommonDialogHelper = new k12CommonDialogHelper.Builder(getActivity(), R.layout.dialog_delete_account)
                .setWidthHeigth((int) (Utils.getWidthPixels(getActivity()) * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT)
                .setInitView(new InitView() {
                    @Override
                    public void initView(Object newView) {
                        k12CommonDialogHelper helper = (k12CommonDialogHelper) newView;
                        helper.SetCancelable(false);
                        AppCompatEditText passwordInput = (AppCompatEditText) helper.getView(R.id.et_psw);
                        AppCompatEditText confirmPasswordInput = (AppCompatEditText) helper.getView(R.id.et_sure_psw);
                        TextView cancel = (TextView) helper.getView(R.id.tv_cancel);
                        TextView delete = (TextView) helper.getView(R.id.tv_delete);
                        cancel.setOnClickListener(helper);
                        delete.setOnClickListener(helper);
                        helper.setOnViewClick(new OnViewClick() {
                            @Override
                            public void onViewClick(View view) {
                                switch (view.getId()) {
                                    case R.id.tv_cancel:
                                        helper.dismiss();
                                        break;
                                    case R.id.tv_delete:
                                        confirmDeleteAccount(passwordInput, confirmPasswordInput);
                                        // The dialog closes right after the validation attempt. A
                                        // failed check is reported only by the toast from
                                        // confirmDeleteAccount.
                                        helper.Cancel();
                                        break;
                                    default:
                                        timber.log.Timber.e("k12CommonDialogHelper 关闭");
                                        break;

                                }

                            }
                        });
                    }
                }).builder();
        k12CommonDialogHelper.show();
    }

    /**
     * Both fields are trimmed before comparison, so "abc " and "abc" count as equal. An empty
     * password shows a toast and refocuses the first field. A mismatch shows a different toast.
     * Otherwise the password is hashed with Md5Util.parseStrToMd5L32 and sent, and the outcome
     * arrives through the getCancelAccountResult observer.
     */
    private void confirmDeleteAccount(AppCompatEditText passwordInput, AppCompatEditText confirmPasswordInput) {
        String pswStr = passwordInput.getText().toString().trim();
        String confirmPswStr = confirmPasswordInput.getText().toString().trim();
        if (TextUtils.isEmpty(pswStr)) {
            showToast(getString(R.string.The_password_cannot_be_null_a3));
            passwordInput.requestFocus();
            return;
        }
        if (!confirmPswStr.equals(pswStr)) {
            showToast(getString(R.string.Password_input_is_inconsistent_a5));
            return;
        }
        UserCancelRequest request = new UserCancelRequest(Md5Util.parseStrToMd5L32(pswStr));
        viewModel.cancelAccount(request);
    }

    @Override
    public void onTabSelected(int position) {
        Log.e("AA"," Person   " + position);
        if ( versionRequested){
            setStatusBarColor2(this.getActivity().getColor(R.color.colorPrimary));
            String appVersion = Utils.getVersionName(getActivity());
            String s = getString(R.string.app_store);
            String lang = Utils.getLanguage();
            // The version check sends the app's version name, the current language and the
            // app_store string. The response is handled by the getVersionCheckResult observer.
            viewModel.checkVersion(appVersion,lang,s);
        }

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        updateFlag = SharePrefUtil.getBoolean(getActivity(), "updateFlag", false);
        // The package name decides which of the two logout buttons is shown. Both lead to the same
        // logout case in onViewClicked.
        if (getActivity().getPackageName().equals("com.valroto.engelsolar")) {
            StatusBarUtils.setFullScreen(getActivity(), false);
            mTvLogoutEngelsolar.setVisibility(View.VISIBLE);
            mTvLogout.setVisibility(View.GONE);
        } else {
            mTvLogoutEngelsolar.setVisibility(View.GONE);
            mTvLogout.setVisibility(View.VISIBLE);
        }
        mItvBack.setVisibility(View.INVISIBLE);
        mTvTitle.setText(getString(R.string.Me_a16));
        loginModel = (LoginModel) (SharePrefUtil.getObj(getContext(), "user"));

        mTvVersionCode.setText(Utils.getVersionName(getContext()));

        // The badge is only switched on here, never hidden, so it stays visible once set.
        if (updateFlag) {
            tvVersionFlag.setVisibility(View.VISIBLE);
        }
        mRlOpinion.setVisibility(View.GONE);
        // Access 255 hides the code rows, 2 and 3 relabel the code rows and request a code, and 1
        // hides the agent-code row. Any other value leaves every row visible and the opinion row
        // hidden.
        switch (loginModel.getAccess()) {
            case 255://vendor
                mTvUserType.setText(getString(R.string.vendor_a58));
                mViewAgentCode.setVisibility(View.GONE);
                mRlAgentCode.setVisibility(View.GONE);
                mRlInvitationCode.setVisibility(View.GONE);
                mViewCode.setVisibility(View.GONE);
                break;
            case 2://install
                mRlOpinion.setVisibility(View.VISIBLE);
                mTvUserType.setText(getString(R.string.installer_c5));
                mCompanyCode.setText(getString(R.string.installer_code_c193));
                mTvInviteCode.setText(getString(R.string.associated_agent_c194));
                showWaiting();
                // isInvitationRequest is still false here, so this "installer" code is written to
                // mTvAgentCode.
                viewModel.requestCode("installer");
                break;
            case 3://agent
                mTvUserType.setText(getString(R.string.agent_c6));
                mCompanyCode.setText(getString(R.string.agent_code_a88));
                mTvInviteCode.setText(getString(R.string.click_invitation_c187));
                showWaiting();
                // Also sends an "installer" request, so this result goes to mTvAgentCode too. The
                // agent code is only fetched when the invitation row is tapped.
                viewModel.requestCode("installer");
                mRlOpinion.setVisibility(View.VISIBLE);
                break;

            case 1://enduser
                mTvUserType.setText(getString(R.string.end_user_c4));
                mViewAgentCode.setVisibility(View.GONE);
                mRlAgentCode.setVisibility(View.GONE);
                mRlOpinion.setVisibility(View.VISIBLE);
                break;

        }
        // Any cancellation response, successful or not, dismisses inputDialog if one exists and
        // then starts exitAccount.
        viewModel.getCancelAccountResult().observe(getViewLifecycleOwner(), new Observer<BaseResponse>() {
            @Override
            public void onChanged(BaseResponse baseResponse) {
                if (inputDialog != null) {
                    inputDialog.dismiss();
                }
                showWaiting();
                viewModel.exitAccount();
            }
        });

        // On success, the message is shown first, then a dismiss listener is attached to the base
        // fragment's dialogHelper. Closing that dialog clears the stored "user", opens
        // LoginActivity and finishes this activity. On failure, only the message is shown.
        viewModel.getLogoutResult().observe(getViewLifecycleOwner(), new Observer<BaseResponse>() {
            @Override
            public void onChanged(BaseResponse response) {
                if (response.isSuccess()) {
                    showErrorDialog(response.getMsg());
                    dialogHelper.setDialogDismissLisentner(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            SharePrefUtil.removeItem(getActivity(), "user");
                            startActivity(new Intent(getContext(), LoginActivity.class));
                            getActivity().finish();
                        }
                    });
                } else {
                    showErrorDialog(response.getMsg());
                }
            }
        });
        viewModel.getCodeResult().observe(getViewLifecycleOwner(), new Observer<BaseResponse<CodeModel>>() {
            @Override
            public void onChanged(BaseResponse<CodeModel> response) {
                // Which field receives the code depends on isInvitationRequest at the moment the
                // result arrives.
                if (response.isSuccess()) {
                    if (isInvitationRequest)
                        mTvInvitationCode.setText(response.getResult().getCode());
                    else mTvAgentCode.setText(response.getResult().getCode());
                } else {
                    showErrorDialog(response.getMsg());
                }
            }
        });
        viewModel.getVersionCheckResult().observe(getViewLifecycleOwner(), new Observer<BaseResponse<VersionCheckModel>>() {
            @Override
            public void onChanged(BaseResponse<VersionCheckModel> versionCheckModelBaseResponse) {
                // Any exception while reading the result, such as a null result, is caught and
                // ignored, leaving the page unchanged.
                try {

                    boolean update = versionCheckModelBaseResponse.getResult().getUpdate();
                    isMandatoryUpdate = versionCheckModelBaseResponse.getResult().getMandatory();
                    String uri = versionCheckModelBaseResponse.getResult().getUri();
                    // A mandatory update wins over a plain update: it shows the blocking dialog
                    // instead of the badge.
                    if (isMandatoryUpdate) {
                        showUpdateDialog("The new version is not compatible with the previous version, please update the app", "update", uri);

                    } else if (update) {
                        tvVersionFlag.setVisibility(View.VISIBLE);

                    }

                }catch (Exception e){

                }
            }
        });
    }

    /**
     * Bound separately from onViewClicked; opens the delete dialog, whose confirm path leads to
     * cancelAccount.
     */
    @OnClick(R.id.tv_account_delete)
    public void onClickAcDelete(){
        showDeleteAccountDialog();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view model must exist before the version check below uses it.
        viewModel = createViewModel();
        setStatusBarColor2(this.getActivity().getColor(R.color.colorPrimary));
        // Runs only the first time onCreate is called on this instance, because the flag is set
        // before the check is sent.
        if ( !versionRequested){
            versionRequested=true;
            String appVersion = Utils.getVersionName(getActivity());
            String s = getString(R.string.app_store);
            String lang = Utils.getLanguage();
            viewModel.checkVersion(appVersion,lang,s);
        }

        Log.e("AA"," Person   onCreate" );
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_person, container, false);
        // The Unbinder is kept so onDestroyView can release these view references.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    Unbinder unbinder;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbinding, every bound view field is null until the next onCreateView. The
        // observers are tied to getViewLifecycleOwner, so they stop delivering with the same view.
        unbinder.unbind();
    }

    @OnClick({R.id.rl_version, R.id.rl_info, R.id.rl_opinion,R.id.tv_invitation_code, R.id.rl_invitation_code, R.id.rl_wifi_config, R.id.tv_logout, R.id.tv_logout_engelsolar})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            //跳转到升级界面
            case R.id.rl_version:
                // The stored "uri" link is opened only when updateFlag is set; otherwise tapping
                // the row does nothing.
                if (updateFlag) {
                    Uri uriUrl = Uri.parse(SharePrefUtil.getString(getActivity(), "uri", ""));
                    Intent intent = new Intent(Intent.ACTION_VIEW, uriUrl);
                    try {
                        startActivity(intent);
                    } catch (Exception e) {
                        showToast("You don't have an app market installed or browser!");
                    }
                }

                break;
            //跳转到个人信息
            case R.id.rl_info:
                startActivity(new Intent(getActivity(), PersonalInformationActivity.class));
                break;
            //跳转到绑定组织界面
            case R.id.rl_invitation_code:
                // Access 1 and 2 open LinkOrganizationActivity, access 3 fetches the agent code,
                // and any other value does nothing.
                switch (loginModel.getAccess()) {

                    case 2:
                        startActivity(new Intent(getActivity(), LinkOrganizationActivity.class));
                      break;
                    case 3://agent
                       requestAgentCode();
                        break;
                    case 1:
                        startActivity(new Intent(getActivity(), LinkOrganizationActivity.class));
                        break;
                }

                break;
            case R.id.rl_wifi_config:
                startActivity(new Intent(getActivity(), LocalNetworkScanNewActivity.class));
                break;
            //跳转到意见反馈界面
            case R.id.rl_opinion:
                startActivity(new Intent(getActivity(), OpinionListActivity.class));
                break;
            case R.id.tv_invitation_code:
                // Copies whatever the invitation-code text shows right now, which can be empty
                // before a code has loaded.
                Utils.showCopyDialog(getActivity(), mTvInvitationCode.getText().toString());
                break;
            case R.id.tv_logout:
            case R.id.tv_logout_engelsolar:
                //退出登录
                showWaiting();
                viewModel.logout();
                break;

            default:
                break;
        }
    }

}
