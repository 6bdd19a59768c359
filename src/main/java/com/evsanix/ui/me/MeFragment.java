/*
 * Shows the user's profile page, with name, balance, avatar, a profile link and an unread-notice
 * badge, plus entries to other pages. On each onResume it first fills the views from the locally
 * cached user. It then asks the server for fresh user data and user info, caches each through
 * saveUser or saveUserInfo, and redraws with refreshUserInfo. A separate query of notice state
 * sets the badge. Entries that need an account go through ensureLoggedIn, which opens registration
 * instead when no one is logged in.
 */
package com.evsanix.ui.me;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evsanix.ApiUrls;
import com.evsanix.App;
import com.evsanix.FormatUtils;
import com.evsanix.R;
import com.evsanix.api.ApiResponse;
import com.evsanix.api.ApiClient;
import com.evsanix.api.JsonRequestBody;
import com.evsanix.api.NotifyService;
import com.evsanix.api.UserApi;
import com.evsanix.bean.User;
import com.evsanix.bean.UserInfo;
import com.evsanix.message.NotifyPageFragment;
import com.evsanix.ui.browse.BrowseFragment;
import com.evsanix.ui.home.RedEnvelopeFragment;
import com.evsanix.ui.login.RegisterFragment;
import com.evsanix.ui.me.card.CardListFragment;
import com.evsanix.ui.me.useguide.UserGuideFragment;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.obvezo.appbase.app.FragmentEvent;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.Navigation;
import com.obvezo.appbase.app.ToolbarHelper;
import com.obvezo.appbase.rx.ProgressTransformer;
import com.obvezo.utils.Logger;

import java.util.HashMap;
import java.util.Map;

import rx.schedulers.Schedulers;

public class MeFragment extends BaseFragment {
	@BindView(R.id.user_icon)
	ImageView mUserIcon;

	@BindView(R.id.info)
	TextView mInfo;

	@BindView(R.id.name)
	TextView mName;

	@BindView(R.id.balance_title)
	TextView mBalanceTitle;

	@BindView(R.id.balance)
	TextView mBalance;

	@BindView(R.id.notify)
	FrameLayout mNotify;

	@BindView(R.id.notify_badge)
	ImageView mNotifyBadge;

	@BindView(R.id.red_envelope)
	TextView mRedEnvelope;

	@BindView(R.id.card)
	TextView mCard;

	@BindView(R.id.ecard)
	TextView mEcard;

	@BindView(R.id.recharge)
	TextView mRecharge;

	@BindView(R.id.guide)
	TextView mGuide;

	@BindView(R.id.setting)
	TextView mSetting;

