/*
 * Shows a charging card's detail and lets the user buy a new card or recharge an existing one by
 * picking a price template. onCreate reads the launch arguments, derives ecardType and starts
 * loadPage, which zips the card detail request with one or two template requests and attaches the
 * templates to the detail. onDataLoaded stores that detail in cardDetail and calls bindDetail,
 * which picks a template set (templateDes) and its first template (chargeTemplate) and then
 * refreshes the header through setChargeTemplate and updateCardViews. Submit opens the recharge
 * screen with request 1001; its result opens the pay result screen with request 1000, whose OK
 * result closes this screen. The static launchers run the licence number check first, and the two
 * callback classes then open the screen with arguments from buildArgs.
 */
package com.evsanix.ui.me;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evsanix.FormatUtils;
import com.evsanix.R;
import com.evsanix.api.ApiClient;
import com.evsanix.api.JsonRequestBody;
import com.evsanix.api.ApiResponse;
import com.evsanix.api.ApiService;
import com.evsanix.bean.CardTradeInfo;
import com.evsanix.bean.ChargeTemplateDes;
import com.evsanix.bean.ChargingCard;
import com.evsanix.bean.ChargingCardDetail;
import com.evsanix.bean.PayMethod;
import com.evsanix.ui.me.card.CardRechargeFragment;
import com.obvezo.app.ActivityHelper;
import com.obvezo.appbase.app.FragmentEvent;
import com.obvezo.appbase.app.LoadType;
import com.obvezo.appbase.app.BaseListFragment;
import com.obvezo.appbase.app.Navigation;
import com.obvezo.appbase.app.ToastUtils;
import com.obvezo.appbase.app.ToolbarHelper;
import com.obvezo.appbase.dialog.CenterDialog;
import com.obvezo.appbase.rx.RxTransformers;
import com.obvezo.appbase.http.BaseModel;
import com.obvezo.Preferences;
import com.obvezo.view.recyclerView.GridSpacingItemDecoration;
import com.orhanobut.dialogplus.DialogPlus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import rx.Single;
import rx.schedulers.Schedulers;

/**
 * The response type given here is the one that loadPage emits and onDataLoaded receives.
 */
public class EcardDetailFragment extends BaseListFragment<ApiResponse<ChargingCardDetail>> {

    /**
     * Argument keys, written by buildArgs and read back once in onCreate.
     */
    private static final String EXTRA_FROM_SOURCE = "from";
    private static final String EXTRA_DEVICE_ID = "device_id";
    private static final String EXTRA_CARD_ID = "id";
    private static final String EXTRA_CARD_TYPE = "type";
    private static final String EXTRA_PUBLISH_TYPE = "publish_ecard_type";
    private static final String EXTRA_SITE_ID = "site_id";
    private static final String EXTRA_CARD_SERVICE_TYPE = "service_type";

    /**
     * Header views. For card type 6, updateCardViews reuses mExpiryTime to show the card number
     * and hides mNo.
     */
    @BindView(R.id.info_layout)
    RelativeLayout mInfoLayout;
    @BindView(R.id.name)
    TextView mName;
    @BindView(R.id.type)
    TextView mType;
    @BindView(R.id.no)
    TextView mNo;
    @BindView(R.id.status_layout)
    LinearLayout mStatusLayout;
    @BindView(R.id.balance)
    TextView mBalance;
    @BindView(R.id.expiry_time)
    TextView mExpiryTime;
    @BindView(R.id.recharge_layout)
    LinearLayout mRechargeLayout;
    @BindView(R.id.amount)
    TextView mAmount;

    /**
     * Price templates, laid out by onViewCreated as a three-column grid backed by
     * EcardPriceAdapter.
     */
    @BindView(R.id.list)
    RecyclerView mList;
    @BindView(R.id.protocol_layout)
    LinearLayout mProtocolLayout;
    @BindView(R.id.operate_layout)
    LinearLayout mOperateLayout;

    /**
     * mParking and mCharging list the package contents. mRecharge sits in mOperateLayout, which
     * bindDetail shows only for card type 2.
     */
    @BindView(R.id.parking)
    TextView mParking;
    @BindView(R.id.charging)
    TextView mCharging;
    @BindView(R.id.address)
    TextView mAddress;
    @BindView(R.id.phone)
    TextView mPhone;
    @BindView(R.id.lost)
    FrameLayout mLost;
    @BindView(R.id.shadow)
    FrameLayout mShadow;
    @BindView(R.id.recharge)
    FrameLayout mRecharge;

    /**
     * Buttons for the whole, parking and charging template sets. bindDetail shows each one only
     * when its set exists, and mServiceSpace pads the row when there is exactly one set.
     */
    @BindView(R.id.services_layout)
    LinearLayout mServicesLayout;
    @BindView(R.id.service_whole)
    LinearLayout mServiceWhole;
    @BindView(R.id.service_parking)
    LinearLayout mServiceParking;
    @BindView(R.id.service_charging)
    LinearLayout mServiceCharging;
    @BindView(R.id.service_space)
    View mServiceSpace;

    @BindView(R.id.submit)
    TextView mSubmit;

    @BindView(R.id.tab)
    TabLayout mTabLayout;
    @BindView(R.id.list_title)
    TextView mListTitle;

    /**
     * Terms lines filled by updateProtocolTexts. The fifth line is visible only for card type 5.
     */
    @BindView(R.id.protocol_layout1)
    LinearLayout mProtocolLayout1;
    @BindView(R.id.protocol_layout2)
    LinearLayout mProtocolLayout2;
    @BindView(R.id.protocol_layout3)
    LinearLayout mProtocolLayout3;
    @BindView(R.id.protocol_layout4)
    LinearLayout mProtocolLayout4;
    @BindView(R.id.protocol_layout5)
    LinearLayout mProtocolLayout5;
    @BindView(R.id.protocol1)
    TextView mProtocol1;
    @BindView(R.id.protocol2)
    TextView mProtocol2;
    @BindView(R.id.protocol3)
    TextView mProtocol3;
    @BindView(R.id.protocol5)
    TextView mProtocol5;
    @BindView(R.id.protocol4)
    TextView mProtocol4;

