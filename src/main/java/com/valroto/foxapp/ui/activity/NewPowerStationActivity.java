/*
 * Lets a user create a plant or edit an existing one, chosen by the optional "station_id" extra. A
 * RecyclerView shows the device rows under two headers: a details form, added only when the user's
 * access is not 1 or a rebind is pending, and an add-device strip. Meter and charger serial rows
 * sit in the activity layout. Pickers, dialogs and started activities write into shared fields
 * (plantType, plantModel, countryCode, position, devices, meterSn, chargerSn), and PlantViewModel
 * observers registered in onCreate react to each load and submit. The "EndUserNewFlag" preference
 * carries needBind across the relaunch that the bind-error dialog starts.
 */
package com.valroto.foxapp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.valroto.foxapp.FoxApp;
import com.valroto.foxapp.R;
import com.valroto.foxapp.api.BaseResponse;
import com.valroto.foxapp.api.CommonBuffer;
import com.valroto.foxapp.api.model.CountriesModel;
import com.valroto.foxapp.api.model.LoginModel;
import com.valroto.foxapp.api.model.PlantCreateModel;
import com.valroto.foxapp.api.model.TimezonesModel;
import com.valroto.foxapp.api.model.UserAgents;
import com.valroto.foxapp.api.request.CreatePlantResquest;
import com.valroto.foxapp.ui.adapter.NewPowerStationAdapter;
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
import java.util.Timer;
import java.util.TimerTask;

import timber.log.Timber;

public class NewPowerStationActivity extends BaseActivity {
    /**
     * Backs the RecyclerView; addDeviceBySn and the plant-detail observer reassign devices to this
     * adapter's data list after changing it.
     */
    private NewPowerStationAdapter adapter;
    private PlantViewModel viewModel;
    /**
     * Package-private so the picker click handlers can compare their target input with the form's
     * fields. It stays null when the form header is not added, and the plant-detail observer
     * checks for that.
     */
    HeadViewHolder headHolder;
    private BottomViewHolder bottomHolder;
    /**
     * Sent in every create or update request. It is filled from the location screen's result or
     * from a loaded plant, and until then it is null.
     */
    private CreatePlantResquest.PositionBean position;
    private LoginModel loginModel;
    @BindView(R.id.rv_list)
    RecyclerView mRvList;
    /**
     * Labels shown by the type and mode pickers. A chosen index plus one becomes plantType or
     * plantModel, and a loaded plant's numbers map back by subtracting one.
     */
    private List<String> typeOptions = new ArrayList<>();
    private List<String> modelOptions = new ArrayList<>();
    /**
     * Device rows to submit. Its size is sent as the device count, and together with chargerSn it
     * decides whether a submit is allowed.
     */
    private List<CreatePlantResquest.DevicesBean> devices = new ArrayList<>();
    /**
     * Holds the last countries response; onActivityResult looks up the picked country name here to
     * get its code.
     */
    private List<CountriesModel.CountriesBean> countries;
    /**
     * Read from the "station_id" extra in onCreate. A non-empty value switches the screen to edit
     * mode: the title changes, the plant is loaded and submit updates instead of creating.
     */
    private String stationId;
    private CreatePlantResquest plantRequest;
    /**
     * Sent as the plant type; it is 0 until the type picker or a loaded plant sets it.
     */
    int plantType = 0;
    /**
     * Sent as the mode; the picker and the plant loader both keep it at 1 or 2.
     */
    int plantModel = 1;
    /**
     * Preference key holding the pending-rebind flag that is read into needBind. It outlives this
     * instance, so a relaunched screen sees it.
     */
    private String newFlagKey = "EndUserNewFlag";
    @BindView(R.id.ll_foxcloud_meter)
    LinearLayoutCompat llFoxcloudMeter;
    @BindView(R.id.ll_charger_status)
    LinearLayoutCompat llChargerStatus;
    @BindView(R.id.ll_meter)
    ConstraintLayout llMeter;
    @BindView(R.id.tv_meter_manual)
    IconTextView tvMeterManual;
    @BindView(R.id.tv_meter_sweep)
    IconTextView tvMeterSweep;
    @BindView(R.id.tv_meter_sn)
    AppCompatTextView tvMeterSn;
    @BindView(R.id.itv_meter_delet)
    IconTextView itvMeterDelet;
    @BindView(R.id.ll_charger)
    ConstraintLayout llCharger;
    @BindView(R.id.tv_charger_sn)
    AppCompatTextView tvChargerSn;
    @BindView(R.id.itv_charger_delet)
    IconTextView itvChargerDelet;
    @BindView(R.id.tv_charger_manual)
    IconTextView tvChargerManual;
    @BindView(R.id.tv_charger_sweep)
    IconTextView tvChargerSweep;
    private boolean isTimezoneMode = true;//true:选时区        false：选夏令时
    /**
     * The first successful agents response fills the agent field with the default, and every later
     * one opens the agent picker instead. Edit mode clears this flag up front so the loaded
     * plant's agent stays.
     */
    private boolean isFirstAgentLoad = true;//是否是加载默认agent
    /**
     * Read from the preference at start and on each submit. When true, the form header is shown
     * even for access 1, and a new plant goes through createPlantV1.
     */
    private boolean needBind = false;//需要绑定为新电站
    /**
     * A scanned device SN waits here until onResume adds it to the list.
     */
    private boolean hasPendingScan = false;
    private String pendingScanSn = "";
    /**
     * Code sent with the request and required before time zones can load. It is set from the
     * country list, the picked place's country short name or a loaded plant, and it is cleared
     * when only coordinates are picked.
     */
    private String countryCode = "";
    /**
     * An empty string means no meter or charger; the refresh methods choose between the SN row and
     * the add buttons by this test.
     */
    private String  meterSn="";
    private String  chargerSn="";

