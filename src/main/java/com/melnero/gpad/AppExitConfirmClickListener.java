/*
 * On the positive button, stops the application's monitor, clears the trade session, stops the
 * shared network's trade channel and closes the trade database helper, then asks the host screen
 * to exit.
 */
package com.melnero.gpad;

import android.content.DialogInterface;

import com.melnero.gpad.application.TradeApplication;
import com.melnero.gpad.application.TradeDbHelper;
import com.melnero.gpad.trade.common.TradeSession;

/**
 * Logout confirmation that tears down app services before exiting.
 */
class AppExitConfirmClickListener implements DialogInterface.OnClickListener
{
  final BaseActivity host;
  
  AppExitConfirmClickListener(BaseActivity host)
  {
    this.host = host;
  }
  
  @Override
  public void onClick(DialogInterface dialog, int whichButton)
  {
    ((TradeApplication)this.host.getApplication()).stopMonitor();
    
    TradeSession.clear();
    
    AppContext.getInstance().getConnection().stopTrade();
    
    TradeDbHelper.getInstance(this.host).close();
    
    // Runs last, so the exit happens after every trade resource above is released.
    this.host.exitApp();
  }
}
