/*
 * Gives the home page static access to user fields on the ENOSystem singleton. getClientNo and
 * getCustomerNumber both return getDxz. getCodeEx, getWatchlistCodes and getCodeList read the same
 * selected-codes string that both setters replace, so a write through either setter is seen by all
 * three getters.
 */
package com.talvirex.lx.page.pagehome;

import com.talvirex.system.ENOSystem;

/**
 * The logged-in user as the home page reads it, over ENOSystem.
 */
class UserSession {

	static String getClientNo() {
		return ENOSystem.getInstance().getDxz();
	}

	static String getCustomerNumber() {
		return ENOSystem.getInstance().getDxz();
	}

	static String getMobile() {
		return ENOSystem.getInstance().getUserMobile();
	}

	/** 体验客户 for trial users (role_id "1"), else 交易客户. */
	static String getAccountType() {
		// The literal is compared first, so a null flag counts as 交易客户 rather than failing.
		return "1".equals(ENOSystem.getInstance().getTrialFlag()) ? "体验客户" : "交易客户";
	}

	static String getCodeEx() {
		return ENOSystem.getInstance().getSelectedCodes();
	}

	static String getWatchlistCodes() {
		return ENOSystem.getInstance().getSelectedCodes();
	}

	static void setWatchlistCodes(String codes) {
		ENOSystem.getInstance().setSelectedCodes(codes);
	}

	static String getCodeList() {
		return ENOSystem.getInstance().getSelectedCodes();
	}

	static void setCodeList(String codes) {
		ENOSystem.getInstance().setSelectedCodes(codes);
	}
}
