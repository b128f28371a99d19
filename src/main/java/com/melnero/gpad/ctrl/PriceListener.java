package com.melnero.gpad.ctrl;

/**
 * Receives the price picked on a PriceLadderView.
 */
public interface PriceListener {
	void setPrice(String price);
}
