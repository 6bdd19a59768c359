/*
 * Loads a card from ChargingCardApi and then opens this page with it. The page fills two child
 * slots: card_info always holds a CardInfoFragment, and card_action holds the form that actionFor
 * picks for the card's state. setCard updates the children in place while the needed form stays
 * the same, and rebuilds both slots when it changes. setCardWithPhone always rebuilds. The card
 * field and the "card" argument are kept equal, so a recreated page starts from the latest card.
 */
package com.evsanix.ui.me.card;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evsanix.R;
import com.evsanix.api.ApiClient;
import com.evsanix.api.ApiResponse;
import com.evsanix.api.ChargingCardApi;
import com.evsanix.bean.ChargingCard;
import com.obvezo.app.ActivityHelper;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.Navigation;
import com.obvezo.appbase.app.ToastUtils;
import com.obvezo.appbase.app.ToolbarHelper;
import com.obvezo.appbase.dialog.ContentDialog;
import com.obvezo.appbase.rx.RxTransformers;
import com.obvezo.utils.Logger;
import com.trello.rxlifecycle.LifecycleProvider;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * One charging card, opened for its number once it has loaded: the card's face (CardInfoFragment)
 * and below it what its state allows: binding a new card (10000) to a phone (BindPhoneFragment),
 * otherwise reporting any card but a month card lost (LostFragment). Each child gets the card as
 * argument "card" and hands changes back through setCard / setCardWithPhone.
 */
public class CardManagerFragment extends BaseFragment {

    /**
     * The answer of a card load.
     */
    public interface ResponseCallback {
        void onSuccess(ApiResponse<ChargingCard> response);

        void onError(Throwable e);
    }

    private ChargingCard card;

    /**
     * Opens the page for a card number once it has loaded; requestCode -1 wants no result.
     */
    public static void openFromActivity(Activity activity, String cardNo, int requestCode) {
        loadCard(activity, null, cardNo, requestCode, null);
    }

    public static void openFromFragment(Fragment fragment, String cardNo, int requestCode) {
        loadCard(fragment.getActivity(), fragment, cardNo, requestCode, null);
    }

