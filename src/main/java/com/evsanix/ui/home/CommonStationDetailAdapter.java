/*
 * Shows one charging station as a list: a header row built from the station's bill template and
 * service types, then one row per charging plug. The adapter takes its plug list from the
 * fragment. It reaches back to the fragment for the current station, for the brand color and to
 * open detail screens. Adapter position 0 is always the header, so plug rows read the data list at
 * position minus one. Each holder binds its views through ButterKnife in its constructor and is
 * refilled in onBindViewHolder.
 */
package com.evsanix.ui.home;

import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evsanix.FormatUtils;
import com.evsanix.R;
import com.evsanix.bean.ChargingPlug;
import com.evsanix.bean.ChargingPriceTemplate;
import com.evsanix.bean.ChargingStation;
import com.evsanix.ui.me.EcardDetailFragment;
import com.obvezo.utils.DensityUtils;
import com.obvezo.utils.text.SpanUtils;
import com.obvezo.view.recyclerView.BaseRecyclerAdapter;

import java.util.List;
import java.util.Locale;

class CommonStationDetailAdapter extends BaseRecyclerAdapter<ChargingPlug, RecyclerView.ViewHolder> {

    private final CommonStationDetailFragment fragment;

    public CommonStationDetailAdapter(CommonStationDetailFragment fragment, List<ChargingPlug> data) {
        super(fragment.getActivity(), data);
        this.fragment = fragment;
    }

