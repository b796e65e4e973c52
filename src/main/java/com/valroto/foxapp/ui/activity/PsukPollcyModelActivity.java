/*
 * Edits one device's schedule templates as two row lists, working-mode slots and price slots,
 * loaded and saved through DevicetViewModel. Loading is a chain of observers: the modes response
 * sets the supported fields and requests the template list for presetType. That response selects
 * the first template and requests its detail, and the detail fills both lists. Rows are edited in
 * place in pollcyList and priceList through a shared time picker, input dialogs and wheel dialogs
 * whose helper classes write back into package-private fields. Saving sends both lists with
 * templateId, and deleting or creating a template reloads the template list.
 */
package com.valroto.foxapp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valroto.foxapp.R;
import com.valroto.foxapp.api.BaseResponse;
import com.valroto.foxapp.api.model.LoginModel;
import com.valroto.foxapp.api.model.ModsBeanModel;
import com.valroto.foxapp.api.model.SchedulerDetailModel;
import com.valroto.foxapp.api.model.SchedulerEditListModel;
import com.valroto.foxapp.api.model.SchedulerListModel;
import com.valroto.foxapp.api.model.SchedulerModesModel;
import com.valroto.foxapp.api.model.SchedulerPollcyBean;
import com.valroto.foxapp.api.model.SchedulerPriceBean;
import com.valroto.foxapp.api.request.SchedulerCreateRequest;
import com.valroto.foxapp.api.request.SchedulerSaveRequest;
import com.valroto.foxapp.ui.adapter.PollcyListAdapter;
import com.valroto.foxapp.ui.adapter.PriceListAdapter;
import com.valroto.foxapp.ui.viewModel.DevicetViewModel;
import com.valroto.foxapp.utils.SharePrefUtil;
import com.valroto.foxapp.utils.ToastUtils;
import com.valroto.foxapp.utils.Utils;
import com.valroto.foxapp.wideget.AddTemplateDialog;
import com.valroto.foxapp.wideget.LocalInputEditDialog;
import com.valroto.foxapp.wideget.TipDialog;
import com.valroto.foxapp.wideget.interfaces.InitView;
import com.valroto.foxapp.wideget.interfaces.OnViewClick;
import com.valroto.foxapp.wideget.k12CommonDialogHelper;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import jp.wasabeef.recyclerview.animators.FadeInUpAnimator;

/**
 * The fields used by the wheel-dialog helpers in this package (pollcyList, priceList, modes,
 * templateList, templateId, deviceSN, viewModel, tvTemplate) are package-private so those classes
 * can read and change them.
 */
public class PsukPollcyModelActivity extends BaseActivity {


    @BindView(R.id.iv_pollcy_hide)
    AppCompatImageView ivPollcyHide;
    @BindView(R.id.iv_add_pollcy)
    AppCompatImageView ivAddPollcy;
    @BindView(R.id.iv_price_hide)
    AppCompatImageView ivPriceHide;
    @BindView(R.id.rv_pollcy)
    RecyclerView rvPollcy;
    @BindView(R.id.rv_price)
    RecyclerView rvPrice;
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;
    @BindView(R.id.tv_template)
    AppCompatTextView tvTemplate;

    @BindView(R.id.tv_common_preset)
    AppCompatTextView tvCommonPreset;
    @BindView(R.id.tv_person_preset)
    AppCompatTextView tvPersonPreset;
    @BindView(R.id.tv_preset_tip)
    AppCompatTextView tvPresetTip;
    @BindView(R.id.view_line)
    View viewLine;


    /**
     * Rebuilt from timePickerBuilder on every showTimePicker call, so each opening starts at the
     * tapped row's current time.
     */
    private com.bigkoo.pickerview.view.TimePickerView timePickerView;
    /**
     * Configured once in initTimePicker. Its select listener writes into whichever row editType
     * and editIndex point to at the moment of the pick.
     */
    private TimePickerBuilder timePickerBuilder;


    private PollcyListAdapter pollcyAdapter;
    /**
     * Replaced wholesale by each detail response and then handed to the adapter. The delete
     * handler checks its size right after pollcyAdapter.removeAt, which assumes the adapter holds
     * this same list instance.
     */
    List<SchedulerPollcyBean> pollcyList;

    private PriceListAdapter priceAdapter;
    /**
     * Handled the same way as pollcyList; PriceModeWheelClick writes each row's price mode here by
     * index.
     */
    List<SchedulerPriceBean> priceList;
    @BindView(R.id.tv_template_tip)
    AppCompatTextView tvTemplateTip;

