/*
 * Lays out five image buttons, each showing its frame bitmap, and shows the selected one with its
 * tab bitmap instead. The bitmaps are loaded once into static AppConfig arrays indexed 0–4, and
 * those indices match the button indices. The selection is kept in the static selectedId and
 * previousId, so every instance of the menu shares one selection. setSelectId and toggleSelection
 * change those two ids and then call refreshImages, which redraws only the buttons they name.
 */
package com.melnero.gpad.ui.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.melnero.gpad.AppConfig;
import com.melnero.gpad.R;
import com.melnero.gpad.util.Util;

import java.util.ArrayList;

public class MainMenuCtrl extends LinearLayout {
	DoSelectListener doSelectListener;
	/**
	 * Holds the ImageButtonLayout children in index order 0–4, because refreshImages looks buttons
	 * up by id.
	 */
	private ArrayList  buttons = new ArrayList();
	private int marginX = 0;
	private int marginY = 0;
	static int selectedId = 0;
	
	private static int previousId = 0;

	public MainMenuCtrl(Context context) {
		super(context);
		init(context, null);
	}

	public MainMenuCtrl(Context context, AttributeSet attrs) {
		
		super(context, attrs);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		// Must run before the margins and addButtons, which read frameBitmaps. Bitmaps are cached
		// in AppConfig and loaded only while a field is null, so later instances reuse them.
		loadBitmaps();
		// A fifth of the portrait height minus the frame width: a height of 1000 with a 150-pixel
		// frame gives a marginX of 50.
		marginX = (AppConfig.portraitHeight/5 - AppConfig.frameBitmaps[0].getWidth());
		marginY = (AppConfig.portraitWidth/5 - AppConfig.frameBitmaps[0].getWidth());
		
		addButtons();
	}

	private void loadBitmaps() {
		// Each array is checked and filled on its own, so a null one is reloaded without touching
		// the others.
		if (AppConfig.arrowBitmap == null) {
			AppConfig.arrowBitmap = Util.loadScaledBitmap(getResources(),
					R.drawable.main_menu_arrow, 1.0f, 1.0f);
		}
		if (AppConfig.frameBitmaps == null) {
			AppConfig.frameBitmaps = new Bitmap[5];
			AppConfig.frameBitmaps[0] = Util.loadScaledBitmap(getResources(),
					R.drawable.main_menu_frame_0, 1.0f, 1.0f);
			AppConfig.frameBitmaps[1] = Util.loadScaledBitmap(getResources(),
					R.drawable.main_menu_frame_1, 1.0f, 1.0f);
			AppConfig.frameBitmaps[2] = Util.loadScaledBitmap(getResources(),
					R.drawable.main_menu_frame_2, 1.0f, 1.0f);
			AppConfig.frameBitmaps[3] = Util.loadScaledBitmap(getResources(),
					R.drawable.main_menu_frame_3, 1.0f, 1.0f);
			AppConfig.frameBitmaps[4] = Util.loadScaledBitmap(getResources(),
					R.drawable.main_menu_frame_4, 1.0f, 1.0f);
		}
		if (AppConfig.tabBitmaps == null) {
			AppConfig.tabBitmaps = new Bitmap[5];
			AppConfig.tabBitmaps[0] = Util.loadScaledBitmap(getResources(),
					R.drawable.main_menu_tab_0, 1.0f, 1.0f);
			AppConfig.tabBitmaps[1] = Util.loadScaledBitmap(getResources(),
					R.drawable.main_menu_tab_1, 1.0f, 1.0f);
			AppConfig.tabBitmaps[2] = Util.loadScaledBitmap(getResources(),
					R.drawable.main_menu_tab_2, 1.0f, 1.0f);
			AppConfig.tabBitmaps[3] = Util.loadScaledBitmap(getResources(),
					R.drawable.main_menu_tab_3, 1.0f, 1.0f);
			AppConfig.tabBitmaps[4] = Util.loadScaledBitmap(getResources(),
					R.drawable.main_menu_tab_4, 1.0f, 1.0f);
		}
	}

	/**
	 * Swaps the current and previous ids, so two calls in a row return to the first selection. For
	 * example, selected 3 with previous 1 becomes selected 1 with previous 3.
	 */
	public void toggleSelection() {
		int tempid=previousId;
		previousId = selectedId;
		selectedId = tempid;
		refreshImages();
	}

	public void addButtons( ) {

		for(int i=0;i<5;i++){
			ImageButtonLayout tempButton = new ImageButtonLayout(getContext());
			tempButton.setImageBitmap(AppConfig.frameBitmaps[i]);
			// Each listener gets this menu and the loop index, which ties a click to the same
			// index used for the bitmaps and for selectedId.
			tempButton.getImageview_button().setOnClickListener(new MenuItemClickListener(this, i));
			LayoutParams lpTemp = new LayoutParams(
					LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			tempButton.setLayoutParams(lpTemp);
			buttons.add(tempButton);
			this.addView(tempButton);
		}	
	}

		public void refreshImages() {
			for(int i=0;i<5;i++){
				// At most two buttons change here: the selected one gets its tab bitmap, and the
				// previous one, if different, goes back to its frame. Every other button keeps the
				// bitmap it already had.
				if(i==this.selectedId){
					((ImageButtonLayout)buttons.get(i)).setImageBitmap(AppConfig.tabBitmaps[i]);
				}
				else if(i == previousId && previousId != selectedId){
					((ImageButtonLayout)buttons.get(i)).setImageBitmap(AppConfig.frameBitmaps[i]);
				}
			}
		}

	public int getSelectId() {
		return selectedId;
	}

	public void setDoSelectListener(DoSelectListener doSelectListener) {
		this.doSelectListener = doSelectListener;
	}

	/**
	 * The id must be 0–4 to match a button. The old selection becomes previousId even when it
	 * equals the new one, and in that case that button just keeps its tab image.
	 */
	public void setSelectId(int selectId) {
		previousId = selectedId;
		selectedId = selectId;
		refreshImages();
	}

}
