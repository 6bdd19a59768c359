/*
 * Shows the result of a card top-up. It reads the card number, type, amount, balance and effect
 * time from the arguments and writes a two-line message into mDesc, which comes from the base
 * class.
 */
package com.evsanix.ui.me.card;

import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.evsanix.FormatUtils;
import com.evsanix.R;
import com.evsanix.ui.me.RechargeResultFragmentBase;

public class RechargeResultFragment extends RechargeResultFragmentBase {
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle args = getArguments();
        String cardNo = args.getString("card_no");
        int type = args.getInt("type");
        int amount = args.getInt("amount");
        int balance = args.getInt("balance");
        long effectTime = args.getLong("effect_time");

        String desc = String.format("充电卡%s已成功充值%s元\n", cardNo, FormatUtils.formatPrice(amount));
        // Type 2 appends the new expiry date, formatted from effect_time in milliseconds; any
        // other type appends the remaining balance.
        if (type == 2) {
            desc += FormatUtils.formatMillis(effectTime, "有效期延迟至：yyyy.MM.dd");
        } else {
            desc += String.format("充电卡余额为：%s元", FormatUtils.formatPrice(balance));
        }

        mDesc.setText(desc);
    }

    /**
     * The down button closes the hosting activity.
     */
    @OnClick(R.id.down)
    public void onClikc(View view) {
        switch (view.getId()) {
            case R.id.down:
                getActivity().finish();
                break;
        }
    }
}
