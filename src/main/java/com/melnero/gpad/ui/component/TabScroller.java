/*
 * Horizontal strip of tab buttons between two arrow images, built once by the constructor through
 * build. Each label gets a Button sized to its measured text plus padding and a TabClickListener
 * with its index, and contentWidth sums the arrow widths and button widths. updateArrows compares
 * the scroll position with contentWidth and AppConfig.fullScreenWidth to show or hide each arrow.
 */
package com.melnero.gpad.ui.component;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.melnero.gpad.AppConfig;
import com.melnero.gpad.BaseActivity;
import com.melnero.gpad.resid.DrawableIds2;
import com.melnero.gpad.R;
import com.melnero.gpad.resid.LayoutIds;
import com.melnero.gpad.resid.ViewIds;
import com.melnero.gpad.util.UiUtil;
import com.melnero.gpad.util.Util;

public class TabScroller {
	int selectedIndex = 0;
	
	BaseActivity activity = null;
	private LinearLayout buttonContainer;
	private ImageButton leftArrow;
	private ImageButton rightArrow;
	private View rootView = null;
	private HorizontalScrollView scrollView;
	/**
	 * Serves as the text size and, plus padding, as every button's height and the getItemWidth
	 * result.
	 */
	private final int buttonTextSize = AppConfig.smallTextSize;
	
	private Button[] tabButtons = null;
	private String[] labels;
	private int contentWidth;
	private final int padding;

	public TabScroller(BaseActivity activity, String[] labels) {
		this.activity = activity;
		this.labels = labels;
		this.padding = Util.getDimensionPixels(this.activity, R.dimen.tabPadding);
		this.build();
	}

	public View getView() {
		return rootView;
	}

	/**
	 * updateArrows runs before any button exists, when contentWidth holds only the arrow widths.
	 * With arrows 20 px wide each it is 40: the scroll is 0, so the left arrow is hidden, and the
	 * right arrow hides unless fullScreenWidth is below 40.
	 */
	public void build() {
		rootView = UiUtil.inflate2(R.layout.tabScroller, activity);
		scrollView = (HorizontalScrollView) rootView.findViewById(R.id.tabScrollView);
		scrollView.setBackgroundDrawable(new BitmapDrawable(Util.loadBitmap(this.activity.getResources(), R.drawable.tabScrollBackground)));
		buttonContainer = (LinearLayout) rootView.findViewById(R.id.tabContainer);
		leftArrow = (ImageButton) rootView.findViewById(R.id.tabLeftArrow);
		rightArrow = (ImageButton) rootView.findViewById(R.id.tabRightArrow);
		leftArrow.setImageBitmap(AppConfig.leftArrowBitmap);
		rightArrow.setImageBitmap(AppConfig.rightArrowBitmap);
		contentWidth += AppConfig.leftArrowBitmap.getWidth() +AppConfig.rightArrowBitmap.getWidth();
		buttonContainer.setPadding(AppConfig.leftArrowBitmap.getWidth(), 0, AppConfig.rightArrowBitmap.getWidth(), 0);
		updateArrows();
		tabButtons = new Button[labels.length];

		for (int i = 0; i < tabButtons.length; i++) {
			tabButtons[i] = new Button(this.activity);
			tabButtons[i].setText(labels[i]);
			tabButtons[i].setTextColor(-1);
			tabButtons[i].setTextSize(buttonTextSize);
			// For a label measuring 57.8 px with padding 10, the cast truncates to 57 and the
			// button is 67 px wide; contentWidth grows by the same 67.
			int buttonWidth = (int) tabButtons[i].getPaint().measureText(labels[i]) + padding;
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(buttonWidth, buttonTextSize+padding);
			tabButtons[i].setLayoutParams(lp);
			tabButtons[i].setFocusable(false);
			tabButtons[i].setBackgroundResource(R.drawable.tabButtonBackground);
			tabButtons[i].setOnClickListener(new TabClickListener(this, i));
			buttonContainer.addView(tabButtons[i]);
			contentWidth += (int) tabButtons[i].getPaint().measureText(labels[i]) + padding;
		}
	}
	
	/**
	 * The left arrow is hidden at scroll 0. The right arrow is hidden at scroll contentWidth minus
	 * fullScreenWidth, or when contentWidth fits within fullScreenWidth.
	 */
	public void updateArrows() {
		// Visibility changes only between VISIBLE and GONE; an arrow that is INVISIBLE is left as
		// is.
		if(scrollView.getScrollX() == 0) {
			if(leftArrow.getVisibility() == View.VISIBLE)
				leftArrow.setVisibility(View.GONE);
		} else {
			if(leftArrow.getVisibility() == View.GONE)
				leftArrow.setVisibility(View.VISIBLE);
		}
		
		// The right edge must match exactly: with contentWidth 1500 and fullScreenWidth 1280, the
		// arrow hides only at scrollX 220.
		if(scrollView.getScrollX() == contentWidth - AppConfig.fullScreenWidth || contentWidth <= AppConfig.fullScreenWidth){
			if(rightArrow.getVisibility() == View.VISIBLE)
				rightArrow.setVisibility(View.GONE);
		} else {
			if(rightArrow.getVisibility() == View.GONE)
				rightArrow.setVisibility(View.VISIBLE);
		}
	}
	
	public int getItemWidth() {
		return buttonTextSize+padding;
	}
}
