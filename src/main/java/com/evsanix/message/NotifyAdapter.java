/*
 * Shows a list of Notify messages in a RecyclerView. It picks one of three row layouts from each
 * message's type code, and while the base adapter's listener reports more pages it adds a
 * load-more footer. getItemViewType maps the type code to a view type, onCreateViewHolder inflates
 * the matching holder, and onBindViewHolder hands the item to that holder's bind. Each bind fills
 * the views and installs a click action that uses the shared NotifyFragment. getItemCount,
 * getItemViewType and getItem each ask hasMore separately, so they agree on where the footer sits
 * only while its answer does not change between those calls.
 */
package com.evsanix.message;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evsanix.R;
import com.evsanix.api.ApiClient;
import com.evsanix.api.UserGuideApi;
import com.evsanix.bean.Notify;
import com.evsanix.bean.UserGuide;
import com.evsanix.bean.UserGuideGroup;
import com.evsanix.ui.browse.BrowseFragment;
import com.evsanix.ui.charge.ChargingFragment;
import com.evsanix.ui.me.useguide.UserGuideDetailFragment;
import com.evsanix.view.NameValueView;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.obvezo.app.BaseRecyclerAdapter;
import com.obvezo.appbase.app.Navigation;
import com.obvezo.appbase.rx.RxTransformers;
import com.obvezo.utils.DensityUtils;
import com.obvezo.utils.Logger;
import com.obvezo.view.recyclerView.LoadMoreHolder;

import java.util.List;

import rx.schedulers.Schedulers;

class NotifyAdapter extends BaseRecyclerAdapter<Notify, RecyclerView.ViewHolder> {

    /**
     * The host fragment is passed to every holder so rows can read colors, load images and
     * navigate from it.
     */
    private final NotifyFragment fragment;

    /**
     * The fragment provides the activity for the base adapter and is also its third argument. The
     * list goes to the base class, which super.getItem reads from.
     */
    public NotifyAdapter(NotifyFragment fragment, List<Notify> list) {
        super(fragment.getActivity(), list, fragment);
        this.fragment = fragment;
    }

    @Override
    public int getItemCount() {
        // one extra footer row while loading more is enabled
        return super.getItemCount() + (loadMoreListener.hasMore() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // The footer is checked before getItem because the footer position has no backing item.
        // With 5 items and loading enabled, getItemCount() is 6 and position 5 is the footer.
        if (loadMoreListener.hasMore() && getItemCount() - 1 == position) {
            // View type 3 marks the footer. onCreateViewHolder sends it, and any code other than 0
            // to 2, to its default LoadMoreHolder case.
            return 3;
        }
        // Every other position has an item. Type 401 uses the update layout (2), 402 uses the
        // image-and-link layout (1), and any other type code falls to 0, the detailed data layout.
        Notify notify = super.getItem(position);
        int type = notify.getType();
        if (type == 401) {
            return 2;
        } else if (type == 402) {
            return 1;
        }
        return 0;
    }

    /**
     * Returns null for the footer position so the base list is never read past its end. With 5
     * items and more to load, getItem(5) is null while getItem(4) is the last message.
     */
    public Notify getItem(int position) {
        if (loadMoreListener.hasMore() && getItemCount() - 1 == position) {
            return null;
        }
        return super.getItem(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows are inflated without attaching to parent because RecyclerView attaches each row
        // itself.
        switch (viewType) {
            case 0:
                return new DataHolder(fragment, inflater.inflate(R.layout.item_notify_message, parent, false));
            case 1:
                return new UrlHolder(fragment, inflater.inflate(R.layout.item_notify_url, parent, false));
            case 2:
                return new UpdateHolder(fragment, inflater.inflate(R.layout.item_notify_update, parent, false));
            default:
                return new LoadMoreHolder(inflater.inflate(R.layout.listview_more, parent, false), loadMoreListener);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatch goes by the holder's class, and the footer holder is never given an item, so
        // the null that getItem returns for the footer is never passed to a bind.
        if (holder instanceof DataHolder) {
            ((DataHolder) holder).bind(getItem(position));
        } else if (holder instanceof UrlHolder) {
            ((UrlHolder) holder).bind(getItem(position));
        } else if (holder instanceof UpdateHolder) {
            ((UpdateHolder) holder).bind(getItem(position));
        } else if (holder instanceof LoadMoreHolder) {
            bindMoreHolder(holder);
        }
    }

    /**
     * Row for type 401 messages. It shows the time, a labelled version and the content, and
     * tapping it opens the app market entry for this app.
     */
    static class UpdateHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.time)
        TextView mTime;
        @BindView(R.id.title)
        TextView mTitle;
        @BindView(R.id.desc)
        TextView mDesc;
        @BindView(R.id.version)
        TextView mVersion;
        @BindView(R.id.content)
        TextView mContent;
        @BindView(R.id.root)
        LinearLayout mRoot;

        private final NotifyFragment fragment;

        public UpdateHolder(NotifyFragment fragment, View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.fragment = fragment;
        }

        public void bind(Notify data) {
            mTime.setText(data.getTime());
            // The version is wrapped in a fixed label, so version "2.3.1" shows as 版本号(V2.3.1).
            mVersion.setText(String.format("版本号(V%s)", data.getVersion()));
            mContent.setText(data.getContent());

            // On tap, the host activity and its own package name are passed to
            // DensityUtils.openAppMarket.
            mRoot.setOnClickListener(view -> {
                Activity activity = fragment.getActivity();
                DensityUtils.openAppMarket(activity, activity.getPackageName());
            });
        }
    }

    /**
     * Row for type 402 messages. It shows an image with the message title, and tapping it opens
     * either an in-app user guide or a web page.
     */
    static class UrlHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.root)
        View mRoot;
        @BindView(R.id.time)
        TextView mTime;
        @BindView(R.id.image)
        ImageView mImage;
        @BindView(R.id.desc)
        TextView mDesc;

