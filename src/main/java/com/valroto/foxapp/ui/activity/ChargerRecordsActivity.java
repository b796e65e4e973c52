/*
 * Lists the charging records of one pile for one selected day, ten per page. initData wires up the
 * list, pull-to-refresh, load-more and the date picker, sets today's range and requests page 1. A
 * single LiveData observer handles every response, and the shared pageNo drives both requests and
 * that observer: 1 replaces the list, any other value appends, and each response advances it by
 * one. Refreshing or picking a date resets pageNo to 1.
 */
package com.valroto.foxapp.ui.activity;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.valroto.foxapp.R;
import com.valroto.foxapp.api.BaseResponse;
import com.valroto.foxapp.api.model.ChargeHistoryModel;
import com.valroto.foxapp.api.request.ChargeDateRequest;
import com.valroto.foxapp.ui.adapter.ChargeRecordsAdapter;
import com.valroto.foxapp.ui.viewModel.ChargerViewModel;
import com.valroto.foxapp.wideget.CustomLoadMoreView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 充电记录
 */
public class ChargerRecordsActivity extends BaseActivity {

  @BindView(R.id.rv_list)
  RecyclerView rvList;
  @BindView(R.id.swipeLayout)
  SwipeRefreshLayout mSwipeRefreshLayout;
  @BindView(R.id.cl_date)
  ConstraintLayout clDate;
  @BindView(R.id.tv_date)
  AppCompatTextView tvDate;

  private String pileId;
  private ChargeRecordsAdapter adapter;
  /**
   * 加载页面
   */
  private int pageNo = 1;

  /**
   * date
   */
  private ChargeDateRequest startDate, endDate;
  private TimePickerBuilder datePicker;
  private TimePickerView datePickerDialog;

  /**
   * view model and live data
   */
  private ChargerViewModel viewModel;

