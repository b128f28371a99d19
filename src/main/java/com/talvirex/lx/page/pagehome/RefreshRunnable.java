/*
 * Timer task that re-runs the fragment's onResume, reloading quotes and rescheduling itself.
 */
package com.talvirex.lx.page.pagehome;

class RefreshRunnable implements Runnable {

	final StockNewsFragment fragment;

	RefreshRunnable(StockNewsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.onResume();
	}

}
