/*
 * Ticker step posted onto the fragment's handler: on the first pass it sleeps 100 ms, then it
 * sends an empty message so FlipHandler starts the next flip.
 */
package com.melnero.gpad.nav;

class FlipRunnable implements Runnable {
	final FlipQuoteFragment fragment;

	FlipRunnable(FlipQuoteFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		if (fragment.firstPass)
			try {
				Thread.sleep(100L);
				fragment.firstPass = false;
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

		if (fragment.ticker != null)
			fragment.handler.sendEmptyMessage(0);
		else {
			fragment.handler.post(fragment.ticker);
		}
	}
}
