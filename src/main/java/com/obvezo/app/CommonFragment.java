/*
 * Builds every page from one shared layout and switches its content area among four mutually
 * exclusive states. onCreateView inflates the frame, takes the subclass's view from
 * createContentView, inserts it first in the content container and binds ButterKnife. The loading,
 * empty and error views are inflated into the same container on first use, and after that
 * showState only toggles their visibility. View references are dropped in onDestroyView, but the
 * ButterKnife binding is kept until onDestroy.
 */
package com.obvezo.app;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.obvezo.appbase.R;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * A page: the status bar strip, a header holding the toolbar, the content the subclass creates
 * with its loading, empty and error states, and a footer. Views the subclass binds with
 * ButterKnife are bound once its content is in place.
 */
public abstract class CommonFragment extends Fragment {
    protected Activity mActivity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private View rootView;
    private View statusBar;
    private ViewGroup header;
    private Toolbar toolbar;
    private View headerDivider;
    private ViewGroup contentContainer;
    private ViewGroup footer;
    private View contentView;
    private View loadingView;
    private ViewGroup emptyView;
    private View errorView;
    private View.OnClickListener emptyClickListener;
    private View.OnClickListener errorClickListener;
    private Unbinder unbinder;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Set on every attach; nothing here clears it.
        mActivity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_base_common, container, false);
        statusBar = rootView.findViewById(R.id.status_bar);
        header = rootView.findViewById(R.id.header);
        toolbar = rootView.findViewById(R.id.toolbar);
        headerDivider = rootView.findViewById(R.id.header_divider);
        contentContainer = rootView.findViewById(R.id.content_container);
        footer = rootView.findViewById(R.id.footer);
        contentView = createContentView(inflater, contentContainer, savedInstanceState);
        if (contentView != null) {
            // A view the subclass already attached is left where it was put. Otherwise, index 0
            // puts the content before the state views, which are always appended after it.
            if (contentView.getParent() == null) {
                contentContainer.addView(contentView, 0);
            }
            // Binding runs on the whole root, so bound fields may also be header or footer views.
            // With a null contentView nothing is bound and unbinder stays null.
            unbinder = ButterKnife.bind(this, rootView);
        }
        return rootView;
    }

    /**
     * The page's own content, inflated into container without attaching it.
     */
    protected abstract View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    @Override
    public void onDestroyView() {
        // Posts still pending on this page's handler are dropped with the view, so none touches a
        // view that is gone.
        handler.removeCallbacksAndMessages(null);
        // From here on isViewCreated returns false. The state views are forgotten, and the next
        // view creates its own.
        rootView = null;
        contentView = null;
        loadingView = null;
        emptyView = null;
        errorView = null;
        super.onDestroyView();
    }

    /**
     * The bound views are let go only here, after the chains bound to the page's end have run
     * their last callbacks.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    public boolean isViewCreated() {
        // All four must hold: a view exists, the fragment is attached and not being removed, and
        // there is an activity.
        return rootView != null && !isDetached() && !isRemoving() && getActivity() != null;
    }

    public Handler getHandler() {
        return handler;
    }

    /**
     * Lets the page handle the back key first; true means it did.
     */
    public boolean onBackPressed() {
        return false;
    }

    /**
     * A colour of the app's resources, as the page's activity themes it.
     */
    public int getColor(int resId) {
        return ContextCompat.getColor(getActivity(), resId);
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    public ViewGroup getHeader() {
        return header;
    }

    public View getHeaderDivider() {
        return headerDivider;
    }

    public View getStatusBar() {
        return statusBar;
    }

    public ViewGroup getFooter() {
        return footer;
    }

    public ViewGroup getContentView() {
        return contentContainer;
    }

    /**
     * With overlay on, the content starts at the top of the page, under the header.
     */
    public void setHeaderOverlay(boolean overlay) {
        // Call only after onCreateView, since contentContainer is null before it. The cast
        // requires the container's layout params to be RelativeLayout params.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) contentContainer.getLayoutParams();
        if (overlay) {
            params.removeRule(RelativeLayout.BELOW);
        } else {
            params.addRule(RelativeLayout.BELOW, R.id.header);
        }
        contentContainer.setLayoutParams(params);
    }

    public void showContent() {
        showState(contentView);
    }

    /**
     * Shows the loading indicator; with overContent the content stays visible beneath it.
     */
    public void showLoading(boolean overContent) {
        if (loadingView == null) {
            // Each state view is created once per view lifetime and then reused.
            loadingView = addStateView(R.layout.view_base_loading);
        }
        showState(loadingView);
        // With overContent, both the loading view and the content stay visible; without it, the
        // content is hidden.
        if (overContent && contentView != null) {
            contentView.setVisibility(View.VISIBLE);
        }
    }

    public void showEmpty() {
        if (emptyView == null) {
            emptyView = (ViewGroup) addStateView(R.layout.view_base_empty);
            // The listener set so far is applied now; a later setEmptyClickListener also updates
            // the live view.
            emptyView.setOnClickListener(emptyClickListener);
            // The subclass customizes the empty view only when it is created, not on every
            // showEmpty.
            showEmptyView(emptyView);
        }
        showState(emptyView);
    }

    public void showError() {
        if (errorView == null) {
            errorView = addStateView(R.layout.view_base_error);
            errorView.setOnClickListener(errorClickListener);
        }
        showState(errorView);
    }

    /**
     * Called once when the empty view is first shown, to set its icon and tips.
     */
    protected void showEmptyView(ViewGroup emptyView) {
    }

    /**
     * May be called before the empty view exists; the listener is kept and attached when the view
     * is created.
     */
    public void setEmptyClickListener(View.OnClickListener listener) {
        emptyClickListener = listener;
        if (emptyView != null) {
            emptyView.setOnClickListener(listener);
        }
    }

    public void setErrorClickListener(View.OnClickListener listener) {
        errorClickListener = listener;
        if (errorView != null) {
            errorView.setOnClickListener(listener);
        }
    }

    private View addStateView(int layout) {
        View view = LayoutInflater.from(getContext()).inflate(layout, contentContainer, false);
        // Appended after the content, so state views always come later in child order than
        // contentView.
        contentContainer.addView(view);
        return view;
    }

    private void showState(View shown) {
        // Before onCreateView there is no container, so a state change then is ignored rather than
        // deferred.
        if (contentContainer == null) {
            return;
        }
        // Views not yet created are null and skipped. For example, showEmpty after showLoading
        // hides the content and loading views, shows the empty view, and skips the error view if
        // it was never made.
        for (View view : new View[]{contentView, loadingView, emptyView, errorView}) {
            if (view != null) {
                view.setVisibility(view == shown ? View.VISIBLE : View.GONE);
            }
        }
    }
}
