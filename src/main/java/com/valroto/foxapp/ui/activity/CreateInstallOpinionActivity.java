/*
 * Collects the data for a new installation opinion (a support ticket) and submits it through
 * TicketViewModel. onCreate binds the views, then initObservers creates the view model and
 * registers its LiveData observers, and only then does R() start loading. That order matters
 * because R() uses the view model. The countries response starts the user-info, question-type and
 * department requests. The type response then drives a cascade of selections: type, product, then
 * plant or device info, which fills the install address. The selected* fields, the country list
 * and the department map are shared between the popups, updateSelection and submit. submit checks
 * the form, builds an OpinionRequest and hands it, with the attached media, to the view model; a
 * successful result closes the screen with RESULT_OK.
 */
package com.valroto.foxapp.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.ListPopupWindow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valroto.foxapp.R;
import com.valroto.foxapp.api.model.CountriesModel;
import com.valroto.foxapp.api.model.MediaModel;
import com.valroto.foxapp.api.model.PlantInfoModel;
import com.valroto.foxapp.api.model.QuestionsInfoModel;
import com.valroto.foxapp.api.model.QuestionsModel;
import com.valroto.foxapp.api.model.QuestionsTypeDetailModel;
import com.valroto.foxapp.api.model.UserInfoModel;
import com.valroto.foxapp.api.request.OpinionRequest;
import com.valroto.foxapp.ui.adapter.PicFileListAdapter;
import com.valroto.foxapp.ui.adapter.SpinnerPopupAdapter;
import com.valroto.foxapp.ui.viewModel.TicketViewModel;
import com.valroto.foxapp.utils.CameraUtil;
import com.valroto.foxapp.utils.ToastUtils;
import com.valroto.foxapp.wideget.BottomSelectDialog;
import com.valroto.foxapp.wideget.EnsureControlDialog;
import com.valroto.foxapp.wideget.ShapeRoundTextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements CameraUtil.MediaResultListener so that photos, gallery picks and videos from
 * CameraUtil come back through mediaResult.
 */
public class CreateInstallOpinionActivity extends BaseActivity implements CameraUtil.MediaResultListener {
    @BindView(R.id.ll_user_info)
    LinearLayoutCompat llUserInfo;
    @BindView(R.id.iv_info_down)
    AppCompatImageView ivInfoDown;
    @BindView(R.id.tv_account)
    AppCompatTextView tvAccount;
    @BindView(R.id.tv_name)
    AppCompatTextView tvName;
    @BindView(R.id.tv_email)
    AppCompatTextView tvEmail;
    @BindView(R.id.tv_phone)
    AppCompatTextView tvPhone;
    @BindView(R.id.tv_type)
    AppCompatTextView tvType;
    @BindView(R.id.tv_production)
    AppCompatTextView tvProduction;
    @BindView(R.id.tv_plant_name)
    AppCompatTextView tvPlantName;
    @BindView(R.id.ll_add_pic)
    LinearLayoutCompat llAddPic;
    @BindView(R.id.rv_pic_files)
    RecyclerView rvPicFiles;
    @BindView(R.id.et_title)
    AppCompatEditText etTitle;
    @BindView(R.id.tv_create)
    ShapeRoundTextView tvCreate;
    @BindView(R.id.ll_user_country)
    LinearLayoutCompat llUserCountry;
    @BindView(R.id.et_country)
    AppCompatTextView etCountry;
    @BindView(R.id.et_city)
    AppCompatEditText etCity;
    @BindView(R.id.et_address)
    AppCompatEditText etAddress;
    @BindView(R.id.et_post_code)
    AppCompatEditText etPostCode;
    @BindView(R.id.cl_install_country)
    ConstraintLayout clInstallCountry;
    @BindView(R.id.et_content)
    AppCompatEditText etContent;
    @BindView(R.id.cos_detail)
    ConstraintLayout cosDetail;
    @BindView(R.id.iv_siteName)
    AppCompatImageView ivSiteName;
    @BindView(R.id.tv_siteName)
    TextView tvSiteName;