    /**
     * Loads a card under a loading dialog, for as long as fragment (or else activity) lives. The
     * answer goes to callback; without one the page opens for the card with requestCode, or the
     * server's message is shown.
     */
    public static void loadCard(final Activity activity, final Fragment fragment, String cardNo, final int requestCode,
                                final ResponseCallback callback) {
        // Shown before the request starts, and dismissed in either handler before the answer is
        // acted on.
        final ContentDialog dialog = ContentDialog.create(activity).show();
        // When the fragment is not a LifecycleProvider, the activity is cast instead, and an
        // activity that is not one throws ClassCastException here.
        LifecycleProvider<?> host = fragment instanceof LifecycleProvider ? (LifecycleProvider<?>) fragment
                : (LifecycleProvider<?>) activity;
        ApiClient.create(ChargingCardApi.class).getCardDetail(cardNo)
                .subscribeOn(Schedulers.io())
                .compose(RxTransformers.<ApiResponse<ChargingCard>>bindToLifecycle(host))
                .subscribe(new Action1<ApiResponse<ChargingCard>>() {
                    @Override
                    public void call(ApiResponse<ChargingCard> response) {
                        dialog.dismiss();
                        // A callback receives both outcomes as they are, success or not, and no
                        // page is opened.
                        if (callback != null) {
                            callback.onSuccess(response);
                        } else if (response.isSuccess()) {
                            Bundle args = new Bundle();
                            args.putSerializable("card", response.getData());
                            // The page starts from the fragment when one was given, otherwise from
                            // the activity, with the same args and requestCode.
                            if (fragment != null) {
                                Navigation.startFragment(fragment, CardManagerFragment.class, args, requestCode);
                            } else {
                                Navigation.startFragmentFromActivity(activity, CardManagerFragment.class, args, requestCode);
                            }
                        } else {
                            ToastUtils.show(response.getMessage());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dialog.dismiss();
                        if (callback != null) {
                            callback.onError(throwable);
                        } else {
                            ToastUtils.showError();
                            Logger.error(throwable);
                        }
                    }
                });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.setup(getActivity());
        card = (ChargingCard) getArguments().getSerializable("card");
        // This page's toolbar serves its children, so theirs stay hidden.
        getChildFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle savedInstanceState) {
                ToolbarHelper.setHasToolbar((BaseFragment) f, false);
            }
        }, false);
    }

    @Override
    protected String getPageName() {
        return "充电卡详情";
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_card_manager, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ToolbarHelper.setHasToolbar(this, true);
        ToolbarHelper.setupToolbar(getActivity(), getToolbar(), getPageName());
        getToolbar().setNavigationIcon(R.drawable.ic_toolbar_back_black);
        getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        // After recreation, the child manager restores the slots itself, so they are built only
        // when card_info is empty; building them again would discard the restored children and
        // their state.
        if (getChildFragmentManager().findFragmentById(R.id.card_info) == null) {
            showCard(card, null);
        }
    }

    /**
     * A child changed the card (freeze lifted, reported lost, bound): the children show it, or
     * give way to the ones its new state calls for.
     */
    public void setCard(ChargingCard card) {
        Fragment action = getChildFragmentManager().findFragmentById(R.id.card_action);
        Class<?> shownAction = action == null ? null : action.getClass();
        // Class identity decides. For example, a card whose status moves from 10000 to another
        // value, with a type other than 2, swaps BindPhoneFragment for LostFragment, so both slots
        // are rebuilt. No form needed and none shown counts as the same.
        if (shownAction != actionFor(card)) {
            showCard(card, null);
            return;
        }
        // With the same form, the field and argument stay in step and each child gets the card in
        // place, keeping its state; card_info is cast to CardInfoFragment because showCard always
        // puts one there.
        this.card = card;
        getArguments().putSerializable("card", card);
        ((CardInfoFragment) getChildFragmentManager().findFragmentById(R.id.card_info)).setCard(card);
        if (action instanceof LostFragment) {
            ((LostFragment) action).setCard(card);
        } else if (action instanceof BindPhoneFragment) {
            ((BindPhoneFragment) action).setCard(card);
        }
    }

    /**
     * A new card to take the place of the frozen card oldCardNo: it is shown with the form that
     * rebinds it.
     */
    public void setCardWithPhone(ChargingCard newCard, String oldCardNo) {
        showCard(newCard, oldCardNo);
    }

    /**
     * Status 10000 takes priority over type; otherwise any type but 2 gets LostFragment, and type
     * 2 gets no form. For example, status 10000 with type 2 still gets BindPhoneFragment.
     */
    private static Class<? extends BaseFragment> actionFor(ChargingCard card) {
        if (card.getCardStatus() == 10000) {
            return BindPhoneFragment.class;
        }
        return card.getType() != 2 ? LostFragment.class : null;
    }

    private void showCard(ChargingCard card, String oldCardNo) {
        this.card = card;
        getArguments().putSerializable("card", card);
        // card_info is always replaced with a new CardInfoFragment, which drops the old fragment's
        // state.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction()
                .replace(R.id.card_info, withCard(new CardInfoFragment(), card));
        Class<? extends BaseFragment> actionClass = actionFor(card);
        Fragment action = getChildFragmentManager().findFragmentById(R.id.card_action);
        if (actionClass == BindPhoneFragment.class) {
            BindPhoneFragment bindPhone = withCard(new BindPhoneFragment(), card);
            // oldCardNo is null on every path except setCardWithPhone, so only that path gives the
            // form a card number to rebind from.
            bindPhone.setCardNo(oldCardNo);
            transaction.replace(R.id.card_action, bindPhone);
        } else if (actionClass == LostFragment.class) {
            transaction.replace(R.id.card_action, withCard(new LostFragment(), card));
        } else if (action != null) {
            transaction.remove(action);
        }
        // commit is asynchronous, so findFragmentById called right after this can still see the
        // old children until the transaction runs on the main thread.
        transaction.commit();
    }

    /**
     * Each child gets a fresh Bundle, so changing one child's arguments leaves the other child's
     * arguments and this page's untouched.
     */
    private static <T extends Fragment> T withCard(T fragment, ChargingCard card) {
        Bundle args = new Bundle();
        args.putSerializable("card", card);
        fragment.setArguments(args);
        return fragment;
    }
}
