/*
 * On a finger lift, records whether the start-date field was the one touched, hides the keyboard,
 * and rebuilds and shows dialog 9, so one dialog serves both date fields.
 */
package com.melnero.gpad.trade.fund;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class TradeEntryTouchListener implements View.OnTouchListener {
   final HistoryRecordLayout owner;

   TradeEntryTouchListener(HistoryRecordLayout owner) {
      this.owner = owner;
   }

   @Override
   public boolean onTouch(View view, MotionEvent event) {
      boolean handled = true;
      if(event.getAction() == MotionEvent.ACTION_UP) {
         // The flag is set before showDialog, so it already names the touched field when dialog 9
         // is rebuilt.
         this.owner.useStartDate = view == this.owner.startDateEdit;
         Activity activity = this.owner.activity;
         ((InputMethodManager)activity.getSystemService("input_method")).hideSoftInputFromWindow(view.getWindowToken(), 0);
         activity.removeDialog(9);
         activity.showDialog(9);
      } else {
         // Other actions return false, so the field keeps its normal handling of them.
         handled = false;
      }

      return handled;
   }
}
