/*
 * Shows a centred, focusable PopupWindow holding a radio group, and is given to a
 * RadioCheckListener that is set on that group. openFinancingFrame closes the popup, starts
 * FinancingSecuritiesFrame with the bargain type and the stored code in a Bundle, and then
 * finishes the current activity. The constructor that takes a code strips its first two characters
 * before storing it, so the next screen gets only the part after the prefix.
 */
package com.melnero.gpad.ui.component;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RadioGroup;

import com.melnero.gpad.BaseActivity;
import com.melnero.gpad.resid.DrawableIds;
import com.melnero.gpad.R;
import com.melnero.gpad.resid.LayoutIds;
import com.melnero.gpad.resid.ViewIds;
import com.melnero.gpad.trade.FinancingSecuritiesFrame;
import com.melnero.gpad.util.Util;

/**
 * 融资融券菜单
 */
public class FinancingPopupMenu {

	private BaseActivity activity;
	private LayoutInflater inflater;
	private int popupWidth;
	private int popupHeight;
	private View contentView;
	PopupWindow popupWindow;

	private RadioGroup radioGroup ;

	/**
	 * Package-visible and starts at 0; nothing in this class changes it.
	 */
	int selectedIndex = 0 ;
	
	private String bargainCode;
	
	public FinancingPopupMenu(BaseActivity activity) {
		this.activity = activity;
		inflater = this.activity.getLayoutInflater();
		popupWidth = Util.getDimensionPixels(this.activity, R.dimen.financingPopupWidth);
		popupHeight = Util.getDimensionPixels(this.activity, R.dimen.financingPopupHeight);
		contentView = inflater.inflate(R.layout.financingMenu, null);
		// The size comes from dimension resources, read in pixels, before the window is created.
		popupWindow = new PopupWindow(contentView, popupWidth, popupHeight);
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(this.activity
				.getResources().getColor(R.color.popupBackground)));
		popupWindow.update();

		bindListeners();
	}

	/**
	 * @param activity
	 * @param code	股票代码，前两个字符为市场前缀，会被去掉。
	 */
	public FinancingPopupMenu(BaseActivity activity, String code) {
		this(activity);
		// For example, "XY600000" gives "600000". A null code, or one of two characters or fewer,
		// leaves bargainCode null, and openFinancingFrame then puts null into the bundle.
		if (code!=null  &&  code.length()>2 ) {
			bargainCode = code.substring(2);
		}
	}

	private void bindListeners() {
		radioGroup = (RadioGroup)contentView.findViewById(  R.id.financingRadioGroup);
		// The listener gets this menu, so a checked change can reach openFinancingFrame.
		radioGroup.setOnCheckedChangeListener(new RadioCheckListener(this));
	}

	public void show() {
		// Anchored to the title bar's root view and centred on the screen with no offset.
		popupWindow.showAtLocation(activity.getTitleBar().getRoot(),
				Gravity.CENTER, 0, 0);
	}
	
	/**
	 * 进入 融资融券交易界面
	 */
	protected void openFinancingFrame( int bargainType ) {
		// Dismissed first, so no popup is left attached to the activity that is finished below.
		popupWindow.dismiss();
		
		Bundle bundle = new Bundle();
		bundle.putInt("bargain_type", bargainType);
		bundle.putString("bargain_code", bargainCode);
		activity.startScreen(FinancingSecuritiesFrame.class, bundle);
		// Finishing after startScreen makes the new screen replace this one instead of stacking on
		// it.
		activity.finish();
	}

}
