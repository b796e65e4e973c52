/*
 * Draws one device's history. The radio group sets dimension and the date picker sets date, and
 * each change calls load. load updates the date label, shows the waiting dialog and asks
 * DevicetViewModel for raw points on "day" or for report values otherwise. Each of the two answers
 * becomes a table whose first row names the variables and whose first column holds the x labels.
 * That table goes to mAAChartView with one Series per variable. The view model is given this
 * fragment's DialogViewModel, so loading and errors surface through BaseFragment.
 */
package com.valroto.foxapp.ui.fragment;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.valroto.foxapp.R;
import com.valroto.foxapp.api.model.PlantListoryRawModel;
import com.valroto.foxapp.api.model.PlantListoryReportModel;
import com.valroto.foxapp.api.model.Series;
import com.valroto.foxapp.api.request.DeviceListoryRawResquest;
import com.valroto.foxapp.api.request.DeviceListoryReportResquest;
import com.valroto.foxapp.api.request.PlantListoryRawResquest;
import com.valroto.foxapp.api.request.PlantListoryReportResquest;
import com.valroto.foxapp.ui.viewModel.DevicetViewModel;
import com.valroto.foxapp.utils.Utils;
import com.valroto.foxapp.wideget.ChartWebview;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

/**
 * Statistics tab of a device: its power of one day (DeviceListoryRaw, kW) or its energy of a
 * month, a year or in total (DeviceListoryReport, kWh), drawn by ChartWebview.
 */
public class PowerStatisticsFragment extends BaseFragment {

    @BindView(R.id.rg_group)
    RadioGroup rgGroup;
    @BindView(R.id.tv_time)
    AppCompatTextView mTvTime;
    @BindView(R.id.AAChartView)
    ChartWebview mAAChartView;

    /**
     * Series take colours by index modulo 5, so a sixth variable (i = 5) is drawn in the first
     * colour again.
     */
    private static final String[] COLORS = {"#00C07B", "#FF9839", "#1E6FD9", "#D73E45", "#9FBEDC"};
    private Unbinder unbinder;
    private String deviceId;
    private DevicetViewModel viewModel;
    /**
     * Starts at the current day. Its MONTH field is 0-based.
     */
    private final Calendar date = Calendar.getInstance();
    /** "day", "month", "year" or "total", chosen by the radio buttons. */
    private String dimension = "day";

