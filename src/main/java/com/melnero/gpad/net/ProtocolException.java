/*
 * Checked exception that carries an integer code, which defaults to 0.
 */
package com.melnero.gpad.net;

public class ProtocolException extends Exception {

	private int code;

	public int getCode() {
		return this.code;
	}

	public void setCode(int value) {
		this.code = value;
	}
}
