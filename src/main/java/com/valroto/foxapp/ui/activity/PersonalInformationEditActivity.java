/*
 * Edits one field of a user profile and saves it. The caller passes the UserInfoModel, a title and
 * the id of the tapped row. The row id picks which value prefills the single EditText and which
 * setter the confirm button writes the trimmed text into. Confirm then sends the whole record to a
 * TicketViewModel, whose update observer returns the record as RESULT_OK and closes the screen.
 */
package com.valroto.foxapp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valroto.foxapp.R;
import com.valroto.foxapp.api.model.UserInfoModel;
import com.valroto.foxapp.ui.viewModel.TicketViewModel;

/**
 * 个人信息 编辑界面
 */
public class PersonalInformationEditActivity extends BaseActivity {

    /**
     * One of the six row ids, or 0 when the extra is missing. With 0 no field is shown or changed,
     * and confirm resends the record as received.
     */
    private int resId;
    private String title;
    private TicketViewModel viewModel;
    private UserInfoModel userInfo;
    @BindView(R.id.edit)
    EditText edit;

    /**
     * Each activity gets its own TicketViewModel, so this screen observes only its own update
     * result.
     */
    private TicketViewModel createViewModel() {
        return new ViewModelProvider(this, new ViewModelProvider.Factory() {
            @NonNull
            @Override
            public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                return (T) new TicketViewModel(getApplication(), dialogViewModel);
            }
        }).get(TicketViewModel.class);
    }

    @Override
    public void clearPendingState() {
        super.clearPendingState();
    }

    protected void initView() {
        // The caller must put a UserInfoModel under "userInfoModel"; the code below reads and
        // writes it directly.
        userInfo = (UserInfoModel) getIntent().getSerializableExtra("userInfoModel");
        title = getIntent().getStringExtra("title");
        resId = getIntent().getIntExtra("resId", 0);
        setTitleText(title);
        viewModel = createViewModel();
        // Only the field matching resId changes. For example, after a tap on the email row the
        // trimmed text is stored with setEmail, and the other fields are sent as received.
        setRightButtonWithColor(getString(R.string.sure_a13),-1, view-> {
            String s = edit.getText().toString().trim();
            switch (resId) {
                case R.id.rl_name:
                    userInfo.setName(s);
                    break;
                case R.id.rl_email:
                    userInfo.setEmail(s);
                    break;
                case R.id.rl_phone:
                    userInfo.setPhone(s);
                    break;
                case R.id.rl_address:
                    userInfo.setAddress(s);
                    break;
                case R.id.rl_postcode:
                    userInfo.setPostcode(s);
                    break;
                case R.id.rl_city:
                    userInfo.setCity(s);
                    break;
            }
            showWaitingProgress();
            viewModel.updateUserInfo2(userInfo);
        });
        // Null and empty values prefill as empty text.
        switch (resId){
            case R.id.rl_address:
                edit.setText(!TextUtils.isEmpty(userInfo.getAddress())?userInfo.getAddress():"");
                break;
            case R.id.rl_email:
                edit.setText(!TextUtils.isEmpty(userInfo.getEmail())?userInfo.getEmail():"");
                break;
            case R.id.rl_city:
                edit.setText(!TextUtils.isEmpty(userInfo.getCity())?userInfo.getCity():"");
                break;
            case R.id.rl_name:
                edit.setText(!TextUtils.isEmpty(userInfo.getName())?userInfo.getName():"");
                break;
            case R.id.rl_phone:
                edit.setText(!TextUtils.isEmpty(userInfo.getPhone())?userInfo.getPhone():"");
                break;
            case R.id.rl_postcode:
                edit.setText(!TextUtils.isEmpty(userInfo.getPostcode())?userInfo.getPostcode():"");
                break;
        }
        // The returned record already holds the edited value, so the caller can show it without
        // reloading.
        viewModel.getUpdateUserInfoResult().observe(this, response-> {
            Intent intent = new Intent();
            intent.putExtra("userInfoModel", userInfo);
            setResult(RESULT_OK, intent);
            finish();
        });
    }

    /**
     * initView reads the bound EditText, so ButterKnife.bind must come first.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_infromation_edit);
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
