/*
 * Callback for the main panel's image buttons: six numbered handlers plus default methods that
 * route named events onto them.
 */
package com.melnero.gpad.ui.component;

import android.view.View;

public interface ClickHandler{

	public void onFirstClick(View v);
	public void onSecondClick(View v);
	public void onThirdClick(View v);
	public void onFourthClick(View v);
	public void onFifthClick(View v);
	public void onSixthClick(View v);

	// Names used by the confirm/close dialogs (images 1, 4, 5, other) and MenuClickListener (market, trade).
	default void onFirstImageClick(View v) { onFirstClick(v); }
	/**
	 * MainPanel.onClick calls the numbered methods directly, so overriding only these named forms
	 * does not change how its clicks are handled.
	 */
	default void onFourthImageClick(View v) { onSecondClick(v); }
	default void onFifthImageClick(View v) { onThirdClick(v); }
	default void onOtherImageClick(View v) { onFourthClick(v); }
	default void onMarketClick(View v) { onFifthClick(v); }
	default void onTradeClick(View v) { onSixthClick(v); }
	
}
