/*
 * Holds a tree row's icon and label views for reuse through the row's tag.
 */
package com.melnero.gpad.a;

import android.widget.ImageView;
import android.widget.TextView;

class TreeViewHolder {
	
	ImageView icon;
	
	TextView label;

	TreeItemAdapter owner;
	
	TreeViewHolder (TreeItemAdapter owner) {
		this.owner = owner;
	}
}
