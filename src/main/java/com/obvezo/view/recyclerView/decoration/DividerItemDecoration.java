/*
 * Divider decoration that paints each visible gap as a band across the list. The constructor picks
 * the style: a drawable, or a paint with sizes or margins from providers.
 */
package com.obvezo.view.recyclerView.decoration;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;

/**
 * Horizontal dividers between the rows of a vertical list, drawn with a drawable or a paint.
 */
public class DividerItemDecoration extends BaseDividerDecoration {

    /**
     * Exactly one of drawable and paintProvider is set by each constructor, and drawDivider picks
     * on drawable != null.
     */
    private final Drawable drawable;
    private final PaintProvider paintProvider;
    /**
     * Only the margin constructor sets this; otherwise it is null and the margin is 0.
     */
    private final MarginProvider marginProvider;

    /**
     * Dividers between rows only, as high as the drawable's intrinsic height.
     */
    public DividerItemDecoration(final Drawable drawable) {
        // Hiding gap 0 and gap count leaves dividers between rows only. E.g. with 3 rows, gaps 1
        // and 2 are drawn.
        super((position, parent) -> drawable.getIntrinsicHeight(),
                (position, parent) -> position == 0 || position == parent.getAdapter().getItemCount());
        this.drawable = drawable;
        this.paintProvider = null;
        this.marginProvider = null;
    }

    /**
     * Full-width dividers with caller-defined heights and visibility.
     */
    public DividerItemDecoration(PaintProvider paintProvider, SizeProvider sizeProvider,
                                 VisibilityProvider visibilityProvider) {
        super(sizeProvider, visibilityProvider);
        this.drawable = null;
        this.paintProvider = paintProvider;
        this.marginProvider = null;
    }

    /**
     * One-pixel dividers kept clear of the list's edges by the margin provider.
     */
    public DividerItemDecoration(PaintProvider paintProvider, MarginProvider marginProvider,
                                 VisibilityProvider visibilityProvider) {
        super(new DefaultSizeProvider(), visibilityProvider);
        this.drawable = null;
        this.paintProvider = paintProvider;
        this.marginProvider = marginProvider;
    }

    @Override
    protected void drawDivider(Canvas c, RecyclerView parent, int position, int top, int bottom) {
        // The margin is evaluated per gap, so different dividers can be inset by different
        // amounts.
        int margin = marginProvider == null ? 0 : marginProvider.dividerMargin(position, parent);
        // The band stays inside the list's horizontal padding, then is inset further by the
        // margin.
        int left = parent.getPaddingLeft() + margin;
        int right = parent.getWidth() - parent.getPaddingRight() - margin;
        if (drawable != null) {
            drawable.setBounds(left, top, right, bottom);
            drawable.draw(c);
        } else {
            // drawRect fills from top to bottom, so the band's height equals the size the provider
            // reserved.
            c.drawRect(left, top, right, bottom, paintProvider.dividerPaint(position, parent));
        }
    }
}
