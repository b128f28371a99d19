/*
 * Routes clicks from the quick buy/sell screen's buttons. Refresh closes the screen, the first two
 * tabs switch the shared form between buy (bizType 0) and sell (bizType 1), the third shows the
 * quote list, and the fourth opens the trade main menu and closes this screen.
 */
package com.melnero.gpad.trade;

import android.view.View;

import com.melnero.gpad.R;

/** Common tab click listener */
class QuickBuySellClickListener implements View.OnClickListener {
    /* default */ final PadQuickBuySell sell;

    QuickBuySellClickListener(PadQuickBuySell sell) {
        this.sell = sell;
    }

    @Override
    public void onClick(View v) {
        if (v == sell.refreshButton) {
            sell.finish();
        } else if (v == sell.firstTabButton) {
            // onBizTypeChanged runs before bizType is updated, so during that call the field still
            // holds the previous type. Coming from any value other than 1, the content frame is
            // refilled with formLayout first.
            if (sell.bizType != 0) {
                sell.highlightFirstTab();

                if (sell.bizType == 1) {
                    sell.onBizTypeChanged(0);
                } else {
                    sell.contentFrame.removeAllViews();
                    sell.contentFrame.addView(sell.formLayout);
                    sell.onBizTypeChanged(0);
                }
                sell.bizType = 0;
            }
        } else if (v == sell.secondTabButton) {
            if (sell.bizType != 1) {
                sell.highlightSecondTab();

                if (sell.bizType == 0) {
                    sell.onBizTypeChanged(1);
                } else {
                    sell.contentFrame.removeAllViews();
                    sell.contentFrame.addView(sell.formLayout);
                    sell.onBizTypeChanged(1);
                }
                sell.bizType = 1;
            }
        } else if (v == sell.thirdTabButton) {
            // This branch sets no bizType; it only highlights the third tab and shows the quote
            // list.
            if (sell.bizType != 2) {
                sell.highlightThirdTab();
                sell.showQuoteList();
            }
        } else if (v == sell.fourthTabButton) {
            sell.fourthTabButton.setBackgroundResource(R.drawable.menuTabSelectedBg);
            sell.startScreen(TradeMainMenuFrame.class);
            sell.finish();
        }
    }
}
