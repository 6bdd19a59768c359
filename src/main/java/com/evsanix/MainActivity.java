package com.evsanix;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.evsanix.ui.charge.ChargingFragment;
import com.evsanix.ui.me.ChargeRecodeFragment;
import com.evsanix.ui.me.WalletFragment;
import com.evsanix.ui.me.card.CardListFragment;
import com.evsanix.ui.me.card.CardManagerFragment;
import com.obvezo.app.ActivityHelper;
import com.obvezo.appbase.app.BaseActivity;
import com.obvezo.appbase.app.Navigation;
import com.obvezo.appbase.app.ToastUtils;
import com.tencent.bugly.beta.Beta;

/**
 * 支持通过 intent 的 target_action 和 url 进行跳转
 */
public class MainActivity extends BaseActivity {

    /**
     * Elapsed-realtime of the last back press that showed the hint. It starts at 0, so in practice
     * the first press only shows the hint.
     */
    private long lastBackPressTime;

    /**
     * Compared with an int extra, so the Integer is unboxed and == compares values.
     */
    public static final Integer ACTION_FINISH = -1;
    public static final Integer ACTION_SHOW_MAIN = 1;

    /**
     * The running main screen, or null while there is none (the other version's screens pass it
     * to TabNavigator).
     */
    public static MainActivity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setupWindow();
        super.onCreate(savedInstanceState);
        instance = this;
        ActivityHelper.setup(this);
        // isManual is false, so App's upgradeStateListener shows no toasts for this check.
        Beta.checkUpgrade(false, true);
        handleIntent(getIntent());
    }

    @Override
    protected void onDestroy() {
        // Cleared only if no newer MainActivity has replaced this one in the meantime.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        // A missing extra gives 0, which matches neither action and falls through to url handling.
        int targetAction = intent.getIntExtra("target_action", 0);
        if (targetAction == ACTION_FINISH) {
            finish();
        } else if (targetAction == ACTION_SHOW_MAIN) {
            Fragment fragment = getCurrentFragment();
            // When the top fragment is not a MainFragment, the intent is ignored.
            if (fragment != null && fragment instanceof MainFragment) {
                Bundle args = new Bundle();
                args.putInt("from", 1);
                ((MainFragment) fragment).showWithArgs(args);
            }
        } else {
            String url = intent.getStringExtra("url");
            //原生跳转
            if (!TextUtils.isEmpty(url)) {
                // Matched by substring, first match wins; a url matching none of these opens
                // nothing.
                if (url.contains("cl://account/wallet")) {
                    Navigation.startFragmentFromActivity(this, WalletFragment.class);
                } else if (url.contains("cl://order/list")) {
                    Navigation.startFragmentFromActivity(this, ChargeRecodeFragment.class);
                } else if (url.contains("cl://order/detail")) {
                    String sOrderId = Uri.parse(url).getQueryParameter("id");
                    String orderId = TextUtils.isEmpty(sOrderId) ? Uri.parse(url).getQueryParameter("pno") : sOrderId;
                    ChargingFragment.openChargeByOrderId(this, orderId);
                } else if (url.contains("cl://card/list")) {
                    Navigation.startFragmentFromActivity(this, CardListFragment.class);
                } else if (url.contains("cl://card/detail")) {
                    String card = Uri.parse(url).getQueryParameter("cardNo");
                    // cardNo is null when the parameter is absent; -1 goes through as the third
                    // argument.
                    CardManagerFragment.openFromActivity(this, card, -1);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        long now = SystemClock.elapsedRealtime();
        // For example, presses at 10000 and 11500 ms are 1500 apart, so the second one exits. At
        // 10000 and 12500 the hint shows again and the timestamp resets.
        if (now - lastBackPressTime > 2000) {
            ToastUtils.show(R.string.back_pressed_tips);
            lastBackPressTime = now;
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public String getFragmentName() {
        // BaseActivity hosts the fragment named here as its root.
        return MainFragment.class.getCanonicalName();
    }
}
