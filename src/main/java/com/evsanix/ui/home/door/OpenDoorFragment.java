/*
 * Shows a door-access page for one door and opens that door over the network using a card. Static
 * openByDeviceCode fetches the Door for a device code, copies the code and site onto it, and
 * launches this fragment with the Door under the "data" argument. onCreate reads the Door back
 * and, when a card with a positive day count is present, calls openDoor at once. openDoor is
 * static and reaches the page only through IDoor: it shows a timed progress dialog and reports
 * back through onSuccess, showFailure or showRetry. Buying or topping up a card happens in
 * EcardDetailFragment, whose result comes back through onActivityResult, replaces the Door's card
 * and re-runs the check.
 */
package com.evsanix.ui.home.door;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evsanix.DialogHelper;
import com.evsanix.FormatUtils;
import com.evsanix.MainActivity;
import com.evsanix.R;
import com.evsanix.api.ApiClient;
import com.evsanix.api.JsonRequestBody;
import com.evsanix.api.DoorService;
import com.evsanix.bean.ChargingCard;
import com.evsanix.bean.Door;
import com.evsanix.TabNavigator;
import com.evsanix.ui.me.EcardDetailFragment;
import com.evsanix.ui.me.PayResultFragment;
import com.obvezo.app.ActivityHelper;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.Navigation;
import com.obvezo.appbase.app.ToastUtils;
import com.obvezo.appbase.app.ToolbarHelper;
import com.obvezo.appbase.dialog.CenterDialog;
import com.obvezo.appbase.dialog.ContentDialog;
import com.obvezo.utils.Logger;
import com.orhanobut.dialogplus.DialogPlus;

