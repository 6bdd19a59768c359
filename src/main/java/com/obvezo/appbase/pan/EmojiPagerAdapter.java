/*
 * Pages the People emoji set for a ViewPager. Each page is a RecyclerView grid of columns × rows
 * cells, with one cell reserved for backspace. Pages are sliced from the shared array by index,
 * and a fresh EmojiAdapter is built for each page view. setGridSize changes the page size, and
 * POSITION_NONE makes the pager rebuild every page afterwards.
 */
package com.obvezo.appbase.pan;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.obvezo.view.RecyclingPagerAdapter;
import com.rockerhieu.emojicon.emoji.Emojicon;
import com.rockerhieu.emojicon.emoji.People;

/**
 * Splits People.DATA into pages of columns * rows - 1 items.
 */
public class EmojiPagerAdapter extends RecyclingPagerAdapter {
    private int columns = 6;
    private int rows = 4;
    // One cell of every page is taken by the backspace key
    private int pageSize = columns * rows - 1;

    private Context context;
    private EmojiPanListener listener;

    public EmojiPagerAdapter(Context context, EmojiPanListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public View getView(int position, View reuse, ViewGroup container) {
        RecyclerView gridView;
        if (reuse == null) {
            gridView = new RecyclerView(context);
            gridView.setLayoutManager(new GridLayoutManager(context, columns));
        } else {
            gridView = (RecyclerView) reuse;
            ((GridLayoutManager) gridView.getLayoutManager()).setSpanCount(columns);
        }
        gridView.setAdapter(new EmojiAdapter(context, emojiesForPage(position), columns, listener));
        return gridView;
    }

    private Emojicon[] emojiesForPage(int page) {
        // Page p covers [p × pageSize, min((p+1) × pageSize, total)). With pageSize 23 and 50
        // emojis, page 2 holds indices 46 to 49, and only the last page can be short.
        int startIndex = pageSize * page;
        int endIndex = Math.min((page + 1) * pageSize, People.DATA.length);
        Emojicon[] emojicons = new Emojicon[endIndex - startIndex];
        System.arraycopy(People.DATA, startIndex, emojicons, 0, endIndex - startIndex);
        return emojicons;
    }

    @Override
    public int getCount() {
        int emojiCount = People.DATA.length;
        // Ceiling division: 50 emojis at 23 per page give 2 full pages plus one more, for 3 pages.
        return emojiCount % pageSize == 0 ? emojiCount / pageSize : emojiCount / pageSize + 1;
    }

    @Override
    public int getItemPosition(Object o) {
        // POSITION_NONE, so every page is rebuilt when the grid size changes
        return POSITION_NONE;
    }

    public void setGridSize(int columns, int rows) {
        // The page size is recomputed only on a real change, so repeated layouts with the same
        // size do not rebuild the pages.
        if (columns != this.columns || this.rows != rows) {
            this.columns = columns;
            this.rows = rows;
            pageSize = this.columns * this.rows - 1;
            notifyDataSetChanged();
        }
    }
}
