/*
 * Android Handler that passes every message it receives, unchanged, to the owning
 * ClientAreaActivity's handleMessage on this handler's Looper thread.
 */
package com.melnero.gpad;

import android.os.Handler;
import android.os.Message;

class DialogMessageHandler extends Handler {
    final ClientAreaActivity host;

    DialogMessageHandler(ClientAreaActivity host) {
        this.host = host;
    }

    @Override
    public void handleMessage(Message msg) {
        this.host.handleMessage(msg);
    }
}
