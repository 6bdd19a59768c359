// Stand-in for the scanner view of the zbar QR scanner fork the app uses (package com.zbar, a fork
// of the dm7 barcodescanner ZBarScannerView). No registry serves this package, the real decoder
// needs native libraries, and the camera is a device: this view shows the view finder over a black
// preview area, and a decoded code reaches the result handler through onDecoded, where the real
// view's camera decoder hands it over (a test calls it here).
package com.zbar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.zbar.core.IViewFinder;
import com.zbar.core.ViewFinderView;

public class ZBarScannerView extends FrameLayout {

    /**
     * Gets each decoded code.
     */
    public interface ResultHandler {
        void handleResult(Result result);
    }

    protected IViewFinder mViewFinderView;
    private ResultHandler mResultHandler;
    private boolean mCameraStarted;
    private boolean mPreviewing;
    private boolean mFlashOn;

    public ZBarScannerView(Context context) {
        super(context);
        init();
    }

    public ZBarScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setBackgroundColor(Color.BLACK);
        mViewFinderView = createViewFinderView(getContext());
        addView((View) mViewFinderView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * The view drawn over the camera preview; subclasses give their own.
     */
    protected IViewFinder createViewFinderView(Context context) {
        return new ViewFinderView(context);
    }

    public void setResultHandler(ResultHandler resultHandler) {
        mResultHandler = resultHandler;
    }

    /**
     * Opens no camera and starts no preview, unlike dm7's view; it only sets the flags that
     * onDecoded and toggleFlash check.
     */
    public void startCamera() {
        mCameraStarted = true;
        mPreviewing = true;
        mViewFinderView.setupViewFinder();
    }

    public void stopCamera() {
        stopCameraPreview();
        mCameraStarted = false;
        mFlashOn = false;
    }

    public void stopCameraPreview() {
        mPreviewing = false;
    }

    /**
     * Scans again after a result, handing the next one to resultHandler.
     */
    public void resumeCameraPreview(ResultHandler resultHandler) {
        mResultHandler = resultHandler;
        mPreviewing = mCameraStarted;
    }

    /**
     * Turns the torch on or off; it needs the camera started.
     */
    public void toggleFlash() {
        if (mCameraStarted) {
            mFlashOn = !mFlashOn;
        }
    }

    public boolean getFlash() {
        return mFlashOn;
    }

    /**
     * A decoded code. While the preview runs with a handler set, the handler gets it once: the
     * handler is cleared and the preview stops until resumeCameraPreview, as after a camera frame.
     */
    public void onDecoded(Result result) {
        if (!mPreviewing || mResultHandler == null) {
            return;
        }
        ResultHandler resultHandler = mResultHandler;
        mResultHandler = null;
        stopCameraPreview();
        resultHandler.handleResult(result);
    }
}
