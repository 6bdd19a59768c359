/*
 * Shows the outcome of a card purchase or recharge and decides where the user goes next. start()
 * packs its arguments into a serializable Data and opens the fragment for a result. onCreate()
 * reads Data back under the same "data" key, and onViewCreated() uses it to fill either a
 * stored-value panel or a package panel. The submit button and the back key then either return
 * Data to the caller with RESULT_OK and finish the activity, or switch MainActivity to the home
 * tab, depending on from and isRecharge.
 */
package com.evsanix.ui.me;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evsanix.FormatUtils;
import com.evsanix.MainActivity;
import com.evsanix.R;
import com.evsanix.TabNavigator;
import com.obvezo.app.ActivityHelper;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.Navigation;
import com.obvezo.appbase.app.ToolbarHelper;

import java.io.Serializable;
import java.util.Calendar;

public class PayResultFragment extends BaseFragment {
    @BindView(R.id.status)
    TextView mStatus;
    @BindView(R.id.desc)
    TextView mDesc;
    @BindView(R.id.address)
    TextView mAddress;
    @BindView(R.id.store_layout)
    View mStoreLayout;
    @BindView(R.id.store_price)
    TextView mStorePrice;
    @BindView(R.id.month_layout)
    View mMonthLayout;
    @BindView(R.id.service)
    TextView mService;
    @BindView(R.id.days)
    TextView mDays;
    @BindView(R.id.times)
    TextView mTimes;
    @BindView(R.id.date)
    TextView mDate;
    @BindView(R.id.price)
    TextView mPrice;
    @BindView(R.id.submit)
    TextView mSubmit;
    @BindView(R.id.days_layout)
    LinearLayout mDaysLayout;
    @BindView(R.id.times_layout)
    LinearLayout mTimesLayout;
    /**
     * Set in onCreate from the arguments and read later without a null check, so the fragment
     * needs a "data" argument, as start() supplies.
     */
    private Data data;

