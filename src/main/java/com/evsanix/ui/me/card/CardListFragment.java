/*
 * Shows the user's charging cards as a paged, pull-to-refresh list and offers two ways to add one:
 * typing a card number or scanning a code. loadPage fetches pages of 20 from ChargingCardApi on an
 * io thread, and onDataLoaded either appends to or replaces the shared chargingCards list that the
 * adapter reads. Tapping a card, entering a number or scanning a card code opens
 * CardManagerFragment with request code 102, and a successful return reloads the list. Scan
 * results of other kinds open socket or plug details instead.
 */
package com.evsanix.ui.me.card;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evsanix.DialogHelper;
import com.evsanix.R;
import com.evsanix.api.ApiClient;
import com.evsanix.api.ApiResponse;
import com.evsanix.api.ChargingCardApi;
import com.evsanix.bean.ChargingCard;
import com.evsanix.bean.Page;
import com.evsanix.ui.PlugDetailFragment;
import com.evsanix.ui.SocketDetailFragment;
import com.obvezo.app.ActivityHelper;
import com.obvezo.appbase.app.BaseListFragment;
import com.obvezo.appbase.app.FragmentEvent;
import com.obvezo.appbase.app.LoadType;
import com.obvezo.appbase.app.ToastUtils;
import com.obvezo.appbase.app.ToolbarHelper;
import com.obvezo.appbase.rx.RxTransformers;
import com.obvezo.utils.Logger;
import com.obvezo.view.recyclerView.LoadMoreScrollListener;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class CardListFragment extends BaseListFragment<ApiResponse<Page<ChargingCard>>> {
    @BindView(R.id.SwipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.input_code)
    TextView mInputCode;
    @BindView(R.id.scan)
    TextView mScan;

    @BindView(R.id.RecyclerView)
    RecyclerView mRecyclerView;

    /**
     * The same list object is handed to CardListAdapter, so changes made here appear once the
     * adapter is notified.
     */
    private final List<ChargingCard> chargingCards = new ArrayList<>();

    /**
     * Last page fetched successfully; it is updated only in the success callback.
     */
    private int page = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.setup(getActivity());
        // Loading starts in onCreate, before the views exist.
        loadPage(LoadType.New);
    }

    @Override
    protected String getPageName() {
        return getString(R.string.card_list);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_card_list, container, false);
    }

    /**
     * The empty state offers the same two ways to add a card (scan1, input_code1).
     */
    @Override
    protected void showEmptyView(ViewGroup emptyView) {
        LayoutInflater.from(getContext()).inflate(R.layout.fragment_card_list, emptyView, true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupToolbar();
        mSwipeRefreshLayout.setColorSchemeResources(R.color.main_color_normal);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadPage(LoadType.New);
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // The fragment itself serves as the adapter's load-more callback.
        mRecyclerView.setAdapter(new CardListAdapter(getActivity(), this, chargingCards, this));
        mRecyclerView.addOnScrollListener(new LoadMoreScrollListener(this));
        // setFlags replaces the paint's flags, so anti-aliasing is listed again next to the
        // underline.
        mInputCode.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.UNDERLINE_TEXT_FLAG);
    }

    private void setupToolbar() {
        Toolbar toolbar = getToolbar();
        ToolbarHelper.setHasToolbar(this, true);
        ToolbarHelper.setupToolbar(getActivity(), toolbar, getPageName());
        toolbar.setNavigationIcon(R.drawable.ic_toolbar_back_black);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
    }

    @OnClick({R.id.input_code, R.id.scan})
    public void onViewClicked(View view) {
        // Also serves scan1 and input_code1 from the empty layout, whose clicks showEmpty routes
        // here.
        switch (view.getId()) {
            case R.id.input_code:
            case R.id.input_code1:
                DialogHelper.showCardCodeInputDialog(this, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog's callback receives the input field as its view, so
                        // DialogHelper must pass the EditText as v.
                        EditText inputText = ((EditText) v);
                        String cardNo = inputText.getText().toString().trim();
                        // Blank or whitespace-only input is ignored.
                        if (!TextUtils.isEmpty(cardNo)) {
                            CardManagerFragment.openFromFragment(CardListFragment.this, cardNo, 102);
                        }
                    }
                });
                break;
            case R.id.scan:
            case R.id.scan1:
                requestCamera();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 102:
                    // Refresh reloads from page 1 after the card manager returns RESULT_OK.
                    loadPage(LoadType.Refresh);
                    break;
                case 1001:
                    // Code 1001 delivers the scanned code as cardNO and its kind as cardNOType.
                    // The kind is matched by path fragment, sockets first, then plugs, then cards,
                    // and any other kind does nothing.
                    String cardNo = data.getStringExtra("cardNO");
                    String cardNoType = data.getStringExtra("cardNOType");
                    if (cardNoType.contains("/CN/") || cardNoType.contains("/ALICN/")) {
                        SocketDetailFragment.openSocketDetail(this,cardNo);
                    } else if (cardNoType.contains("/CP/") || cardNoType.contains("/ALICP/")
                            || cardNoType.contains("/X5/") || cardNoType.contains("/X5S/")) {
                        PlugDetailFragment.launch(this,cardNo);
                    } else if (cardNoType.contains("/CARD/") || cardNoType.contains("/ALICARD/")) {
                        CardManagerFragment.openFromFragment(this, cardNo, 102);
                    }
                    break;
            }
        }
    }

    @Override
    public boolean canLoadMore() {
        // Load-more does not start while the pull-refresh spinner is showing.
        return !ToolbarHelper.isRefreshing(mSwipeRefreshLayout);
    }

    @Override
    protected boolean hasLocalData() {
        return chargingCards.size() > 0;
    }

    @Override
    protected void loadPage(final LoadType type) {
        // Only one request runs at a time: a call made during a running load is dropped, not
        // queued.
        if (isLoading())
            return;

        super.loadPage(type);
        // More asks for the page after the last one loaded, while New and Refresh restart at 1.
        // Example: with page at 2, More requests page 3.
        final int requestPage = type == LoadType.More ? page + 1 : 1;

        // The page size of 20 must match the full-page check in onDataLoaded.
        ApiClient.create(ChargingCardApi.class).listCards(requestPage, 20)
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .compose(RxTransformers.bindToLifecycle(getLifecycleProvider()))
                .subscribe(new Action1<ApiResponse<Page<ChargingCard>>>() {
                    @Override
                    public void call(ApiResponse<Page<ChargingCard>> response) {
                        // page moves only on success, so a failed More asks for the same page
                        // again next time.
                        page = requestPage;
                        response.setLoadType(type);
                        onDataLoaded(response);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On failure the error toast shows, reload resets the spinner and redraws
                        // the list, and then the base class is told.
                        ToastUtils.showError();
                        reload();
                        Logger.error(throwable);
                        onLoadFailed(throwable);
                    }
                });
    }

    @Override
    protected void onDataLoaded(ApiResponse<Page<ChargingCard>> data) {
        if (data.isSuccess()) {
            if (data.getData() != null) {
                // a full page of 20 records means more pages may follow
                this.hasMore = data.getData().getRecords() != null && data.getData().getRecords().size() == 20;
                // A More load appends the page; any other load replaces the list. Example: after
                // pages 1 and 2 (40 cards), a refresh leaves only the first 20.
                if (data.isMore()) {
                    if (data.getData().getRecords() != null)
                        this.chargingCards.addAll(data.getData().getRecords());
                } else {
                    this.chargingCards.clear();
                    if (data.getData().getRecords() != null)
                        this.chargingCards.addAll(data.getData().getRecords());
                }
            }
        } else {
            // A failed response keeps the current list and hasMore.
            ToastUtils.show(data.getMessage());
        }

        // The base class is called for both success and failure responses.
        super.onDataLoaded(data);
    }

    @Override
    public void showEmpty() {
        super.showEmpty();

        // The empty-layout buttons are wired here to the same handler, because the view binding
        // does not bind them.
        getView().findViewById(R.id.scan1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onViewClicked(v);
            }
        });
        getView().findViewById(R.id.input_code1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onViewClicked(v);
            }
        });
    }

    @Override
    protected void reload() {
        super.reload();
        // The spinner stops only when no load is running, and the whole list is redrawn either
        // way.
        if (!isLoading())
            mSwipeRefreshLayout.setRefreshing(false);
        mRecyclerView.getAdapter().notifyDataSetChanged();
    }
}
