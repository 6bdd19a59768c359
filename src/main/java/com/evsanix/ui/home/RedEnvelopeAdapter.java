/*
 * Shows a list of Redpacket items in a RecyclerView, one DataHolder per row. The fragment supplies
 * the list and the load-more callback to BaseRecyclerAdapter. onBindViewHolder passes the item at
 * a position to DataHolder.bind, which fills in the title, the expiry, the amount, the site text
 * and the expanded look. The expanded flag lives on the Redpacket and not on the holder, so a
 * reused holder shows each item's own state. A click on the description row flips that flag and
 * passes the item to updateItem; a click on use passes the item's id to TabNavigator.
 */
package com.evsanix.ui.home;

import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evsanix.FormatUtils;
import com.evsanix.MainActivity;
import com.evsanix.R;
import com.evsanix.TabNavigator;
import com.evsanix.bean.Redpacket;
import com.obvezo.app.BaseRecyclerAdapter;
import com.obvezo.utils.text.SpanUtils;
import com.obvezo.view.recyclerView.LoadMoreAdapter;

import java.util.List;

class RedEnvelopeAdapter extends BaseRecyclerAdapter<Redpacket, RecyclerView.ViewHolder> {
    private final RedEnvelopeFragment fragment;

    public RedEnvelopeAdapter(RedEnvelopeFragment fragment, List<Redpacket> data, LoadMoreAdapter.Callback callback) {
        // fragment.getActivity() must be non-null here; the fragment builds this adapter in
        // onViewCreated.
        super(fragment.getActivity(), data, callback);
        this.fragment = fragment;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        return new DataHolder(this, inflater.inflate(R.layout.item_red_envelope, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Holders of any other type are left as they are.
        if (holder instanceof DataHolder) {
            ((DataHolder) holder).bind(getItem(position));
        }
    }

    static class DataHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.envelope_left_layout)
        View mEnvelopeLeftLayout;
        @BindView(R.id.envelope_right_layout)
        View mEnvelopeRightLayout;
        @BindView(R.id.tip)
        TextView mTip;
        @BindView(R.id.title)
        TextView mTitle;
        @BindView(R.id.time)
        TextView mTime;
        @BindView(R.id.desc)
        TextView mDesc;
        @BindView(R.id.desc_layout)
        View mDescLayout;
        @BindView(R.id.desc_expand)
        ImageView mDescExpand;
        @BindView(R.id.desc_detail)
        TextView mDescDetail;
        @BindView(R.id.price)
        TextView mPrice;
        @BindView(R.id.limit)
        TextView mLimit;
        @BindView(R.id.use)
        TextView mUse;
        final private RedEnvelopeAdapter adapter;
        /**
         * The item from the last bind, read by onClick; it is null until bind has run.
         */
        private Redpacket redpacket;

        public DataHolder(final RedEnvelopeAdapter adapter, final View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.adapter = adapter;
        }

        public void bind(final Redpacket redpacket) {
            // Stored because this holder is reused, so onClick must act on the item it shows now.
            this.redpacket = redpacket;
            // 标题
            mTitle.setText(redpacket.getRedpacketTitle());

            // 有效期
            mTime.setText(String.format("%s到期", FormatUtils.formatMillis(redpacket.getExpiredTime(), "yyyy/MM/dd HH:mm")));
            // Zero and negative counts pass this test too. For 3 days the text is " (剩余3日)", and
            // the span from 4 to 5 styles just "3" in the row's text size and a fixed color.
            if (redpacket.getRemainDays() <= 10) {
                String remainDays = String.valueOf(redpacket.getRemainDays());
                String text = " (剩余" + remainDays + "日)";
                SpannableString ss = new SpannableString(text);
                SpanUtils.setTextSizeAndColor(ss, 4, remainDays.length() + 4, (int) mTime.getTextSize(), 0xFFE7101B);
                mTime.append(ss);
            }

            // 面值
            mPrice.setText(FormatUtils.formatPrice(redpacket.getRedpacketMoney(), "#0.##"));

            // 适用站点
            List<Redpacket.SiteInfo> siteInfo = redpacket.getSiteInfo();
            // Grain 1 wins over any site list and shows a fixed label without the expand arrow.
            if (redpacket.getGrain() == 1) {
                mDescLayout.setVisibility(View.VISIBLE);
                mDescExpand.setVisibility(View.GONE);
                mDesc.setText("适用所有站点");
            } else if (siteInfo != null && !siteInfo.isEmpty()) {
                if (siteInfo.size() == 1) {
                    mDescLayout.setVisibility(View.VISIBLE);
                    mDescExpand.setVisibility(View.GONE);
                    Redpacket.SiteInfo site = siteInfo.get(0);
                    mDesc.setText(site.getSiteName());
                } else {
                    mDescLayout.setVisibility(View.VISIBLE);
                    mDescExpand.setVisibility(View.VISIBLE);
                    mDesc.setText(String.format("%s个适用站点", siteInfo.size()));
                    mDescDetail.setText(redpacket.getSiteInfos());
                }
            } else {
                // With no sites and grain not 1, the whole description row is hidden.
                mDescLayout.setVisibility(View.GONE);
            }

            // Both branches set every property, so a reused holder keeps nothing from the item it
            // showed before.
            if (redpacket.isExpand()) {
                mEnvelopeLeftLayout.setBackgroundResource(R.drawable.bg_red_envelope_left_2);
                mEnvelopeRightLayout.setBackgroundResource(R.drawable.bg_red_envelope_right_2);
                mDescDetail.setVisibility(View.VISIBLE);
                mDescExpand.setRotation(180);
            } else {
                mEnvelopeLeftLayout.setBackgroundResource(R.drawable.bg_red_envelope_left);
                mEnvelopeRightLayout.setBackgroundResource(R.drawable.bg_red_envelope_right);
                mDescDetail.setVisibility(View.GONE);
                mDescExpand.setRotation(0);
            }
        }

        @OnClick({R.id.desc_layout, R.id.use})
        public void onClick(final View view) {
            switch (view.getId()) {
                case R.id.desc_layout:
                    List<Redpacket.SiteInfo> sites = redpacket.getSiteInfo();
                    // Toggling needs the arrow bind shows: several sites and not grain 1. A click
                    // on any other row does nothing, as bind set no detail text for it.
                    if (sites != null && sites.size() > 1 && redpacket.getGrain() != 1) {
                        redpacket.setExpand(!redpacket.isExpand());
                        // The flag is changed on the item itself; the new look appears only when
                        // bind runs again for it.
                        adapter.updateItem(redpacket);
                    }
                    break;
                case R.id.use:
                    // Goes through the static MainActivity.instance rather than this row's
                    // context.
                    TabNavigator.navigate(MainActivity.instance, "tab_home", redpacket.getId());
                    break;
            }
        }
    }
}
