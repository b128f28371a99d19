/*
 * Toolbar panel whose view comes from createLayout, which inflates the badge toolbar layout and,
 * only when the package name contains "shanxi", shows the badge image. The constructor then looks
 * up six buttons in that view, registers the first two as left buttons and calls setMode with 1 or
 * 0 according to AppConfig.autoRefresh. Callers reach the confirm and cancel buttons through their
 * getters.
 */
package com.melnero.gpad.ui.component;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnero.gpad.AppConfig;
import com.melnero.gpad.R;
import com.melnero.gpad.resid.LayoutIds;

public class BadgeToolbar extends BasePanel {
	
    final private Button buttonOne;
    final private Button buttonTwo;
    final private Button buttonThree;
    final private Button confirmButton4;
    final private Button cancelButton;
    final private Button backButton4;
	
	public BadgeToolbar(Activity activity) {
		super(activity);
		// These lookups rely on layoutView already being set when super(activity) returns.
		this.buttonOne = (Button) this.layoutView.findViewById(R.id.buttonOne);
		this.buttonTwo = (Button) this.layoutView.findViewById(R.id.buttonTwo);
		this.buttonThree = (Button) this.layoutView.findViewById(R.id.buttonThree);
		this.confirmButton4 = (Button) this.layoutView.findViewById(R.id.confirmButton);
		this.cancelButton = (Button) this.layoutView.findViewById(R.id.cancelButton);
		this.backButton4 = (Button) this.layoutView.findViewById(R.id.backButton);

		// Only buttonOne and buttonTwo join the left-button list; the other four buttons are only
		// held in fields.
		addLeftButton(buttonOne);
		addLeftButton(buttonTwo);
		if(AppConfig.autoRefresh) {
			setMode(1);
		} else {
			setMode(0);
		}
	}

	// Assigned from createLayout(), which the base constructor calls
	private View badgeView;
	@Override
	protected View createLayout() {
		View v = inflater.inflate(R.layout.badgeToolbar, null);
        if(activity.getPackageName().contains("shanxi")) {
        	badgeView = (ImageView)v.findViewById(R.id.badgeImage);
        	badgeView.setVisibility(View.VISIBLE);
        }
		return v;
	}

	@Override
	protected TextView createTitleView() {
		return (TextView)layoutView.findViewById(R.id.titleText);
	}

    public Button getConfirmButton() {
    	return confirmButton4;
    }
  
    public Button getCancelButton() {
    	return cancelButton;
    }

	public void setMode(int mode) {
	}
}
