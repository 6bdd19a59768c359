/*
 * The Application class that holds the process-wide instance, caches the session token, user and
 * profile in memory, backs them with Preferences, and starts push and crash/upgrade services.
 * onCreate sets the static instance before anything else, and every static accessor dereferences
 * it, so none of them may run before the application is created. login persists the token and
 * user, then registers the JPush id with PushRegistrar when one exists. Bugly upgrade callbacks
 * open UpdateFragment as a dialog and show toasts only for checks the user started.
 */
package com.evsanix;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatDelegate;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.evsanix.api.DeviceHeaders;
import com.evsanix.bean.User;
import com.evsanix.bean.UserInfo;
import com.evsanix.jpush.PushRegistrar;
import com.evsanix.ui.ScanFragment;
import com.evsanix.ui.other.UpdateFragment;
import com.obvezo.Preferences;
import com.obvezo.appbase.app.BaseApplication;
import com.obvezo.appbase.app.Navigation;
import com.obvezo.appbase.app.ToastUtils;
import com.pingplusplus.android.Pingpp;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.upgrade.UpgradeStateListener;
import com.tencent.bugly.crashreport.CrashReport;

public class App extends BaseApplication {
    /**
     * Assigned in onCreate; a static accessor called before that throws NullPointerException.
     */
    private static App instance;

    static {
        // Runs once when the class loads, before any activity inflates views, so AppCompat can
        // resolve vector drawables from resources.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        Pingpp.DEBUG = false;
    }

    public static App getInstance() {
        return instance;
    }

    private String token;

    private User user;

    private UserInfo userInfo;

    /**
     * Goes through getToken, so a token saved in Preferences by an earlier run still counts as
     * logged in after a restart.
     */
    public static synchronized boolean isLoggedIn() {
        return !TextUtils.isEmpty(getToken());
    }

    /**
     * The token and user are stored first; push registration is skipped while JPush has not yet
     * issued a registration id.
     */
    public static void login(String token, User user) {
        setToken(token);
        setUser(user);
        String jPushId = JPushInterface.getRegistrationID(instance);
        if(!TextUtils.isEmpty(jPushId)) {
            PushRegistrar.register(jPushId);
        }
    }

    public static synchronized User currentUser() {
        // Loaded from Preferences on first use; if nothing is stored it stays null and is re-read on
        // every call.
        if (instance.user == null) {
            instance.user = (User) Preferences.getObject(PrefKeys.userKey);
        }
        return instance.user;
    }

    /**
     * Memory and Preferences are written together. Passing null leaves the cache null, so the next
     * currentUser reads Preferences again.
     */
    public static synchronized void setUser(User user) {
        instance.user = user;
        Preferences.put(PrefKeys.userKey, user);
    }

    /**
     * The profile (plate, car, sex, address, birthday), stored like the user; null until one is
     * set.
     */
    public static synchronized UserInfo getUserInfo() {
        if (instance.userInfo == null) {
            instance.userInfo = (UserInfo) Preferences.getObject(PrefKeys.userInfoKey);
        }
        return instance.userInfo;
    }

    public static synchronized void setUserInfo(UserInfo userInfo) {
        instance.userInfo = userInfo;
        Preferences.put(PrefKeys.userInfoKey, userInfo);
    }

    /**
     * Clears storage, then memory, so that a getToken on another thread meanwhile cannot read the
     * stored token back in; the stored user is left in place.
     */
    public static void clearToken() {
        // The stored token is removed first; only then is the cached copy cleared.
        Preferences.remove(PrefKeys.tokenKey);
        instance.token = null;
    }

    /**
     * Not synchronized, unlike the user and profile accessors.
     */
    public static String getToken() {
        // Lazily cached like the user; a missing stored token means a Preferences read on every
        // call.
        if (instance.token == null) {
            instance.token = (String) Preferences.getObject(PrefKeys.tokenKey);
        }
        return instance.token;
    }

    public static void setToken(String token) {
        instance.token = token;
        Preferences.put(PrefKeys.tokenKey, token);
    }

    public static Context getContext() {
        return instance;
    }

    /**
     * The fragment passed in starts ScanFragment with the given bundle, and 1001 is passed to
     * Navigation alongside it.
     */
    @Override
    public void openFragment(Fragment fragment, Bundle bundle) {
        // 扫一扫
        Navigation.startFragment(fragment, ScanFragment.class, bundle, 1001);
    }

    @Override
    public String getAppId() {
        return DeviceHeaders.getDeviceId();
    }

    /**
     * The session token serves as the channel id, so it is null or empty while logged out.
     */
    @Override
    public String getChannelId() {
        return getToken();
    }

    @Override
    public boolean isDebugBuild() {
        return false;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before JPush and Bugly start, so anything they call back into can reach the static
        // accessors.
        instance = this;
        initJPush();
        initBugly();
    }

    /**
     * 集成JPush推送服务
     */
    private void initJPush() {
        JPushInterface.setDebugMode(false);
        JPushInterface.init(this);
    }

    private void initBugly() {
        // 关闭自动检查升级
        Beta.autoCheckUpgrade = false;
        // 有新版本时, 优先在当前界面上弹出升级页面
        Beta.upgradeListener = (ret, info, isManual, isSilence) -> {
            // A callback without upgrade info opens nothing. When there is info and no activity is
            // in front, the dialog is started from the application context.
            if (info != null) {
                ContextWrapper context = currentActivity != null ? currentActivity : this;
                Bundle bundle = new Bundle();
                // Passed on so UpdateFragment can tell a user-started check from a background one.
                bundle.putBoolean("isManual", isManual);
                Navigator.startDialogActivity(context, UpdateFragment.class, bundle);
            }
        };
        Beta.upgradeStateListener = new UpgradeStateListener() {
            @Override
            public void onUpgradeSuccess(boolean isManual) {

            }
            @Override
            public void onUpgradeFailed(boolean isManual) {
                // Each of these toasts is gated on isManual, so background checks stay silent.
                if (isManual) {
                    ToastUtils.show("检查新版本失败, 请稍后重试");
                }
            }

            @Override
            public void onUpgrading(boolean isManual) {
                if (isManual) {
                    ToastUtils.show("正在检查, 请稍候...");
                }
            }

            @Override
            public void onDownloadCompleted(boolean isManual) {

            }

            @Override
            public void onUpgradeNoVersion(boolean isManual) {
                if (isManual) {
                    ToastUtils.show("你已经是最新版了");
                }
            }
        };

        // 不标记为开发设备
        CrashReport.setIsDevelopmentDevice(getApplicationContext(), false);
        /**
         * 第三个参数为SDK调试模式开关, 这里关闭
         */
        Bugly.init(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
    }
}