  /**
   * The factory ignores modelClass and builds a ChargerViewModel from the application and
   * dialogViewModel. The unchecked cast holds only because get asks for ChargerViewModel.
   */
  private ChargerViewModel createViewModel() {
    return new ViewModelProvider(this, new ViewModelProvider.Factory() {
      @NonNull @Override
      public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        return (T) new ChargerViewModel(getApplication(),dialogViewModel);
      }
    }).get(ChargerViewModel.class);
  }

  /**
   * load more set
   */
  private void setupLoadMore() {
    adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
      @Override public void onLoadMore() {
        //加载下一页参数
        loadNextPage();
      }
    });
    adapter.getLoadMoreModule().setAutoLoadMore(true);
    // With this set to false, load-more does not fire when the first page leaves the list shorter
    // than the screen.
    adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
  }

  private void initRecyclerView() {
    rvList.setLayoutManager(new LinearLayoutManager(this));
    adapter = new ChargeRecordsAdapter(R.layout.item_charge_record);
    adapter.getLoadMoreModule().setLoadMoreView(new CustomLoadMoreView());
    adapter.setAnimationEnable(true);
    adapter.setAnimationFirstOnly(true);
    adapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.SlideInBottom);
    //滑到底自动加载
    adapter.getLoadMoreModule().setAutoLoadMore(true);
    rvList.setAdapter(adapter);
    adapter.notifyDataSetChanged();
  }

  private void initSwipeRefresh() {
    mSwipeRefreshLayout.setColorSchemeResources(R.color.color_blue, R.color.color_green,
        R.color.color_orange);
    //下拉刷新
    mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override public void onRefresh() {
        reloadFirstPage();
      }
    });
  }

  private void initDatePicker() {
    //时间选择器
    Calendar rangeStart = Calendar.getInstance();
    // Earliest selectable date. rangeEnd keeps the current time, so future days cannot be picked.
    rangeStart.set(2020, 0, 1, 0, 0, 0);
    Calendar rangeEnd = Calendar.getInstance();
    datePicker = new TimePickerBuilder(this, new OnTimeSelectListener() {
      @Override public void onTimeSelect(Date date, View v) {
        // Splits the formatted text into year, month and day; the month comes out 1-based,
        // matching what initData stores.
        String time = new SimpleDateFormat("yyyy-MM-dd").format(date);
        int yearSet = Integer.valueOf(time.split("-")[0]);
        int monthSet = Integer.valueOf(time.split("-")[1]);
        int dateSet = Integer.valueOf(time.split("-")[2]);
        startDate = new ChargeDateRequest(yearSet, monthSet, dateSet, 0, 0, 0);
        endDate = new ChargeDateRequest(yearSet, monthSet, dateSet, 23, 59, 59);
        tvDate.setText(startDate.getYear()+"-"+startDate.getMonth()+"-"+startDate.getDay());
        // Resetting to 1 makes the observer replace the list with the new day's records instead of
        // appending them.
        pageNo=1;
        showWaitingProgress();
        viewModel.requestChargeHistory(pileId, pageNo,10, startDate, endDate);
      }
    });
    datePicker.setType(new boolean[] { true, true, true, false, false, false });
    datePicker.setSubmitText(getString(R.string.pickerview_submit));
    datePicker.setCancelText(getString(R.string.pickerview_cancel));
    datePicker.setLabel("", "", "", "", "", "");
    datePicker.setRangDate(rangeStart, rangeEnd);
  }

  private void loadNextPage() {
    showWaitingProgress();
    // Uses pageNo as already advanced by the previous response, so this asks for the page after
    // the last one shown.
    viewModel.requestChargeHistory(pileId, pageNo,10, startDate, this.endDate);
  }

  private void reloadFirstPage() {
    // Load-more is switched off while page 1 reloads, so scrolling to the bottom cannot start a
    // second request. The observer or clearPendingState switches it back on.
    adapter.getLoadMoreModule().setEnableLoadMore(false);
    mSwipeRefreshLayout.setRefreshing(true);
    pageNo = 1;
    showWaitingProgress();
    viewModel.requestChargeHistory(pileId, pageNo,10, startDate, endDate);
  }

  /**
   * After the base class handling, stops the refresh spinner, re-enables load-more and puts the
   * load-more footer into its failed state.
   */
  @Override public void clearPendingState() {
    super.clearPendingState();
    mSwipeRefreshLayout.setRefreshing(false);
    adapter.getLoadMoreModule().setEnableLoadMore(true);
    adapter.getLoadMoreModule().loadMoreFail();
  }

  /**
   * Opens the picker on the day stored in startDate. That month is 1-based, hence the minus one
   * for Calendar's 0-based month.
   */
  @OnClick public void dateClick() {
    Calendar date = Calendar.getInstance();
    date.set(startDate.getYear(), startDate.getMonth() - 1, startDate.getDay(), 0, 0, 0);
    datePicker.setDate(date);
    datePickerDialog = datePicker.build();
    datePickerDialog.show();
  }

  protected void initData() {
    String title = getIntent().getStringExtra("name");
    setTitleText(title);
    pileId = getIntent().getStringExtra("pileId");

    //initView
    initRecyclerView();
    viewModel = createViewModel();
    initSwipeRefresh();
    setupLoadMore();
    initDatePicker();

    viewModel.getChargeHistoryLiveData().observe(this, new Observer<BaseResponse<ChargeHistoryModel>>() {
      @Override
      public void onChanged(BaseResponse<ChargeHistoryModel> chargeHistoryModelBaseResponse) {
        // Any response ends a refresh and re-enables load-more, whichever path started the
        // request.
        mSwipeRefreshLayout.setRefreshing(false);
        adapter.getLoadMoreModule().setEnableLoadMore(true);
        if (pageNo == 1) {
          adapter.setNewInstance(chargeHistoryModelBaseResponse.getResult().getData());
        } else {
          adapter.addData(chargeHistoryModelBaseResponse.getResult().getData());
        }

        // A page with fewer than 10 items marks the end. With 23 records, pages of 10, 10 and 3
        // arrive, and the third calls loadMoreEnd; with exactly 20, a third request returns 0
        // items and ends there.
        if (chargeHistoryModelBaseResponse.getResult().getData().size() < 10 ) {
          adapter.getLoadMoreModule().loadMoreEnd();//数据全部加载完毕
          timber.log.Timber.i("no more data");
        } else {
          adapter.getLoadMoreModule().loadMoreComplete();//成功获取更多数据
        }
        // Runs after the pageNo == 1 check above, so that check sees the page this response
        // belongs to.
        pageNo++;
      }
    });
    showWaitingProgress();
    //init date
    Calendar calendar = Calendar.getInstance();
    // Calendar.MONTH is 0-based, so adding 1 stores the 1-based month that dateClick and the date
    // text expect.
    startDate = new ChargeDateRequest(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH)+1, calendar.get(Calendar.DAY_OF_MONTH),0,0,0);
    endDate= new ChargeDateRequest(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH)+1, calendar.get(Calendar.DAY_OF_MONTH),23,59,59);
    tvDate.setText(startDate.getYear()+"-"+startDate.getMonth()+"-"+startDate.getDay());
    // Sent only after the observer is registered and both dates are set; dateClick also depends on
    // startDate being non-null.
    viewModel.requestChargeHistory(pileId, pageNo,10,startDate,endDate);
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_charger_records);
    ButterKnife.bind(this);
    initData();
  }

  @Override
  protected void onResume() {
    super.onResume();
  }

  @Override protected void onDestroy() {
    super.onDestroy();
  }
}
