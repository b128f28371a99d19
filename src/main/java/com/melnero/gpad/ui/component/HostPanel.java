/*
 * A titled panel inflated from the hostPanel layout. Its initViews looks up the buttons, attaches
 * a HostTradeClickListener to the refresh button, and registers three left-side and two right-side
 * buttons with BasePanel. bindHost is a separate step that the constructor does not call. Only
 * when the activity is a BaseActivity does it set host and take menu from the title bar's bottom
 * bar; otherwise both fields stay null.
 */
package com.melnero.gpad.ui.component;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.melnero.gpad.BaseActivity;
import com.melnero.gpad.R;
import com.melnero.gpad.resid.LayoutIds;

public class HostPanel extends BasePanel {

	private ImageButton secondButton;
	private ImageButton thirdButton;
	private Button fourthButton;
	private Button firstButton;
	private Button fifthButton;
	private Button refreshButton;
	private BaseActivity host;
	MainPanel menu;
	
	public HostPanel(Activity activity) {
		super(activity);
	}

	/**
	 * Does nothing for an activity that is not a BaseActivity, leaving host and menu null.
	 */
	void bindHost(){
		if (activity instanceof BaseActivity) {
			host = (BaseActivity) activity;
			menu = host.getTitleBar().getBottomBar();
		}
	}
	
	@Override
	protected void initViews() {
		// Calls super first; the lookups below need layoutView to be set by then.
		super.initViews();
		firstButton = (Button) layoutView.findViewById(R.id.hostFirstButton);
		secondButton = (ImageButton) layoutView.findViewById(R.id.hostSecondButton);
		thirdButton = (ImageButton) layoutView.findViewById(R.id.hostThirdButton);
		fourthButton = (Button) layoutView.findViewById(R.id.hostFourthButton);
		fifthButton = (Button) layoutView.findViewById(R.id.hostFifthButton);
		refreshButton = (Button) layoutView.findViewById(R.id.refreshButton);
		// The refresh listener gets this panel.
		refreshButton.setOnClickListener(new HostTradeClickListener(this));
		
		// The left-side buttons are registered in order first, second, third; the second and third
		// are ImageButtons.
		addLeftButton(firstButton);
		addLeftButton(secondButton);
		addLeftButton(thirdButton);
		
		// fifthButton is prepended before fourthButton.
		prependRightButton(fifthButton);
		prependRightButton(fourthButton);
		
	}

	@Override
	protected View createLayout() {
		return inflater.inflate(R.layout.hostPanel, null);
	}

	@Override
	protected TextView createTitleView() {
		return (TextView) layoutView.findViewById(R.id.titleText);
	}
}
