/*
 * Implements DialogPlus's Holder for a single layout resource. getView inflates the layout against
 * the given parent without attaching it, and sends the content view's key events to the listener
 * given through setOnKeyListener. Background, header and footer calls do nothing, and the header
 * and footer getters return null.
 */
package com.obvezo.appbase.dialog;

import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.orhanobut.dialogplus.Holder;

class LayoutHolder implements Holder {

    private View.OnKeyListener keyListener;
    private View contentView;
    /**
     * -1 means no resource; in that case getView reuses the earlier contentView and first detaches
     * it from its old parent, so it can be added again.
     */
    private int layoutRes = -1;

    public LayoutHolder(int layoutRes) {
        this.layoutRes = layoutRes;
    }

    @Override
    public void setBackgroundResource(int id) {

    }

    @Override
    public View getView(LayoutInflater inflater, ViewGroup parent) {

        // Each call inflates a new view and replaces the one that getInflatedView returns.
        if (layoutRes != -1) {
            contentView = inflater.inflate(layoutRes, parent, false);
        } else {
            ViewGroup group = (ViewGroup) contentView.getParent();
            if (group != null) {
                group.removeView(contentView);
            }
        }

        contentView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // A key event that arrives before setOnKeyListener has been called throws instead
                // of being ignored.
                if (keyListener == null) {
                    throw new NullPointerException("keyListener should not be null");
                }
                return keyListener.onKey(v, keyCode, event);
            }
        });

        return contentView;
    }

    @Override
    public void setOnKeyListener(View.OnKeyListener keyListener) {
        this.keyListener = keyListener;
    }

    @Override
    public View getInflatedView() {
        return contentView;
    }

    @Override
    public View getHeader() {
        return null;
    }

    @Override
    public View getFooter() {
        return null;
    }

    @Override
    public void addHeader(View view) {

    }

    @Override
    public void addFooter(View view) {

    }
}
