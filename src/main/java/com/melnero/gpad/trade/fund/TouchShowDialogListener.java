/*
 * Touch handler for the bank history page's date fields that, on finger release, records whether
 * the start field was touched, hides the soft keyboard and reopens dialog 9.
 */
package com.melnero.gpad.trade.fund;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class TouchShowDialogListener implements View.OnTouchListener {
    final BankHistoryPage owner;

    TouchShowDialogListener(BankHistoryPage p) {
        owner = p;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_UP) {
            // Other touch actions return false, so the view still handles them itself.
            return false;
        }
        this.owner.useStartDate = v == this.owner.startDateEdit;
        Activity temp = this.owner.activity;
        InputMethodManager imm = (InputMethodManager) temp.getSystemService("input_method");
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        // Removing the dialog first makes showDialog create it anew rather than reuse the cached
        // instance.
        temp.removeDialog(9);
        temp.showDialog(9);
        return true;
    }
}
