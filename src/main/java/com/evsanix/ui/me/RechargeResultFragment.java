/*
 * After a wallet top-up, shows the amount added and the current balance. Its button either returns
 * RESULT_OK to the calling activity or opens the main screen.
 */
package com.evsanix.ui.me;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.evsanix.App;
import com.evsanix.FormatUtils;
import com.evsanix.MainActivity;
import com.evsanix.Navigator;
import com.evsanix.R;

public class RechargeResultFragment extends RechargeResultFragmentBase {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The amount comes from the "amount" argument and the balance from the current user. Both
        // pass through formatPrice, so they must share the unit that method expects.
        String desc = String.format("账户钱包已成功充值%s元\n钱包余额为：%s元", FormatUtils.formatPrice(getArguments().getInt("amount")), FormatUtils.formatPrice(App.currentUser().getAmount()));
        mDesc.setText(desc);
        mDown.setText("去充电");
    }

    @OnClick(R.id.down)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.down:
                // Only a "from" argument of 1 returns a result to the caller. A missing "from"
                // reads as 0 and opens the main screen.
                if (getArguments().getInt("from") == 1) {
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                } else {
                    Navigator.startMainWithTarget(MainActivity.ACTION_SHOW_MAIN, 0);
                }
                break;
        }
    }
}
