/*
 * Called by MyListView when a released pull starts refreshing.
 */
package com.talvirex.view;

public interface OnRefreshListener {
	void onRefresh();

}
