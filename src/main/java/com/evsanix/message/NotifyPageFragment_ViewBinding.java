package com.evsanix.message;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evsanix.R;

/**
 * Binds the tab layout and the pager. unbind() nulls both and throws if it is called twice.
 */
public class NotifyPageFragment_ViewBinding implements Unbinder {
  private NotifyPageFragment target;

  public NotifyPageFragment_ViewBinding(NotifyPageFragment target, View source) {
    this.target = target;

    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", TabLayout.class);
    target.mPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'mPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    NotifyPageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the view references once the view is gone.
    target.mTabLayout = null;
    target.mPager = null;
  }
}
