package com.symbol.search;

/**
 * One stock search result: code, name, market label and the code key "code.exchid".
 */
public class SearchHelper {

	private String code = "";
	private String name = "";
	private String market = "";
	private String codeKey = "";

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setMarket(String market) {
		this.market = market;
	}

	public String getCodeKey() {
		return codeKey;
	}

	public void setCodeKey(String codeKey) {
		this.codeKey = codeKey;
	}

	/** The row text of the result list. */
	@Override
	public String toString() {
		return code + "  " + name + "  " + market;
	}
}
