package com.evsanix.message;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.evsanix.R;
import com.evsanix.api.ApiClient;
import com.evsanix.api.JsonRequestBody;
import com.evsanix.api.NotifyService;
import com.obvezo.app.ActivityHelper;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.FragmentEvent;
import com.obvezo.appbase.app.ToolbarHelper;
import com.obvezo.appbase.rx.RxTransformers;
import com.obvezo.utils.Logger;

import java.util.HashMap;
import java.util.Map;

import rx.schedulers.Schedulers;

/**
 * Hosts three NotifyFragment tabs. Tab badges are refreshed from the server on every resume.
 */
public class NotifyPageFragment extends BaseFragment {

    @BindView(R.id.tabLayout)
    TabLayout mTabLayout;
    @BindView(R.id.pager)
    ViewPager mPager;

    /**
     * 1-based tab type (1..3) read from the arguments. It stays 0 when there are no arguments.
     */
    private int initialTab;


    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_notify_page, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.setup(mActivity);
        Bundle bundle = getArguments();
        if (bundle != null) {
            initialTab = bundle.getInt("data");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Badges are reloaded on each resume, so they change after the user comes back from a tab.
        loadTabBadges();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ToolbarHelper.setHasToolbar(this, true);
        Toolbar toolbar = getToolbar();
        ToolbarHelper.setupToolbar(mActivity, toolbar, getPageName());
        toolbar.setNavigationIcon(R.drawable.ic_toolbar_back_black);
        toolbar.setNavigationOnClickListener(v -> mActivity.onBackPressed());
        getHeaderDivider().setVisibility(View.GONE);

        TabPagerAdapter adapter = new TabPagerAdapter(getChildFragmentManager());
        mPager.setAdapter(adapter);
        mTabLayout.setupWithViewPager(mPager);
        // Custom tab views must be set after setupWithViewPager, which rebuilds the tabs from the
        // adapter. loadTabBadges looks up R.id.badge inside these views.
        for (int i = 0; i < mTabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            View tabView = getLayoutInflater().inflate(R.layout.item_title, null);
            ((TextView) tabView.findViewById(R.id.title)).setText(adapter.getPageTitle(i));
            tab.setCustomView(tabView);
        }
        // The tab type maps to the page index as type - 1, e.g. 2 gives page 1. With no arguments
        // this is -1, which ViewPager clamps to page 0.
        mPager.setCurrentItem(initialTab - 1, false);
    }

    @Override
    protected String getPageName() {
        return "消息中心";
    }

    private void loadTabBadges() {

        ApiClient.create(NotifyService.class).getNotifyState(new JsonRequestBody(new HashMap<String, Object>() {
            {
                put("rubbish", "rubbish");
            }
        }))
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .compose(RxTransformers.bindToLifecycle(getLifecycleProvider()))
                .subscribe(response -> {
                    if (response.isSuccess()) {
                        Map data = response.getData();
                        // Keys tabType1..3 map to tab positions 0..2. A badge shows only when its
                        // value is exactly 1; a missing key or any other value hides it.
                        Integer tabType1 = (Integer) data.get("tabType1");
                        Integer tabType2 = (Integer) data.get("tabType2");
                        Integer tabType3 = (Integer) data.get("tabType3");

                        mTabLayout.getTabAt(0)
                                .getCustomView()
                                .findViewById(R.id.badge)
                                .setVisibility(tabType1 != null && tabType1 == 1 ? View.VISIBLE : View.GONE);

                        mTabLayout.getTabAt(1)
                                .getCustomView()
                                .findViewById(R.id.badge)
                                .setVisibility(tabType2 != null && tabType2 == 1 ? View.VISIBLE : View.GONE);

                        mTabLayout.getTabAt(2)
                                .getCustomView()
                                .findViewById(R.id.badge)
                                .setVisibility(tabType3 != null && tabType3 == 1 ? View.VISIBLE : View.GONE);
                    }
                }, Logger::error);
    }

    /**
     * Position p creates the fragment for tabType p + 1. Positions other than 1 and 2 fall back to
     * tabType 1.
     */
    private static class TabPagerAdapter extends FragmentPagerAdapter {

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 1) {
                return NotifyFragment.newInstance(2);
            } else if (position == 2) {
                return NotifyFragment.newInstance(3);
            } else {
                return NotifyFragment.newInstance(1);
            }
        }

        @Override
        public int getCount() {
            return 3;
        }

        /**
         * Title order must stay aligned with getItem.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            if (position == 0) {
                return "充电消息";
            } else if (position == 1) {
                return "充值退款";
            } else {
                return "通知消息";
            }
        }
    }
}