	/**
	 * Returns true when logged in. Otherwise it starts RegisterFragment with request code 101 and
	 * returns false, so the caller skips its own navigation.
	 */
	private boolean ensureLoggedIn() {
		if (!App.isLoggedIn()) {
			Navigation.startFragment(this, RegisterFragment.class, 101);
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Draws only from App's cached user, with no network call. When logged out, it resets each
	 * field to a placeholder and hides the badge.
	 */
	private void refreshUserInfo() {
		if (App.isLoggedIn()) {
			mName.setText(App.currentUser().getUsername());
			mBalance.setText(FormatUtils.formatPrice(App.currentUser().getAmount()));
			// Glide centre-crops the avatar and cuts it to a circle using pooled bitmaps; ic_user
			// shows until the image arrives.
			DrawableTypeRequest<String> requestBuilder = Glide.with(this).load(App.currentUser().getImage());
			requestBuilder.centerCrop();
			requestBuilder.bitmapTransform(new jp.wasabeef.glide.transformations.CropCircleTransformation(Glide.get(mActivity).getBitmapPool()));
			requestBuilder.placeholder(R.drawable.ic_user);
			requestBuilder.into(mUserIcon);
			UserInfo userInfo = App.getUserInfo();
			// The label reads 个人信息 when cached info has data, and 完善个人信息 otherwise, including when
			// no info is cached.
			if (userInfo != null && userInfo.hasData()) {
				mInfo.setText("个人信息");
			} else {
				mInfo.setText("完善个人信息");
			}
		} else {
			mName.setText(null);
			mBalance.setText("--");
			mNotifyBadge.setVisibility(View.GONE);
			mUserIcon.setImageResource(R.drawable.ic_user);
			mInfo.setText("完善个人信息");
		}
	}

	private void refreshNotifyBadge() {
		// No request is sent when logged out; refreshUserInfo has already hidden the badge in that
		// case.
		if (!App.isLoggedIn()) {
			return;
		}
		ApiClient.create(NotifyService.class).getNotifyState(new JsonRequestBody(new HashMap() {
			{
				put("rubbish", "rubbish");
			}
		}))
				.compose(bindUntilEvent(FragmentEvent.DESTROY)).subscribeOn(Schedulers.io())
				.compose(ProgressTransformer.create(getLifecycleProvider()))
				.subscribe(response -> {
					if (response.isSuccess()) {
						Map<String, Integer> data = response.getData();
						// The badge shows if any of the three tab types reports 1. Example:
						// tabType1 0, tabType2 1, tabType3 0 shows it.
						boolean hasUnread = data.get("tabType1") == 1 || data.get("tabType2") == 1 ||
								data.get("tabType3") == 1;
						mNotifyBadge.setVisibility(hasUnread ? View.VISIBLE : View.GONE);
					} else {
						// Any unsuccessful response hides the badge.
						mNotifyBadge.setVisibility(View.GONE);
					}
				}, Logger::error);
	}

	private void refreshUserData() {
		if (!App.isLoggedIn()) {
			return;
		}
		NotifyService service = ApiClient.create(NotifyService.class);
		// Two independent requests. Each caches its result in map before refreshUserInfo redraws,
		// so the redraw reads the new data. Errors are ignored, leaving the cached values on
		// screen.
		ApiClient.create(UserApi.class).getUserInfo(App.getToken())
				.compose(bindUntilEvent(FragmentEvent.DESTROY))
				.map(MeFragment::saveUser)
				.subscribeOn(Schedulers.io())
				.compose(ProgressTransformer.create(getLifecycleProvider()))
				.subscribe(response -> refreshUserInfo(), e -> {
				});
		service.getUserInfo(new JsonRequestBody(new HashMap() {
			{
				put("rubbish", "rubbish");
			}
		}))
				.compose(bindUntilEvent(FragmentEvent.DESTROY))
				.map(MeFragment::saveUserInfo)
				.subscribeOn(Schedulers.io())
				.compose(ProgressTransformer.create(getLifecycleProvider()))
				.subscribe(response -> refreshUserInfo(), e -> {
				});
	}

	// Caches the fetched user before the response is passed on
	static ApiResponse saveUser(ApiResponse response) {
		// An unsuccessful or empty response leaves the cached user as it was.
		if (response.isSuccess() && response.getData() != null) {
			App.setUser((User) response.getData());
		}
		return response;
	}

	// Caches the fetched user info before the response is passed on
	static ApiResponse saveUserInfo(ApiResponse response) {
		// An unsuccessful or empty response leaves the cached info as it was.
		if (response.isSuccess() && response.getData() != null) {
			App.setUserInfo((UserInfo) response.getData());
		}
		return response;
	}

	@Override
	protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.content_me, container, false);
	}

	@Override
	protected String getPageName() {
		return "我的";
	}

	@OnClick({R.id.info, R.id.notify, R.id.red_envelope, R.id.card, R.id.ecard, R.id.recharge, R.id.guide,
			R.id.protocol, R.id.setting})
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.info:
				if (ensureLoggedIn())
					Navigation.startFragment(this, UserInfoFragment.class);
				break;
			case R.id.notify:
				if (ensureLoggedIn())
					Navigation.startFragment(this, NotifyPageFragment.class);
				break;
			case R.id.red_envelope:
				if (ensureLoggedIn())
					Navigation.startFragment(this, RedEnvelopeFragment.class);
				break;
			case R.id.card:
				if (ensureLoggedIn())
					Navigation.startFragment(this, CardListFragment.class);
				break;
			case R.id.ecard:
				if (ensureLoggedIn())
					Navigation.startFragment(this, EcardContainerFragment.class);
				break;
			case R.id.recharge:
				if (ensureLoggedIn())
					Navigation.startFragment(this, WalletFragment.class);
				break;
			// Guide, protocol and settings open without a login check.
			case R.id.guide:
				Navigation.startFragment(this, UserGuideFragment.class);
				break;
			case R.id.protocol:
				// The protocol opens in BrowseFragment with this title and the URL taken from
				// ApiUrls.
				Bundle bundle = new Bundle();
				bundle.putString("title", "示例能源用户协议");
				bundle.putString("url", ApiUrls.userProtocolUrl);
				Navigation.startFragmentFromActivity(getActivity(), BrowseFragment.class, bundle);
				break;
			case R.id.setting:
				Navigation.startFragment(this, SettingFragment.class);
				break;
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		ToolbarHelper.setupToolbar(mActivity, getToolbar(), getPageName());
		// Loads the font from assets each time the view is created; only the balance uses it.
		Typeface typeface = Typeface.createFromAsset(mActivity.getAssets(), "DIN-Medium.otf");
		mBalance.setTypeface(typeface);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Shows the cached values first, so the page is filled while the network refreshes run.
		refreshUserInfo();
		refreshUserData();
		refreshNotifyBadge();
	}
}
