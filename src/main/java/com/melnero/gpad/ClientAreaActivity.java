/*
 * Base activity screen that shows or hides a loading dialog and alerts in response to handler
 * messages, lazily obtains the application's TradeManager and a single-thread executor, and
 * finishes itself on touches outside its decor view. The handler is attached to the TradeManager
 * in initLayout and onResume and detached in onPause, so it is registered with the manager only
 * while the screen is resumed. Canceling the loading dialog goes through
 * ExitConfirmCancelListener, which consults shouldConfirmExit and its check of
 * TradeManager.lastRequestId against a fixed set of ids.
 */
package com.melnero.gpad;

import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

import com.melnero.gpad.application.TradeApplication;
import com.melnero.gpad.application.TradeManager;
import com.melnero.gpad.util.Logger;
import com.melnero.gpad.util.UiUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ClientAreaActivity
  extends BaseActivity
{
  protected final Handler handler = new DialogMessageHandler(this);
  private TradeManager appData;
  private ExecutorService executor;
  private RectF touchRect = null;
  private boolean finishOnTouchOutside = true;
  
  private void bindCancelListener()
  {
    // Set again on every show, so canceling the loading dialog goes through the exit-confirmation
    // check in ExitConfirmCancelListener.
    this.loadingDialog.setOnCancelListener(new ExitConfirmCancelListener(this));
  }
  
  boolean shouldConfirmExit()
  {
    // Returns true only for the seven request ids listed below; every other value falls through to
    // false.
    switch (TradeManager.lastRequestId)
    {
    case 11122: 
    case 11116: 
    case 11900: 
    case 11904: 
    case 12018: 
    case 12020: 
    case 12072: 
      return true;
    }
    return false;
  }
  
  public Handler showScreenTitle()
  {
    return this.handler;
  }
  
  protected void handleMessage(Message msg)
  {
    // 111 shows the loading dialog, 119 hides it, and 112 shows msg.obj as an alert unless arg1 is
    // 11110; any other code is ignored.
    if (msg.what == 111)
    {
      setProgressVisible(true);
    }
    else if (msg.what == 119)
    {
      setProgressVisible(false);
    }
    else if ((msg.what == 112) && (msg.arg1 != 11110))
    {
      UiUtil.showAlert((String)msg.obj, this, true);
    }
  }
  
  public void setProgressVisible(boolean visible)
  {
    if (visible)
    {
      showLoading();
      // Bound after showLoading() so the listener lands on the dialog that loadingDialog refers to
      // at that point.
      bindCancelListener();
    }
    else
    {
      dismissLoading();
    }
  }
  
  protected void onPrepare() {}
  
  protected void setFinishOnOutsideTouch(boolean finish)
  {
    this.finishOnTouchOutside = finish;
  }
  
  protected void onRelease() {}
  
  public TradeManager getAppData()
  {
    // Looked up once and cached; later calls reuse the same TradeManager.
    if (this.appData == null) {
      this.appData = ((TradeApplication)getApplication()).getTradeManager();
    }
    return this.appData;
  }
  
  public TradeApplication getMyApplication()
  {
    return (TradeApplication)getApplication();
  }
  
  public ExecutorService getExecutor()
  {
    if (this.executor == null)
    {
      // One worker thread, so submitted tasks run one at a time in submission order.
      this.executor = Executors.newSingleThreadExecutor();
      Logger.log("new SingleThreadExecutor --- ExecutorService");
    }
    return this.executor;
  }
  
  public void shutdownExecutor()
  {
    if (this.executor != null)
    {
      // shutdownNow interrupts running work and drops queued tasks; nulling the field lets the
      // next getExecutor call create a fresh executor.
      this.executor.shutdownNow();
      this.executor = null;
      Logger.log("ExecutorService shutdown");
    }
  }
  
  @Override
  public void initLayout()
  {
    getAppData().attachHandler(this.handler);
  }
  
  @Override
  public void loadData() {}
  
  @Override
  public void releaseResources() {}
  
  @Override
  public void onPause()
  {
    // Detaching here and reattaching in onResume keeps the manager from holding this handler while
    // the screen is paused.
    getAppData().unsubscribe(this.handler);
    super.onPause();
  }
  
  @Override
  public void onResume()
  {
    getAppData().attachHandler(this.handler);
    super.onResume();
  }
  
  @Override
  public boolean onTouchEvent(MotionEvent event)
  {
    if (this.finishOnTouchOutside)
    {
      if (this.touchRect == null) {
        this.touchRect = new RectF();
      }
      View decorView = getWindow().getDecorView();
      float l = decorView.getLeft();
      float t = decorView.getTop();
      // Example: a decor view at (0,0) sized 480x800 gives the rectangle 0..480 by 0..800, so a
      // touch at (500,10) lies outside and finishes the activity.
      this.touchRect.set(l, t, decorView.getWidth() + l, decorView.getHeight() + t);
      if (!this.touchRect.contains(event.getX(), event.getY())) {
        finish();
      } else {
        Logger.log("Inside client area of current activity touched...");
      }
    }
    // Returns false whether or not it finished, so the event is never reported as consumed.
    return false;
  }
}