    public static PowerStatisticsFragment newInstance(String deviceId, int flowType) {
        PowerStatisticsFragment fragment = new PowerStatisticsFragment();
        Bundle args = new Bundle();
        args.putString("device_id", deviceId);
        args.putInt("device_flowtype", flowType);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_power_statistics, container, false);
        unbinder = ButterKnife.bind(this, view);
        deviceId = getArguments().getString("device_id");
        // A custom factory is needed because DevicetViewModel takes the application and
        // dialogViewModel. dialogViewModel is already set, since onAttach runs before
        // onCreateView.
        viewModel = new ViewModelProvider(this, new ViewModelProvider.Factory() {
            @NonNull
            @Override
            public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                return (T) new DevicetViewModel(getActivity().getApplication(), dialogViewModel);
            }
        }).get(DevicetViewModel.class);
        // Observing with the view's lifecycle owner drops these observers when the view is
        // destroyed, so a recreated view does not add duplicates.
        viewModel.getPlantRaw().observe(getViewLifecycleOwner(), response -> {
            List<PlantListoryRawModel> list = response.getResult();
            // On an empty answer only a toast appears, and the chart keeps whatever it drew last.
            if (list == null || list.isEmpty()) { showToast(getString(R.string.code_41200)); return; }
            // Rows are the first variable's point count plus one header row, and columns are the
            // variable count plus one label column. For example, 4 variables of 288 points give
            // 289 × 5. The j + 1 < table.length bound keeps a longer variable inside the table. A
            // shorter one leaves nulls in its column.
            Object[][] table = new Object[list.get(0).getData().size() + 1][list.size() + 1];
            table[0][0] = "product";
            for (int i = 0; i < list.size(); i++) {
                table[0][i + 1] = Utils.getStringLine(list.get(i).getVariable());
                for (int j = 0; j < list.get(i).getData().size() && j + 1 < table.length; j++) {
                    // X labels come only from the first variable's times, written while i is 0.
                    if (i == 0) table[j + 1][0] = Utils.getVacateTime(list.get(0).getData().get(j).getTime(), "HH:mm", "yyyy-MM-dd HH:mm:ss");
                    table[j + 1][i + 1] = Utils.getDoubleNumToString(list.get(i).getData().get(j).getValue());
                }
            }
            mAAChartView.setWebView(table, series(list.size(), "line"), "kW");
        });
        viewModel.getPlantReport().observe(getViewLifecycleOwner(), response -> {
            List<PlantListoryReportModel> list = response.getResult();
            if (list == null || list.isEmpty()) { showToast(getString(R.string.code_41200)); return; }
            Object[][] table = new Object[list.get(0).getData().size() + 1][list.size() + 1];
            table[0][0] = "product";
            for (int i = 0; i < list.size(); i++) {
                table[0][i + 1] = Utils.getStringBar(list.get(i).getVariable());
                for (int j = 0; j < list.get(i).getData().size() && j + 1 < table.length; j++) {
                    // For reports, the first variable's index values become the x labels
                    // unchanged.
                    if (i == 0) table[j + 1][0] = list.get(0).getData().get(j).getIndex();
                    table[j + 1][i + 1] = Utils.getDoubleNumToString(list.get(i).getData().get(j).getValue());
                }
            }
            mAAChartView.setWebView(table, series(list.size(), "bar"), "kWh");
        });
        rgGroup.setOnCheckedChangeListener((group, checkedId) -> {
            // Any other checked id falls back to "day". Every change reloads at once with the
            // current date.
            dimension = checkedId == R.id.rb_Monthly ? "month" : checkedId == R.id.rb_Annual ? "year"
                    : checkedId == R.id.rb_Total ? "total" : "day";
            load();
        });
        load();
        return view;
    }

    /**
     * Builds one Series per variable, using the same colour for the item style and the line style.
     * type is "line" for raw power and "bar" for report energy.
     */
    private List<Series> series(int count, String type) {
        List<Series> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            String color = COLORS[i % COLORS.length];
            list.add(new Series(new Series.ItemStyleBean(new Series.ItemStyleBean.NormalBean(color,
                    new Series.ItemStyleBean.NormalBean.LineStyleBean(color))), new Object(), type));
        }
        return list;
    }

    private void load() {
        // Calendar months are 0-based, hence the + 1. A MONTH of 2 gives m = 3 and a day label
        // ending in "-03-05" for day 5.
        int y = date.get(Calendar.YEAR), m = date.get(Calendar.MONTH) + 1, d = date.get(Calendar.DAY_OF_MONTH);
        // INVISIBLE rather than GONE keeps the label's space in the layout when "total" hides it.
        mTvTime.setVisibility("total".equals(dimension) ? View.INVISIBLE : View.VISIBLE);
        mTvTime.setText("day".equals(dimension) ? String.format("%d-%02d-%02d", y, m, d)
                : "month".equals(dimension) ? String.format("%d-%02d", y, m) : String.valueOf(y));
        showWaiting();
        // The raw request takes day, month, year in that order. For month, year and total, the
        // report query always carries both year and month.
        if ("day".equals(dimension)) {
            viewModel.loadPlantRaw(new DeviceListoryRawResquest(deviceId, new PlantListoryRawResquest.BeginDateBean(d, m, y), "day",
                    Arrays.asList("generationPower", "feedinPower", "loadsPower", "gridConsumptionPower")));
        } else {
            PlantListoryReportResquest.QueryDateBean query = new PlantListoryReportResquest.QueryDateBean();
            query.setYear(y);
            query.setMonth(m);
            viewModel.loadPlantReport(new DeviceListoryReportResquest(deviceId, dimension, query,
                    Arrays.asList("feedin", "generation", "loads", "gridConsumption")));
        }
    }

    @OnClick(R.id.tv_time)
    public void onTimeClick() {
        // DatePickerDialog uses 0-based months like Calendar, so values pass between them
        // unchanged. A pick reloads with the current dimension.
        new DatePickerDialog(getActivity(), (picker, year, month, day) -> {
            date.set(year, month, day);
            load();
        }, date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH)).show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbind the ButterKnife-bound fields are null, so no code may touch them once the
        // view is gone.
        unbinder.unbind();
    }
}
