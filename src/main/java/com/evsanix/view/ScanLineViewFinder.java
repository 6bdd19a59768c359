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
    public synchronized void a() {
        Point viewResolution = new Point(getWidth(), getHeight());
        int width = DensityUtils.dpToPx(220);
        int height = width;
        int leftOffset = (viewResolution.x - width) / 2;
        int topOffset = (viewResolution.y - height) / 2 - DensityUtils.dpToPx(40);
        b = new Rect(leftOffset, topOffset, leftOffset + width, topOffset + height);

        // c is b shrunk by h's stroke width on each side.
        float w = h.getStrokeWidth();
        c = new RectF(b.left + w, b.top + w, b.right - w, b.bottom - w);
    }

    @Override
    public void a(Canvas canvas) {
        // Alpha steps through a, wrapping back to index 0 after the last entry.
        f.setAlpha(a[d]);
        d = (d + 1) % a.length;

        int[] colors = new int[3];
        colors[0] = Color.TRANSPARENT;
        colors[1] = Color.RED;
        colors[2] = Color.TRANSPARENT;

        LinearGradient linearGradient = new LinearGradient(c.left, e_3,
                c.right, e_3 + 4,
                colors,
                null, Shader.TileMode.CLAMP);
        f.setShader(linearGradient);
        // The 4 px line moves down 5 px per frame while both edges stay inside c, then restarts at
        // c.top.
        if (c.contains(b.centerX(), e_3) && c.contains(b.centerX(), e_3 + 4)) {
            e_3 += 5;
        } else {
            e_3 = c.top;
        }
        canvas.drawRect(c.left, e_3, c.right, e_3 + 4, f);

        // Redraws only b plus a 10 px margin after 80 ms, which keeps the animation looping.
        postInvalidateDelayed(80L,
                b.left - 10,
                b.top - 10,
                b.right + 10,
                b.bottom + 10);
    }
}
