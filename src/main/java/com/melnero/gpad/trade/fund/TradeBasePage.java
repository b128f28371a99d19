/*
 * Base for the fund trade pages. A subclass gets the container, activity and inflater, must
 * implement setup, handleMessage and load, and may override the empty lifecycle and dialog hooks.
 * showAlert and showConfirm build dialogs whose positive buttons both call onDialogConfirmed,
 * while a confirm's negative button goes through CloseDialogListener. getAvailableWidth reports
 * the usable screen width.
 */
package com.melnero.gpad.trade.fund;

import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.melnero.gpad.AppConfig;
import com.melnero.gpad.ClientAreaActivity;
import com.melnero.gpad.ClipRect;
import com.melnero.gpad.resid.ViewIds;
import com.melnero.gpad.trade.TradeMainMenuFrame;
import com.melnero.gpad.util.Util;

public abstract class TradeBasePage {
   protected LinearLayout container;
   protected ClientAreaActivity activity;
   protected LayoutInflater inflater;

   public TradeBasePage(LinearLayout container, ClientAreaActivity activity) {
      this.container = container;
      this.activity = activity;
      // The inflater is taken from the activity once, so the activity must be non-null when the
      // page is built.
      this.inflater = this.activity.getLayoutInflater();
   }

   public abstract void setup();

   public abstract void handleMessage(Message message);

   public void handleTouch(MotionEvent event) {
   }

   public void bindData(ClipRect rect, boolean flag) {
   }

   public void showAlert(String title, String message, String positiveText) {
      // Only a positive action is wired here: no negative text or listener is given, so
      // DialogDismissFinishListener is the only path back into the page.
      Util.createTwoButtonDialog(this.activity, title, message, positiveText, null, new DialogDismissFinishListener(this), null).show();
   }

   public void showConfirm(String title, String message, String positiveText, String negativeText) {
      // The negative button uses CloseDialogListener, so declining does not reach
      // onDialogConfirmed.
      Util.createTwoButtonDialog(this.activity, title, message, positiveText, negativeText, new DialogConfirmFinishListener(this), new CloseDialogListener(this)).show();
   }

   public void setActive(boolean active) {
   }

   public void onShow() {
   }

   public abstract void load();

   /**
    * Does nothing by default. Positive buttons from both showAlert and showConfirm land here, so
    * an override must tell them apart by its own state.
    */
   public void onDialogConfirmed() {
   }

   public void onDialogCancelled() {
   }

   public void refresh() {
   }

   public void onTimer() {
   }

   public void onHide() {
   }

   protected int getAvailableWidth() {
      // Without the side panel, or on any other activity, the full screen width is returned
      // unchanged.
      int width = AppConfig.fullScreenWidth;
      // With the side panel shown on a TradeMainMenuFrame, the width shrinks by the idUpBn
      // dimension; e.g. fullScreenWidth 800 minus 60 gives 740.
      if(this.activity instanceof TradeMainMenuFrame && ((TradeMainMenuFrame)this.activity).isSidePanelShown()) {
         width = AppConfig.fullScreenWidth - Util.getDimensionPixels(this.activity, ViewIds.idUpBn);
      }

      return width;
   }
}
