/*
 * Lists the user's support tickets page by page, five per request, with search, pull-to-refresh,
 * endless scrolling and a button that opens a ticket-creation screen. Every request goes through
 * TicketViewModel.loadTickets, and every result returns through one observer on
 * getTicketListResult, which uses pageIndex to choose between replacing and appending. Refreshes
 * and load-more requests share that single result stream. loadingMore and refreshPending therefore
 * serialise them: a refresh made while a load-more is outstanding waits for that response, which
 * is then discarded. clearPendingState resets this state. Tapping a row opens OpinionInfoActivity
 * for that ticket.
 */
package com.valroto.foxapp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.valroto.foxapp.R;
import com.valroto.foxapp.api.BaseResponse;
import com.valroto.foxapp.api.model.LoginModel;
import com.valroto.foxapp.api.model.TicketListInfoModel;
import com.valroto.foxapp.api.model.TicketListModel;
import com.valroto.foxapp.ui.adapter.OpinionListAdapter;
import com.valroto.foxapp.ui.viewModel.TicketViewModel;
import com.valroto.foxapp.utils.SharePrefUtil;
import com.valroto.foxapp.wideget.CustomLoadMoreView;

import timber.log.Timber;

/**
 * <pre>
 *     desc  :意见反馈列表
 * </pre>
 */
