package com.talvirex.system;

/**
 * A saved login account: data = account, label = encrypted password (Base64), code = its key,
 * count = 1 when the password is remembered (-1/0 not).
 */
public class Item {

	private String data = "";
	private String label = "";
	private String code = "";
	private int count;

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
