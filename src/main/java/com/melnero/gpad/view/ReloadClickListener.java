/*
 * Reloads a StockTablePage's WebView, then either requests table data again or recomputes the
 * scroll limit.
 */
package com.melnero.gpad.view;

import android.view.View;

import com.melnero.gpad.AppConfig;

class ReloadClickListener implements View.OnClickListener {
   final StockTablePage page;

   ReloadClickListener(StockTablePage tablePage) {
      this.page = tablePage;
   }

   @Override
   public void onClick(View view) {
      this.page.webView.reload();
      // New data is requested when the watch list size differs from the codes count, for example 6
      // stocks against 5 codes. Null codes skip to computeScrollLimit.
      if(this.page.codes != null && AppConfig.watchStocks.size() != this.page.codes.length) {
         this.page.requestTableData();
      } else {
         this.page.computeScrollLimit();
      }
   }
}
