/*
 * Writes a checkbox's new state into the ListItem at the position stored in the box's tag.
 * CheckableListAdapter sets that tag and attaches this listener only after setting the drawn
 * state, so binding a recycled row does not come through here.
 */
package com.talvirex.lx.page.serve;

import android.widget.CompoundButton;

class ItemCheckListener implements CompoundButton.OnCheckedChangeListener {
    final CheckableListAdapter host;

    ItemCheckListener(CheckableListAdapter listAdapter) {
        this.host = listAdapter;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int itemPosition = ((Integer) buttonView.getTag()).intValue();
        ListItem item = (ListItem) this.host.items.get(itemPosition);
        item.setChecked(isChecked);
        this.host.items.set(itemPosition, item);
    }
}
