package com.evsanix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.zbar.ZBarScannerView;
import com.zbar.core.IViewFinder;

public class ScannerView extends ZBarScannerView {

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
    protected IViewFinder createViewFinderView(Context context) {
        return new ScanLineViewFinder(context);
    }

    @Override
    public void resumeCameraPreview(ResultHandler handler) {
        // The view finder is shown while a handler is set and hidden when null is passed. A null
        // view finder is skipped.
        if (mViewFinderView != null) {
            ((View) mViewFinderView).setVisibility(handler == null ? GONE : VISIBLE);
        }
        super.resumeCameraPreview(handler);
    }
}
