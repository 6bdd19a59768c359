/*
 * Shows red packets as a RecyclerView list in the price-choosing flow, one row per Redpacket. Each
 * row's DataHolder fills in the title, expiry date, amount and the sites the packet applies to. A
 * row is marked checked when its packet is the one the fragment currently holds. Tapping the
 * ticket or check mark passes the packet, or null to clear it, to the dialog's selectRedpacket,
 * then redraws all rows. Tapping the description expands or collapses the site list, but only for
 * packets that apply to several sites.
 */
package com.evsanix.ui.charge;

import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evsanix.R;
import com.evsanix.bean.Redpacket;
import com.evsanix.FormatUtils;
import com.obvezo.utils.text.SpanUtils;
import com.obvezo.view.recyclerView.BaseRecyclerAdapter;

import java.util.List;

class RedEnvelopeAdapter extends BaseRecyclerAdapter<Redpacket, RecyclerView.ViewHolder> {

  /**
   * DataHolder reads this through its adapter reference, because the static nested holder has no
   * outer instance.
   */
  private final PriceChooseDialog chooseDialog;
  private final PlugDetailFragment fragment;

  public RedEnvelopeAdapter(PlugDetailFragment fragment, PriceChooseDialog chooseDialog,
      List<Redpacket> data) {
    // The fragment's activity serves as the context. getActivity() returns null when the fragment
    // is not attached, so the adapter must be built while it is attached.
    super(fragment.getActivity(), data);
    this.fragment = fragment;
    this.chooseDialog = chooseDialog;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // attachToRoot is false because RecyclerView attaches the row itself; parent is passed so the
    // row's layout params resolve against it.
    return new DataHolder(this, inflater.inflate(R.layout.item_red_envelope, parent, false));
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // Rows of any other holder type are left unbound.
    if (holder instanceof DataHolder) {
      ((DataHolder) holder).bind(getItem(position));
    }
  }

  static class DataHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.tip)
    TextView mTip;
    @BindView(R.id.title) TextView mTitle;
    @BindView(R.id.time) TextView mTime;
    @BindView(R.id.desc) TextView mDesc;
    @BindView(R.id.desc_expand) ImageView mDescExpand;
    @BindView(R.id.desc_layout) LinearLayout mDescLayout;
    @BindView(R.id.envelope_left_layout) LinearLayout mEnvelopeLeftLayout;
    @BindView(R.id.price) TextView mPrice;
    @BindView(R.id.limit) TextView mLimit;
    @BindView(R.id.use) TextView mUse;
    @BindView(R.id.envelope_right_layout) LinearLayout mEnvelopeRightLayout;
    @BindView(R.id.ticket) LinearLayout mTicket;
    @BindView(R.id.desc_detail) TextView mDescDetail;
    @BindView(R.id.check) ImageView mCheck;

    private final RedEnvelopeAdapter adapter;
    private Redpacket redpacket;

    public DataHolder(RedEnvelopeAdapter adapter, View itemView) {
      super(itemView);
      // Runs the generated DataHolder_ViewBinding, which fills every @BindView field and hooks
      // onClick to the three listed ids.
      ButterKnife.bind(this, itemView);
      this.adapter = adapter;
    }

    public void bind(Redpacket redpacket) {
      this.redpacket = redpacket;
      // Holders are recycled, so these visibilities are reset on every bind instead of keeping the
      // previous row's state.
      mCheck.setVisibility(View.VISIBLE);
      mUse.setVisibility(View.GONE);
      // Compared by identity, so only the very same Redpacket object the fragment returns is shown
      // checked; an equal copy is not.
      mCheck.setSelected(redpacket == adapter.fragment.getRedpacket());
      mTitle.setText(redpacket.getRedpacketTitle());
      mTime.setText(
          String.format("%s到期", FormatUtils.formatMillis(redpacket.getExpiredTime(), "yyyy/MM/dd")));
      // This is also true for zero and negative counts, so a packet at or past zero days still
      // gets the suffix.
      if (redpacket.getRemainDays() <= 10) {
        String remainingDays = String.valueOf(redpacket.getRemainDays());
        // The prefix before the number is four characters, so for 3 days the span covers index 4
        // to 5, and for 10 days index 4 to 6.
        SpannableString span = new SpannableString(" (剩余" + remainingDays + "日)");
        // highlight the remaining day count
        SpanUtils.setTextSizeAndColor(span, 4, 4 + remainingDays.length(), (int) mTime.getTextSize(), 0xFFE7101B);
        mTime.append(span);
      }
      mPrice.setText(FormatUtils.formatPrice(redpacket.getRedpacketMoney(), "#0.##"));
      List<Redpacket.SiteInfo> siteInfo = redpacket.getSiteInfo();
      // Grain 1 takes priority over the site list. One site shows its name with no arrow. Several
      // sites show a count, with the joined site text placed in the detail view behind the arrow.
      // A null or empty list hides the whole description row.
      if (redpacket.getGrain() == 1) {
        mDescLayout.setVisibility(View.VISIBLE);
        mDescExpand.setVisibility(View.GONE);
        mDesc.setText("适用所有站点");
      } else if (siteInfo != null && !siteInfo.isEmpty()) {
        if (siteInfo.size() == 1) {
          mDescLayout.setVisibility(View.VISIBLE);
          mDescExpand.setVisibility(View.GONE);
          Redpacket.SiteInfo info = siteInfo.get(0);
          mDesc.setText(info.getSiteName());
        } else {
          mDescLayout.setVisibility(View.VISIBLE);
          mDescExpand.setVisibility(View.VISIBLE);
          mDesc.setText(String.format("%s个适用站点", siteInfo.size()));
          mDescDetail.setText(redpacket.getSiteInfos());
        }
      } else {
        mDescLayout.setVisibility(View.GONE);
      }

      // The expand flag is stored on the Redpacket, so the open state survives recycling and is
      // read back here on every bind.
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

    @OnClick({R.id.desc_layout, R.id.ticket, R.id.check})
    public void onClick(View view) {
      switch (view.getId()) {
        case R.id.desc_layout:
          List<Redpacket.SiteInfo> siteInfo = redpacket.getSiteInfo();
          // Only a packet with the arrow (several sites, not grain 1) toggles; any other stays
          // collapsed, as bind set no detail text for it.
          if (siteInfo != null && siteInfo.size() > 1 && redpacket.getGrain() != 1) {
            redpacket.setExpand(!redpacket.isExpand());
            adapter.updateItem(redpacket);
          }
          break;
        case R.id.ticket:
        case R.id.check:
          // A checked row passes null to clear the choice, and an unchecked row passes its own
          // packet. notifyDataSetChanged then rebinds every row, so each check mark is recomputed
          // from the fragment's packet in bind.
          adapter.chooseDialog.selectRedpacket(mCheck.isSelected() ? null : redpacket);
          adapter.notifyDataSetChanged();
          break;
      }
    }
  }

}
