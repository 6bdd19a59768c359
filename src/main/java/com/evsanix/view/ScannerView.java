package com.evsanix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.zbar.c;
import com.zbar.core.f;

public class ScannerView extends c {

    public ScannerView(final Context context) {
        super(context);
    }

    public ScannerView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Every ScannerView uses a ScanLineViewFinder.
     */
    @Override
    protected f a(Context context) {
        return new ScanLineViewFinder(context);
    }

    @Override
    public void a(c.a handler) {
        // The a_4 view is shown while a handler is set and hidden when null is passed. A null a_4
        // is skipped.
        if (a_4 != null) {
            ((View) a_4).setVisibility(handler == null ? GONE : VISIBLE);
        }
        super.a(handler);
    }
}
