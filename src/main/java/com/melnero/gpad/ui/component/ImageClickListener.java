/*
 * Per-row click handler for a SortableListAdapter row: its three image views move the row at the
 * captured position up or down, or remove it. Clicks from any other view are ignored.
 */
package com.melnero.gpad.ui.component;

import android.view.View;
import android.widget.ImageView;

class ImageClickListener implements View.OnClickListener {
	final SortableListAdapter owner;
	final ImageView firstView;
	/**
	 * Captured at construction, so the handler always acts on this index and not on the row's
	 * current place.
	 */
	final int position;
	final ImageView secondView;
	final ImageView thirdView;

	ImageClickListener(SortableListAdapter paramSortableListAdapter,
			ImageView paramImageView1, int paramInt,
			ImageView paramImageView2, ImageView paramImageView3) {
		owner = paramSortableListAdapter;
		firstView = paramImageView1;
		position = paramInt;
		secondView = paramImageView2;
		thirdView = paramImageView3;
	}

	public void onClick(View flagView) {
		if (flagView == firstView) {
			owner.moveUp(position);
		} else if (flagView == secondView) {
			owner.moveDown(position);
		} else if (flagView == thirdView) {
			owner.removeAt(position);
		}
	}
}
