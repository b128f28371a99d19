/*
 * Handles clicks for every tab of one TabSwitcher. It reads the tab index from the view's tag,
 * restyles the previous and the new tab through the owner's package fields, hides the soft
 * keyboard, then notifies the owner's item listener.
 */
package com.talvirex.view;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvirex.lx.page.R;

class TabClickListener implements View.OnClickListener {
	
	final TabSwitcher owner;
	
	TabClickListener(TabSwitcher switcher){
		this.owner = switcher;
	}

	@Override
	public void onClick(View view) {
		LinearLayout tabLayout =	(LinearLayout) view;
		TextView tabText =(TextView) tabLayout.getChildAt(0);
		
		// The tag is the index set when the tab was created. Re-clicking the selected tab returns
		// early, so no restyling or notification happens.
		owner.selectedPosition = (Integer)view.getTag();
		if(owner.selectedPosition==owner.lastSelectedPosition){
			return;
		}else{
			// The previous tab always gets the eno_wyd drawable, not the owner's bgNormalResId.
			owner.tabTexts[owner.lastSelectedPosition].setBackgroundResource(R.drawable.eno_wyd);
			owner.tabTexts[owner.lastSelectedPosition].setTextColor(owner.getResources().getColor(owner.textColorNormal));
			owner.lastSelectedPosition = owner.selectedPosition;
			owner.tabTexts[owner.lastSelectedPosition].setTextColor(owner.getResources().getColor(owner.textColorSelected));
			tabText.setBackgroundResource(owner.bgSelectResId);
			InputMethodManager imm = (InputMethodManager) owner.context.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(owner.getWindowToken(), 0);
		}
		if(owner.itemClickListener!=null){
			owner.itemClickListener.onItemClick(view, owner.selectedPosition);
		}
	}
}
