/*
 * A web page inside a fragment: onCreate reads the arguments, createContentView builds the frame,
 * and onViewCreated adds a back arrow and a centred title to the toolbar. Back first steps through
 * the web view's history. onDestroyView detaches and destroys the web view and clears the view
 * fields, so they are only valid between view creation and view destruction.
 */
package com.obvezo.appbase.browser;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obvezo.appbase.R;
import com.obvezo.appbase.app.BaseFragment;

/**
 * A page showing a web view under a thin progress bar. The arguments give "url" and "title";
 * the subclass loads the url. Back goes back in the web view's history before it leaves the page.
 */
public class BaseBrowserFragment extends BaseFragment {
    protected String url;
    protected String title;
    protected TextView titleView;
    protected ProgressBar progressBar;
    protected BaseWebView contentView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be set before the page is created; a missing key leaves the field
        // null.
        url = getArguments().getString("url");
        title = getArguments().getString("title");
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout view = (FrameLayout) inflater.inflate(R.layout.content_base_browser, container, false);
        progressBar = (ProgressBar) view.findViewById(R.id.progress);
        // Subclasses that override createWebView take effect here, once per content view.
        contentView = createWebView(inflater.getContext());
        // Index 0 puts the web view beneath the progress bar from the layout, so the frame draws
        // the bar on top of the page.
        view.addView(contentView, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    /**
     * The web view the page shows; subclasses return their own kind.
     */
    protected BaseWebView createWebView(Context context) {
        return new BaseWebView(context);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Toolbar toolbar = getToolbar();
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arrow goes through the activity's Back, so it takes the same path as the
                // Back key, including this page's onBackPressed.
                getActivity().onBackPressed();
            }
        });
        // A centred title; without a "title" argument the subclass fills in the page's own title.
        titleView = new TextView(getActivity());
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setSingleLine();
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        // The title may be null here; the subclass can later set titleView's text itself.
        titleView.setText(title);
        toolbar.addView(titleView, new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    @Override
    public boolean onBackPressed() {
        // contentView is null after onDestroyView, so a late Back skips the history check and
        // leaves the page.
        if (contentView != null && contentView.canGoBack()) {
            contentView.goBack();
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    public void onDestroyView() {
        ((ViewGroup) contentView.getParent()).removeView(contentView);
        contentView.destroy();
        // Clearing the fields makes the null check in onBackPressed valid until the next view is
        // created.
        contentView = null;
        titleView = null;
        progressBar = null;
        super.onDestroyView();
    }

    @Override
    protected String getPageName() {
        return "网页";
    }
}
