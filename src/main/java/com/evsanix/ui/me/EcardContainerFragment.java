/*
 * Hosts the e-card list page with a submit bar below it. Once its view exists, the page turns off
 * the base toolbar. Other code can show or hide the submit bar, and tapping submit opens the
 * common station page.
 */
package com.evsanix.ui.me;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.evsanix.R;
import com.evsanix.ui.home.CommonStationFragment;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.ToolbarHelper;

public class EcardContainerFragment extends BaseFragment {
    @BindView(R.id.submit_layout)
    LinearLayout mSubmitLayout;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_ecard_container, container, false);
    }

    @Override
    protected String getPageName() {
        return null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The e-card list inside (EcardFragment, in the layout) brings its own toolbar.
        ToolbarHelper.setHasToolbar(this, false);
    }

    /**
     * Needs a bound view. mSubmitLayout is null before binding and after unbind, and calling this
     * then throws.
     */
    public void setSubmitVisible(boolean visible) {
        mSubmitLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @OnClick(R.id.submit)
    public void onClick(View view) {
        CommonStationFragment.launch(this, 1);
    }
}
