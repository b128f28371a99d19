/*
 * Mirrors a spinner choice onto its BankHistoryPage and, once bank codes are loaded, moves the
 * page's currency spinner to the currency that matches the chosen bank.
 */
package com.melnero.gpad.trade.fund;

import android.view.View;
import android.widget.AdapterView;

import com.melnero.gpad.trade.common.TradeSession;

class ExchangeSelectListener
  implements AdapterView.OnItemSelectedListener
{
  final BankHistoryPage owner;

  ExchangeSelectListener(BankHistoryPage page)
  {
    this.owner = page;
  }

  @Override
  public void onItemSelected(AdapterView parent, View view, int position, long id)
  {
    this.owner.bankIndex = position;
    if (this.owner.bankCodes != null)
    {
      BankHistoryPage page = this.owner;
      String code = this.owner.bankCodes[this.owner.bankIndex];
      // The bank code at the new bankIndex is mapped to a currency index, which is both stored on
      // the page and applied to its currency spinner.
      int index = TradeSession.lookupIndex(code);
      page.currencyIndex = index;
      this.owner.currencySpinner.setSelection(index);
    }
  }

  @Override
  public void onNothingSelected(AdapterView parent)
  {
    this.owner.bankIndex = 0;
  }
}
