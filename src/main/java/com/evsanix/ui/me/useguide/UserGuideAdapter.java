/*
 * Lists guide groups, each row showing a circular icon, a title, an expand arrow and a nested list
 * of that group's guides, plus one trailing load-more row while the load-more callback reports
 * more pages. getItemCount, getItemViewType and getGroup all agree that, when hasMore is true, the
 * last position is the load-more row with no group behind it. Each group row builds its own
 * UserGuideItemAdapter, and a click on the header toggles the group's stored expand flag and that
 * nested adapter's limit together.
 */
package com.evsanix.ui.me.useguide;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evsanix.R;
import com.evsanix.bean.UserGuideGroup;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.obvezo.app.BaseRecyclerAdapter;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.view.recyclerView.LoadMoreAdapter;
import com.obvezo.view.recyclerView.LoadMoreHolder;

import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

class UserGuideAdapter extends BaseRecyclerAdapter {
    private BaseFragment fragment;

    public UserGuideAdapter(Activity context, BaseFragment fragment, List<UserGuideGroup> datas, LoadMoreAdapter.Callback onLoadMoreListener) {
        super(context, datas, onLoadMoreListener);
        this.fragment = fragment;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // View type 0 gets a group row; type 1 and any other value get a load-more row.
        switch (viewType) {
            case 0:
                holder = new DataHolder(inflater.inflate(R.layout.item_image_guide, parent, false));
                break;
            case 1:
                holder = new LoadMoreHolder(inflater.inflate(R.layout.listview_more, parent, false), loadMoreListener);
                break;
            default:
                holder = new LoadMoreHolder(inflater.inflate(R.layout.listview_more, parent, false), loadMoreListener);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case 0:
                bindGroup((DataHolder) holder, getGroup(position), position);
                break;
            case 1:
                bindMoreHolder(holder);
                break;
        }
    }

    /**
     * Fills one group row and wires its header click; the group object is the only place the
     * expanded state lives, so rebinding a recycled row restores it from there.
     */
    private void bindGroup(DataHolder holder, final UserGuideGroup group, int position) {
        // The request goes through the fragment so it follows the fragment's lifecycle; the
        // placeholder shows until the image arrives, and the bitmap is cropped to a circle and
        // center-cropped.
        Glide.with(fragment)
                .load(group.getIconUrl())
                .placeholder(R.drawable.ic_default_image)
                .bitmapTransform(new Transformation[]{new CropCircleTransformation(Glide.get(fragment.getContext()).getBitmapPool()), new CenterCrop(fragment.getContext())})
                .into(holder.mIcon);
        holder.mName.setText(group.getTitle());

        if (group.isExpand()) {
            holder.mUpDown.setImageResource(R.drawable.ic_up);
        } else {
            holder.mUpDown.setImageResource(R.drawable.ic_down);
        }

        // The arrow only shows when expanding would reveal more, because the collapsed limit is 2:
        // a group with 0 to 2 guides looks the same either way. INVISIBLE keeps the arrow's space
        // in the layout.
        if (group.getGuides() != null && group.getGuides().size() > 2) {
            holder.mUpDown.setVisibility(View.VISIBLE);
        } else {
            holder.mUpDown.setVisibility(View.INVISIBLE);
        }

        // A fresh nested adapter is built on every bind, so nothing from a recycled row's previous
        // group carries over. Its limit follows the stored flag, as the arrow does.
        final UserGuideItemAdapter itemAdapter = new UserGuideItemAdapter(fragment, group.getGuides());
        itemAdapter.setLimit(group.isExpand() ? -1 : 2);
        holder.mItems.setLayoutManager(new LinearLayoutManager(fragment.getContext()));
        holder.mItems.setAdapter(itemAdapter);
        // The flag is flipped on the group itself so a later rebind of this row reads the new
        // state, while the limit and arrow change here without rebinding the outer row.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                group.setExpand(!group.isExpand());
                if (group.isExpand()) {
                    itemAdapter.setLimit(-1);
                    holder.mUpDown.setImageResource(R.drawable.ic_up);
                } else {
                    itemAdapter.setLimit(2);
                    holder.mUpDown.setImageResource(R.drawable.ic_down);
                }
            }
        };
        holder.mGroupLyout.setOnClickListener(listener);
    }

    @Override
    public int getItemCount() {
        // Example: with 20 groups held and hasMore true, the count is 21 and position 20 is the
        // load-more row.
        int count = super.getItemCount();
        // 加载更多
        if (loadMoreListener.hasMore()) {
            count++;
        }
        return count;
    }

    public UserGuideGroup getGroup(int position) {
        // Returns null for the load-more position, so callers must check the view type first;
        // onBindViewHolder only asks for a group when the type is 0.
        if (loadMoreListener.hasMore() && getItemCount() - 1 == position) {
            return null;
        }
        return (UserGuideGroup) super.getItem(position);
    }

    @Override
    public int getItemViewType(int position) {
        // 加载更多
        if (loadMoreListener.hasMore() && getItemCount() - 1 == position) {
            return 1;
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return getGroup(position);
    }

    /**
     * Holds the views of one group row; the constructor binds the annotated fields from the
     * inflated item view, so they are set as soon as the holder exists.
     */
    static class DataHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.group_icon)
        ImageView mIcon;
        @BindView(R.id.up_down)
        ImageView mUpDown;
        @BindView(R.id.group_name)
        TextView mName;
        @BindView(R.id.items)
        RecyclerView mItems;
        @BindView(R.id.group_layout)
        View mGroupLyout;

        DataHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