    /**
     * Set by onDataLoaded on a successful load. bindDetail, updateCardViews and the click handlers
     * all read it, so none of them may run before a load succeeds.
     */
    private ChargingCardDetail cardDetail;
    /**
     * The template set currently shown in the grid and the template currently selected from it.
     * Both persist across bindDetail calls and are not cleared first.
     */
    private ChargeTemplateDes templateDes;
    private ChargeTemplateDes.ChargeTemplate chargeTemplate;
    /**
     * Launch arguments read in onCreate. A null cardId means a purchase; a non-null one means a
     * recharge of that card.
     */
    private int fromSource;
    private String cardId;
    private String siteId;
    private int serviceType;
    private int cardType;
    private int publishType;
    private String deviceId;
    /**
     * Decides which template family is shown: 2 uses the store template sets, anything else uses
     * the month sets. onCreate sets it and TabSelectListener switches it.
     */
    int ecardType;

    /**
     * An explicit cardType argument wins. Otherwise ecardType 1 maps to 5 and 2 maps to 6, so
     * publish type 3 with cardType 0 gives ecardType 2 and card type 6. Any other value shows a
     * toast on every call and returns 0.
     */
    private int getCardType() {
        if (cardType != 0) return cardType;
        if (ecardType == 1) {
            return 5;
        } else if (ecardType == 2) {
            return 6;
        }
        ToastUtils.show("未知的卡片类型");
        return 0;
    }

    /**
     * Decides between recharge and purchase for the toolbar title, the request bodies, the
     * first-open tips and the submit confirmation.
     */
    private boolean hasCardId() {
        return cardId != null;
    }

    /**
     * One Calendar is shared by every updateCardViews call. Each call resets it with
     * setTimeInMillis before adding days, so earlier additions never pile up.
     */
    private final Calendar calendar = Calendar.getInstance();

