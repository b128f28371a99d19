/*
 * Selects the tapped favorite, redraws the list and passes that row's typeid, id and type to the
 * owner's listener.
 */
package com.talvirex.lx.page.serve;

import android.view.View;
import android.widget.AdapterView;

class FavoriteItemClickListener implements AdapterView.OnItemClickListener {
    final FavoriteListFragment owner;

    FavoriteItemClickListener(FavoriteListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView parent, View convertView, int position, long id) {
        owner.adapter.setSelected(position);
        owner.adapter.notifyDataSetChanged();
        if (owner.listener != null) {
            // The bundle is built after setSelected, so it describes the tapped row.
            owner.listener.onResponse(convertView, position, owner.buildSelectedBundle(), owner.results[0]);
        }
    }
}
