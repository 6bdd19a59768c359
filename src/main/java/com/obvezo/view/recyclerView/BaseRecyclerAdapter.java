/*
 * Base for RecyclerView adapters backed by a List. Subclasses create and bind holders through the
 * inflater, and the item count always tracks the current list.
 */
package com.obvezo.view.recyclerView;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import java.util.List;

/**
 * A RecyclerView adapter over a list of items, with an inflater for the subclass's rows. The list
 * is held, not copied, so the owner may change it in place and notify.
 */
public abstract class BaseRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected final Context context;
    protected final LayoutInflater inflater;
    /**
     * Not final: setItems swaps it. It must not be null, since getItemCount calls size on it.
     */
    private List<T> items;

    public BaseRecyclerAdapter(Context context, List<T> items) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    public T getItem(int position) {
        // position must lie between 0 and items.size()-1, as List.get requires.
        return items.get(position);
    }

    /**
     * Replaces the list and redraws every row.
     */
    public void setItems(List<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Redraws the row of an item that changed in place. An item not in the list (e.g. null for
     * "none selected yet") is ignored.
     */
    public void updateItem(T item) {
        // indexOf uses equals and finds only the first match, so with duplicates only the first
        // row is refreshed.
        int position = items.indexOf(item);
        if (position != -1) {
            notifyItemChanged(position);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
