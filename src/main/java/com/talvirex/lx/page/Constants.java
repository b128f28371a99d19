package com.talvirex.lx.page;

/**
 * Constants shared by the portal pages.
 */
public class Constants {

	/** Source tag passed to TradeSession.open when a trade starts from the portal. */
	public static final String tradeSource = "talvirex";
}
