/*
 * Adapter over the static SearchPopup.filterSource list; each entry is a String array with at
 * least three fields, shown as bold black text. Rows whose field 0 is already a watch stock hide
 * their add area, and the others get a SymbolClickListener. The list is read directly on every
 * call, so refresh must run after it changes for the view to match.
 */
package com.melnero.gpad.ui.component;

import android.graphics.Typeface;
import android.text.TextPaint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnero.gpad.AppConfig;
import com.melnero.gpad.R;
import com.melnero.gpad.resid.LayoutIds;
import com.melnero.gpad.util.UrlNavigator;

class MenuAdapter extends BaseAdapter {
	
	public MenuAdapter(SearchPopup paramSearchPopup) {
		this.owner = paramSearchPopup;
	}

	public void refresh() {
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return SearchPopup.filterSource.size();
	}

	@Override
	public Object getItem(int paramInt) {
		return SearchPopup.filterSource.get(paramInt);
	}

	@Override
	public long getItemId(int paramInt) {
		// The position doubles as the id, so ids shift whenever the list changes.
		return paramInt;
	}

	@Override
	public View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
		ItemViewHolder localItemViewHolder;
		// Inflates a new row when there is no view to recycle, or when the recycled one carries no
		// holder tag.
		if ((paramView == null) || ((paramView != null) && (paramView.getTag() == null))) {
			localItemViewHolder = new ItemViewHolder(this);
			paramView = this.owner.inflater.inflate(R.layout.layout96, null);
			localItemViewHolder.titleView = ((TextView) paramView.findViewById(R.id.id651));
			localItemViewHolder.subtitleView = ((TextView) paramView.findViewById(R.id.id652));
			localItemViewHolder.priceView = ((TextView) paramView.findViewById(R.id.id653));
			localItemViewHolder.iconView = ((ImageView) paramView.findViewById(R.id.id546));
			localItemViewHolder.rowLayout = ((RelativeLayout) paramView.findViewById(R.id.id547));
			paramView.setTag(localItemViewHolder);
		} else {
			localItemViewHolder = (ItemViewHolder) paramView.getTag();
		}
		// Each of the three text views gets fake bold and the default bold typeface on every bind,
		// not only when the row is first inflated.
		TextPaint localTextPaint1 = localItemViewHolder.titleView.getPaint();
		localTextPaint1.setFakeBoldText(true);
		localTextPaint1.setTypeface(Typeface.DEFAULT_BOLD);
		TextPaint localTextPaint2 = localItemViewHolder.subtitleView.getPaint();
		localTextPaint2.setFakeBoldText(true);
		localTextPaint2.setTypeface(Typeface.DEFAULT_BOLD);
		TextPaint localTextPaint3 = localItemViewHolder.priceView.getPaint();
		localTextPaint3.setFakeBoldText(true);
		localTextPaint3.setTypeface(Typeface.DEFAULT_BOLD);
		// Field 0 is shown with its market prefix stripped, while the watch list check below uses
		// the unstripped value; fields 1 and 2 go to the subtitle and price views.
		localItemViewHolder.titleView.setText(UrlNavigator.stripMarketPrefix(((String[])SearchPopup.filterSource.get(paramInt))[0]));
		localItemViewHolder.subtitleView.setText(((String[])SearchPopup.filterSource.get(paramInt))[1]);
		localItemViewHolder.priceView.setText(((String[])SearchPopup.filterSource.get(paramInt))[2]);
		// -16777216 is the ARGB value 0xFF000000, opaque black.
		localItemViewHolder.titleView.setTextColor(-16777216);
		localItemViewHolder.subtitleView.setTextColor(-16777216);
		localItemViewHolder.priceView.setTextColor(-16777216);
		// INVISIBLE hides the row area but keeps its space in the layout. One listener instance
		// serves both the row area and the icon.
		if (AppConfig.containsWatchStock(((String[])SearchPopup.filterSource.get(paramInt))[0])) {
			localItemViewHolder.rowLayout.setVisibility(View.INVISIBLE);
		} else {
			localItemViewHolder.rowLayout.setVisibility(View.VISIBLE);
			SymbolClickListener localSymbolClickListener = new SymbolClickListener(this, paramInt, localItemViewHolder);
			localItemViewHolder.rowLayout.setOnClickListener(localSymbolClickListener);
			localItemViewHolder.iconView.setOnClickListener(localSymbolClickListener);
		}
		paramView.setTag(localItemViewHolder);
		return paramView;
	}
	final SearchPopup owner;
}