    /**
     * Created on first use and then reused, so its callback and its levelVisible setting are fixed
     * when it is first built.
     */
    private AddTemplateDialog templateDialog;

    /**
     * Cell that the time picker refreshes after a pick. It is set together with editIndex and
     * editType when a time cell is tapped.
     */
    private AppCompatTextView editTextView;
    /**
     * -1 means no time cell has been tapped yet, and the select listener then ignores the chosen
     * time.
     */
    private int editIndex = -1;
    // 1: policy start, 2: policy end, 3: price start, 4: price end
    private int editType = 1;

    /**
     * Only exists after observeViewModel has run inside initViews; any call made before that would
     * hit null.
     */
    DevicetViewModel viewModel;

    /**
     * Templates of the current preset type. Its order matches the names shown in the template
     * wheel, which TemplateWheelClick relies on when it maps the wheel index back to a template.
     */
    List<SchedulerListModel.SchedulerListBean> templateList;
    /**
     * Work modes from the modes response. The mode wheel lists their names in this order, and
     * ModeWheelClick maps the wheel index back to a mode key here.
     */
    List<ModsBeanModel> modes;

    /**
     * Also read by TemplateWheelClick when it loads the detail of a newly picked template.
     */
    String deviceSN;
    private String deviceID;
    /**
     * An empty string means no template is selected. Delete, save, the chart screen and adding
     * rows all stop with a toast in that case.
     */
    String templateId = "";
    /**
     * "1" selects the common preset list and "2" the personal one. It is sent to
     * loadSchedulerEditList and decides which tab is highlighted when that list arrives.
     */
    private String presetType = "1";
    /**
     * Field keys from the modes response. Whether it holds "minsocongrid" and "fdsoc" switches the
     * fdsoc validation and the copy done before saving.
     */
    private List<String> supportedFields;

