/*
 * Shows the user's charging cards and a list of stations in one RecyclerView, with a no-card row
 * between the two groups. setData stores a CardStationData and refreshes every row. getItemCount
 * and getItemViewType then split positions into card rows (two layouts, chosen by card type), the
 * no-card row and station rows. onBindViewHolder maps each position back to its list index with
 * the same arithmetic. Holders reach the owning fragment and activity through the adapter for
 * colors, resources and click navigation to EcardDetailFragment.
 */
package com.evsanix.ui.me;

import android.app.Activity;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evsanix.FormatUtils;
import com.evsanix.R;
import com.evsanix.bean.ChargingCard;
import com.evsanix.bean.ChargingStation;

import java.util.List;

/**
 * View type codes are 0 for the no-card row, 1 for a card of type 5, 2 for any other card and 3
 * for a station. onCreateViewHolder falls back to the no-card row for any unknown code.
 */
class EcardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Holders use it to launch detail pages, and StationHolder also uses it for resources and the
     * main color.
     */
    private final EcardFragment fragment;

    private final LayoutInflater inflater;
    private final Activity activity;

    /**
     * Null until the first setData. Every count and type method treats null as empty, which gives
     * a single no-card row.
     */
    private CardStationData data;

    /**
     * The fragment must already be attached. getActivity() is read here and its inflater is taken
     * at once, so a detached fragment makes this constructor throw a NullPointerException.
     */
    public EcardAdapter(EcardFragment fragment) {
        this.fragment = fragment;
        this.activity = fragment.getActivity();
        this.inflater = activity.getLayoutInflater();
    }

    /**
     * Replaces the whole data set and redraws every row, and null is accepted. The lists are kept
     * by reference, so changing them later without another call leaves the adapter out of step
     * with its data.
     */
    public void setData(CardStationData data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // With no cards and no stations, the single row from getItemCount is the no-card row.
        if (data == null || data.isEmpty()) {
            return 0;
        }
        int cardCount = data.cards == null ? 0 : data.cards.size();
        if (position < cardCount) {
            ChargingCard card = data.cards.get(position);
            // Card type 5 uses the DataHolder layout, and every other card type, including 6, uses
            // DataStoreHolder.
            if (card.getType() == 5) {
                return 1;
            } else {
                return 2;
            }
        }
        boolean showNoCard = false;
        // The no-card row sits at index cardCount: position 0 when there are no cards, otherwise
        // just after the last card. For 2 cards and 3 stations, position 2 is this row and
        // positions 3 to 5 are stations.
        if ((cardCount == 0 && position == 0) || (!data.stations.isEmpty() && position == cardCount)) {
            showNoCard = true;
        }
        if (showNoCard) {
            return 0;
        }
        return 3;
    }

    @Override
    public int getItemCount() {
        if (data == null || data.isEmpty()) {
            return 1;
        }
        int count = 0;
        count += data.cards == null ? 0 : data.cards.size();
        // Adds the no-card row unless there are cards but no stations. For 2 cards and 3 stations
        // the total is 2 + 1 + 3 = 6. For 2 cards and no stations it is 2, and for no cards and 3
        // stations it is 0 + 1 + 3 = 4.
        count += count != 0 && (data.stations == null || data.stations.isEmpty()) ? 0 : 1;
        count += data.stations == null ? 0 : data.stations.size();
        return count;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but without attaching gives each row RecyclerView layout
        // params, which StationHolder's constructor casts to MarginLayoutParams.
        switch (viewType) {
            case 1:
                return new DataHolder(this, inflater.inflate(R.layout.item_ecard, parent, false));
            case 2:
                return new DataStoreHolder(this, inflater.inflate(R.layout.item_ecard_store, parent, false));
            case 3:
                return new StationHolder(this, inflater.inflate(R.layout.item_common_station, parent, false));
            case 0:
            default:
                // NoCardHolder takes no adapter reference, because it neither reads the activity
                // nor handles clicks.
                return new NoCardHolder(inflater.inflate(R.layout.item_no_card, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder's class rather than the view type. The class matches the type
        // that onCreateViewHolder built for the same position.
        if (holder instanceof DataHolder) {
            ((DataHolder) holder).bind(data.cards.get(position));
        } else if (holder instanceof DataStoreHolder) {
            ((DataStoreHolder) holder).bind(data.cards.get(position));
        } else if (holder instanceof StationHolder) {
            // Skips the cards and the no-card row, so with 2 cards, position 3 binds station index
            // 0.
            int cardCount = data.cards == null ? 0 : data.cards.size();
            ((StationHolder) holder).bind(data.stations.get(position - cardCount - 1));
        } else if (holder instanceof NoCardHolder) {
            // These null checks also cover a null data, when the no-card row is the only row. With
            // both cards and stations, the row hides its image and text and shows only the
            // recommend view.
            boolean hasCard = data != null && data.cards != null && !data.cards.isEmpty();
            boolean hasStation = data != null && data.stations != null && !data.stations.isEmpty();
            ((NoCardHolder) holder).updateVisibility(hasCard, hasStation);
        }
    }

    /**
     * Row for cards of type 5. It shows name, number, service and expiry, and has a different look
     * for cards whose status is not 10001.
     */
    static class DataHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.info_layout)
        RelativeLayout mInfoLayout;
        @BindView(R.id.name)
        TextView mName;
        @BindView(R.id.no)
        TextView mNo;
        @BindView(R.id.type)
        TextView mType;
        @BindView(R.id.expiry_time)
        TextView mExpiryTime;
        @BindView(R.id.expiry_data)
        TextView mExpiryData;
        @BindView(R.id.invalid_tips)
        TextView mInvalidTips;
        @BindView(R.id.recharge)
        TextView mRecharge;
        @BindView(R.id.parking)
        TextView mParking;
        @BindView(R.id.charging)
        TextView mCharging;
        @BindView(R.id.status_layout)
        LinearLayout mStatusLayout;
        @BindView(R.id.station_name)
        TextView mStationName;

        /**
         * Gives bind the activity for colors and the fragment for navigation.
         */
        private final EcardAdapter adapter;

        public DataHolder(EcardAdapter adapter, View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.adapter = adapter;
        }

        public void bind(final ChargingCard cardData) {
            // Only status 10001 counts as valid. Any other status gets colorTextPrimary text, the
            // invalid location icon, the invalid tips and the recharge view.
            boolean isValid = cardData.getCardStatus() == 10001;
            Activity activity = adapter.activity;
            int colorId = isValid ? R.color.white : R.color.colorTextPrimary;

            int color = ResourcesCompat.getColor(activity.getResources(), colorId, activity.getTheme());
            // The selected state is set for invalid cards and cleared for valid ones, so a
            // recycled holder never keeps the previous row's state.
            mInfoLayout.setSelected(!isValid);
            mName.setTextColor(color);
            mName.setText(cardData.getTypeText());
            mNo.setTextColor(color);
            mNo.setText(cardData.getCardNo());
            mType.setText(cardData.getServiceText());

            long pastDueTime = cardData.getPastDueTime();
            // A positive past-due time shows a formatted date and the service counters. Zero or
            // less shows a placeholder date and hides the type and both counters.
            if (pastDueTime > 0) {
                mType.setVisibility(View.VISIBLE);
                mExpiryTime.setText(String.format("有效期至: %s", FormatUtils.formatMillis(pastDueTime, "yyyy-MM-dd")));
                mParking.setText(String.format("%s天不限次停车", cardData.getPastDueDays()));
                mCharging.setText(String.format("%s次充电", cardData.getChargerTimes()));
                int type = cardData.getCardServiceType();
                // Service type 3 shows both counters, 2 shows only parking, 1 shows only charging,
                // and any other value shows neither.
                mParking.setVisibility(type == 3 || type == 2 ? View.VISIBLE : View.GONE);
                mCharging.setVisibility(type == 3 || type == 1 ? View.VISIBLE : View.GONE);
            } else {
                mType.setVisibility(View.GONE);
                mExpiryTime.setText("有效期至: --");
                mParking.setVisibility(View.GONE);
                mCharging.setVisibility(View.GONE);
            }

            mStationName.setCompoundDrawablesWithIntrinsicBounds(isValid ? R.drawable.ic_electronic_location : R.drawable.ic_electronic_location_invalid, 0, 0, 0);
            mStationName.setTextColor(color);
            mStationName.setText(String.format("%s(适用站点)", cardData.getSiteName()));

            // These run after the expiry branch, so for an invalid card the expiry line is hidden
            // even when a date was set. INVISIBLE rather than GONE keeps its space in the layout.
            mExpiryTime.setVisibility(isValid ? View.VISIBLE : View.INVISIBLE);
            mStatusLayout.setVisibility(isValid ? View.VISIBLE : View.INVISIBLE);
            mExpiryData.setVisibility(isValid ? View.GONE : View.VISIBLE);
            mInvalidTips.setVisibility(isValid ? View.GONE : View.VISIBLE);
            mRecharge.setVisibility(isValid ? View.GONE : View.VISIBLE);

            // Set on every bind so a click opens the card this holder shows now, not the one it
            // showed before it was recycled.
            itemView.setOnClickListener(v -> EcardDetailFragment.launchWithCard(adapter.fragment, cardData));
        }
    }

    /**
     * Row for every card type other than 5. It shows a balance instead of an expiry date and
     * service counters.
     */
    static class DataStoreHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.info_layout)
        RelativeLayout mInfoLayout;
        @BindView(R.id.name)
        TextView mName;
        @BindView(R.id.no)
        TextView mNo;
        @BindView(R.id.type)
        TextView mType;
        @BindView(R.id.recharge)
        TextView mRecharge;
        @BindView(R.id.balance)
        TextView mBalance;
        @BindView(R.id.station_name)
        TextView mStationName;

        private final EcardAdapter adapter;

        public DataStoreHolder(EcardAdapter adapter, View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.adapter = adapter;
        }

        public void bind(final ChargingCard cardData) {
            boolean isValid = cardData.getCardStatus() == 10001;
            int colorId = isValid ? R.color.white : R.color.colorTextPrimary;

            Activity activity = adapter.activity;
            int color = ResourcesCompat.getColor(activity.getResources(), colorId, activity.getTheme());
            mInfoLayout.setSelected(!isValid);
            // Type 6 gets the stored-card background and any other type the electronic-card one.
            // Setting it on every bind lets recycled rows switch correctly.
            mInfoLayout.setBackgroundResource(cardData.getType() == 6 ? R.drawable.bg_stored_card : R.drawable.bg_electronic_card);
            mName.setTextColor(color);
            mName.setText(cardData.getTypeText());
            mType.setText(cardData.getServiceText());
            mNo.setText(cardData.getCardNo());

            // The balance goes through a pattern with a currency sign and exactly two decimal
            // places.
            mBalance.setText(FormatUtils.formatPrice(cardData.getBalance(), "￥#0.00"));

            mStationName.setCompoundDrawablesWithIntrinsicBounds(isValid ? R.drawable.ic_electronic_location : R.drawable.ic_electronic_location_invalid, 0, 0, 0);
            mStationName.setTextColor(color);
            mStationName.setText(String.format("%s(适用站点)", cardData.getSiteName()));

            // Recharge shows whatever the status, unlike DataHolder, which shows it only for
            // invalid cards.
            mRecharge.setVisibility(View.VISIBLE);

            itemView.setOnClickListener(v -> EcardDetailFragment.launchWithCard(adapter.fragment, cardData));
        }
    }

    static class StationHolder extends RecyclerView.ViewHolder {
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

        private final EcardAdapter adapter;
        /**
         * Read once per holder and reused for the socket count spans.
         */
        private final int mainColor;

        /**
         * Set by bind and read by the click listener when a click happens, so a click before the
         * first bind would find a null station.
         */
        private ChargingStation station;

        public StationHolder(EcardAdapter adapter, View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
            // Adds a gap below each station row. It is done once here because the layout params
            // belong to this item view.
            layoutParams.bottomMargin = adapter.fragment.getResources().getDimensionPixelSize(R.dimen.space_large);

            this.adapter = adapter;
            mainColor = adapter.fragment.getColor(R.color.main_color);
            // Registered once, unlike on the card rows, because it reads the current station field
            // instead of capturing a station.
            itemView.setOnClickListener((v) -> {
                int type = station.getSiteDeviceType();
                // Device types above 1 become 3 before launch, while 0 and 1 pass through
                // unchanged, so 2 becomes 3.
                if (type > 1) {
                    type = 3;
                }
                EcardDetailFragment.launchWithIds(adapter.fragment, station.getCardId(), station.getSiteId(), type, station.getPublishEStorageCard());
            });
        }

        public void bind(ChargingStation station) {
            this.station = station;
            mName.setText(station.getSiteName());
            mLocation.setText(String.format("%s %s", station.getCity(), station.getArea()));
            mPrice.setText(station.getBillTemplatePower().toString());
            String s = String.format("共%s个插座  |  %s个插座可用", station.getTotal(), station.getFreeTotal());
            SpannableString spannableString = new SpannableString(s);
            // Sizes and colors the two counts. With 12 sockets and 5 free, the text is "共12个插座  |
            // 5个插座可用". The first span runs from index 1 to the first "个" at 3, covering "12". The
            // second starts two past the "|" at 8, at index 10, and ends at the next "个" at 11,
            // covering "5".
            int first = s.indexOf("共") + 1;
            com.obvezo.utils.text.SpanUtils.setTextSizeAndColor(spannableString, first, s.indexOf("个"), (int) mSocket.getTextSize(), mainColor);
            first = s.indexOf("|") + 2;
            com.obvezo.utils.text.SpanUtils.setTextSizeAndColor(spannableString, first, s.indexOf("个", first), (int) mSocket.getTextSize(), mainColor);
            mSocket.setText(spannableString);
            mRecharge.setVisibility(View.VISIBLE);
            int tag = station.getTemplateType();
            // The tag shows only for template type 2.
            mTag.setVisibility(tag == 2 ? View.VISIBLE : View.GONE);

            // The socket text built above ends up hidden here, as does the next view, whatever the
            // station data.
            mNext.setVisibility(View.GONE);
            mSocket.setVisibility(View.GONE);
        }
    }

    static class NoCardHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.image)
        ImageView mImage;
        @BindView(R.id.text)
        TextView mText;
        @BindView(R.id.recommend)
        View mRecommend;

        public NoCardHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Image and text show only when there are no cards, and recommend shows whenever stations
         * exist. With no data at all, image and text show and recommend is hidden.
         */
        public void updateVisibility(boolean hasCard, boolean hasStation) {
            mImage.setVisibility(hasCard ? View.GONE : View.VISIBLE);
            mText.setVisibility(hasCard ? View.GONE : View.VISIBLE);
            mRecommend.setVisibility(hasStation ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The two lists handed to setData. Either may be null, and the adapter treats null like empty.
     */
    public static class CardStationData {
        List<ChargingCard> cards;
        List<ChargingStation> stations;

        public CardStationData(List<ChargingCard> cards, List<ChargingStation> stations) {
            this.cards = cards;
            this.stations = stations;
        }

        /**
         * True only when both lists are null or empty; one non-empty list makes it false.
         */
        public boolean isEmpty() {
            return (cards == null || cards.isEmpty()) && (stations == null || stations.isEmpty());
        }
    }
}
