// Stand-in for the view finder of the zbar QR scanner fork the app uses (package com.zbar.core,
// after the dm7 barcodescanner ViewFinderView, with the fields the fork leaves protected and its
// inner rect and moving laser). It dims everything outside the framing rect, draws the rect's
// corners and a laser line; subclasses place the rect and draw their own laser.
package com.zbar.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

public class ViewFinderView extends View implements IViewFinder {

    protected static final int[] SCANNER_ALPHA = {0, 64, 128, 192, 255, 192, 128, 64};
    private static final long ANIMATION_DELAY = 80L;

    /** Where a code is read. */
    protected Rect mFramingRect;
    /** The framing rect inside its border. */
    protected RectF mInnerRect;
    /** Index into SCANNER_ALPHA for the laser's next frame. */
    protected int scannerAlpha;
    /** The laser line's top. */
    protected float mLaserY;
    protected Paint mLaserPaint;
    protected Paint mFinderMaskPaint;
    protected Paint mBorderPaint;
    protected int mBorderLineLength;

    public ViewFinderView(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        // Colours and sizes are fixed here, where dm7's view reads them from its own resources.
        mLaserPaint = new Paint();
        mLaserPaint.setColor(Color.RED);
        mLaserPaint.setStyle(Paint.Style.FILL);
        mFinderMaskPaint = new Paint();
        mFinderMaskPaint.setColor(0x60000000);
        mBorderPaint = new Paint();
        mBorderPaint.setColor(Color.GREEN);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(4 * density);
        mBorderLineLength = (int) (20 * density);
    }

    @Override
    public void setupViewFinder() {
        updateFramingRect();
        invalidate();
    }

    public Rect getFramingRect() {
        return mFramingRect;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        updateFramingRect();
    }

    /**
     * A centred square of five eighths of the shorter side.
     */
    public synchronized void updateFramingRect() {
        // Always a square taken from this view's size, where dm7's view shapes its default rect by
        // screen orientation.
        int side = Math.min(getWidth(), getHeight()) * 5 / 8;
        int left = (getWidth() - side) / 2;
        int top = (getHeight() - side) / 2;
        mFramingRect = new Rect(left, top, left + side, top + side);
        float stroke = mBorderPaint.getStrokeWidth();
        mInnerRect = new RectF(left + stroke, top + stroke, left + side - stroke, top + side - stroke);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (mFramingRect == null) {
            return;
        }
        drawViewFinderMask(canvas);
        drawViewFinderBorder(canvas);
        drawLaser(canvas);
    }

    public void drawViewFinderMask(Canvas canvas) {
        int width = canvas.getWidth();
        int height = canvas.getHeight();
        Rect frame = mFramingRect;
        canvas.drawRect(0, 0, width, frame.top, mFinderMaskPaint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, mFinderMaskPaint);
        canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, mFinderMaskPaint);
        canvas.drawRect(0, frame.bottom + 1, width, height, mFinderMaskPaint);
    }

    public void drawViewFinderBorder(Canvas canvas) {
        Rect frame = mFramingRect;
        int length = mBorderLineLength;
        canvas.drawLine(frame.left, frame.top, frame.left + length, frame.top, mBorderPaint);
        canvas.drawLine(frame.left, frame.top, frame.left, frame.top + length, mBorderPaint);
        canvas.drawLine(frame.right, frame.top, frame.right - length, frame.top, mBorderPaint);
        canvas.drawLine(frame.right, frame.top, frame.right, frame.top + length, mBorderPaint);
        canvas.drawLine(frame.left, frame.bottom, frame.left + length, frame.bottom, mBorderPaint);
        canvas.drawLine(frame.left, frame.bottom, frame.left, frame.bottom - length, mBorderPaint);
        canvas.drawLine(frame.right, frame.bottom, frame.right - length, frame.bottom, mBorderPaint);
        canvas.drawLine(frame.right, frame.bottom, frame.right, frame.bottom - length, mBorderPaint);
    }

    /**
     * A blinking line across the middle of the framing rect.
     */
    public void drawLaser(Canvas canvas) {
        Rect frame = mFramingRect;
        mLaserPaint.setAlpha(SCANNER_ALPHA[scannerAlpha]);
        scannerAlpha = (scannerAlpha + 1) % SCANNER_ALPHA.length;
        mLaserY = frame.height() / 2 + frame.top;
        canvas.drawRect(frame.left + 2, mLaserY - 1, frame.right - 1, mLaserY + 2, mLaserPaint);
        postInvalidateDelayed(ANIMATION_DELAY, frame.left - 10, frame.top - 10, frame.right + 10, frame.bottom + 10);
    }
}
