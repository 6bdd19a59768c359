/*
 * Footer view holder for paged lists. It mirrors the Callback's state in its spinner and label,
 * and a tap triggers the next load.
 */
package com.obvezo.view.recyclerView;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.obvezo.appbase.R;

/**
 * The footer row of a paged list, inflated from listview_more. It shows a spinner while the next
 * page loads, "没有更多了" once the last page is in, and otherwise offers the next page on a tap
 * (which is also how a failed page is retried).
 */
public class LoadMoreHolder extends RecyclerView.ViewHolder {

    /**
     * Only read, never changed; it is the source of truth that bind renders.
     */
    private final LoadMoreAdapter.Callback callback;
    private final View progress;
    private final TextView text;

    public LoadMoreHolder(View itemView, LoadMoreAdapter.Callback callback) {
        super(itemView);
        this.callback = callback;
        // The layout must contain both the more_progress and more_text ids, or bind will fail on
        // null views.
        progress = itemView.findViewById(R.id.more_progress);
        text = itemView.findViewById(R.id.more_text);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same guard as LoadMoreScrollListener, so a tap cannot start a second concurrent
                // load.
                if (LoadMoreHolder.this.callback.canLoadMore() && LoadMoreHolder.this.callback.hasMore()
                        && !LoadMoreHolder.this.callback.isLoadingMore()) {
                    LoadMoreHolder.this.callback.loadMore();
                    // Rebinding at once switches the footer to its loading state, provided
                    // loadMore has already set isLoadingMore.
                    bind();
                }
            }
        });
    }

    /**
     * Shows the callback's current state.
     */
    public void bind() {
        // The loading state is checked before hasMore, so the spinner shows even while more pages
        // remain.
        if (callback.isLoadingMore()) {
            progress.setVisibility(View.VISIBLE);
            text.setText("加载中...");
        } else if (callback.hasMore()) {
            progress.setVisibility(View.GONE);
            text.setText("点击加载更多");
        } else {
            progress.setVisibility(View.GONE);
            text.setText("没有更多了");
        }
    }
}
