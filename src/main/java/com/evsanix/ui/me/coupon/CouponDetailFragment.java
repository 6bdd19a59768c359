/*
 * Shows one coupon taken from the fragment arguments. onCreate reads it, and onViewCreated sets up
 * a toolbar with a back arrow, then fills the amount, title and expiry views through showCoupon.
 * showCoupon is static and package-visible, so the list adapter's rows format coupons the same way
 * this page does.
 */
package com.evsanix.ui.me.coupon;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evsanix.FormatUtils;
import com.evsanix.R;
import com.evsanix.bean.Coupon;
import com.obvezo.app.ActivityHelper;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.ToolbarHelper;

/**
 * The coupon just redeemed from a link, passed as argument "coupon".
 */
public class CouponDetailFragment extends BaseFragment {

    private Coupon coupon;

    /**
     * Fills a coupon's amount (yuan), title and expiry into the given views.
     */
    static void showCoupon(Coupon coupon, TextView amount, TextView title, TextView endTime) {
        // The text is the yuan sign followed by whatever FormatUtils.formatPrice returns for the
        // amount.
        amount.setText(String.format("¥%s", FormatUtils.formatPrice(coupon.getAmount())));
        title.setText(coupon.getTitle());
        // An end time of zero or less is treated as no expiry and shows the fixed text. Any
        // positive millis value is formatted as a date inside the pattern's surrounding text.
        endTime.setText(coupon.getEndTime() > 0
                ? FormatUtils.formatMillis(coupon.getEndTime(), "有效期至 yyyy-MM-dd") : "长期有效");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.setup(getActivity());
        // The stored value must be a Coupon. If the "coupon" key is missing, the field stays null
        // and onViewCreated skips filling the views.
        coupon = (Coupon) getArguments().getSerializable("coupon");
    }

    @Override
    protected String getPageName() {
        return "优惠券";
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_coupon_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ToolbarHelper.setHasToolbar(this, true);
        ToolbarHelper.setupToolbar(getActivity(), getToolbar(), getPageName());
        getToolbar().setNavigationIcon(R.drawable.ic_toolbar_back_black);
        // The back arrow takes the same path as the system back key, through the activity's
        // onBackPressed.
        getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        if (coupon != null) {
            showCoupon(coupon, view.findViewById(R.id.amount), view.findViewById(R.id.title),
                    view.findViewById(R.id.end_time));
        }
    }
}
