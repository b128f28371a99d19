/*
 * Callback for a button inside a list row, which receives that row's position.
 */
package com.talvirex.lx.page;

public interface ItemButtonListener {
	public void onItemButtonClick(int position);
}
