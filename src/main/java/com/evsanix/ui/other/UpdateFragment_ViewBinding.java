/*
 * Connects an UpdateFragment to its inflated layout. The constructor looks up six views by id into
 * the fragment's fields and routes clicks on the negative, positive and root views to the
 * fragment's onClick. unbind reverses all of it.
 */
package com.evsanix.ui.other;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evsanix.R;

public class UpdateFragment_ViewBinding implements Unbinder {
    private UpdateFragment target;

    private View viewNegative;
    private View viewPositive;
    private View viewRoot;

    public UpdateFragment_ViewBinding(final UpdateFragment target, View source) {
        this.target = target;

        // One local is reused for each clickable view so it can be cast into the field and also
        // kept in viewNegative, viewPositive or viewRoot for unbind.
        View view;
        // The required lookups throw when an id is missing from the layout, so a bad layout fails
        // at bind time rather than on first use.
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
        target.mUpgradeInfo = Utils.findRequiredViewAsType(source, R.id.upgrade_info, "field 'mUpgradeInfo'", TextView.class);
        target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", TextView.class);
        view = Utils.findRequiredView(source, R.id.negative, "field 'mNegative' and method 'onClick'");
        target.mNegative = Utils.castView(view, R.id.negative, "field 'mNegative'", TextView.class);
        viewNegative = view;
        // DebouncingOnClickListener drops clicks that arrive before the current one has been
        // handled on the main thread, so a fast double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.positive, "field 'mPositive' and method 'onClick'");
        target.mPositive = Utils.castView(view, R.id.positive, "field 'mPositive'", TextView.class);
        viewPositive = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.root, "field 'mRoot' and method 'onClick'");
        target.mRoot = Utils.castView(view, R.id.root, "field 'mRoot'", LinearLayout.class);
        viewRoot = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        UpdateFragment target = this.target;
        // A second unbind throws instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitle = null;
        target.mUpgradeInfo = null;
        target.mContent = null;
        target.mNegative = null;
        target.mPositive = null;
        target.mRoot = null;

        // Clearing the listeners stops the views from keeping the fragment reachable through their
        // anonymous listeners.
        viewNegative.setOnClickListener(null);
        viewNegative = null;
        viewPositive.setOnClickListener(null);
        viewPositive = null;
        viewRoot.setOnClickListener(null);
        viewRoot = null;
    }
}
