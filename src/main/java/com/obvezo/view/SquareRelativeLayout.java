/*
 * Layout that ties its height to its measured width through a ratio. Changing the ratio triggers a
 * new layout pass.
 */
package com.obvezo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout whose height follows its width: square by default, or height = width * ratio
 * once a ratio is set.
 */
public class SquareRelativeLayout extends RelativeLayout {

    /**
     * Defaults to 1, which gives a square.
     */
    private float ratio = 1f;

    public SquareRelativeLayout(Context context) {
        super(context);
    }

    public SquareRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Height over width, e.g. 0.5 for a box half as high as it is wide.
     */
    public void setRatio(float ratio) {
        this.ratio = ratio;
        // Without requestLayout the new ratio would only take effect on some later, unrelated
        // layout pass.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height spec is ignored. E.g. a width of 301 with ratio 0.5 gives 150.5,
        // which the cast truncates to 150, then forced EXACTLY.
        int height = (int) (MeasureSpec.getSize(widthMeasureSpec) * ratio);
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