    // Position 0 is the station header, the plugs follow it
    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 1 : super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // The extra row is the header, so an empty plug list still yields one row. With 3 plugs
        // the count is 4, and position 2 shows plug index 1.
        return super.getItemCount() + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 1 is reserved for the header; every other type builds a plug row.
        if (viewType == 1) {
            return new HeaderHolder(this, inflater.inflate(R.layout.item_common_station_plug_header, parent, false));
        } else {
            return new DataHolder(this, inflater.inflate(R.layout.item_common_station_plug, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof DataHolder) {
            ((DataHolder) holder).bindPlug(getItem(position - 1));
        } else if (holder instanceof HeaderHolder) {
            ((HeaderHolder) holder).bindHeader();
        }

    }

    static class HeaderHolder extends RecyclerView.ViewHolder {

        private final CommonStationDetailAdapter adapter;
        @BindView(R.id.tips)
        TextView mTips;
        @BindView(R.id.name)
        TextView mName;
        @BindView(R.id.location)
        TextView mLocation;
        @BindView(R.id.price_model)
        TextView mPriceModel;
        @BindView(R.id.tips1)
        TextView mTips1;
        @BindView(R.id.service_whole)
        LinearLayout mServiceWhole;
        @BindView(R.id.service_parking)
        LinearLayout mServiceParking;
        @BindView(R.id.service_charging)
        LinearLayout mServiceCharging;
        @BindView(R.id.service_space)
        View mServiceSpace;
        @BindView(R.id.services_layout)
        LinearLayout mServicesLayout;

        public HeaderHolder(CommonStationDetailAdapter adapter, View itemView) {
            super(itemView);
            this.adapter = adapter;
            ButterKnife.bind(this, itemView);
        }

        /**
         * Reads the fragment's station on each bind, so the header shows whatever the last
         * successful load stored.
         */
        public void bindHeader() {
            ChargingStation station = adapter.fragment.getStation();
            ChargingStation.BillTemplate billTemplate = station.getBillTemplate();
            List<ChargingPriceTemplate> childTemplateList = billTemplate.getChildTemplateList();
            mName.setText(station.getSiteName());
            mLocation.setText(station.getAddress());

            // The mode and type codes are compared as they come from the bill template. isScope
            // produces one line per power range and isPerChargeFees a single price line. Anything
            // else gives a single price, with extra wording when isQiBuJia holds.
            boolean isQiBuJia = billTemplate.getTemplateMode() == 2;
            boolean isScope = billTemplate.getTemplateType() == 2;
            boolean isPerChargeFees = billTemplate.getTemplateType() == 3;


            // Without isQiBuJia only this prefix is shown.
            String priceMode = "收费标准：";
            if (isQiBuJia) {
                if (isScope) {
                    priceMode += "起步价下分功率计费";
                } else {
                    priceMode += "起步价模式";
                }
            }

            mPriceModel.setText(priceMode);

            // With no child templates the method stops here. The tips texts, tips1 visibility and
            // service views are left as the layout or an earlier bind of this holder set them.
            if (childTemplateList == null) {
                return;
            }

            StringBuilder tipsSb = new StringBuilder();
            StringBuilder tips1Sb = new StringBuilder();

            ChargingPriceTemplate qibujiaTemplate = null;

            // Each child template becomes one line; lines after the first are separated by a
            // newline in both builders.
            if (isScope) {
                for (ChargingPriceTemplate template : childTemplateList) {
                    boolean isMinute = template.getTemplateUnit() == 1;
                    String price = FormatUtils.formatPrice(template.getPrice());
                    String unit = isMinute ? String.valueOf(template.getMinutes()) : String.valueOf(template.getHours());
                    String suffix = isMinute ? "分钟" : "小时";
                    if (tipsSb.length() > 0) {
                        tipsSb.append("\n");
                    }
                    if (tipsSb.length() > 0) {
                        tips1Sb.append("\n");
                    }
                    String scope;
                    // A max power of 0 marks an open range, so only the lower bound is printed: a
                    // min of 7000 gives "7000W" followed by the suffix text.
                    if (template.getMaxPower() != 0) {
                        scope = String.format("%sW~%sW", template.getMinPower(), template.getMaxPower());
                    } else {
                        scope = String.format("%sW以上", template.getMinPower());
                    }

                    // The first template keeps its own price and unit and is then remembered. For
                    // every later template the price is taken from that first one, and the unit
                    // becomes that price times the template's unit time. For example, price 2 and
                    // unit time 3 give "6" in minute mode or "6.0" in hour mode, with the decimal
                    // separator of the default locale.
                    if (isQiBuJia) {
                        if (qibujiaTemplate != null) {
                            int qibujiaPrice = qibujiaTemplate.getPrice();
                            double priceV = (double) qibujiaPrice * template.getUnitTime();
                            unit = isMinute ? String.valueOf((int) priceV) : String.format(Locale.getDefault(), "%.1f", priceV);
                            price = FormatUtils.formatPrice(qibujiaPrice);
                        }
                        tipsSb.append(String.format("%s%s内：%s元（%s）", unit, suffix, price, scope));
                        tips1Sb.append(String.format("%s元／%s%s（%s）", price, unit, suffix, scope));

                        if (qibujiaTemplate == null) {
                            qibujiaTemplate = template;
                        }
                    } else {
                        tipsSb.append(String.format("%s元／%s%s（%s）", price, unit, suffix, scope));
                    }
                }
            } else {
                if (isPerChargeFees) {
                    // Only the first child template is read in this branch.
                    ChargingPriceTemplate template = childTemplateList.get(0);
                    boolean isMinute = template.getTemplateUnit() == 1;
                    String price = FormatUtils.formatPrice(template.getPrice());
                    String unit = isMinute ? String.valueOf(template.getMinutes()) : String.valueOf(template.getHours());
                    String suffix = isMinute ? "分钟" : "小时";
                    tipsSb.append(String.format("%s元／%s%s", price, unit, suffix));
                } else {
                    ChargingPriceTemplate template = childTemplateList.get(0);
                    boolean isMinute = template.getTemplateUnit() == 1;
                    String price = FormatUtils.formatPrice(template.getPrice());
                    String unit = isMinute ? String.valueOf(template.getMinutes()) : String.valueOf(template.getHours());
                    String unitName = isMinute ? "分钟" : "小时";
                    if (isQiBuJia) {
                        // The same unit and price are used for both the included period and the
                        // overage rate.
                        tipsSb.append(String.format("%s%s内：%s元\n", unit, unitName, price));
                        tipsSb.append(String.format("超出%s%s：%s元／%s%s，\n按实际充电时长收费", unit, unitName, price, unit, unitName));
                    } else {
                        tipsSb.append(price);
                        tipsSb.append("元");
                        tipsSb.append("/");
                        tipsSb.append(unit);
                        tipsSb.append(unitName);
                    }
                }
            }

            // Span ends 4 and 15 are the lengths of the headings placed before the newline, so
            // only those headings get the 14sp size. tips1 is shown only in this combined case.
            if (isQiBuJia && isScope) {
                SpannableString tipsSs = new SpannableString("起步价：\n" + tipsSb);
                SpanUtils.setTextSizeAndColor(tipsSs, 0, 4, DensityUtils.spToPx(14.0F), null);
                mTips.setText(tipsSs);
                SpannableString tips1Ss = new SpannableString("超出起步价：按实际充电时长收费\n" + tips1Sb);
                SpanUtils.setTextSizeAndColor(tips1Ss, 0, 15, DensityUtils.spToPx(14.0F), null);
                mTips1.setText(tips1Ss);
                mTips1.setVisibility(View.VISIBLE);
            } else {
                mTips.setText(tipsSb);
                mTips1.setVisibility(View.GONE);
            }

            // One supported type shows the spacer view, and none hides the whole services block.
            // Codes 3, 2 and 1 toggle the whole, parking and charging entries respectively.
            List<Integer> supportTypes = station.getSupportEcardServiceType();

            mServiceSpace.setVisibility(supportTypes.size() == 1 ? View.VISIBLE : View.GONE);
            mServicesLayout.setVisibility(supportTypes.size() == 0 ? View.GONE : View.VISIBLE);

            mServiceWhole.setVisibility(supportTypes.contains(3) ? View.VISIBLE : View.GONE);
            mServiceParking.setVisibility(supportTypes.contains(2) ? View.VISIBLE : View.GONE);
            mServiceCharging.setVisibility(supportTypes.contains(1) ? View.VISIBLE : View.GONE);
        }

        /**
         * The service type passed to launchWithIds matches the visibility codes used in
         * bindHeader: 3 for whole, 2 for parking, 1 for charging. The station is read at click
         * time.
         */
        @OnClick({R.id.service_whole, R.id.service_parking, R.id.service_charging})
        public void onClick(View view) {
            ChargingStation station = adapter.fragment.getStation();
            switch (view.getId()) {
                case R.id.service_whole:
                    EcardDetailFragment.launchWithIds(adapter.fragment, station.getCardId(), station.getSiteId(), 3, 1);
                    break;
                case R.id.service_parking:
                    EcardDetailFragment.launchWithIds(adapter.fragment, station.getCardId(), station.getSiteId(), 2, 1);
                    break;
                case R.id.service_charging:
                    EcardDetailFragment.launchWithIds(adapter.fragment, station.getCardId(), station.getSiteId(), 1, 1);
                    break;
            }
        }
    }

    static class DataHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.name)
        TextView mName;
        @BindView(R.id.tag)
        AppCompatTextView mTag;
        @BindView(R.id.socket)
        TextView mSocket;

