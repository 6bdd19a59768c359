/*
 * Shows advertisement pop-ups, limits how often each ad may reappear, reports show and click
 * events and claims red packets tied to ads. loadAdImage fetches the picture with Glide and passes
 * the bitmap to showAdDialog. showAdDialog records the show in adTimes and reports a show event. A
 * tap on the image reports a click, claims any red packet and opens the ad's link. adTimes is a
 * static map read from Preferences when the class loads and written back on a background thread
 * after each recordAdShow; canShowAd reads it to decide whether an ad is due again.
 */
package com.evsanix.ui.home;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evsanix.App;
import com.evsanix.FormatUtils;
import com.evsanix.R;
import com.evsanix.api.AdApi;
import com.evsanix.api.ApiClient;
import com.evsanix.api.DeviceRedpacketApi;
import com.evsanix.api.JsonRequestBody;
import com.evsanix.bean.AdsEvent;
import com.evsanix.bean.Advertisement;
import com.evsanix.ui.browse.BrowseFragment;
import com.evsanix.ui.browse.LinkUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.obvezo.Preferences;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.Navigation;
import com.obvezo.appbase.app.ToastUtils;
import com.obvezo.appbase.dialog.CenterDialog;
import com.orhanobut.dialogplus.DialogPlus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AdUtil {

    /**
     * Keyed by buildAdKey, so it holds one AdTime per user, tag and ad code. It is shared by
     * canShowAd and recordAdShow and starts from the stored "ad_time" value, or an empty map when
     * nothing is stored.
     */
    private static final Map<String, AdTime> adTimes = Preferences.get("ad_time", new HashMap<>());

    static {
        // Expired entries are dropped only in memory here; the stored copy loses them the next
        // time recordAdShow writes the map.
        removeExpired(adTimes);
    }

    /**
     * The dialog is built in the Glide callback once the bitmap is decoded, so if the load does
     * not finish no dialog appears and no show is recorded.
     */
    public static void loadAdImage(BaseFragment fragment, Advertisement ad, int adsType, int adLocation, String tag) {
        FragmentActivity activity = fragment.getActivity();
        if (activity == null || ad == null)
            return;

        // The cast selects Glide's Activity overload, tying the request to the activity's
        // lifecycle.
        Glide.with((Activity) activity)
                .load(ad.getImageUrl())
                .asBitmap()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap,
                                                GlideAnimation<? super Bitmap> glideAnimation
                    ) {
                        showAdDialog(fragment, ad, bitmap, adsType, adLocation, tag);
                    }
                });

    }

    /**
     * Returns without showing when the user is logged out, the fragment is detached or ad is null;
     * the activity check repeats because this may run after an asynchronous image load.
     */
    public static void showAdDialog(BaseFragment fragment, Advertisement ad, Bitmap image,
                                    int adsType, int adLocation, String tag
    ) {

        if (!App.isLoggedIn())
            return;

        FragmentActivity activity = fragment.getActivity();
        if (activity == null || ad == null)
            return;

        //记忆广告次数
        recordAdShow("tag_dialog", ad.getAdsId(), ad.getEndTime(), ad.getFrequency());

        CenterDialog.Builder builder = new CenterDialog.Builder(activity);
        builder.setContentLayout(R.layout.content_module_notify);
        // No card behind the ad: the image and its close button show over the dimmed screen.
        builder.setBackgroundResource(0);
        builder.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Back presses and outside taps do not close the dialog; only the close button or a
        // handled tap on the image does.
        builder.setCancelable(false);
        DialogPlus dialog = builder.build().getDialog();
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        // densityDpi / density is 160 on standard screens, so the bitmap is marked as 320 dpi and
        // its drawable is sized relative to that, for example 1.5 times larger on a 480 dpi
        // screen.
        image.setDensity((int) (metrics.densityDpi / metrics.density * 2));
        ImageView background = (ImageView) dialog.findViewById(R.id.background);
        View close = dialog.findViewById(R.id.close);
        background.setImageBitmap(image);
        // The layout keeps close hidden until an image is in; this one already is.
        close.setVisibility(View.VISIBLE);
        close.setOnClickListener((v) -> dialog.dismiss());
        background.setOnClickListener((v) -> {

            String redCode = ad.getRedPacketCode();
            String url = ad.getLinkUrl();

            // An ad with neither a link nor a red packet ignores taps, so no click is reported for
            // it.
            if (TextUtils.isEmpty(url) && TextUtils.isEmpty(redCode)) {
                return;
            }

            //用户点击事件计数
            AdUtil.reportAdEvent(ad.getAdsId(), adsType, 2, adLocation);

            //领取红包
            AdUtil.receiveRedPacket(redCode);

            // The click event and red packet request go out before navigation; if LinkUtil handles
            // the URL itself the dialog just closes, otherwise the URL opens in BrowseFragment.
            if (LinkUtil.handleLink(fragment, activity, url)) {
                dialog.dismiss();
                return;
            }

            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            Navigation.startFragment(fragment, BrowseFragment.class, bundle);
            dialog.dismiss();

        });

        //用户展示计数事件
        AdUtil.reportAdEvent(ad.getAdsId(), adsType, 1, adLocation);

        dialog.show();

    }

    /**
     * 移除过期的数据
     */
    private static void removeExpired(Map<String, AdTime> times) {
        // Removal goes through the iterator so the map can shrink while it is walked; an entry
        // whose endTime equals the current millisecond already counts as expired.
        for (Iterator<String> i = times.keySet().iterator(); i.hasNext(); ) {
            String key = i.next();
            AdTime time = times.get(key);
            if (time.endTime <= System.currentTimeMillis()) {
                i.remove();
            }
        }
    }

    /**
     * Does nothing when logged out or when the code is empty, so callers may pass an ad's code
     * whether or not it carries a red packet.
     */
    public static void receiveRedPacket(String redCode) {

        if (!App.isLoggedIn())
            return;

        if (TextUtils.isEmpty(redCode)) {
            return;
        }

        // The body sends the code as redId with triggerType 0 and the other keys present but null.
        // The reply is handled on the main thread: success shows the amount received, a failed
        // response shows the server message, and an error shows the generic error toast.
        ApiClient.create(DeviceRedpacketApi.class)
                .grabRedpacket(new JsonRequestBody(
                        new HashMap<String, Object>() {
                            {
                                put("redId", redCode);
                                put("triggerType", 0);
                                put("money", null);
                                put("eqNum", null);
                                put("orderId", null);
                                put("bcCode", null);
                            }
                        }
                ))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response.isSuccess()) {
                        String money = FormatUtils.formatPrice(response.getData().getRedpacketMoney(), "#0.##");
                        ToastUtils.show(String.format("成功领取到%s元红包", money));
                    } else {
                        ToastUtils.show(response.getMessage());
                    }
                }, throwable -> {
                    ToastUtils.showError();
                });

    }

    /**
     * 发送广告事件（展示 或 点击）
     */
    public static void reportAdEvent(String adsId, int adsType, int eventType, int adLocation) {

        // eventType is 1 for a show and 2 for a click as used by showAdDialog. eventId is a random
        // UUID with its dashes stripped, 32 hex characters.
        AdsEvent event = new AdsEvent();
        event.setAdsId(adsId);
        event.setAdsType(adsType);
        String uuid = UUID.randomUUID().toString().replace("-", "");
        event.setEventId(uuid);
        event.setEventType(eventType);
        event.setEventTime(System.currentTimeMillis());

        // Events from logged-out users are sent without a user id.
        if (App.isLoggedIn())
            event.setUserId(App.currentUser().getId());

        // Events that failed to upload earlier travel with this one.
        ArrayList<AdsEvent> cachedEvents = Preferences.get("launchAdEvent", new ArrayList<>());

        AdsEvent.Data data = new AdsEvent.Data();
        data.setEvent(event);
        data.setCachedEvents(cachedEvents);
        data.setAdLocation(adLocation);

        // On success the whole cache is cleared because it was sent along; on an error the new
        // event is appended and the list stored for the next report. A response that is not a
        // success leaves the stored cache as it was and does not add this event.
        ApiClient.create(AdApi.class)
                .addAdEvent(new JsonRequestBody(data))
                .subscribeOn(Schedulers.io())
                .subscribe((response) -> {
                    if (response.isSuccess()) {
                        Preferences.remove("launchAdEvent");
                    } else {
                        ToastUtils.show(response.getMessage());
                    }
                }, (throwable) -> {
                    //上传失败缓存事件
                    cachedEvents.add(event);
                    Preferences.put("launchAdEvent", cachedEvents);
                });
    }

    /**
     * 判断此广告当前是否可以展示
     */
    public static boolean canShowAd(String tag, String adsCode, long endTime, int frequency,
                                    int count
    ) {

        String key = buildAdKey(tag, adsCode);
        // An ad past its endTime is refused even if it was never shown; an ad never recorded under
        // this key is allowed.
        if (endTime <= System.currentTimeMillis())
            return false;

        if (adTimes.containsKey(key)) {

            AdTime adTime = adTimes.get(key);

            // A count of zero or less means no limit on the number of shows.
            if (count > 0 && adTime.showCount >= count) {
                return false;
            }

            //今天结束时间
            Calendar cal = Calendar.getInstance();
            cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE), 23, 59,
                    59);
            cal.set(Calendar.MILLISECOND, 999);

            //广告展示时间
            Calendar calShow = Calendar.getInstance();
            calShow.setTimeInMillis(adTime.showTime);
            calShow.set(calShow.get(Calendar.YEAR), calShow.get(Calendar.MONTH),
                    calShow.get(Calendar.DATE), 0, 0, 0);
            calShow.set(Calendar.MILLISECOND, 0);

            //计算广告的下次展示时间 （广告间隔天数 frequency）
            calShow.add(Calendar.DATE, frequency);

            // Compares whole days: midnight of the show day plus frequency days must fall before
            // the end of today. With frequency 1, an ad shown yesterday at 15:00 gives today 00:00
            // and is allowed, while one shown today gives tomorrow 00:00 and is not; with
            // frequency 0 it may show again the same day.
            if (calShow.before(cal)) {
                return true;
            } else {
                return false;
            }

        }

        return true;

    }

    /**
     * Keeps one entry per key: the first show creates an AdTime with count 1, and later shows bump
     * the count and move showTime to now. The endTime and frequency passed in replace the stored
     * ones.
     */
    public static void recordAdShow(String tag, String adsCode, long endTime, int frequency) {

        AdTime time = adTimes.get(buildAdKey(tag, adsCode));
        if (time == null) {
            time = new AdTime(endTime, frequency);
        } else {
            time.update(endTime, frequency);
        }
        adTimes.put(buildAdKey(tag, adsCode), time);

        // A copy is saved, so a show recorded meanwhile cannot change the map while it is written.
        Observable.just(new HashMap<>(adTimes))
                .subscribeOn(Schedulers.io())
                .map((stringAdTimeMap -> {
                    // Runs on an IO thread; the mapped result is discarded.
                    Preferences.put("ad_time", stringAdTimeMap);
                    return new Object();
                }))
                .subscribe((success) -> {

                }, (throwable) -> {

                });

    }

    /**
     * Prefixes the logged-in user's id so each user has separate counts; for example user 42, tag
     * "tag_dialog" and code "A1" give "42_tag_dialog_A1", while a logged-out user gets
     * "tag_dialog_A1".
     */
    public static String buildAdKey(String tag, String adsCode) {
        String userId = "";
        if (App.isLoggedIn()) {
            userId = App.currentUser().getId() + "_";
        }
        return userId + tag + "_" + adsCode;
    }

    /**
     * One ad's show history. It is Serializable because the map holding it is stored through
     * Preferences.
     */
    private static class AdTime implements Serializable {

        /**
         * Created at the first show, so showCount starts at 1 and showTime is the creation time
         * from its field initializer.
         */
        AdTime(long endTime, int frequency) {
            this.endTime = endTime;
            this.frequency = frequency;
            this.showCount = 1;
        }

        public void update(long endTime, int frequency) {
            this.showTime = System.currentTimeMillis();
            this.endTime = endTime;
            this.frequency = frequency;
            this.showCount++;
        }

        //广告展示时间
        long showTime = System.currentTimeMillis();

        //广告有效期
        long endTime;

        //广告展示间隔(天)
        int frequency;

        //广告展示次数
        int showCount;

    }

}
