/*
 * Grid that reports its full content height to its parent, so an outer ScrollView does the
 * scrolling.
 */
package com.obvezo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A GridView as tall as all its rows, for use inside a scrolling parent: it never scrolls itself.
 */
public class NoScrollerGridView extends GridView {

    public NoScrollerGridView(Context context) {
        super(context);
    }

    public NoScrollerGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoScrollerGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The largest height a spec can carry, AT_MOST, so the grid measures every row.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // The width spec passes through unchanged. Only the height is freed from the parent's
        // limit, so every row is laid out.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