        private final NotifyFragment fragment;

        public UrlHolder(NotifyFragment fragment, View itemView) {
            super(itemView);
            this.fragment = fragment;
            ButterKnife.bind(this, itemView);
        }

        public void bind(Notify data) {

            mTime.setText(data.getTime());
            // Glide.with(fragment) ties the image request to the fragment's lifecycle. centerCrop
            // fills the ImageView and crops what overflows, and into() starts the load.
            DrawableTypeRequest<String> request = Glide.with(fragment).load(data.getImg());
            request.centerCrop();
            request.into(mImage);
            mDesc.setText(data.getTitle());

            // The listener captures this bind's data, so when the row is reused, the next bind
            // replaces it with a listener for the new message.
            mRoot.setOnClickListener(view -> {
                if (data.getUrl().startsWith("cl://userGuide/detail")) {
                    String guideId = Uri.parse(data.getUrl()).getQueryParameter("guideId");
                    if (TextUtils.isEmpty(guideId)) return;
                    // UserGuideDetailFragment shows a whole guide, read under "userGuide", so the
                    // guide with this id is looked up in the guide groups first; an id not found
                    // opens nothing.
                    ApiClient.create(UserGuideApi.class).getUserGuideGroups()
                            .subscribeOn(Schedulers.io())
                            .compose(RxTransformers.bindToLifecycle(fragment.getLifecycleProvider()))
                            .subscribe(response -> {
                                // The request runs on the io scheduler, is bound to the fragment's
                                // lifecycle, and sends errors to Logger.error. A failed response
                                // or one without data ends quietly. The loops stop at the first
                                // matching guide in group order, so a duplicated id opens its
                                // earliest guide.
                                if (!response.isSuccess() || response.getData() == null) return;
                                for (UserGuideGroup group : response.getData()) {
                                    for (UserGuide guide : group.getGuides()) {
                                        if (guideId.equals(guide.getGuideId())) {
                                            Bundle bundle = new Bundle();
                                            bundle.putSerializable("userGuide", guide);
                                            Navigation.startFragment(fragment, UserGuideDetailFragment.class, bundle);
                                            return;
                                        }
                                    }
                                }
                            }, Logger::error);
                } else if (URLUtil.isValidUrl(data.getUrl())) {
                    // Any other link that URLUtil accepts as a valid URL opens in BrowseFragment
                    // under the "url" key. Anything else is ignored.
                    Bundle bundle = new Bundle();
                    bundle.putString("url", data.getUrl());
                    Navigation.startFragment(fragment, BrowseFragment.class, bundle);
                }
            });

        }
    }

    /**
     * Row for every message type not routed to the other two holders. It has a title, a
     * description, eight name/value rows and a remark, filled according to the message type and
     * the card type.
     */
    static class DataHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.root)
        View mRoot;
        @BindView(R.id.time)
        TextView mTime;
        @BindView(R.id.title)
        TextView mTitle;
        @BindView(R.id.desc)
        TextView mDesc;
        @BindView(R.id.value0)
        NameValueView mValue0;
        @BindView(R.id.value1)
        NameValueView mValue1;
        @BindView(R.id.value2)
        NameValueView mValue2;
        @BindView(R.id.value3)
        NameValueView mValue3;
        @BindView(R.id.value4)
        NameValueView mValue4;
        @BindView(R.id.value5)
        NameValueView mValue5;
        @BindView(R.id.value6)
        NameValueView mValue6;
        @BindView(R.id.value7)
        NameValueView mValue7;
        @BindView(R.id.remark)
        TextView mRemark;

        /**
         * Used for color lookups and as the activity source when a row is tapped.
         */
        private final NotifyFragment fragment;

        public DataHolder(NotifyFragment fragment, View itemView) {
            super(itemView);
            this.fragment = fragment;
            ButterKnife.bind(this, itemView);
        }

        public void bind(Notify data) {
            mTime.setText(data.getTime());
            mTitle.setText(data.getNotifyTitle());
            mDesc.setText(data.getDesc());
            // Colors, visibility and the click listener are reset before the type branches because
            // RecyclerView reuses holders. Without the reset, a row hidden, recolored or made
            // clickable for one message would keep that state when bound to the next.
            mDesc.setTextColor(fragment.getColor(R.color.colorMainNormal));
            mValue3.setValueColor(fragment.getColor(R.color.colorTextPrimary));

            mValue0.setVisibility(View.VISIBLE);
            mValue1.setVisibility(View.VISIBLE);
            mValue2.setVisibility(View.VISIBLE);
            mValue3.setVisibility(View.VISIBLE);
            mValue4.setVisibility(View.VISIBLE);
            mValue5.setVisibility(View.VISIBLE);
            mValue6.setVisibility(View.VISIBLE);
            mValue7.setVisibility(View.VISIBLE);
            mRemark.setVisibility(View.VISIBLE);
            mRoot.setOnClickListener(null);

            // Each branch below sets a label and value on the rows it uses and hides the rest.
            // cardType picks the card label and decides which amount, count or card rows appear.
            int type = data.getType();
            int cardType = data.getCardType();

            // For type 101, card type 1 keeps the amount but hides value3, types 2 and 3 hide both
            // prepaid rows, type 4 shows both plus the card number, and any other value shows both
            // with no card row.
            if (type == 101) {
                mValue0.setNameAndValue("订单编号：", data.getOrderId());
                mValue1.setNameAndValue("开始时间：", data.getStartTime());
                if (cardType == 1) {
                    mValue2.setNameAndValue("预充金额：", data.getPreAmount());
                    mValue3.setVisibility(View.GONE);
                    mValue4.setNameAndValue("储值卡卡号：", data.getCardNo());
                } else if (cardType == 2) {
                    mValue2.setVisibility(View.GONE);
                    mValue3.setVisibility(View.GONE);
                    mValue4.setNameAndValue("月卡卡号：", data.getCardNo());
                } else if (cardType == 3) {
                    mValue2.setVisibility(View.GONE);
                    mValue3.setVisibility(View.GONE);
                    mValue4.setNameAndValue("电子卡卡号：", data.getCardNo());
                } else if (cardType == 4) {
                    mValue2.setNameAndValue("预充金额：", data.getPreAmount());
                    mValue3.setNameAndValue("预充时长：", data.getPreTime());
                    mValue4.setNameAndValue("电子卡卡号：", data.getCardNo());
                } else {
                    mValue2.setNameAndValue("预充金额：", data.getPreAmount());
                    mValue3.setNameAndValue("预充时长：", data.getPreTime());
                    mValue4.setVisibility(View.GONE);
                }
                mValue5.setNameAndValue("充电位置：", data.getStationName());
                mValue6.setVisibility(View.GONE);
                mValue7.setVisibility(View.GONE);
                mRemark.setVisibility(View.GONE);
                // Tapping the row opens the charge screen for its order id through
                // ChargingFragment.openChargeByOrderId.
                mRoot.setOnClickListener(view -> ChargingFragment.openChargeByOrderId(fragment.getActivity(), data.getOrderId()));
            } else if (type == 102 || type == 103 || type == 104) {
                if (type == 104) {
                    mDesc.setTextColor(0xffe3383a);
                }
                mValue0.setNameAndValue("订单编号：", data.getOrderId());
                mValue1.setNameAndValue("起止时间：", data.getChargerTime());
                mValue2.setNameAndValue("充电时长：", data.getDuration());
                if (type == 103 || type == 104) {
                    mValue3.setValueColor(0xffe3383a);
                }
                // Card type 4 adds a price-template row and a card row, which shifts reason and
                // station down one row into value7. Every other card type hides value7.
                if (cardType == 1) {
                    mValue3.setNameAndValue("消费金额：", data.getAmountDesc());
                    mValue4.setNameAndValue("储值卡卡号：", data.getCardNo());
                    mValue5.setNameAndValue("结束原因：", data.getReason());
                    mValue6.setNameAndValue("充电位置：", data.getStationName());
                    mValue7.setVisibility(View.GONE);
                } else if (cardType == 2) {
                    mValue3.setNameAndValue("剩余次数：", data.getValidNum());
                    mValue4.setNameAndValue("月卡卡号：", data.getCardNo());
                    mValue5.setNameAndValue("结束原因：", data.getReason());
                    mValue6.setNameAndValue("充电位置：", data.getStationName());
                    mValue7.setVisibility(View.GONE);
                } else if (cardType == 3) {
                    mValue3.setNameAndValue("剩余次数：", data.getValidNum());
                    mValue4.setNameAndValue("电子卡卡号：", data.getCardNo());
                    mValue5.setNameAndValue("结束原因：", data.getReason());
                    mValue6.setNameAndValue("充电位置：", data.getStationName());
                    mValue7.setVisibility(View.GONE);
                } else if (cardType == 4) {
                    mValue3.setNameAndValue("消费金额：", data.getAmountDesc());
                    mValue4.setNameAndValue("收费标准：", data.getPriceTemplate());
                    mValue5.setNameAndValue("电子卡卡号：", data.getCardNo());
                    mValue6.setNameAndValue("结束原因：", data.getReason());
                    mValue7.setNameAndValue("充电位置：", data.getStationName());
                } else {
                    mValue3.setNameAndValue("消费金额：", data.getAmountDesc());
                    mValue4.setNameAndValue("收费标准：", data.getPriceTemplate());
                    mValue5.setNameAndValue("结束原因：", data.getReason());
                    mValue6.setNameAndValue("充电位置：", data.getStationName());
                    mValue7.setVisibility(View.GONE);
                }
                mRemark.setVisibility(View.GONE);
                mRoot.setOnClickListener(view -> ChargingFragment.openChargeByOrderId(fragment.getActivity(), data.getOrderId()));
            } else if (type == 105 || type == 106) {
                if (type == 105) {
                    mDesc.setTextColor(0xffe3383a);
                }
                mValue0.setNameAndValue("订单编号：", data.getOrderId());
                mValue1.setNameAndValue("充电地址：", data.getStationName());
                mValue2.setVisibility(View.GONE);
                mValue3.setVisibility(View.GONE);
                mValue4.setVisibility(View.GONE);
                mValue5.setVisibility(View.GONE);
                mValue6.setVisibility(View.GONE);
                mValue7.setVisibility(View.GONE);
                mRemark.setVisibility(View.VISIBLE);
                mRoot.setOnClickListener(view -> ChargingFragment.openChargeByOrderId(fragment.getActivity(), data.getOrderId()));
            } else if (type == 201) {
                if (cardType == 1) {
                    mValue1.setNameAndValue("可用金额：", data.getBalance());
                    mValue2.setNameAndValue("储值卡卡号：", data.getCardNo());
                } else if (cardType == 2) {
                    mValue1.setNameAndValue("可用次数：", data.getValidNumFormat());
                    mValue2.setNameAndValue("月卡卡号：", data.getCardNo());
                } else if (cardType == 3) {
                    mValue1.setNameAndValue("可用次数：", data.getValidNumFormat());
                    mValue2.setNameAndValue("电子卡卡号：", data.getCardNo());
                } else if (cardType == 4) {
                    mValue1.setNameAndValue("可用金额：", data.getBalance());
                    mValue2.setNameAndValue("电子卡卡号：", data.getCardNo());
                } else {
                    mValue1.setNameAndValue("可用金额：", data.getBalance());
                    mValue2.setVisibility(View.GONE);
                }
                mValue0.setNameAndValue("充值金额：", data.getAmount());
                mValue3.setNameAndValue("充值状态：", data.getStatus());
                mValue4.setNameAndValue("支付方式：", data.getPayChannel());
                mValue5.setNameAndValue("到账时间：", data.getPaymentTime());
                mValue6.setVisibility(View.GONE);
                mValue7.setVisibility(View.GONE);
                mRemark.setVisibility(View.GONE);
            } else if (type == 202) {
                // The card label is built by appending 卡号： to getCardTypeString(), rather than
                // choosing it from cardType.
                mValue0.setNameAndValue(data.getCardTypeString() + "卡号：", data.getCardNo());
                mValue1.setNameAndValue("操作类型：", data.getOpTypeString());
                // Operation type 6 shows the change time in place of the operation time, and
                // operation types 2 and 5 hide the note row.
                if (data.getOpType() == 6) {
                    mValue2.setNameAndValue("变更时间：", data.getChangeTimeDesc());
                } else {
                    mValue2.setNameAndValue("操作时间：", data.getOpTime());
                }
                if (data.getOpType() == 2 || data.getOpType() == 5) {
                    mValue3.setVisibility(View.GONE);
                } else {
                    mValue3.setNameAndValue("备注：", data.getRemark());
                }
                mValue4.setVisibility(View.GONE);
                mValue5.setVisibility(View.GONE);
                mValue6.setVisibility(View.GONE);
                mValue7.setVisibility(View.GONE);
                mRemark.setVisibility(View.GONE);
            } else if (type == 301) {
                // For type 301, card types 2 and 3 show a returned count with the count-return
                // note, and all other card types show a refunded amount with the refund note. Only
                // an unlisted card type hides the card number row.
                mValue0.setNameAndValue("订单编号：", data.getOrderId());
                if (cardType == 1) {
                    mValue1.setNameAndValue("退款金额：", data.getRefundAmount());
                    mValue2.setNameAndValue("储值卡卡号：", data.getCardNo());
                } else if (cardType == 2) {
                    mValue1.setNameAndValue("退还次数：", data.getRefundNumFormat());
                    mValue2.setNameAndValue("月卡卡号：", data.getCardNo());
                } else if (cardType == 3) {
                    mValue1.setNameAndValue("退还次数：", data.getRefundNumFormat());
                    mValue2.setNameAndValue("电子卡卡号：", data.getCardNo());
                } else if (cardType == 4) {
                    mValue1.setNameAndValue("退款金额：", data.getRefundAmount());
                    mValue2.setNameAndValue("电子卡卡号：", data.getCardNo());
                } else {
                    mValue1.setNameAndValue("退款金额：", data.getRefundAmount());
                    mValue2.setVisibility(View.GONE);
                }
                if (cardType == 2 || cardType == 3) {
                    mValue3.setNameAndValue("退还时间：", data.getRefundTime());
                    mValue4.setNameAndValue("退还说明：", "充电次数将原路退还");
                } else {
                    mValue3.setNameAndValue("退款时间：", data.getRefundTime());
                    mValue4.setNameAndValue("退款说明：", "退款将在3个工作日内原路退还");
                }
                mValue5.setVisibility(View.GONE);
                mValue6.setVisibility(View.GONE);
                mValue7.setVisibility(View.GONE);
                mRemark.setVisibility(View.GONE);
                // Refund rows, like the charging types, open the charge screen for this order id
                // when tapped.
                mRoot.setOnClickListener(view -> ChargingFragment.openChargeByOrderId(fragment.getActivity(), data.getOrderId()));
            }
        }
    }
}
