/*
 * Asks the user for a licence plate number before an action runs, and lets the action continue
 * once a number is saved or, where allowed, skipped. checkLicenseNumber queries the server for the
 * site. If the server reports a number is needed, it stores the action in the static pendingAction
 * and opens this fragment; otherwise it runs the action at once. Submitting validates the text,
 * posts it, and on success closes the page and runs the stored action. Skipping does the same
 * without posting.
 */
package com.evsanix.ui.me;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.evsanix.R;
import com.evsanix.api.ApiClient;
import com.evsanix.api.JsonRequestBody;
import com.evsanix.api.NotifyService;
import com.obvezo.app.ActivityHelper;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.ToastUtils;
import com.obvezo.appbase.app.ToolbarHelper;
import com.obvezo.appbase.app.Navigation;

import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LicenseNumberFragment extends BaseFragment {
	@BindView(R.id.number)
	EditText mNumber;

	@BindView(R.id.skip)
	View mSkip;

	/**
	 * Set only by checkLicenseNumber and cleared in onDestroy; because it is static, it is shared
	 * by every instance.
	 */
	private static Runnable pendingAction;

	/**
	 * The requirement level read from the arguments: 2 hides the skip button, and any other value
	 * shows it.
	 */
	private int needSetLicenseNumber;

	private void updateSkipVisibility() {
		if (needSetLicenseNumber == 2) {
			mSkip.setVisibility(View.GONE);
		} else {
			mSkip.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.content_set_license_number, container, false);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityHelper.setup(mActivity);
		// Uses the same key string that checkLicenseNumber writes; if the two differ, the lookup
		// returns 0 and the skip button stays visible.
		needSetLicenseNumber = getArguments().getInt("neadSetLicenseNumber");
	}

	@Override
	public void onDestroy() {
		pendingAction = null;
		super.onDestroy();
	}

	@OnClick({R.id.submit, R.id.skip})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.skip:
				// Closes the page first, then runs the stored action if there is one.
				mActivity.onBackPressed();
				if (pendingAction != null) {
					pendingAction.run();
				}
				break;
			case R.id.submit:
				String text = mNumber.getText().toString();
				if (!text.matches("[\\u4e00-\\u9fa5a-zA-Z0-9]+")) {
					ToastUtils.show("请输入正确的车牌号");
					return;
				}
				ApiClient.create(NotifyService.class).setLicenseNumber(new JsonRequestBody(new HashMap<String, Object>() {
					{
						put("licenseNumber", text);
					}
				}))
						.subscribeOn(Schedulers.io())
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(response -> {
							// Only a successful save closes the page and runs the stored action; a
							// failure shows the server's message and keeps the page open.
							if (response.isSuccess()) {
								mActivity.onBackPressed();
								if (pendingAction != null) {
									pendingAction.run();
								}
							} else {
								ToastUtils.show(response.getMessage());
							}
						}, e -> ToastUtils.showError());
				break;
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		ToolbarHelper.setHasToolbar(this, true);
		Toolbar toolbar = getToolbar();
		ToolbarHelper.setupToolbar(mActivity, toolbar, getPageName());
		toolbar.setNavigationIcon(R.drawable.ic_toolbar_back_black);
		toolbar.setNavigationOnClickListener(v -> mActivity.onBackPressed());
		getHeaderDivider().setVisibility(View.GONE);
		// Needs needSetLicenseNumber from onCreate and the bound mSkip, so it runs last.
		updateSkipVisibility();
	}

	@Override
	protected String getPageName() {
		return "提交车牌号";
	}

	public static void checkLicenseNumber(Activity activity, String siteId, Runnable runnable) {
		ApiClient.create(NotifyService.class).queryLicenseNumberState(new JsonRequestBody(new HashMap<String, Object>() {
			{
				put("siteId", siteId);
				put("rubbish", "rubbish");
			}
		}))
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(response -> {
					if (response.isSuccess()) {
						// Any positive value requires a number; 0 or below runs the action
						// straight away.
						if (response.getData().getNeadSetLicenseNumber() > 0) {
							// Stored before navigation so that submit or skip on the new page can
							// find it.
							pendingAction = runnable;
							Bundle bundle = new Bundle();
							bundle.putInt("neadSetLicenseNumber", response.getData().getNeadSetLicenseNumber());
							Navigation.startFragmentFromActivity(activity, LicenseNumberFragment.class, bundle, -1);
						} else {
							runnable.run();
						}
					} else {
						// On an unsuccessful response, neither does the page open nor does the
						// action run.
						ToastUtils.show(response.getMessage());
					}
				}, e -> ToastUtils.showError());
	}
}
