/*
 * Pager adapter that reuses page views. Views removed in destroyItem go onto a scrap stack, and
 * instantiateItem offers them to getView for the next page shown.
 */
package com.obvezo.view;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * A PagerAdapter whose pages are plain views made by getView, in the manner of a ListAdapter: the
 * view of a page that leaves the pager is kept and handed back to getView for the next page.
 */
public abstract class RecyclingPagerAdapter extends PagerAdapter {

    /**
     * Holds detached page views. It only grows by the pages the pager has destroyed and not yet
     * reused.
     */
    private final Deque<View> scrapViews = new ArrayDeque<>();

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // poll returns null when the stack is empty, so getView must then create a fresh view.
        View view = getView(position, scrapViews.poll(), container);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        // push plus poll make this LIFO, so the most recently removed view is reused first.
        scrapViews.push(view);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself as the page key, so identity comparison is
        // enough.
        return view == object;
    }

    /**
     * Returns the view of page position, filling convertView when it is not null.
     */
    public abstract View getView(int position, View convertView, ViewGroup container);
}
