/*
 * Feeds a recycling pager with one image view per ad, loaded through Glide with 4dp rounded
 * corners, and ties each tap to the ad's red packet and link. Impressions are reported once per
 * server ad when the adapter is built, not each time a page shows. A click is reported only when
 * the ad has something to open or receive. Links go to LinkUtil first, and anything it declines
 * opens in BrowseFragment.
 */
package com.evsanix.ui.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evsanix.R;
import com.evsanix.bean.Advertisement;
import com.evsanix.ui.browse.BrowseFragment;
import com.evsanix.ui.browse.LinkUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.obvezo.appbase.app.Navigation;
import com.obvezo.utils.DensityUtils;
import com.obvezo.view.RecyclingPagerAdapter;

import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * The home screen's banner pages, as BannerPagerAdapter is the main screen's: each ad shows its
 * image (the built-in guide its drawable) and a tap opens its link, in the app or in BrowseFragment,
 * and receives its red packet. The ads are those HomeFragment asked for with adsType 2 at
 * adLocation 1, which their show and click events report.
 */
public class AdvertisementAdapter extends RecyclingPagerAdapter {

    private final HomeFragment fragment;

    private final List<Advertisement> advertisements;

    public AdvertisementAdapter(HomeFragment fragment, List<Advertisement> advertisements) {
        this.fragment = fragment;
        this.advertisements = advertisements;
        // As in BannerPagerAdapter, each server ad records its impression when the pager gets it.
        for (Advertisement ad : advertisements) {
            // Ads without an id are skipped; the click path below passes 2 in the place where this
            // call passes 1.
            if (ad.getAdsId() != null) {
                AdUtil.reportAdEvent(ad.getAdsId(), 2, 1, 1);
            }
        }
    }

    @Override
    public int getCount() {
        return advertisements.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup container) {
        // A recycled view keeps its inflated layout, so only the image and the click listener are
        // set again.
        if (convertView == null) {
            convertView = LayoutInflater.from(container.getContext()).inflate(R.layout.item_image, container, false);
        }
        ImageView imageView = (ImageView) convertView.findViewById(R.id.image);
        final Advertisement ad = advertisements.get(position);
        // A non-zero drawable resource takes priority over the url, so an ad that has both shows
        // its drawable.
        Object image = ad.getImageRes() != 0 ? (Object) ad.getImageRes() : ad.getImageUrl();
        Glide.with(fragment).load(image).bitmapTransform(new Transformation[]{new RoundedCornersTransformation(Glide.get(container.getContext()).getBitmapPool(), DensityUtils.dpToPx(4f), 0)}).into(imageView);
        imageView.setOnClickListener(view -> {
            String url = ad.getLinkUrl();
            // A banner with neither a link nor a red packet does nothing and records no click.
            if (TextUtils.isEmpty(url) && TextUtils.isEmpty(ad.getRedPacketCode())) {
                return;
            }
            if (ad.getAdsId() != null) {
                AdUtil.reportAdEvent(ad.getAdsId(), 2, 2, 1);
            }
            // Reached whenever the tap gets this far, including for an ad that has a link but no
            // red packet code; AdUtil handles that case.
            AdUtil.receiveRedPacket(ad.getRedPacketCode());
            // An empty url counts as handled by LinkUtil, so an ad with only a red packet opens no
            // page.
            if (!LinkUtil.handleLink(fragment, fragment.getActivity(), url)) {
                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                Navigation.startFragment(fragment, BrowseFragment.class, bundle);
            }
        });
        return convertView;
    }
}
