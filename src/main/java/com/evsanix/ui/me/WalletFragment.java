/*
 * Lets the user pick a top-up amount for the wallet, hands it on to WalletReChargeFragment, and
 * refreshes after a payment. loadWalletData fetches the user's info and then the recharge
 * products. The products fill the first five amount buttons, while t6 stays open for a custom
 * amount typed into a dialog. Button taps keep selectedAmount and the charge button's enabled
 * state in step. Charge starts the recharge page under request code 34, and a RESULT_OK for it
 * reloads the data with paySuccess set, which also opens RechargeResultFragment. A RESULT_OK under
 * 35 is passed to the host activity, which is then closed.
 */
package com.evsanix.ui.me;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evsanix.ApiUrls;
import com.evsanix.App;
import com.evsanix.DialogHelper;
import com.evsanix.FormatUtils;
import com.evsanix.R;
import com.evsanix.api.ApiClient;
import com.evsanix.api.RechargeApi;
import com.evsanix.api.UserApi;
import com.evsanix.bean.RechargeProduct;
import com.evsanix.ui.browse.BrowseFragment;
import com.obvezo.app.ActivityHelper;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.FragmentEvent;
import com.obvezo.appbase.app.Navigation;
import com.obvezo.appbase.app.ToastUtils;
import com.obvezo.appbase.app.ToolbarHelper;
import com.obvezo.appbase.dialog.ContentDialog;
import com.obvezo.appbase.rx.HandlerSchedulers;
import com.obvezo.utils.Logger;
import com.orhanobut.dialogplus.DialogPlus;

import java.util.ArrayList;
import java.util.List;

import rx.schedulers.Schedulers;

public class WalletFragment extends BaseFragment {

    @BindView(R.id.balance)
    TextView mBalance;
    @BindView(R.id.t1)
    TextView mT1;
    @BindView(R.id.t2)
    TextView mT2;
    @BindView(R.id.t3)
    TextView mT3;
    @BindView(R.id.t4)
    TextView mT4;
    @BindView(R.id.t5)
    TextView mT5;
    @BindView(R.id.t6)
    TextView mT6;
    @BindView(R.id.charge)
    TextView mCharge;
    @BindView(R.id.protocol)
    TextView mProtocol;
    /**
     * Read from the "from" argument in onCreate and 0 when no arguments were passed; when it is 1
     * the result page is started under request code 35.
     */
    private int from;
    /**
     * Selected amount in cents; 0 means nothing is selected, and the charge tap is then refused.
     */
    private int selectedAmount = 0;

    /**
     * Holds mT1 to mT6 in that order once the view exists; index i takes product i in
     * bindProducts, and the last slot is the custom-amount button.
     */
    private List<TextView> amountButtons = new ArrayList<>(6);
    private RechargeProduct selectedProduct;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.setup(getActivity());