    /**
     * Redraws the header from cardDetail, chargeTemplate and templateDes, so cardDetail must
     * already be set. Card type 6 shows a balance; every other type shows an expiry date and the
     * package contents.
     */
    private void updateCardViews() {
        int cardType = getCardType();
        ChargingCardDetail.Card card = cardDetail.getCard();
        String name;
        if (card == null) {
            name = ChargingCard.getTypeText(cardType);
        } else {
            name = ChargingCard.getTypeText(cardType);
        }
        mName.setText(name);
        mType.setVisibility(View.VISIBLE);
        // The service label comes from the shown template set first, then from the card, and is
        // hidden when neither exists.
        if (templateDes != null) {
            mType.setText(ChargingCard.getServiceText(templateDes.getChargeTempletType()));
        } else if (card != null) {
            mType.setText(ChargingCard.getServiceText(card.getCardServiceType()));
        } else {
            mType.setVisibility(View.GONE);
        }

        if (cardType == 6) {
            mNo.setVisibility(View.GONE);
            mBalance.setVisibility(View.VISIBLE);
            mStatusLayout.setVisibility(View.GONE);
            mExpiryTime.setVisibility(View.GONE);
            if (card != null) {
                mExpiryTime.setVisibility(View.VISIBLE);
                mExpiryTime.setText(card.getCardNo());
            }
            // For card type 6 the shown balance is the template's recharge money plus its raw
            // recharge money plus the existing card balance. For example, 100 + 20 on top of a
            // balance of 50 shows 170, formatted by FormatUtils.
            int balance = 0;
            if (chargeTemplate != null) {
                balance = chargeTemplate.getRechargeMoney() + chargeTemplate.getRawRechargeMoney();
            }
             if (card != null) {
                balance += card.getBalance();
            }
            mBalance.setText(FormatUtils.formatPrice(balance, "#0.00"));
        } else {
            mBalance.setVisibility(View.GONE);
            mStatusLayout.setVisibility(View.VISIBLE);
            mExpiryTime.setVisibility(View.VISIBLE);
            // Expiry starts from yesterday when there is no card or it has no days left, otherwise
            // from the card's past-due time, and then the template's days are added. For example,
            // a purchase on 10 March of a 30-day template starts from 9 March and shows 8 April.
            if (card == null || card.getPastDueDays() == 0) {
                calendar.setTimeInMillis(System.currentTimeMillis());
                calendar.add(Calendar.DATE, -1);
            } else {
                calendar.setTimeInMillis(card.getPastDueTime());
            }
            mNo.setVisibility(View.GONE);
            if (card != null) {
                mNo.setVisibility(View.VISIBLE);
                mNo.setText(card.getCardNo());
            }
            calendar.add(Calendar.DATE, chargeTemplate == null ? 0 : chargeTemplate.getChargeDays());
            mExpiryTime.setText(FormatUtils.formatDate(calendar.getTime(), "yyyy-MM-dd到期"));

            // Parking shows for service types 2 and 3, charging for types 1 and 3. Each count is
            // the template's amount plus what the card still holds, so 30 template days on a card
            // with 5 left shows 35, and 10 charges plus 2 remaining shows 12.
            if (chargeTemplate != null) {
                int cardServiceType = chargeTemplate.getCardServiceType();
                mParking.setVisibility(cardServiceType == 2 || cardServiceType == 3 ? View.VISIBLE : View.GONE);
                int pastDueDays = (chargeTemplate == null ? 0 : chargeTemplate.getChargeDays());
                if (card != null) {
                    pastDueDays += card.getPastDueDays();
                }
                mParking.setText(String.format("%s天不限次停车", pastDueDays));
                mCharging.setVisibility(cardServiceType == 1 || cardServiceType == 3 ? View.VISIBLE : View.GONE);
                int chargingTimes = (chargeTemplate == null ? 0 : chargeTemplate.getChargerTimes());
                if (card != null) {
                    chargingTimes += card.getChargerTimes();
                }
                mCharging.setText(String.format("%s次充电", chargingTimes));
            } else if (card != null) {
                int cardServiceType = card.getCardServiceType();
                mParking.setVisibility(cardServiceType == 2 || cardServiceType == 3 ? View.VISIBLE : View.GONE);
                int pastDueDays = card.getPastDueDays();
                mParking.setText(String.format("%s天不限次停车", pastDueDays));
                mCharging.setVisibility(cardServiceType == 1 || cardServiceType == 3 ? View.VISIBLE : View.GONE);
                int chargingTimes = card.getChargerTimes();
                mCharging.setText(String.format("%s次充电", chargingTimes));
            } else {
                mParking.setVisibility(View.GONE);
                mCharging.setVisibility(View.GONE);
            }
        }


        // The amount is the template's recharge money alone, without the raw recharge money that
        // the type 6 balance adds.
        if (chargeTemplate != null) {
            mAmount.setText(FormatUtils.formatPrice(chargeTemplate.getRechargeMoney(), "#0.00"));
            updateProtocolTexts();
        } else {
            mProtocolLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Reads chargeTemplate, so it needs a selected template; updateCardViews calls it only then.
     * Both layouts are made visible first, and card type 6 then hides the whole block again.
     */
    private void updateProtocolTexts() {
        mProtocolLayout5.setVisibility(View.VISIBLE);
        mProtocolLayout.setVisibility(View.VISIBLE);
        int cardServiceType = chargeTemplate.getCardServiceType();
        int cardType = getCardType();
        if (cardType == 6) {
            mProtocolLayout.setVisibility(View.GONE);
        } else if (cardType == 5) {
            // Card type 5 fills five lines, keyed on the template's service type: 1 for charging,
            // 2 for parking, and any other value for the combined text.
            if (cardServiceType == 1) {
                mProtocol1.setText("购买成功后立即生效，再次购买，充电次数累加，卡片有效期顺延；");
                mProtocol2.setText("手机无网络连接时，卡片充电功能将无法正常使用；");
                mProtocol3.setText("卡片充电功能仅限有效期内使用，过期清零；");
                mProtocol4.setText("卡片已停用状态表示卡片已过期，此种情况下，充值后方可继续使用；");
                mProtocol5.setText("卡片仅适用于适用站点");
            } else if (cardServiceType == 2) {
                mProtocol1.setText("购买成功后立即生效，再次购买，停车天数累加，卡片有效期顺延；");
                mProtocol2.setText("手机无网络连接时，卡片停车开门功能将无法正常使用；");
                mProtocol3.setText("卡片停车开门功能仅限有效期内使用，过期清零；");
                mProtocol4.setText("卡片已停用状态表示卡片已过期，此种情况下，充值后方可继续使用；");
                mProtocol5.setText("卡片仅适用于适用站点");
            } else {
                mProtocol1.setText("购买成功后立即生效，再次购买，停车天数累加，充电次数累加，卡片有效期顺延；");
                mProtocol2.setText("手机无网络连接时，卡片停车与充电功能将无法正常使用；");
                mProtocol3.setText("卡片停车开门功能与充电功能仅限有效期内使用，过期清零；");
                mProtocol4.setText("卡片已停用状态表示卡片已过期，此种情况下，充值后方可继续使用；");
                mProtocol5.setText("卡片仅适用于适用站点");
            }
        } else {
            // Every other card type fills four lines with the same service type split and hides
            // the fifth line.
            mProtocolLayout5.setVisibility(View.GONE);
            if (cardServiceType == 1) {
                mProtocol1.setText("充值成功后立即生效，再次购买，充电次数累加，卡片有效期顺延；");
                mProtocol2.setText("卡片充电功能仅限有效期内使用，过期清零；");
                mProtocol3.setText("卡片已停用状态表示卡片已过期，此种情况下，充值后方可继续使用；");
                mProtocol4.setText("卡片仅适用于适用站点");
            } else if (cardServiceType == 2) {
                mProtocol1.setText("充值成功后立即生效，再次购买，停车天数累加，卡片有效期顺延；");
                mProtocol2.setText("卡片停车开门功能仅限有效期内使用，过期清零；");
                mProtocol3.setText("卡片已停用状态表示卡片已过期，此种情况下，充值后方可继续使用；");
                mProtocol4.setText("卡片仅适用于适用站点");
            } else {
                mProtocol1.setText("充值成功后立即生效，再次购买，停车天数累加，充电次数累加，卡片有效期顺延；");
                mProtocol2.setText("卡片停车开门功能与充电功能仅限有效期内使用，过期清零；");
                mProtocol3.setText("卡片已停用状态表示卡片已过期，此种情况下，充值后方可继续使用；");
                mProtocol4.setText("卡片仅适用于适用站点");
            }
        }
    }

    /**
     * Rebuilds the page for the current ecardType from cardDetail, and needs the adapter that
     * onViewCreated sets. It runs after each successful load and on each tab switch.
     */
    void bindDetail() {
        int cardType = getCardType();
        ChargingCardDetail.Card card = cardDetail.getCard();
        mPhone.setText(FormatUtils.formatPhone(cardDetail.getPhone(), ' '));
        mAddress.setText(cardDetail.getSiteName());

        // Tabs appear only for publish type 3, where loadPage fetched both the month and the store
        // templates.
        if (publishType == 3) {
            mTabLayout.setVisibility(View.VISIBLE);
        } else {
            mTabLayout.setVisibility(View.GONE);
        }

        // Tab 0 is the store side and tab 1 the month side, the same mapping TabSelectListener
        // uses.
        if (ecardType == 2) {
            mTabLayout.getTabAt(0).select();
        } else {
            mTabLayout.getTabAt(1).select();
        }

        if (ecardType == 2) {
            // Store side. Each set may be null when the detail has no such templates for this card
            // type.
            ChargeTemplateDes wholeTemplateDes = cardDetail.getStoreWholeTemplateDes(cardType);
            ChargeTemplateDes parkingTemplateDes = cardDetail.getStoreParkingTemplateDes(cardType);
            ChargeTemplateDes chargingTemplateDes = cardDetail.getStoreChargingTemplateDes(cardType);

            // serviceCount decides the row layout. With no set both views are hidden; otherwise
            // the spacer shows only for exactly one set and the services row only for exactly two.
            int serviceCount = 0;
            if (wholeTemplateDes != null) {
                serviceCount++;
            }
            if (parkingTemplateDes != null) {
                serviceCount++;
            }
            if (chargingTemplateDes != null) {
                serviceCount++;
            }

            int serviceType;
            // A purchase from source 2 opens on the whole set when it exists; every other case
            // here opens on the charging set.
            if (fromSource == 2 && cardId == null) {
                if (wholeTemplateDes != null) {
                    serviceType = 3;
                } else {
                    serviceType = 1;
                }
            } else {
                serviceType = 1;
            }

            if (serviceType == 3) {
                templateDes = wholeTemplateDes;
            } else if (serviceType == 2) {
                templateDes = parkingTemplateDes;
            } else if (serviceType == 1) {
                templateDes = chargingTemplateDes;
            }

            mOperateLayout.setVisibility(View.GONE);
            mInfoLayout.setBackgroundResource(R.drawable.bg_ecard_store_shop);

            mServiceWhole.setVisibility(wholeTemplateDes == null ? View.GONE : View.VISIBLE);
            mServiceParking.setVisibility(parkingTemplateDes == null ? View.GONE : View.VISIBLE);
            mServiceCharging.setVisibility(chargingTemplateDes == null ? View.GONE : View.VISIBLE);
            if (serviceCount == 0) {
                mServiceSpace.setVisibility(View.GONE);
                mServicesLayout.setVisibility(View.GONE);
            } else {
                mServiceSpace.setVisibility(serviceCount == 1 ? View.VISIBLE : View.GONE);
                mServicesLayout.setVisibility(serviceCount == 2 ? View.VISIBLE : View.GONE);
            }

            // Fallback when the chosen set is absent. Without a card, the first existing set among
            // whole, parking and charging is used. With a card, the set matching the card's
            // service type is used, which may itself be null.
            if (templateDes == null) {
                if (card == null) {
                    if (wholeTemplateDes != null) {
                        templateDes = wholeTemplateDes;
                    } else if (parkingTemplateDes != null) {
                        templateDes = parkingTemplateDes;
                    } else {
                        templateDes = chargingTemplateDes;
                    }
                } else {
                    if (card.getCardServiceType() == 3) {
                        templateDes = wholeTemplateDes;
                    } else if (card.getCardServiceType() == 2) {
                        templateDes = parkingTemplateDes;
                    } else if (card.getCardServiceType() == 1) {
                        templateDes = chargingTemplateDes;
                    }
                }
            }

            mListTitle.setVisibility(templateDes == null ? View.GONE : View.VISIBLE);

            // Selects the first template, which also refreshes the header, and then hands the list
            // to the grid. get(0) assumes the set holds at least one template.
            if (templateDes != null) {
                mServiceWhole.setSelected(templateDes.getChargeTempletType() == 3);
                mServiceParking.setSelected(templateDes.getChargeTempletType() == 2);
                mServiceCharging.setSelected(templateDes.getChargeTempletType() == 1);
                List<ChargeTemplateDes.ChargeTemplate> chargeTemplateList = templateDes.getChargeTemplateList();
                setChargeTemplate(chargeTemplateList.get(0));
                EcardPriceAdapter adapter = (EcardPriceAdapter) mList.getAdapter();
                adapter.setTemplates(chargeTemplateList, cardType);
            } else {
                // Without any set, the header is still refreshed from the card and whatever
                // template is already held.
                updateCardViews();
            }

        } else {
            // Month side. A card whose past-due time is zero or negative counts as expired here.
            boolean expired = card != null && card.getPastDueTime() <= 0;

            ChargeTemplateDes wholeTemplateDes = cardDetail.getMonthWholeTemplateDes(cardType);
            ChargeTemplateDes parkingTemplateDes = cardDetail.getMonthParkingTemplateDes(cardType);
            ChargeTemplateDes chargingTemplateDes = cardDetail.getMonthChargingTemplateDes(cardType);

            int serviceCount = 0;
            if (wholeTemplateDes != null) {
                serviceCount++;
            }
            if (parkingTemplateDes != null) {
                serviceCount++;
            }
            if (chargingTemplateDes != null) {
                serviceCount++;
            }

            // Starts from the launch argument. For example, a card launched with service type 2
            // opens on the parking set. A purchase from source 2, or an expired card, switches to
            // the whole set when it exists.
            int serviceType = this.serviceType;
            if ((fromSource == 2 && cardId == null) || expired) {
                if (wholeTemplateDes != null) {
                    serviceType = 3;
                }
            }

            if (serviceType == 3) {
                templateDes = wholeTemplateDes;
            } else if (serviceType == 2) {
                templateDes = parkingTemplateDes;
            } else if (serviceType == 1) {
                templateDes = chargingTemplateDes;
            }

            // Only card type 2 shows the operate row, with the recharge button marked selected.
            if (cardType == 2) {
                mOperateLayout.setVisibility(View.VISIBLE);
                mRecharge.setSelected(true);
                mInfoLayout.setBackgroundResource(R.drawable.bg_card_month_purchase);
            } else {
                mOperateLayout.setVisibility(View.GONE);
                mInfoLayout.setBackgroundResource(R.drawable.bg_ecard_month_shop);
            }

            mServiceWhole.setVisibility(wholeTemplateDes == null ? View.GONE : View.VISIBLE);
            mServiceParking.setVisibility(parkingTemplateDes == null ? View.GONE : View.VISIBLE);
            mServiceCharging.setVisibility(chargingTemplateDes == null ? View.GONE : View.VISIBLE);
            if (serviceCount == 0) {
                mServiceSpace.setVisibility(View.GONE);
                mServicesLayout.setVisibility(View.GONE);
            } else {
                mServiceSpace.setVisibility(serviceCount == 1 ? View.VISIBLE : View.GONE);
                mServicesLayout.setVisibility(serviceCount == 2 ? View.VISIBLE : View.GONE);
            }

            // Same fallback as the store side, applied to the month sets.
            if (templateDes == null) {
                if (card == null) {
                    if (wholeTemplateDes != null) {
                        templateDes = wholeTemplateDes;
                    } else if (parkingTemplateDes != null) {
                        templateDes = parkingTemplateDes;
                    } else {
                        templateDes = chargingTemplateDes;
                    }
                } else {
                    if (card.getCardServiceType() == 3) {
                        templateDes = wholeTemplateDes;
                    } else if (card.getCardServiceType() == 2) {
                        templateDes = parkingTemplateDes;
                    } else if (card.getCardServiceType() == 1) {
                        templateDes = chargingTemplateDes;
                    }
                }
            }

            mListTitle.setVisibility(templateDes == null ? View.GONE : View.VISIBLE);

            if (templateDes != null) {
                mServiceWhole.setSelected(templateDes.getChargeTempletType() == 3);
                mServiceParking.setSelected(templateDes.getChargeTempletType() == 2);
                mServiceCharging.setSelected(templateDes.getChargeTempletType() == 1);
                List<ChargeTemplateDes.ChargeTemplate> chargeTemplateList = templateDes.getChargeTemplateList();
                setChargeTemplate(chargeTemplateList.get(0));
                EcardPriceAdapter adapter = (EcardPriceAdapter) mList.getAdapter();
                adapter.setTemplates(chargeTemplateList, cardType);
            } else {
                updateCardViews();
            }
        }
    }

    /**
     * Request 1000 is the pay result screen. Its OK result, together with its data, is passed on
     * to this screen's caller, and this screen closes.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1000) {
            if (resultCode == Activity.RESULT_OK) {
                mActivity.setResult(Activity.RESULT_OK, data);
                mActivity.finish();
            }
        } else if (requestCode == 1001) {
            if (resultCode == Activity.RESULT_OK) {
                Serializable serializable = data.getSerializableExtra("data");
                if (serializable instanceof ChargingCard) {
                    onRechargeResult((ChargingCard) serializable);
                } else {
                    // For card type 6 the paid amount also counts the raw recharge money, so 100
                    // plus 20 passes 120 as the amount and 100 as the recharge money.
                    CardTradeInfo info = (CardTradeInfo) serializable;
                    long effectTime = info.getPastDueTime();
                    int amount = chargeTemplate.getRechargeMoney();
                    if (getCardType() == 6) {
                        amount += chargeTemplate.getRawRechargeMoney();
                    }
                    // Opened with request 1000, so its OK result also closes this screen through
                    // the branch above.
                    PayResultFragment.start(this, false, fromSource, getCardType(), info.getCardId(), info.getCardNo(), amount, chargeTemplate.getRechargeMoney(), info.getTradingDays(), info.getTradingTimes(), effectTime, cardDetail.getSiteName(), chargeTemplate.getCardServiceType(), deviceId, 1000);
                }
            }
        }
    }

    @OnClick({R.id.submit, R.id.service_whole, R.id.service_parking, R.id.service_charging})
    public void onClick(View view) {
        // The card type is read once and used by every case below.
        int cardType = getCardType();
        switch (view.getId()) {
            case R.id.submit: {
                ChargingCardDetail.Card card = cardDetail.getCard();
                // Without a template set there is nothing to buy, so the tap does nothing.
                if (templateDes == null) {
                    break;
                }
                int chargeType = templateDes.getChargeTempletType();
                // Asks for confirmation when the card still has days left on a parking or whole
                // package, or charge times left on a charging package. The card is read only when
                // a card id exists, so the detail must then carry a card.
                boolean hasPackageLeft = hasCardId()
                        && ((card.getPastDueDays() > 0 && (chargeType == 2 || chargeType == 3))
                        || (card.getChargerTimes() > 0 && chargeType == 1));
                if (hasPackageLeft) {
                    // The confirm button dismisses the dialog before starting the recharge. The
                    // cancel button has no listener of its own.
                    CenterDialog.create(mActivity, "提示", "套餐未用完，是否继续充值？", getString(R.string.cancel), null, "去充值", (dialog, holder) -> {
                        dialog.dismiss();
                        startRecharge();
                    }).show();
                } else {
                    startRecharge();
                }
            }
            break;
            // The three service buttons read the template sets of the shown side, store or month,
            // and select the first template of the new list.
            case R.id.service_parking:
                mServiceWhole.setSelected(false);
                mServiceParking.setSelected(true);
                mServiceCharging.setSelected(false);
                // Reached only from a visible button, and bindDetail shows a button only when its
                // set exists for the current side.
                templateDes = ecardType == 2 ? cardDetail.getStoreParkingTemplateDes(cardType) : cardDetail.getMonthParkingTemplateDes(cardType);
                List<ChargeTemplateDes.ChargeTemplate> chargeTemplateList = templateDes.getChargeTemplateList();
                EcardPriceAdapter adapter = (EcardPriceAdapter) mList.getAdapter();
                // The new list replaces the grid items, and its first template becomes the
                // selection and refreshes the header.
                adapter.setItems(chargeTemplateList);
                setChargeTemplate(chargeTemplateList.get(0));
                break;
            case R.id.service_whole:
                mServiceWhole.setSelected(true);
                mServiceParking.setSelected(false);
                mServiceCharging.setSelected(false);
                templateDes = ecardType == 2 ? cardDetail.getStoreWholeTemplateDes(cardType) : cardDetail.getMonthWholeTemplateDes(cardType);
                chargeTemplateList = templateDes.getChargeTemplateList();
                adapter = (EcardPriceAdapter) mList.getAdapter();
                adapter.setItems(chargeTemplateList);
                setChargeTemplate(chargeTemplateList.get(0));
                break;
            case R.id.service_charging:
                mServiceWhole.setSelected(false);
                mServiceParking.setSelected(false);
                mServiceCharging.setSelected(true);
                templateDes = ecardType == 2 ? cardDetail.getStoreChargingTemplateDes(cardType) : cardDetail.getMonthChargingTemplateDes(cardType);
                chargeTemplateList = templateDes.getChargeTemplateList();
                adapter = (EcardPriceAdapter) mList.getAdapter();
                adapter.setItems(chargeTemplateList);
                setChargeTemplate(chargeTemplateList.get(0));
                break;
        }
    }

    /**
     * Needs a selected template. The card number is sent only when the detail carries a card, and
     * the result comes back as request 1001.
     */
    private void startRecharge() {
        ChargingCardDetail.Card card = cardDetail.getCard();
        String cardNo = card == null ? null : card.getCardNo();
        CardRechargeFragment.start(this, cardId, cardNo, getCardType(), chargeTemplate.getId(), chargeTemplate.getRechargeMoney(), chargeTemplate.getChargeDays(), chargeTemplate.getChargerTimes(), 1001);
    }

    /**
     * The arguments are expected to come from buildArgs through one of the launchers.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.setup(getActivity());
        Bundle arguments = getArguments();
        fromSource = arguments.getInt(EXTRA_FROM_SOURCE);
        cardId = arguments.getString(EXTRA_CARD_ID);
        siteId = arguments.getString(EXTRA_SITE_ID);
        serviceType = arguments.getInt(EXTRA_CARD_SERVICE_TYPE);
        cardType = arguments.getInt(EXTRA_CARD_TYPE);
        publishType = arguments.getInt(EXTRA_PUBLISH_TYPE);
        deviceId = arguments.getString(EXTRA_DEVICE_ID);

        // ecardType must be set before loadPage, because getCardType falls back on it. For
        // example, a card of type 5 launched with publish type 0 gets ecardType 1, and publish
        // type 3 always starts on the store side.
        if (publishType == 3) {
            ecardType = 2;
        } else if (cardType == 5) {
            ecardType = 1;
        } else if (cardType == 6) {
            ecardType = 2;
        } else {
            ecardType = publishType;
        }
        // Loading starts before the view exists. Binding happens only when the response arrives,
        // after onViewCreated has set the adapter. The page's own loading view shows meanwhile, no
        // loading dialog: the tips below and the dialogs the answer may open are dialogs too, and
        // one opened while another is up does not show.
        loadPage(LoadType.New);

        // Purchases show a tips dialog once. The flag is stored before the dialog opens, so it
        // never shows again even if it is dismissed early.
        if (!hasCardId()) {
            boolean shown = Preferences.getBoolean("ecard_virtue_tips_shown", false);
            if (!shown) {
                Preferences.putBoolean("ecard_virtue_tips_shown", true);
                CenterDialog.Builder builder = new CenterDialog.Builder(mActivity);
                builder.setContentLayout(R.layout.dialog_ecard_virtue_tips);
                builder.setBackgroundResource(R.drawable.bg_border_corners12_5_white);
                CenterDialog dialog = builder.build();
                dialog.show();
                DialogPlus dialogPlus = dialog.getDialog();
                // The dialog's own submit button is its only close action wired here.
                dialogPlus.findViewById(R.id.submit).setOnClickListener(v -> {
                    dialogPlus.dismiss();
                });
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Toolbar toolbar = getToolbar();
        ToolbarHelper.setHasToolbar(this, true);
        // The title follows hasCardId: recharge for an existing card, purchase otherwise.
        ToolbarHelper.setupToolbar(mActivity, toolbar, hasCardId() ? "电子卡充值" : "电子卡购买");
        toolbar.setNavigationIcon(R.drawable.ic_toolbar_back_black);
        toolbar.setNavigationOnClickListener(v -> {
            mActivity.onBackPressed();
        });

        int spacing = getResources().getDimensionPixelSize(R.dimen.space_large);
        // Nested scrolling is off so the grid scrolls with the page. The adapter starts empty, and
        // bindDetail casts it to EcardPriceAdapter and fills it.
        mList.setLayoutManager(new GridLayoutManager(mActivity, 3));
        mList.addItemDecoration(new GridSpacingItemDecoration(spacing, true));
        mList.setNestedScrollingEnabled(false);
        mList.setHasFixedSize(true);
        mList.setAdapter(new EcardPriceAdapter(this, new ArrayList<>()));

        // Added after the view exists. The selections bindDetail makes later reach the listener,
        // which ignores an unchanged type.
        mTabLayout.addOnTabSelectedListener(new TabSelectListener(this));
    }

    @Override
    protected boolean hasLocalData() {
        // True once a detail has loaded successfully.
        return cardDetail != null;
    }

    public static void launchFromActivity(Activity activity, ChargingCard card, int requestCode) {
        // The screen opens only through ActivityLicenseCallback, with publish type and source 0
        // and no device id.
        LicenseNumberFragment.checkLicenseNumber(activity, card.getSiteId(), new ActivityLicenseCallback(card, activity, requestCode));
    }

    public static void launchForCard(Fragment fragment, ChargingCard card, int requestCode) {
        // Recharge of an existing card: card id, site, service type and type all come from the
        // card, and publish type is 0.
        launchWithAll(fragment, null, card.getCardId(), card.getSiteId(), card.getCardServiceType(), 0, card.getType(), 0, requestCode);
    }

    public static void launchWithCard(Fragment fragment, ChargingCard card) {
        // Same as launchForCard but with request code -1.
        launchWithAll(fragment, null, card.getCardId(), card.getSiteId(), card.getCardServiceType(), 0, card.getType(), 0, -1);
    }

    public static void launchWithIds(Fragment fragment, String cardId, String siteId, int serviceType, int fromSource) {
        // Card and publish types are 0 here, so onCreate sets ecardType to 0.
        launchWithAll(fragment, null, cardId, siteId, serviceType, fromSource, 0, 0, -1);
    }

    public static void launchWithPayCard(Fragment fragment, PayMethod.Card card, String siteId, int publishType, int requestCode) {
        // The pay card's package flag is passed as the card type.
        launchWithAll(fragment, null, card.getCardId(), siteId, 0, 0, card.getIsPackage(), publishType, requestCode);
    }

    public static void launchWithIdsAndTypes(Fragment fragment, String deviceId, String siteId, int serviceType, int fromSource, int publishType, int requestCode) {
        // Purchase path: no card id, and the device id is carried on to the pay result screen.
        launchWithAll(fragment, deviceId, null, siteId, serviceType, fromSource, 0, publishType, requestCode);
    }

    public static void launchWithAll(Fragment fragment, String deviceId, String cardId, String siteId, int serviceType, int fromSource, int cardType, int publishType, int requestCode) {
        // Every fragment launcher ends here. LicenseResultCallback opens the screen once the
        // licence number check runs it.
        LicenseNumberFragment.checkLicenseNumber(fragment.getActivity(), siteId, new LicenseResultCallback(publishType, cardId, siteId, serviceType, cardType, fromSource, deviceId, fragment, requestCode));
    }


    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_ecard_detail, container, false);
    }

    @Override
    protected void loadPage(LoadType type) {
        // Skips the call while a load is already running, so repeated triggers do not send
        // duplicate requests.
        if (isLoading()) {
            return;
        }
        super.loadPage(type);

        int cardType = getCardType();
        ApiService apiService = ApiClient.create(ApiService.class);
        // Recharge: one detail request zipped with one template request. Inside this branch every
        // channelType evaluates to 1.
        if (hasCardId()) {
            Single.zip(apiService.getCardDetail(new JsonRequestBody(new HashMap<String, Object>() {{
                put("cardId", cardId);
                put("siteId", siteId);
                put("channelType", hasCardId() ? 1 : 2);
            }})), cardType == 6 ? apiService.getStoreTemplates(new JsonRequestBody(new HashMap<String, Object>() {{
                        put("cardId", cardId);
                        put("cardServiceType", serviceType);
                        put("siteId", siteId);
                        put("channelType", hasCardId() ? 1 : 2);
                        put("isPackage", 6);
                    }}))
                    : apiService.getMonthTemplates(new JsonRequestBody(new HashMap<String, Object>() {{
                put("cardId", cardId);
                put("cardServiceType", serviceType);
                put("siteId", siteId);
                put("channelType", hasCardId() ? 1 : 2);
                put("isPackage", cardType);
            }})), (detailResponse, templateResponse) -> {
                // A failed detail is returned as it is, for onDataLoaded to report. A failed
                // template request does not fail the load here.
                if (!detailResponse.isSuccess()) {
                    return detailResponse;
                }
                if (templateResponse.isSuccess()) {
                    if (cardType == 6) {
                        detailResponse.getData().setStoreTemplateDes(templateResponse.getData());
                    } else {
                        detailResponse.getData().setMonthTemplateDes(templateResponse.getData());
                    }
                } else {
                    // keep the failed template response so it can be reported after binding
                    detailResponse.getData().setTemplateDesResponse(templateResponse);
                }
                return detailResponse;
            }).toObservable()
                    .compose(bindUntilEvent(FragmentEvent.DESTROY))
                    .subscribeOn(Schedulers.io())
                    .compose(RxTransformers.bindToLifecycle(getLifecycleProvider()))
                    .subscribe(this::onDataLoaded, throwable -> {
                        // Any toast still showing is cancelled before the base handler runs.
                        ToastUtils.cancel();
                        onLoadFailed(throwable);
                    });
        } else {
            // Purchase: no card id is sent, and channelType evaluates to 2 throughout this branch.
            Single<ApiResponse<ChargingCardDetail>> single = apiService.getCardDetail(new JsonRequestBody(new HashMap<String, Object>() {{
                put("siteId", siteId);
                put("channelType", hasCardId() ? 1 : 2);
            }}));

            // Publish type 3 needs both families for the tabs, month with package 5 and store with
            // package 6.
            if (publishType == 3) {
                single = Single.zip(single, apiService.getMonthTemplates(new JsonRequestBody(new HashMap<String, Object>() {{
                    put("cardServiceType", serviceType);
                    put("siteId", siteId);
                    put("channelType", hasCardId() ? 1 : 2);
                    put("isPackage", 5);
                }})), apiService.getStoreTemplates(new JsonRequestBody(new HashMap<String, Object>() {{
                    put("cardServiceType", serviceType);
                    put("siteId", siteId);
                    put("channelType", hasCardId() ? 1 : 2);
                    put("isPackage", 6);
                }})), (detailResponse, monthResponse, storeResponse) -> {
                    // In purchases the template responses are checked before the detail, and a
                    // failed one throws, which lands in onLoadFailed instead of onDataLoaded.
                    if (!monthResponse.isSuccess()) {
                        throw new IllegalStateException("获取充值模板失败");
                    }
                    if (!storeResponse.isSuccess()) {
                        throw new IllegalStateException("获取充值模板失败");
                    }
                    if (!detailResponse.isSuccess()) {
                        return detailResponse;
                    }
                    detailResponse.getData().setMonthTemplateDes(monthResponse.getData());
                    detailResponse.getData().setStoreTemplateDes(storeResponse.getData());
                    return detailResponse;
                });
            } else {
                // Publish type 1 fetches month templates; any other value fetches store templates.
                single = Single.zip(single, publishType == 1 ? apiService.getMonthTemplates(new JsonRequestBody(new HashMap<String, Object>() {{
                    put("cardServiceType", serviceType);
                    put("siteId", siteId);
                    put("channelType", hasCardId() ? 1 : 2);
                    put("isPackage", 5);
                }})) : apiService.getStoreTemplates(new JsonRequestBody(new HashMap<String, Object>() {{
                    put("cardServiceType", serviceType);
                    put("siteId", siteId);
                    put("channelType", hasCardId() ? 1 : 2);
                    put("isPackage", 6);
                }})), (detailResponse, templateResponse) -> {
                    if (!templateResponse.isSuccess()) {
                        throw new IllegalStateException("获取充值模板失败");
                    }
                    if (!detailResponse.isSuccess()) {
                        return detailResponse;
                    }
                    if (publishType == 1) {
                        detailResponse.getData().setMonthTemplateDes(templateResponse.getData());
                    } else {
                        detailResponse.getData().setStoreTemplateDes(templateResponse.getData());
                    }
                    return detailResponse;
                });
            }
            single.toObservable().compose(bindUntilEvent(FragmentEvent.DESTROY))
                    .subscribeOn(Schedulers.io())
                    .compose(RxTransformers.bindToLifecycle(getLifecycleProvider()))
                    .subscribe(this::onDataLoaded, throwable -> {
                        ToastUtils.cancel();
                        onLoadFailed(throwable);
                    });
        }
    }

    @Override
    protected void onDataLoaded(ApiResponse<ChargingCardDetail> response) {
        // The page is bound first, then a template failure stored by loadPage is reported. The
        // base class's onDataLoaded runs last on both outcomes.
        if (response.isSuccess()) {
            cardDetail = response.getData();
            bindDetail();
            BaseModel templateDesResponse = cardDetail.getTemplateDesResponse();
            if (templateDesResponse != null) {
                int code = templateDesResponse.getCode();
                // Codes 226, 227 and 228 open a dialog whose button closes the screen; any other
                // code only shows its message.
                if (code == 226 || code == 227 || code == 228) {
                    CenterDialog.create(getContext(), false, "提示", "该站点卡片充值只支持在支付宝小程序充值，请打开支付宝搜索“示例能源”小程序进行充值；", null, null, "我知道了", (dialog, holder) -> {
                        dialog.dismiss();
                        mActivity.finish();
                    }).show();
                } else {
                    ToastUtils.show(templateDesResponse.getMessage());
                }
            }
        } else {
            ToastUtils.show(response.getMessage());
        }
        super.onDataLoaded(response);
    }

    /**
     * After a recharge, the pay result shows the card's balance as the amount and takes the days,
     * charge times and service type from the selected template.
     */
    private void onRechargeResult(ChargingCard card) {
        int chargingTimes = chargeTemplate.getChargerTimes();
        int chargingDays = chargeTemplate.getChargeDays();
        int serviceType = chargeTemplate.getCardServiceType();
        long effectTime = card.getEffectTime();
        PayResultFragment.start(this, true, fromSource, card.getType(), card.getCardId(), card.getCardNo(), card.getBalance(), chargeTemplate.getRechargeMoney(), chargingDays, chargingTimes, effectTime, cardDetail.getSiteName(), serviceType, deviceId, 1000);
    }

    public ChargeTemplateDes.ChargeTemplate getChargeTemplate() {
        return chargeTemplate;
    }

    /**
     * Every selection redraws the header, so cardDetail must already be set.
     */
    public void setChargeTemplate(ChargeTemplateDes.ChargeTemplate chargeTemplate) {
        this.chargeTemplate = chargeTemplate;
        updateCardViews();
    }

    @Override
    protected String getPageName() {
        return "电子卡详情";
    }

    /**
     * The arguments every launch path opens this screen with.
     */
    private static Bundle buildArgs(int publishType, String cardId, String siteId, int serviceType, int cardType, int fromSource, String deviceId) {
        // A null id is stored as null and read back as null, which is how onCreate tells a
        // purchase from a recharge.
        Bundle args = new Bundle();
        args.putInt(EXTRA_PUBLISH_TYPE, publishType);
        args.putString(EXTRA_CARD_ID, cardId);
        args.putString(EXTRA_SITE_ID, siteId);
        args.putInt(EXTRA_CARD_SERVICE_TYPE, serviceType);
        args.putInt(EXTRA_CARD_TYPE, cardType);
        args.putInt(EXTRA_FROM_SOURCE, fromSource);
        args.putString(EXTRA_DEVICE_ID, deviceId);
        return args;
    }

    /**
     * The tabs of publish type 3: the first shows the stored-value templates, the second the month
     * ones. Picking the other tab shows its card type again from the loaded detail.
     */
    static class TabSelectListener implements TabLayout.OnTabSelectedListener {
        private final EcardDetailFragment fragment;

        TabSelectListener(EcardDetailFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // Position 0 maps to the store side (2) and position 1 to the month side (1),
            // mirroring bindDetail.
            int ecardType = tab.getPosition() == 0 ? 2 : 1;
            // bindDetail selects the tab of the type it shows, which lands here with no change.
            if (fragment.ecardType != ecardType && fragment.cardDetail != null) {
                fragment.ecardType = ecardType;
                // A switch before the first load is ignored, because bindDetail reads cardDetail.
                fragment.bindDetail();
            }
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
        }
    }

    /**
     * Opens the screen for a card from an activity once the licence number check lets it.
     */
    static class ActivityLicenseCallback implements Runnable {
        private final ChargingCard card;
        private final Activity activity;
        private final int requestCode;

        ActivityLicenseCallback(ChargingCard card, Activity activity, int requestCode) {
            this.card = card;
            this.activity = activity;
            this.requestCode = requestCode;
        }

        @Override
        public void run() {
            // The activity path always passes publish type and source 0 and no device id.
            Bundle args = buildArgs(0, card.getCardId(), card.getSiteId(), card.getCardServiceType(), card.getType(), 0, null);
            Navigation.startFragmentFromActivity(activity, EcardDetailFragment.class, args, requestCode);
        }
    }

    /**
     * Opens the screen from a fragment once the licence number check lets it.
     */
    static class LicenseResultCallback implements Runnable {
        private final int publishType;
        private final String cardId;
        private final String siteId;
        private final int serviceType;
        private final int cardType;
        private final int fromSource;
        private final String deviceId;
        private final Fragment fragment;
        private final int requestCode;

        LicenseResultCallback(int publishType, String cardId, String siteId, int serviceType, int cardType, int fromSource, String deviceId, Fragment fragment, int requestCode) {
            this.publishType = publishType;
            this.cardId = cardId;
            this.siteId = siteId;
            this.serviceType = serviceType;
            this.cardType = cardType;
            this.fromSource = fromSource;
            this.deviceId = deviceId;
            this.fragment = fragment;
            this.requestCode = requestCode;
        }

        @Override
        public void run() {
            Bundle args = buildArgs(publishType, cardId, siteId, serviceType, cardType, fromSource, deviceId);
            // The request code passed by the launcher is kept here; the launchers without a
            // request code pass -1.
            Navigation.startFragment(fragment, EcardDetailFragment.class, args, requestCode);
        }
    }
}
