/*
 * Validates a stock order or collateral transfer form on the BargainLayout, then opens a
 * TradeDialog to confirm it. The checks run in order and the first failure shows a toast and
 * stops. For ordinary orders it then writes a warning into the layout's statusText from the price
 * limits and holding count, and that text is passed to the dialog.
 */
package com.melnero.gpad.trade.fund;

import android.view.View;

import com.melnero.gpad.TradeDialog;
import com.melnero.gpad.R;
import com.melnero.gpad.util.UiUtil;

class OrderSubmitListener implements View.OnClickListener {
  final BargainLayout layout;

  OrderSubmitListener(BargainLayout layout) {
    this.layout = layout;
  }

  @Override
  public void onClick(View view) {
    if (this.layout.stockList == null) {
      UiUtil.showToast(this.layout.activity.getString(R.string.no_stock_info), this.layout.activity);
      return;
    }
    // Only the length of exactly six characters is checked here, not whether they are digits.
    if (this.layout.quantityInput.getText().toString().length() != 6) {
      UiUtil.showToast("股票代码须为完整 6 位", this.layout.activity);
      return;
    }
    // A hidden price input skips this check.
    if ((this.layout.priceInput.getVisibility() == View.VISIBLE) && (this.layout.priceInput.getText().toString().equals(""))) {
      UiUtil.showToast("股票价格必须填写", this.layout.activity);
      return;
    }
    if (this.layout.amountInput.getText().toString().equals("")) {
      UiUtil.showToast((this.layout.mode == 374) || (this.layout.mode == 375) ? "担保品转换数量必须填写" : "股票数量必须填写", this.layout.activity);
      return;
    }
    if (!this.layout.isDigits(this.layout.amountInput.getText().toString())) {
      UiUtil.showToast("请填写正确的数量", this.layout.activity);
      return;
    }
    // Unlike the empty check above, this check runs whatever the price field's visibility.
    if (!this.layout.isNumeric(this.layout.priceInput.getText().toString()) || this.layout.priceInput.getText().toString().equals(".")) {
      UiUtil.showToast("请填写正确的价格", this.layout.activity);
      return;
    }
    // An orderKind of 0 is labelled as a buy, and any other value as a sell.
    String orderName = this.layout.orderKind == 0 ? "委托买入" : "委托卖出";
    // Collateral modes 374 and 375 skip all of the warnings, and their dialogs do not receive
    // statusText.
    if ((this.layout.mode != 374) && (this.layout.mode != 375)) {
      float price = Float.parseFloat(this.layout.priceInput.getText().toString());
      double amount = Double.parseDouble(this.layout.amountInput.getText().toString());
      String holdingText = this.layout.holdingLabel.getText().toString();
      boolean warn;
      // The sell wording is used for a non-zero orderKind except in modes 306 and 309, which fall
      // through to the buy wording.
      if ((this.layout.orderKind != 0) && (this.layout.mode != 306) && (this.layout.mode != 309)) {
        // statusText is overwritten rather than appended, so a warning left by an earlier click
        // does not carry over.
        if (price > this.layout.lowerLimit) {
          this.layout.statusText = "卖出价格高于涨停价，";
          warn = true;
        }
        else if (price < this.layout.upperLimit) {
          this.layout.statusText = "卖出价格低于跌停价，";
          warn = true;
        }
        else {
          this.layout.statusText = "";
          warn = false;
        }
        // The quantity comparison is skipped while the holding label shows "--" or "...".
        if ((amount > this.layout.holdingCount) && (!holdingText.contains("--")) && (!holdingText.contains("..."))) {
          BargainLayout.appendWarning(this.layout, "卖出数量大于最大可卖，");
          warn = true;
        }
        else {
          BargainLayout.appendWarning(this.layout, "");
        }
        if (warn)
          BargainLayout.appendWarning(this.layout, "交易可能不会成功");
      }
      else {
        if (price > this.layout.lowerLimit) {
          this.layout.statusText = "买入价格高于涨停价，";
          warn = true;
        }
        else if (price < this.layout.upperLimit) {
          this.layout.statusText = "买入价格低于跌停价，";
          warn = true;
        }
        else {
          this.layout.statusText = "";
          warn = false;
        }
        if ((amount > this.layout.holdingCount) && (!holdingText.contains("--")) && (!holdingText.contains("..."))) {
          BargainLayout.appendWarning(this.layout, "买入数量大于最大可买，");
          warn = true;
        }
        else {
          BargainLayout.appendWarning(this.layout, "");
        }
        if (warn)
          BargainLayout.appendWarning(this.layout, "交易可能不会成功");
      }
    }
    // Dialog type follows the mode: 374 and 375 open collateral dialogs, 0 and 1 open type 3 with
    // the buy or sell label, and any other mode opens type 4 with the selected stock spinner item.
    if (this.layout.mode == 374)
      new TradeDialog(this.layout.activity, 374, "担保品转入", this.layout.quantityInput.getText().toString(), this.layout.stockNameLabel.getText().toString(), this.layout.actionLabel.getText().toString(), this.layout.amountInput.getText().toString());
    else if (this.layout.mode == 375)
      new TradeDialog(this.layout.activity, 375, "担保品转出", this.layout.quantityInput.getText().toString(), this.layout.stockNameLabel.getText().toString(), this.layout.actionLabel.getText().toString(), this.layout.amountInput.getText().toString());
    else if ((this.layout.mode != 0) && (this.layout.mode != 1))
      new TradeDialog(this.layout.activity, 4, this.layout.stockSpinner.getSelectedItem().toString(), this.layout.quantityInput.getText().toString(), this.layout.stockNameLabel.getText().toString(), this.layout.priceInput.getText().toString(), this.layout.amountInput.getText().toString(), this.layout.statusText);
    else
      new TradeDialog(this.layout.activity, 3, orderName, this.layout.quantityInput.getText().toString(), this.layout.stockNameLabel.getText().toString(), this.layout.priceInput.getText().toString(), this.layout.amountInput.getText().toString(), this.layout.statusText);
  }
}
