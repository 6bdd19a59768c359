/*
 * Feeds the charging card list into a RecyclerView with three row kinds: stored-value cards, month
 * cards and a trailing load-more footer. getItemViewType picks the kind from the card's type and
 * from whether more pages exist, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder fills it. Each card row is styled from its status code by toggling selected
 * state and visibility. Tapping any card opens CardManagerFragment with request code 102, and the
 * owning CardListFragment answers a RESULT_OK return by reloading.
 */
package com.evsanix.ui.me.card;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evsanix.FormatUtils;
import com.evsanix.R;
import com.evsanix.bean.ChargingCard;
import com.obvezo.app.BaseRecyclerAdapter;
import com.obvezo.view.recyclerView.LoadMoreAdapter;
import com.obvezo.view.recyclerView.LoadMoreHolder;

import java.util.Date;
import java.util.List;

public class CardListAdapter extends BaseRecyclerAdapter {
    /**
     * Used to start the card manager from the fragment, so its result comes back to that
     * fragment's onActivityResult.
     */
    private CardListFragment fragment;

    public CardListAdapter(Activity activity, CardListFragment fragment, List<ChargingCard> data, LoadMoreAdapter.Callback callback) {
        super(activity, data, callback);
        this.fragment = fragment;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        View v;
        // View types are 0 for stored cards, 1 for the footer and 2 for month cards, matching
        // getItemViewType; any other value falls back to the footer layout.
        switch (viewType) {
            case 0:
                v = inflater
                        .inflate(R.layout.item_stored_card, parent, false);
                vh = new StoredDataHolder(v);
                break;
            case 1:
                v = inflater
                        .inflate(R.layout.listview_more, parent, false);
                vh = new LoadMoreHolder(v, loadMoreListener);
                break;
            case 2:
                v = inflater
                        .inflate(R.layout.item_month_card, parent, false);
                vh = new MonthDataHolder(v);
                break;
            default:
                v = inflater
                        .inflate(R.layout.listview_more, parent, false);
                vh = new LoadMoreHolder(v, loadMoreListener);
                break;
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The casts rely on onCreateViewHolder having built the holder for this same view type.
        switch (getItemViewType(position)) {
            case 0:
                bindStoredCard((StoredDataHolder) holder, getChargingCard(position), position);
                break;
            case 1:
                bindMoreHolder(holder);
                break;
            case 2:
                bindMonthCard((MonthDataHolder) holder, getChargingCard(position), position);
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        // one extra row for the "load more" footer
        return super.getItemCount() + (loadMoreListener.hasMore() ? 1 : 0);
    }

    @Override
    public Object getItem(int position) {
        return getChargingCard(position);
    }

    public ChargingCard getChargingCard(int position) {
        // While more pages are pending, the last position is the footer and returns null. Example:
        // a base count of 20 with hasMore true gives a count of 21, so position 20 yields null and
        // positions 0 to 19 yield cards.
        return loadMoreListener.hasMore() && getItemCount() - 1 == position ? null : (ChargingCard) super.getItem(position);
    }

    @Override
    public int getItemViewType(int position) {
        // The footer check has to come first, because getChargingCard returns null at that
        // position and getType would then fail.
        if (loadMoreListener.hasMore() && getItemCount() - 1 == position) {
            return 1;
        } else if (getChargingCard(position).getType() != 2) {
            return 0;
        } else {
            return 2;
        }
    }

    /**
     * Fills the card number, site name and expiry date, then sets the status text, the selected
     * state and which of status, charge and expiry are visible from the card status.
     */
    private void bindMonthCard(final MonthDataHolder holder, final ChargingCard card, final int position) {
        holder.mCardNumber.setText(card.getCardNo());
        holder.mSpotName.setText(card.getSiteName());
        // The expiry text is set for every status, including those that then hide it.
        holder.mEffectTime.setText(FormatUtils.formatMillis(card.getEffectTime(), "有效期至\nyyyy/MM/dd"));
        String cardStatus = "";
        // Starts from the layout's own state, so a recycled row keeps nothing of its last card.
        holder.mTag.setSelected(false);
        holder.mStatus.setSelected(false);
        holder.mStatus.setVisibility(View.VISIBLE);
        holder.mCharge.setVisibility(View.GONE);
        holder.mEffectTime.setVisibility(View.VISIBLE);
        // Codes 10000, 10002 and 10005 change only the label and keep the reset look; unlisted
        // codes hide the status label, whose text stays empty.
        switch (card.getCardStatus()) {
            case 10000:
                cardStatus = "未激活";
                break;
            case 10001:
                // With an effect time of 0 the charge view replaces the expiry date; any other
                // value keeps the date visible.
                if (card.getEffectTime() == 0) {
                    cardStatus = "已激活";
                    holder.mTag.setSelected(true);
                    holder.mStatus.setSelected(true);
                    holder.mStatus.setVisibility(View.GONE);
                    holder.mCharge.setVisibility(View.VISIBLE);
                    holder.mEffectTime.setVisibility(View.GONE);
                } else {
                    cardStatus = "已激活";
                    holder.mTag.setSelected(true);
                    holder.mStatus.setSelected(true);
                    holder.mStatus.setVisibility(View.GONE);
                    holder.mCharge.setVisibility(View.GONE);
                    holder.mEffectTime.setVisibility(View.VISIBLE);
                }
                // For a future expiry with an effectTimesNum of 0, this drops the selected look
                // while the date stays visible. An effect time of 0 never passes the check, so it
                // can only change the result of the second branch above. Example: an expiry one
                // day ahead with effectTimesNum 0 gives an unselected row with the date shown.
                if (card.getEffectTime() > new Date().getTime()&&card.getEffectTimesNum()==0) {
                    cardStatus = "已激活";
                    holder.mTag.setSelected(false);
                    holder.mStatus.setSelected(false);
                    holder.mStatus.setVisibility(View.GONE);
                    holder.mCharge.setVisibility(View.GONE);
                    holder.mEffectTime.setVisibility(View.VISIBLE);
                }
                break;
            case 10002:
                cardStatus = "已冻结";
                break;
            case 10005:
                cardStatus = "已失效";
                break;
            // Expired cards show both the status label and the charge view and hide the date.
            case 10006:
                cardStatus = "已过期";
                holder.mTag.setSelected(false);
                holder.mStatus.setSelected(false);
                holder.mStatus.setVisibility(View.VISIBLE);
                holder.mCharge.setVisibility(View.VISIBLE);
                holder.mEffectTime.setVisibility(View.GONE);
                break;
            default:
                holder.mTag.setSelected(false);
                holder.mStatus.setSelected(false);
                holder.mStatus.setVisibility(View.GONE);
                break;
        }
        holder.mStatus.setText(cardStatus);


        // A new listener is set on each bind, so a recycled row opens the card it now shows and
        // not its previous one.
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CardManagerFragment.openFromFragment(fragment, card.getCardNo(), 102);
            }
        });
    }

    /**
     * Stored-value rows get a fixed type label, a site count or site name, the phone from
     * getEncryptMobile and the formatted balance, then the row is styled from the card status.
     */
    private void bindStoredCard(final StoredDataHolder holder, final ChargingCard card, final int position) {
        holder.mCardType.setText("储值卡");
        holder.mCardNumber.setText(card.getCardNo());
        // Type 3 cards show a site count from getSiteNum in place of a single site name.
        if (card.getType() == 3) {
            holder.mSpotName.setText(String.format("%s个站点可用", card.getSiteNum()));
        } else {
            holder.mSpotName.setText(card.getSiteName());
        }
        holder.mPhone.setText(String.format("手机号: %s", card.getEncryptMobile()));
        holder.mBalance.setText(String.format("¥%s", FormatUtils.formatPrice(card.getBalance())));

        // This default label stays for any status code not listed below.
        String cardStatus = "未知";
        // Every branch sets tag, status and phone explicitly, so a recycled row keeps nothing from
        // its previous card; in all of them the phone row ends hidden. Only 10001 selects the tag
        // and hides the status label.
        switch (card.getCardStatus()) {
            case 10000:
                cardStatus = "未激活";
                holder.mTag.setSelected(false);
                holder.mStatus.setSelected(false);
                holder.mPhone.setVisibility(View.GONE);
                holder.mStatus.setVisibility(View.VISIBLE);
                break;
            case 10001:
                cardStatus = "已激活";
                holder.mTag.setSelected(true);
                holder.mStatus.setSelected(true);
                holder.mPhone.setVisibility(View.GONE);
                holder.mStatus.setVisibility(View.GONE);
                break;
            case 10002:
                cardStatus = "已冻结";
                holder.mTag.setSelected(false);
                holder.mStatus.setSelected(false);
                holder.mPhone.setVisibility(View.GONE);
                holder.mStatus.setVisibility(View.VISIBLE);
                break;
            case 10005:
                cardStatus = "已失效";
                holder.mTag.setSelected(false);
                holder.mStatus.setSelected(false);
                holder.mPhone.setVisibility(View.GONE);
                holder.mStatus.setVisibility(View.VISIBLE);
                break;
            default:
                holder.mTag.setSelected(false);
                holder.mStatus.setSelected(false);
                holder.mPhone.setVisibility(View.GONE);
                holder.mStatus.setVisibility(View.VISIBLE);
                break;
        }
        holder.mStatus.setText(cardStatus);
        // Same target and request code 102 as the month rows, so CardListFragment reloads when
        // RESULT_OK comes back.
        holder.itemView.setOnClickListener(v -> CardManagerFragment.openFromFragment(fragment, card.getCardNo(), 102));
    }

    /**
     * Holder for stored-value rows; ButterKnife fills the annotated fields from the row view when
     * the holder is created.
     */
    static class StoredDataHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tag)
        View mTag;
        @BindView(R.id.card_type)
        TextView mCardType;
        @BindView(R.id.status)
        TextView mStatus;
        @BindView(R.id.card_number)
        TextView mCardNumber;
        @BindView(R.id.phone)
        TextView mPhone;
        @BindView(R.id.balance)
        TextView mBalance;
        @BindView(R.id.spot_name)
        TextView mSpotName;

        StoredDataHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holder for month-card rows; mTag and mCharge are plain views used only for selected state
     * and visibility.
     */
    static class MonthDataHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tag)
        View mTag;
        @BindView(R.id.status)
        TextView mStatus;
        @BindView(R.id.card_number)
        TextView mCardNumber;
        @BindView(R.id.effectTime)
        TextView mEffectTime;
        @BindView(R.id.spot_name)
        TextView mSpotName;
        @BindView(R.id.charge)
        View mCharge;

        MonthDataHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

}
