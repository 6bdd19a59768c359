package com.evsanix.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;

import com.obvezo.utils.DensityUtils;
import com.zbar.core.ViewFinderView;

public class ScanLineViewFinder extends ViewFinderView {

    public ScanLineViewFinder(Context context) {
        super(context);
    }

    @Override
    public synchronized void updateFramingRect() {
        Point viewResolution = new Point(getWidth(), getHeight());
        int width = DensityUtils.dpToPx(220);
        int height = width;
        int leftOffset = (viewResolution.x - width) / 2;
        int topOffset = (viewResolution.y - height) / 2 - DensityUtils.dpToPx(40);
        mFramingRect = new Rect(leftOffset, topOffset, leftOffset + width, topOffset + height);

        // The inner rect is the framing rect shrunk by the border's stroke width on each side.
        float w = mBorderPaint.getStrokeWidth();
        mInnerRect = new RectF(mFramingRect.left + w, mFramingRect.top + w, mFramingRect.right - w, mFramingRect.bottom - w);
    }

    @Override
    public void drawLaser(Canvas canvas) {
        // Alpha steps through SCANNER_ALPHA, wrapping back to index 0 after the last entry.
        mLaserPaint.setAlpha(SCANNER_ALPHA[scannerAlpha]);
        scannerAlpha = (scannerAlpha + 1) % SCANNER_ALPHA.length;

        int[] colors = new int[3];
        colors[0] = Color.TRANSPARENT;
        colors[1] = Color.RED;
        colors[2] = Color.TRANSPARENT;

        LinearGradient linearGradient = new LinearGradient(mInnerRect.left, mLaserY,
                mInnerRect.right, mLaserY + 4,
                colors,
                null, Shader.TileMode.CLAMP);
        mLaserPaint.setShader(linearGradient);
        // The 4 px line moves down 5 px per frame while both edges stay inside the inner rect, then
        // restarts at its top.
        if (mInnerRect.contains(mFramingRect.centerX(), mLaserY) && mInnerRect.contains(mFramingRect.centerX(), mLaserY + 4)) {
            mLaserY += 5;
        } else {
            mLaserY = mInnerRect.top;
        }
        canvas.drawRect(mInnerRect.left, mLaserY, mInnerRect.right, mLaserY + 4, mLaserPaint);

        // Redraws only the framing rect plus a 10 px margin after 80 ms, which keeps the animation looping.
        postInvalidateDelayed(80L,
                mFramingRect.left - 10,
                mFramingRect.top - 10,
                mFramingRect.right + 10,
                mFramingRect.bottom + 10);
    }
}
