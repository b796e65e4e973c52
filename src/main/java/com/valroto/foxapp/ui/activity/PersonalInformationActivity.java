/*
 * Shows and edits the signed-in user's profile. On create the activity binds its views, registers
 * LiveData observers on a TicketViewModel, and then asks it for the user info; that observer fills
 * the text fields from the held userInfo. Tapping a field row opens
 * PersonalInformationEditActivity for that one field, and the userInfo it returns replaces the
 * held one. Tapping the country row fetches the country list once, then opens
 * SelectCountryActivity and maps the chosen name back to a country code. The right toolbar button
 * copies the shown text into userInfo and sends it for update; both that result and the back key
 * hand userInfo back to the caller.
 */
package com.valroto.foxapp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valroto.foxapp.R;
import com.valroto.foxapp.api.model.CountriesModel;
import com.valroto.foxapp.api.model.LoginModel;
import com.valroto.foxapp.api.model.UserInfoModel;
import com.valroto.foxapp.ui.viewModel.TicketViewModel;
import com.valroto.foxapp.utils.SharePrefUtil;
import com.valroto.foxapp.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人信息
 */
public class PersonalInformationActivity extends BaseActivity {

    @BindView(R.id.et_address)
    TextView etAddress;
    @BindView(R.id.et_city)
    TextView etCity;
    @BindView(R.id.et_email)
    TextView etEmial;
    @BindView(R.id.et_name)
    TextView etName;
    @BindView(R.id.et_phone)
    TextView etPhone;
    @BindView(R.id.et_postcode)
    TextView etPostcode;
    @BindView(R.id.tv_country)
    TextView tvCountry;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    private TicketViewModel viewModel;
    private List<CountriesModel.CountriesBean> countries;
    private UserInfoModel userInfo;
    private boolean finishOnSave;
    @BindView(R.id.tv_text_one)
    AppCompatTextView tvTextOne;
    @BindView(R.id.tv_text_two)
    AppCompatTextView tvTextTwo;
    @BindView(R.id.tv_text_three)
    AppCompatTextView tvTextThree;
    @BindView(R.id.tv_text_four)
    AppCompatTextView tvTextFour;

    /**
     * The factory passes the application and dialogViewModel into TicketViewModel.
     * ViewModelProvider keeps one instance per activity store, so the factory runs only when none
     * exists yet.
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

    /**
     * Only the country names travel to the picker. When countries is still null the intent carries
     * no "list" extra.
     */
    public Intent createSelectCountryIntent() {
        Intent intent = new Intent(this,SelectCountryActivity.class);
        if(countries != null){
            ArrayList<String> countriesList = new ArrayList<>();
            for(CountriesModel.CountriesBean c: countries){
                countriesList.add(c.getName());
            }
            intent.putStringArrayListExtra("list", countriesList);
        }
        return intent;
    }