        if (getArguments() != null) {
            from = getArguments().getInt("from");
        }
    }

    @Override
    protected String getPageName() {
        return "我的钱包";
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_wallet, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setupToolbar();

        amountButtons.add(mT1);
        amountButtons.add(mT2);
        amountButtons.add(mT3);
        amountButtons.add(mT4);
        amountButtons.add(mT5);
        amountButtons.add(mT6);

        // Until the products arrive every button is disabled, blank and without a tag, so no tap
        // can read an amount from an empty button.
        for (TextView tv : amountButtons) {
            tv.setEnabled(false);
            tv.setText("");
            tv.setTag(null);
        }

        // The custom-amount button needs no product data, so it works right away.
        mT6.setEnabled(true);
        mT6.setText("其他");

        // Shows the cached balance at once; loadWalletData overwrites it with the fresh value.
        if (App.currentUser() != null) {
            mBalance.setText(FormatUtils.formatPrice(App.currentUser().getAmount()));
        }

        loadWalletData(false);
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

    @OnClick({R.id.t1, R.id.t2, R.id.t3, R.id.t4, R.id.t5, R.id.t6, R.id.charge, R.id.protocol})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.t1:
            case R.id.t2:
            case R.id.t3:
            case R.id.t4:
            case R.id.t5:
                // Tapping the selected button again clears the selection and disables charge, so
                // the buttons act as a single choice that can be switched off.
                if (view.isSelected()) {
                    view.setSelected(false);
                    mCharge.setEnabled(false);
                    selectedAmount = 0;
                } else {
                    // Every button, t6 included, is cleared before this one is selected; the
                    // amount comes from the tag set by bindProducts, so a tag of 5000 gives
                    // selectedAmount 5000.
                    for (TextView tv : amountButtons) {
                        tv.setSelected(false);
                    }
                    TextView tv = (TextView) view;
                    selectedAmount = Integer.parseInt(tv.getTag().toString());
                    tv.setSelected(true);
                    mCharge.setEnabled(true);
                }
                break;
            case R.id.t6:
                // The dialog opens on every tap, even when t6 is already selected; an empty entry
                // is ignored and leaves the current selection as it was.
                DialogHelper.showAmountInputDialog(this, v -> {
                    String amountStr = ((EditText) v).getText().toString().trim();
                    if (!TextUtils.isEmpty(amountStr)) {
                        try {
                            // Anything under one cent (0.01 yuan), or more cents than an int holds,
                            // is rejected.
                            if (Double.parseDouble(amountStr) < 0.01 || Double.parseDouble(amountStr) * 100 > Integer.MAX_VALUE) {
                                ToastUtils.show("请输入正确的金额");
                                return;
                            }
                        } catch (NumberFormatException e) {
                            Logger.error(e);
                            ToastUtils.show("请输入正确的金额");
                            return;
                        }
                        // entered in yuan, stored in cents
                        mT6.setTag((int) Math.round(Double.parseDouble(amountStr) * 100));
                        mT6.setText(String.format("%s元", FormatUtils.formatPrice((int) Math.round(Double.parseDouble(amountStr) * 100))));

                        for (TextView tv : amountButtons) {
                            tv.setSelected(false);
                        }
                        // view is the tapped t6 here, so the selection steps match the preset
                        // case.
                        TextView tv = (TextView) view;
                        selectedAmount = Integer.parseInt(tv.getTag().toString());
                        tv.setSelected(true);
                        mCharge.setEnabled(true);
                    }
                });
                break;
            case R.id.charge:
                // Covers both the state where nothing was picked and the state after a button was
                // toggled off.
                if (selectedAmount <= 0) {
                    ToastUtils.show("请选择充值金额");
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putInt("amount", selectedAmount);
                // Request code 34 is matched in onActivityResult, where a RESULT_OK reply reloads
                // the wallet and opens the result page.
                Navigation.startFragment(this, WalletReChargeFragment.class, bundle, 34);
                break;
            case R.id.protocol:
                Bundle args = new Bundle();
                args.putString("title", "充值协议");
                args.putString("url", ApiUrls.chargeProtocolUrl);
                Navigation.startFragmentFromActivity(getActivity(), BrowseFragment.class, args);
                break;
        }
    }

    private void loadWalletData(final boolean paySuccess) {
        // The loading dialog is dismissed in both the success callback and the error callback.
        final DialogPlus dialog = ContentDialog.create(getContext()).show().getDialog();
        ApiClient.create(UserApi.class).getUserInfo(App.getToken())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .flatMap(userApiResponse -> {
                    // A failed or empty user response is not treated as an error: the cached user
                    // stays, and the chain still goes on to load the products.
                    if (userApiResponse.isSuccess() && userApiResponse.getData() != null) {
                        App.setUser(userApiResponse.getData());
                        if (paySuccess) {
                            // The result page is opened through the fragment's handler, the same
                            // one the results are observed on, rather than inside flatMap; it
                            // carries the amount just charged and from.
                            getHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("amount", selectedAmount);
                                    bundle.putInt("from", WalletFragment.this.from);
                                    // Only when from is 1 is the page started under 35, whose
                                    // RESULT_OK makes onActivityResult close this activity;
                                    // otherwise -1 is passed.
                                    int requestCode =  WalletFragment.this.from == 1 ? 35 : -1;
                                    Navigation.startFragment(WalletFragment.this, RechargeResultFragment.class, bundle, requestCode);
                                }
                            });
                        }
                    }
                    return ApiClient.create(RechargeApi.class).getRechargeProducts();
                })
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(HandlerSchedulers.from(getHandler()))
                .subscribe(listApiResponse -> {
                    dialog.dismiss();
                    // The balance is redrawn from App's user whether or not the refresh succeeded.
                    if (App.currentUser() != null) {
                        mBalance.setText(FormatUtils.formatPrice(App.currentUser().getAmount()));
                    }
                    if (listApiResponse.isSuccess()) {
                        bindProducts(listApiResponse.getData());
                    } else {
                        ToastUtils.show(listApiResponse.getMessage());
                    }
                }, throwable -> {
                    dialog.dismiss();
                    ToastUtils.showError();
                    Logger.error(throwable);
                });
    }

    private void bindProducts(List<RechargeProduct> data) {
        // With six buttons the loop stops once i passes 4, so at most five products are bound;
        // eight products fill mT1 to mT5 and the other three are not shown. The label uses whole
        // division by 100, so a product of 5050 shows "50元" while its tag keeps 5050.
        for (int i = 0; i < data.size(); i++) {
            // the last button is kept for a custom amount
            if (i > amountButtons.size() - 2) {
                break;
            }
            amountButtons.get(i).setEnabled(true);
            amountButtons.get(i).setTag(data.get(i).getAmount());
            amountButtons.get(i).setText(String.format("%s元", data.get(i).getAmount() / 100));
        }
        mT6.setEnabled(true);
    }

    /**
     * The product whose amount is selected, for WalletAdapter (a product list this page does not
     * show at present); null while none is.
     */
    RechargeProduct getSelectedProduct() {
        return selectedProduct;
    }

    /**
     * A product tapped in WalletAdapter's list becomes the selection, as a preset button does;
     * the custom entry (amount 0) asks for the amount, as t6 does.
     */
    void onProductClick(RechargeProduct product) {
        // An amount of 0 goes through the t6 click path; any other amount is taken as is, without
        // changing the buttons' selected states.
        if (product.getAmount() == 0) {
            onViewClicked(mT6);
        } else {
            selectedProduct = product;
            selectedAmount = product.getAmount();
            mCharge.setEnabled(true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results act; any other result code leaves the page unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 34:
                    // paySuccess true makes the reload also open the result page once the user
                    // info returns.
                    loadWalletData(true);
                    break;
                case 35:
                    // Passes success up to whatever started this activity, then closes it.
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                    break;
            }
        }
    }
}
