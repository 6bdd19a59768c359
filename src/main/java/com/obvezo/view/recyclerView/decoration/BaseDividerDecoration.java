/*
 * Base decoration that reserves and paints the gaps between rows. Gap i sits above row i, and gap
 * count sits below the last row. getItemOffsets reserves each gap's space from the SizeProvider.
 * onDraw then locates the same gaps from the children's bounds and passes them to drawDivider, so
 * both methods must make the same visibility decisions. Subclasses choose what to draw, and the
 * provider interfaces let callers vary size, visibility, paint and margins per gap.
 */
package com.obvezo.view.recyclerView.decoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Gaps between the rows of a vertical list, each one numbered by the row below it: gap 0 lies
 * above the first row and gap n (the item count) below the last one. A SizeProvider gives each
 * gap's height and a VisibilityProvider leaves gaps out; a subclass draws into the gaps.
 */
public abstract class BaseDividerDecoration extends RecyclerView.ItemDecoration {

    /**
     * Asked for every gap, both when reserving space and again when drawing.
     */
    private final SizeProvider sizeProvider;
    /**
     * A hidden gap reserves no space and is never drawn.
     */
    private final VisibilityProvider visibilityProvider;

    protected BaseDividerDecoration(SizeProvider sizeProvider, VisibilityProvider visibilityProvider) {
        this.sizeProvider = sizeProvider;
        this.visibilityProvider = visibilityProvider;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Views being removed or not yet bound have no adapter position and get no offsets.
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // Each row reserves the gap above it. E.g. with 3 rows, row 0 takes gap 0, row 1 gap 1,
        // row 2 gap 2.
        if (!visibilityProvider.shouldHideDivider(position, parent)) {
            outRect.top = sizeProvider.dividerSize(position, parent);
        }
        int count = parent.getAdapter().getItemCount();
        // Only the last row also takes gap count below it, gap 3 in that example.
        if (position == count - 1 && !visibilityProvider.shouldHideDivider(count, parent)) {
            outRect.bottom = sizeProvider.dividerSize(count, parent);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int count = parent.getAdapter().getItemCount();
        // Only attached children are drawn, so gaps of rows off screen are skipped.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            // Adding translationY keeps dividers attached to rows while item animations move them.
            int top = child.getTop() + Math.round(child.getTranslationY());
            if (!visibilityProvider.shouldHideDivider(position, parent)) {
                // The drawn band is exactly as high as the space getItemOffsets reserved above the
                // row.
                drawDivider(c, parent, position, top - sizeProvider.dividerSize(position, parent), top);
            }
            int bottom = child.getBottom() + Math.round(child.getTranslationY());
            if (position == count - 1 && !visibilityProvider.shouldHideDivider(count, parent)) {
                // The trailing gap is drawn directly below the last row, using its size for gap
                // count.
                drawDivider(c, parent, count, bottom, bottom + sizeProvider.dividerSize(count, parent));
            }
        }
    }

    /**
     * Draws gap position, which spans top to bottom across the list.
     */
    protected abstract void drawDivider(Canvas c, RecyclerView parent, int position, int top, int bottom);

    /**
     * The height of a gap in pixels.
     */
    public interface SizeProvider {
        /**
         * Should return the same value for a gap each time, since space reservation and drawing
         * call it separately.
         */
        int dividerSize(int position, RecyclerView parent);
    }

    /**
     * Returns true for the gaps to leave out.
     */
    public interface VisibilityProvider {
        /**
         * Called with positions from 0 up to and including the item count.
         */
        boolean shouldHideDivider(int position, RecyclerView parent);
    }

    /**
     * The paint a divider is filled with.
     */
    public interface PaintProvider {
        /**
         * Called once per divider drawn, so one shared Paint can be returned.
         */
        Paint dividerPaint(int position, RecyclerView parent);
    }

    /**
     * How far a divider stays clear of the list's left and right edges, in pixels.
     */
    public interface MarginProvider {
        /**
         * Subtracted from both the left and right ends of the divider.
         */
        int dividerMargin(int position, RecyclerView parent);
    }

    /**
     * One-pixel dividers.
     */
    public static class DefaultSizeProvider implements SizeProvider {
        @Override
        public int dividerSize(int position, RecyclerView parent) {
            // Same size for every gap, whatever its position.
            return 1;
        }
    }
}