public class OpinionListActivity extends BaseActivity {

    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.rv_list)
    RecyclerView rvList;

    private TicketViewModel viewModel;
    private OpinionListAdapter adapter;
    /**
     * Next page to request, counting from 1. refreshData resets it to 1 and each applied list
     * response increments it.
     */
    private int pageIndex = 1;
    /** True while a load-more request is waiting for its response. */
    private boolean loadingMore;
    /** True when a refresh waits for an in-flight load-more response before it is sent. */
    private boolean refreshPending;

    /**
     * A RESULT_OK return from either creation screen reloads from page 1 so a new ticket shows up;
     * any other result leaves the list unchanged. It is registered as a field initialiser because
     * registerForActivityResult must be called before the activity reaches STARTED.
     */
    private ActivityResultLauncher resultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result.getResultCode() == RESULT_OK) {
                    refreshData();
                }
            });

    /**
     * The factory ignores modelClass and builds a TicketViewModel with the application and the
     * inherited dialogViewModel; ViewModelProvider calls it only if no instance exists yet.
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
     * Auto load-more requests the next page when scrolling nears the end. With
     * enableLoadMoreIfNotFullPage false, a first page that does not fill the screen triggers no
     * further request on its own. This must run after initAdapter because it uses adapter.
     */
    private void initLoadMore() {
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMore();
            }
        });
        adapter.getLoadMoreModule().setAutoLoadMore(true);
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
    }

    private void initAdapter() {

        rvList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new OpinionListAdapter(R.layout.item_opinion_list);

        adapter.getLoadMoreModule().setLoadMoreView(new CustomLoadMoreView());
        adapter.setAnimationEnable(true);
        adapter.setAnimationFirstOnly(true);
        adapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.SlideInBottom);
        adapter.getLoadMoreModule().setAutoLoadMore(true);

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter baseQuickAdapter, @NonNull View view, int i) {
                // The ticket is passed under "ticketModel", the key OpinionInfoActivity reads it
                // from.
                TicketListInfoModel ticketListInfoModel = (TicketListInfoModel) baseQuickAdapter.getItem(i);
                Intent intent = new Intent(OpinionListActivity.this, OpinionInfoActivity.class);
                intent.putExtra("ticketModel", ticketListInfoModel);
                startActivity(intent);
            }
        });
        rvList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private void initSwipeRefresh() {
        mSwipeRefreshLayout.setColorSchemeResources(R.color.color_blue, R.color.color_green, R.color.color_orange);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });
    }

    /**
     * Uses the current pageIndex and the current search text, so text typed since the last refresh
     * also filters later pages. Setting loadingMore makes a refresh that arrives before the
     * response wait for it.
     */
    private void loadMore() {
        loadingMore = true;
        viewModel.loadTickets(pageIndex, 5, etSearch.getText().toString().trim());
    }

    /**
     * Load-more is disabled and the spinner shown first, so no page request starts while the
     * refresh is outstanding. Example: page 3 is loading when the user pulls down; pageIndex
     * becomes 1 and refreshPending is set. When the page-3 response arrives, it is dropped and
     * page 1 is requested.
     */
    private void refreshData() {
        adapter.getLoadMoreModule().setEnableLoadMore(false);
        mSwipeRefreshLayout.setRefreshing(true);
        pageIndex = 1;
        if (loadingMore) {
            refreshPending = true;
            return;
        }
        viewModel.loadTickets(pageIndex, 5, etSearch.getText().toString().trim());
    }

    /**
     * Resets both flags, stops the spinner and re-enables load-more, then puts the load-more
     * footer into its fail state. pageIndex is left unchanged, so the next load-more asks for the
     * same page again.
     */
    @Override
    public void clearPendingState() {
        super.clearPendingState();
        loadingMore = false;
        refreshPending = false;
        mSwipeRefreshLayout.setRefreshing(false);
        adapter.getLoadMoreModule().setEnableLoadMore(true);
        adapter.getLoadMoreModule().loadMoreFail();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_opinion_list);
        ButterKnife.bind(this);
        initView();
    }

    /**
     * Does nothing unless the input method is active and a focused view with a window token
     * exists.
     */
    protected void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) (getSystemService(Context.INPUT_METHOD_SERVICE));
        /*如果window上view获取焦点 && view不为空 && view的token不为空*/
        if (imm.isActive() && getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    protected void initView() {
        setTitleText(getString(R.string.contact_us_c221));
        setRightButtonWithColor(getString(R.string.icon_add), -1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The user comes from preferences under "user". Access 1 opens
                // CreateOpinionActivity and any other value opens CreateInstallOpinionActivity.
                // Both go through resultLauncher so that a successful creation refreshes the list.
                LoginModel user = (LoginModel) SharePrefUtil.getObj(OpinionListActivity.this, "user");
                if (user.getAccess() == 1) {
                    resultLauncher.launch(new Intent(OpinionListActivity.this, CreateOpinionActivity.class));
                } else {
                    resultLauncher.launch(new Intent(OpinionListActivity.this, CreateInstallOpinionActivity.class));
                }
            }
        });
        Typeface iconfont = Typeface.createFromAsset(getResources().getAssets(), "iconfont.ttf");
        tvSearch.setTypeface(iconfont);

        // Only the IME search action refreshes; returning false leaves the editor's default
        // handling of the action in place.
        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) { //判断是否是“SEARCH”键
                hideKeyboard();
                showWaitingProgress();
                refreshData();
            }
            return false;
        });

        // The adapter must exist before initLoadMore, and the view model before any refresh calls
        // loadTickets.
        initAdapter();
        viewModel = createViewModel();
        initSwipeRefresh();
        initLoadMore();

        viewModel.getTicketListResult().observe(this, new Observer<BaseResponse<TicketListModel>>() {
            @Override
            public void onChanged(BaseResponse<TicketListModel> response) {
                // A refresh was requested while this load-more response was outstanding. The
                // response is dropped and page 1 is requested, with loadingMore cleared so that
                // reply is applied normally; the spinner stays on.
                if (refreshPending) {
                    refreshPending = false;
                    loadingMore = false;
                    viewModel.loadTickets(pageIndex, 5, etSearch.getText().toString().trim());
                    return;
                }
                loadingMore = false;
                mSwipeRefreshLayout.setRefreshing(false);
                adapter.getLoadMoreModule().setEnableLoadMore(true);
                // pageIndex 1 marks the first page of a fresh list, so the data replaces the list;
                // later pages append.
                if (pageIndex == 1) {
                    adapter.setNewInstance(response.getResult().getData());
                } else {
                    adapter.addData(response.getResult().getData());
                }
                // A page shorter than five ends load-more. For example, responses of 5 rows and
                // then 3 rows end after the second. An exact multiple of five needs one more
                // request that returns fewer rows before the end is reached.
                if (response.getResult().getData().size() < 5) {
                    adapter.getLoadMoreModule().loadMoreEnd();
                    Timber.d("no more data");
                } else {
                    adapter.getLoadMoreModule().loadMoreComplete();
                }

                // Incremented after every applied response, including the last, so pageIndex
                // always names the next page to request.
                pageIndex++;
            }
        });

        showWaitingProgress();
        // First load; pageIndex is still 1 here, so the observer replaces the list.
        viewModel.loadTickets(pageIndex, 5, etSearch.getText().toString().trim());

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