    @Override
    protected String getPageName() {
        return "支付结果";
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_ecard_result, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.setup(getActivity());
        Bundle args = getArguments();
        if (args != null) {
            data = (Data) args.getSerializable("data");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Toolbar toolbar = getToolbar();
        ToolbarHelper.setHasToolbar(this, true);
        ToolbarHelper.setupToolbar(mActivity, toolbar, getPageName());
        toolbar.setNavigationIcon(R.drawable.ic_toolbar_back_black);
        toolbar.setNavigationOnClickListener(v -> mActivity.onBackPressed());
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(data.time);
        calendar.add(Calendar.DATE, 1);
        mStatus.setText(data.isRecharge ? "充值成功" : "购卡成功");
        mDesc.setText(String.format("卡片%s", data.cardNO));
        // Service types 2 and 3 get the any-gate suffix and every other type gets the site suffix.
        // For example, address "X" with serviceType 1 yields the site wording right after "X".
        mAddress.setText(String.format("适用于%s%s", data.address, (data.serviceType == 2 || data.serviceType == 3) ? "任意门禁" : "站点"));
        // cardType 6 shows the stored-value panel with its balance. Every other type shows the
        // package panel with service, days, times, date and price.
        if (data.cardType == 6) {
            mStoreLayout.setVisibility(View.VISIBLE);
            mMonthLayout.setVisibility(View.GONE);
            mStorePrice.setText(FormatUtils.formatPrice(data.balance, "￥#0.##"));
        } else {
            mStoreLayout.setVisibility(View.GONE);
            mMonthLayout.setVisibility(View.VISIBLE);
            mService.setText(String.format("卡片包含%s", data.getService()));
            // The days row is visible for serviceType 2 or 3 and the times row for 1 or 3. So type
            // 3 shows both rows, type 1 only times, type 2 only days, and any other value hides
            // both; both texts are set either way.
            mDaysLayout.setVisibility(data.serviceType == 2 || data.serviceType == 3 ? View.VISIBLE : View.GONE);
            mDays.setText(String.format("+%s天 无限次停车", data.days));
            mTimesLayout.setVisibility(data.serviceType == 1 || data.serviceType == 3 ? View.VISIBLE : View.GONE);
            mTimes.setText(String.format("+%s次", data.times));
            // data.time is epoch milliseconds, printed as a 24-hour timestamp.
            mDate.setText(DateFormat.format("yyyy-MM-dd HH:mm:ss", data.time));
            mPrice.setText(String.format("共消费：￥%s", FormatUtils.formatPrice(data.price, "#0.##")));
        }
        mSubmit.setText(data.getSubmit());
    }

    @OnClick(R.id.submit)
    public void onClick(View v) {
        // from 1 and from 2 both hand Data back to the caller; any other origin jumps to the home
        // tab without finishing.
        if (v.getId() == R.id.submit) {
            if (data.from == 1) {
                finishWithResult();
            } else {
                if (data.from == 2) {
                    finishWithResult();
                } else {
                    TabNavigator.switchTab(MainActivity.instance, "tab_home");
                }
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        // Back differs from submit. For from 2 after a purchase (isRecharge false), back goes to
        // the home tab, while submit would finish with a result.
        if (data.from == 1) {
            finishWithResult();
        } else {
            if (data.isRecharge) {
                finishWithResult();
            } else {
                TabNavigator.switchTab(MainActivity.instance, "tab_home");
            }
        }
        return true;
    }

    /**
     * The caller that passed requestCode to start() receives the same Data under "data" with
     * RESULT_OK, and then the host activity finishes.
     */
    private void finishWithResult() {
        Intent intent = new Intent();
        intent.putExtra("data", data);
        mActivity.setResult(Activity.RESULT_OK, intent);
        mActivity.finish();
    }

    /**
     * Stores one Data under "data", the key onCreate reads, and passes requestCode so that
     * finishWithResult can reply to this caller.
     */
    public static void start(Fragment fragment, boolean isRecharge, int from, int cardType, String cardId, String cardNO, int balance, int price, int days, int times, long time, String address, int serviceType, String deviceId, int requestCode) {
        Data data = new Data(isRecharge, from, cardType, cardId, cardNO, balance, price, days, times, time, address, serviceType, deviceId);
        Bundle args = new Bundle();
        args.putSerializable("data", data);
        Navigation.startFragment(fragment, PayResultFragment.class, args, requestCode);
    }

    /**
     * Serializable so it can travel in the argument Bundle and come back in the result Intent.
     */
    public static class Data implements Serializable {
        public boolean isRecharge;
        public int from;
        public int cardType;
        public String cardId;
        public String cardNO;
        public int balance;
        public int price;
        public int days;
        public int times;
        public long time;
        private final String address;
        public String deviceId;
        public final int serviceType;

        public Data(boolean isRecharge, int from, int cardType, String cardId, String cardNO, int balance, int price, int days, int times, long time,
                    String address, int serviceType,String deviceId) {
            this.isRecharge = isRecharge;
            this.from = from;
            this.cardType = cardType;
            this.cardId = cardId;
            this.cardNO = cardNO;
            this.balance = balance;
            this.price = price;
            this.days = days;
            this.times = times;
            this.time = time;
            this.address = address;
            this.serviceType = serviceType;
            this.deviceId = deviceId;
        }

        /**
         * Any serviceType other than 1, 2 or 3 gives an empty string, so the service line then
         * ends right after its prefix.
         */
        public String getService() {
            String service = "";
            if (serviceType == 1)
                service = "(充电服务)";
            else if (serviceType == 2)
                service = "(停车服务)";
            else if (serviceType == 3)
                service = "(停车+充电)";
            return service;
        }

        /**
         * from 1 and from 2 each get their own action label; every other value keeps the
         * return-home label.
         */
        public String getSubmit() {
            String submit = "返回首页";
            if (from == 1)
                submit = "去充电";
            else if (from == 2)
                submit = "立即开门";
            return submit;
        }
    }
}
