package com.obvezo.appbase.dialog;

import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

class LayoutHolder implements com.orhanobut.dialogplus.c {

    private View.OnKeyListener keyListener;
    private View contentView;
    private int layoutRes = -1;

    public LayoutHolder(int layoutRes) {
        this.layoutRes = layoutRes;
    }

    @Override
    public void a(int id) {

    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup parent) {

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
                if (keyListener == null) {
                    throw new NullPointerException("keyListener should not be null");
                }
                return keyListener.onKey(v, keyCode, event);
            }
        });

        return contentView;
    }

    @Override
    public void a(View.OnKeyListener keyListener) {
        this.keyListener = keyListener;
    }

    @Override
    public ViewGroup a() {
        return null;
    }

    @Override
    public ViewGroup b() {
        return null;
    }

    @Override
    public void a(View view) {

    }

    @Override
    public void b(View view) {

    }
}
