/*
 * Dialog handler that empties the owning page's table, scrolls it to the top, sets both page
 * indexes to 0 and then refreshes the page.
 */
package com.melnero.gpad.trade.fund;

import android.content.DialogInterface;

class ResetTableListener implements DialogInterface.OnClickListener {
    final FundCollectAllocatePage owner;

    ResetTableListener(FundCollectAllocatePage p) {
        owner = p;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.owner.dataTable.clearRows();
        this.owner.dataTable.resetScrollY();
        this.owner.pageIndex = 0;
        this.owner.lastPageIndex = 0;
        this.owner.refresh();
    }
}
