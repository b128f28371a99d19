package com.melnero.gpad.ui.component;

import android.view.View;

/**
 * MainPanel calls only the first four methods, for its first, fourth, fifth and sixth images.
 */
public interface ClickHandler{

	public void onFirstClick(View v);
	public void onSecondClick(View v);
	public void onThirdClick(View v);
	public void onFourthClick(View v);
	public void onFifthClick(View v);
	public void onSixthClick(View v);
	
}
