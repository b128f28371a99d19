/*
 * Receives a single string result; HttpFetcher keeps one of these for its fetches.
 */
package com.melnero.gpad.util;

public interface ResultListener {
	void onResult(String result);
	
}
