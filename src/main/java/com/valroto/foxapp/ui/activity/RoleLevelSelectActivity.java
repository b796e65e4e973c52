/*
 * Lets the user pick a role: end user, installer or agent. The account info this screen was
 * started with is passed on to the matching signup screen. Installer and end user open their
 * screens directly. Agent first shows a dialog that opens either the join-agent or the new-agent
 * screen. Each response from the UserViewModel's result LiveData is shown in a warning dialog, and
 * dismissing the dialog for a successful response closes this screen.
 */
package com.valroto.foxapp.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valroto.foxapp.R;
import com.valroto.foxapp.api.BaseResponse;
import com.valroto.foxapp.ui.viewModel.UserViewModel;
import com.valroto.foxapp.utils.Utils;
import com.valroto.foxapp.wideget.interfaces.InitView;
import com.valroto.foxapp.wideget.interfaces.OnViewClick;
import com.valroto.foxapp.wideget.k12CommonDialogHelper;

public class RoleLevelSelectActivity extends BaseActivity {


    /**
     * Set from the intent in onViewClicked before showAgentDialog can run, so the agent dialog's
     * options read an up-to-date value.
     */
    private String[] accountInfo;

    private UserViewModel userViewModel;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_role_level_select);
        ButterKnife.bind(this);
        initData();
    }

    private UserViewModel createUserViewModel() {
        // The factory ignores modelClass and always builds a UserViewModel from the application
        // and the base activity's dialogViewModel, so it only fits get(UserViewModel.class). The
        // provider keeps the instance for this activity instead of building a new one.
        return new ViewModelProvider(this, new ViewModelProvider.Factory() {
            @NonNull
            @Override
            public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                return (T) new UserViewModel(getApplication(), dialogViewModel);
            }
        }).get(UserViewModel.class);
    }

    protected void initData() {
        setTitleText(getString(R.string.user_type_c185));
        userViewModel = createUserViewModel();

        userViewModel.getResultLiveData().observe(this, new Observer<BaseResponse>() {
            @Override
            public void onChanged(BaseResponse baseResponse) {
                // On success the dismiss listener is attached to the dialog just shown, so closing
                // that message finishes the activity. A failure only shows the message and keeps
                // the user here.
                if (baseResponse.isSuccess()) {
                    showWarningDialog(baseResponse.getMsg());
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

    }


    @OnClick({R.id.btn_end_user, R.id.btn_installer, R.id.btn_agent})
    public void onViewClicked(View view) {
        // Re-read on every click, so each target screen gets the array this activity was started
        // with, or null if the extra is absent.
        accountInfo = getIntent().getStringArrayExtra("accountInfo");
        switch (view.getId()) {
            case R.id.btn_installer:
                Intent start = new Intent(RoleLevelSelectActivity.this, JoinInstallerActivity.class);
                start.putExtra("accountInfo", accountInfo);
                startActivity(start);
                break;
            case R.id.btn_end_user:
                Intent endUser = new Intent(RoleLevelSelectActivity.this, BecomeEndUserActivity.class);
                endUser.putExtra("accountInfo", accountInfo);
                startActivity(endUser);
                break;
            case R.id.btn_agent:
                showAgentDialog();
                break;
        }
    }

    private void showAgentDialog() {
        // The width is 70 percent of the screen, truncated to int: a 1080-pixel-wide screen gives
        // 756 pixels. The height wraps the content.
        new k12CommonDialogHelper.Builder(this, R.layout.dialog_installer)
                .setWidthHeigth((int) (Utils.getWidthPixels(this) * 0.7), ViewGroup.LayoutParams.WRAP_CONTENT)
                .setInitView(new InitView() {
                    @Override
                    public void initView(Object dialog) {
                        k12CommonDialogHelper helper = (k12CommonDialogHelper) dialog;
                        // The installer dialog layout is reused for agents. Only the two labels
                        // change, and the installer ids still mean new and join.
                        TextView newAgent = helper.getView(R.id.tv_new_installer);
                        TextView joinAgent = helper.getView(R.id.tv_jion_installer);
                        newAgent.setText(R.string.new_agent_c12);
                        joinAgent.setText(R.string.join_agent_c189);
                        TextView cancel = helper.getView(R.id.tv_cancel);
                        // Each view passes its clicks to the helper, which forwards them to the
                        // OnViewClick set below. Without these calls the options would do nothing.
                        newAgent.setOnClickListener(helper);
                        joinAgent.setOnClickListener(helper);
                        cancel.setOnClickListener(helper);
                        helper.setOnViewClick(new OnViewClick() {
                            @Override
                            public void onViewClick(View view) {
                                switch (view.getId()) {
                                    case R.id.tv_jion_installer:
                                        Intent start = new Intent(RoleLevelSelectActivity.this, JoinAgentActivity.class);
                                        start.putExtra("accountInfo", accountInfo);
                                        startActivity(start);
                                        break;
                                    case R.id.tv_new_installer:
                                        Intent agent = new Intent(RoleLevelSelectActivity.this, NewAgentActivity.class);
                                        agent.putExtra("accountInfo", accountInfo);
                                        startActivity(agent);
                                        break;

                                }
                                // Runs for every click, including cancel, which matches no case.
                                // Any choice therefore closes the dialog after starting the chosen
                                // screen.
                                helper.dismiss();
                            }
                        });

                    }
                }).builder().show();
    }
}
