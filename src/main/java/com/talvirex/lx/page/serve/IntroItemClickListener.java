/*
 * Handles taps in IntroFragment's list. It highlights the tapped entry and converts its list
 * position into the row index of the matching child record. It stores that index as "index" in the
 * fragment's arguments and passes everything to the fragment's listener.
 */
package com.talvirex.lx.page.serve;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

class IntroItemClickListener implements AdapterView.OnItemClickListener {
    final IntroFragment host;

    IntroItemClickListener(IntroFragment fragment) {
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
                // remaining counts down only on child rows, so i stops at the row of the
                // position-th child. With children at rows 2, 5 and 7, position 1 gives i = 5. If
                // no child is left to match, i ends at the row count.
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
