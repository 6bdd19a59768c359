/*
 * A pager adapter for the preview. It makes one ImageView per page from the shared resources list,
 * loads each file with Glide tied to the fragment, and lets a tap toggle the SystemUiHider.
 */
package com.obvezo.appbase.mediapicker;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.obvezo.view.systemui.SystemUiHider;

import java.io.File;
import java.util.ArrayList;

/**
 * One full-screen image per page. A tap on an image shows or hides the system bars, and with
 * them the preview's header and footer.
 */
class PreviewAdapter extends PagerAdapter {
    private final Activity activity;
    private final Fragment fragment;
    private final ArrayList<Resource> resources;
    private final SystemUiHider uiHider;

    /**
     * The list is kept by reference, so changes to it show on the pager's next refresh.
     */
    public PreviewAdapter(Activity activity, Fragment fragment, ArrayList<Resource> resources, SystemUiHider uiHider) {
        this.activity = activity;
        this.fragment = fragment;
        this.resources = resources;
        this.uiHider = uiHider;
    }

    @Override
    public int getCount() {
        // A preview opened without a list shows no pages.
        return resources == null ? 0 : resources.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself, so the key and the view are the same
        // object.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Each page gets a new ImageView; destroyItem removes it and nothing is reused.
        ImageView imageView = new ImageView(activity);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uiHider.toggle();
            }
        });
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The position is below getCount, so the list is non-null here.
        Glide.with(fragment).load(new File(resources.get(position).getFilePath())).into(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the ImageView that instantiateItem returned.
        container.removeView((View) object);
    }
}
