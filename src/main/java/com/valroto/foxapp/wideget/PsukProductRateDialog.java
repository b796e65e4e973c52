/*
 * Dialog that lists product rates in a RecyclerView and lets the user pick a start date with a
 * date-only picker. The constructor stores the list and the callback; onCreate then builds the
 * views, the list and the picker builder in that order. Tapping the date row parses the shown date
 * and opens a picker preset to it. A chosen date is written back to the row and passed to the
 * callback as a yyyy-MM-dd string. Back and outside touches are ignored, and within this class
 * only the close icon calls dismiss.
 */
package com.valroto.foxapp.wideget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valroto.foxapp.R;
import com.valroto.foxapp.api.model.ProductRatesModel;
import com.valroto.foxapp.ui.adapter.ProductRateAdapter;

import com.bigkoo.pickerview.builder.TimePickerBuilder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import com.bigkoo.pickerview.view.TimePickerView;

public class PsukProductRateDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private List<ProductRatesModel> mList = new ArrayList<>();

    public PsukProductRateDialog(@NonNull Context context, List<ProductRatesModel> list, PsukProductRateInterface callBack) {
        super(context, R.style.K12DialogStyle);
        mContext = context;
        mList = list;
        mCallBack = callBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_product_rates);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        initView();
    }

    private AppCompatImageView ivClose;
    private LinearLayoutCompat llStartDate;
    private AppCompatTextView tvStartDate;
    private AppCompatTextView tvExport;
    private AppCompatTextView tvImport;
    private RecyclerView rvProductRate;
    private TimePickerView mTimePickerView;
    private TimePickerBuilder mTimePickerBuilder;

    private void initView() {
        ivClose = findViewById(R.id.iv_close);
        ivClose.setOnClickListener(this);

        llStartDate = findViewById(R.id.ll_start_date);
        llStartDate.setOnClickListener(this);

        tvExport = findViewById(R.id.tv_export);
        // The unit goes on its own line under each column heading.
        tvExport.setText(mContext.getString(R.string.export) + "\n(p/kWh)");
        tvImport = findViewById(R.id.tv_import);
        tvImport.setText(mContext.getString(R.string.import_string) + "\n(p/kWh)");
        tvStartDate = findViewById(R.id.tv_start_date);
        Calendar c = Calendar.getInstance();
        // Calendar.MONTH starts at 0, hence the +1. The parts are not zero-padded, so month 3
        // shows as 3, while the picker later writes 03. onClick accepts both forms because it
        // parses each part as an integer.
        tvStartDate.setText("" + c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DATE));

        rvProductRate = findViewById(R.id.rv_product_rate);

        initRecycle();
        initTimePicker();
    }

    private ProductRateAdapter mAdapter;

    private void initRecycle() {
        // The adapter is bound to the caller's list, or to a fresh one if none was given.
        if (mList == null) {
            mList = new ArrayList<>();
        }
        rvProductRate.setLayoutManager(new LinearLayoutManager(mContext));
        DividerItemDecoration divider = new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL);
        divider.setDrawable(mContext.getResources().getDrawable(R.drawable.shape_divider_local_set));
        rvProductRate.addItemDecoration(divider);
        mAdapter = new ProductRateAdapter(R.layout.item_pollcy_list);
        mAdapter.setNewInstance(mList);
        rvProductRate.setAdapter(mAdapter);
    }

    private void initTimePicker() {
        Calendar startDate = Calendar.getInstance();
        // Calendar month 0 is January. The range runs from the start of that year to the moment
        // this runs in onCreate, so later days cannot be picked.
        startDate.set(2020, 0, 1, 0, 0, 0);
        Calendar endDate = Calendar.getInstance();
        mTimePickerBuilder = new TimePickerBuilder(mContext, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Output is zero-padded, so month 3 and day 5 become 03 and 05. The row and the
                // callback both get this form.
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                String format = formatter.format(date);
                tvStartDate.setText(format);
                if (mCallBack != null) {
                    mCallBack.onDateChoose(format);
                }
            }
        });

        // The six flags select the year, month, day, hour, minute and second columns in that
        // order, so only the date columns appear.
        mTimePickerBuilder.setType(new boolean[]{true, true, true, false, false, false});
        mTimePickerBuilder.setSubmitText(mContext.getString(R.string.pickerview_submit));
        mTimePickerBuilder.setCancelText(mContext.getString(R.string.pickerview_cancel));
        // Empty strings leave no unit text beside any column.
        mTimePickerBuilder.setLabel("", "", "", "", "", "");
        mTimePickerBuilder.setRangDate(startDate, endDate);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.ll_start_date:
                // Splitting on "-" gives year, month and day. A month of 3 becomes Calendar month
                // 2 because Calendar months start at 0. The row text must keep this three-part
                // numeric shape for the parse to succeed.
                String s = tvStartDate.getText().toString();
                int year = Integer.valueOf(s.split("-")[0]);
                int month = Integer.valueOf(s.split("-")[1]);
                int day = Integer.valueOf(s.split("-")[2]);
                Calendar calendar = Calendar.getInstance();
                calendar.set(year, month - 1, day, 0, 0, 0);
                // The builder is kept and a fresh picker is built on each tap, so it opens at the
                // date shown now, including one picked earlier.
                mTimePickerBuilder.setDate(calendar);
                mTimePickerView = mTimePickerBuilder.build();
                mTimePickerView.show();
                break;
        }
    }

    /**
     * Set only through the constructor. When it is null, picking a date only updates the row.
     */
    private PsukProductRateInterface mCallBack;

    public interface PsukProductRateInterface {
        void onDateChoose(String date);
    }

}
