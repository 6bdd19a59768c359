/*
 * Lists the guides of one group. Each row shows a guide title, and a tap opens
 * UserGuideDetailFragment with that guide as a serializable argument under "userGuide". The
 * visible row count is capped by limit, which is 2 by default or -1 to show every guide. setLimit
 * redraws at once, which is how the outer group row expands and collapses.
 */
package com.evsanix.ui.me.useguide;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evsanix.R;
import com.evsanix.bean.UserGuide;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.Navigation;
import com.obvezo.view.recyclerView.BaseRecyclerAdapter;

import java.util.List;

class UserGuideItemAdapter extends BaseRecyclerAdapter<UserGuide, RecyclerView.ViewHolder> {
    private int limit = 2;
    private BaseFragment fragment;

    public UserGuideItemAdapter(BaseFragment fragment, List<UserGuide> datas) {
        super(fragment.getActivity(), datas);
        this.fragment = fragment;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DataHolder(inflater.inflate(R.layout.item_guide, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        DataHolder holder = (DataHolder) viewHolder;
        final UserGuide guide = getItem(position);
        holder.mContent.setText(guide.getTitle());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("userGuide", guide);
                Navigation.startFragment(fragment, UserGuideDetailFragment.class, bundle);
            }
        });
        // The last row hides its divider unless it is the only row. Example: with limit 2 and 5
        // guides the count is 2, so position 1 hides its divider; with one guide, position 0 keeps
        // it.
        if (getItemCount() > 1 && position == getItemCount() - 1) {
            holder.mDivider.setVisibility(View.GONE);
        } else {
            holder.mDivider.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // Example: limit 2 with 5 guides gives 2 and with 1 guide gives 1; limit -1 with 5 guides
        // gives all 5.
        return limit == -1 ? super.getItemCount() : Math.min(limit, super.getItemCount());
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    /**
     * Takes effect at once through a full redraw; the outer adapter calls this on every bind and
     * on every header click.
     */
    public void setLimit(int limit) {
        this.limit = limit;
        notifyDataSetChanged();
    }

    static class DataHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.content)
        TextView mContent;
        @BindView(R.id.divider)
        View mDivider;

        DataHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
