/*
 * Card-store page whose view fields are filled in by CardStoreFragment_ViewBinding when the
 * fragment's view is bound, and set back to null by that binding's unbind. Until binding runs, and
 * again after unbind, every annotated field is null. Clicks on the charge and lost views reach
 * onClick only through the binding's debounced listeners.
 */
package com.evsanix.ui.me.card;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evsanix.R;
import com.obvezo.appbase.app.BaseFragment;

public class CardStoreFragment extends BaseFragment {


    @BindView(R.id.phone)
    TextView mPhone;
    @BindView(R.id.status)
    TextView mStatus;
    @BindView(R.id.address)
    TextView mAddress;
    @BindView(R.id.name)
    TextView mName;
    @BindView(R.id.balance)
    TextView mBalance;
    @BindView(R.id.balance_layout)
    LinearLayout mBalanceLayout;
    @BindView(R.id.info_layout)
    RelativeLayout mInfoLayout;
    @BindView(R.id.shadow)
    FrameLayout mShadow;
    @BindView(R.id.recharge)
    FrameLayout mRecharge;
    /**
     * Bound both as a field and as a click source, so the binding looks this view up once and uses
     * it for both.
     */
    @BindView(R.id.lost)
    FrameLayout mLost;
    @BindView(R.id.segment_layout)
    LinearLayout mSegmentLayout;
    @BindView(R.id.operate_container)
    FrameLayout mOperateContainer;
    @BindView(R.id.amount)
    TextView mAmount;
    @BindView(R.id.submit)
    TextView mSubmit;

    @Override
    protected String getPageName() {
        throw new AbstractMethodError();
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        throw new AbstractMethodError();
    }

    /**
     * Charge has no field of its own and is bound only as a click source; lost is both.
     */
    @OnClick({R.id.charge, R.id.lost})
    public void onClick(View view) {
        throw null;
    }
}
