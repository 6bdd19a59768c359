/*
 * Base payment-result screen. It inflates the result layout, sets the toolbar title and back
 * arrow, and exposes four protected views for subclasses to fill. A subclass such as
 * RechargeResultFragment calls super.onViewCreated first and then writes its own text into mDesc
 * and mDown.
 */
package com.evsanix.ui.me;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.evsanix.R;
import com.obvezo.app.ActivityHelper;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.ToolbarHelper;

public class RechargeResultFragmentBase extends BaseFragment {
    /**
     * These fields are protected so subclasses can set the icon, status, description and button.
     * They are filled through RechargeResultFragmentBase_ViewBinding.
     */
    @BindView(R.id.icon)
    protected ImageView mIcon;
    @BindView(R.id.status)
    protected TextView mStatus;
    @BindView(R.id.desc)
    protected TextView mDesc;
    @BindView(R.id.down)
    protected TextView mDown;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.setup(getActivity());
    }

    @Override
    protected String getPageName() {
        return "支付结果";
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_recharge_result, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Toolbar toolbar = getToolbar();
        ToolbarHelper.setHasToolbar(this, true);
        ToolbarHelper.setupToolbar(getActivity(), toolbar, getPageName());
        toolbar.setNavigationIcon(R.drawable.ic_toolbar_back_black);
        // The back arrow performs the activity's own back press, so the toolbar arrow and the
        // system back key behave the same.
        toolbar.setNavigationOnClickListener(v -> getActivity().onBackPressed());
    }
}
