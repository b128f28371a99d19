/*
 * Toolbar panel that inflates the button toolbar layout and, in initViews after the base setup,
 * looks up a text button, two icon buttons and an action button. The first three are registered as
 * left buttons in that order, and the action button is prepended to the right-button list.
 */
package com.melnero.gpad.ui.component;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.melnero.gpad.R;
import com.melnero.gpad.resid.LayoutIds;

public class ButtonToolbar extends BasePanel{
	private Button leftButton;
	private ImageButton firstIconButton;
	private ImageButton secondIconButton;
	private Button actionButton;

	public ButtonToolbar(Activity activity) {
		super(activity);
	}
	
	@Override
	protected void initViews() {
		// The four button fields stay null until this method has run.
		super.initViews();
		leftButton = (Button) this.layoutView.findViewById(R.id.leftButton);
		firstIconButton = (ImageButton) this.layoutView.findViewById(R.id.firstIconButton);		
		secondIconButton = (ImageButton) this.layoutView.findViewById(R.id.secondIconButton);
		actionButton = (Button) this.layoutView.findViewById(R.id.actionButton);
		addLeftButton(leftButton);		
		addLeftButton(firstIconButton);
		addLeftButton(secondIconButton);
		prependRightButton(actionButton);
	}

	@Override
	protected View createLayout() {
		return inflater.inflate(R.layout.buttonToolbar, null);
	}

	@Override
	protected TextView createTitleView() {
		return (TextView) layoutView.findViewById(R.id.titleText);
	}
}
