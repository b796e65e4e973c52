/*
 * Builds the create-or-edit form for a micro power station: a header of site fields above a list
 * of device SNs, a meter SN row and a panel layout summary, all sent through PlantViewModel on
 * submit. With a station_id extra it loads that plant and later updates it; without one it
 * creates. Field taps ask the view model for data, and LiveData observers answer by opening wheel
 * pickers or child screens whose results return through onActivityResult by request code. A
 * preference flag set after error 41934 switches the next submit to createPlantV1.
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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.valroto.foxapp.FoxApp;
import com.valroto.foxapp.R;
import com.valroto.foxapp.api.CommonBuffer;
import com.valroto.foxapp.api.model.CountriesModel;
import com.valroto.foxapp.api.model.LayoutMiniModel;
import com.valroto.foxapp.api.model.LoginModel;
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

public class NewPowerStationMicroActivity extends BaseActivity {

    /**
     * Assigned in createHeadView; left package-private because EditTextPickerClick compares the
     * picked field against its type field.
     */
    HeadViewHolder headViewHolder;
    private PlantViewModel viewModel;
    private LoginModel loginModel;
    @BindView(R.id.rv_list)
    RecyclerView mRvList;
    @BindView(R.id.ll_meter)
    ConstraintLayout llMeter;
    @BindView(R.id.itv_back_micro)
    IconTextView itvBackMicro;
    @BindView(R.id.tv_title_micro)
    AppCompatTextView tvTitleMicro;
    @BindView(R.id.ll_foxcloud_meter)
    LinearLayoutCompat llFoxcloudMeter;
    @BindView(R.id.itv_right_micro)
    IconTextView itvRightMicro;
    @BindView(R.id.tv_meter_manual)
    IconTextView tvMeterManual;
    @BindView(R.id.tv_meter_sweep)
    IconTextView tvMeterSweep;
    @BindView(R.id.tv_meter_sn)
    AppCompatTextView tvMeterSn;
    @BindView(R.id.itv_meter_delet)
    IconTextView itvMeterDelet;
    @BindView(R.id.device_count)
    TextView tvDeviceCount;
    @BindView(R.id.tv_direction)
    TextView tvDirection;
    @BindView(R.id.tv_direction_icon)
    ImageView tv_direction_icon;
    private List<CountriesModel.CountriesBean> countries;
    /**
     * Handed to the adapter in initViews; after the first new device it is reassigned to
     * adapter.getData(). Its size becomes the device count in DetailsBean, and it is the base of
     * the list sent on submit.
     */
    private List<CreatePlantResquest.DevicesBean> devices = new ArrayList<>();
    /**
     * Starts at 4 for a new station. It becomes index + 1 when the type wheel is confirmed, and in
     * edit mode it is overwritten by the loaded plant's type.
     */
    int stationType = 4;// 微型站
    /**
     * Preference key under which newPlantPending is persisted across the restart done by
     * showAddDeviceDialog.
     */
    private String flagKey = "EndUserNewFlag";
    /**
     * The time zone and daylight saving fields load the same timezones response. This flag tells
     * the observer which picker to open: true for time zone, false for daylight saving.
     */
    private boolean pickingTimezone = true; //时区
    /**
     * While true, the next successful agents response fills in the default agent instead of
     * opening the picker. It is cleared after that fill, or at once in edit mode.
     */
    private boolean agentPending = true;//是否设置代理商
    /**
     * Mirrors the persisted flag. When it is true and no stationId is set, submitPlant calls
     * createPlantV1 instead of createPlant.
     */
    private boolean newPlantPending = false;
    /**
     * A scanned device SN arriving in onActivityResult is parked in scannedSn with this flag, and
     * is only added to the list in onResume.
     */
    private boolean pendingSnAdd = false;
    private String scannedSn = "";
    private String stationId;
    /**
     * Sent with the plant, and needed before timezones can load. It is set from the chosen
     * country, the picked place or the loaded plant, and cleared when a bare coordinate is picked.
     */
    private String countryCode = "";
    /**
     * Empty means no meter. Every change is followed by refreshMeterDisplay so the meter row and
     * the add buttons stay in step.
     */
    private String meterSn = "";
    /**
     * Null until a location is picked or a plant is loaded; submitPlant substitutes a PositionBean
     * of empty strings.
     */
    private CreatePlantResquest.PositionBean position;

    private NewPowerStationAdapter adapter;
    private CreatePlantResquest plantRequest;

    private LayoutMiniModel layoutModel;// 站的布局信息

    /**
     * Created on the first duplicate SN and cancelled in onDestroy, so a queued toast cannot fire
     * after the screen is gone.
     */
    private Timer toastTimer;

    /**
     * Opens a dialog for typing a meter SN, 70% of the screen width (a 1080 px screen gives 756
     * px). Confirm with text stores the SN in meterSn and refreshes the meter row. Confirm with an
     * empty field shows a toast and keeps the dialog open, and cancel just closes it.
     */
    private void showAddMeterDialog() {
        new k12CommonDialogHelper.Builder(this, R.layout.dialog_add_meter)
                .setWidthHeigth((int) (Utils.getWidthPixels(NewPowerStationMicroActivity.this) * 0.7), ViewGroup.LayoutParams.WRAP_CONTENT)
                .setAnimations(R.style.dialogAnimation)
                .setInitView(new InitView() {
                    @Override
                    public void initView(Object dialog) {
                        k12CommonDialogHelper dialogHelper = (k12CommonDialogHelper) dialog;
                        TextView tvCancel = (TextView) dialogHelper.getView(R.id.tv_cancel);
                        TextView tvSure = (TextView) dialogHelper.getView(R.id.tv_sure);
                        TextView etSN = (TextView) dialogHelper.getView(R.id.et_sn);

                        tvCancel.setOnClickListener(dialogHelper);
                        tvSure.setOnClickListener(dialogHelper);

                        dialogHelper.setOnViewClick(new OnViewClick() {
                            @Override
                            public void onViewClick(View view) {
                                if (view.getId() == R.id.tv_sure) {
                                    String sn = etSN.getText().toString();
                                    if (TextUtils.isEmpty(sn)) {
                                        showToast(getString(R.string.The_datalogger_sn_cannot_be_null_a12));
                                        etSN.requestFocus();
                                        // Returning before dismiss leaves the dialog up so the
                                        // user can still type the SN.
                                        return;
                                    }
                                    meterSn = sn;
                                    refreshMeterDisplay();
                                }
                                dialogHelper.dismiss();
                            }
                        });
                    }
                })
                .builder()
                .show();
    }

    /**
     * Adds a device row unless an entry with exactly the same SN already exists, found by a linear
     * scan of devices. Example: with A and B listed, scanning B adds nothing and, one second
     * later, shows the toast text Bexisted !.
     */
    private void addDeviceBySn(String sn) {
        CreatePlantResquest.DevicesBean deviceInfo = new CreatePlantResquest.DevicesBean(sn);
        boolean shouldAdd = true;
        for (CreatePlantResquest.DevicesBean devicesBean : devices) {
            if (devicesBean.getSn().equals(sn)) {
                shouldAdd = false;
                break;
            }
        }

        if (shouldAdd) {
            adapter.addData(deviceInfo);
            devices = adapter.getData();
            // The header view sits at adapter position 0, so devices.size() is the adapter
            // position of the row just added; with three devices that is position 3.
            mRvList.smoothScrollToPosition(devices.size());
        } else {
            final String sn1 = sn;
            if (toastTimer == null) {
                toastTimer = new Timer();
            }
            // A TimerTask runs on the timer's background thread, so the toast is posted back to
            // the main thread through the RecyclerView.
            toastTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    mRvList.post(() -> showToast(sn1 + "existed !"));
                }
            }, 1000);
        }
    }

    /**
     * Inflates one of two header layouts, chosen by the app's package name, and wraps it in a
     * HeadViewHolder. Each pick-style field is wired to a view-model load, and the answers arrive
     * in the observers registered in onCreate.
     */
    private View createHeadView() {
        View headView;
        if (getPackageName().equals("com.valroto.engelsolar")) {
            headView = getLayoutInflater().inflate(R.layout.item_new_power_head_engelsolar, mRvList, false);
        } else {
            headView = getLayoutInflater().inflate(R.layout.item_new_power_micro_head, mRvList, false);
        }
        headViewHolder = new HeadViewHolder(headView, NewPowerStationMicroActivity.this);
        if (getPackageName().equals("com.valroto.engelsolar")) {
            // Both map controls open GoogleLocationActivity under request code 3. HeadViewHolder
            // fills only the control matching the same package check, so the other one is null.
            headViewHolder.locationImage.setOnClickListener(view -> {
                Intent intent = new Intent(NewPowerStationMicroActivity.this, GoogleLocationActivity.class);
                startActivityForResult(intent, 3);
            });
        } else {
            headViewHolder.locationIconText.setOnClickListener(view -> {
                Intent intent = new Intent(NewPowerStationMicroActivity.this, GoogleLocationActivity.class);
                startActivityForResult(intent, 3);
            });
        }

        // What the agents response does depends on agentPending: while it is true, the response
        // fills in the default agent instead of opening the picker.
        headViewHolder.mEtAgent.setOnClickListener(view -> {
            showWaitingProgress();
            viewModel.loadUserAgents();
        });

        headViewHolder.mEtTimeZone.setOnClickListener(view -> {
            // Time zones are per country, so the country must be chosen first; otherwise the tap
            // shows a toast and focuses the country field.
            if (TextUtils.isEmpty(headViewHolder.mEtCountry.getText().toString())) {
                showToast(getString(R.string.Countries_and_regions_cannot_be_empty));
                headViewHolder.mEtCountry.requestFocus();
                return;
            }

            // Country text can be present with an empty code, for instance when a loaded plant
            // carries no code. Then there is nothing to query, and the tap is ignored without a
            // message.
            if (countryCode.isEmpty()) return;

            // Set before the request so the shared timezones observer opens the time zone wheel.
            pickingTimezone = true;
            showWaitingProgress();
            viewModel.loadTimezones("" + countryCode);
        });
        headViewHolder.mEtetDaylightSavingTime.setOnClickListener(v -> {
            if (TextUtils.isEmpty(headViewHolder.mEtCountry.getText().toString())) {
                showToast(getString(R.string.Countries_and_regions_cannot_be_empty));
                headViewHolder.mEtCountry.requestFocus();
                return;
            }

            if (TextUtils.isEmpty(countryCode)) {
                return;
            }
            // false routes the same timezones response to the daylight saving wheel, or to a
            // no-daylight toast.
            pickingTimezone = false;
            showWaitingProgress();
            viewModel.loadTimezones("" + countryCode);
        });
        headViewHolder.mEtCountry.setOnClickListener(view -> {
            // The country list is requested in the app's current language; the response opens
            // SelectCountryActivity.
            showWaitingProgress();
            String lang = Utils.getLanguage();
            System.out.println(lang);
            viewModel.loadCountries(lang);
        });
        headViewHolder.mItvSelectCurrency.setOnClickListener(view -> {
            showWaitingProgress();
            viewModel.loadCurrencies();
        });
        return headView;
    }

    /**
     * ViewModelProvider returns the instance already stored for this activity if there is one, so
     * this factory only runs when none exists. It ignores modelClass and always builds a
     * PlantViewModel with the application and dialogViewModel.
     */
    private PlantViewModel createViewModel() {
        return new ViewModelProvider(this, new ViewModelProvider.Factory() {
            @NonNull
            @Override
            public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                return (T) new PlantViewModel(NewPowerStationMicroActivity.this.getApplication(), dialogViewModel);
            }
        }).get(PlantViewModel.class);
    }

    /**
     * Switches between two states. An empty meter SN shows the manual-entry and scan buttons and
     * hides the meter row; a non-empty SN hides both buttons and shows the row with the SN.
     */
    private void refreshMeterDisplay() {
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
     * Bottom wheel picker for a plain text view; it serves the currency field, whose view is not
     * an edit field.
     */
    private void showTextViewPicker(AppCompatTextView textView, List<String> options) {
        new k12CommonDialogHelper.Builder(this, R.layout.dialog_select_type)
                .setWidthHeigth(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setGravity(Gravity.BOTTOM)
                .setAnimations(R.style.dialogAnimation)
                .setInitView(new TextViewPickerInit(this, options, textView))
                .builder().show();
    }

    /**
     * Same bottom wheel picker for edit fields, used for the agent, time zone and daylight saving
     * fields.
     */
    private void showEditTextPicker(AppCompatEditText editText, List<String> options) {
        new k12CommonDialogHelper.Builder(this, R.layout.dialog_select_type)
                .setWidthHeigth(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setGravity(Gravity.BOTTOM)
                .setAnimations(R.style.dialogAnimation)
                .setInitView(new EditTextPickerInit(this, options, editText))
                .builder().show();
    }

    /**
     * Reads every header field and checks the required ones in a fixed order, stopping at the
     * first empty one with a toast and focus on that field. Capacity and currency are not checked,
     * and the layout must hold at least one arranged item. The request goes to updatePlant when
     * editing, and otherwise to createPlant or createPlantV1 depending on newPlantPending.
     */
    private void submitPlant() {
        String name = headViewHolder.mEtName.getText().toString();
        String type = headViewHolder.mEtType.getText().toString();
        String country = headViewHolder.mEtCountry.getText().toString();
        String city = headViewHolder.mEtCity.getText().toString();
        String address = headViewHolder.mEtAddress.getText().toString();
        String price = headViewHolder.mEtPrice.getText().toString();
        String currency = headViewHolder.mEtCurrency.getText().toString();
        String postcode = headViewHolder.mEtPostcode.getText().toString();
        String capacity = headViewHolder.mEtCapacity.getText().toString();
        String systemCapacity = headViewHolder.mEtSystemCapacity.getText().toString();
        String agent = headViewHolder.mEtAgent.getText().toString();  // 安装商
        String timeZone = headViewHolder.mEtTimeZone.getText().toString();  // 时区
        String daylightSavingTime = headViewHolder.mEtetDaylightSavingTime.getText().toString();//日光储蓄时间

        if (TextUtils.isEmpty(name)) {
            showToast(getString(R.string.Site_name_cannot_be_null_a19));
            headViewHolder.mEtName.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(type)) {
            showToast(getString(R.string.Site_Type_cannot_be_null));
            headViewHolder.mEtType.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(systemCapacity)) {
            showToast(getString(R.string.PV_size_cannot_be_null));
            headViewHolder.mEtSystemCapacity.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(country)) {
            showToast(getString(R.string.Countries_and_regions_cannot_be_empty));
            headViewHolder.mEtCountry.requestFocus();
            return;
        }

        if (TextUtils.isEmpty(city)) {
            showToast(getString(R.string.city_cannot_be_null_a22));
            headViewHolder.mEtCity.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(address)) {
            showToast(getString(R.string.The_detailed_address_cannot_be_empty_a23));
            headViewHolder.mEtAddress.requestFocus();
            return;
        }

        if (TextUtils.isEmpty(price)) {
            showToast(getString(R.string.Feedin_tariff_cannot_be_null_a24));
            headViewHolder.mEtPrice.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(timeZone)) {
            showToast(getString(R.string.Time_zone_cannot_be_null_a40));
            headViewHolder.mEtTimeZone.requestFocus();
            return;
        }

        if (TextUtils.isEmpty(postcode)) {
            showToast(getString(R.string.Postcode_cannot_be_null_a25));
            headViewHolder.mEtPostcode.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(agent)) {
            showToast(getString(R.string.The_agent_cannot_be_empty));
            headViewHolder.mEtAgent.requestFocus();
            return;
        }
        // With no layout yet, a default LayoutMiniModel(1) is stored but the submit still stops
        // with the prompt. The next submit then reaches the size check on that model.
        if (layoutModel == null) {
            layoutModel = new LayoutMiniModel(1);
            showToast(getString(R.string.please_enter) + getString(R.string.micro_100052_stationLayout));
            return;
        } else if (layoutModel.getArrange().size() == 0) {
            showToast(getString(R.string.please_enter) + getString(R.string.micro_100052_stationLayout));
            return;
        }
        // Location is optional: without a picked place the request carries a position of empty
        // strings.
        if (position == null) {
            position = new CreatePlantResquest.PositionBean("", "", "", "");
        }

        // The device count is taken before the empty-SN entry is added below. So two scanned
        // devices report 2, while the sent list holds 3 entries.
        CreatePlantResquest.DetailsBean detailsBean = new CreatePlantResquest.DetailsBean(
                name,
                stationType,
                1,
                devices.size(),
                country,
                city,
                address,
                price,
                currency,
                capacity,
                systemCapacity,
                postcode,
                countryCode);


        // A device entry with an empty SN is appended to a copy of the list sent with the request.
        CreatePlantResquest.DevicesBean deviceBean = new CreatePlantResquest.DevicesBean("");


        // The extra entry goes only into the copy, so devices and the rows it backs stay
        // unchanged.
        List<CreatePlantResquest.DevicesBean> sent = new ArrayList<>(devices); sent.add(deviceBean);
        plantRequest = new CreatePlantResquest(sent, meterSn, detailsBean, timeZone, daylightSavingTime, agent, position, "", layoutModel);

        showWaitingProgress();
        // A station id means edit mode, and the id is written into the details before updating.
        // Otherwise the flag, read again just before this call, picks the create endpoint.
        if (!TextUtils.isEmpty(stationId)) {
            plantRequest.getDetails().setStationID(stationId);
            viewModel.updatePlant(plantRequest);
        } else if (!newPlantPending) {
            viewModel.createPlant(plantRequest);
        } else {
            // The bind confirmed on error 41934 moves the SNs to the new station.
            viewModel.createPlantV1(plantRequest);
        }
    }

    /**
     * Shown when a create attempt fails with errno 41934. The SN field shows a fixed message and
     * cannot take focus. Confirm persists newPlantPending as true, starts a fresh instance of this
     * screen with no station_id, and finishes this one. The new instance starts with an empty
     * form, reads the flag in initViews, preloads agents because of it and submits with
     * createPlantV1.
     */
    private void showAddDeviceDialog() {
        new k12CommonDialogHelper.Builder(this, R.layout.dialog_add_device)
                .setWidthHeigth((int) (Utils.getWidthPixels(NewPowerStationMicroActivity.this) * 0.7), ViewGroup.LayoutParams.WRAP_CONTENT)
                .setAnimations(R.style.dialogAnimation)
                .setInitView(new InitView() {
                    @Override
                    public void initView(Object dialog) {
                        k12CommonDialogHelper dialogHelper = (k12CommonDialogHelper) dialog;
                        TextView tvCancel = (TextView) dialogHelper.getView(R.id.tv_cancel);
                        TextView tvSure = (TextView) dialogHelper.getView(R.id.tv_sure);
                        TextView etSN = (TextView) dialogHelper.getView(R.id.et_sn);
                        TextView etKey = (TextView) dialogHelper.getView(R.id.et_key);
                        tvCancel.setOnClickListener(dialogHelper);
                        tvSure.setOnClickListener(dialogHelper);
                        if (getPackageName().equals("com.valroto.engelsolar")) {
                            tvCancel.setTextColor(getResources().getColor(R.color.color_blue));
                        }
                        etSN.setText(R.string.bindErrNewPlant);
                        etSN.setFocusable(false);
                        etSN.setFocusableInTouchMode(false);
                        dialogHelper.setOnViewClick(new OnViewClick() {
                            @Override
                            public void onViewClick(View view) {
                                if (view.getId() == R.id.tv_sure) {
                                    newPlantPending = true;
                                    SharePrefUtil.saveBoolean(NewPowerStationMicroActivity.this, flagKey, newPlantPending);
                                    Intent intent = new Intent(NewPowerStationMicroActivity.this, NewPowerStationMicroActivity.class);
                                    // The caller's result request passes on to the new screen.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                                    startActivity(intent);
                                    finish();
                                }
                                dialogHelper.dismiss();
                            }
                        });
                    }
                })
                .builder()
                .show();
    }

    /**
     * Results are handled only with RESULT_OK and are dispatched by request code: 0 country, 3 map
     * location, 1 scanned device, 101 scanned meter, 1001 panel layout.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 0) {
            List<String> list = data.getStringArrayListExtra("list");
            // An empty list or an empty first name leaves the form untouched.
            if (list == null || list.size() <= 0) return;
            if (TextUtils.isEmpty(list.get(0))) {
                return;
            }
            headViewHolder.mEtCountry.setText(list.size() > 0 ? list.get(0) : "");

            // Time zone and daylight choices depend on the country, so changing the country clears
            // both.
            headViewHolder.mEtTimeZone.setText("");
            headViewHolder.mEtetDaylightSavingTime.setText("");
            // The code is looked up by name in the list stored by the countries observer; with no
            // match, countryCode keeps its previous value.
            for (CountriesModel.CountriesBean cs : countries) {
                if (list.get(0).equals(cs.getName())) {
                    countryCode = "" + cs.getCode();
                    Timber.e("Country name is %s", cs.getName());
                    Timber.e("mCode is %s", countryCode);
                    break;
                }
            }
        } else if (resultCode == RESULT_OK && requestCode == 3) {
            // The map screen returns either a Place or only a LatLng.
            Place poiInfo = data.getParcelableExtra("PoiInfo");
            LatLng latLngData = (LatLng) data.getParcelableExtra("latlng");

            // A bare coordinate gives a position with an empty place id. It also clears country,
            // city, address, the code and both time fields, so the country must be chosen again
            // before time zones can load.
            if (poiInfo == null && latLngData != null) {
                position = new CreatePlantResquest.PositionBean("dd", latLngData.latitude + "", latLngData.longitude + "", "");
                headViewHolder.mEtCountry.setText("");
                headViewHolder.mEtCity.setText("");
                headViewHolder.mEtAddress.setText("");
                countryCode = "";
                headViewHolder.mEtTimeZone.setText("");
                headViewHolder.mEtetDaylightSavingTime.setText("");
                return;
            }

            // With a Place, each address component is matched on its first type only. A country
            // component sets the country name and the short-name code and clears the time fields;
            // a locality component sets the city. Example: types country, political set the
            // country, but political, country do not.
            position = new CreatePlantResquest.PositionBean("dd", poiInfo.getLatLng().latitude + "", poiInfo.getLatLng().longitude + "", poiInfo.getId());
            for (AddressComponent item : poiInfo.getAddressComponents().asList()) {
                if (item.getTypes().get(0).equals("country")) {
                    headViewHolder.mEtCountry.setText(item.getName());
                    countryCode = item.getShortName();
                    headViewHolder.mEtTimeZone.setText("");
                    headViewHolder.mEtetDaylightSavingTime.setText("");
                }

                if (item.getTypes().get(0).equals("locality")) {
                    headViewHolder.mEtCity.setText(item.getName());
                }
            }
            // The address field takes the place's name.
            headViewHolder.mEtAddress.setText(poiInfo.getName());
        } else if (resultCode == RESULT_OK && requestCode == 1) {
            String sn = data.getStringExtra("sn");
            // The SN is added in onResume, which runs after this callback when the screen comes
            // back to the front.
            pendingSnAdd = true;
            scannedSn = sn;
        } else if (resultCode == RESULT_OK && requestCode == 101) {
            // The meter SN from ScannerActivity replaces any earlier one.
            meterSn = data.getStringExtra("sn");
            refreshMeterDisplay();
        } else if (resultCode == RESULT_OK && requestCode == 1001) {
            if (data != null) {
                // Layout from ComponentLayoutActivity. The count label shows the arrange size.
                // Direction 1 selects the vertical text with icon_shuiping, and any other value
                // selects horizontal with icon_transverse.
                layoutModel = (LayoutMiniModel) data.getSerializableExtra("layoutMiniModel");
                tvDeviceCount.setText("" + layoutModel.getArrange().size());
                tvDirection.setText(getString(layoutModel.getDirection() == 1 ? R.string.micro_100050_vertical : R.string.micro_100051_horizontal));
                tv_direction_icon.setImageResource(layoutModel.getDirection() == 1 ? R.mipmap.icon_shuiping : R.mipmap.icon_transverse);
            }
        }
    }

    /**
     * super finishes the screen first; the flag is then cleared so a later visit uses the normal
     * create call.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        SharePrefUtil.saveBoolean(this, flagKey, false);
        newPlantPending = false;
    }

    @OnClick(R.id.fl_direction)
    public void onClick(View view) {
        // Opens the layout editor with the current layout, creating a default LayoutMiniModel(1)
        // first if none exists. The station id is passed too (null when creating), and the result
        // returns under 1001.
        Intent intent = new Intent(this, ComponentLayoutActivity.class);
        if (layoutModel == null) {
            layoutModel = new LayoutMiniModel(1);
        }
        intent.putExtra("layoutMiniModel", layoutModel);
        intent.putExtra("stationId", stationId);
        startActivityForResult(intent, 1001);
    }

    /**
     * Order matters here. Views are bound before listeners are set, and stationId and viewModel
     * are ready before the observers register. initViews runs last because it uses both to start
     * the first loads.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_power_micro_station);
        ButterKnife.bind(this);

        {// 接入探头
            // The meter area is always shown. Manual entry opens the SN dialog, scanning opens
            // ScannerActivity under request code 101, and delete clears meterSn.
            llFoxcloudMeter.setVisibility(View.VISIBLE);
            tvMeterManual.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showAddMeterDialog();
                }
            });
            tvMeterSweep.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(NewPowerStationMicroActivity.this, ScannerActivity.class);
                    startActivityForResult(intent, 101);
                }
            });
            itvBackMicro.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
            itvMeterDelet.setOnClickListener(v -> {
                meterSn = "";
                refreshMeterDisplay();
            });
        }


        stationId = getIntent().getStringExtra("station_id");

        viewModel = createViewModel();

        // errno 41934 from the shared dialog view model cancels any visible toast and offers
        // showAddDeviceDialog instead.
        viewModel.getDialogViewModel().response.observe(this, response -> {
            if (response.getErrno() == 41934) {
                ToastUtils.cancel();
                showAddDeviceDialog();
            }
        });

        // The server message is shown either way. On success the pending flag is cleared, the list
        // screen is told to refresh through CommonBuffer, and the screen closes with result code
        // 101.
        viewModel.getCreatePlantResult().observe(this, response -> {
            showToast(response.getMsg());
            if (response.isSuccess()) {
                //关闭成功后本地保存的更新标志
                SharePrefUtil.saveBoolean(NewPowerStationMicroActivity.this, flagKey, false);
                newPlantPending = false;
                //通知列表页面刷新列表信息
                CommonBuffer.setNewPlantsuccess(true);

                setResult(101);
                finish();
            }
        });

        // Same as the create result, but without touching the flag, which edit mode does not use.
        viewModel.getPlantUpdateResult().observe(this, response -> {
            showToast(response.getMsg());
            if (response.isSuccess()) {

                //通知列表页面刷新列表信息
                CommonBuffer.setNewPlantsuccess(true);

                setResult(101);
                finish();
            }
        });
        // Failed responses are ignored. Example: for a new station, a user with access 1 and no
        // pending flag skips the preload. So the first agent tap only fills the default, and a
        // second tap opens the picker.
        viewModel.getUserAgentsResult().observe(this, response -> {
            if (response.isSuccess()) {
                if (agentPending) {
                    headViewHolder.mEtAgent.setText(response.getResult().getDefaultX());
                    agentPending = false;
                } else if (!response.getResult().getAgents().isEmpty()) {
                    showEditTextPicker(headViewHolder.mEtAgent, response.getResult().getAgents());
                }
            }
        });

        // pickingTimezone, set by the tapped field, decides which picker opens. For daylight
        // saving, an isUseDaylight of false shows a toast instead.
        viewModel.getTimezonesResult().observe(this, response -> {
            if (response.isSuccess()) {
                if (pickingTimezone) {
                    showEditTextPicker(headViewHolder.mEtTimeZone, response.getResult().getTimezones());
                } else {
                    if (response.getResult().isUseDaylight()) {
                        showEditTextPicker(headViewHolder.mEtetDaylightSavingTime, response.getResult().getDaylights());
                    } else {
                        showToast(getString(R.string.country_no_daylight_a45));
                    }
                }
            }
        });

        viewModel.getCountriesResult().observe(this, response -> {
            if (response.isSuccess()) {
                // Stored so the country result can map the chosen name back to its code.
                countries = response.getResult().getCountries();
                ArrayList<String> list = new ArrayList<>();
                for (CountriesModel.CountriesBean cs : countries) {
                    list.add(cs.getName());
                }
                Intent intent = new Intent(NewPowerStationMicroActivity.this, SelectCountryActivity.class);
                intent.putStringArrayListExtra("list", list);
                startActivityForResult(intent, 0);
            }
        });

        viewModel.getCurrencyResult().observe(this, response -> {
            // The wheel opens only for a non-empty currency list.
            if (response.isSuccess() && response.getResult().size() > 0) {
                showTextViewPicker(headViewHolder.mEtCurrency, response.getResult());
            }
        });

        viewModel.getPlantDetail().observe(this, response -> {
            // Fills the form from a loaded plant in edit mode. The type field always shows the
            // fixed micro title, while stationType takes the plant's stored type.
            CreatePlantResquest plant = response.getResult();

            meterSn = plant.getElectricmeterSN();
            refreshMeterDisplay();

            stationType = plant.getDetails().getType();
            headViewHolder.mEtName.setText(plant.getDetails().getName());
            headViewHolder.mEtType.setText(getString(R.string.micro_100049_microTitle));
            headViewHolder.mEtCountry.setText(plant.getDetails().getCountry());
            headViewHolder.mEtCity.setText(plant.getDetails().getCity());
            headViewHolder.mEtAddress.setText(plant.getDetails().getAddress());
            headViewHolder.mEtPrice.setText(plant.getDetails().getPrice());
            headViewHolder.mEtCurrency.setText(plant.getDetails().getCurrency());
            headViewHolder.mEtCapacity.setText(plant.getDetails().getCapacity());
            headViewHolder.mEtSystemCapacity.setText(plant.getDetails().getSystemCapacity());
            headViewHolder.mEtPostcode.setText(plant.getDetails().getPostcode());
            headViewHolder.mEtAgent.setText(plant.getAgent());
            headViewHolder.mEtTimeZone.setText(plant.getTimezone());
            headViewHolder.mEtetDaylightSavingTime.setText(plant.getDaylight());
            position = plant.getPosition();
            countryCode = plant.getDetails().getCountryCode();

            //微型电站
            layoutModel = plant.getLayoutByMini(); // 站的布局信息
            // The layout from the plant drives the count and direction views, using the same
            // direction mapping as the 1001 result.
            tvDeviceCount.setText("" + layoutModel.getArrange().size());
            tv_direction_icon.setImageResource(layoutModel.getDirection() == 1 ? R.mipmap.icon_shuiping : R.mipmap.icon_transverse);
            tvDirection.setText(getString(layoutModel.getDirection() == 1 ? R.string.micro_100050_vertical : R.string.micro_100051_horizontal));
        });

        initViews();
    }

    /**
     * The back key is handled here without passing it to super. The flag is cleared and the screen
     * finishes with result 101, as with the toolbar back button in initViews.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            SharePrefUtil.saveBoolean(this, flagKey, false);
            newPlantPending = false;
            setResult(101);
            finish();
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Adds the parked SN once and resets the flag, so later resumes do not add it again.
        if (pendingSnAdd) {
            addDeviceBySn(scannedSn);
            pendingSnAdd = false;
        }
    }

    @Override
    protected void onDestroy() {
        // Nulled after cancel because a cancelled Timer rejects new tasks; a later duplicate then
        // creates a fresh timer.
        if (toastTimer != null) {
            toastTimer.cancel();
            toastTimer = null;
        }
        super.onDestroy();
    }

    /**
     * Runs at the end of onCreate. It wires the back and submit buttons, restores the persisted
     * flag, attaches the device adapter with its header, and starts the initial load for the
     * current mode.
     */
    protected void initViews() {
        setBackButton(getString(R.string.icon_back), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharePrefUtil.saveBoolean(NewPowerStationMicroActivity.this, flagKey, false);
                newPlantPending = false;
                setResult(101);
                finish();
            }
        });

        refreshMeterDisplay();


        // Reads the flag persisted by showAddDeviceDialog, so an instance restarted from there
        // knows to use createPlantV1.
        newPlantPending = SharePrefUtil.getBoolean(this, flagKey, false);

        adapter = new NewPowerStationAdapter(devices);
        adapter.setAnimationEnable(true);
        mRvList.setLayoutManager(new LinearLayoutManager(this));
        mRvList.setAdapter(adapter);

        // The logged-in user is read from the preference key user; its access value decides below
        // whether agents are preloaded.
        loginModel = (LoginModel) SharePrefUtil.getObj(this, "user");
        //项目头
        adapter.addHeaderView(createHeadView());
        // Edit mode never auto-fills the agent, because the loaded plant supplies it. A new
        // station preloads agents, filling in the default, when the user's access is not 1 or a
        // restart after error 41934 is in progress.
        if (!TextUtils.isEmpty(stationId)) {
            agentPending = false;
        } else if (loginModel.getAccess() != 1 || newPlantPending) {
            showWaitingProgress();
            viewModel.loadUserAgents();// 添加电站需要加载安装商信息
        }

        //配合item布局的点击事件获取点击响应
        adapter.addChildClickViewIds(R.id.cl_item);
        // Taps on cl_item and itv_delet both reach the listener, but only itv_delet acts.
        adapter.addChildClickViewIds(R.id.itv_delet);

        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                int viewId = view.getId();
                if (viewId == R.id.itv_delet) {
                    // Removes the row through the activity's adapter field, because the listener
                    // parameter of the same name shadows it.
                    NewPowerStationMicroActivity.this.adapter.removeAt(position);
                }
            }
        });
        hideTopBar();
        // Edit mode shows the edit title and loads the plant; the getPlantDetail observer then
        // fills the form.
        if (!TextUtils.isEmpty(stationId)) {
            tvTitleMicro.setText(getString(R.string.Edit_power_station));
            showWaitingProgress();
            viewModel.loadPlant(stationId);// 编辑切换
        } else {
            tvTitleMicro.setText(getString(R.string.micro_create));// 新建切换
        }
        // The right-hand submit label takes the accent color under the checked package and is
        // white otherwise.
        if (getPackageName().equals("com.valroto.engelsolar")) {
            itvRightMicro.setTextColor(getResources().getColor(R.color.colorAccent));
        } else {
            itvRightMicro.setTextColor(Color.WHITE);
        }
        itvRightMicro.setOnClickListener(v -> {
            // Reading the flag again right before submit picks up any value saved since initViews.
            newPlantPending = SharePrefUtil.getBoolean(NewPowerStationMicroActivity.this, flagKey, false);
            submitPlant();
        });
    }

    /**
     * Holds the header's views. The constructor binds the annotated fields, then prefixes a * to
     * the labels of the fields submitPlant rejects when empty. The capacity label has no *,
     * matching its missing check.
     */
    static class HeadViewHolder {
        @BindView(R.id.tv_name)
        AppCompatTextView mTvName;
        @BindView(R.id.tv_type)
        AppCompatTextView mTvType;
        @BindView(R.id.tv_country)
        AppCompatTextView mTvCountry;
        /**
         * Only one of these two is set, chosen by the package check in the constructor.
         * createHeadView uses the same check to decide which one gets the click listener.
         */
        IconTextView locationIconText;
        ImageView locationImage;
        @BindView(R.id.tv_city)
        AppCompatTextView mTvCity;
        @BindView(R.id.tv_address)
        AppCompatTextView mTvAddress;
        @BindView(R.id.tv_price)
        AppCompatTextView mTvPrice;
        @BindView(R.id.tv_systemCapacity)
        AppCompatTextView mTvSystemCapacity;
        @BindView(R.id.tv_capacity)
        AppCompatTextView mTvCapacity;
        @BindView(R.id.tv_postcode)
        AppCompatTextView mTvPostcode;
        @BindView(R.id.tv_agent)
        AppCompatTextView mTvAgent;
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
        @BindView(R.id.et_price)
        AppCompatEditText mEtPrice;
        @BindView(R.id.et_currency)
        AppCompatTextView mEtCurrency;
        @BindView(R.id.et_capacity)
        AppCompatEditText mEtCapacity;
        @BindView(R.id.et_systemCapacity)
        AppCompatEditText mEtSystemCapacity;
        @BindView(R.id.et_postcode)
        AppCompatEditText mEtPostcode;
        @BindView(R.id.et_agent)
        AppCompatEditText mEtAgent;
        @BindView(R.id.itv_select_currency)
        IconTextView mItvSelectCurrency;

        @BindView(R.id.tv_time_zone)
        AppCompatTextView mTvTimeZone;

        @BindView(R.id.et_time_zone)
        AppCompatEditText mEtTimeZone;

        @BindView(R.id.et_daylight_saving_time)
        AppCompatEditText mEtetDaylightSavingTime;

        HeadViewHolder(View view, Context context) {
            ButterKnife.bind(this, view);

            mTvName.setText("*" + FoxApp.getInstance().getString(R.string.plant_name_c61));
            mTvType.setText("*" + FoxApp.getInstance().getString(R.string.plant_type_c62));
            mTvSystemCapacity.setText("*" + FoxApp.getInstance().getString(R.string.PV_capacity__c122));
            mTvCapacity.setText(FoxApp.getInstance().getString(R.string.micro_Capacity));
            mTvCountry.setText("*" + FoxApp.getInstance().getString(R.string.Country_c63));
            mTvCity.setText("*" + FoxApp.getInstance().getString(R.string.City_c64));
            mTvAddress.setText("*" + FoxApp.getInstance().getString(R.string.Address_c65));
            mTvPrice.setText("*" + FoxApp.getInstance().getString(R.string.Electricity_price_c123));
            mTvPostcode.setText("*" + FoxApp.getInstance().getString(R.string.postcode_c121));
            mTvAgent.setText("*" + FoxApp.getInstance().getString(R.string.agent_c6));
            mTvTimeZone.setText("*" + FoxApp.getInstance().getString(R.string.time_zone_c68));

            // map_location is an ImageView in the engelsolar layout and an IconTextView otherwise
            if (context.getPackageName().equals("com.valroto.engelsolar")) {
                locationImage = (ImageView) view.findViewById(R.id.map_location);
            } else {
                locationIconText = (IconTextView) view.findViewById(R.id.map_location);
            }

        }
    }
}
