/*
 * Shows a list of ChargingSocket items as rows in one of two layouts. getView picks the layout for
 * every row from fragment.hasDoubleSocket(), builds the matching holder, and lets that holder
 * style the row. The styling follows the socket's status, where 0 counts as available, and its
 * isSelect() flag.
 */
package com.evsanix.ui;

import android.app.Activity;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evsanix.R;
import com.evsanix.bean.ChargingSocket;
import com.obvezo.utils.DensityUtils;

import java.util.List;

public class PlugDetailAdapter extends BaseAdapter {

    /**
     * The caller's list is kept by reference, so later changes to it show up in getCount and
     * getSocket.
     */
    private final List<ChargingSocket> sockets;
    private final Activity activity;
    private final PlugDetailFragment fragment;

    public PlugDetailAdapter(PlugDetailFragment fragment, List<ChargingSocket> sockets) {
        // The activity is fixed at construction and supplies the inflater in getView.
        activity = fragment.getActivity();
        this.fragment = fragment;
        this.sockets = sockets;
    }

    @Override
    public int getCount() {
        return sockets.size();
    }

    @Override
    public Object getItem(int position) {
        return getSocket(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the position, not the socket.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = activity.getLayoutInflater();
        final View view;
        final Object holder;
        // Each call inflates a new row and holder without using convertView, so every row matches
        // the current hasDoubleSocket() result.
        if (fragment.hasDoubleSocket()) {
            view = inflater.inflate(R.layout.item_socket_double, parent, false);
            holder = new DoubleViewHolder(view);
        } else {
            view = inflater.inflate(R.layout.item_socket, parent, false);
            holder = new ViewHolder(view);
        }

        ChargingSocket socket = getSocket(position);
        if (holder instanceof ViewHolder) {
            ((ViewHolder) holder).bindSocket(socket);
        } else {
            ((DoubleViewHolder) holder).bindSocket(socket);
        }
        return view;
    }

    public ChargingSocket getSocket(int position) {
        return sockets.get(position);
    }

    static class ViewHolder {
        @BindView(R.id.index)
        TextView mIndex;
        @BindView(R.id.root)
        View mRoot;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
            // Stores the holder as the view's tag; DoubleViewHolder does not do this.
            view.setTag(this);
        }

        private void bindSocket(ChargingSocket socket) {
            // Example: status 0 enables both views and uses 0xFF333333 text, while status 1
            // disables both views and uses white text. Selection is applied either way.
            boolean isAvailable = socket.getStatus() == 0;
            mIndex.setText(socket.getPortId());
            mIndex.setTextColor(isAvailable ? 0xFF333333 : 0xFFFFFFFF);
            mRoot.setEnabled(isAvailable);
            mIndex.setEnabled(isAvailable);
            mRoot.setSelected(socket.isSelect());
            mIndex.setSelected(socket.isSelect());
        }
    }

    static class DoubleViewHolder {
        @BindView(R.id.index)
        TextView mIndex;
        @BindView(R.id.ic_tips)
        ImageView mIcTips;
        @BindView(R.id.tv_tips)
        TextView mTvTips;
        @BindView(R.id.root)
        CardView mRoot;
        @BindView(R.id.background)
        View mBackground;

        DoubleViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        public void bindSocket(ChargingSocket socket) {
            // Besides the text colour, availability picks the ic_do or ic_undo icon, the label,
            // and a 4dp card elevation. An unavailable socket gets elevation 0.
            boolean isAvailable = socket.getStatus() == 0;
            mIndex.setText(socket.getPortId());
            mIndex.setTextColor(isAvailable ? 0xFF333333 : 0xFFD8D8D8);
            mIcTips.setImageResource(isAvailable ? R.drawable.ic_do : R.drawable.ic_undo);
            mTvTips.setText(isAvailable ? "可用" : "不可用");
            mBackground.setEnabled(isAvailable);
            mRoot.setCardElevation(isAvailable ? DensityUtils.dpToPx(4.0F) : 0.0F);
            mBackground.setSelected(socket.isSelect());
        }
    }
}
