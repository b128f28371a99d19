/*
 * Validates the quick buy/sell order form and opens a TradeDialog to confirm it. Without a trade
 * session it only asks the user to log in. Otherwise it checks the stock code length and the
 * required fields, parses price and quantity, and builds a warning text in sell.logText from the
 * limit prices and available shares. Warnings never stop the dialog; they are passed to it as its
 * last argument.
 */
package com.melnero.gpad.trade;

import android.view.View;

import com.melnero.gpad.TradeDialog;
import com.melnero.gpad.R;
import com.melnero.gpad.trade.common.TradeSession;
import com.melnero.gpad.util.UiUtil;

/** Confirm button listener */
class OrderSubmitClickListener implements View.OnClickListener {
    /* default */ final PadQuickBuySell sell;

    OrderSubmitClickListener(PadQuickBuySell sell) {
        this.sell = sell;
    }

    @Override
    public void onClick(View v) {
        if (TradeSession.getSession() != null) {
            // Check that entries are valid
            if (sell.stockCodeInput.getText().toString().length() != 6) {
                UiUtil.showToast("股票代码须为完整 6 位", sell);
            } else if (sell.priceInput.getText().toString().equals("")
                    || sell.quantityInput.getText().toString().equals("")) {
                UiUtil.showToast("股票代码、价格、数量都必须填写", sell);
            } else {
                // bizType 0 means buy; any other value takes the sell label and the sell branch
                // below.
                final String tradeType = sell.bizType == 0 ? "委托买入" : "委托卖出";

                // Both fields are non-empty at this point. Text that is not a number, such as a
                // lone ".", shows a toast and stops here.
                float p;
                int k;
                // Both parses must succeed: a quantity such as "1.5" fails Integer.parseInt and
                // shows the same toast as bad price text.
                try {
                    p = Float.parseFloat(sell.priceInput.getText().toString());
                    k = Integer.parseInt(sell.quantityInput.getText().toString());
                } catch (NumberFormatException e) {
                    UiUtil.showToast("请填写正确的价格和数量", sell);
                    return;
                }
                // When the quoted price text contains "--" or "...", the quantity check below is
                // skipped and only the price limits are tested.
                final String tp = sell.stockPriceText.getText().toString();
                boolean no = false;

                // The price check assigns logText, replacing any earlier text, and the quantity
                // check appends to it. Example: buying at 10.5 with upperLimit 10.0 and a quantity
                // within availableShares gives the price warning followed by the closing line
                // saying the trade may not succeed.
                if (sell.bizType == 0) {
                    if (p > sell.upperLimit) {
                        sell.logText = "买入价格高于涨停价，";
                        no = true;
                    } else if (p < sell.lowerLimit) {
                        sell.logText = "买入价格低于跌停价，";
                        no = true;
                    } else {
                        sell.logText = "";
                    }
                    if (k > sell.availableShares && !tp.contains("--") && !tp.contains("...")) {
                        sell.logText += "买入数量大于最大可买，";
                        no = true;
                    } else {
                        sell.logText += "";
                    }
                    if (no) sell.logText += "交易可能不会成功";
                } else {
                    if (p > sell.upperLimit) {
                        sell.logText = "卖出价格高于涨停价，";
                        no = true;
                    } else if (p < sell.lowerLimit) {
                        sell.logText = "卖出价格低于跌停价，";
                        no = true;
                    } else {
                        sell.logText = "";
                    }
                    if (k > sell.availableShares && !tp.contains("--") && !tp.contains("...")) {
                        sell.logText += "卖出数量大于最大可卖，";
                        no = true;
                    } else {
                        sell.logText += "";
                    }
                    if (no) sell.logText += "交易可能不会成功";
                }
                // The dialog gets the field text as typed, not the parsed p and k, so a price
                // entered as "010.50" is shown exactly that way.
                new TradeDialog(sell, 3, tradeType, sell.stockCodeInput.getText().toString(),
                        sell.stockNameText.getText().toString(), sell.priceInput.getText().toString(),
                        sell.quantityInput.getText().toString(), sell.logText);
            }
        } else {
            UiUtil.showToast(sell.getString(R.string.loginRequiredText), sell);
        }
    }
}
