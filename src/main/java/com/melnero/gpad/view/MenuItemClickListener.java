/*
 * Handles taps in the list screen's tree menu. A tap on a selected node toggles it: with its leaf
 * flag set, the node collapses by removing the deeper rows that follow it; otherwise it expands by
 * inserting its children from childItems directly after it. A tap on any other node decodes its
 * numeric id into screen, sub and item numbers, marks the node selected in the adapter and
 * switches the screen.
 */
package com.melnero.gpad.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.melnero.gpad.ui.component.TreeNode;
import com.melnero.gpad.util.Logger;
import com.melnero.gpad.util.Util;

import java.util.ArrayList;

class MenuItemClickListener implements AdapterView.OnItemClickListener {
    final HangqingListScreen screen;

    MenuItemClickListener(HangqingListScreen screen) {
        this.screen = screen;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public void onItemClick(AdapterView<?> adapterView, View arg1, int position, long arg3) {
        int screenId;
        int screenIdOrSub;
        int subId = -1;
        if (this.screen.menuItems.get(position).isSelected()) {
            if (this.screen.menuItems.get(position).isLeaf()) {
                this.screen.menuItems.get(position).setLeaf(false);
                TreeNode rootItem = this.screen.menuItems.get(position);
                ArrayList<TreeNode> removeItems = new ArrayList<>();
                // Removal stops at the first row that is not deeper than the node, so only its
                // descendants go: for a level 1 node followed by rows at levels 2, 3, 2, 1, the
                // first three rows are removed.
                for (int i = position + 1; i < this.screen.menuItems.size() && rootItem.getLevel() < this.screen.menuItems.get(i).getLevel(); i++) {
                    removeItems.add(this.screen.menuItems.get(i));
                }
                this.screen.menuItems.removeAll(removeItems);
                this.screen.adapter.notifyDataSetChanged();
                return;
            }
            this.screen.menuItems.get(position).setLeaf(true);
            int itemLevel = this.screen.menuItems.get(position).getLevel() + 1;
            int addIndex = 1;
            // Children match when their parentTitle equals this node's id. They are inserted in
            // childItems order one level down, each marked collapsed.
            for (TreeNode child : this.screen.childItems) {
                if (TextUtils.equals(child.getParentTitle(), this.screen.menuItems.get(position).getId())) {
                    child.setLevel(itemLevel);
                    child.setLeaf(false);
                    this.screen.menuItems.add(position + addIndex, child);
                    addIndex++;
                }
            }
            this.screen.adapter.notifyDataSetChanged();
            return;
        }
        int itemId = Util.parseIntSafe(this.screen.menuItems.get(position).getId());
        // Ids below 100 are a screen id alone, with sub and item set to -1.
        if (itemId < 100) {
            screenId = itemId;
            subId = -1;
            screenIdOrSub = -1;
        } else if (itemId / 100 >= 100) {
            screenId = itemId / 10000;
            screenIdOrSub = (itemId / 100) % 100;
            subId = (itemId % 10000) % 100;
        } else {
            screenId = itemId / 100;
            screenIdOrSub = itemId % 100;
        }
        this.screen.adapter.setSelectedKey(this.screen.menuItems.get(position).getTitle());
        this.screen.adapter.setSelectedPosition(position);
        this.screen.adapter.notifyDataSetInvalidated();
        Logger.log("oneMenu", screenId);
        this.screen.switchScreen(screenId, screenIdOrSub, subId, this.screen.menuItems.get(position).getTitle());
    }
}