        private final CommonStationDetailAdapter adapter;

        /**
         * Brand color is read once per holder and reused on every bind to highlight the socket
         * counts.
         */
        private final int color;
        /**
         * Set by bindPlug. The row click listener reads it at click time, so a recycled holder
         * opens the plug it currently shows.
         */
        private ChargingPlug plug;

        public DataHolder(CommonStationDetailAdapter adapter, View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.adapter = adapter;
            this.color = this.adapter.fragment.getColor(R.color.main_color);
            itemView.setOnClickListener(v -> this.adapter.fragment.openPlugDetail(plug));
        }

        public void bindPlug(ChargingPlug plug) {
            this.plug = plug;
            mName.setText(plug.getEqNum());
            mTag.setVisibility(plug.isBluetoothStatus() ? View.VISIBLE : View.GONE);

            String socket = String.format("共%s个插座  |  %s个插座可用", plug.getPortTotal(), plug.getPortFreeTotal());
            SpannableString socketSs = new SpannableString(socket);
            // For a total of 5 and 3 free, the text starts "共5个", so the first span runs from 1 to
            // 2, over the total.
            SpanUtils.setTextSizeAndColor(socketSs, socket.indexOf("共") + 1, socket.indexOf("个"), (int) mSocket.getTextSize(), color);
            // The second span starts two characters past the bar and ends at the next 个. With the
            // bar at index 7 it covers 9 to 11, ending just before the 个 that follows the free
            // count.
            int start2 = socket.indexOf("|") + 2;
            int end2 = socket.indexOf("个", start2);
            SpanUtils.setTextSizeAndColor(socketSs, start2, end2, (int) mSocket.getTextSize(), color);
            mSocket.setText(socketSs);
        }

    }
}