    /**
     * Registered as a field initializer because activity-result launchers must be registered
     * before the activity reaches STARTED. The picker returns its choice as element 0 of a "list"
     * extra; an empty list or a blank name changes nothing.
     */
    private ActivityResultLauncher resultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if(result.getResultCode() == RESULT_OK) {
                    Intent data = result.getData();
                    ArrayList<String> list = data.getStringArrayListExtra("list");
                    if (list != null && list.size() > 0 && !TextUtils.isEmpty(list.get(0))) {

                        userInfo.setCountryName(list.size() > 0 ? list.get(0) : "");
                        tvCountry.setText(list.size() > 0 ? list.get(0) : "");

                        // The chosen name is matched against the held countries to find its code,
                        // which goes on the tag and into both code fields. With no match the codes
                        // stay as they were, and with repeated names the last match wins.
                        // countries is set here because the picker is only launched once the list
                        // is loaded.
                        for (CountriesModel.CountriesBean c : countries) {
                            if (list.get(0).equals(c.getName())) {
                                tvCountry.setTag(c.getCode());
                                userInfo.setCountryCode(c.getCode());
                                userInfo.setCountry(c.getCode());
                            }
                        }
                    }
                }
            });

    /** The other rows open PersonalInformationEditActivity, which returns the saved userInfo. */
    private ActivityResultLauncher<Intent> editLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result.getResultCode() == RESULT_OK && result.getData() != null) {
                    userInfo = (UserInfoModel) result.getData().getSerializableExtra("userInfoModel");
                    showUserInfo();
                }
            });

    /**
     * viewModel is created in initView, so this must run after it. The result arrives through the
     * userInfo observer.
     */
    public void loadUserInfo() {
        showWaitingProgress();
        viewModel.loadUserInfo();
    }

    /**
     * Does nothing until user info has loaded. Country fields are not read from the views here
     * because the picker result has already written them into userInfo.
     */
    public void saveUserInfo(){
        if (userInfo == null) {
            return;
        }
        userInfo.setName(etName.getText().toString().trim());
        userInfo.setEmail(etEmial.getText().toString().trim());
        userInfo.setPhone(etPhone.getText().toString().trim());
        userInfo.setAddress(etAddress.getText().toString().trim());
        userInfo.setPostcode(etPostcode.getText().toString().trim());
        userInfo.setCity(etCity.getText().toString().trim());
        showWaitingProgress();
        viewModel.updateUserInfo2(userInfo);
    }

    protected void initView() {
        setTitleText(getString(R.string.ticket_10001_personMsg));
        setRightButton(getString(R.string.save), view-> {
            saveUserInfo();
        });
        // With "isFinish" true, a successful save closes the screen; otherwise the screen stays
        // open and shows a toast.
        finishOnSave = getIntent().getBooleanExtra("isFinish",false);
        // The six field rows share onClick with the country row, which is bound through its
        // @OnClick annotation instead.
        for (int id : new int[]{R.id.rl_name, R.id.rl_email, R.id.rl_phone, R.id.rl_address, R.id.rl_postcode, R.id.rl_city}) {
            findViewById(id).setOnClickListener(this::onClick);
        }
        viewModel = createViewModel();
        // The saved login must be present under "user". Access level 1 marks name, email and
        // country as required; any other level marks name, email and phone.
        LoginModel loginModel=(LoginModel) SharePrefUtil.getObj(this,"user");
        tvUserName.setText(loginModel.getUser());
        if(loginModel.getAccess()==1){
            tvTextOne.setText("*"+getString(R.string.ticket_10009_name));
            tvTextTwo.setText("*"+getString(R.string.email));
            tvTextFour.setText("*"+getString(R.string.Country_c63));
        }else{
            tvTextOne.setText("*"+getString(R.string.ticket_10009_name));
            tvTextTwo.setText("*"+getString(R.string.email));
            tvTextThree.setText("*"+getString(R.string.ticket_100010_installer_tel));
        }
        viewModel.getUserInfoResult().observe(this, response-> {
            userInfo = response.getResult();
            showUserInfo();
        });
        // Every countries result opens the picker, so the list is only requested while it is not
        // yet held.
        viewModel.getCountriesResult().observe(this, response-> {
            countries = response.getResult().getCountries();
            resultLauncher.launch(createSelectCountryIntent());
        });
        // The result intent carries userInfo as it was saved, so a caller that started this screen
        // for a result receives the updated object.
        viewModel.getUpdateUserInfoResult().observe(this, response-> {
            Intent intent = new Intent();
            intent.putExtra("userInfoModel", userInfo);
            setResult(RESULT_OK, intent);
            if(finishOnSave) {
                finish();
            }else {
                ToastUtils.show(getString(R.string.success_c86));
            }
        });
    }

    /**
     * Null or empty values are shown as empty text, and nothing happens while userInfo is null.
     */
    public void showUserInfo() {
        if (userInfo != null) {
            etName.setText(!TextUtils.isEmpty(userInfo.getName())?userInfo.getName():"");
            etEmial.setText(!TextUtils.isEmpty(userInfo.getEmail())?userInfo.getEmail():"");
            etPhone.setText(!TextUtils.isEmpty(userInfo.getPhone())?userInfo.getPhone():"");
            tvCountry.setText(!TextUtils.isEmpty(userInfo.getCountryName())?userInfo.getCountryName():"");
            // Keeps countryCode equal to country each time the record is shown.
            userInfo.setCountryCode(userInfo.getCountry());
            etAddress.setText(!TextUtils.isEmpty(userInfo.getAddress())?userInfo.getAddress():"");
            etPostcode.setText(!TextUtils.isEmpty(userInfo.getPostcode())?userInfo.getPostcode():"");
            etCity.setText(!TextUtils.isEmpty(userInfo.getCity())?userInfo.getCity():"");
        }
    }

    /**
     * Returns RESULT_OK with the current userInfo even if nothing was saved; it may still be null
     * if loading never finished.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("userInfoModel", userInfo);
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }

    @OnClick(R.id.rl_country)
    public void onClick(View v){
        if (userInfo == null) {
            return;
        }
        try{
            Intent intent = new Intent(PersonalInformationActivity.this, PersonalInformationEditActivity.class);
            // Each row must be a ViewGroup whose first child is a TextView holding its label,
            // which becomes the edit screen's title. Otherwise the exception is caught below and
            // printed, and no screen opens.
            ViewGroup vg = (ViewGroup) v;
            TextView tv = (TextView) vg.getChildAt(0);
            // resId tells the edit screen which single field to show and update.
            intent.putExtra("resId", v.getId());
            intent.putExtra("userInfoModel", userInfo);
            intent.putExtra("title", tv.getText().toString().trim());
            // The first tap on the country row fetches the country list and the picker opens from
            // the countries observer. Later taps reuse the held list.
            if(v.getId() == R.id.rl_country) {
                if(countries == null) {
                    showWaitingProgress();
                    viewModel.loadCountries();
                }else {
                    resultLauncher.launch(createSelectCountryIntent());
                }
            } else {
                editLauncher.launch(intent);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * initView must run before loadUserInfo because it creates the view model and registers the
     * observers that receive the load.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_infromation);
        ButterKnife.bind(this);
        initView();
        loadUserInfo();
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
