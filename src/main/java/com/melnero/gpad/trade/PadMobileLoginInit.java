/*
 * Adapts the mobile login screen for first-time use inside a full-screen dialog that outside
 * touches do not close. The back key opens dialog 0 instead of leaving. initLayout sets
 * specialBroker from the package name before the base setup runs, and initWindow reads that flag
 * to pick the layout. handleMessage saves trader, phone, code, "30", "1" to trade_comm before
 * moving on. That happens when an unwrapped and re-wrapped code arrives, when a plain registration
 * notice arrives for ordinary brokers, or when a login succeeds. The 13065 and 20000 paths then
 * open the stock table page and close; the 13029 path shows the bulletin or enters.
 */
package com.melnero.gpad.trade;

import android.os.Message;
import android.view.KeyEvent;

import com.melnero.gpad.R;
import com.melnero.gpad.trade.common.TradeUtil;
import com.melnero.gpad.util.UiUtil;
import com.melnero.gpad.trade.common.TradeSession;
import com.melnero.gpad.view.StockTablePage;
import android.view.Window;
import android.view.WindowManager;

public class PadMobileLoginInit extends PadMobileLogin {
	/**
	 * True when the package name contains either broker substring; it picks layout77 over layout78
	 * and turns off the save-and-enter path of message 13029.
	 */
	private boolean specialBroker = false;
	@Override
	protected void bindCancelListener() {
		this.showDialog(0);
	}

	@Override
	protected void shouldConfirmExit() {
		super.shouldConfirmExit();

	}

	@Override
	protected void initWindow() {
		// The no-title feature is requested before setContentView, as Android requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (specialBroker) {
			setContentView(R.layout.layout77);
		} else {
			setContentView(R.layout.layout78);
		}
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

	}

	@Override
	protected void handleMessage(Message paramMessage) {
		if (paramMessage.what == 13065) {
			String[] arrayOfString = (String[]) paramMessage.obj;
			// Fewer than two elements or a null array is ignored, and the screen stays open.
			if ((arrayOfString != null) && (arrayOfString.length > 1)) {
				this.phoneNumber = TradeUtil
						.unwrap(arrayOfString[0]);
				this.activeCode = TradeUtil
						.unwrap(arrayOfString[1]);
				
				// The stored code is the unwrapped code wrapped again with the phone number, so
				// trade_comm holds the wrapped form.
				this.activeCode = TradeUtil.wrap(this.activeCode,
						this.phoneNumber);
				
				String[] params = {TradeSession.getCurrentTrader(), phoneNumber, activeCode, "30", "1"};
				this.getMyApplication().getTradeState().saveRow("trade_comm", params);
				

				startScreen(StockTablePage.class);
				this.finish();
			}
		} else if(paramMessage.what == 13029){
			UiUtil.showToast((String) paramMessage.obj,this);
			if(!specialBroker){
				// For ordinary brokers the typed phone is saved with an empty active code before
				// the bulletin or entry step.
				String[] params = {TradeSession.getCurrentTrader(),phoneInput.getText().toString(),"","30","1"};
				this.getMyApplication().getTradeState().saveRow("trade_comm", params);
				showBulletinOrEnter();
			}
		} else if(paramMessage.what == 20000) {
			String message = (String) paramMessage.obj;
			UiUtil.showToast(message, this);
			// Only arg1 > 0 saves and leaves. Otherwise just the toast is shown and the user stays
			// here.
			if (paramMessage.arg1 > 0) {
				String[] params = {TradeSession.getCurrentTrader(), phoneNumber, activeCode, "30", "1"};
				this.getMyApplication().getTradeState().saveRow("trade_comm", params);
				startScreen(StockTablePage.class);
				finish();
			}
		} else {
			super.handleMessage(paramMessage);
		}
	}

	@Override
	public void initLayout() {
		String pkgName = this.getPackageName();
		if (pkgName.contains("dongxing")
				|| pkgName.contains("hualong")) {
			specialBroker = true;
		}
		// The flag is set first so that initWindow, if it runs inside the base initLayout, already
		// sees it.
		super.initLayout();
		// Keeps the dialog-styled screen open when the user touches outside it.
		this.setFinishOnOutsideTouch(false);
	}

	@Override
	public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent) {
		// Back routes to the dialog and is consumed; other keys go to the default handling.
		if (paramInt == KeyEvent.KEYCODE_BACK) {
			bindCancelListener();
			return true;
		}
		return super.onKeyDown(paramInt, paramKeyEvent);
	}
}
