package com.melnero.gpad.ui.component;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melnero.gpad.AppConfig2;
import com.melnero.gpad.resid.IdRes;
import com.melnero.gpad.resid.LayoutIds;

public class ButtonPanel extends BasePanel {
	private Button firstButton;
	private Button secondButton;
	private Button thirdButton;
	private Button fourthButton;
	private Button fifthButton;
	private Button sixthButton;
	private Button topLeftButton;
	private Button topRightButton;

	public ButtonPanel(Activity activity) {
		super(activity);
		
	}

	@Override
	protected void initViews() {
		// super.initViews() runs before the lookups below, which read layoutView.
		super.initViews();
		topLeftButton= (Button)layoutView.findViewById(IdRes.topLeftButton);
		topRightButton = (Button) layoutView.findViewById(IdRes.topRightButton);
		prependRightButton(topLeftButton);
		prependRightButton(topRightButton);
		
		firstButton = (Button) layoutView.findViewById(IdRes.firstButton);
		secondButton = (Button) layoutView.findViewById(IdRes.secondButton);
		thirdButton = (Button) layoutView.findViewById(IdRes.thirdButton);
		fourthButton = (Button) layoutView.findViewById(IdRes.fourthButton);
		fifthButton = (Button) layoutView.findViewById(IdRes.fifthButton);
		sixthButton = (Button) layoutView.findViewById(IdRes.sixthButton);
		// Only the first two buttons go to addLeftButton. The other four are looked up only to be
		// hidden or returned by the getters.
		addLeftButton(firstButton);
		addLeftButton(secondButton);
		
		// Both branches hide all six buttons. x is 1 with autoRefresh and 0 otherwise, but the
		// result is the same.
		if (AppConfig2.autoRefresh) {
			int x = AppConfig2.autoRefresh ? 1 : 0;
			hideButtons(x);
		} else {
			hideButtons(0);
		}

	}
	
	/**
	 * 隐藏全部六个按钮，参数未被使用。
	 */
	public void hideButtons(int showRefreshIcon) {
		firstButton.setVisibility(View.GONE);
		secondButton.setVisibility(View.GONE);
		thirdButton.setVisibility(View.GONE);
 		fourthButton.setVisibility(View.GONE);
		fifthButton.setVisibility(View.GONE);
		sixthButton.setVisibility(View.GONE);
	}
	@Override
	protected View createLayout() {
		return inflater.inflate(LayoutIds.buttonPanel, null);
	}
	@Override
	protected TextView createTitleView() {
		return (TextView) layoutView.findViewById(IdRes.titleText);
	}
	/**
	 * Returns the button even though initViews leaves it GONE. A caller must make it visible
	 * itself.
	 */
	public Button getFourthButton() {
		return fourthButton;
	}
	public Button getFifthButton() {
		return fifthButton;
	}
}
