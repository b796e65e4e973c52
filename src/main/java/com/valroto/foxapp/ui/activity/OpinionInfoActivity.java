/*
 * Shows one support ticket passed in the launching intent. Its number, subject and id go into
 * header text, its status into a coloured label, and its message threads into a list. initData
 * reads the ticket, fills the header, creates an empty list adapter and sets the status label,
 * then asks a TicketViewModel to load the threads. The observer replaces the adapter's data when
 * the response arrives. The adapter is built before the observer is registered because onChanged
 * uses it, and the ticket is read before anything that shows it.
 */
package com.valroto.foxapp.ui.activity;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valroto.foxapp.R;
import com.valroto.foxapp.api.BaseResponse;
import com.valroto.foxapp.api.model.TicketListInfoModel;
import com.valroto.foxapp.api.model.TicketThreadsInfoModel;
import com.valroto.foxapp.api.model.TicketThreadsListModel;
import com.valroto.foxapp.ui.adapter.OpinionInfoListAdapter;
import com.valroto.foxapp.ui.viewModel.TicketViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 *     @desc  : 工单详情界面
 * </pre>
 */
public class OpinionInfoActivity extends BaseActivity {

    /**
     * These fields are assigned by ButterKnife.bind in onCreate through
     * OpinionInfoActivity_ViewBinding, so they are null before that call.
     */
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.tv_state)
    AppCompatTextView tvState;
    @BindView(R.id.tv_optitle)
    AppCompatTextView tvOptitle;
    @BindView(R.id.tv_id)
    AppCompatTextView tvId;


    private TicketViewModel viewModel;
    private OpinionInfoListAdapter adapter;
    /**
     * The launching intent must carry this under the "ticketModel" key; initData and
     * updateStatusView dereference it and its ticket info directly.
     */
    private TicketListInfoModel ticketModel;
    /**
     * Holds only the initial empty list; setNewInstance in the observer swaps in the response's
     * list rather than filling this one.
     */
    private List<TicketThreadsInfoModel> threads;

    /**
     * ViewModelProvider reuses an existing TicketViewModel for this activity, so the factory runs
     * only when none exists yet. It ignores modelClass and always builds a TicketViewModel with
     * the application and the inherited dialogViewModel.
     */
    private TicketViewModel createViewModel() {
        return new ViewModelProvider(this, new ViewModelProvider.Factory() {
            @NonNull
            @Override
            public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                return (T) new TicketViewModel(getApplication(), dialogViewModel);
            }
        }).get(TicketViewModel.class);
    }

    /**
     * Gives the list an empty data set so the screen renders before the threads request returns.
     */
    private void initList() {
        threads = new ArrayList<>();
        rvList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new OpinionInfoListAdapter(R.layout.item_opinion_info);
        adapter.setNewInstance(threads);
        rvList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Maps the status in two steps: text to an index from 0 to 5, then index to a background shape
     * and a localised label. A status outside the six listed leaves the index at -1, so no branch
     * runs and tvState keeps its previous look. Example: "On Hold" gives 3, which selects
     * shape_opinion_hold and the processing_c225 string.
     */
    public void updateStatusView() {
        String status = ticketModel.getZohoTicketInfo().getStatus();
        int statues = -1;

        // Matching is exact and case-sensitive; a Java switch on a null String throws
        // NullPointerException.
        switch (status) {
            case "New":
                statues = 0;
                break;
            case "Open":
                statues = 1;
                break;
            case "Escalated":
                statues = 2;
                break;
            case "On Hold":
                statues = 3;
                break;
            case "Solved":
                statues = 4;
                break;
            case "Closed":
                statues = 5;
                break;
        }

        switch (statues) {
            case 0:
                tvState.setBackgroundDrawable(getDrawable(R.drawable.shape_opinion_new));
                tvState.setText(getString(R.string.new_work_order_c222));
                break;
            case 1:
                tvState.setBackgroundDrawable(getDrawable(R.drawable.shape_opinion_opened));
                tvState.setText(getString(R.string.turned_on_c224));
                break;
            case 2:
                tvState.setBackgroundDrawable(getDrawable(R.drawable.shape_opinion_escalated));
                tvState.setText(getString(R.string.upgraded_c223));
                break;
            case 3:
                tvState.setBackgroundDrawable(getDrawable(R.drawable.shape_opinion_hold));
                tvState.setText(getString(R.string.processing_c225));
                break;
            case 4:
                tvState.setBackgroundDrawable(getDrawable(R.drawable.shape_opinion_solved));
                tvState.setText(getString(R.string.ticket_100012_solved));
                break;
            case 5:
                tvState.setBackgroundDrawable(getDrawable(R.drawable.shape_opinion_closed));
                tvState.setText(getString(R.string.closed_c226));
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_opinion_info);
        ButterKnife.bind(this);
        initData();
    }

    protected void initData() {
        setTitleText(getString(R.string.View_w59));

        ticketModel = (TicketListInfoModel) getIntent().getSerializableExtra("ticketModel");

        // Example: ticket number 105 and subject "Inverter offline" give "#105 Inverter offline".
        tvOptitle.setText("#" + ticketModel.getZohoTicketInfo().getTicketNumber() + " " + ticketModel.getSubject());
        tvId.setText("ID: " + ticketModel.getZohoTicketInfo().getId());

        initList();
        updateStatusView();

        // Created after initList so that onChanged always finds a built adapter.
        viewModel = createViewModel();

        // Each response replaces the whole list, and onChanged expects response.getResult() to be
        // non-null.
        viewModel.getThreadsResult().observe(this, new Observer<BaseResponse<TicketThreadsListModel>>() {
            @Override
            public void onChanged(BaseResponse<TicketThreadsListModel> response) {
                adapter.setNewInstance(response.getResult().getThreads());
            }
        });

        showWaitingProgress();
        // The ticket info id, the same value shown in tvId, selects which ticket's threads are
        // loaded.
        viewModel.loadThreads(ticketModel.getZohoTicketInfo().getId());
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