    @Override
    public void clearPendingState() {
        super.clearPendingState();

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_psuk_pollcy_model);
        // Must follow setContentView so the @BindView fields find their views, and must come
        // before initViews, which uses them.
        ButterKnife.bind(this);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    protected void initViews() {

        setLargeTitleText(getString(R.string.pollcy_template));
        // deviceID drives the modes load; deviceSN drives the detail load and is passed to the
        // chart screen.
        deviceID = getIntent().getStringExtra("deviceID");
        deviceSN = getIntent().getStringExtra("deviceSN");

        // The first icon deletes the selected template after checking that one is chosen; the
        // second opens the add-template dialog.
        setTwoRightIcons(R.mipmap.icon_delete_template, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (templateId.equals("")) {
                    ToastUtils.show(getString(R.string.please_choose_or_create_template));
                    return;
                }
                showDeleteTemplateDialog();
            }
        }, R.mipmap.icon_add_model, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddTemplateDialog();
            }
        });
        // Order matters: both adapters are built before observeViewModel because its observers
        // call them, and viewModel only exists after observeViewModel, so the first load comes
        // last.
        initTimePicker();
        initPollcyList();
        initPriceList();
        observeViewModel();
        showWaitingProgress();
        // Starts the load chain: modes, then the template list, then the first template's detail.
        viewModel.loadSchedulerModes(deviceID);


    }


    private void initTimePicker() {
        Calendar startDate = Calendar.getInstance();
        // Calendar months are zero-based, so 0 is January. The range covers two years, and
        // showTimePicker sets its day to the first day of the range, so any hour and minute falls
        // inside it.
        startDate.set(2020, 0, 1, 0, 0, 0);
        Calendar endDate = Calendar.getInstance();
        endDate.set(2022, 0, 1, 0, 0, 0);

        timePickerBuilder = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {

                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");//小写的mm表示的是分钟
                String timeStr = sdf.format(date);


                // The picked date is reduced to hour and minute; for example "07:05" splits into
                // hour 7 and minute 5.
                int hour = Integer.valueOf(timeStr.split(":")[0]);
                int min = Integer.valueOf(timeStr.split(":")[1]);

                // editType 1 and 2 write the start or end of pollcyList[editIndex], and 3 and 4
                // the start or end of priceList[editIndex]. Any other value changes no row, but
                // the cell text below is still updated.
                if (editIndex != -1) {
                    switch (editType) {
                        case 1:
                            pollcyList.get(editIndex).setStartH(hour);
                            pollcyList.get(editIndex).setStartM(min);
                            break;
                        case 2:
                            pollcyList.get(editIndex).setEndH(hour);
                            pollcyList.get(editIndex).setEndM(min);
                            break;
                        case 3:
                            priceList.get(editIndex).setStartH(hour);
                            priceList.get(editIndex).setStartM(min);
                            break;
                        case 4:
                            priceList.get(editIndex).setEndH(hour);
                            priceList.get(editIndex).setEndM(min);
                            break;
                    }
                    // Writes the picked time into the tapped cell so the row shows it without
                    // rebinding the adapter.
                    if (editTextView != null) {
                        editTextView.setText(Utils.timeAddZero(hour) + " : " + Utils.timeAddZero(min));
                    }
                }

            }
        });

        timePickerBuilder.setType(new boolean[]{false, false, false, true, true, false});//分别表示是否显示年、月、日、时、分、秒
        timePickerBuilder.setSubmitText(getString(R.string.pickerview_submit));
        timePickerBuilder.setCancelText(getString(R.string.pickerview_cancel));
        timePickerBuilder.setLabel("", "", "", "", "", "");
        timePickerBuilder.setRangDate(startDate, endDate);

    }


    /**
     * One observer per response, all tied to this activity's lifecycle, so results that arrive
     * after it is destroyed are not delivered.
     */
    private void observeViewModel() {
        viewModel = createViewModel();
        viewModel.getSchedulerModes().observe(this, new Observer<BaseResponse<SchedulerModesModel>>() {
            @Override
            public void onChanged(BaseResponse<SchedulerModesModel> response) {
                SchedulerModesModel result = response.getResult();
                // modes and supportedFields must be set before any row dialog opens, since the
                // mode wheel and the fdsoc rules read them.
                modes = result.getModes();
                supportedFields = result.getFields();
                pollcyAdapter.setSelectedKeys(supportedFields);
                pollcyAdapter.setModelList(modes);

                // Users whose stored access is 1 see only the personal preset: the common tab and
                // its divider are hidden and presetType is forced to "2". All other users start on
                // the common preset.
                if (((LoginModel) SharePrefUtil.getObj(PsukPollcyModelActivity.this, "user")).getAccess() !=1){
                    presetType = "1";
                    tvPresetTip.setText(getString(R.string.common_preset_tip));
                    showWaitingProgress();
                    viewModel.loadSchedulerEditList(presetType);
                }else {
                    tvPersonPreset.setBackground(getDrawable(R.drawable.shape_20_0085ca));
                    tvCommonPreset.setVisibility(View.GONE);
                    viewLine.setVisibility(View.GONE);
                    presetType = "2";
                    tvPresetTip.setText(getString(R.string.person_preset_tip));
                    showWaitingProgress();
                    viewModel.loadSchedulerEditList(presetType);
                }

            }
        });
        viewModel.getSchedulerEditList().observe(this, new Observer<BaseResponse<SchedulerEditListModel>>() {
            @Override
            public void onChanged(BaseResponse<SchedulerEditListModel> response) {
                // The tab backgrounds follow presetType as it stands when the response arrives,
                // not as it was when the request was sent.
                if (presetType.equals("1")) {
                    tvCommonPreset.setBackground(getDrawable(R.drawable.shape_20_0085ca));
                    tvPersonPreset.setBackground(getDrawable(R.drawable.shape_0085ca_02253b));
                    tvPresetTip.setText(getString(R.string.common_preset_tip));

                } else {
                    tvCommonPreset.setBackground(getDrawable(R.drawable.shape_0085ca_02253b));
                    tvPersonPreset.setBackground(getDrawable(R.drawable.shape_20_0085ca));
                    tvPresetTip.setText(getString(R.string.person_preset_tip));

                }
                SchedulerEditListModel result = response.getResult();
                templateList = result.getData();
                // Auto-selects the first template and loads its detail. With an empty list the
                // page is cleared instead, which also empties templateId.
                if (templateList.size() > 0) {
                    tvTemplate.setText(templateList.get(0).getTemplateName());
                    templateId = templateList.get(0).getTemplateID();
                    showWaitingProgress();
                    viewModel.loadSchedulerDetail(templateId, deviceSN);
                } else {
                    resetPageState();
                }
            }
        });


        viewModel.getSchedulerDetail().observe(this, new Observer<BaseResponse<SchedulerDetailModel>>() {
            @Override
            public void onChanged(BaseResponse<SchedulerDetailModel> response) {
                SchedulerDetailModel result = response.getResult();
                // The response's list replaces the field outright, so rows that were added or
                // changed but not saved are dropped.
                pollcyList = result.getPollcy();

                pollcyAdapter.setNewInstance(pollcyList);
                pollcyAdapter.notifyDataSetChanged();
                // Same limit as adding rows, at most 8 policy rows. With 8 or more, the add icon
                // becomes INVISIBLE, which still keeps its space in the layout.
                if (pollcyList.size() < 8) {
                    ivAddPollcy.setVisibility(View.VISIBLE);
                } else {
                    ivAddPollcy.setVisibility(View.INVISIBLE);
                }

                tvTemplate.setText(result.getTemplateName());
                tvTemplateTip.setText(result.getContent());
                priceList = result.getPrice();
                priceAdapter.setNewInstance(priceList);
                priceAdapter.notifyDataSetChanged();


            }
        });


        // Save only shows the server message; neither list is reloaded.
        viewModel.getSchedulerSave().observe(this, new Observer<BaseResponse>() {
            @Override
            public void onChanged(BaseResponse response) {
                ToastUtils.show(response.getMsg());
            }
        });


        viewModel.getSchedulerDelete().observe(this, new Observer<BaseResponse>() {
            @Override
            public void onChanged(BaseResponse response) {
                // After a delete the template list is reloaded, which selects the first remaining
                // template or clears the page.
                ToastUtils.show(response.getMsg());
                showWaitingProgress();
                viewModel.loadSchedulerEditList(presetType);


            }
        });


        viewModel.getSchedulerCreate().observe(this, new Observer<BaseResponse>() {
            @Override
            public void onChanged(BaseResponse response) {
                // After creation the list is reloaded the same way, so the new template is
                // selected only if it comes first in the returned list.
                ToastUtils.show(response.getMsg());
                showWaitingProgress();
                viewModel.loadSchedulerEditList(presetType);
            }
        });
    }


    private DevicetViewModel createViewModel() {
        // The factory passes the application and dialogViewModel to DevicetViewModel.
        // ViewModelProvider keeps one instance per activity, so the factory runs only when none is
        // stored yet.
        return new ViewModelProvider(this, new ViewModelProvider.Factory() {
            @NonNull
            @Override
            public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                return (T) new DevicetViewModel(PsukPollcyModelActivity.this.getApplication(), dialogViewModel);
            }
        }).get(DevicetViewModel.class);
    }

    @OnClick({R.id.iv_add_pollcy, R.id.iv_pollcy_hide, R.id.iv_add_price, R.id.tv_save, R.id.iv_price_hide,
            R.id.tv_template, R.id.iv_template_chart, R.id.iv_question, R.id.tv_common_preset, R.id.tv_person_preset})
    public void myClick(View view) {
        switch (view.getId()) {

            case R.id.tv_common_preset:
                // Reloads only when the type actually changes; the tab backgrounds update later,
                // in the edit-list observer.
                if (!presetType.equals("1")) {
                    presetType = "1";
                    showWaitingProgress();
                    viewModel.loadSchedulerEditList(presetType);
                    tvPresetTip.setText(getString(R.string.common_preset_tip));

                }
                break;
            case R.id.tv_person_preset:
                if (!presetType.equals("2")) {
                    presetType = "2";
                    showWaitingProgress();
                    viewModel.loadSchedulerEditList(presetType);
                    tvPresetTip.setText(getString(R.string.person_preset_tip));
                }
                break;
            case R.id.tv_save:
                if (templateId.equals("")) {
                    ToastUtils.show(getString(R.string.please_choose_or_create_template));
                    return;
                }
                showWaitingProgress();
                // When the device has minsocongrid but not fdsoc, each row's fdsoc is overwritten
                // with its minsocongrid before sending; for example, a row with minsocongrid 20 is
                // sent with fdsoc 20. This changes pollcyList in place.
                if (supportedFields.contains("minsocongrid") && !supportedFields.contains("fdsoc"))
                    for (SchedulerPollcyBean data:pollcyList) {
                        data.setFdsoc(data.getMinsocongrid());
                    }
                // Sends both lists exactly as they sit in memory, including every change made
                // through the row dialogs.
                SchedulerSaveRequest request = new SchedulerSaveRequest(pollcyList, priceList, templateId);
                viewModel.saveScheduler(request);
                break;
            case R.id.iv_question:
                TipDialog tipDialog = new TipDialog(this, getString(R.string.common_preset) + ":" + getString(R.string.common_preset_tip) + "\n"
                        + getString(R.string.person_preset) + ":" + getString(R.string.person_preset_tip));
                tipDialog.show();
                break;
            case R.id.iv_template_chart:
                if (templateId.equals("")) {
                    ToastUtils.show(getString(R.string.please_choose_or_create_template));
                    return;
                }
                Intent intent = new Intent(this, PsukModelChartActivity.class);
                intent.putExtra("deviceSN", deviceSN);
                intent.putExtra("templateID", templateId);
                intent.putExtra("templateName", tvTemplate.getText().toString());
                // The cast requires modes to be an ArrayList at runtime.
                intent.putParcelableArrayListExtra("worklist", (ArrayList<? extends Parcelable>) modes);
                startActivity(intent);
                break;
            case R.id.tv_template:
                showTemplateDialog();
                break;
            case R.id.iv_pollcy_hide:
                // The view tag records the section state: "show" collapses the list and switches
                // to the up icon, and any other tag expands it again.
                if (ivPollcyHide.getTag().toString().equals("show")) {
                    ivPollcyHide.setTag("hide");
                    ivPollcyHide.setImageDrawable(getDrawable(R.mipmap.icon_template_up));
                    rvPollcy.setVisibility(View.GONE);
                } else {
                    ivPollcyHide.setTag("show");
                    ivPollcyHide.setImageDrawable(getDrawable(R.mipmap.icon_template_down));
                    rvPollcy.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.iv_price_hide:
                if (ivPriceHide.getTag().toString().equals("show")) {
                    ivPriceHide.setTag("hide");
                    ivPriceHide.setImageDrawable(getDrawable(R.mipmap.icon_template_up));
                    rvPrice.setVisibility(View.GONE);
                } else {
                    ivPriceHide.setTag("show");
                    ivPriceHide.setImageDrawable(getDrawable(R.mipmap.icon_template_down));
                    rvPrice.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.iv_add_pollcy:
                if (templateId.equals("")) {
                    ToastUtils.show(getString(R.string.please_choose_or_create_template));
                    return;
                }
                // New rows start from fixed values, including the mode key "SelfUse".
                SchedulerPollcyBean dataB = new SchedulerPollcyBean(0, 0, 0, 0, "SelfUse", 10, 10, 0);
                pollcyList.add(dataB);
                // Example: adding the eighth row makes the size 8, so the add icon is hidden and
                // no ninth row can be added from here.
                if (pollcyList.size() < 8) {
                    ivAddPollcy.setVisibility(View.VISIBLE);
                } else {
                    ivAddPollcy.setVisibility(View.INVISIBLE);
                }
                // When this is the only row, the list is handed to the adapter again before the
                // refresh.
                if (pollcyList.size() == 1) {
                    pollcyAdapter.setNewInstance(pollcyList);
                }
                pollcyAdapter.notifyDataSetChanged();
                // A collapsed section is expanded so the new row can be seen.
                if (ivPollcyHide.getTag().toString().equals("hide")) {
                    ivPollcyHide.setTag("show");
                    ivPollcyHide.setImageDrawable(getDrawable(R.mipmap.icon_template_down));
                    rvPollcy.setVisibility(View.VISIBLE);
                }
                // give the list a moment to lay out the new row before scrolling to its end
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        try {
                            Thread.sleep(50);
                            // The sleep runs off the UI thread, and the scroll is posted back
                            // because views may only be touched on the UI thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    scrollView.scrollTo(0, rvPollcy.getBottom());
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }.start();
                break;
            case R.id.iv_add_price:
                if (templateId.equals("")) {
                    ToastUtils.show(getString(R.string.please_choose_or_create_template));
                    return;
                }

                // Price rows have no count limit here, so the add icon never changes.
                SchedulerPriceBean dataP = new SchedulerPriceBean(0, 0, 0, 0, 0);
                priceList.add(dataP);

                if (priceList.size() == 1) {
                    priceAdapter.setNewInstance(priceList);
                }
                priceAdapter.notifyDataSetChanged();

                if (ivPriceHide.getTag().toString().equals("hide")) {
                    ivPriceHide.setTag("show");
                    ivPriceHide.setImageDrawable(getDrawable(R.mipmap.icon_template_down));
                    rvPrice.setVisibility(View.VISIBLE);
                }

                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        try {
                            Thread.sleep(50);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    scrollView.scrollTo(0, rvPrice.getBottom());
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }.start();

                break;

        }
    }

    /**
     * Clears the selection and both lists and expands both sections; this runs when the template
     * list comes back empty.
     */
    private void resetPageState() {
        templateId = "";
        tvTemplate.setText("-");
        tvTemplateTip.setText("");

        ivPollcyHide.setTag("show");
        ivPollcyHide.setImageDrawable(getDrawable(R.mipmap.icon_template_down));
        rvPollcy.setVisibility(View.VISIBLE);

        ivPriceHide.setTag("show");
        ivPriceHide.setImageDrawable(getDrawable(R.mipmap.icon_template_down));
        rvPrice.setVisibility(View.VISIBLE);

        // Clearing in place keeps both adapters bound to the same list objects.
        pollcyList.clear();
        pollcyAdapter.notifyDataSetChanged();
        priceList.clear();
        priceAdapter.notifyDataSetChanged();
    }


    /**
     * Sets up the policy list and its per-cell click handling. Every cell edit writes straight
     * into pollcyList at the tapped position.
     */
    private void initPollcyList() {
        pollcyList = new ArrayList<>();


        rvPollcy.setLayoutManager(new LinearLayoutManager(this));
        rvPollcy.setItemAnimator(new FadeInUpAnimator());
        pollcyAdapter = new PollcyListAdapter(R.layout.item_pollcy_list);
        pollcyAdapter.setNewInstance(pollcyList);
        // Only these child ids reach onItemChildClick below.
        pollcyAdapter.addChildClickViewIds(R.id.iv_delete_pollcy, R.id.tv_pollcy_start, R.id.tv_pollcy_end, R.id.tv_pollcy_model, R.id.tv_pollcy_soc, R.id.tv_fd_soc, R.id.tv_fd_power);

        pollcyAdapter.setOnItemChildClickListener(new com.chad.library.adapter.base.listener.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                switch (view.getId()) {
                    case R.id.iv_delete_pollcy:
                        pollcyAdapter.removeAt(position);
                        // The add icon returns once fewer than 8 rows remain; for example,
                        // deleting from 8 rows leaves 7 and shows it again.
                        if (pollcyList.size() < 8) {
                            ivAddPollcy.setVisibility(View.VISIBLE);
                        } else {
                            ivAddPollcy.setVisibility(View.INVISIBLE);
                        }
                        break;
                    case R.id.tv_pollcy_start:
                        // These three fields are set before the picker opens, so its select
                        // listener knows which row and which cell to update.
                        editType = 1;
                        editIndex = position;
                        editTextView = (AppCompatTextView) view;
                        showTimePicker(pollcyList.get(position).getStartH(), pollcyList.get(position).getStartM());

                        break;
                    case R.id.tv_pollcy_end:
                        editType = 2;
                        editIndex = position;
                        editTextView = (AppCompatTextView) view;
                        showTimePicker(pollcyList.get(position).getEndH(), pollcyList.get(position).getEndM());
                        break;
                    case R.id.tv_pollcy_model:
                        showPollcyModeDialog((AppCompatTextView) view, position);
                        break;
                    case R.id.tv_pollcy_soc:
                        // Prefilled with the current value. On confirm the text must parse as an
                        // integer from 10 to 100, or else a toast is shown and nothing changes.
                        LocalInputEditDialog localInputDialog = new LocalInputEditDialog(PsukPollcyModelActivity.this, getString(R.string.min_soc_colon), "10~100", pollcyList.get(position).getMinsocongrid() + "");
                        localInputDialog.setmCallBack(new LocalInputEditDialog.InputDialogCallBack() {
                            @Override
                            public void onEnsure(String etString) {
                                int val;
                                try {
                                    val = Integer.valueOf(etString);
                                } catch (NumberFormatException e) {
                                    ToastUtils.show(getString(R.string.SocLimitErr));
                                    return;
                                }
                                if (val < 10 || val > 100) {
                                    ToastUtils.show(getString(R.string.SocLimitErr));
                                    return;
                                }
                                ((AppCompatTextView) view).setText(etString);
                                pollcyList.get(position).setMinsocongrid(val);
                            }
                        });
                        localInputDialog.show();

                        break;
                    case R.id.tv_fd_soc:
                        LocalInputEditDialog localFdsocDialog = new LocalInputEditDialog(PsukPollcyModelActivity.this, getString(R.string.fdsoc), "10~100", pollcyList.get(position).getFdsoc() + "");
                        localFdsocDialog.setmCallBack(new LocalInputEditDialog.InputDialogCallBack() {
                            @Override
                            public void onEnsure(String etString) {
                                int fdsocVal;
                                try {
                                    fdsocVal = Integer.valueOf(etString);
                                } catch (NumberFormatException e) {
                                    ToastUtils.show(getString(supportedFields.contains("minsocongrid") ? R.string.FdsocLimitErr : R.string.SocLimitErr));
                                    return;
                                }
                                // With minsocongrid supported, the lower bound is this row's own
                                // minsocongrid; for example, minsocongrid 30 rejects 25 and
                                // accepts 30. Otherwise the range is 10 to 100.
                                if (supportedFields.contains("minsocongrid")) {
                                    if (fdsocVal < pollcyList.get(position).getMinsocongrid() || fdsocVal > 100) {
                                        ToastUtils.show(getString(R.string.FdsocLimitErr));
                                        return;
                                    }
                                } else {
                                    if (fdsocVal < 10 || fdsocVal > 100) {
                                        ToastUtils.show(getString(R.string.SocLimitErr));
                                        return;
                                    }
                                }
                                ((AppCompatTextView) view).setText(etString);
                                pollcyList.get(position).setFdsoc(fdsocVal);
                            }
                        });
                        localFdsocDialog.show();

                        break;
                    case R.id.tv_fd_power:
                        LocalInputEditDialog localFdpowerDialog = new LocalInputEditDialog(PsukPollcyModelActivity.this, getString(R.string.fdpwr), "0~6000", pollcyList.get(position).getFdpwr() + "");
                        localFdpowerDialog.setmCallBack(new LocalInputEditDialog.InputDialogCallBack() {
                            @Override
                            public void onEnsure(String etString) {
                                int fdpwrVal;
                                try {
                                    fdpwrVal = Integer.valueOf(etString);
                                } catch (NumberFormatException e) {
                                    ToastUtils.show(getString(R.string.FdpwrLimitErr));
                                    return;
                                }
                                // Inclusive range from 0 to 6000; for example, 6001 is rejected
                                // and nothing is stored.
                                if (fdpwrVal < 0 || fdpwrVal > 6000) {
                                    ToastUtils.show(getString(R.string.FdpwrLimitErr));
                                    return;
                                }
                                ((AppCompatTextView) view).setText(etString);
                                pollcyList.get(position).setFdpwr(fdpwrVal);
                            }
                        });
                        localFdpowerDialog.show();

                        break;
                }
            }
        });

        rvPollcy.setAdapter(pollcyAdapter);
    }

    /**
     * Same setup for price rows: start and end times go through the picker with editType 3 and 4,
     * and the price mode through a wheel.
     */
    private void initPriceList() {
        priceList = new ArrayList<>();


        rvPrice.setLayoutManager(new LinearLayoutManager(this));
        rvPrice.setItemAnimator(new FadeInUpAnimator());
        priceAdapter = new PriceListAdapter(R.layout.item_price_list);
        priceAdapter.setNewInstance(priceList);
        priceAdapter.addChildClickViewIds(R.id.iv_delete_price, R.id.tv_price_start, R.id.tv_price_end, R.id.tv_price_model);


        priceAdapter.setOnItemChildClickListener(new com.chad.library.adapter.base.listener.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                switch (view.getId()) {
                    case R.id.iv_delete_price:
                        // Price rows have no limit, so no icon update follows a removal.
                        priceAdapter.removeAt(position);
                        break;
                    case R.id.tv_price_start:
                        editType = 3;
                        editIndex = position;
                        editTextView = (AppCompatTextView) view;
                        showTimePicker(priceList.get(position).getStartH(), priceList.get(position).getStartM());

                        break;
                    case R.id.tv_price_end:
                        editType = 4;
                        editIndex = position;
                        editTextView = (AppCompatTextView) view;
                        showTimePicker(priceList.get(position).getEndH(), priceList.get(position).getEndM());

                        break;
                    case R.id.tv_price_model:
                        showPriceModeDialog((AppCompatTextView) view, position);
                        break;
                }
            }
        });

        rvPrice.setAdapter(priceAdapter);
    }

    /**
     * Builds a fresh picker at the row's stored time. The builder keeps the select listener, so
     * the result goes to the row chosen through editIndex and editType.
     */
    private void showTimePicker(int h, int m) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(2020, 0, 1, h, m, 0);
        timePickerBuilder.setDate(calendar);
        timePickerView = timePickerBuilder.build();
        timePickerView.show();
    }

    private void showAddTemplateDialog() {
        boolean levelVisible = true;
        // Access 1 sets levelVisible to false, matching the personal-only view chosen in the modes
        // observer.
        if (((LoginModel) SharePrefUtil.getObj(this, "user")).getAccess() == 1) {
            levelVisible = false;
        }

        if (templateDialog == null) {
            templateDialog = new AddTemplateDialog(PsukPollcyModelActivity.this,levelVisible );
            templateDialog.setmCallBack(new AddTemplateDialog.AddTemplateDialogCallBack() {
                @Override
                public void onEnsure(String templateName, String content, int type) {
                    showWaitingProgress();
                    SchedulerCreateRequest request = new SchedulerCreateRequest();
                    request.setTemplateType(type);
                    request.setTemplateName(templateName);
                    request.setContent(content);
                    // The create response reloads the template list through its observer.
                    viewModel.createScheduler(request);
                }
            });
        }

        // Avoids showing the reused dialog a second time while it is already open.
        if (!templateDialog.isShowing()) {
            templateDialog.show();
        }
    }

    private void showTemplateDialog() {
        List<String> items = new ArrayList<>();
        // templateList stays null until the first list response, and the wheel is empty then.
        if (templateList != null) {
            for (SchedulerListModel.SchedulerListBean data : templateList) {
                items.add(data.getTemplateName());
            }
        }
        new k12CommonDialogHelper
                .Builder(this, R.layout.dialog_select_type)
                .setWidthHeigth(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setGravity(Gravity.BOTTOM)
                .setAnimations(R.style.dialogAnimation)
                .setInitView(new TemplateWheelInit(this, items)).builder().show();

    }

    private void showDeleteTemplateDialog() {
        new k12CommonDialogHelper
                .Builder(this, R.layout.dialog_editext)
                .setWidthHeigth((int) (Utils.getWidthPixels(this) * 0.7), ViewGroup.LayoutParams.WRAP_CONTENT)
                .setInitView(new InitView() {
                    @Override
                    public void initView(Object view) {
                        final k12CommonDialogHelper dialogHelper = (k12CommonDialogHelper) view;
                        final TextView deleteNameView = dialogHelper.getView(R.id.tv_delete_name);
                        final TextView canelView = dialogHelper.getView(R.id.tv_cancel);
                        final TextView sureView = dialogHelper.getView(R.id.tv_sure);
                        deleteNameView.setText(getString(R.string.template_delete_msg));
                        canelView.setText(getString(R.string.cancel_c83));
                        canelView.setOnClickListener(dialogHelper);
                        sureView.setOnClickListener(dialogHelper);
                        dialogHelper.setOnViewClick(new OnViewClick() {
                            @Override
                            public void onViewClick(View v) {
                                switch (v.getId()) {
                                    case R.id.tv_cancel:
                                        dialogHelper.dismiss();
                                        break;
                                    case R.id.tv_sure:
                                        showWaitingProgress();
                                        // templateId is read at confirm time; the delete observer
                                        // then reloads the list.
                                        viewModel.deleteScheduler(templateId);
                                        break;
                                }
                                // Every click, including confirm, closes the dialog.
                                dialogHelper.dismiss();
                            }
                        });

                    }
                }).builder().show();
    }

    private void showPollcyModeDialog(AppCompatTextView tv, int index) {
        List<String> items = new ArrayList<>();
        // Names are added in modes order so ModeWheelClick can map the wheel index straight back
        // to modes, which must already be loaded.
        for (ModsBeanModel data : modes) {
            items.add(data.getName());
        }
        new k12CommonDialogHelper
                .Builder(this, R.layout.dialog_select_type)
                .setWidthHeigth(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setGravity(Gravity.BOTTOM)
                .setAnimations(R.style.dialogAnimation)
                .setInitView(new ModeWheelInit(this, items, tv, index)).builder().show();

    }

    private void showPriceModeDialog(AppCompatTextView tv, int index) {
        List<String> items = new ArrayList<>();
        // The order fixes the stored value: PriceModeWheelClick saves the wheel index, so Off-Peak
        // is 0, Shoulder 1, Peak 2 and Sharp 3.
        items.add("Off-Peak");
        items.add("Shoulder");
        items.add("Peak");
        items.add("Sharp");

        new k12CommonDialogHelper
                .Builder(this, R.layout.dialog_select_type)
                .setWidthHeigth(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setGravity(Gravity.BOTTOM)
                .setAnimations(R.style.dialogAnimation)

                .setInitView(new PriceModeWheelInit(this, items, tv, index)).builder().show();

    }


}
