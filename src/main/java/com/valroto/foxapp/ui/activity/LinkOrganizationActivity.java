/*
 * Sends the typed invitation code to the organisation link call and closes the screen once the
 * call succeeds.
 */
package com.valroto.foxapp.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

import com.valroto.foxapp.R;
import com.valroto.foxapp.api.ApiManager;
import com.valroto.foxapp.api.BaseResponse;
import com.valroto.foxapp.api.CallbackNext;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import retrofit2.Call;

/**
 * Links the signed-in installer or end user to an organisation (an agent or an installer) by the
 * invitation code that organisation shares from its "Me" page.
 */
public class LinkOrganizationActivity extends BaseActivity {

    @BindView(R.id.et_code)
    AppCompatEditText etCode;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_link_organization);
        ButterKnife.bind(this);
        setTitleText(getString(R.string.associated_agent_c194));
    }

    @OnClick(R.id.tv_sure)
    public void onSure() {
        // Surrounding spaces are dropped, so a code made only of spaces counts as empty and no
        // request is sent.
        String code = etCode.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            showToast(getString(R.string.invitation_empty_a53));
            return;
        }
        // The waiting dialog is shown before the call is queued, and the callback is given
        // dialogViewModel.
        showWaitingProgress();
        ApiManager.getInstance().getApiToken().organizationLink(code)
                .enqueue(new CallbackNext<BaseResponse>(dialogViewModel) {
                    @Override
                    public void onSuccessful(Call<BaseResponse> call, BaseResponse response) {
                        showToast(getString(R.string.success_c86));
                        finish();
                    }
                });
    }
}
