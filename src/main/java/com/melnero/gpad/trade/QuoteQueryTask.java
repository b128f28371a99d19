/*
 * Runnable that refreshes the quick-trade share label. It cancels any earlier query and resets the
 * label to its placeholder. When a price, stock list, stock code and holder accounts are all
 * present, it submits a max-buyable-amount task on the owner's executor and keeps its future so
 * the next run can cancel it.
 */
package com.melnero.gpad.trade;

import java.util.concurrent.RejectedExecutionException;

import com.melnero.gpad.trade.common.TradeSession;

class QuoteQueryTask implements Runnable
{
	final PadQuickBuySell owner;

	QuoteQueryTask(PadQuickBuySell activity)
	{
		this.owner = activity;
	}

	public void run()
	{
		String price = owner.priceInput.getText().toString().trim();
		// drop any query still running before starting a new one
		if (owner.scheduledFuture != null)
		{
			owner.scheduledFuture.cancel(true);
		}
		// A missing price or stock list leaves only the placeholder shown and submits nothing.
		if ((price == null) || (price.length() < 1) || (owner.stockList == null))
		{
			owner.stockPriceText.setText("-- 股");
			return;
		}
		// The placeholder is set before querying, so the previous amount does not stay visible
		// while the new task runs.
		owner.stockPriceText.setText("-- 股");
		String code = owner.stockCodeInput.getText().toString();
		String[][] holderAccounts = TradeSession.getHolderAccounts();
		if ((holderAccounts == null) || (code == null) || (code.equals("")))
		{
			return;
		}
		try
		{
			// The selected index picks the holder account row, and columns 0 and 1 go to the task.
			// An index outside holderAccounts throws inside this try and is caught by the generic
			// catch.
			int index = owner.selectedStockIndex;
			owner.scheduledFuture = owner.getExecutor().submit(
					owner.getAppData().createMaxBuyableAmountTask(holderAccounts[index][0], holderAccounts[index][1],
							owner.stockCodeInput.getText().toString(), owner.stockCode, price));
			return;
		}
		catch (RejectedExecutionException rejectedException)
		{
			rejectedException.printStackTrace();
			return;
		}
		catch (Exception exception)
		{
			exception.printStackTrace();
		}
	}
}
