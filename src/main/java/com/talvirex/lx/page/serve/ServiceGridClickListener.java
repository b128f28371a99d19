/*
 * Stores the tapped tile as the fragment's selection. Only once service records are loaded does it
 * pass the tile index and records to the listener and redraw the grid. Before that, the index
 * changes but the highlight is not redrawn.
 */
package com.talvirex.lx.page.serve;

import android.view.View;
import android.widget.AdapterView;

class ServiceGridClickListener implements AdapterView.OnItemClickListener {
    final ServiceGridFragment host;

    ServiceGridClickListener(ServiceGridFragment fragment) {
        this.host = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        this.host.selectedIndex = position;
        if (this.host.records != null) {
            if (this.host.listener != null) {
                this.host.listener.onResponse(view, this.host.selectedIndex, null, this.host.records);
            }
            this.host.adapter.notifyDataSetChanged();
        }
    }
}
