/*
 * Shows the fault list for one charging pile. It reads the pile ID from the launching intent,
 * binds the RecyclerView and starts the adapter on an empty list. It then requests the faults
 * through a ChargerViewModel and replaces the adapter's list with the faults carried in each
 * response.
 */
package com.valroto.foxapp.ui.activity;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valroto.foxapp.R;
import com.valroto.foxapp.api.BaseResponse;
import com.valroto.foxapp.api.model.PileFaultListModel;
import com.valroto.foxapp.ui.adapter.FaultListAdapter;
import com.valroto.foxapp.ui.viewModel.ChargerViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 故障代码列表
 */
public class ChargerFaultListActivity extends BaseActivity {


  @BindView(R.id.rv_list)
  public RecyclerView rvFaultList;


  /**
   * Only the empty initial list handed to the adapter; responses replace the adapter's data rather
   * than filling this list.
   */
  private List<String> faultList;
  private FaultListAdapter adapter;

  /**
   * Comes from the intent extra "pileId"; it is null if the launcher did not set it, and it is
   * passed unchanged to the request.
   */
  private String pileId;

  /**
   * view model and live data
   */
  private ChargerViewModel viewModel;

  /**
   * The factory passes the application and dialogViewModel into ChargerViewModel. ViewModelProvider
   * returns the existing instance for this activity across recreation, so create runs only when
   * none exists yet.
   */
  private ChargerViewModel createViewModel() {
    return new ViewModelProvider(this, new ViewModelProvider.Factory() {
      @NonNull @Override
      public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        return (T) new ChargerViewModel(getApplication(),dialogViewModel);
      }
    }).get(ChargerViewModel.class);
  }

  private void initRecyclerView() {
    faultList = new ArrayList<>();
    rvFaultList.setLayoutManager(new LinearLayoutManager(this));
    adapter = new FaultListAdapter(R.layout.item_fault_list);
    // Gives the adapter an empty list, so the screen shows no rows until the first response
    // arrives.
    adapter.setNewInstance(faultList);
    rvFaultList.setAdapter(adapter);
    adapter.notifyDataSetChanged();
  }

  protected void initData() {
    setTitleText(getString(R.string.fault_c95));
    pileId = getIntent().getStringExtra("pileId");
    //recyclerview
    initRecyclerView();
    viewModel = createViewModel();
    // Registered before the request, so the response delivered through this LiveData reaches the
    // adapter. Each update swaps in the whole fault list rather than appending to it.
    viewModel.getFaultListLiveData().observe(this, new Observer<BaseResponse<PileFaultListModel>>() {
      @Override public void onChanged(BaseResponse<PileFaultListModel> baseResponse) {

        adapter.setNewInstance(baseResponse.getResult().getFaults());
      }
    });
    showWaitingProgress();
    viewModel.requestFaultList(pileId);
  }

  /**
   * bind must follow setContentView, because the views it looks up exist only once the layout is
   * inflated; initData then relies on rvFaultList being set.
   */
  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_recycleview);
    ButterKnife.bind(this);
    initData();
  }

  @Override protected void onStart() {
    super.onStart();
  }

  @Override protected void onDestroy() {
    super.onDestroy();
  }

  @Override protected void onResume() {
    super.onResume();
  }

  @Override protected void onPause() {
    super.onPause();
  }

  @Override public void clearPendingState() {

  }
}
