/*
 * Forwards touches on a BargainLayout to its priceGrid, but only when they land inside the grid's
 * rectangle. The raw action code is stored in pendingCount first.
 */
package com.melnero.gpad.trade.fund;

import android.view.MotionEvent;
import android.view.View;

class ChartTouchListener implements View.OnTouchListener {
   final BargainLayout owner;

   ChartTouchListener(BargainLayout owner) {
      this.owner = owner;
   }

   @Override
   public boolean onTouch(View view, MotionEvent event) {
      this.owner.pendingCount = event.getAction();
      int x = (int)event.getX();
      int y = (int)event.getY();
      // Action 0 is MotionEvent.ACTION_DOWN and selects at the point. Action 1 is ACTION_UP and
      // scrolls. Moves and all other actions are ignored.
      switch(this.owner.pendingCount) {
      case 0:
         if(this.owner.priceGrid.getMyRect().intersects(x, y)) {
            this.owner.priceGrid.onSelectAt(x, y);
         }
         break;
      case 1:
         if(this.owner.priceGrid.getMyRect().intersects(x, y)) {
            this.owner.priceGrid.onScrollAt(x, y);
         }
         break;
      default:
         break;
      }

      // Returning true consumes every event, inside the grid or not, so the view gets no default
      // handling.
      return true;
   }
}
