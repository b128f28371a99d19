/*
 * Callback that receives the exception which caused a failure.
 */
package com.melnero.gpad.net;

public interface ErrorCallback {
    public void onError(Exception cause);
}
