/*
 * Callback interface with a single method that is handed a Response.
 */
package com.melnero.gpad.net;

public abstract interface ResponseListener {
	public abstract void onResponse(Response paramResponse);
}
