/*
 * Reacts to the business-type radio group on the login center. It stores the chosen trade type in
 * TradeSession, swaps the selected and unselected backgrounds of the two radios and records
 * pendingIndex. It then clears the account field, reloads the accounts and, when no account is
 * set, fills the branch field.
 */
package com.melnero.gpad.trade;

import android.widget.RadioGroup;

import com.melnero.gpad.AppConfig;
import com.melnero.gpad.R;
import com.melnero.gpad.trade.common.TradeSession;
import com.melnero.gpad.trade.common.TradeType;
import com.melnero.gpad.util.UiUtil;

/** Trade business type selection listener */
class LoginCenterRadioCheckListener implements RadioGroup.OnCheckedChangeListener {
    /* default */ final PadTradeLoginCenterNew loginCenter;

    LoginCenterRadioCheckListener(PadTradeLoginCenterNew loginCenter) {
        this.loginCenter = loginCenter;
    }

    /**
     * Only tradeCommonRadio counts as the common type with pendingIndex 0; any other checked id
     * selects the stand-alone financing type with pendingIndex 1.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Business type
        if (checkedId == R.id.tradeCommonRadio) {
            TradeSession.setTradeType(TradeType.TRADE_COMMON);
            loginCenter.tradeSpecialRadio.setBackgroundResource(R.drawable.radioUnselectedBg);
            loginCenter.tradeCommonRadio.setBackgroundResource(R.drawable.radioSelectedBg);
            loginCenter.pendingIndex = 0;
        } else {
            TradeSession.setTradeType(TradeType.TRADE_STAND_ALONE_FIN_SECURITIES);
            loginCenter.tradeCommonRadio.setBackgroundResource(R.drawable.radioUnselectedBg);
            loginCenter.tradeSpecialRadio.setBackgroundResource(R.drawable.radioSelectedBg);
            loginCenter.pendingIndex = 1;
        }

        // Reset the account number
        loginCenter.accountInput.setText("");
        // Runs after the TradeSession trade type and pendingIndex have been set. The notice toast
        // appears only while messageShown is true.
        loginCenter.loadAccounts();
        if (loginCenter.messageShown) UiUtil.showToast(loginCenter.getString(R.string.noticeMessage), loginCenter);

        // With debugOn false the branch field becomes unclickable and shows a fixed text; with
        // debugOn true only a prompt text is set and clickability is left as it was.
        if (loginCenter.account.equals("")) {
            if (!AppConfig.debugOn) {
                loginCenter.departInput.setClickable(false);
                loginCenter.departInput.setText("证券交易中心");
            } else {
                loginCenter.departInput.setText("点击添加选择营业部");
            }
        }
    }
}
