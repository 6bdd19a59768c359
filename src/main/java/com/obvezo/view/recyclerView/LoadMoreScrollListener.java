/*
 * Scroll listener that triggers the Callback's next page load at the list's end.
 */
package com.obvezo.view.recyclerView;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Asks for the next page once the last item of a list laid out by a LinearLayoutManager (or a
 * GridLayoutManager) comes into view.
 */
public class LoadMoreScrollListener extends RecyclerView.OnScrollListener {

    private final LoadMoreAdapter.Callback callback;

    public LoadMoreScrollListener(LoadMoreAdapter.Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // GridLayoutManager subclasses LinearLayoutManager. Any other layout manager throws
        // ClassCastException here.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // E.g. with 20 items, loading starts once position 19 is even partly on screen.
        boolean lastVisible = layoutManager.findLastVisibleItemPosition() == layoutManager.getItemCount() - 1;
        // onScrolled keeps firing while the end is visible, so the isLoadingMore check keeps this
        // to one request at a time.
        if (lastVisible && callback.canLoadMore() && callback.hasMore() && !callback.isLoadingMore()) {
            callback.loadMore();
        }
    }
}
