/*
 * Feeds a recycling pager with the home banner. It shows rounded images of stored banner ads, or
 * three bundled guide pictures when no stored ad is usable. The constructor reads the
 * "mainPageLoopAd" list from Preferences, filters it, tracks a display event for each ad kept, and
 * fixes the item list once. getView then binds a new or recycled item_image view to the item at
 * its position. For ads, it routes taps to the coupon handler or to a browser screen.
 */
package com.evsanix;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evsanix.bean.BannerAds;
import com.evsanix.ui.browse.BrowseFragment;
import com.evsanix.ui.browse.CouponUrlHandler;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.obvezo.Preferences;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.Navigation;
import com.obvezo.utils.DensityUtils;
import com.obvezo.view.RecyclingPagerAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class BannerPagerAdapter extends RecyclingPagerAdapter {

  private Context context;

  /**
   * Holds BannerAds entries or, in the fallback case, drawable resource ids; Glide's load accepts
   * either.
   */
  private List<Object> items;

  private BaseFragment host;

  public BannerPagerAdapter(BaseFragment fragment) {
    // Inflation and Glide loading use the application context, while the fragment itself is kept
    // as host for navigation and for the bitmap pool.
    context = fragment.getContext().getApplicationContext();
    host = fragment;
    List<BannerAds> bannerAdsList = (List<BannerAds>) Preferences.getObject("mainPageLoopAd");
    if (bannerAdsList != null && bannerAdsList.size() > 0) {
      for (Iterator<BannerAds> iterator = bannerAdsList.iterator(); iterator.hasNext(); ) {
        BannerAds bannerAds = iterator.next();
        // Only entries with ads type 1 and a non-empty file path survive the filter.
        if (bannerAds.getAdsType() != 1 || TextUtils.isEmpty(bannerAds.getFilePath())) {
          iterator.remove();
        }
      }
    }
    items = new ArrayList<>();
    if (bannerAdsList != null && bannerAdsList.size() > 0) {
      for (BannerAds bannerAds : bannerAdsList) {
        items.add(bannerAds);
        WelcomeActivity.trackAdsEvent(bannerAds.getAdsId(), 1, 1);
      }
    } else {
      // Reached when nothing was stored or nothing survived the filter; the three guide drawables
      // are shown instead, and no event is tracked.
      items.add(R.drawable.ic_guid_1);
      items.add(R.drawable.ic_guid_2);
      items.add(R.drawable.ic_guid_3);
    }
  }

  @Override
  public int getCount() {
    return items.size();
  }

  @Override
  public View getView(int position, View convertView, ViewGroup container) {
    if (convertView == null) {
      convertView = LayoutInflater.from(context).inflate(R.layout.item_image, container, false);
    }
    ImageView imageView = (ImageView) convertView.findViewById(R.id.image);
    Object item = items.get(position);
    if (item instanceof BannerAds) {
      // Corners are rounded by 4 dp, using the bitmap pool of the host context's Glide instance.
      Glide.with(context).load(((BannerAds) item).getFilePath()).bitmapTransform(new Transformation[]{new RoundedCornersTransformation(Glide.get(host.getContext()).getBitmapPool(), DensityUtils.dpToPx(4f), 0)}).into(imageView);
      imageView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          BannerAds bannerAds = (BannerAds) item;
          // A tap on an ad without a link does nothing and tracks nothing.
          if (bannerAds.getLinkUrl() == null || TextUtils.isEmpty(bannerAds.getLinkUrl())) {
            return;
          }
          WelcomeActivity.trackAdsEvent(bannerAds.getAdsId(), 1, 2);
          // The coupon handler gets the link first; only if it returns false does the link open in
          // BrowseFragment under the "url" key.
          if (!CouponUrlHandler.handleUrl(host, bannerAds.getLinkUrl())) {
            Bundle bundle = new Bundle();
            bundle.putString("url", bannerAds.getLinkUrl());
            Navigation.startFragment(host, BrowseFragment.class, bundle);
          }
        }
      });
    } else {
      Glide.with(context).load(item).bitmapTransform(new Transformation[]{new RoundedCornersTransformation(Glide.get(host.getContext()).getBitmapPool(), DensityUtils.dpToPx(4f), 0)}).into(imageView);
    }
    return convertView;
  }
}
