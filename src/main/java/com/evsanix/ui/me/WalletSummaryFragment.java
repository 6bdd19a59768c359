/*
 * Shows the logged-in user's balance and card count and links to the wallet page and the card
 * list. The values are drawn from App's cached user when the view is made. Each onResume fetches
 * the user info again, stores it in App and redraws, so coming back from a recharge shows the new
 * balance. When no one is logged in nothing is fetched, and the labels keep their layout text.
 */
package com.evsanix.ui.me;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evsanix.App;
import com.evsanix.FormatUtils;
import com.evsanix.R;
import com.evsanix.api.ApiClient;
import com.evsanix.api.ApiResponse;
import com.evsanix.api.UserApi;
import com.evsanix.bean.User;
import com.evsanix.ui.me.card.CardListFragment;
import com.obvezo.app.ActivityHelper;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.FragmentEvent;
import com.obvezo.appbase.app.Navigation;
import com.obvezo.appbase.app.ToolbarHelper;
import com.obvezo.appbase.http.HttpHelper;
import com.obvezo.appbase.rx.HandlerSchedulers;
import com.obvezo.utils.Logger;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class WalletSummaryFragment extends BaseFragment {

    @BindView(R.id.blance)
    TextView mBlance;
    @BindView(R.id.card_count)
    TextView mCardCount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.setup(getActivity());
    }

    @Override
    protected String getPageName() {
        return "我的钱包";
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_wallet_summary, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setupToolbar();
        showBalance();
    }

    @Override
    public void onResume() {
        super.onResume();
        loadUserInfo();
    }

    private void setupToolbar() {
        Toolbar toolbar = getToolbar();
        ToolbarHelper.setHasToolbar(this, true);
        ToolbarHelper.setupToolbar(getActivity(), toolbar, getPageName());
        toolbar.setNavigationIcon(R.drawable.ic_toolbar_back_black);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
    }

    private void showBalance() {
        // Draws nothing without a session or a cached user, leaving the labels as the layout set
        // them.
        if (App.isLoggedIn() && App.currentUser() != null) {
            User user = App.currentUser();
            // Example: a card count of 3 shows as "3张", and the balance gets "¥" before
            // formatPrice's text.
            mBlance.setText("¥" + FormatUtils.formatPrice(App.currentUser().getAmount()));
            mCardCount.setText(user.getCardNums() + "张");
        }
    }

    private void loadUserInfo() {
        // Runs on every resume, so the figures refresh each time the page comes back into view.
        if (App.isLoggedIn()) {
            ApiClient.create(UserApi.class).getUserInfo(App.getToken())
                    .compose(bindUntilEvent(FragmentEvent.DESTROY))
                    .compose(HttpHelper.responseTransformer())
                    .subscribeOn(Schedulers.io())
                    .observeOn(HandlerSchedulers.from(getHandler()))
                    .subscribe(new Action1<ApiResponse<User>>() {
                        @Override
                        public void call(ApiResponse<User> userApiResponse) {
                            // A failed or empty response changes nothing; errors are only logged,
                            // with no message to the user.
                            if (userApiResponse.isSuccess() && userApiResponse.getData() != null) {
                                App.setUser(userApiResponse.getData());
                                showBalance();
                            }
                        }
                    },
                    new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            Logger.error(throwable);
                        }
                    });
        }
    }

    @OnClick({R.id.wallet_layout, R.id.card_layout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.wallet_layout:
                // Neither page is started for a result; the fetch in onResume picks up any change
                // they make.
                Navigation.startFragment(this, WalletFragment.class);
                break;
            case R.id.card_layout:
                Navigation.startFragment(this, CardListFragment.class);
                break;
        }
    }
}
