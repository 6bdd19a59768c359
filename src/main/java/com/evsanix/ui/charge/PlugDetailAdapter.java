/*
 * Shows a plug's sockets as tiles, using the double layout with a status icon when the fragment
 * reports a double socket and the single layout otherwise. Both holders turn the socket status
 * into an enabled state, a label and a background. They mark the tile whose socket equals
 * fragment.getSocket() as selected and show a red-envelope badge when the socket has a redpacket.
 * A tap passes the holder's current socket to bindSocketWithRedpacket. With offlineAsFree, status
 * 30 is handled as 0.
 */
package com.evsanix.ui.charge;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evsanix.R;
import com.evsanix.bean.ChargingSocket;
import com.obvezo.view.recyclerView.BaseRecyclerAdapter;

import java.util.List;

public class PlugDetailAdapter extends BaseRecyclerAdapter<ChargingSocket, RecyclerView.ViewHolder> {
    private final PlugDetailFragment fragment;
    /**
     * When true, a socket with status 30 is drawn and enabled as if it were free.
     */
    private final boolean offlineAsFree;

    public PlugDetailAdapter(PlugDetailFragment fragment, List<ChargingSocket> socketList, boolean offlineAsFree) {
        super(fragment.getActivity(), socketList);
        this.fragment = fragment;
        this.offlineAsFree = offlineAsFree;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout depends on the fragment and not on the item, so all tiles share one layout as
        // long as isDoubleSocket does not change.
        if (this.fragment.isDoubleSocket()) {
            return new DoubleViewHolder(this, inflater.inflate(R.layout.item_socket_double, parent, false));
        }
        return new ViewHolder(this, inflater.inflate(R.layout.item_socket, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            ((ViewHolder) holder).bind(getItem(position));
        } else if (holder instanceof DoubleViewHolder) {
            ((DoubleViewHolder) holder).bind(getItem(position));
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.index)
        TextView mIndex;
        @BindView(R.id.tv_tips)
        TextView mTvTips;
        @BindView(R.id.background)
        View mBackground;
        @BindView(R.id.socket_red_envelope)
        ImageView mSocketRedEnvelope;
        private final PlugDetailAdapter adapter;
        /**
         * Changed by each bind so that the listener set in the constructor acts on the socket
         * currently shown; it is null until the first bind.
         */
        private ChargingSocket socket;

        ViewHolder(PlugDetailAdapter adapter, View itemView) {
            super(itemView);
            this.adapter = adapter;
            ButterKnife.bind(this, itemView);
            mBackground.setOnClickListener(v -> {
                this.adapter.fragment.bindSocketWithRedpacket(socket);
            });
        }

        private void bind(ChargingSocket socket) {
            this.socket = socket;

            int status = socket.getStatus();
            // For example, status 30 with offlineAsFree becomes 0: the tile is enabled, its label
            // is hidden and it gets the plain background. Without the flag it is disabled and
            // shows the offline label and the disable background.
            if (status == 30 && this.adapter.offlineAsFree) {
                status = 0;
            }
            // Only 0 enables the tile; an unlisted code such as 40 disables it but still takes the
            // default branch, so it shows no label and the plain background.
            boolean enable = status == 0;

            mIndex.setText(socket.getPortId());
            mIndex.setEnabled(enable);
            mTvTips.setEnabled(enable);
            mBackground.setEnabled(enable);
            // Selection uses equals, and equals(null) is false by contract, so nothing is selected
            // when the fragment has no socket.
            mBackground.setSelected(socket.equals(this.adapter.fragment.getSocket()));
            mSocketRedEnvelope.setVisibility(socket.getRedpacket() == null ? View.GONE : View.VISIBLE);

            // The label is made visible again first, because a recycled holder may have been
            // hidden by the default branch.
            mTvTips.setVisibility(View.VISIBLE);
            switch (status) {
                case 10: {// 使用中
                    mTvTips.setText("占用");
                    mBackground.setBackgroundResource(R.drawable.bg_socket_shadow_occupy);
                    break;
                }
                case 20: {// 故障
                    mTvTips.setText("故障");
                    mBackground.setBackgroundResource(R.drawable.bg_socket_shadow_fault);
                    break;
                }
                case 30: {
                    mTvTips.setText("离线");
                    mBackground.setBackgroundResource(R.drawable.bg_socket_shadow_disable);
                    break;
                }
                default: {
                    mTvTips.setVisibility(View.GONE);
                    mBackground.setBackgroundResource(R.drawable.bg_socket_shadow);
                    break;
                }
            }
        }
    }

    static class DoubleViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.index)
        TextView mIndex;
        @BindView(R.id.ic_tips)
        ImageView mIcTips;
        @BindView(R.id.tv_tips)
        TextView mTvTips;
        @BindView(R.id.socket_red_envelope)
        ImageView mSocketRedEnvelope;
        @BindView(R.id.background)
        View mBackground;


        DoubleViewHolder(PlugDetailAdapter adapter, View itemView) {
            super(itemView);
            this.adapter = adapter;
            ButterKnife.bind(this, itemView);
            mBackground.setOnClickListener(v -> {
                adapter.fragment.bindSocketWithRedpacket(this.socket);
            });
        }

        /**
         * These fields are declared after the constructor but are still assigned in it.
         */
        private final PlugDetailAdapter adapter;
        private ChargingSocket socket;

        public void bind(ChargingSocket socket) {
            this.socket = socket;
            int status = socket.getStatus();
            if (status == 30 && adapter.offlineAsFree) {
                status = 0;
            }
            boolean enable = status == 0;

            mIndex.setText(socket.getPortId());
            // ic_do marks an enabled tile and ic_undo a disabled one.
            mIcTips.setImageResource(enable ? R.drawable.ic_do : R.drawable.ic_undo);
            mIndex.setEnabled(enable);
            mTvTips.setEnabled(enable);
            mBackground.setEnabled(enable);
            mBackground.setSelected(socket.equals(adapter.fragment.getSocket()));
            mSocketRedEnvelope.setVisibility(socket.getRedpacket() == null ? View.GONE : View.VISIBLE);

            // This is reset for recycled holders, the same as in the single layout.
            mTvTips.setVisibility(View.VISIBLE);

            switch (status) {
                case 10:
                    mTvTips.setText("占用");
                    mBackground.setBackgroundResource(R.drawable.bg_socket_shadow_occupy);
                    break;
                case 20:
                    mTvTips.setText("故障");
                    mBackground.setBackgroundResource(R.drawable.bg_socket_shadow_fault);
                    break;
                case 30:
                    mTvTips.setText("离线");
                    mBackground.setBackgroundResource(R.drawable.bg_socket_shadow_disable);
                    break;
                // Unlike the single layout, this one labels free sockets and keeps the label
                // visible; unlisted codes also get this label while they stay disabled.
                default:
                    mTvTips.setText("空闲");
                    mBackground.setBackgroundResource(R.drawable.bg_socket_shadow);
                    break;
            }
        }
    }
}
