/*
 * Decoration that pads grid cells so the gaps are equal without making the columns unequal in
 * width.
 */
package com.obvezo.view.recyclerView;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Equal gaps between the cells of a GridLayoutManager list, every span one cell wide. With
 * includeEdge the same gap also runs along the outer edges of the grid.
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int spacing;
    private final boolean includeEdge;

    public GridSpacingItemDecoration(int spacing, boolean includeEdge) {
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Throws ClassCastException unless the list uses a GridLayoutManager.
        int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        int position = parent.getChildAdapterPosition(view);
        // The column is derived purely from the position, which is correct only when every item
        // spans one cell.
        int column = position % spanCount;
        // Each column takes its share of the gaps, so all cells keep the same width. E.g. with 3
        // columns, a spacing of 30 and the edges included, the columns get 30+10, 20+20, 10+30.
        if (includeEdge) {
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;
            // Only the first row gets a top gap. Every row gets a bottom gap, so the outer edges
            // match the inner ones.
            if (position < spanCount) {
                outRect.top = spacing;
            }
            outRect.bottom = spacing;
        } else {
            // Without edges, 3 columns and spacing 30 get 0+20, 10+10, 20+0: the outer sides are
            // bare and each inner gap sums to 30.
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            // Every row except the first gets a top gap, so no space is added above the first row
            // or below the last.
            if (position >= spanCount) {
                outRect.top = spacing;
            }
        }
    }
}