    /**
     * Created in initObservers; null until then.
     */
    private TicketViewModel ticketViewModel;
    /**
     * Filled by the question-types response; showTypePopup builds its rows from it in the same
     * order.
     */
    private List<QuestionsTypeDetailModel> typeList;
    private QuestionsTypeDetailModel selectedType;
    /**
     * Replaced by updateSelection with the products of selectedType, so popup positions index into
     * the current type's products.
     */
    private List<QuestionsModel> productList;
    private QuestionsModel selectedProduct;
    /**
     * Replaced by updateSelection with the infos of selectedProduct; also sent whole to
     * SelectPlantNameActivity when it is large.
     */
    private List<QuestionsInfoModel> infoList;
    private QuestionsInfoModel selectedInfo;
    /**
     * Keyed by the country code kept in etCountry's tag; submit takes the first ID of the matching
     * list, or of "Others" as a fallback.
     */
    private Map<String, List<String>> departmentMap;
    private BottomSelectDialog mediaSelectDialog;
    /**
     * Index of the chosen row in the media dialog: 0 camera, 1 photo, 2 video, following the order
     * of the list built in myClick.
     */
    private int mediaType;
    private PicFileListAdapter picFileAdapter;
    /**
     * Replaced in setupPicList before the adapter is built over it.
     */
    private ArrayList<MediaModel> mediaFiles = new ArrayList<>();
    private UserInfoModel userInfo;
    private EnsureControlDialog ensureDialog;
    /**
     * Null until the countries response arrives; updateSelection and onActivityResult loop over it
     * to map between country codes and names.
     */
    private List<CountriesModel.CountriesBean> countryList;
    /**
     * Rebuilt from countryList in the same order and passed to SelectCountryActivity.
     */
    private List<String> countryNames = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound before initObservers, which changes their visibility and sets up the
        // RecyclerView.
        setContentView(R.layout.activity_opinion_create);
        ButterKnife.bind(this);
        // Must run before R(), because it creates ticketViewModel and registers the observers that
        // react to the loads R() starts.
        initObservers();
        R();
    }

    /**
     * The custom factory is needed because TicketViewModel takes the Application and the
     * activity's dialogViewModel as constructor arguments. ViewModelProvider keeps one instance
     * per owner, so a recreated activity gets the same view model back.
     */
    private TicketViewModel createViewModel() {
        return new ViewModelProvider(this, new ViewModelProvider.Factory() {
            @NonNull
            @Override
            public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                // Unchecked cast; the provider only asks this factory for TicketViewModel.
                return (T) new TicketViewModel(getApplication(), dialogViewModel);
            }
        }).get(TicketViewModel.class);
    }

    /**
     * Loads the country list; user info, ticket types and departments are loaded once it arrives.
     */
    public void R() {
        showWaitingProgress();
        ticketViewModel.loadCountries();
    }

    /**
     * Shows the attached media in a single-column list. The delete icon on a row removes that row
     * from the adapter, which is the list submit uploads.
     */
    private void setupPicList() {
        mediaFiles = new ArrayList<>();
        rvPicFiles.setLayoutManager(new LinearLayoutManager(this));
        picFileAdapter = new PicFileListAdapter(R.layout.item_pic_file, mediaFiles);
        picFileAdapter.addChildClickViewIds(R.id.iv_file_delete);
        picFileAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.iv_file_delete) {
                picFileAdapter.removeAt(position);
            }
        });
        rvPicFiles.setAdapter(picFileAdapter);
    }

    @OnClick({R.id.iv_info_down, R.id.tv_type, R.id.tv_production, R.id.tv_plant_name, R.id.ll_add_pic, R.id.tv_create,
            R.id.et_country})
    public void myClick(View view) {
        switch (view.getId()) {
            case R.id.iv_info_down:
                // Expects ivInfoDown to carry a non-null tag before the first click; the
                // "show"/"hide" tag records whether the user info block is open.
                if (ivInfoDown.getTag().equals("show")) {
                    ivInfoDown.setTag("hide");
                    ivInfoDown.setImageDrawable(getDrawable(R.mipmap.icon_order_down));
                    llUserInfo.setVisibility(View.GONE);
                } else {
                    ivInfoDown.setTag("show");
                    ivInfoDown.setImageDrawable(getDrawable(R.mipmap.icon_order_up));
                    llUserInfo.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tv_type:
                showTypePopup();
                break;
            case R.id.tv_production:
                showProductPopup();
                break;
            case R.id.tv_plant_name:
                // More than 30 entries opens the searchable SelectPlantNameActivity (request code
                // 1) instead of a popup. For example, 31 infos open the activity, while 30 use
                // showPlantPopup.
                if (infoList != null && infoList.size()>30){
                    Intent intent = new Intent(CreateInstallOpinionActivity.this, SelectPlantNameActivity.class);
                    intent.putParcelableArrayListExtra("infos", (ArrayList<? extends Parcelable>) infoList);
                    startActivityForResult(intent, 1);
                }else{
                    showPlantPopup();
                }
                break;
            case R.id.ll_add_pic:
                // The media dialog is built once and reused. Its callback stores the picked row
                // index and then goes through the permission check in showImageAndGally.
                if (mediaSelectDialog == null) {
                    List<String> mMediaLists = Arrays.asList(getString(R.string.ticket_10006_camera), getString(R.string.ticket_10007_photo), getString(R.string.ticket_10008_video));
                    mediaSelectDialog = new BottomSelectDialog(this, mMediaLists, (position, item) -> {
                        mediaType = position;
                        showImageAndGally();
                    });
                }
                if (!mediaSelectDialog.isShowing()) {
                    mediaSelectDialog.show();
                }
                break;
            case R.id.tv_create:
                submit();
                break;
            case R.id.et_country:
                // The country picker gets the country names; its reply comes back under request
                // code 121.
                Intent intent = new Intent(CreateInstallOpinionActivity.this, SelectCountryActivity.class);
                intent.putStringArrayListExtra("list", (ArrayList<String>) countryNames);
                startActivityForResult(intent, 121);
                break;
        }
    }

    /**
     * Popup rows are built in infoList order, so a clicked position maps straight back to an
     * entry. Picking one keeps the type and product, and updateSelection then refills the address
     * fields from that entry.
     */
    private void showPlantPopup() {
        List<String> plantNameList = new ArrayList<>();
        if (infoList != null) {
            for (QuestionsInfoModel infoModel : infoList) {
                plantNameList.add(infoModel.getName());
            }
        }
        SpinnerPopupAdapter popupAdapter = new SpinnerPopupAdapter(this, plantNameList);
        ListPopupWindow popupWindow = new ListPopupWindow(this);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setModal(true);
        popupWindow.setAdapter(popupAdapter);
        popupWindow.setAnchorView(tvPlantName);

        popupWindow.setOnItemClickListener((parent, view, position, id) -> {
            popupWindow.dismiss();
            selectedInfo = infoList.get(position);
            updateSelection();
        });
        popupWindow.show();
    }

    private void showProductPopup() {
        List<String> productNameList = new ArrayList<>();
        if (productList != null) {
            for (QuestionsModel productModel : productList) {
                productNameList.add(productModel.getProductName());
            }
        }
        SpinnerPopupAdapter popupAdapter = new SpinnerPopupAdapter(this, productNameList);
        ListPopupWindow popupWindow = new ListPopupWindow(this);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setModal(true);
        popupWindow.setAdapter(popupAdapter);
        popupWindow.setAnchorView(tvProduction);
        popupWindow.setOnItemClickListener((parent, view, position, id) -> {
            popupWindow.dismiss();
            // A new product invalidates the old info, so selectedInfo is cleared and
            // updateSelection falls back to the first info of this product.
            selectedProduct = productList.get(position);
            selectedInfo = null;
            updateSelection();
        });
        popupWindow.show();
    }

    /**
     * Picking a type clears both product and info, so updateSelection defaults them to the first
     * product and that product's first info.
     */
    private void showTypePopup() {
        List<String> typeNameList = new ArrayList<>();
        if (typeList != null) {
            for (QuestionsTypeDetailModel typeModel : typeList) {
                typeNameList.add(typeModel.getQuestionTypeName());
            }
        }
        SpinnerPopupAdapter popupAdapter = new SpinnerPopupAdapter(this, typeNameList);
        ListPopupWindow popupWindow = new ListPopupWindow(this);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setModal(true);
        popupWindow.setAdapter(popupAdapter);
        popupWindow.setAnchorView(tvType);
        popupWindow.setOnItemClickListener((parent, view, position, id) -> {
            popupWindow.dismiss();
            selectedType = typeList.get(position);
            selectedProduct = null;
            selectedInfo = null;
            updateSelection();
        });
        popupWindow.show();
    }

    /**
     * Turns the selected type into the product and plant fields, keeping any product or info that
     * is already chosen and otherwise taking the first one in each list. For example, a type with
     * products [A, B] and no product chosen selects A, shows its name in both product labels, and,
     * if A has infos, selects A's first info and copies its plant address into the form. Does
     * nothing while no type is selected.
     */
    public void updateSelection() {
        if (selectedType != null) {
            tvType.setText(selectedType.getQuestionTypeName());
            productList = selectedType.getProducts();
            if (productList != null && productList.size() > 0) {
                cosDetail.setVisibility(View.VISIBLE);
                // A kept product always belongs to this type, because every type change clears
                // selectedProduct first.
                selectedProduct = selectedProduct == null ? productList.get(0) : selectedProduct;
                tvProduction.setText(selectedProduct.getProductName());
                tvSiteName.setText(selectedProduct.getProductName());
                infoList = selectedProduct.getInfos();
                if (infoList != null && infoList.size() > 0) {
                    selectedInfo = selectedInfo == null ? infoList.get(0) : selectedInfo;
                    tvPlantName.setText(selectedInfo.getName());
                    PlantInfoModel model = selectedInfo.getPlantInfo();
                    if (model != null) {
                        // Matches the plant's country code against the loaded countries; the name
                        // is shown and the code goes into the tag, which submit reads. If nothing
                        // matches, the country field keeps its previous text and tag. countryList
                        // is present here because type loading only starts after the countries
                        // response.
                        for (CountriesModel.CountriesBean countriesBean : countryList) {
                            if (model.getCountry().equals(countriesBean.getCode())) {
                                etCountry.setText(countriesBean.getName());
                                etCountry.setTag(countriesBean.getCode());
                                break;
                            }
                        }
                        etCity.setText(model.getCity());
                        etAddress.setText(model.getAddress());
                        etPostCode.setText(model.getPostcode());
                    } else {
                        // A plant without plant info clears the address and the country tag, so
                        // submit's department lookup falls back to "Others".
                        etCountry.setText("");
                        etCountry.setTag("");
                        etCity.setText("");
                        etAddress.setText("");
                        etPostCode.setText("");
                    }
                } else {
                    // A product with no infos leaves no info selected; the address fields keep
                    // whatever they held.
                    selectedInfo = null;
                    tvPlantName.setText("");
                }
            } else {
                // A type without products hides the detail block and clears the product labels.
                cosDetail.setVisibility(View.GONE);
                selectedProduct = null;
                tvProduction.setText("");
                tvPlantName.setText("");
                tvSiteName.setText("");
            }
        }
    }

    protected void initObservers() {
        setTitleText(getString(R.string.new_build_c230));
        // This screen asks for the installation country, so the user-country block is hidden and
        // the install-country block is shown.
        llUserCountry.setVisibility(View.GONE);
        clInstallCountry.setVisibility(View.VISIBLE);
        setupPicList();
        ticketViewModel = createViewModel();
        ticketViewModel.getUserInfoResult().observe(this, response -> {
            userInfo = response.getResult();
            fillUserInfo();
        });
        // The first type is selected automatically, which starts the cascade in updateSelection.
        // An empty or null list leaves the form with no selection.
        ticketViewModel.getQuestionsTypeResult().observe(this, response -> {
            typeList = response.getResult().getTypes();
            if (typeList!=null&&typeList.size()>0){
                selectedType = typeList.get(0);
                updateSelection();
            }

        });
        ticketViewModel.getDepartmentsResult().observe(this, response -> {
            departmentMap = response.getResult().getDepartments();
        });
        // The opinion was created: the server message is shown, and the caller gets RESULT_OK as
        // the screen closes.
        ticketViewModel.getOpinionResult().observe(this, response -> {
            showToast(response.getMsg());
            setResult(RESULT_OK);
            finish();
        });

        // Closes the prompt to complete the profile once the user info update succeeds.
        ticketViewModel.getUpdateUserInfoResult().observe(this, response -> {
            if (ensureDialog != null) {
                ensureDialog.dismiss();
            }
        });
        ticketViewModel.getCountriesResult().observe(this, response -> {
            // three further requests follow: user info, ticket types and departments
            dialogViewModel.setRequestCount(3);
            showWaitingProgress();
            ticketViewModel.loadUserInfo();
            ticketViewModel.loadQuestionsTypes();
            ticketViewModel.loadDepartments();
            countryList = response.getResult().getCountries();
            // Names are added in response order, so countryNames index i names the same country as
            // countryList index i.
            countryNames = new ArrayList<>();
            for (CountriesModel.CountriesBean bean : countryList) {
                countryNames.add(bean.getName());
            }
        });

    }

    /**
     * Shows each contact field, or "-" when it is empty. If phone, name or email is missing, the
     * user is asked to complete the profile. Otherwise any open prompt is closed, for example
     * after returning from the profile screen.
     */
    public void fillUserInfo() {
        tvAccount.setText(!TextUtils.isEmpty(userInfo.getUser()) ? userInfo.getUser() : "-");
        tvName.setText(!TextUtils.isEmpty(userInfo.getName()) ? userInfo.getName() : "-");
        tvEmail.setText(!TextUtils.isEmpty(userInfo.getEmail()) ? userInfo.getEmail() : "-");
        tvPhone.setText(!TextUtils.isEmpty(userInfo.getPhone()) ? userInfo.getPhone() : "-");
        if (TextUtils.isEmpty(userInfo.getPhone()) || TextUtils.isEmpty(userInfo.getName()) || TextUtils.isEmpty(userInfo.getEmail())) {
            // Each missing field adds its label followed by "、". The phone and name labels lose
            // their last character first. For example, a missing phone and email with the name
            // present gives the phone label trimmed, then "、", then the email label and "、". The
            // final character of the trimmed formatted message is cut off.
            String phone = TextUtils.isEmpty(userInfo.getPhone()) ? getString(R.string.telephone_c234).substring(0, getString(R.string.telephone_c234).length() - 1) + "、" : "";
            String name = TextUtils.isEmpty(userInfo.getName()) ? getString(R.string.name_c233).substring(0, getString(R.string.name_c233).length() - 1) + "、" : "";
            String email = TextUtils.isEmpty(userInfo.getEmail()) ? getString(R.string.email) + "、" : "";
            String fillTemplate = String.format(getString(R.string.ticket_10005_improve), phone, name, email);
            showEnsureDialog(fillTemplate.trim().substring(0, fillTemplate.trim().length() - 1));
        } else {
            if (ensureDialog != null && ensureDialog.isShowing()) {
                ensureDialog.dismiss();
            }
        }
    }

    /**
     * The dialog is created once; its content and callbacks are reset on every call so the message
     * shows the current missing fields.
     */
    public void showEnsureDialog(String content) {
        if (ensureDialog == null) {
            ensureDialog = new EnsureControlDialog(CreateInstallOpinionActivity.this, content);
        }
        ensureDialog.setmCallBack(new EnsureControlDialog.EnsureDialogCallBack() {
            @Override
            public void onEnsure() {
                Intent intent = new Intent(CreateInstallOpinionActivity.this, PersonalInformationActivity.class);
                intent.putExtra("isFinish", true);
                // Goes through activityLauncher, so the updated user info returned by the profile
                // screen refills the fields.
                activityLauncher.launch(intent);
            }

            @Override
            public void onCancel() {
                // Declining to complete the profile closes this form.
                CreateInstallOpinionActivity.this.finish();
            }

        });
        ensureDialog.setContent(content);
        if (!ensureDialog.isShowing()) {
            ensureDialog.show();
        }

    }

    /**
     * Builds the request from the form. It stops with a toast, sending nothing, when the title is
     * blank or, with a product selected, when country, city, address or postcode is empty.
     */
    public void submit() {
        OpinionRequest request = new OpinionRequest();
        if (TextUtils.isEmpty(etTitle.getText().toString().trim())) {
            ToastUtils.show(getString(R.string.ticket_10004_emptyTitle));
            return;
        }
        request.setSubject(etTitle.getText().toString().trim());
        if (selectedType != null) request.setClassify(selectedType.getQuestionTypeID());
        if (departmentMap != null) {
            // The department is looked up by the country code in etCountry's tag. For example, a
            // code with no entry and "Others" mapped to ["7", "9"] gives department "7". If
            // neither key has IDs, no department is set.
            String tag = etCountry.getTag() == null ? "" : etCountry.getTag().toString();
            if (departmentMap.get(tag) != null && departmentMap.get(tag).size() > 0) {
                request.setDepartmentID(departmentMap.get(tag).get(0));
            } else if (departmentMap.get("Others") != null && departmentMap.get("Others").size() > 0) {
                request.setDepartmentID(departmentMap.get("Others").get(0));
            }
        }
        request.setProduct(selectedProduct != null ? selectedProduct.getProductCode() : "");
        request.setRecordID(selectedInfo != null ? selectedInfo.getRecordID() : "");
        request.setDescription(etContent.getText().toString().trim());
        OpinionRequest.CustomFieldDTO customFieldDTO = new OpinionRequest.CustomFieldDTO();
        // The product-specific custom fields, and the address checks, apply only when a product is
        // selected.
        if (selectedProduct != null) {
            // Battery entries keep their model and type in separate battery getters.
            if (TextUtils.equals(selectedProduct.getProductCode(), "battery")) {
                customFieldDTO.setProductModel(selectedInfo != null ? selectedInfo.getBatteryProductModel() : "");
                customFieldDTO.setProductType(selectedInfo != null ? selectedInfo.getBatteryProductType() : "");
            } else {
                customFieldDTO.setProductModel(selectedInfo != null ? selectedInfo.getProductModel() : "");
                customFieldDTO.setProductType(selectedInfo != null ? selectedInfo.getProductType() : "");
            }
            // The info's name goes into the field that matches the product code; any other code
            // sets none of them.
            switch (selectedProduct.getProductCode()) {
                case "plant":
                    customFieldDTO.setPlantName(selectedInfo != null ? selectedInfo.getName() : "");
                    break;
                case "device":
                    customFieldDTO.setDeviceSN(selectedInfo != null ? selectedInfo.getName() : "");
                    break;
                case "module":
                    customFieldDTO.setModuleSN(selectedInfo != null ? selectedInfo.getName() : "");
                    break;
                case "battery":
                    customFieldDTO.setBatterySN(selectedInfo != null ? selectedInfo.getName() : "");
                    break;
                case "meter":
                    customFieldDTO.setMeterSN(selectedInfo != null ? selectedInfo.getName() : "");
                    break;
            }
            // Products other than plants still report the plant they belong to, taken from the
            // info's plant info.
            if (!"plant".equals(selectedProduct.getProductCode())) customFieldDTO.setPlantName(selectedInfo != null && selectedInfo.getPlantInfo() != null ? selectedInfo.getPlantInfo().getPlantName() : "");
            // Only exactly empty text is rejected, and the checks run in order: country, city,
            // address, postcode. The first empty one shows its message.
            if ("".equals(etCountry.getText().toString())) {
                ToastUtils.show(getString(R.string.country_or_region_c63) + " " + getString(R.string.Cannot_be_empty));
                return;
            }
            // The country code from the tag is sent, not the name shown on screen.
            customFieldDTO.setCountry(etCountry.getTag().toString());
            if ("".equals(etCity.getText().toString())) {
                ToastUtils.show(getString(R.string.city_cannot_be_null_a22));
                return;
            }
            customFieldDTO.setCity(etCity.getText().toString());
            if ("".equals(etAddress.getText().toString())) {
                ToastUtils.show(
                        getString(R.string.Address_c65_colon).substring(0, getString(R.string.Address_c65_colon).length() - 1) + " " + getString(R.string.Cannot_be_empty));
                return;
            }
            customFieldDTO.setPlantAddress(etAddress.getText().toString());
            if ("".equals(etPostCode.getText().toString())) {
                ToastUtils.show(
                        getString(R.string.postcode_c121_colon).substring(0, getString(R.string.postcode_c121_colon).length() - 1) + " " + getString(R.string.Cannot_be_empty));
                return;
            }
            customFieldDTO.setPostcode(etPostCode.getText().toString());
        }
        request.setCustomField(customFieldDTO);

        showWaitingProgress();
        // The view model uploads the adapter's current media together with the request; success is
        // delivered to the getOpinionResult observer.
        ticketViewModel.uploadMediaAndCreateOpinion(picFileAdapter.getData(), request);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result with code 999 is treated as a plant pick carrying an "info" extra. The pick
        // becomes selectedInfo, and updateSelection refills the address from it.
        if (resultCode == 999) {
            QuestionsInfoModel model = data.getParcelableExtra("info");
            if (model != null) {
                tvPlantName.setText(model.getName());
                selectedInfo = model;
                updateSelection();
            }
        }
        // The country picker returns a list whose first entry is the chosen name. The name is
        // shown, and its code is looked up by name and stored in the tag. With no match, the tag
        // keeps its previous code.
        if (requestCode == 121) {
            if (data == null)
                return;
            List<String> list = data.getStringArrayListExtra("list");
            if (list != null) {
                if (list.size() > 0 && !TextUtils.isEmpty(list.get(0))) {
                    etCountry.setText(list.size() > 0 ? list.get(0) : "");
                    for (CountriesModel.CountriesBean countriesBean : countryList) {
                        if (list.get(0).equals(countriesBean.getName())) {
                            String mCode = "" + countriesBean.getCode();
                            etCountry.setTag(mCode);
                            Timber.e("Country name is %s", countriesBean.getName());
                            Timber.e("mCode is %s", mCode);
                            break;
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Registered as a field initializer, so the launcher exists before the activity starts, as the
     * Activity Result API requires. On RESULT_OK the serialized user info replaces userInfo, and
     * fillUserInfo closes the prompt if the profile is now complete.
     */
    private ActivityResultLauncher activityLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
        if (result.getResultCode() == RESULT_OK) {
            UserInfoModel userInfoModel = (UserInfoModel) result.getData().getSerializableExtra("userInfoModel");
            if (userInfoModel != null) {
                userInfo = userInfoModel;
                fillUserInfo();
            }
        }

    });

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * EasyPermissions calls this again after request 1001 grants every permission, so one tap
     * leads on to the camera, gallery or video flow. This activity is registered as the listener
     * before each launch so that the result reaches mediaResult. A mediaType outside 0 to 2
     * launches nothing.
     */
    @AfterPermissionGranted(1001)
    public void showImageAndGally() {
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(this, perms)) {
            CameraUtil.getInstance().setMediaResultListener(this);
            switch (mediaType) {
                case 0:
                    CameraUtil.getInstance().photo(CreateInstallOpinionActivity.this);
                    break;
                case 1:
                    CameraUtil.getInstance().gally(CreateInstallOpinionActivity.this);
                    break;
                case 2:
                    CameraUtil.getInstance().video(CreateInstallOpinionActivity.this);
                    break;
            }
        } else {
            EasyPermissions.requestPermissions(this, "\nselect photo requires permission to turn on the camera and astigmatism light", 1001, perms);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passing the results to EasyPermissions is what triggers the @AfterPermissionGranted
        // method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void mediaResult(String path, String type) {
        // Each returned file is appended to the adapter, which is the list submit uploads.
        picFileAdapter.addData(new MediaModel(path, type));
    }
}
