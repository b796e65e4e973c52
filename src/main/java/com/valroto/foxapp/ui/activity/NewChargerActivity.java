/*
 * Runs the screen for adding a new EV charger site or editing an existing one: the user supplies a
 * charger serial, fills in site details and confirms. onCreate reads the optional "station_id"
 * extra, then initData creates the view model and its observers, decides whether the detail form
 * (head) is visible and installs the confirm button. For a new site, confirm first checks the
 * serial; the pile-check observer then creates the plant at once, shows an error, or hands off to
 * handleEndUserFlow, which either reveals the form or calls submitPlant. The fields chargerSn,
 * countryCode, position and deviceType are filled from dialogs, pickers, onActivityResult (request
 * codes 0, 3 and 101) and loaded plant detail, and submitPlant reads them. endUserFlag mirrors a
 * SharedPreferences boolean under prefKey; it is cleared on back press and after a successful
 * create.
 */
package com.valroto.foxapp.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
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

import com.valroto.foxapp.FoxApp;
import com.valroto.foxapp.R;
import com.valroto.foxapp.api.BaseResponse;
import com.valroto.foxapp.api.CommonBuffer;
import com.valroto.foxapp.api.model.CountriesModel;
import com.valroto.foxapp.api.model.LoginModel;
import com.valroto.foxapp.api.model.PileCheckModel;
import com.valroto.foxapp.api.model.PlantCreateModel;
import com.valroto.foxapp.api.model.TimezonesModel;
import com.valroto.foxapp.api.model.UserAgents;
import com.valroto.foxapp.api.request.CreatePlantResquest;
import com.valroto.foxapp.api.request.CreatePlantResquest.DetailsBean;
import com.valroto.foxapp.api.request.PileUpdateResquest;
import com.valroto.foxapp.ui.viewModel.PlantViewModel;
import com.valroto.foxapp.utils.SharePrefUtil;
import com.valroto.foxapp.utils.ToastUtils;
import com.valroto.foxapp.utils.Utils;
import com.valroto.foxapp.wideget.IconTextView;
import com.valroto.foxapp.wideget.interfaces.InitView;
import com.valroto.foxapp.wideget.interfaces.OnViewClick;
import com.valroto.foxapp.wideget.k12CommonDialogHelper;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.AddressComponent;
import com.google.android.libraries.places.api.model.Place;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class NewChargerActivity extends BaseActivity {

    /**
     * Shows the charger serial; the confirm handler reads the serial back from this view, so what
     * it displays is what gets checked or submitted.
     */
    @BindView(R.id.tv_hint)
    AppCompatTextView tvChargerSn;
    /**
     * Sent as the details type; overwritten by the loaded plant's type or by a wheel pick on
     * mEtType (selected index + 1).
     */
    int deviceType = 3;
    @BindView(R.id.et_name)
    AppCompatEditText mEtName;
    @BindView(R.id.et_type)
    AppCompatEditText mEtType;
    @BindView(R.id.et_country)
    AppCompatEditText mEtCountry;
    @BindView(R.id.et_city)
    AppCompatEditText mEtCity;
    @BindView(R.id.et_address)
    AppCompatEditText mEtAddress;
    @BindView(R.id.et_postcode)
    AppCompatEditText mEtPostcode;
    @BindView(R.id.et_agent)
    AppCompatEditText mEtAgent;
    @BindView(R.id.et_time_zone)
    AppCompatEditText mEtTimeZone;
    @BindView(R.id.mv_location)
    IconTextView mMapLocation;
    @BindView(R.id.tv_meter_sweep)
    IconTextView mMeterSweep;
    @BindView(R.id.tv_meter_manual)
    IconTextView mMeterManual;

    /**
     * Container of the site detail form; initData or handleEndUserFlow makes it visible.
     */
    @BindView(R.id.layout_head)
    LinearLayout head;
    @BindView(R.id.tv_name)
    AppCompatTextView mTvName;
    @BindView(R.id.tv_type)
    AppCompatTextView mTvType;
    @BindView(R.id.tv_country)
    AppCompatTextView mTvCountry;
    @BindView(R.id.tv_city)
    AppCompatTextView mTvCity;
    @BindView(R.id.tv_address)
    AppCompatTextView mTvAddress;
    @BindView(R.id.tv_postcode)
    AppCompatTextView mTvPostcode;
    @BindView(R.id.tv_agent)
    AppCompatTextView mTvAgent;
    @BindView(R.id.tv_time_zone)
    AppCompatTextView mTvTimeZone;

    private CreatePlantResquest plantRequest;
    private List<CountriesModel.CountriesBean> countries;
    private CreatePlantResquest.PositionBean position;
    private PlantViewModel viewModel;
    private List<CreatePlantResquest.DevicesBean> devices = new ArrayList<>();
    /**
     * SharedPreferences key that persists endUserFlag across screen instances.
     */
    private String prefKey = "EndUserNewFlag";
    /**
     * Non-empty only when started with the "station_id" extra, which puts the screen in edit mode.
     */
    private String stationId;
    /**
     * Set true before each timezone load; the timezones observer shows the picker when it is true
     * and a toast otherwise.
     */
    private boolean timezoneRequested = true;
    /**
     * The first successful agents response only fills in the default agent; later responses open
     * the agent picker.
     */
    private boolean firstAgentLoad = true;
    private boolean endUserFlag = false;
    /**
     * Read from the "user" preference in initData; an access value of 1 selects the end-user flow.
     */
    private LoginModel loginInfo;


    private boolean resumed = false;

    /**
     * Manual serial entry dialog at 70% of the screen width; confirm with text stores it in
     * chargerSn and tvChargerSn, cancel just closes.
     */
    private void showAddMeterDialog() {
        new k12CommonDialogHelper.Builder(this, R.layout.dialog_add_meter)
                .setWidthHeigth((int) (Utils.getWidthPixels(this) * .7), ViewGroup.LayoutParams.WRAP_CONTENT)
                .setAnimations(R.style.dialogAnimation)
                .setInitView(new InitView() {
                    @Override
                    public void initView(Object dialogT) {
                        k12CommonDialogHelper dialog = (k12CommonDialogHelper) dialogT;
                        ((TextView) dialog.getView(R.id.tv_title)).setText(getString(R.string.ev_charger));
                        TextView tvCancel = (TextView) dialog.getView(R.id.tv_cancel);
                        TextView tvSure = (TextView) dialog.getView(R.id.tv_sure);
                        TextView etSn = (TextView) dialog.getView(R.id.et_sn);

                        // Both buttons pass their clicks to the dialog, which forwards them to the
                        // OnViewClick set below.
                        tvCancel.setOnClickListener(dialog);
                        tvSure.setOnClickListener(dialog);
                        dialog.setOnViewClick(new OnViewClick() {
                            @Override
                            public void onViewClick(View v) {
                                if (v.getId() == R.id.tv_sure) {
                                    String etSnText = etSn.getText().toString();
                                    if (TextUtils.isEmpty(etSnText)) {
                                        showToast(getString(R.string.The_datalogger_sn_cannot_be_null_a12));
                                        etSn.requestFocus();
                                        // Returning skips dismiss, so the dialog stays open for
                                        // the user to type a serial.
                                        return;
                                    }
                                    chargerSn = etSnText;
                                    tvChargerSn.setText(chargerSn);
                                }
                                dialog.dismiss();
                            }
                        });

                    }
                }).builder().show();
    }

    /**
     * Manual entry opens the serial dialog; scanning starts ScannerActivity with request code 101,
     * whose "sn" result onActivityResult stores.
     */
    @OnClick({R.id.tv_meter_manual, R.id.tv_meter_sweep})
    public void chargeClick(View v) {
        switch (v.getId()) {
            case R.id.tv_meter_manual:
                showAddMeterDialog();
                break;
            case R.id.tv_meter_sweep:
                startActivityForResult(new Intent(this, ScannerActivity.class), 101);
                break;
        }
    }

    /**
     * Wires the map, agent, timezone and country fields; called from initData or handleEndUserFlow
     * when the form is shown, and setOnClickListener replaces any earlier listener.
     */
    private void bindClickListeners() {
        mMapLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NewChargerActivity.this, GoogleLocationActivity.class);

                // Request code 3; the result carries either a Place under "PoiInfo" or bare
                // coordinates under "latlng".
                startActivityForResult(intent, 3);
            }
        });
        mEtAgent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showWaitingProgress();
                // The agents observer opens the picker, since firstAgentLoad is false after the
                // first response.
                viewModel.loadUserAgents();
            }
        });
        mEtTimeZone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Timezones are loaded per country, so both the country text and a resolved
                // countryCode are needed; with text but no code the click does nothing.
                if (TextUtils.isEmpty(mEtCountry.getText().toString())) {
                    showToast(getString(R.string.Countries_and_regions_cannot_be_empty));
                    mEtCountry.requestFocus();
                    return;
                }
                if (countryCode.isEmpty()) {
                    return;
                }
                // Marks the coming response as user-requested so the timezones observer opens the
                // picker.
                timezoneRequested = true;
                showWaitingProgress();
                viewModel.loadTimezones(countryCode + "");
            }
        });
        mEtCountry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showWaitingProgress();
                String lang = Utils.getLanguage();

                System.out.println(lang);
                // Countries are requested in the device language; the countries observer then
                // launches the selection screen.
                viewModel.loadCountries(lang);
            }
        });
    }

    /**
     * Creates viewModel before registering observers, so it must run before any viewModel call;
     * initData calls it first. All observers are tied to this activity's lifecycle.
     */
    private void observeViewModel() {
        viewModel = createViewModel();

        // Only errno 41934 is handled: the pending toast is cancelled and the bind dialog offered;
        // any other code is ignored here.
        viewModel.getDialogViewModel().response.observe(this, response -> {
            switch (response.getErrno()) {
                case 41934:
                    ToastUtils.cancel();
                    showBindDeviceDialog();
                    break;
                default:

                    break;
            }
        });
        // The server message is always shown; on success the persisted flag is cleared,
        // CommonBuffer is told a new plant exists and the screen closes.
        viewModel.getCreatePlantResult().observe(this, new Observer<BaseResponse<PlantCreateModel>>() {
            @Override
            public void onChanged(BaseResponse<PlantCreateModel> plantCreateModelBaseResponse) {
                showToast(plantCreateModelBaseResponse.getMsg());
                if (plantCreateModelBaseResponse.isSuccess()) {
                    SharePrefUtil.saveBoolean(NewChargerActivity.this, prefKey, false);
                    endUserFlag = false;
                    CommonBuffer.setNewPlantsuccess(true);
                    finish();
                }
            }
        });
        // Edit-mode result: same as create, but the end-user flag is left as it is.
        viewModel.getPlantUpdateResult().observe(this, new Observer<BaseResponse<List<PlantCreateModel.DevicesBean>>>() {
            @Override
            public void onChanged(BaseResponse<List<PlantCreateModel.DevicesBean>> listBaseResponse) {
                showToast(listBaseResponse.getMsg());
                if (listBaseResponse.isSuccess()) {
                    CommonBuffer.setNewPlantsuccess(true);
                    finish();
                }
            }
        });
        // Failed responses are ignored; an empty agent list after the first load opens no picker.
        viewModel.getUserAgentsResult().observe(this, new Observer<BaseResponse<UserAgents>>() {
            @Override
            public void onChanged(BaseResponse<UserAgents> agents) {
                if (agents.isSuccess()) {
                    if (firstAgentLoad) {
                        mEtAgent.setText(agents.getResult().getDefaultX());
                        firstAgentLoad = false;
                    } else if (!agents.getResult().getAgents().isEmpty()) {
                        showSelectDialog(mEtAgent, agents.getResult().getAgents());
                    }
                }
            }
        });
        // The response is dropped unless it succeeded; the list fills mEtTimeZone through the
        // wheel picker.
        viewModel.getTimezonesResult().observe(this, new Observer<BaseResponse<TimezonesModel>>() {
            @Override
            public void onChanged(BaseResponse<TimezonesModel> timezonesModelBaseResponse) {
                if (timezonesModelBaseResponse.isSuccess()) {
                    if (timezoneRequested) {
                        showSelectDialog(mEtTimeZone, timezonesModelBaseResponse.getResult().getTimezones());
                    } else {
                        showToast(getString(R.string.country_no_daylight_a45));
                    }
                }
            }
        });
        // The full country list is kept so onActivityResult can map the chosen name back to its
        // code; only names go to SelectCountryActivity under "list", with request code 0.
        viewModel.getCountriesResult().observe(this, new Observer<BaseResponse<CountriesModel>>() {
            @Override
            public void onChanged(BaseResponse<CountriesModel> countriesModelBaseResponse) {
                if (countriesModelBaseResponse.isSuccess()) {

                    countries = countriesModelBaseResponse.getResult().getCountries();

                    ArrayList<String> list = new ArrayList<>();
                    for (CountriesModel.CountriesBean bean : countries) {
                        list.add(bean.getName());
                    }

                    Intent intent = new Intent(NewChargerActivity.this, SelectCountryActivity.class);
                    intent.putStringArrayListExtra("list", list);
                    startActivityForResult(intent, 0);
                }
            }
        });
        // Edit mode fills the form from the server; the type field always shows the EV charger
        // label while deviceType takes the server type, and position and countryCode are restored
        // so a resubmission keeps them.
        viewModel.getPlantDetail().observe(this, new Observer<BaseResponse<CreatePlantResquest>>() {
            @Override
            public void onChanged(BaseResponse<CreatePlantResquest> plantResquestBaseResponse) {
                CreatePlantResquest plant = plantResquestBaseResponse.getResult();
                deviceType = plant.getDetails().getType();
                mEtName.setText(plant.getDetails().getName());
                mEtType.setText(getString(R.string.ev_charger));
                mEtCountry.setText(plant.getDetails().getCountry());
                mEtCity.setText(plant.getDetails().getCity());
                mEtAddress.setText(plant.getDetails().getAddress());
                mEtPostcode.setText(plant.getDetails().getPostcode());
                mEtAgent.setText(plant.getAgent());
                mEtTimeZone.setText(plant.getTimezone());
                position = plant.getPosition();
                countryCode = plant.getDetails().getCountryCode();
                tvChargerSn.setText(plant.getPileSN());
                chargerSn = plant.getPileSN();
            }
        });
        // Outcomes: an invalid serial, or one already created and bound, gives a toast. Created
        // but unbound with access 1 and no end-user flag creates the plant at once with blank
        // details. Any other created-unbound case gives a toast. A valid serial not yet created
        // goes to handleEndUserFlow.
        viewModel.getPileCheckResult().observe(this, new Observer<BaseResponse<PileCheckModel>>() {
            @Override
            public void onChanged(BaseResponse<PileCheckModel> result) {
                PileCheckModel pileCheckModel = result.getResult();
                if (pileCheckModel.isValid()) {
                    if (pileCheckModel.isCreated()) {
                        if (pileCheckModel.isBound()) {
                            ToastUtils.show(getString(R.string.code_41931));
                        } else {
                            if (loginInfo.getAccess() == 1 && !endUserFlag) {
                                // Only position, devices and the serial carry data here; name,
                                // country, agent and timezone are sent empty.
                                DetailsBean detailsBean = new DetailsBean("", deviceType, 1, devices.size(), "", "", "", "", "", "", "", "", "");
                                plantRequest = new CreatePlantResquest(detailsBean, position, devices, "", "", "", "", chargerSn);
                                showWaitingProgress();
                                viewModel.createPlant(plantRequest);
                            } else {
                                ToastUtils.show(getString(R.string.code_41931));
                            }
                        }
                    } else {
                        handleEndUserFlow();
                    }
                } else {
                    ToastUtils.show(getString(R.string.code_41931));
                }
            }
        });
        viewModel.getPileUpdateResult().observe(this, new Observer<BaseResponse>() {
            @Override
            public void onChanged(BaseResponse baseResponse) {
                ToastUtils.show(baseResponse.getMsg());
            }
        });

    }

    /**
     * Rereads the flag from preferences. Example with access 1 and a false flag: the flag is set
     * and saved, the form appears, and nothing is submitted. The user fills the form and confirms
     * again; the next check sees the flag as true and calls submitPlant, which uses createPlantV1.
     */
    private void handleEndUserFlow() {
        endUserFlag = SharePrefUtil.getBoolean(this, prefKey, false);
        if (loginInfo.getAccess() == 1 && !endUserFlag) {
            endUserFlag = true;
            SharePrefUtil.saveBoolean(this, prefKey, endUserFlag);
            head.setVisibility(View.VISIBLE);
            bindClickListeners();
        } else {
            submitPlant();
        }
    }

    /**
     * A custom factory is needed to pass the application and the inherited dialogViewModel to the
     * constructor; ViewModelProvider returns the same instance for this activity while it is
     * retained.
     */
    private PlantViewModel createViewModel() {

        return new ViewModelProvider(this, new ViewModelProvider.Factory() {
            @NonNull
            @Override
            public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                return (T) new PlantViewModel(getApplication(), dialogViewModel);
            }
        }).get(PlantViewModel.class);
    }

    /**
     * Bottom-anchored, full-width wheel picker; WheelSelectInitView writes the chosen entry into
     * target.
     */
    private void showSelectDialog(AppCompatEditText target, List<String> items) {
        new k12CommonDialogHelper.Builder(this, R.layout.dialog_select_type)
                .setWidthHeigth(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setGravity(Gravity.BOTTOM)
                .setAnimations(R.style.dialogAnimation)
                .setInitView(new WheelSelectInitView(this, items, target))
                .builder().show();
    }

    /**
     * Prefixes each label with "*" to mark the field as required; the text comes from the
     * application context.
     */
    private void setRequiredLabels() {
        mTvName.setText("*" + FoxApp.getInstance().getString(R.string.plant_name_c61));
        mTvType.setText("*" + FoxApp.getInstance().getString(R.string.plant_type_c62));
        mTvCountry.setText("*" + FoxApp.getInstance().getString(R.string.Country_c63));
        mTvCity.setText("*" + FoxApp.getInstance().getString(R.string.City_c64));
        mTvAddress.setText("*" + FoxApp.getInstance().getString(R.string.Address_c65));
        mTvPostcode.setText("*" + FoxApp.getInstance().getString(R.string.postcode_c121));
        mTvAgent.setText("*" + FoxApp.getInstance().getString(R.string.agent_c6));
        mTvTimeZone.setText("*" + FoxApp.getInstance().getString(R.string.time_zone_c68));
    }

    /**
     * Fields are checked in the order name, country, city, address, timezone, postcode, agent; the
     * first empty one stops with a toast and takes focus. Edit mode sends an update request;
     * otherwise the endUserFlag chooses between createPlant and createPlantV1.
     */
    private void submitPlant() {
        String name = mEtName.getText().toString();
        String country = mEtCountry.getText().toString();
        String city = mEtCity.getText().toString();
        String address = mEtAddress.getText().toString();
        String postcode = mEtPostcode.getText().toString();
        String agent = mEtAgent.getText().toString();
        String timezone = mEtTimeZone.getText().toString();

        if (TextUtils.isEmpty(name)) {
            showToast(getString(R.string.Site_name_cannot_be_null_a19));
            mEtName.requestFocus();
            return;
        }


        if (TextUtils.isEmpty(country)) {
            showToast(getString(R.string.Countries_and_regions_cannot_be_empty));
            mEtCountry.requestFocus();
            return;
        }

        if (TextUtils.isEmpty(city)) {
            showToast(getString(R.string.city_cannot_be_null_a22));
            mEtCity.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(address)) {
            showToast(getString(R.string.The_detailed_address_cannot_be_empty_a23));
            mEtAddress.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(timezone)) {
            showToast(getString(R.string.Time_zone_cannot_be_null_a40));
            mEtTimeZone.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(postcode)) {
            showToast(getString(R.string.Postcode_cannot_be_null_a25));
            mEtPostcode.requestFocus();
            return;
        }

        if (TextUtils.isEmpty(agent)) {
            showToast(getString(R.string.The_agent_cannot_be_empty));
            mEtAgent.requestFocus();
            return;
        }

        // The country name and the countryCode are both sent; countryCode is whatever the last
        // picker, map result or loaded plant left in it.
        DetailsBean detailsBean = new DetailsBean(name, deviceType, 1, devices.size(), country, city, address, "", "", "", "", postcode, countryCode);
        plantRequest = new CreatePlantResquest(detailsBean, position, devices, agent, timezone, "", "", chargerSn);
        // The progress indicator is shown before any of the three requests; their observers report
        // the result.
        showWaitingProgress();
        if (!TextUtils.isEmpty(stationId)) {
            plantRequest.getDetails().setStationID(stationId);
            // The update request carries the country code, not the country name, along with the
            // edited fields.
            PileUpdateResquest resquest = new PileUpdateResquest(stationId, detailsBean.getName(), detailsBean.getCountryCode(), detailsBean.getCity(), detailsBean.getAddress(), detailsBean.getPostcode(), timezone, agent);
            viewModel.updatePile(resquest);
        } else if (!endUserFlag) {
            viewModel.createPlant(plantRequest);
        } else {
            viewModel.createPlantV1(plantRequest);
        }
    }

    /**
     * Views are bound before initData, which touches them, and stationId is read first because it
     * decides between new and edit mode.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_charger);
        ButterKnife.bind(this);
        stationId = getIntent().getStringExtra("station_id");
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (resumed) {

            resumed = false;
        }
    }

    /**
     * The flag is read before observers and loads because both the form visibility and the agents
     * load depend on it.
     */
    protected void initData() {
        endUserFlag = SharePrefUtil.getBoolean(this, prefKey, false);
        observeViewModel();
        loginInfo = (LoginModel) SharePrefUtil.getObj(this, "user");
        // The form is shown for users whose access is not 1, or when the end-user flow is already
        // active; otherwise it stays hidden until handleEndUserFlow.
        if (loginInfo.getAccess() != 1 || endUserFlag) {
            head.setVisibility(View.VISIBLE);
            bindClickListeners();
            if (TextUtils.isEmpty(stationId)) {
                showWaitingProgress();
                viewModel.loadUserAgents();
            } else {
                // In edit mode the loaded plant supplies the agent, so the first agents response
                // must open the picker rather than overwrite the field.
                firstAgentLoad = false;
            }
        }

        // Edit mode loads the site and hides both serial entry buttons, since the serial comes
        // from the loaded plant.
        if (!TextUtils.isEmpty(stationId)) {
            setTitleText(getString(R.string.edit_c125) + getString(R.string.ev_charger));
            showWaitingProgress();
            viewModel.loadPlant(stationId);
            mMeterManual.setVisibility(View.GONE);
            mMeterSweep.setVisibility(View.GONE);
        } else {
            setTitleText(getString(R.string.new_c7) + getString(R.string.ev_charger));
        }
        // The button is tinted with colorAccent for one specific package name and white otherwise.
        setRightButtonWithColor(getString(R.string.sure_a13),
                getPackageName().equals("com.example.partnerapp") ?
                        getResources().getColor(R.color.colorAccent) : Color.WHITE, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The serial is read from the view, so a value set by the dialog, the
                        // scanner or the loaded plant is used.
                        chargerSn = tvChargerSn.getText().toString();
                        if (TextUtils.isEmpty(chargerSn)) {
                            showToast(getString(R.string.ev_charger) + " " + getString(R.string.Cannot_be_empty));
                            return;
                        }
                        // A new site goes through the pile check and its observer; an edited site
                        // is submitted directly.
                        if (TextUtils.isEmpty(stationId)) {
                            showWaitingProgress();
                            viewModel.checkPile(chargerSn);
                        } else {
                            submitPlant();
                        }

                    }
                });
        setRequiredLabels();
    }

    /**
     * Holds the serial set by the manual dialog, the scanner, the loaded plant or the confirm
     * button.
     */
    private String chargerSn = "";
    /**
     * Holds the code for the chosen country. The country picker sets it to the text form of the
     * country's code, and a map place sets it to the country component's short name. It stays
     * empty after a bare map pin.
     */
    private String countryCode = "";

    /**
     * Handles only RESULT_OK, for request codes 0 (country), 3 (map) and 101 (scanner).
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 0) {
            List<String> result = data.getStringArrayListExtra("list");
            if (null == result || result.size() <= 0 || TextUtils.isEmpty(result.get(0))) {
                return;
            }
            mEtCountry.setText(result.size() > 0 ? result.get(0) : "");
            // The timezone belonged to the previous country, so it is cleared for a new pick.
            mEtTimeZone.setText("");
            // Matches the chosen name against the cached countries; with no match, countryCode
            // keeps its previous value.
            for (CountriesModel.CountriesBean country : countries) {
                if (result.get(0).equals(country.getName())) {
                    countryCode = "" + country.getCode();
                    Timber.e("Country name is %s", country.getName());
                    Timber.e("mCode is %s", countryCode);
                    break;
                }
            }
        } else if (resultCode == RESULT_OK && requestCode == 3) {
            Place place = data.getParcelableExtra("PoiInfo");
            LatLng latlng = data.getParcelableExtra("latlng");
            // A pin without a place stores coordinates with an empty place id and clears the
            // address fields and countryCode, so the country must be picked again.
            if (place == null && latlng != null) {
                position = new CreatePlantResquest.PositionBean("dd",
                        latlng.latitude + "",
                        latlng.longitude + "",
                        "");
                mEtCountry.setText("");
                mEtCity.setText("");
                mEtAddress.setText("");
                countryCode = "";
                mEtTimeZone.setText("");
                return;
            }
            // With a place, the position includes the place id, and its coordinates replace any
            // earlier pin.
            position = new CreatePlantResquest.PositionBean("dd",
                    place.getLatLng().latitude + "",
                    place.getLatLng().longitude + "",
                    place.getId());

            // Only the first type of each component is checked: "country" sets the country name
            // and code and clears the timezone; "locality" sets the city.
            for (AddressComponent add : place.getAddressComponents().asList()) {
                if (add.getTypes().get(0).equals("country")) {
                    mEtCountry.setText(add.getName());
                    countryCode = add.getShortName();
                    mEtTimeZone.setText("");
                }
                if (add.getTypes().get(0).equals("locality")) {
                    mEtCity.setText(add.getName());
                }
            }
            mEtAddress.setText(place.getName());
        }else if(resultCode == RESULT_OK && requestCode == 101){
            // The scanner returns the serial under "sn".
            String sn = data.getStringExtra("sn");
            chargerSn = sn;
            tvChargerSn.setText(sn);
        }
    }

    /**
     * Clears the persisted flag so the next opening of the screen starts outside the end-user
     * flow.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        SharePrefUtil.saveBoolean(this, prefKey, false);
        endUserFlag = false;
    }

    /**
     * Offered when the dialog response has errno 41934; the serial field becomes a read-only
     * message, and confirm restarts this screen with the flag saved as true.
     */
    private void showBindDeviceDialog() {
        new k12CommonDialogHelper.Builder(this, R.layout.dialog_add_device)
                .setWidthHeigth((int) (Utils.getWidthPixels(this) * .7), ViewGroup.LayoutParams.WRAP_CONTENT)
                .setAnimations(R.style.dialogAnimation)
                .setInitView(new InitView() {
                    @Override
                    public void initView(Object dialogT) {
                        k12CommonDialogHelper dialog = (k12CommonDialogHelper) dialogT;
                        TextView tvCancel = (TextView) dialog.getView(R.id.tv_cancel);
                        TextView tvSure = (TextView) dialog.getView(R.id.tv_sure);
                        TextView etSn = (TextView) dialog.getView(R.id.et_sn);
                        TextView etKey = (TextView) dialog.getView(R.id.et_key);

                        tvCancel.setOnClickListener(dialog);
                        tvSure.setOnClickListener(dialog);
                        // Cancel text is tinted blue for one specific package name.
                        if (getPackageName().equals("com.example.partnerapp")) {
                            tvCancel.setTextColor(getResources().getColor(R.color.color_blue));
                        }

                        etSn.setText(R.string.bindErrNewPlant);
                        etSn.setFocusable(false);
                        etSn.setFocusableInTouchMode(false);
                        dialog.setOnViewClick(new OnViewClick() {
                            @Override
                            public void onViewClick(View v) {
                                if (v.getId() == R.id.tv_sure) {
                                    endUserFlag = true;
                                    SharePrefUtil.saveBoolean(NewChargerActivity.this, prefKey, endUserFlag);
                                    // The caller's result request passes on to the new screen.
                                    startActivity(new Intent(NewChargerActivity.this, NewChargerActivity.class).addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT));
                                    finish();
                                }
                                dialog.dismiss();
                            }
                        });

                    }
                }).builder().show();
    }
}
