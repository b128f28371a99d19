/*
 * Receives the tapped view and its tab index from TabSwitcher.
 */
package com.talvirex.view;

import android.view.View;

public interface OnItemClickListener {

	public void onItemClick(View view, int index);
}
