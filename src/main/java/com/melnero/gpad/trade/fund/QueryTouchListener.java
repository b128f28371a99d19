/*
 * Turns a finger lift on a ReservationForm field into a dialog. The soft keyboard is hidden, then
 * activity dialog 9 is rebuilt and shown.
 */
package com.melnero.gpad.trade.fund;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class QueryTouchListener implements View.OnTouchListener {
   final ReservationForm owner;

   QueryTouchListener(ReservationForm owner) {
      this.owner = owner;
   }

   @Override
   public boolean onTouch(View view, MotionEvent event) {
      boolean handled;
      if(event.getAction() == MotionEvent.ACTION_UP) {
         Activity activity = this.owner.activity;
         ((InputMethodManager)activity.getSystemService("input_method")).hideSoftInputFromWindow(view.getWindowToken(), 0);
         // Calling removeDialog before showDialog makes the activity run onCreateDialog again
         // instead of reusing its cached dialog, so the dialog reflects current state.
         activity.removeDialog(9);
         activity.showDialog(9);
         handled = true;
      } else {
         // Other actions return false, so the view keeps its own handling of down and move events.
         handled = false;
      }

      return handled;
   }
}
