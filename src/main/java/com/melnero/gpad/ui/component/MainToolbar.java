/*
 * Main toolbar panel. The constructor looks up nine buttons in the layout from createLayout, wires
 * the settings, logout and help buttons, registers buttonOne and buttonTwo as left buttons, and
 * calls setMode with 1 or 0 from AppConfig.autoRefresh. bindActivity is separate from construction
 * and links the panel to its BaseActivity and to that activity's bottom bar. The getters expose
 * the confirm and cancel buttons.
 */
package com.melnero.gpad.ui.component;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melnero.gpad.AppConfig;
import com.melnero.gpad.BaseActivity;
import com.melnero.gpad.R;
import com.melnero.gpad.resid.LayoutIds;
import com.melnero.gpad.trade.common.TradeSession;

public class MainToolbar extends BasePanel {    
    final private Button buttonOne;
    final private Button buttonTwo;
    final private Button buttonThree;
    final private Button confirmButton3;
    final private Button cancelButton;
    final private Button backButton3;
    final private Button settingsButton;
    final private Button helpButton;
    final private Button logoutButton;

	MainPanel bottomBar;
	BaseActivity screen;
	public MainToolbar(Activity activity) {
		super(activity);
		this.buttonOne = (Button) this.layoutView.findViewById(R.id.buttonOne);
		this.buttonTwo = (Button)this.layoutView.findViewById(R.id.buttonTwo);
		this.buttonThree = (Button) this.layoutView.findViewById(R.id.buttonThree);
		this.confirmButton3 = (Button) this.layoutView.findViewById(R.id.confirmButton);
		this.cancelButton = (Button) this.layoutView.findViewById(R.id.cancelButton);
		this.backButton3 = (Button) this.layoutView.findViewById(R.id.backButton);
		this.settingsButton = (Button) this.layoutView.findViewById(R.id.settingsButton);
		this.helpButton = (Button) this.layoutView.findViewById(R.id.helpButton);
		this.logoutButton = (Button) this.layoutView.findViewById(R.id.logoutButton);
		
        // When TradeSession supplies no listener, the settings button gets none here.
        final View.OnClickListener listener = TradeSession.getClickListener();
        if(listener != null)
        	settingsButton.setOnClickListener(listener);
        // INVISIBLE rather than GONE, so the button keeps its space in the layout while the UI is
        // locked.
        if(AppConfig.uiLocked) {
			settingsButton.setVisibility(View.INVISIBLE);
		} else {
			settingsButton.setVisibility(View.VISIBLE);
		}
        // The logout button's listener receives this toolbar; the help button's listener also
        // receives the activity.
        logoutButton.setOnClickListener(new ToolbarClickListener(this));
		helpButton.setOnClickListener(new TradeClickListener(this, activity));
		
		addLeftButton(buttonOne);
		addLeftButton(buttonTwo);
		if(AppConfig.autoRefresh) {
			setMode(1);
		} else {
			setMode(0);
		}
	}
	
	/**
	 * screen and bottomBar stay null until this runs, and they stay null afterwards if the
	 * activity is not a BaseActivity.
	 */
	final void bindActivity() {
		if(this.activity instanceof BaseActivity) {
			screen = (BaseActivity)activity;
			bottomBar = screen.getTitleBar().getBottomBar();
		}
	}

	@Override
	protected View createLayout() {
		return inflater.inflate(R.layout.mainToolbar, null);
	}

	@Override
	protected TextView createTitleView() {
		return (TextView) layoutView.findViewById(R.id.titleText);
	}
	
    public Button getConfirmButton() {
    	return confirmButton3;
    }
  
    public Button getCancelButton() {
    	return cancelButton;
    }

	public void setMode(int mode) {
	}
	
}
