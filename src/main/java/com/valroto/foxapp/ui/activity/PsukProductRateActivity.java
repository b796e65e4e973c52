/*
 * Lists rate rows for the device named by the deviceSN extra, starting from a chosen date.
 * initData sets the headers and today's date, builds the list, the date picker and the view model
 * observer, then loads rates for the text in tvStartDate. Picking a date writes it back to
 * tvStartDate and loads again, and each response replaces the adapter's list. Tapping the date row
 * parses the current text into year, month and day so that the picker opens on that date.
 */
package com.valroto.foxapp.ui.activity;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valroto.foxapp.R;
import com.valroto.foxapp.api.BaseResponse;
import com.valroto.foxapp.api.model.ProductRatesModel;
import com.valroto.foxapp.ui.adapter.ProductRateAdapter;
import com.valroto.foxapp.ui.viewModel.DevicetViewModel;

import com.bigkoo.pickerview.builder.TimePickerBuilder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import com.bigkoo.pickerview.view.TimePickerView;

public class PsukProductRateActivity extends BaseActivity {

    @BindView(R.id.ll_start_date)
    LinearLayoutCompat llStartDate;
    @BindView(R.id.tv_start_date)
    AppCompatTextView tvStartDate;
    @BindView(R.id.tv_export)
    AppCompatTextView tvExport;
    @BindView(R.id.tv_import)
    AppCompatTextView tvImport;
    @BindView(R.id.rv_product_rate)
    RecyclerView rvProductRate;

    private ProductRateAdapter rateAdapter;
    /**
     * Replaced by the list from each response; the empty list only lets the adapter start with no
     * rows.
     */
    private List<ProductRatesModel> productRates = new ArrayList<>();
    private DevicetViewModel viewModel;
    private String deviceSN;
    private TimePickerBuilder timePicker;
    /**
     * A new dialog is built from the shared builder on each tap.
     */
    private TimePickerView pickerDialog;

    private DevicetViewModel createViewModel() {
        return new ViewModelProvider(this, new ViewModelProvider.Factory() {
            @NonNull
            @Override
            @SuppressWarnings("unchecked")
            public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                return (T) new DevicetViewModel(getApplication(), dialogViewModel);
            }
        }).get(DevicetViewModel.class);
    }

    private void initRateList() {
        productRates = new ArrayList<>();
        rvProductRate.setLayoutManager(new LinearLayoutManager(this));
        // 添加分割线
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.shape_divider_local_set));
        rvProductRate.addItemDecoration(dividerItemDecoration);
        rateAdapter = new ProductRateAdapter(R.layout.item_product_rate);
        // The adapter starts on the empty list; rows arrive through observeRates.
        rateAdapter.setNewInstance(productRates);
        rvProductRate.setAdapter(rateAdapter);
    }

    private void initTimePicker() {
        Calendar startDate = Calendar.getInstance();
        // Calendar months are zero-based, so 0 here is January; this is the earliest date the
        // picker offers.
        startDate.set(2020, 0, 1, 0, 0, 0);
        // The range ends at the current moment, so later dates cannot be picked.
        Calendar endDate = Calendar.getInstance();

        timePicker = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // The pattern pads with zeros, so month 3 and day 5 become 03 and 05; the same
                // string is then shown and passed to loadProductRates.
                SimpleDateFormat foo = new SimpleDateFormat("yyyy-MM-dd");
                String result = foo.format(date);
                tvStartDate.setText(result);
                viewModel.loadProductRates(deviceSN, result);
            }
        });
        // Only the year, month and day columns are shown; the three false entries hide hour,
        // minute and second.
        timePicker.setType(new boolean[]{true, true, true, false, false, false});
        timePicker.setSubmitText(getString(R.string.pickerview_submit));
        timePicker.setCancelText(getString(R.string.pickerview_cancel));
        timePicker.setLabel("", "", "", "", "", "");
        timePicker.setRangDate(startDate, endDate);
    }

    private void observeRates() {
        viewModel = createViewModel();
        viewModel.getProductRatesLiveData().observe(this, new Observer<BaseResponse<List<ProductRatesModel>>>() {
            @Override
            public void onChanged(BaseResponse<List<ProductRatesModel>> response) {
                // The response list replaces productRates and goes to the adapter, so the rows
                // shown are always those of the last response.
                productRates = response.getResult();
                rateAdapter.setNewInstance(productRates);
                rateAdapter.notifyDataSetChanged();
            }
        });
    }


    protected void initData() {

        hideTopBar();
        deviceSN = getIntent().getStringExtra("deviceSN");
        tvExport.setText(getString(R.string.export) + "\n" +"(p/kWh)");
        tvImport.setText(getString(R.string.import_string) + "\n" +"(p/kWh)");

        Calendar calendar = Calendar.getInstance();
        // Today's date is written without zero padding, so month 3 and day 5 give 3 and 5; myClick
        // splits either form on '-' in the same way.
        tvStartDate.setText(calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DATE));

        // Order matters: the list and the picker must exist before data can arrive, and
        // observeRates creates viewModel, which the load on the next line uses.
        initRateList();
        initTimePicker();
        observeRates();
        viewModel.loadProductRates(deviceSN, tvStartDate.getText().toString());

    }

    /**
     * No ids are given here; PsukProductRateActivity_ViewBinding attaches the listeners for
     * ll_start_date and iv_close, and both call this method.
     */
    @OnClick
    public void myClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                finish();
                break;

            case R.id.ll_start_date:

                String startDate = tvStartDate.getText().toString();
                // The shown text is split on '-' into three parts, read in order as year, month
                // and day.
                int year = Integer.valueOf(startDate.split("-")[0]);
                int month = Integer.valueOf(startDate.split("-")[1]);
                int day = Integer.valueOf(startDate.split("-")[2]);
                Calendar calendar = Calendar.getInstance();
                // The month is reduced by one for Calendar's zero-based months, so a shown month
                // of 3 becomes 2.
                calendar.set(year, month - 1, day, 0, 0, 0);
                timePicker.setDate(calendar);
                // A fresh dialog is built each time so it opens on the date just set.
                pickerDialog = timePicker.build();
                pickerDialog.show();
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_rates);
        ButterKnife.bind(this);

        initData();
    }
}
