/*
 * Screen for creating an opinion ticket. It shows the signed-in user's profile and lets the user
 * choose a question type, a product under that type and an item under that product, attach photos
 * or videos, and submit. onCreate binds the views, then observeViewModel wires LiveData observers
 * on a TicketViewModel, and only after that does loadData issue the user-info, question-type and
 * department requests. Their results fill the fields that the popups, updateSelection and
 * submitOpinion read. Selections cascade: picking a type clears product and item, picking a
 * product clears the item, and updateSelection refills the cleared levels with the first entry
 * available. Media chosen through CameraUtil comes back through mediaResult into the picture
 * adapter, whose data is uploaded with the request.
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
import com.valroto.foxapp.api.model.MediaModel;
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

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class CreateOpinionActivity extends BaseActivity implements CameraUtil.MediaResultListener {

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
    @BindView(R.id.ll_user_info)
    LinearLayoutCompat llUserInfo;
    @BindView(R.id.et_title)
    AppCompatEditText etTitle;
    @BindView(R.id.tv_type)
    AppCompatTextView tvType;
    @BindView(R.id.tv_production)
    AppCompatTextView tvProduction;
    @BindView(R.id.tv_plant_name)
    AppCompatTextView tvPlantName;
    @BindView(R.id.et_content)
    AppCompatEditText etContent;
    @BindView(R.id.ll_add_pic)
    LinearLayoutCompat llAddPic;
    @BindView(R.id.tv_create)
    ShapeRoundTextView tvCreate;
    @BindView(R.id.rv_pic_files)
    RecyclerView rvPicFiles;
    @BindView(R.id.cos_detail)
    ConstraintLayout cosDetail;
    @BindView(R.id.tv_siteName)
    TextView tvSiteName;
    @BindView(R.id.tv_country)
    AppCompatTextView tvCountry;
    @BindView(R.id.tv_city)
    AppCompatTextView tvCity;
    @BindView(R.id.tv_address)
    AppCompatTextView tvAddress;
    @BindView(R.id.tv_postcode)
    AppCompatTextView tvPostcode;

    /**
     * Latest profile, taken from the view model or from the profile screen's result; fillUserInfo
     * reads it.
     */
    private UserInfoModel userInfo;
    private EnsureControlDialog ensureDialog;

    private BottomSelectDialog bottomSelectDialog;
    /**
     * Index chosen in the bottom dialog: 0 camera, 1 gallery, 2 video. It is kept in a field so
     * showImageAndGally still knows it when rerun after a permission grant.
     */
    private int mediaType;

    private TicketViewModel ticketViewModel;
    /**
     * Cascade state: typeDetails comes from the server, products is the selected type's list and
     * infos is the selected product's list. Each selected value is an element of the list above
     * it, and the popups index these lists by the clicked position.
     */
    private List<QuestionsTypeDetailModel> typeDetails;
    private QuestionsTypeDetailModel selectedType;
    private List<QuestionsModel> products;
    private QuestionsModel selectedProduct;
    private List<QuestionsInfoModel> infos;
    private QuestionsInfoModel selectedInfo;

    /**
     * Maps a country code, plus an "Others" key, to department ids. It stays null until the
     * departments response arrives, and while it is null submit sends no department.
     */
    private Map<String, List<String>> departments;

    /**
     * Replaced in initPicList. The adapter keeps the list it was given, and submit reads the
     * adapter's data.
     */
    private ArrayList<MediaModel> mediaModels = new ArrayList<>();
    private PicFileListAdapter picFileAdapter;


    /**
     * The factory ignores the requested class and always builds a TicketViewModel from the
     * application and the inherited dialogViewModel. ViewModelProvider calls it only when the
     * activity's store has no instance yet, so a recreated activity gets the existing one back.
     */
    private TicketViewModel obtainViewModel() {
        return new ViewModelProvider(this, new ViewModelProvider.Factory() {
            @NonNull
            @Override
            public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                return (T) new TicketViewModel(getApplication(), dialogViewModel);
            }
        }).get(TicketViewModel.class);
    }

    /**
     * Builds the attachment list; tapping a row's delete icon removes that row by adapter
     * position. Must run before mediaResult or submitOpinion use picFileAdapter.
     */
    private void initPicList() {
        mediaModels = new ArrayList<>();
        rvPicFiles.setLayoutManager(new LinearLayoutManager(this));
        picFileAdapter = new PicFileListAdapter(R.layout.item_pic_file, mediaModels);
        picFileAdapter.addChildClickViewIds(R.id.iv_file_delete);
        picFileAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.iv_file_delete) {
                picFileAdapter.removeAt(position);
            }
        });
        rvPicFiles.setAdapter(picFileAdapter);
    }

    /**
     * Lists item names in the same order as infos, so the clicked position indexes infos directly.
     * When infos is null the list is empty and no click can occur.
     */
    private void showPlantPopup() {
        List<String> list = new ArrayList<>();
        if (infos != null) {
            for (QuestionsInfoModel info : infos) {
                list.add(info.getName());
            }
        }
        SpinnerPopupAdapter adapter = new SpinnerPopupAdapter(this, list);
        final ListPopupWindow pop = new ListPopupWindow(this);
        pop.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pop.setModal(true);
        pop.setAdapter(adapter);
        pop.setAnchorView(tvPlantName);
        pop.setOnItemClickListener((parent, view, position, id) -> {
            pop.dismiss();
            // Choosing an item changes nothing above it, and updateSelection keeps this choice
            // because it is no longer null.
            selectedInfo = infos.get(position);
            updateSelection();
        });
        pop.show();
    }

    private void showProductPopup() {
        List<String> list = new ArrayList<>();
        if (products != null) {
            for (QuestionsModel product : products) {
                list.add(product.getProductName());
            }
        }
        SpinnerPopupAdapter adapter = new SpinnerPopupAdapter(this, list);
        final ListPopupWindow pop = new ListPopupWindow(this);
        pop.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pop.setModal(true);
        pop.setAdapter(adapter);
        pop.setAnchorView(tvProduction);
        pop.setOnItemClickListener((parent, view, position, id) -> {
            pop.dismiss();
            // The item is cleared so updateSelection picks the first item of the new product; for
            // example, a product whose infos are [A, B] shows A.
            selectedProduct = products.get(position);
            selectedInfo = null;
            updateSelection();
        });
        pop.show();
    }

    private void showTypePopup() {
        List<String> list = new ArrayList<>();
        if (typeDetails != null) {
            for (QuestionsTypeDetailModel typeDetail : typeDetails) {
                list.add(typeDetail.getQuestionTypeName());
            }
        }
        SpinnerPopupAdapter adapter = new SpinnerPopupAdapter(this, list);
        final ListPopupWindow pop = new ListPopupWindow(this);
        pop.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pop.setModal(true);
        pop.setAdapter(adapter);
        pop.setAnchorView(tvType);
        pop.setOnItemClickListener((parent, view, position, id) -> {
            pop.dismiss();
            // Clearing product and item makes updateSelection default both to the first entries of
            // the new type.
            selectedType = typeDetails.get(position);
            selectedProduct = null;
            selectedInfo = null;
            updateSelection();
        });
        pop.show();
    }

    /**
     * Builds an OpinionRequest from the form and hands it to the view model together with the
     * attachments; the opinion-result observer then closes the screen.
     */
    public void submitOpinion() {
        OpinionRequest opinionRequest = new OpinionRequest();
        // An empty or blank title stops here with a toast, before the progress indicator is shown.
        if (TextUtils.isEmpty(etTitle.getText().toString().trim())) {
            ToastUtils.show(getString(R.string.ticket_10004_emptyTitle));
            return;
        }
        showWaitingProgress();
        opinionRequest.setSubject(etTitle.getText().toString().trim());
        if (selectedType != null) opinionRequest.setClassify(selectedType.getQuestionTypeID());
        // Department choice: the first id listed for the user's country code, otherwise the first
        // id under "Others", otherwise none. Example: with tag "FR", no "FR" entry and "Others"
        // mapped to ["7", "9"], the request carries "7".
        if (departments != null) {
            String country = (String) tvCountry.getTag();
            if (departments.get(country) != null && departments.get(country).size() > 0) {
                opinionRequest.setDepartmentID(departments.get(country).get(0));
            } else {
                if (departments.get("Others") != null && departments.get("Others").size() > 0) {
                    opinionRequest.setDepartmentID(departments.get("Others").get(0));
                }
            }
        }

        // A missing product or item is sent as an empty string rather than left unset.
        opinionRequest.setProduct(selectedProduct != null ? selectedProduct.getProductCode() : "");
        opinionRequest.setRecordID(selectedInfo != null ? selectedInfo.getRecordID() : "");
        opinionRequest.setDescription(etContent.getText().toString().trim());

        OpinionRequest.CustomFieldDTO customField = new OpinionRequest.CustomFieldDTO();
        if (selectedProduct != null) {
            // Battery products take model and type from the battery-specific getters; every other
            // product uses the general ones.
            if (TextUtils.equals(selectedProduct.getProductCode(), "battery")) {
                customField.setProductModel(selectedInfo != null ? selectedInfo.getBatteryProductModel() : "");
                customField.setProductType(selectedInfo != null ? selectedInfo.getBatteryProductType() : "");
            } else {
                customField.setProductModel(selectedInfo != null ? selectedInfo.getProductModel() : "");
                customField.setProductType(selectedInfo != null ? selectedInfo.getProductType() : "");
            }
            // The item's name goes into the serial-number or plant-name field that matches the
            // product code; any other code leaves these fields unset.
            switch (selectedProduct.getProductCode()) {
                case "device":
                    customField.setDeviceSN(selectedInfo != null ? selectedInfo.getName() : "");
                    break;
                case "module":
                    customField.setModuleSN(selectedInfo != null ? selectedInfo.getName() : "");
                    break;
                case "battery":
                    customField.setBatterySN(selectedInfo != null ? selectedInfo.getName() : "");
                    break;
                case "meter":
                    customField.setMeterSN(selectedInfo != null ? selectedInfo.getName() : "");
                    break;
                case "plant":
                    customField.setPlantName(selectedInfo != null ? selectedInfo.getName() : "");
                    break;
            }
        }

        opinionRequest.setCustomField(customField);
        ticketViewModel.uploadMediaAndCreateOpinion(picFileAdapter.getData(), opinionRequest);
    }

    /**
     * The request count of 3 matches the three loads below. These calls must come after
     * observeViewModel has created ticketViewModel.
     */
    public void loadData() {
        dialogViewModel.setRequestCount(3);
        showWaitingProgress();
        ticketViewModel.loadUserInfo();
        ticketViewModel.loadQuestionsTypes();
        ticketViewModel.loadDepartments();
    }

    /**
     * Refreshes the cascade from selectedType down. At each level a null selection is filled with
     * the list's first entry and an existing one is kept. An empty or null product list hides the
     * detail section and clears product and item; an empty item list clears only the item. Nothing
     * happens while no type is selected.
     */
    public void updateSelection() {
        if (selectedType != null) {
            tvType.setText(selectedType.getQuestionTypeName());
            products = selectedType.getProducts();
            if (products != null && products.size() > 0) {
                cosDetail.setVisibility(View.VISIBLE);
                // Example: for a type with products [P1, P2] and selectedProduct null, P1 is
                // shown, and infos then becomes P1's items.
                selectedProduct = selectedProduct == null ? products.get(0) : selectedProduct;
                tvProduction.setText(selectedProduct.getProductName());
                tvSiteName.setText(selectedProduct.getProductName());
                infos = selectedProduct.getInfos();
                if (infos != null && infos.size() > 0) {
                    selectedInfo = selectedInfo == null ? infos.get(0) : selectedInfo;
                    tvPlantName.setText(selectedInfo.getName());
                } else {
                    selectedInfo = null;
                    tvPlantName.setText("");
                }
            } else {
                cosDetail.setVisibility(View.GONE);
                selectedProduct = null;
                selectedInfo = null;
                tvProduction.setText("");
                tvPlantName.setText("");
                tvSiteName.setText("");
            }
        }
    }

    /**
     * Sets the title, prepares the attachment list, creates the view model and registers the
     * observers. It must come before loadData, so no result is requested before ticketViewModel
     * exists.
     */
    protected void observeViewModel() {
        setTitleText(getString(R.string.new_build_c230));
        initPicList();

        ticketViewModel = obtainViewModel();
        ticketViewModel.getUserInfoResult().observe(CreateOpinionActivity.this, userInfoModelBaseResponse -> {
            userInfo = userInfoModelBaseResponse.getResult();
            fillUserInfo();
        });

        // The first type is selected as soon as the types arrive, which fills the product and item
        // fields through updateSelection.
        ticketViewModel.getQuestionsTypeResult().observe(CreateOpinionActivity.this, questionsTypeListModelBaseResponse -> {
            typeDetails = questionsTypeListModelBaseResponse.getResult().getTypes();
            if (typeDetails != null && typeDetails.size() > 0) {
                selectedType = typeDetails.get(0);
                updateSelection();
            }
        });

        ticketViewModel.getDepartmentsResult().observe(CreateOpinionActivity.this, searchDepartmentModelBaseResponse -> {
            departments = searchDepartmentModelBaseResponse.getResult().getDepartments();

        });

        // A created opinion reports RESULT_OK to the caller and closes this screen.
        ticketViewModel.getOpinionResult().observe(CreateOpinionActivity.this, response -> {
            showToast(response.getMsg());
            setResult(RESULT_OK);
            finish();
        });

        ticketViewModel.getUpdateUserInfoResult().observe(CreateOpinionActivity.this, response -> {
            if (ensureDialog != null) {
                ensureDialog.dismiss();
            }
        });
    }

    /**
     * Shows the profile with "-" for each empty value and asks the user to complete it when
     * country, name or email is missing. Once all three are present, an open prompt is dismissed.
     */
    public void fillUserInfo() {
        tvAccount.setText(!TextUtils.isEmpty(userInfo.getUser()) ? userInfo.getUser() : "-");
        tvName.setText(!TextUtils.isEmpty(userInfo.getName()) ? userInfo.getName() : "-");
        tvEmail.setText(!TextUtils.isEmpty(userInfo.getEmail()) ? userInfo.getEmail() : "-");
        tvPhone.setText(!TextUtils.isEmpty(userInfo.getPhone()) ? userInfo.getPhone() : "-");
        tvCountry.setText(!TextUtils.isEmpty(userInfo.getCountryName()) ? userInfo.getCountryName() : "-");
        // The country code, not the displayed name, is stored as the tag for the department lookup
        // in submitOpinion.
        tvCountry.setTag(userInfo.getCountry());
        tvCity.setText(!TextUtils.isEmpty(userInfo.getCity()) ? userInfo.getCity() : "-");
        tvAddress.setText(!TextUtils.isEmpty(userInfo.getAddress()) ? userInfo.getAddress() : "-");
        tvPostcode.setText(!TextUtils.isEmpty(userInfo.getPostcode()) ? userInfo.getPostcode() : "-");
        if (TextUtils.isEmpty(userInfo.getCountry()) || TextUtils.isEmpty(userInfo.getName()) || TextUtils.isEmpty(userInfo.getEmail())) {
            // Each missing field contributes its label plus the separator "、", and each present
            // field contributes an empty string; the name label loses its last character first.
            // The trimmed message then has its final character removed before it is shown.
            String tempCountry = TextUtils.isEmpty(userInfo.getCountry()) ? getString(R.string.Country_c63) + "、" : "";
            String tempName = TextUtils.isEmpty(userInfo.getName()) ? getString(R.string.name_c233).substring(0, getString(R.string.name_c233).length() - 1) + "、" : "";
            String tempEmail = TextUtils.isEmpty(userInfo.getEmail()) ? getString(R.string.email) + "、" : "";
            String content = String.format(getString(R.string.ticket_10005_improve), tempCountry, tempName, tempEmail);
            showEnsureDialog(content.trim().substring(0, content.trim().length() - 1));
        } else {
            if (ensureDialog != null && ensureDialog.isShowing()) {
                ensureDialog.dismiss();
            }
        }
    }

    /**
     * Reuses one dialog, and sets its callbacks and text on every call, so the latest content is
     * shown. Cancel closes this screen; confirm opens the profile editor with isFinish set, and
     * its result arrives in userInfoLauncher.
     */
    public void showEnsureDialog(String content) {
        if (ensureDialog == null) {
            ensureDialog = new EnsureControlDialog(this, content);
        }
        ensureDialog.setmCallBack(new EnsureControlDialog.EnsureDialogCallBack() {
            @Override
            public void onCancel() {
                finish();
            }

            @Override
            public void onEnsure() {
                Intent intent = new Intent(CreateOpinionActivity.this, PersonalInformationActivity.class);
                intent.putExtra("isFinish", true);
                userInfoLauncher.launch(intent);
            }
        });
        ensureDialog.setContent(content);
        if (!ensureDialog.isShowing()) {
            ensureDialog.show();
        }
    }

    /**
     * Registered as a field initializer, so registration happens before the activity starts, as
     * the Activity Result API requires. On RESULT_OK the returned profile replaces userInfo and
     * fillUserInfo runs again, which dismisses the prompt if the profile is now complete.
     */
    private ActivityResultLauncher<Intent> userInfoLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
        if (result.getResultCode() == RESULT_OK) {
            UserInfoModel userInfoModel = (UserInfoModel) result.getData().getSerializableExtra("userInfoModel");
            if (userInfoModel != null) {
                userInfo = userInfoModel;
                fillUserInfo();
            }
        }
    });

    /**
     * Called back by CameraUtil after a capture or pick; the new file is appended to the adapter
     * and so goes out with the next submit.
     */
    @Override
    public void mediaResult(String path, String fileName) {
        picFileAdapter.addData(new MediaModel(path, fileName));
    }

    /**
     * Single click handler for every bound clickable view, which it tells apart by id.
     */
    @OnClick
    public void myClick(View view) {
        switch (view.getId()) {
            case R.id.iv_info_down:
                // The image's tag tracks the panel state: "show" collapses the user info panel,
                // and any other value expands it.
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
            case R.id.ll_add_pic:
                // The bottom dialog is built once; the chosen index becomes mediaType, in the
                // order camera, photo, video.
                if (bottomSelectDialog == null) {
                    List<String> selects = Arrays.asList(
                            getString(R.string.ticket_10006_camera),
                            getString(R.string.ticket_10007_photo),
                            getString(R.string.ticket_10008_video)
                    );
                    bottomSelectDialog = new BottomSelectDialog(this, selects, (position, value) -> {
                        mediaType = position;
                        showImageAndGally();
                    });
                }
                if (!bottomSelectDialog.isShowing()) {
                    bottomSelectDialog.show();
                }
                break;
            case R.id.tv_type:
                showTypePopup();
                break;
            case R.id.tv_production:
                showProductPopup();
                break;
            case R.id.tv_plant_name:
                showPlantPopup();
                break;
            case R.id.tv_create:
                submitOpinion();
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_opinion_create);
        ButterKnife.bind(this);
        observeViewModel();
        loadData();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Passes the results to EasyPermissions, which on a full grant re-invokes the method annotated
     * with request code 1001, showImageAndGally.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, CreateOpinionActivity.this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Request code 1001 here must match the one passed to requestPermissions below, so that a
     * grant reruns this method. Without camera and storage permissions it only requests them. With
     * them, it registers this activity as the media listener and opens camera, gallery or video
     * capture according to mediaType, ignoring other values.
     */
    @AfterPermissionGranted(1001)
    public void showImageAndGally() {
        String[] PERMIS = {
                android.Manifest.permission.CAMERA,
                android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (!EasyPermissions.hasPermissions(this, PERMIS)) {
            EasyPermissions.requestPermissions(this, "\nselect photo requires permission to turn on the camera and astigmatism light", 1001, PERMIS);
        } else {
            CameraUtil.getInstance().setMediaResultListener(this);
            switch (mediaType) {
                case 0:
                    CameraUtil.getInstance().photo(CreateOpinionActivity.this);
                    break;
                case 1:
                    CameraUtil.getInstance().gally(CreateOpinionActivity.this);
                    break;
                case 2:
                    CameraUtil.getInstance().video(CreateOpinionActivity.this);
                    break;
            }
        }
    }

}
