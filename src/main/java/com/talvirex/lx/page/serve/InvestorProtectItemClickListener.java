/*
 * Handles taps in InvestorProtectFragment's list. It marks the tapped entry as selected and turns
 * its list position into the row index of the corresponding child record. That index is stored as
 * "index" in the fragment's arguments and handed to the fragment's listener together with the
 * record set.
 */
package com.talvirex.lx.page.serve;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

class InvestorProtectItemClickListener implements AdapterView.OnItemClickListener {
    final InvestorProtectFragment host;

    InvestorProtectItemClickListener(InvestorProtectFragment fragment) {
        this.host = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        this.host.adapter.setSelected(position);
        this.host.adapter.notifyDataSetChanged();
        Bundle extras = this.host.getArguments();
        int i = 0;
        int remaining = position;
        this.host.records[0].moveFirst();
        // Find the record index of the clicked child entry of the product
        while (!this.host.records[0].isEof()) {
            if (this.host.productId.equals(this.host.records[0].getString("partenid"))) {
                // Only child rows decrement remaining, so the loop stops at the row of the
                // position-th child. With children at rows 3, 4 and 9, position 2 gives i = 9. If
                // too few children exist, i ends at the row count.
                if (remaining == 0) {
                    break;
                }
                remaining--;
            }
            i++;
            this.host.records[0].moveNext();
        }
        extras.putInt("index", i);
        if (this.host.listener != null) {
            this.host.listener.onResponse(view, position, extras, this.host.records[0]);
        }
    }
}
