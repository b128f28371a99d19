/*
 * On a click, reads the tapped text view's text, keeps it whole in NetworkManager.stockInfoOld,
 * then splits it at a colon into NetworkManager.stockInfoText and the integer
 * NetworkManager.pendingCount.
 */
package com.melnero.gpad.view;

import android.view.View;
import android.widget.TextView;

import com.melnero.gpad.net.NetworkManager;
import com.melnero.gpad.util.UrlNavigator;

class AddressClickListener implements View.OnClickListener {
    final ScrectScreen screen;
    final TextView textView;

    AddressClickListener(ScrectScreen screctScreen, TextView textView) {
        this.screen = screctScreen;
        this.textView = textView;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        NetworkManager.stockInfoOld = this.textView.getText().toString();
        String[] parts = UrlNavigator.splitAtColon(NetworkManager.stockInfoOld);
        NetworkManager.stockInfoText = parts[0];
        // Integer.parseInt throws NumberFormatException unless parts[1] is a plain integer string.
        NetworkManager.pendingCount = Integer.parseInt(parts[1]);
    }
}
