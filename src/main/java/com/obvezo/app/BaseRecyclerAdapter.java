/*
 * Adds a load-more callback to the items adapter and keeps it for subclasses. Subclasses use it
 * both to decide whether a footer row exists and to hand it to the footer's holder.
 */
package com.obvezo.app;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.obvezo.view.recyclerView.LoadMoreAdapter;
import com.obvezo.view.recyclerView.LoadMoreHolder;

import java.util.List;

/**
 * An adapter for a paged list. A subclass that shows a load-more footer adds it as the last row
 * while loadMoreListener.hasMore() is true, creates a LoadMoreHolder from listview_more for it and
 * binds it with bindMoreHolder.
 */
public abstract class BaseRecyclerAdapter<T, VH extends RecyclerView.ViewHolder>
        extends com.obvezo.view.recyclerView.BaseRecyclerAdapter<T, VH> {

    /**
     * Subclasses query hasMore on this callback. In the coupon list it is the fragment itself.
     */
    protected final LoadMoreAdapter.Callback loadMoreListener;

    public BaseRecyclerAdapter(Context context, List<T> items, LoadMoreAdapter.Callback loadMoreListener) {
        super(context, items);
        this.loadMoreListener = loadMoreListener;
    }

    /**
     * Binds the footer row, a LoadMoreHolder.
     */
    protected void bindMoreHolder(RecyclerView.ViewHolder holder) {
        ((LoadMoreHolder) holder).bind();
    }
}
