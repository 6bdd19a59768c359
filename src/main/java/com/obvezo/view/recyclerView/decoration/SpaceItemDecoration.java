/*
 * Spacing-only decoration: it reserves every gap and draws nothing in it.
 */
package com.obvezo.view.recyclerView.decoration;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;

/**
 * Empty space between the rows of a vertical list: gap position (see BaseDividerDecoration) is as
 * high as the size provider says, from the space above the first row to the space below the last.
 */
public class SpaceItemDecoration extends BaseDividerDecoration {

    public SpaceItemDecoration(SizeProvider sizeProvider) {
        // No gap is ever hidden, so the list also gets space above the first row and below the
        // last.
        super(sizeProvider, (position, parent) -> false);
    }

    /**
     * Empty on purpose: the RecyclerView's own background shows through the gaps.
     */
    @Override
    protected void drawDivider(Canvas c, RecyclerView parent, int position, int top, int bottom) {
    }
}
