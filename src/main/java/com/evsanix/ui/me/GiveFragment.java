/*
 * Shows a SubsidySum, passed in the arguments under "data", as text under a toolbar and header
 * colored with main_color. Tapping the detail view opens BrowseFragment on ApiUrls.subsidyUrl.
 */
package com.evsanix.ui.me;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evsanix.ApiUrls;
import com.evsanix.R;
import com.evsanix.bean.SubsidySum;
import com.evsanix.ui.browse.BrowseFragment;
import com.obvezo.app.ActivityHelper;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.Navigation;
import com.obvezo.appbase.app.ToolbarHelper;

public class GiveFragment extends BaseFragment {

    @BindView(R.id.time)
    TextView mTime;
    @BindView(R.id.detail)
    TextView mDetail;
    private SubsidySum subsidySum;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_give, container, false);
    }

    /**
     * Only the detail id is handled; the target page gets its address in the bundle under the key
     * "url".
     */
    @OnClick({R.id.detail})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.detail:
                Bundle bundle = new Bundle();
                bundle.putString("url", ApiUrls.subsidyUrl);
                Navigation.startFragment(this, BrowseFragment.class, bundle);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.setup(getActivity());
        // getArguments() must not be null here. A missing "data" entry falls back to a new
        // SubsidySum, so onViewCreated can always call toString on it.
        subsidySum = (SubsidySum) getArguments().getSerializable("data");
        if (subsidySum == null) subsidySum = new SubsidySum();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Toolbar toolbar = getToolbar();
        ToolbarHelper.setupToolbar(mActivity, toolbar, getPageName());
        toolbar.setTitleTextColor(Color.WHITE);
        // The toolbar and header share the main color, the divider is hidden and the back icon is
        // white to match.
        toolbar.setBackgroundColor(getColor(R.color.main_color));
        getHeader().setBackgroundColor(getColor(R.color.main_color));
        getHeaderDivider().setVisibility(View.GONE);
        toolbar.setNavigationIcon(R.drawable.ic_toolbar_back_white);
        toolbar.setNavigationOnClickListener(v -> mActivity.onBackPressed());
        // The shown text is whatever SubsidySum.toString returns.
        mTime.setText(subsidySum.toString());
    }

    @Override
    protected String getPageName() {
        return "赠送充电记录";
    }
}
