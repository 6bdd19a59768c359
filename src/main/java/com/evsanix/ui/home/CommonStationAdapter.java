/*
 * Lists charging stations in a RecyclerView and appends a load-more footer while the
 * loadMoreListener reports more pages. Each row shows name, area, price and a socket summary with
 * the counts coloured, and the fragment's sourceType decides which parts appear. Tapping a row
 * opens the station's detail page with that same sourceType.
 */
package com.evsanix.ui.home;

import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evsanix.R;
import com.evsanix.bean.ChargingStation;
import com.obvezo.app.BaseRecyclerAdapter;
import com.obvezo.utils.text.SpanUtils;
import com.obvezo.view.recyclerView.LoadMoreAdapter;
import com.obvezo.view.recyclerView.LoadMoreHolder;

import java.util.List;

class CommonStationAdapter extends BaseRecyclerAdapter<ChargingStation, RecyclerView.ViewHolder> {

    private final CommonStationFragment fragment;

    public CommonStationAdapter(CommonStationFragment fragment, List<ChargingStation> stations,
                                LoadMoreAdapter.Callback listener) {
        super(fragment.getActivity(), stations, listener);
        this.fragment = fragment;
    }

    @Override
    public int getItemCount() {
        // one extra footer row while more pages exist
        return super.getItemCount() + (loadMoreListener.hasMore() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // The footer always takes the last position. For example, 10 stations with more to load
        // give 11 items, and position 10 gets type 1.
        if (loadMoreListener.hasMore() && getItemCount() - 1 == position) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 1 gets the footer holder tied to the listener; type 0 gets a station row.
        return viewType != 0 ?
               new LoadMoreHolder(inflater.inflate(R.layout
                                                             .listview_more, parent, false), loadMoreListener)
               : new DataHolder(this, inflater.inflate(R.layout.item_common_station, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder type, not the position, decides the binding, so the footer position never
        // reaches getItem.
        if (holder instanceof DataHolder)
            ((DataHolder) holder).bindStation(getItem(position));
        else if (holder instanceof LoadMoreHolder)
            bindMoreHolder(holder);
    }

    /**
     * The fields are package-visible so the binding class can assign them.
     */
    static class DataHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.name)
        TextView mName;
        @BindView(R.id.tag)
        AppCompatTextView mTag;
        @BindView(R.id.location)
        TextView mLocation;
        @BindView(R.id.price)
        TextView mPrice;
        @BindView(R.id.socket)
        TextView mSocket;
        @BindView(R.id.next)
        View mNext;
        @BindView(R.id.recharge)
        TextView mRecharge;

        private final CommonStationAdapter adapter;
        private final int mainColor;
        private ChargingStation station;

        public DataHolder(CommonStationAdapter adapter, View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.adapter = adapter;
            // The main colour is read once per holder and reused on every bind.
            mainColor = this.adapter.fragment.getColor(R.color.main_color);

            // The station field is read when the row is tapped, so a recycled holder opens the
            // station it currently shows; sourceType is also read at tap time.
            itemView.setOnClickListener(v -> {

                int sourceType = DataHolder.this.adapter.fragment.sourceType;
                CommonStationDetailFragment.start(DataHolder.this.adapter.fragment, station
                        .getSiteId(), station.getSiteName(), sourceType);
            });
        }

        public void bindStation(ChargingStation station) {
            this.station = station;
            mName.setText(station.getSiteName());
            mLocation.setText(String.format("%s %s", station.getCity(), station
                    .getArea()));
            mPrice.setText(station.getBillTemplatePower().toString());
            // For example, 12 sockets with 5 free give "共12个插座  |  5个插座可用". The first span runs
            // from just after "共" to the first "个", colouring "12". The second starts two
            // characters after "|" and ends at the next "个", taking in the free count.
            String strSocket = String.format("共%s个插座  |  %s个插座可用", station.getTotal(), station
                    .getFreeTotal());
            SpannableString spanSocket = new SpannableString(strSocket);
            SpanUtils.setTextSizeAndColor(spanSocket, strSocket.indexOf("共") + 1, strSocket
                    .indexOf("个"), (int) mSocket.getTextSize(), mainColor);
            int freeIndex = strSocket.indexOf("|") + 2;
            SpanUtils.setTextSizeAndColor(spanSocket, freeIndex, strSocket.indexOf("个", freeIndex),
                    (int) mSocket.getTextSize(), mainColor);
            mSocket.setText(spanSocket);


            // Every visibility is set on each bind so a recycled row never keeps a previous
            // station's state. Recharge shows for sourceType 1, the next view and socket line for
            // sourceType 0, and the tag for template type 2.
            int sourceType = this.adapter.fragment.sourceType;
            mRecharge.setVisibility(sourceType == 1 ? View.VISIBLE : View.GONE);
            mTag.setVisibility(station.getTemplateType() == 2 ? View.VISIBLE : View.GONE);

            mNext.setVisibility(sourceType == 0 ? View.VISIBLE : View.GONE);
            mSocket.setVisibility(sourceType == 0 ? View.VISIBLE : View.GONE);
        }
    }
}