import java.io.Serializable;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OpenDoorFragment extends BaseFragment implements IDoor {

    /**
     * The Door passed in through the arguments. Every view update and request reads its card and
     * device id, so it must be set in onCreate before anything else uses it.
     */
    private Door door;

    @BindView(R.id.address)
    TextView mAddress;
    @BindView(R.id.number)
    TextView mNumber;
    @BindView(R.id.parking)
    TextView mParking;
    @BindView(R.id.card_layout)
    LinearLayout mCardLayout;
    @BindView(R.id.error_layout)
    LinearLayout mErrorLayout;
    @BindView(R.id.failed_layout)
    LinearLayout mFailedLayout;
    @BindView(R.id.tel)
    TextView mTel;
    @BindView(R.id.submit)
    TextView mSubmit;
    @BindView(R.id.no_card_layout)
    LinearLayout mNoCardLayout;
    /**
     * Customer-service number, shown formatted in mTel and dialled from the tel click.
     */
    private String servicePhone;

    public OpenDoorFragment() {
        servicePhone = "4001234567";
    }

    @Override
    protected String getPageName() {
        return "门禁";
    }

    @Override
    protected View createContentView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_open_door, container, false);
    }

    /**
     * A card counts only when it has an id. A Door whose card object exists but has a null id is
     * treated like one with no card, which is what sends the submit button to the purchase page.
     */
    private boolean hasCard() {
        ChargingCard card = door.getCard();
        return card != null && card.getCardId() != null;
    }

    /**
     * Does nothing without a card. With one, a positive day count (for example 3) opens the door
     * at once. A count of 0 or below shows a dialog whose confirm button opens the card's detail
     * page for recharging, passing the card's id, site and types.
     */
    private void checkCardValidity() {
        if (hasCard()) {
            ChargingCard card = door.getCard();
            if (card.getPastDueDays() > 0) {
                openDoor(this);
            } else {
                CenterDialog.create(mActivity, "提示", "卡片有效期0天，请充值", getString(R.string.cancel), null, "去充值", (dialog, which) -> {
                    dialog.dismiss();
                    EcardDetailFragment.launchWithAll(OpenDoorFragment.this, null, card.getCardId(), card.getSiteId(), card.getCardServiceType(), 1, card.getType(), 1, 2);
                }).show();
            }
        }
    }

    /**
     * Switches between the card layout (days remaining, with the open label on submit) and the
     * no-card layout (buy label). It uses the same hasCard test as onClick, so the button label
     * matches what a click will do.
     */
    private void refreshViews() {
        mAddress.setText(door.getSiteName());
        mNumber.setText(door.getDoorName());
        ChargingCard card = door.getCard();
        if (hasCard()) {
            mCardLayout.setVisibility(View.VISIBLE);
            mNoCardLayout.setVisibility(View.GONE);
            mParking.setText(String.format("剩余%s天", card.getPastDueDays()));
            mSubmit.setText("立即开启");
        } else {
            mCardLayout.setVisibility(View.GONE);
            mNoCardLayout.setVisibility(View.VISIBLE);
            mSubmit.setText("立即购买");
        }
    }

    /**
     * The loading dialog is dismissed on both outcomes. A successful response's Door is stamped
     * with the requested device code, and its card, if any, with the door's site id and name,
     * because later requests and the recharge flow read them from there. A non-success response
     * only shows its message and launches nothing.
     */
    public static void openByDeviceCode(BaseFragment fragment, final String deviceCode) {
        final DialogPlus dialog = ContentDialog.create(fragment.getActivity()).show().getDialog();
        ApiClient.create(DoorService.class).getDoor(new JsonRequestBody(new HashMap<String, Object>() {
            {
                put("deviceCode", deviceCode);
            }
        })).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(response -> {
            dialog.dismiss();
            if (response.isSuccess()) {
                Door door = response.getData();
                door.setDeviceId(deviceCode);
                ChargingCard card = door.getCard();
                if (card != null) {
                    card.setSiteId(door.getSiteId());
                    card.setSiteName(door.getSiteName());
                }
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", door);
                Navigation.startFragment(fragment, OpenDoorFragment.class, bundle);
            } else {
                ToastUtils.show(response.getMessage());
            }
        }, e -> {
            dialog.dismiss();
            ToastUtils.showError();
        });
    }

    /**
     * Typed against IDoor so any page implementing it can reuse this flow. Both callbacks first
     * unsubscribe the progress ticker, which also dismisses its dialog. Then success calls
     * onSuccess, a refusal from the server shows its message and calls showFailure, and a request
     * error shows a generic error and calls showRetry.
     */
    public static void openDoor(final IDoor idoor) {
        // Sixty is only the expected duration fed to the progress text, not a timeout; the dialog
        // stays until the request finishes.
        final Subscription subscription = showProgress(idoor.getActivity(), 60);
        ApiClient.create(DoorService.class).openDoor(new JsonRequestBody(new HashMap<String, Object>() {
            {
                put("deviceCode", idoor.getDeviceId());
                // getCardId dereferences the card, so callers must only reach here after
                // hasCard() is true.
                put("cardId", idoor.getCardId());
            }
        })).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(response -> {
            subscription.unsubscribe();
            if (response.isSuccess()) {
                idoor.onSuccess();
            } else {
                String message = response.getMessage();
                ToastUtils.show(message);
                idoor.showFailure(message);
            }
        }, e -> {
            subscription.unsubscribe();
            ToastUtils.showError();
            idoor.showRetry();
        });
    }

    @Override
    public void onSuccess() {
        // The success dialog cannot be cancelled. After 2000 ms it is dismissed and the app
        // switches to the home tab, leaving this page.
        final ContentDialog builder = ContentDialog.create(mActivity, false, LayoutInflater.from(mActivity).inflate(R.layout.dialog_open_door_success, null));
        builder.show();
        getContentView().postDelayed(() -> {
            builder.dismiss();
            TabNavigator.switchTab(MainActivity.instance, "tab_home");
        }, 2000);
    }

    @OnClick({R.id.tel, R.id.submit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.submit:
                // With a card, the validity check decides between opening and recharging; without
                // one, the purchase page opens. A card object with no id still supplies its
                // service type, while a missing card sends 0.
                ChargingCard card = door.getCard();
                if (hasCard()) {
                    checkCardValidity();
                } else {
                    int cardServiceType = card == null ? 0 : card.getCardServiceType();
                    EcardDetailFragment.launchWithIdsAndTypes(this, door.getDeviceId(), door.getSiteId(), cardServiceType, 1, 2, 1);
                }
                break;
            case R.id.tel:
                DialogHelper.showCallDialog(getActivity(), servicePhone);
                break;
        }
    }

    /**
     * seconds is the expected duration. The ticker fires every 100 ms, and the counter
     * reaches 1.0 after that many seconds (60 s is 600 ticks). The text shows counter^0.35 × 100,
     * capped at 99 so completion is never shown before the response. For example, after 6 s the
     * counter is 0.1, 0.1^0.35 ≈ 0.447, and the text reads 44%.
     */
    private static Subscription showProgress(Context context, final int seconds) {
        // One-element array so the ticker lambda can update the counter it captures.
        final double[] counter = {0};
        ContentDialog builder = ContentDialog.create(context, false, LayoutInflater.from(context).inflate(R.layout.dialog_progress, null));
        builder.show();
        final DialogPlus dialog = builder.getDialog();
        final ProgressBar progressBar = (ProgressBar) dialog.findViewById(R.id.progress);
        final TextView desc = (TextView) dialog.findViewById(R.id.desc);
        progressBar.setMax(seconds * 1000);

        // onBackpressureDrop discards ticks the main thread has not yet taken, and dropped ticks
        // never advance the counter, so the percentage can trail wall-clock time. Unsubscribing,
        // as openDoor does, dismisses the dialog through doOnUnsubscribe.
        Subscription subscription = Observable.interval(0, 100, TimeUnit.MILLISECONDS).onBackpressureDrop().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnUnsubscribe(dialog::dismiss).subscribe(t -> {
            int percent = (int) (Math.pow(counter[0], 0.35) * 100);
            desc.setText(String.format("开启中%s%%", percent > 99 ? 99 : percent));
            counter[0] += (double) 1 / seconds * 0.1;
        }, Logger::error, () -> {
        });
        return subscription;
    }

    /**
     * Used when the server answers but refuses to open. It shows the failed layout, hides the
     * error and card layouts, and relabels submit so the user can try again.
     */
    @Override
    public void showFailure(String failMsg) {
        mSubmit.setText("重新开启");
        mCardLayout.setVisibility(View.GONE);
        mErrorLayout.setVisibility(View.GONE);
        mFailedLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Used when the request itself errors; it mirrors showFailure but shows the error layout
     * instead of the failed one.
     */
    @Override
    public void showRetry() {
        mSubmit.setText("重新开启");
        mCardLayout.setVisibility(View.GONE);
        mErrorLayout.setVisibility(View.VISIBLE);
        mFailedLayout.setVisibility(View.GONE);
    }

    @Override
    public String getCardId() {
        return door.getCard().getCardId();
    }

    @Override
    public String getDeviceId() {
        return door.getDeviceId();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only OK results with request code 1. The "data" extra is either a ChargingCard,
        // used as it is, or a payment result whose fields are copied into a new ChargingCard. In
        // both cases the views are redrawn and the validity check re-runs, so a freshly topped-up
        // card with days left opens the door right away. An extra of any other type keeps the old
        // card.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            final Serializable serializable = data.getSerializableExtra("data");
            if (serializable instanceof ChargingCard) {
                door.setCard((ChargingCard) serializable);
            } else if (serializable instanceof PayResultFragment.Data) {
                PayResultFragment.Data dt = (PayResultFragment.Data) serializable;
                ChargingCard card = new ChargingCard();
                card.setCardId(dt.cardId);
                card.setCardNo(dt.cardNO);
                card.setCardServiceType(dt.serviceType);
                card.setChargerTimes(dt.times);
                card.setPastDueDays(dt.days);
                card.setPastDueTime(dt.time);
                door.setCard(card);
            }
            refreshViews();
            checkCardValidity();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.setup(mActivity);
        // Reads the Door that openByDeviceCode stored under "data".
        door = (Door) getArguments().getSerializable("data");
        // Runs before the view exists, so with a valid card the open request and its progress
        // dialog start as soon as the page is created.
        checkCardValidity();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Toolbar toolbar = getToolbar();
        toolbar.setBackgroundColor(getColor(R.color.main_color));
        getStatusBar().setBackgroundColor(getColor(R.color.main_color));
        getFooter().setVisibility(View.GONE);
        ToolbarHelper.setupToolbar(mActivity, toolbar, getString(R.string.app_name));
        toolbar.setTitleTextColor(getColor(R.color.white));
        toolbar.setNavigationIcon(R.drawable.ic_toolbar_back_white);
        toolbar.setNavigationOnClickListener(v -> mActivity.onBackPressed());
        // Formats the service number with a space as separator and underlines it so it reads as a
        // tappable link.
        mTel.setText(FormatUtils.formatPhone(servicePhone, ' '));
        mTel.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.UNDERLINE_TEXT_FLAG);
        // Fills the address, door name and card section from the Door.
        refreshViews();
    }
}