    /**
     * Runs at the end of onCreate, after the view model and observers exist, because it may start
     * agent or plant loads right away. It also sets up the back button, list, headers, row
     * deletion, title and the submit button.
     */
    protected void initData() {

        setBackButton(getString(R.string.icon_back), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the flag before finishing means a later visit starts without a pending
                // rebind; the caller receives result code 101.
                SharePrefUtil.saveBoolean(NewPowerStationActivity.this, newFlagKey, false);
                setResult(101);
                finish();
            }
        });
        // Both SNs are still empty here, so these calls show the manual and scan buttons and hide
        // the SN rows.
        refreshMeterSnView();
        refreshChargerSnView();
        needBind = SharePrefUtil.getBoolean(NewPowerStationActivity.this, newFlagKey, false);
        adapter = new NewPowerStationAdapter(devices);

        adapter.setAnimationEnable(true);
        mRvList.setLayoutManager(new LinearLayoutManager(this));
        mRvList.setAdapter(adapter);


        // Expects a login model saved under "user"; its access level picks the header layout and
        // the submit path.
        loginModel = (LoginModel) SharePrefUtil.getObj(this, "user");
        // The form header appears unless access is 1 with no pending rebind. When creating, an
        // agent load starts at once, and because isFirstAgentLoad is still true its result fills
        // the default agent. When editing, isFirstAgentLoad is cleared so the loaded plant's agent
        // is kept and a later tap on the agent field opens the picker.
        if (loginModel.getAccess() != 1 || needBind) {
            adapter.addHeaderView(createHeadView());
            if (TextUtils.isEmpty(stationId)) {
                showWaitingProgress();
                viewModel.loadUserAgents();
            } else {
                isFirstAgentLoad = false;
            }
        }
        // Added after the form, so the add-device strip sits between the form and the device rows.
        adapter.addHeaderView(createBottomView());


        adapter.addChildClickViewIds(R.id.cl_item);
        adapter.addChildClickViewIds(R.id.itv_delet);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // Only the delete icon acts; it removes that row from the adapter.
                if (view.getId() == R.id.itv_delet) {
                    NewPowerStationActivity.this.adapter.removeAt(position);
                }
            }
        });
        // Edit mode loads the plant; its observer fills the form, SNs and device list.
        if (!TextUtils.isEmpty(stationId)) {
            setTitleText(getString(R.string.Edit_power_station));
            showWaitingProgress();
            viewModel.loadPlant(stationId);
        } else {
            setTitleText(getString(R.string.New_power_station));
        }

        setRightButtonWithColor(getString(R.string.sure_a13), Color.WHITE, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is read again at submit so the currently stored value decides the path.
                needBind = SharePrefUtil.getBoolean(NewPowerStationActivity.this, newFlagKey, false);
                // Access 1 without a rebind has no form, so only devices, position and SNs carry
                // data. Example: with two devices, type 0 and mode 1, the details hold an empty
                // name, 0, 1, 2 and empty strings for every text field, and agent, time zone and
                // daylight are empty too.
                if (loginModel.getAccess() == 1 && !needBind) {
                    // At least one device row or a charger SN is required; a meter SN alone is not
                    // enough.
                    if (devices.size() == 0&&chargerSn.equals("")) {
                        showToast(getString(R.string.The_datalogger_list_cannot_be_null));
                        return;
                    }

                    CreatePlantResquest.DetailsBean details = new CreatePlantResquest.DetailsBean("", plantType, plantModel, devices.size(), "", "", "", "", "", "", "", "", "");
                    plantRequest = new CreatePlantResquest(details, position, devices, "","", "",meterSn,chargerSn);
                    showWaitingProgress();
                    if (!TextUtils.isEmpty(stationId)) {
                        // Editing puts the station id in the details so the update targets that
                        // plant. The logged country code is the empty string this path passes in.
                        plantRequest.getDetails().setStationID(stationId);
                            Timber.e("编辑电站ing");
                        Timber.e(String.valueOf(plantRequest.getDetails().getCountryCode()));
                        viewModel.updatePlant(plantRequest);
                    } else {
                        viewModel.createPlant(plantRequest);
                    }

                    return;
                }
                submitPlant();
            }

        });

    }

    /**
     * Inflates the form header without attaching it, because the adapter adds it, and wires each
     * field: map location, type, mode, agent, time zone, daylight saving, country and currency.
     * Several of these only start a view-model load, and the matching observer in onCreate then
     * opens the picker or the next screen.
     */
    private View createHeadView() {
        View headView = getLayoutInflater().inflate(R.layout.item_new_power_head, mRvList, false);
        headHolder = new HeadViewHolder(headView, this);
        headHolder.mapLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NewPowerStationActivity.this, GoogleLocationActivity.class);
                // Request code 3: onActivityResult reads the picked place or coordinates.
                startActivityForResult(intent, 3);
            }
        });

        headHolder.mEtType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Choosing here sets plantType as well as the text, because OptionPickerClick
                // recognises this field.
                showOptionPicker(headHolder.mEtType, typeOptions);
            }
        });
        headHolder.mEtModel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showModelPicker(headHolder.mEtModel, modelOptions);
            }
        });
        headHolder.mEtAgent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showWaitingProgress();
                // The agents observer opens the picker for this response. The exception is when
                // the first default load has not completed yet: then the observer fills in the
                // default instead.
                viewModel.loadUserAgents();
            }
        });
        headHolder.mEtTimeZone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Time zones depend on the country. An empty country field shows a toast and takes
                // focus, and country text without a code returns silently.
                if (TextUtils.isEmpty(headHolder.mEtCountry.getText().toString())) {
                    showToast(getString(R.string.Countries_and_regions_cannot_be_empty));
                    headHolder.mEtCountry.requestFocus();
                    return;
                }
                if (countryCode.isEmpty())
                    return;
                // isTimezoneMode tells the shared timezones observer which field to fill, since
                // both fields trigger the same load.
                isTimezoneMode = true;
                showWaitingProgress();
                viewModel.loadTimezones(countryCode+"");
            }
        });
        headHolder.mEtetDaylightSavingTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(headHolder.mEtCountry.getText().toString())) {
                    showToast(getString(R.string.Countries_and_regions_cannot_be_empty));
                    headHolder.mEtCountry.requestFocus();
                    return;
                }
                if (TextUtils.isEmpty(countryCode))
                    return;
                // Same load as the time-zone field. The false value makes the observer offer
                // daylight-saving options or report that the country has none.
                isTimezoneMode = false;
                showWaitingProgress();
                viewModel.loadTimezones(countryCode+"");
            }
        });
        headHolder.mEtCountry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showWaitingProgress();
                // The country list is requested in the current app language; the observer then
                // opens the country selection screen.
                String language = Utils.getLanguage();
                System.out.println(language);
                viewModel.loadCountries(language);
            }
        });
        headHolder.mItvSelectCurrency.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showWaitingProgress();
                // The currencies observer opens the currency picker only for a non-empty list.
                viewModel.loadCurrencies();
            }
        });
        return headView;
    }

    /**
     * Builds the add-device strip. Manual entry opens the SN dialog, scanning starts the scanner
     * with request code 1, and the heading text depends on the "isMicro" extra.
     */
    private View createBottomView() {
        View bottomView = getLayoutInflater().inflate(R.layout.item_new_power_bottom, mRvList, false);
        bottomHolder = new BottomViewHolder(bottomView, this);
        bottomHolder.manualView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddDeviceDialog();
            }
        });
        bottomHolder.sweepView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NewPowerStationActivity.this, ScannerActivity.class);
                startActivityForResult(intent, 1);
            }
        });
        if (getIntent().getBooleanExtra("isMicro",false)) {
            bottomHolder.textView.setText(getString(R.string.micro_100081_microlist));
        } else {
            bottomHolder.textView.setText(getString(R.string.device_list_a92));
        }

        return bottomView;
    }

    /**
     * A custom factory passes the application and dialogViewModel into PlantViewModel. The provider
     * returns the same instance for this activity on later calls.
     */
    private PlantViewModel createViewModel() {
        return new ViewModelProvider(this, new ViewModelProvider.Factory() {
            @Override
            @NonNull
            public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                return (T) new PlantViewModel(getApplication(), dialogViewModel);
            }
        }).get(PlantViewModel.class);
    }

    /**
     * Dispatches by request code and acts only on RESULT_OK: 0 is the country list, 3 the
     * location, 1 a device scan, 101 a meter scan and 102 a charger scan. Each branch returns, so
     * no later branch runs.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 0) {
            ArrayList<String> countryNames = data.getStringArrayListExtra("list");
            // Nothing changes when the list is missing, empty or its first name is empty.
            if (countryNames == null || countryNames.size() <= 0 || TextUtils.isEmpty(countryNames.get(0)))
                return;
            headHolder.mEtCountry.setText(countryNames.size() > 0 ? countryNames.get(0) : "");
            // Clearing these forces time zone and daylight saving to be chosen again for the new
            // country.
            headHolder.mEtTimeZone.setText("");
            headHolder.mEtetDaylightSavingTime.setText("");

            // Looks up the chosen name in the cached countries, and without a match countryCode
            // keeps its previous value. For example, an entry with code 7 gives countryCode "7".
            for (CountriesModel.CountriesBean item : countries) {
                if (countryNames.get(0).equals(item.getName())) {
                    countryCode = item.getCode() + "";
                    Timber.e("Country name is %s", item.getName());
                    Timber.e("mCode is %s", countryCode);
                    break;
                }
            }
            return;
        }
        if (resultCode == RESULT_OK && requestCode == 3) {
            Place place = data.getParcelableExtra("PoiInfo");
            LatLng latLng = data.getParcelableExtra("latlng");
            // Coordinates without a place: the position gets the fixed "dd" tag, the coordinates
            // as strings and an empty place id, so 51.5 and -0.12 become "51.5" and "-0.12". The
            // country, city, address, code, time zone and daylight fields are cleared, so they
            // must be entered again.
            if (place == null && latLng != null) {
                double lat = latLng.latitude;
                double lon = latLng.longitude;
                position = new CreatePlantResquest.PositionBean("dd", lat + "", lon + "", "");
                headHolder.mEtCountry.setText("");
                headHolder.mEtCity.setText("");
                headHolder.mEtAddress.setText("");
                countryCode = "";
                headHolder.mEtTimeZone.setText("");
                headHolder.mEtetDaylightSavingTime.setText("");
                return;
            }
            // With a place, its id and coordinates form the position, and its address components
            // fill the form.
            String id = place.getId();
            double lat = place.getLatLng().latitude;
            double lon = place.getLatLng().longitude;
            position = new CreatePlantResquest.PositionBean("dd", lat + "", lon + "", id);
            List<AddressComponent> addressComponents = place.getAddressComponents().asList();
            for (AddressComponent item : addressComponents) {
                // Only each component's first type is checked. "country" sets the country name and
                // the short-name code and clears time zone and daylight saving; "locality" sets
                // the city.
                if (item.getTypes().get(0).equals("country")) {
                    headHolder.mEtCountry.setText(item.getName());
                    countryCode = item.getShortName();
                    headHolder.mEtTimeZone.setText("");
                    headHolder.mEtetDaylightSavingTime.setText("");
                }
                if (item.getTypes().get(0).equals("locality")) {
                    headHolder.mEtCity.setText(item.getName());
                }
            }
            // The place's name becomes the detailed address.
            headHolder.mEtAddress.setText(place.getName());
            return;
        }
        if (resultCode == RESULT_OK && requestCode == 1) {
            // The scanned SN is only stored here; onResume, which follows this callback on return,
            // adds it to the list.
            String sn = data.getStringExtra("sn");
            hasPendingScan = true;
            pendingScanSn = sn;
            return;
        }
        if (resultCode == RESULT_OK && requestCode == 101) {
            // A scanned SN replaces the current meter or charger SN, and the refresh swaps the add
            // buttons for the SN row.
            meterSn = data.getStringExtra("sn");
            refreshMeterSnView();
            return;
        }
        if (resultCode == RESULT_OK && requestCode == 102) {
            chargerSn = data.getStringExtra("sn");
            refreshChargerSnView();
            return;
        }
    }

    /**
     * Shows the manual device-entry dialog, using the micro layout when the "isMicro" extra is
     * true; both branches behave alike. The dialog is 70% of the screen width, for example 756 px
     * on a 1080 px screen. Confirm with an empty SN shows a toast and keeps the dialog open, while
     * a non-empty SN goes to addDeviceBySn, which rejects duplicates.
     */
    private void showAddDeviceDialog() {

        if(getIntent().getBooleanExtra("isMicro",false)){
            new k12CommonDialogHelper.Builder(this, R.layout.dialog_add_device_micro)
                    .setWidthHeigth((int) (Utils.getWidthPixels(this) * 0.7), LinearLayout.LayoutParams.WRAP_CONTENT)
                    .setAnimations(R.style.dialogAnimation)
                    .setInitView(new InitView() {
                        @Override
                        public void initView(Object view) {
                            k12CommonDialogHelper helper = (k12CommonDialogHelper) view;

                            TextView tvCancel = (TextView) helper.getView(R.id.tv_cancel);
                            TextView tvSure = (TextView) helper.getView(R.id.tv_sure);
                            TextView etSn = (TextView) helper.getView(R.id.et_sn);
                            TextView etKey = (TextView) helper.getView(R.id.et_key);
                            tvCancel.setOnClickListener(helper);
                            tvSure.setOnClickListener(helper);
                            helper.setOnViewClick(new OnViewClick() {
                                @Override
                                public void onViewClick(View view) {
                                    if (view.getId() == R.id.tv_sure) {
                                        String sn = etSn.getText().toString();
                                        String key = etKey.getText().toString();
                                        if (TextUtils.isEmpty(sn)) {
                                            showToast(getString(R.string.The_datalogger_sn_cannot_be_null_a12));
                                            etSn.requestFocus();
                                            return;
                                        }
                                        addDeviceBySn(sn);
                                    }
                                    helper.dismiss();
                                }
                            });
                        }
                    }).builder().show();
        }
        else{
            new k12CommonDialogHelper.Builder(this, R.layout.dialog_add_device)
                    .setWidthHeigth((int) (Utils.getWidthPixels(this) * 0.7), LinearLayout.LayoutParams.WRAP_CONTENT)
                    .setAnimations(R.style.dialogAnimation)
                    .setInitView(new InitView() {
                        @Override
                        public void initView(Object view) {
                            k12CommonDialogHelper helper = (k12CommonDialogHelper) view;

                            TextView tvCancel = (TextView) helper.getView(R.id.tv_cancel);
                            TextView tvSure = (TextView) helper.getView(R.id.tv_sure);
                            TextView etSn = (TextView) helper.getView(R.id.et_sn);
                            TextView etKey = (TextView) helper.getView(R.id.et_key);
                            tvCancel.setOnClickListener(helper);
                            tvSure.setOnClickListener(helper);
                            helper.setOnViewClick(new OnViewClick() {
                                @Override
                                public void onViewClick(View view) {
                                    if (view.getId() == R.id.tv_sure) {
                                        String sn = etSn.getText().toString();
                                        String key = etKey.getText().toString();
                                        if (TextUtils.isEmpty(sn)) {
                                            showToast(getString(R.string.The_datalogger_sn_cannot_be_null_a12));
                                            etSn.requestFocus();
                                            return;
                                        }
                                        addDeviceBySn(sn);
                                    }
                                    helper.dismiss();
                                }
                            });
                        }
                    }).builder().show();
        }

    }

    /**
     * Manual meter entry. Confirm with an empty SN shows a toast and keeps the dialog open;
     * otherwise the text becomes meterSn and the meter row is refreshed. Cancel only closes.
     */
    private void showMeterSnDialog() {
        new k12CommonDialogHelper.Builder(this, R.layout.dialog_add_meter)
                .setWidthHeigth((int) (Utils.getWidthPixels(this) * 0.7), LinearLayout.LayoutParams.WRAP_CONTENT)
                .setAnimations(R.style.dialogAnimation)
                .setInitView(new InitView() {
                    @Override
                    public void initView(Object view) {
                        k12CommonDialogHelper helper = (k12CommonDialogHelper) view;

                        TextView tvCancel = (TextView) helper.getView(R.id.tv_cancel);
                        TextView tvSure = (TextView) helper.getView(R.id.tv_sure);
                        TextView etSn = (TextView) helper.getView(R.id.et_sn);

                        tvCancel.setOnClickListener(helper);
                        tvSure.setOnClickListener(helper);
                        helper.setOnViewClick(new OnViewClick() {
                            @Override
                            public void onViewClick(View view) {
                                if (view.getId() == R.id.tv_sure) {
                                    String sn = etSn.getText().toString();
                                    if (TextUtils.isEmpty(sn)) {
                                        showToast(getString(R.string.The_datalogger_sn_cannot_be_null_a12));
                                        etSn.requestFocus();
                                        return;
                                    }
                                    meterSn=sn;
                                    refreshMeterSnView();
                                }
                                helper.dismiss();
                            }
                        });
                    }
                }).builder().show();
    }
    /**
     * Reuses the meter dialog layout with the title changed to the charger text; a confirmed SN
     * becomes chargerSn.
     */
    private void showChargerSnDialog() {
        new k12CommonDialogHelper.Builder(this, R.layout.dialog_add_meter)
                .setWidthHeigth((int) (Utils.getWidthPixels(this) * 0.7), LinearLayout.LayoutParams.WRAP_CONTENT)
                .setAnimations(R.style.dialogAnimation)
                .setInitView(new InitView() {
                    @Override
                    public void initView(Object view) {
                        k12CommonDialogHelper helper = (k12CommonDialogHelper) view;
                        TextView tvTitle = (TextView) helper.getView(R.id.tv_title);
                        tvTitle.setText(getString(R.string.ev_charger));
                        TextView tvCancel = (TextView) helper.getView(R.id.tv_cancel);
                        TextView tvSure = (TextView) helper.getView(R.id.tv_sure);
                        TextView etSn = (TextView) helper.getView(R.id.et_sn);

                        tvCancel.setOnClickListener(helper);
                        tvSure.setOnClickListener(helper);
                        helper.setOnViewClick(new OnViewClick() {
                            @Override
                            public void onViewClick(View view) {
                                if (view.getId() == R.id.tv_sure) {
                                    String sn = etSn.getText().toString();
                                    if (TextUtils.isEmpty(sn)) {
                                        showToast(getString(R.string.The_datalogger_sn_cannot_be_null_a12));
                                        etSn.requestFocus();
                                        return;
                                    }
                                    chargerSn=sn;
                                    refreshChargerSnView();
                                }
                                helper.dismiss();
                            }
                        });
                    }
                }).builder().show();
    }
    /**
     * Adds a device row unless one with exactly the same SN already exists (case-sensitive
     * equals). On success, devices is pointed at the adapter's data again and the list scrolls
     * toward the new row.
     */
    private void addDeviceBySn(String sn) {
        CreatePlantResquest.DevicesBean device = new CreatePlantResquest.DevicesBean(sn);
        boolean canAdd = true;
        for (CreatePlantResquest.DevicesBean item : devices) {
            if (item.getSn().equals(sn)) {
                canAdd = false;
                break;
            }
        }
        if (canAdd) {
            adapter.addData(device);
            devices = adapter.getData();
            mRvList.smoothScrollToPosition(devices.size());
        } else {
            // A duplicate is reported one second later. The Timer runs on its own thread, so the
            // toast is posted back to the UI thread through the list view. For SN "A1" the text
            // reads "A1existed !".
            Timer showToastTimer = new Timer();
            showToastTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    mRvList.post(() -> showToast(sn + "existed !"));
                }
            }, 1000);
        }
    }
    /**
     * Shows either the meter SN row with its delete icon or the manual and scan buttons, never
     * both, depending on whether meterSn is empty.
     */
    private void refreshMeterSnView() {
        if (TextUtils.isEmpty(meterSn)) {
            llMeter.setVisibility(View.GONE);
            tvMeterManual.setVisibility(View.VISIBLE);
            tvMeterSweep.setVisibility(View.VISIBLE);
        } else {
            llMeter.setVisibility(View.VISIBLE);
            tvMeterManual.setVisibility(View.GONE);
            tvMeterSweep.setVisibility(View.GONE);
            tvMeterSn.setText(meterSn);
        }
    }
    /**
     * Same toggle for the charger SN.
     */
    private void refreshChargerSnView() {
        if (TextUtils.isEmpty(chargerSn)) {
            llCharger.setVisibility(View.GONE);
            tvChargerManual.setVisibility(View.VISIBLE);
            tvChargerSweep.setVisibility(View.VISIBLE);
        } else {
            llCharger.setVisibility(View.VISIBLE);
            tvChargerManual.setVisibility(View.GONE);
            tvChargerSweep.setVisibility(View.GONE);
            tvChargerSn.setText(chargerSn);
        }
    }
    /**
     * Opens a full-width bottom dialog whose wheel lists the given modes. ModelPickerInit wires
     * it, and ModelPickerClick writes the choice and plantModel.
     */
    private void showModelPicker(AppCompatEditText input, List<String> models) {
        new k12CommonDialogHelper.Builder(this, R.layout.dialog_select_type).setWidthHeigth(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setGravity(Gravity.BOTTOM).setAnimations(R.style.dialogAnimation).setInitView(new ModelPickerInit(this, models, input)).builder().show();
    }
    /**
     * Same bottom dialog for currencies; the confirmed choice is also passed to showWarningDialog.
     */
    private void showCurrencyPicker(AppCompatTextView currencyView, List<String> options) {
        new k12CommonDialogHelper.Builder(this, R.layout.dialog_select_type).setWidthHeigth(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setGravity(Gravity.BOTTOM).setAnimations(R.style.dialogAnimation).setInitView(new CurrencyPickerInit(this, options, currencyView)).builder().show();
    }

    /**
     * Generic bottom picker used for type, agent, time zone and daylight saving; only a type
     * choice changes plantType.
     */
    private void showOptionPicker(AppCompatEditText input, List<String> options) {
        new k12CommonDialogHelper.Builder(this, R.layout.dialog_select_type).setWidthHeigth(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setGravity(Gravity.BOTTOM).setAnimations(R.style.dialogAnimation).setInitView(new OptionPickerInit(this, options, input)).builder().show();
    }

    /**
     * Form-based submit, called when access is not 1 or a rebind is pending. Fields are checked in
     * a fixed order: name, type, PV size, country, city, address, price, time zone, postcode,
     * agent, then devices or charger. The first empty one shows its toast, takes focus and stops
     * the submit. Currency, the capacity field and daylight saving may stay empty.
     */
    private void submitPlant() {
        String name = headHolder.mEtName.getText().toString();
        String type = headHolder.mEtType.getText().toString();
        String country = headHolder.mEtCountry.getText().toString();
        String city = headHolder.mEtCity.getText().toString();
        String address = headHolder.mEtAddress.getText().toString();
        String price = headHolder.mEtPrice.getText().toString();
        String currency = headHolder.mEtCurrency.getText().toString();
        String postcode = headHolder.mEtPostcode.getText().toString();
        String capacity = headHolder.mEtCapacity.getText().toString();
        String systemCapacity = headHolder.mEtSystemCapacity.getText().toString();
        String agent = headHolder.mEtAgent.getText().toString();
        String timezone = headHolder.mEtTimeZone.getText().toString();
        String daylightTime = headHolder.mEtetDaylightSavingTime.getText().toString();
        if (TextUtils.isEmpty(name)) {
            showToast(getString(R.string.Site_name_cannot_be_null_a19));
            headHolder.mEtName.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(type)) {
            showToast(getString(R.string.Site_Type_cannot_be_null));
            headHolder.mEtType.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(systemCapacity)) {
            showToast(getString(R.string.PV_size_cannot_be_null));
            headHolder.mEtSystemCapacity.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(country)) {
            showToast(getString(R.string.Countries_and_regions_cannot_be_empty));
            headHolder.mEtCountry.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(city)) {
            showToast(getString(R.string.city_cannot_be_null_a22));
            headHolder.mEtCity.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(address)) {
            showToast(getString(R.string.The_detailed_address_cannot_be_empty_a23));
            headHolder.mEtAddress.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(price)) {
            showToast(getString(R.string.Feedin_tariff_cannot_be_null_a24));
            headHolder.mEtPrice.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(timezone)) {
            showToast(getString(R.string.Time_zone_cannot_be_null_a40));
            headHolder.mEtTimeZone.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(postcode)) {
            showToast(getString(R.string.Postcode_cannot_be_null_a25));
            headHolder.mEtPostcode.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(agent)) {
            showToast(getString(R.string.The_agent_cannot_be_empty));
            headHolder.mEtAgent.requestFocus();
            return;
        }
        if (devices.size() == 0&&chargerSn.equals("")) {
            showToast(getString(R.string.The_datalogger_list_cannot_be_null));
            return;
        }

        CreatePlantResquest.DetailsBean details = new CreatePlantResquest.DetailsBean(name, plantType, plantModel, devices.size(),
                country, city, address, price, currency, capacity, systemCapacity, postcode,countryCode);
        plantRequest = new CreatePlantResquest(details, position, devices, agent, timezone, daylightTime,meterSn,chargerSn);
        showWaitingProgress();
        // Editing always updates; creating uses createPlantV1 only while a rebind is pending, and
        // createPlant otherwise.
        if (!TextUtils.isEmpty(stationId)) {
            plantRequest.getDetails().setStationID(stationId);
            viewModel.updatePlant(plantRequest);
        } else {
            if (!needBind)
                viewModel.createPlant(plantRequest);
            else
                viewModel.createPlantV1(plantRequest);

        }
    }

    /**
     * Binds the activity views and wires the meter row, which is always shown, and the charger
     * row, which is hidden for "isMicro". It then fills the type and mode labels, creates the view
     * model and registers every observer before initData starts loads.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_power_station);
        ButterKnife.bind(this);

        llFoxcloudMeter.setVisibility(View.VISIBLE);
        tvMeterManual.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMeterSnDialog();
            }
        });
        tvMeterSweep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NewPowerStationActivity.this, ScannerActivity.class);
                startActivityForResult(intent, 101);
            }
        });
        itvMeterDelet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                meterSn = "";
                refreshMeterSnView();
            }
        });
         // Micro mode hides the charger row and gives its buttons no listeners.
         if(getIntent().getBooleanExtra("isMicro",false)){
             llChargerStatus.setVisibility(View.GONE);
         }else {
             llChargerStatus.setVisibility(View.VISIBLE);
             tvChargerManual.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {
                     showChargerSnDialog();
                 }
             });
             tvChargerSweep.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {
                     Intent intent = new Intent(NewPowerStationActivity.this, ScannerActivity.class);
                     startActivityForResult(intent, 102);
                 }
             });
             itvChargerDelet.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {
                     chargerSn = "";
                     refreshChargerSnView();
                 }
             });
         }

        // Read before initData, which uses it to pick create or edit mode.
        stationId = getIntent().getStringExtra("station_id");
        typeOptions.add(getString(R.string.photovoltaic_power_station_c81));
        typeOptions.add(getString(R.string.Energy_storage_power_station_c82));
        modelOptions.add(getString(R.string.single_mode));
        modelOptions.add(getString(R.string.parallel_mode));
        // Must exist before the observers below and before initData, which calls its load methods.
        viewModel = createViewModel();

        viewModel.getDialogViewModel().response.observe(this, response -> {
            // errno 41934 cancels any pending toast and offers the rebind dialog instead.
            if (response.getErrno() == 41934) {
                ToastUtils.cancel();
                showBindErrorDialog();
            }

        });//绑定为新电站监听

        // A successful create clears the rebind flag, marks the new plant in CommonBuffer, returns
        // result 101 and closes. A failure only shows the server message.
        viewModel.getCreatePlantResult().observe(this, new Observer<BaseResponse<PlantCreateModel>>() {
            @Override
            public void onChanged(BaseResponse<PlantCreateModel> response) {
                showToast(response.getMsg());
                if (response.isSuccess()) {
                    SharePrefUtil.saveBoolean(NewPowerStationActivity.this, newFlagKey, false);
                    needBind = false;
                    CommonBuffer.setNewPlantsuccess(true);
                    setResult(101);
                    finish();
                }
            }
        });
        // Update success does the same, except that the rebind flag is left as it is.
        viewModel.getPlantUpdateResult().observe(this, new Observer<BaseResponse<List<PlantCreateModel.DevicesBean>>>() {
            @Override
            public void onChanged(BaseResponse<List<PlantCreateModel.DevicesBean>> response) {
                showToast(response.getMsg());
                if (response.isSuccess()) {
                    CommonBuffer.setNewPlantsuccess(true);
                    setResult(101);
                    finish();
                }
            }
        });
        viewModel.getUserAgentsResult().observe(this, new Observer<BaseResponse<UserAgents>>() {
            @Override
            public void onChanged(BaseResponse<UserAgents> response) {
                // Failed agent loads are ignored. Successful ones fill the default once, then open
                // the picker whenever the list has entries.
                if (response.isSuccess()) {
                    if (isFirstAgentLoad) {
                        headHolder.mEtAgent.setText(response.getResult().getDefaultX());
                        isFirstAgentLoad = false;
                    } else {
                        if (!response.getResult().getAgents().isEmpty()) {
                            showOptionPicker(headHolder.mEtAgent, response.getResult().getAgents());
                        }
                    }
                }
            }
        });

        viewModel.getTimezonesResult().observe(this, new Observer<BaseResponse<TimezonesModel>>() {
            @Override
            public void onChanged(BaseResponse<TimezonesModel> response) {
                if (response.isSuccess()) {
                    // The field to fill comes from isTimezoneMode, which was set by whichever
                    // field started the load. Daylight options appear only when the country uses
                    // daylight saving; otherwise a toast says it has none.
                    if (isTimezoneMode) {
                        showOptionPicker(headHolder.mEtTimeZone, response.getResult().getTimezones());
                    } else {
                        if (response.getResult().isUseDaylight()) {
                            showOptionPicker(headHolder.mEtetDaylightSavingTime, response.getResult().getDaylights());
                        } else {
                            showToast(getString(R.string.country_no_daylight_a45));
                        }
                    }
                }
            }
        });

        viewModel.getCountriesResult().observe(this, new Observer<BaseResponse<CountriesModel>>() {
            @Override
            public void onChanged(BaseResponse<CountriesModel> response) {
                if (response.isSuccess()) {
                    // The full list is kept for the code lookup in onActivityResult; only the
                    // names go to the selection screen, opened with request code 0.
                    countries = response.getResult().getCountries();
                    ArrayList<String> countryNames = new ArrayList<>();
                    for (CountriesModel.CountriesBean item : countries) {
                        countryNames.add(item.getName());
                    }
                    Intent intent = new Intent(NewPowerStationActivity.this, SelectCountryActivity.class);
                    intent.putStringArrayListExtra("list", countryNames);
                    startActivityForResult(intent, 0);
                }
            }
        });

        viewModel.getCurrencyResult().observe(this, new Observer<BaseResponse<List<String>>>() {
            @Override
            public void onChanged(BaseResponse<List<String>> response) {
                if (response.isSuccess()) {
                    // An empty currency list opens nothing.
                    if (response.getResult().size() > 0) {
                        showCurrencyPicker(headHolder.mEtCurrency, response.getResult());
                    }
                }
            }
        });

        viewModel.getPlantDetail().observe(this, new Observer<BaseResponse<CreatePlantResquest>>() {
            @Override
            public void onChanged(BaseResponse<CreatePlantResquest> response) {
                // State fields are set even without the form header; the header fields are filled
                // only when the header exists.
                CreatePlantResquest request = response.getResult();
                meterSn=request.getElectricmeterSN();
                chargerSn=request.getPileSN();
                refreshMeterSnView();
                refreshChargerSnView();
                plantType = request.getDetails().getType();
                plantModel = request.getDetails().getModel();
                // Mode 2 stays 2 and any other value becomes 1, so modelOptions.get(plantModel -
                // 1) reads index 0 or 1.
                plantModel = plantModel == 2 ? 2 : 1;
                if (headHolder != null) {
                headHolder.mEtName.setText(request.getDetails().getName());
                // Type 1 or 2 shows the matching label. Anything else, such as 0 or 3, shows the
                // first label, while plantType keeps the raw value.
                headHolder.mEtType.setText(request.getDetails().getType() > 2 || request.getDetails().getType() < 1 ? typeOptions.get(0) : typeOptions.get(request.getDetails().getType() - 1));
                headHolder.mEtModel.setText(modelOptions.get(plantModel - 1));
                headHolder.mEtCountry.setText(request.getDetails().getCountry());
                headHolder.mEtCity.setText(request.getDetails().getCity());
                headHolder.mEtAddress.setText(request.getDetails().getAddress());
                headHolder.mEtPrice.setText(request.getDetails().getPrice());
                headHolder.mEtCurrency.setText(request.getDetails().getCurrency());
                headHolder.mEtCapacity.setText(request.getDetails().getCapacity());
                headHolder.mEtSystemCapacity.setText(request.getDetails().getSystemCapacity());
                headHolder.mEtPostcode.setText(request.getDetails().getPostcode());
                headHolder.mEtAgent.setText(request.getAgent());
                headHolder.mEtTimeZone.setText(request.getTimezone());
                headHolder.mEtetDaylightSavingTime.setText(request.getDaylight());
                }
                position = request.getPosition();
                countryCode = request.getDetails().getCountryCode();
                // A missing or empty device list leaves the current rows in place.
                if (request.getDevices() != null && request.getDevices().size() > 0) {
                    adapter.setNewInstance(request.getDevices());
                    devices = adapter.getData();
                }
            }
        });

        initData();

    }

    /**
     * Clears the stored and in-memory rebind flag after the default back handling.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        SharePrefUtil.saveBoolean(NewPowerStationActivity.this, newFlagKey, false);
        needBind = false;
    }

    /**
     * Reuses the add-device layout as a confirm box: the SN field shows the rebind message and
     * cannot take focus. Confirm stores needBind as true, relaunches the matching screen and
     * closes this one. A relaunched NewPowerStationActivity reads the flag in initData, shows the
     * form and creates through createPlantV1.
     */
    private void showBindErrorDialog() {
        new k12CommonDialogHelper.Builder(this, R.layout.dialog_add_device)
                .setWidthHeigth((int) (Utils.getWidthPixels(this) * 0.7), LinearLayout.LayoutParams.WRAP_CONTENT)
                .setAnimations(R.style.dialogAnimation)
                .setInitView(new InitView() {
                    @Override
                    public void initView(Object view) {
                        k12CommonDialogHelper helper = (k12CommonDialogHelper) view;

                        TextView tvCancel = (TextView) helper.getView(R.id.tv_cancel);
                        TextView tvSure = (TextView) helper.getView(R.id.tv_sure);
                        TextView etSn = (TextView) helper.getView(R.id.et_sn);
                        TextView etKey = (TextView) helper.getView(R.id.et_key);

                        tvCancel.setOnClickListener(helper);
                        tvSure.setOnClickListener(helper);
                        etSn.setText(R.string.bindErrNewPlant);
                        etSn.setFocusable(false);
                        etSn.setFocusableInTouchMode(false);
                        helper.setOnViewClick(new OnViewClick() {
                            @Override
                            public void onViewClick(View view) {
                                if (view.getId() == R.id.tv_sure) {
                                    needBind = true;
                                    SharePrefUtil.saveBoolean(NewPowerStationActivity.this, newFlagKey, needBind);
                                    if(getIntent().getBooleanExtra("isMicro",false)){
                                        // The relaunch intent carries no extras, so the new screen
                                        // opens in create mode without "station_id" or "isMicro".
                                        // The caller's result request passes on to the new screen.
                                        startActivity(new Intent(NewPowerStationActivity.this, NewPowerStationMicroActivity.class).addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT));
                                    }else {
                                        startActivity(new Intent(NewPowerStationActivity.this, NewPowerStationActivity.class).addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT));
                                    }

                                    finish();
                                }
                                helper.dismiss();
                            }
                        });
                    }
                }).builder().show();
    }

    /**
     * The back key is handled here. Like the toolbar back button, it clears the rebind flag,
     * returns result 101 and closes. Other keys go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            SharePrefUtil.saveBoolean(NewPowerStationActivity.this, newFlagKey, false);
            setResult(101);
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Adds the SN stored by the scanner result, then clears the marker so the same scan is not
        // added again on a later resume.
        if (hasPendingScan) {
            addDeviceBySn(pendingScanSn);
            hasPendingScan = false;
        }
    }

    /**
     * Holds the form header's views, which ButterKnife binds from the inflated layout. The
     * constructor prefixes "*" to every label except system capacity, taking the text from the
     * application instance's strings. It looks up the map-location icon directly, since that field
     * has no binding annotation.
     */
    static class HeadViewHolder {
        @BindView(R.id.tv_name)
        AppCompatTextView mTvName;
        @BindView(R.id.et_name)
        AppCompatEditText mEtName;
        @BindView(R.id.tv_type)
        AppCompatTextView mTvType;
        @BindView(R.id.et_type)
        AppCompatEditText mEtType;
        @BindView(R.id.tv_model)
        AppCompatTextView mTvModel;
        @BindView(R.id.et_model)
        AppCompatEditText mEtModel;
        @BindView(R.id.tv_country)
        AppCompatTextView mTvCountry;
        @BindView(R.id.et_country)
        AppCompatEditText mEtCountry;
        @BindView(R.id.tv_city)
        AppCompatTextView mTvCity;
        @BindView(R.id.et_city)
        AppCompatEditText mEtCity;
        @BindView(R.id.tv_address)
        AppCompatTextView mTvAddress;
        @BindView(R.id.et_address)
        AppCompatEditText mEtAddress;
        @BindView(R.id.tv_price)
        AppCompatTextView mTvPrice;
        @BindView(R.id.et_price)
        AppCompatEditText mEtPrice;
        @BindView(R.id.et_currency)
        AppCompatTextView mEtCurrency;
        @BindView(R.id.itv_select_currency)
        IconTextView mItvSelectCurrency;
        @BindView(R.id.tv_systemCapacity)
        AppCompatTextView mTvSystemCapacity;
        @BindView(R.id.et_systemCapacity)
        AppCompatEditText mEtSystemCapacity;
        @BindView(R.id.tv_capacity)
        AppCompatTextView mTvCapacity;
        @BindView(R.id.et_capacity)
        AppCompatEditText mEtCapacity;
        @BindView(R.id.tv_postcode)
        AppCompatTextView mTvPostcode;
        @BindView(R.id.et_postcode)
        AppCompatEditText mEtPostcode;
        @BindView(R.id.tv_agent)
        AppCompatTextView mTvAgent;
        @BindView(R.id.et_agent)
        AppCompatEditText mEtAgent;
        @BindView(R.id.et_time_zone)
        AppCompatEditText mEtTimeZone;
        @BindView(R.id.tv_time_zone)
        AppCompatTextView mTvTimeZone;
        @BindView(R.id.et_daylight_saving_time)
        AppCompatEditText mEtetDaylightSavingTime;

        IconTextView mapLocation;

        HeadViewHolder(View view, Context context) {
            ButterKnife.bind(this, view);
            mTvName.setText("*" + FoxApp.getInstance().getString(R.string.plant_name_c61));
            mTvType.setText("*" + FoxApp.getInstance().getString(R.string.plant_type_c62));
            mTvModel.setText("*" + FoxApp.getInstance().getString(R.string.mode));
            mTvCountry.setText("*" + FoxApp.getInstance().getString(R.string.Country_c63));
            mTvCity.setText("*" + FoxApp.getInstance().getString(R.string.City_c64));
            mTvAddress.setText("*" + FoxApp.getInstance().getString(R.string.Address_c65));
            mTvPrice.setText("*" + FoxApp.getInstance().getString(R.string.Electricity_price_c123));
            mTvCapacity.setText(FoxApp.getInstance().getString(R.string.system_capacity_141));
            mTvSystemCapacity.setText("*" + FoxApp.getInstance().getString(R.string.PV_capacity__c122));
            mTvPostcode.setText("*" + FoxApp.getInstance().getString(R.string.postcode_c121));
            mTvAgent.setText("*" + FoxApp.getInstance().getString(R.string.agent_c6));
            mTvTimeZone.setText("*" + FoxApp.getInstance().getString(R.string.time_zone_c68));
            mapLocation = view.findViewById(R.id.map_location);
        }
    }

    /**
     * Looks up the heading and the scan and manual-entry buttons of the add-device strip by id.
     */
    static class BottomViewHolder {
        AppCompatTextView textView;
        AppCompatTextView sweepView;
        AppCompatTextView manualView;

        BottomViewHolder(View view, Context context) {
            textView = view.findViewById(R.id.tv_text);
            sweepView = view.findViewById(R.id.tv_sweep);
            manualView = view.findViewById(R.id.tv_manual);
        }
    }
}
