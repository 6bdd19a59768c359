/*
 * Lets the user toggle six notification settings, three SMS and three in-app, and log out.
 * onCreate() seeds a key-to-Boolean map from the "user_notify_setting_v2" preference, with all six
 * on by default, and asks the server for the current values. The view's creation and every
 * successful load push the map into the switches. A tap flips its switch at once and posts the
 * change: success writes the change into the map and the preference, while a failure or error
 * resets every switch from the map, undoing the tap.
 */
package com.evsanix.ui.me;

import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evsanix.App;
import com.evsanix.MainActivity;
import com.evsanix.R;
import com.evsanix.TabNavigator;
import com.evsanix.api.ApiClient;
import com.evsanix.api.JsonRequestBody;
import com.evsanix.api.NotifyService;
import com.evsanix.api.UserApi;
import com.kyleduo.switchbutton.SwitchButton;
import com.obvezo.Preferences;
import com.obvezo.app.ActivityHelper;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.FragmentEvent;
import com.obvezo.appbase.app.ToolbarHelper;
import com.obvezo.appbase.dialog.CenterDialog;
import com.obvezo.appbase.http.HttpHelper;
import com.obvezo.appbase.rx.ProgressTransformer;
import com.obvezo.utils.Logger;

import java.util.HashMap;
import java.util.Map;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class SettingFragment extends BaseFragment {
    @BindView(R.id.sms_layout)
    LinearLayout mSmsLayout;
    @BindView(R.id.app_order_layout)
    ConstraintLayout mAppOrderLayout;
    @BindView(R.id.app_refund_layout)
    LinearLayout mAppRefundLayout;
    @BindView(R.id.app_card_layout)
    ConstraintLayout mAppCardLayout;
    @BindView(R.id.logout)
    LinearLayout mLogout;
    @BindView(R.id.sms_warning_layout)
    LinearLayout mSmsWarningLayout;
    @BindView(R.id.sms_charge_end_layout)
    LinearLayout mSmsChargeEndLayout;
    @BindView(R.id.sms_refund_layout)
    LinearLayout mSmsRefundLayout;
    @BindView(R.id.msg_layout)
    LinearLayout mMsgLayout;
    @BindView(R.id.app_order_title)
    TextView mAppOrderTitle;
    @BindView(R.id.app_order_switch)
    SwitchButton mAppOrderSwitch;
    @BindView(R.id.app_card_title)
    TextView mAppCardTitle;
    @BindView(R.id.app_card_switch)
    SwitchButton mAppCardSwitch;
    @BindView(R.id.sms_warning_title)
    TextView mSmsWarningTitle;
    @BindView(R.id.sms_warning_switch)
    SwitchButton mSmsWarningSwitch;
    @BindView(R.id.sms_charge_end_title)
    TextView mSmsChargeEndTitle;
    @BindView(R.id.sms_charge_end_switch)
    SwitchButton mSmsChargeEndSwitch;
    @BindView(R.id.sms_refund_title)
    TextView mSmsRefundTitle;
    @BindView(R.id.sms_refund_switch)
    SwitchButton mSmsRefundSwitch;
    @BindView(R.id.app_refund_title)
    TextView mAppRefundTitle;
    @BindView(R.id.app_refund_switch)
    SwitchButton mAppRefundSwitch;
    /**
     * Keys are the setting type numbers as strings: "12" to "14" for the SMS rows and "21" to "23"
     * for the app rows. refreshSwitches unboxes each value, so all six keys must be present.
     */
    private Map<String, Boolean> notifySettings;

    @Override
    protected String getPageName() {
        return "设置";
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_setting, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.setup(getActivity());
        // The anonymous HashMap is passed as the default value, giving all six keys set to true.
        notifySettings = Preferences.get("user_notify_setting_v2", new HashMap<String, Boolean>() {
            {
                put("12", true);
                put("13", true);
                put("14", true);
                put("21", true);
                put("22", true);
                put("23", true);
            }
        });
        // Runs from onCreate, before the view exists. The request is bound to the fragment and
        // dropped on DESTROY.
        loadSettings();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Toolbar toolbar = getToolbar();
        ToolbarHelper.setHasToolbar(this, true);
        ToolbarHelper.setupToolbar(mActivity, toolbar, getPageName());
        toolbar.setNavigationIcon(R.drawable.ic_toolbar_back_black);
        toolbar.setNavigationOnClickListener(v -> mActivity.onBackPressed());
        // Shows the cached or default values until a successful load overwrites them.
        refreshSwitches();
    }

    /**
     * Cancel has no listener; only the OK action logs out.
     */
    private void confirmLogout() {
        CenterDialog.create(mActivity, "提示", "确定退出当前账户",
                getString(R.string.cancel), null, getString(R.string.ok),
                (dialog, which) -> {
                    dialog.dismiss();
                    // App.getToken() is evaluated here, before clearToken() below, so the request
                    // carries the old token. The token is cleared and the home tab shown without
                    // waiting for the response.
                    ApiClient.create(UserApi.class)
                            .logout(App.getToken())
                            .compose(bindUntilEvent(FragmentEvent.DESTROY))
                            .compose(HttpHelper.responseTransformer())
                            .subscribeOn(Schedulers.io())
                            .compose(ProgressTransformer.create(getLifecycleProvider()))
                            .subscribe(response -> {
                                Logger.debug("成功");
                            }, HttpHelper.errorHandler());
                    App.clearToken();
                    TabNavigator.switchTab(MainActivity.instance, "tab_home");
                }).show();
    }

    @OnClick({R.id.sms_warning_layout, R.id.sms_charge_end_layout, R.id.sms_refund_layout, R.id.app_order_layout, R.id.app_refund_layout, R.id.app_card_layout, R.id.logout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sms_warning_layout:
                // The new state is the inverse of the switch, not of the map, and is shown before
                // the server confirms. For example, a checked SMS warning switch becomes unchecked
                // and sends type 12 with status 0.
                boolean smsWarningChecked = !mSmsWarningSwitch.isChecked();
                mSmsWarningSwitch.setChecked(smsWarningChecked);
                updateNotifySetting(12, smsWarningChecked ? 1 : 0);
                break;
            case R.id.sms_charge_end_layout:
                boolean smsChargeEndChecked = !mSmsChargeEndSwitch.isChecked();
                mSmsChargeEndSwitch.setChecked(smsChargeEndChecked);
                updateNotifySetting(13, smsChargeEndChecked ? 1 : 0);
                break;
            case R.id.sms_refund_layout:
                boolean smsRefundChecked = !mSmsRefundSwitch.isChecked();
                mSmsRefundSwitch.setChecked(smsRefundChecked);
                updateNotifySetting(14, smsRefundChecked ? 1 : 0);
                break;
            case R.id.app_order_layout:
                boolean appOrderChecked = !mAppOrderSwitch.isChecked();
                mAppOrderSwitch.setChecked(appOrderChecked);
                updateNotifySetting(21, appOrderChecked ? 1 : 0);
                break;
            case R.id.app_refund_layout:
                boolean appRefundChecked = !mAppRefundSwitch.isChecked();
                mAppRefundSwitch.setChecked(appRefundChecked);
                updateNotifySetting(22, appRefundChecked ? 1 : 0);
                break;
            case R.id.app_card_layout:
                boolean appCardChecked = !mAppCardSwitch.isChecked();
                mAppCardSwitch.setChecked(appCardChecked);
                updateNotifySetting(23, appCardChecked ? 1 : 0);
                break;
            case R.id.logout:
                confirmLogout();
                break;
        }
    }

    private void loadSettings() {
        ApiClient.create(NotifyService.class)
                .getNotifySettings(new JsonRequestBody(new HashMap<String, Object>() {
                    {
                        put("-", "-");
                    }
                }))
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .compose(ProgressTransformer.create(getLifecycleProvider()))
                .subscribe(response -> {
                    // On success the server's map replaces the local one and is cached under the
                    // same preference key. A failed response or an error leaves the current values
                    // shown.
                    if (response.isSuccess()) {
                        notifySettings = response.getData();
                        Preferences.put("user_notify_setting_v2", notifySettings);
                        refreshSwitches();
                    }
                }, (Action1<Throwable>) Logger::error);
    }

    private void updateNotifySetting(final int type, final int status) {
        ApiClient.create(NotifyService.class)
                .setNotifySetting(new JsonRequestBody(new HashMap<String, Object>() {
                    {
                        put("type", type);
                        put("status", status);
                    }
                }))
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .compose(ProgressTransformer.create(getLifecycleProvider()))
                .subscribe(response -> {
                    if (response.isSuccess()) {
                        // The type number becomes the map key and status 1 means on, so type 21
                        // with status 0 stores "21" as false.
                        notifySettings.put(String.valueOf(type), status == 1);
                        Preferences.put("user_notify_setting_v2", notifySettings);
                    } else {
                        // Resets the switches from the unchanged map, reverting the optimistic
                        // toggle.
                        refreshSwitches();
                    }
                }, e -> {
                    // A network error reverts the switches the same way.
                    refreshSwitches();
                });
    }

    private void refreshSwitches() {
        mSmsWarningSwitch.setChecked(notifySettings.get("12"));
        mSmsChargeEndSwitch.setChecked(notifySettings.get("13"));
        mSmsRefundSwitch.setChecked(notifySettings.get("14"));
        mAppOrderSwitch.setChecked(notifySettings.get("21"));
        mAppRefundSwitch.setChecked(notifySettings.get("22"));
        mAppCardSwitch.setChecked(notifySettings.get("23"));
    }
}
