/*
 * List adapter for ListPopup holding two parallel lists, titles and subtitles, matched by index.
 * moveUp, moveDown and removeAt change both lists in step and then notify the list view. setData
 * stores the caller's two lists themselves in place of the current ones. getView reuses rows
 * through ItemHolder tags and gives each row a new ImageClickListener that carries its position
 * and its icon, action and delete views.
 */
package com.melnero.gpad.ui.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnero.gpad.R;
import com.melnero.gpad.resid.LayoutIds;

import java.util.ArrayList;

class SortableListAdapter extends BaseAdapter {
	final ListPopup owner;
	/**
	 * titles and subtitles must stay the same length, because getView reads subtitles at every
	 * position below titles.size().
	 */
	private ArrayList titles;
	private ArrayList subtitles;
	private Context context;
	private LayoutInflater inflater;

	public SortableListAdapter(ListPopup paramListPopup, Context paramContext) {
		super();
		this.owner = paramListPopup;
		this.titles = new ArrayList();
		this.subtitles = new ArrayList();
		this.context = paramContext;
		this.inflater = LayoutInflater.from(paramContext);
	}

	public void clear() {
		this.titles.clear();
		this.subtitles.clear();
		notifyDataSetChanged();
	}

	public void moveUp(int paramInt) {
		// Position 0 does nothing. Otherwise the entry swaps with the one above it in both lists;
		// for example, titles [A, B, C] with moveUp(2) become [A, C, B].
		if (paramInt != 0) {
			String str1 = (String) this.titles.get(paramInt);
			String str2 = (String) this.titles.get(paramInt - 1);
			this.titles.set(paramInt, str2);
			this.titles.set(paramInt - 1, str1);
			str1 = (String) this.subtitles.get(paramInt);
			str2 = (String) this.subtitles.get(paramInt - 1);
			this.subtitles.set(paramInt, str2);
			this.subtitles.set(paramInt - 1, str1);
			notifyDataSetChanged();
		}
	}

	/**
	 * subtitles must have at least as many entries as titles, or getView throws when it reads
	 * subtitles.
	 */
	public void setData(ArrayList paramArrayList1, ArrayList paramArrayList2) {
		this.titles = paramArrayList1;
		this.subtitles = paramArrayList2;
		notifyDataSetChanged();
	}

	public void moveDown(int paramInt) {
		// The last position does nothing; a position past the end reaches get and throws.
		if (paramInt != this.titles.size() - 1) {
			String str = (String) this.titles.get(paramInt);
			this.titles.set(paramInt, this.titles.get(paramInt + 1));
			this.titles.set(paramInt + 1, str);
			str = (String) this.subtitles.get(paramInt);
			this.subtitles.set(paramInt, this.subtitles.get(paramInt + 1));
			this.subtitles.set(paramInt + 1, str);
			notifyDataSetChanged();
		}
	}

	public void removeAt(int paramInt) {
		// Positions past the end are ignored; for example, with three items removeAt(3) does
		// nothing, but a negative position reaches remove and throws.
		if (paramInt <= this.titles.size() - 1) {
			this.titles.remove(paramInt);
			this.subtitles.remove(paramInt);
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		// The count comes from titles only.
		return this.titles.size();
	}

	@Override
	public Object getItem(int paramInt) {
		// Only the title string is returned, not its subtitle.
		return this.titles.get(paramInt);
	}

	@Override
	public long getItemId(int paramInt) {
		// The id is the position, so an entry's id changes after a move or a removal.
		return paramInt;
	}

	@Override
	public View getView(int paramInt, View contentView, ViewGroup paramViewGroup) {
		ItemHolder holder;
		 ImageView iconView ;
		 ImageView actionView ;
		 ImageView deleteView ;
		View view;
		// A new row is inflated and its holder is kept as the view's tag; a recycled row reads its
		// views back from that tag.
		if (contentView == null) {
			view = this.inflater.inflate(R.layout.sortableListItem, null);
			holder = new ItemHolder(this);
			holder.titleView = (TextView) view.findViewById(R.id.itemTitle);
			holder.valueView = (TextView) view.findViewById(R.id.itemValue);
			holder.iconView = (ImageView) view.findViewById(R.id.itemIcon);
			iconView = holder.iconView;
			holder.actionView = (ImageView) view.findViewById(R.id.itemAction);
			actionView = holder.actionView;
			holder.deleteView = (ImageView) view.findViewById(R.id.itemDelete);
			deleteView = holder.deleteView;
			view.setTag(holder);
		}else{
			view = contentView;
			holder = (ItemHolder) view.getTag();
			iconView =  holder.iconView;
			actionView = holder.actionView;
			deleteView =  holder.deleteView;
		}
		String str1 = (String) this.titles.get(paramInt);
		String str2 = (String) this.subtitles.get(paramInt);
		// With a null title, the row keeps the text and listeners of the row it was recycled from,
		// or the layout's defaults for a new row.
		if (str1 != null) {
			// One listener per getView call, shared by the three images and fixed to this
			// position.
			ImageClickListener  listener = new ImageClickListener(this, iconView, paramInt, actionView, deleteView);
			holder.titleView.setText(str1);
			holder.valueView.setText(str2);
			holder.iconView.setOnClickListener(listener);
			holder.actionView.setOnClickListener(listener);
			holder.deleteView.setOnClickListener(listener);
		}
		return view;
	}

}
