/*
 * Runs the splash screen: it shows a splash image, clears caches, refreshes the cached home-page
 * ad lists in the background, asks for permissions once, then shows a cached launch ad with a
 * countdown before moving to the main activity. Ad lists live in Preferences under fixed keys,
 * each entry carrying a local image path once downloaded. A fresh launch-ad list is fetched on
 * every showLaunchAd call and only affects later launches. Tapping a launch ad either redeems a
 * coupon, possibly after a registration round trip with request code 45, or opens its link in a
 * browse fragment.
 */
package com.evsanix;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evsanix.api.AdApi;
import com.evsanix.api.ApiClient;
import com.evsanix.api.ApiResponse;
import com.evsanix.api.CouponApi;
import com.evsanix.api.JsonRequestBody;
import com.evsanix.bean.AdsEvent;
import com.evsanix.bean.BannerAds;
import com.evsanix.bean.LaunchAds;
import com.evsanix.ui.browse.BrowseFragment;
import com.evsanix.ui.login.RegisterFragment;
import com.evsanix.ui.me.coupon.CouponDetailFragment;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.obvezo.Preferences;
import com.obvezo.appbase.app.BaseActivity;
import com.obvezo.appbase.app.Navigation;
import com.obvezo.appbase.app.ToastUtils;
import com.obvezo.appbase.dialog.CenterDialog;
import com.obvezo.appbase.dialog.ContentDialog;
import com.obvezo.appbase.dialog.DialogCallbacks;
import com.obvezo.appbase.http.HttpHelper;
import com.obvezo.appbase.rx.RxTransformers;
import com.obvezo.utils.AppUtils;
import com.obvezo.utils.Logger;
import com.orhanobut.dialogplus.DialogPlus;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import permissions.dispatcher.PermissionUtils;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.exceptions.OnErrorThrowable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class WelcomeActivity extends BaseActivity {
    @BindView(R.id.image)
    ImageView mImage;
    @BindView(R.id.logo)
    ImageView mLogo;
    @BindView(R.id.tips)
    TextView mTips;
    @BindView(R.id.skip)
    LinearLayout mSkip;

    /**
     * Countdown length in seconds; stays 3 unless a skippable launch ad replaces it with its own
     * duration.
     */
    private int skipSeconds = 3;
    /**
     * Coupon code from the tapped ad's link, kept so onActivityResult can redeem it after
     * registration.
     */
    private String acquireCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        ButterKnife.bind(this);

        Glide.with(this).load(R.drawable.ic_splash).priority(Priority.IMMEDIATE).into(mImage);

        // The cache clearing and ad loads are subscribed on the io scheduler, so checkPermissions,
        // which leads to showLaunchAd, runs without waiting for them.
        clearCache();
        loadLoopAds();
        loadMainPageAds();
        checkPermissions();
    }

    private void loadMainPageAds() {
        //获取首页弹窗广告
        AdApi api = ApiClient.create(AdApi.class);
        // Banner type "2" is cached under "mainPageDialogAd"; the callback runs on the io
        // scheduler, which cacheBannerAds relies on because it blocks on image downloads.
        Observable<ApiResponse<List<BannerAds>>> mainPageDialogAdsObservable = api.getBanner("2", null);
        mainPageDialogAdsObservable.subscribeOn(Schedulers.io())
                .subscribe(new Action1<ApiResponse<List<BannerAds>>>() {
                    @Override
                    public void call(ApiResponse<List<BannerAds>> listApiResponse) {
                        if (listApiResponse.isSuccess()) {
                            // A successful but empty result stores an empty list, dropping old
                            // ads; an unsuccessful response leaves the previous cache as it was.
                            if (listApiResponse.getData() != null && listApiResponse.getData().size() > 0) {
                                cacheBannerAds(getApplicationContext(), "mainPageDialogAd", listApiResponse.getData());
                            } else {
                                Preferences.put("mainPageDialogAd", new ArrayList<BannerAds>());
                            }
                        }
                    }
                }, HttpHelper.errorHandler());
    }

    private void loadLoopAds() {
        //获取首页轮播广告
        AdApi api = ApiClient.create(AdApi.class);
        // Same flow as loadMainPageAds for banner type "1" under "mainPageLoopAd", except errors
        // are only logged.
        Observable<ApiResponse<List<BannerAds>>> loopAdsObservable = api.getBanner("1", null);
        loopAdsObservable.subscribeOn(Schedulers.io())
                .subscribe(new Action1<ApiResponse<List<BannerAds>>>() {
                    @Override
                    public void call(ApiResponse<List<BannerAds>> listApiResponse) {
                        if (listApiResponse.isSuccess()) {
                            if (listApiResponse.getData() != null && listApiResponse.getData().size() > 0) {
                                cacheBannerAds(getApplicationContext(), "mainPageLoopAd", listApiResponse.getData());
                            } else {
                                Preferences.put("mainPageLoopAd", new ArrayList<BannerAds>());
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.error(throwable);
                    }
                });
    }

    /**
     * Merges a fresh banner list with the cached one under key, then stores the fresh list. Ads
     * equal to a cached entry take over its file path; only ads not in the cache are downloaded,
     * each to filesDir/<adsId>.jpg. Example: cache {A with a path}, fresh [A, B] gives A the old
     * path, downloads only B, and stores [A, B].
     */
    private static void cacheBannerAds(Context context, String key, List<BannerAds> list) {
        context = context.getApplicationContext();
        List<BannerAds> cachedBannerAds = Preferences.get(key, new ArrayList<BannerAds>());
        for (BannerAds ads : list) {
            for (BannerAds cachedAds : cachedBannerAds) {
                if (ads.equals(cachedAds)) {
                    ads.setFilePath(cachedAds.getFilePath());
                }
            }
        }
        List<BannerAds> newAdsList = new ArrayList<>(list);
        // removeAll uses BannerAds.equals, the same test used above to copy paths.
        newAdsList.removeAll(cachedBannerAds);
        for (BannerAds ads : newAdsList) {
            try {
                // Integer.MIN_VALUE for both sizes asks Glide for the original size, and get()
                // blocks until the file is in Glide's cache.
                File file = Glide
                        .with(context)
                        .load(ads.getImageUrl())
                        .downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE)
                        .get();

                if (file != null && file.exists()) {
                    String cacheFileName = ads.getAdsId() + ".jpg";
                    File cacheFile = new File(context.getFilesDir(), cacheFileName);
                    // Any existing file for the same ad id is removed before the copy.
                    if (cacheFile.exists()) {
                        cacheFile.delete();
                    }
                    de.greenrobot.common.io.FileUtils.copyFile(file, cacheFile);
                    ads.setFilePath(cacheFile.getAbsolutePath());
                }
            } catch (Exception e) {
                // A download or copy error is rethrown as an Rx error, which stops the loop before
                // the list is stored.
                throw OnErrorThrowable.from(e);
            }
        }
        Preferences.put(key, list);
    }

    /**
     * Sends one ad event and replays earlier undelivered ones with it. Undelivered events live in
     * Preferences under "launchAdEvent": a successful response deletes that key, an error appends
     * this event to the list read before sending and stores it again, and an unsuccessful response
     * only shows its message. The user id is added only when logged in.
     */
    public static void trackAdsEvent(final String id, final int adsType, final int type) {
        AdsEvent event = new AdsEvent();
        event.setAdsId(id);
        event.setAdsType(adsType);
        event.setEventId(UUID.randomUUID().toString());
        event.setEventType(type);
        event.setEventTime(System.currentTimeMillis());
        if (App.isLoggedIn()) {
            event.setUserId(App.currentUser().getId());
        }

        final List<AdsEvent> cachedEvents = Preferences.get("launchAdEvent", new ArrayList<AdsEvent>());
        AdsEvent.Data data = new AdsEvent.Data();
        data.setEvent(event);
        data.setCachedEvents(cachedEvents);

        ApiClient.create(AdApi.class)
                .addAdEvent(new JsonRequestBody(data))
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<ApiResponse>() {
                    @Override
                    public void call(ApiResponse apiResponse) {
                        if (apiResponse.isSuccess()) {
                            Preferences.remove("launchAdEvent");
                        } else {
                            ToastUtils.show(apiResponse.getMessage());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        cachedEvents.add(event);
                        Preferences.put("launchAdEvent", cachedEvents);
                    }
                });
    }

    /**
     * On API 23 and up the explanation dialog appears once: the flag is set to false before the
     * dialog shows, so later launches go straight to showLaunchAd.
     */
    private void checkPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && Preferences.get("permission_check_flag", true)
                ) {
            Preferences.put("permission_check_flag", false);
            new CenterDialog.Builder(this)
                    .setNotCancelable()
                    .setContentLayout(R.layout.dialog_request_permission)
                    .build()
                    .setPositiveButton("好的", new DialogCallbacks.ButtonCallback() {
                        @Override
                        public void onButtonClick(DialogPlus dialog, View v) {
                            dialog.dismiss();
                            // This branch does not call showLaunchAd itself; onPermissionDenied
                            // and onPermissionNeverAskAgain reach it through
                            // showPermissionDeniedMessage.
                            WelcomePermissions.requestRequiredPermissions(WelcomeActivity.this);
                        }
                    }).show();
        } else {
            showLaunchAd();
        }
    }

    /**
     * Runs AppUtils.cleanUp and empties the app cache directory on the io scheduler; the emitted
     * value is ignored and errors go to the shared handler.
     */
    private void clearCache() {
        /*清除缓存*/
        Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                try {
                    AppUtils.cleanUp();
                    AppUtils.deleteFiles(App.getInstance().getCacheDir());

                    subscriber.onNext(null);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {

                    }
                }, HttpHelper.errorHandler());
    }

    /**
     * Shows the picked cached ad if its time window includes now and its image file exists, starts
     * the countdown to the main activity, wires the skip and image taps, and finally refreshes the
     * cached launch-ad list from the server. With no usable ad the splash image stays for the
     * default 3 seconds.
     */
    void showLaunchAd() {
        final LaunchAds launchAd = pickLaunchAd();
        long present = new Date().getTime();
        // Only the ad chosen by pickLaunchAd is checked; start and end are compared with now in
        // milliseconds, both bounds inclusive.
        if (launchAd != null && present >= launchAd.getStartTime() && present <= launchAd.getEndTime()) {//欢迎广告不为空，并且当前广告在有效期内。
            if (launchAd.getFilePath() != null && new File(launchAd.getFilePath()).exists()) {//欢迎图片文件不为空且存在
                Glide.with(getApplicationContext())
                        .load(new File(launchAd.getFilePath()))
                        .bitmapTransform(new com.bumptech.glide.load.Transformation[]{new com.bumptech.glide.load.resource.bitmap.CenterCrop(this)})
                        .into(mImage);

                if (!launchAd.isAllowSkip()) {
                    mSkip.setVisibility(View.GONE);
                } else {
                    mSkip.setVisibility(View.VISIBLE);
                    // The duration is in milliseconds and integer division drops the remainder:
                    // 5000 gives 5, 4500 gives 4. A non-skippable ad keeps the default 3 seconds
                    // with the skip view hidden.
                    skipSeconds = launchAd.getDuration() / 1000;
                    mTips.setText(skipSeconds + "s");
                }

                trackAdsEvent(launchAd.getAdsId(), 10, 1);
            } else {//没有下载欢迎图片文件，缓存下。
                Observable.create(new Observable.OnSubscribe<Void>() {
                    @Override
                    public void call(Subscriber<? super Void> subscriber) {
                        try {
                            cacheLaunchAdImage(launchAd);

                            subscriber.onNext(null);
                            subscriber.onCompleted();
                        } catch (Exception e) {
                            subscriber.onError(e);
                        }
                    }
                }).subscribeOn(Schedulers.io())
                        .subscribe(new Action1<Void>() {
                            @Override
                            public void call(Void aVoid) {

                            }
                        }, HttpHelper.errorHandler());
            }
        }

        // Ticks every 500 ms over skipSeconds; the label shows the seconds left rounded up, e.g.
        // 2400 ms left gives 2 + 1 = 3s. It updates only while the skip view is visible, and when
        // time runs out it opens the main activity and closes this one.
        final CountDownTimer countDownTimer = new CountDownTimer(skipSeconds * 1000, 500) {
            @Override
            public void onTick(long l) {
                if (mSkip.getVisibility() != View.GONE) {
                    int countDown = (int) (l / 1000) + 1;
                    if (countDown >= 0) {
                        mTips.setText(countDown + "s");
                    }
                }
            }

            @Override
            public void onFinish() {
                openMainActivity();
                finish();
            }
        };
        countDownTimer.start();

        mSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The timer is cancelled first so onFinish cannot open the main activity a second
                // time.
                countDownTimer.cancel();
                openMainActivity();
                finish();
                trackAdsEvent(launchAd.getAdsId(), 10, 3);
            }
        });

        // Image taps are wired only for an ad with a link; the tap stops the timer, so the screen
        // stays until the chosen path moves on.
        if (launchAd != null && !TextUtils.isEmpty(launchAd.getLinkUrl())) {//欢迎图片点击事件。
            mImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    countDownTimer.cancel();
                    trackAdsEvent(launchAd.getAdsId(), 10, 2);
                    // link to url
                    if (launchAd.getLinkUrl().contains("coupon/acquire")) {
                        // do coupon redeeming
                        Uri uri = Uri.parse(launchAd.getLinkUrl());
                        // Links containing "coupon/acquire" are redeemed with their acquireCode
                        // query parameter; logged-out users register first, and onActivityResult
                        // redeems the stored code.
                        acquireCode = uri.getQueryParameter("acquireCode");
                        if (!App.isLoggedIn()) {
                            // 未登录
                            Navigation.startFragmentFromActivity(WelcomeActivity.this, RegisterFragment.class, 45);
                        } else {
                            redeemCoupon(acquireCode);
                        }
                    } else {
                        // The main activity is started before the browse fragment, which receives
                        // the link under "url".
                        openMainActivity();
                        finish();
                        Bundle args = new Bundle();
                        args.putString("url", launchAd.getLinkUrl());
                        Navigation.startFragmentFromActivity(WelcomeActivity.this, BrowseFragment.class, args);
                    }
                }
            });
        }

        //获取欢迎页广告.
        ApiClient.create(AdApi.class)
                .getLaunchAd()
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<ApiResponse<List<LaunchAds>>>() {
                    @Override
                    public void call(ApiResponse<List<LaunchAds>> listApiResponse) {
                        // Reconciles the cache with the new list: cached ads missing from it are
                        // queued for deletion, ads present in both reuse a stored file path, and
                        // the rest are downloaded before the list is saved. An empty list clears
                        // the key and deletes every cached file; an unsuccessful response changes
                        // nothing.
                        if (listApiResponse != null && listApiResponse.isSuccess()) {
                            List<LaunchAds> cachedAds = Preferences.get("welcomePageAd", new ArrayList<LaunchAds>());
                            List<LaunchAds> deletedAds = new ArrayList<>();
                            List<LaunchAds> newAds = new ArrayList<>();

                            if (listApiResponse.getData() != null && listApiResponse.getData().size() != 0) {
                                List<LaunchAds> ads = listApiResponse.getData();

                                for (LaunchAds ad : cachedAds) {
                                    if (!ads.contains(ad)) {
                                        deletedAds.add(ad);
                                    }
                                }

                                if (cachedAds.size() > 0) {
                                    // Example: cached [A with a file, B without], new [A, B, C]
                                    // gives A the old path and downloads B and C; continue outer
                                    // stops at the first match, so each ad is added at most once.
                                    outer:
                                    for (LaunchAds ad : ads) {
                                        for (LaunchAds cachedAd : cachedAds) {
                                            if (cachedAd.equals(ad)) {
                                                if (cachedAd.getFilePath() != null && cachedAd.getFilePath().length() > 0) {
                                                    ad.setFilePath(cachedAd.getFilePath());
                                                } else {
                                                    newAds.add(ad);
                                                }
                                                continue outer;
                                            }
                                        }
                                        newAds.add(ad);
                                    }
                                } else {
                                    newAds = ads;
                                }

                                for (LaunchAds ad : newAds) {
                                    cacheLaunchAdImage(ad);
                                }
                                // Downloads set paths on the objects held in ads, so saving ads
                                // stores those paths; a download error throws from
                                // cacheLaunchAdImage and skips this save and the deletions below.
                                Preferences.put("welcomePageAd", ads);
                            } else {    // no ads
                                deletedAds = cachedAds;
                                Preferences.remove("welcomePageAd");
                            }

                            for (LaunchAds launchAds : deletedAds) {
                                // Ads that were never downloaded have no file to remove.
                                if (launchAds.getFilePath() == null) {
                                    continue;
                                }
                                File file = new File(launchAds.getFilePath());
                                if (file.exists()) {
                                    file.delete();
                                }
                            }
                        }
                    }
                }, HttpHelper.errorHandler());
    }

    /**
     * 缓存欢迎页广告图片.
     */
    private void cacheLaunchAdImage(LaunchAds ad) {
        // Blocks on a Glide download at the original size, so it has to run off the main thread;
        // both callers subscribe on the io scheduler. The copy is named by the current time in
        // milliseconds, and the path is set on ad itself, not saved here.
        try {
            File file = Glide
                    .with(getApplicationContext())
                    .load(ad.getImageUrl())
                    .downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE)
                    .get();

            if (file != null && file.exists()) {
                String cacheFileName = System.currentTimeMillis() + ".jpg";
                File cacheFile = new File(getFilesDir(), cacheFileName);
                if (cacheFile.exists()) {
                    cacheFile.delete();
                }
                de.greenrobot.common.io.FileUtils.copyFile(file, cacheFile);
                ad.setFilePath(cacheFile.getAbsolutePath());
            }
        } catch (Exception e) {
            throw OnErrorThrowable.from(e);
        }
    }

    /**
     * Returns null for an empty cache; otherwise picks at random among the ads sharing the highest
     * priority. Example: priorities [2, 5, 5] give a maximum of 5 and an even choice between the
     * last two.
     */
    private LaunchAds pickLaunchAd() {
        List<LaunchAds> cachedAdList = Preferences.get("welcomePageAd", new ArrayList<LaunchAds>());
        LaunchAds launchAd = null;
        if (cachedAdList != null && cachedAdList.size() != 0) {
            LaunchAds maxAd = cachedAdList.get(0);
            List<LaunchAds> topPriorityAdList = new ArrayList<>();
            for (LaunchAds ad : cachedAdList) {
                if (ad.getPriority() > maxAd.getPriority()) {
                    maxAd = ad;
                }
            }
            for (LaunchAds ad : cachedAdList) {
                if (ad.getPriority() == maxAd.getPriority()) {
                    topPriorityAdList.add(ad);
                }
            }
            int index = new Random().nextInt(topPriorityAdList.size());
            launchAd = topPriorityAdList.get(index);
        }
        return launchAd;
    }

    private void openMainActivity() {
        // Does not finish this activity; each caller calls finish itself right after.
        Navigation.launch(this, new Intent(this, MainActivity.class));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        WelcomePermissions.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    void onPermissionDenied() {
        showPermissionDeniedMessage();
    }

    /**
     * The launch ad is started before the toast, so the flow goes on even with permissions
     * missing. The message joins each missing permission with ", ", e.g. missing camera and phone
     * give "拍照权限, 电话权限".
     */
    private void showPermissionDeniedMessage() {
        showLaunchAd();
        StringBuilder builder = new StringBuilder();
        if (!PermissionUtils.hasSelfPermissions(this, Manifest.permission.CAMERA)) {
            if (builder.length() > 0) {
                builder.append(", ");
            }
            builder.append("拍照权限");
        }

        if (!PermissionUtils.hasSelfPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            if (builder.length() > 0) {
                builder.append(", ");
            }
            builder.append("存储权限");
        }

        if (!PermissionUtils.hasSelfPermissions(this, Manifest.permission.READ_PHONE_STATE)) {
            if (builder.length() > 0) {
                builder.append(", ");
            }
            builder.append("电话权限");
        }
        ToastUtils.show(String.format("很遗憾, 部分功能的使用依赖于%s权限", builder));
    }

    void onPermissionNeverAskAgain() {
        showPermissionDeniedMessage();
    }

    /**
     * Back presses are ignored; the screen moves on through the countdown, the skip view or an ad
     * tap.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 45 is the request code the ad tap uses to start the register fragment; a registration
        // that does not return RESULT_OK goes to the main activity without redeeming.
        if (requestCode == 45) {
            if (resultCode == Activity.RESULT_OK) {
                redeemCoupon(acquireCode);
            } else {
                openMainActivity();
                finish();
            }
        }
    }

    /**
     * Shows a progress dialog and requests the coupon, with the request tied to this activity's
     * lifecycle. On any outcome it closes the dialog, opens the main activity and finishes, then
     * shows the coupon details on success or a message otherwise.
     */
    private void redeemCoupon(String code) {
        final DialogPlus dialog = ContentDialog.create(this)
                .show().getDialog();
        CouponApi api = ApiClient.create(CouponApi.class);
        api.acquireCoupon(code)
                .subscribeOn(Schedulers.io())
                .compose(RxTransformers.bindToLifecycle(this.getLifecycleProvider()))
                .subscribe(response -> {
                    dialog.dismiss();
                    openMainActivity();
                    finish();
                    if (response.isSuccess()) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("coupon", response.getData());
                        Navigation.startFragmentFromActivity(WelcomeActivity.this, CouponDetailFragment.class, bundle);
                    } else {
                        ToastUtils.show(response.getMessage());
                    }
                }, error -> {
                    dialog.dismiss();
                    openMainActivity();
                    finish();
                    ToastUtils.showError();
                    Logger.error(error);
                });
    }
}
