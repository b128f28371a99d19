/*
 * Builds a horizontal row of equally styled text tabs from a string array taken from an XML
 * attribute or from setArrayText. onFinishInflate creates or reuses the child views and marks the
 * selected tab. Every setter reruns it, so the row is restyled after each change. Clicks go to a
 * shared TabClickListener, which updates selectedPosition, lastSelectedPosition and tabTexts
 * directly.
 */
package com.talvirex.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnero.gpad.util.Logger;
import com.talvirex.lx.page.R;
import com.talvirex.lx.page.StyleableIds;

public class TabSwitcher extends LinearLayout{
	private LinearLayout[] tabLayouts;
	TextView[] tabTexts;
	private String[] texts;
	OnItemClickListener itemClickListener;
	int selectedPosition = 0;
	int lastSelectedPosition = selectedPosition;
	Context context;
	private int textSize = 18;
	int bgSelectResId = R.drawable.eno_yyd;
	private int bgNormalResId;
	int textColorNormal = R.color.black;
	int textColorSelected = R.color.white;
	private String[] arrayText;
	private int textArrayResId;

	
	public TabSwitcher(Context context, AttributeSet attrs) {
			super(context, attrs);
			// Attributes are read by index: 0 is the text array, 1 the normal background, 2 the
			// selected background, 3 the selected position, 4 the text size, and 5 and 6 the
			// normal and selected colours. Missing ones keep the defaults given.
			TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.custom);
		    this.textArrayResId = a.getResourceId(0, 0);
		    this.bgSelectResId = a.getResourceId(2, bgSelectResId);
		    this.bgNormalResId = a.getResourceId(1, R.color.touming_color);
		    this.textSize = a.getDimensionPixelSize(4, textSize);
		    this.textColorNormal = a.getResourceId(5, R.color.black);
		    this.textColorSelected = a.getResourceId(6, R.color.white);
		    this.selectedPosition = a.getInt(3, 0);
		    a.recycle();
			init();
	}
	
	public TabSwitcher(Context context,String[] texts) {
		super(context);
		init();
		// Triggers the tab building, since onFinishInflate does not run for views created in code.
		setArrayText(texts);
	}
	
	
	private void init(){
		context = getContext();
		this.setOrientation(HORIZONTAL);
		android.widget.LinearLayout.LayoutParams params1 = new android.widget.LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		setLayoutParams(params1);
		
	}
	
	private void updateTabs(){
		// Keeps lastSelectedPosition in step, so that the next click restyles the right previous
		// tab.
		this.lastSelectedPosition = selectedPosition;
		for (int i = 0; i < texts.length; i++) {
			tabTexts[i].setText(texts[i]);
			if(selectedPosition ==i){
				tabTexts[i].setBackgroundResource(bgSelectResId);
			}else{
				tabTexts[i].setBackgroundResource(R.drawable.eno_wyd);
			}
		}
	}
	
	public String[] getArrayText() {
		return arrayText;
	}

	public int getSelectedPosition() {
		return selectedPosition;
	}
	@Override
	public void onFinishInflate() {
		super.onFinishInflate();

		// A resource array wins over setArrayText. With neither, the array is empty and no tabs
		// are built.
		if(textArrayResId!=0){
			texts = getResources().getStringArray(textArrayResId);
		}else{
			texts = getArrayText();
		}
		if(texts==null){
			texts = new String[0];
		}
		tabTexts = new TextView[texts.length];
		tabLayouts = new LinearLayout[texts.length];
		
		// Zero width plus a weight lets the layout split the row by weight.
		android.widget.LinearLayout.LayoutParams params1 = new android.widget.LinearLayout.LayoutParams(0,LayoutParams.MATCH_PARENT);//借用权重
		android.widget.LinearLayout.LayoutParams params2 = new android.widget.LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		
		params1.setMargins(0, 0, 0, 0);
		params1.gravity= Gravity.CENTER;
		params2.gravity= Gravity.CENTER;
		
		float scale = context.getResources().getDisplayMetrics().density;   
		Logger.log("TabSwitcher   scale="+scale+" size:"+textSize);

		int childCount = this.getChildCount();
		LinearLayout tabLayout;
		
		// 子视图不足时新建各个tab，否则复用已有的子视图
		if(childCount<texts.length){
			removeAllViews();
			for (int i = 0; i < texts.length; i++) {
				tabLayout = new LinearLayout(context);
				TextView tabText = new TextView(context);
				tabLayout.setTag(i);
				
				tabText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)(textSize));
				if(i==selectedPosition){
					tabText.setTextColor(getResources().getColor(textColorSelected));
				}else{
					tabText.setTextColor(getResources().getColor(textColorNormal));
				}
				tabText.setGravity(Gravity.CENTER);
				tabTexts[i] = tabText;
				
				android.widget.LinearLayout.LayoutParams temparams1 = new android.widget.LinearLayout.LayoutParams((MarginLayoutParams)params1);
				// The weight grows with label length. For example, "Home" and "Settings" get
				// weights 5 and 9, and the +1 keeps empty labels visible.
				temparams1.weight = texts[i].length()+1;
				tabLayout.setGravity(Gravity.CENTER);
				tabLayout.addView(tabText, params2);
				tabLayout.setOnClickListener(tabClickListener);
				addView(tabLayout, temparams1);
			}
		}else{
			for (int i = 0; i < texts.length; i++) {
				tabLayouts[i] = (LinearLayout) this.getChildAt(i);
				tabTexts[i] = (TextView) tabLayouts[i].getChildAt(0);
				
				tabTexts[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)(textSize));
				tabTexts[i].setGravity(Gravity.CENTER);
				if(selectedPosition ==i){
					tabTexts[i].setBackgroundResource(bgSelectResId);
					tabTexts[i].setTextColor(getResources().getColor(textColorSelected));
				}else{
					tabTexts[i].setBackgroundResource(R.drawable.eno_wyd);
					tabTexts[i].setTextColor(getResources().getColor(textColorNormal));
				}
			}
		}
		
		// Applies the selected background, which the creation branch above does not set.
		updateTabs();
	}


	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}

	/**
	 * One listener instance serves all tabs. It is initialised after the super constructor and
	 * before the constructor body, so it exists before setArrayText builds the tabs.
	 */
	OnClickListener tabClickListener = new TabClickListener(this);
	
	public void setArrayText(String[] arrayText){
		this.arrayText = arrayText;
		onFinishInflate();
	}
	
	public void setBackgroundSelect(int bgSelectResId){
		this.bgSelectResId = bgSelectResId;
		onFinishInflate();
	}

	public void setOnItemClickLisener(OnItemClickListener lisener) {
		this.itemClickListener = lisener;
	}
	
	/**
	 * The position must lie within 0 to texts.length-1, because tabTexts is indexed directly. The
	 * listener gets the TextView, not the tab layout.
	 */
	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
		onFinishInflate();
		if(itemClickListener!=null){
			itemClickListener.onItemClick(tabTexts[selectedPosition], selectedPosition);
		}
	}

	/**
	 * Same as setSelectedPosition, but the item listener is not notified.
	 */
	public void setSelectedPosition_notLisener(int selectedPosition) {
		this.selectedPosition = selectedPosition;
		onFinishInflate();
	}
	
	public void setSize(int size) {
		// Applied in pixels via COMPLEX_UNIT_PX on rebuild.
		this.textSize = size;
		onFinishInflate();
	}
}
