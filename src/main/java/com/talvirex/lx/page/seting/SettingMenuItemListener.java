package com.talvirex.lx.page.seting;

import android.view.View;
import android.widget.AdapterView;

/**
 * Menu row click handler. It selects the clicked position in the adapter and redraws the list.
 * When a callback is set, it passes the position to it as the click index.
 */
class SettingMenuItemListener implements AdapterView.OnItemClickListener {
    final SettingMenuFragment outer;

    SettingMenuItemListener(SettingMenuFragment outer) {
        this.outer = outer;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        outer.menuAdapter.setSelected(position);
        outer.menuAdapter.notifyDataSetChanged();

        if (outer.callback != null) {
            outer.callback.onResponse(view, position, null, null);
        }
    }
}
