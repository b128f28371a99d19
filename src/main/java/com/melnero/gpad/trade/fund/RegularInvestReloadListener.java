/*
 * On a dialog click, resets the page's paging to the start with a page size of 35, clears the
 * table rows and queries the list again.
 */
package com.melnero.gpad.trade.fund;

import android.content.DialogInterface;

class RegularInvestReloadListener implements DialogInterface.OnClickListener {
  final RegularInvestPage page;

  RegularInvestReloadListener(RegularInvestPage page) {
    this.page = page;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    this.page.beginId = (this.page.lastBeginId = 0);
    this.page.pageSize = 35;
    this.page.dataTable.clearRows();
    this.page.queryList();
  }
}
