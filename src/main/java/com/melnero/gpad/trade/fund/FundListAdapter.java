/*
 * Shows a list of strings as rows of the list_item_with_icon layout, keeping each row's label and
 * icon views in an ItemViewHolder stored as the row's tag so recycled rows skip the view lookups.
 * Each time a row is bound, its icon gets a ListItemClickListener made for that row's position.
 * setListener stores the OnItemActionListener callback, and setItems swaps the backing list
 * without notifying the attached view.
 */
package com.melnero.gpad.trade.fund;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnero.gpad.R;
import com.melnero.gpad.resid.LayoutIds;

import java.util.List;

public class FundListAdapter extends BaseAdapter {
  private Context context;
  private LayoutInflater inflater;
  List items;
  OnItemActionListener listener = null;
  public int position;

  public FundListAdapter(Context context, List items) {
    this.context = context;
    this.inflater = LayoutInflater.from(this.context);
    this.items = items;
  }

  public void setListener(OnItemActionListener listener) {
    this.listener = listener;
  }

  public void setItems(List items) {
    this.items = items;
  }

  @Override
  public int getCount() {
    return items.size();
  }

  @Override
  public Object getItem(int position) {
    return items.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(final int position, View view, ViewGroup group) {
    ItemViewHolder holder;
    // Holds whichever row was bound most recently, which need not be a clicked or selected row.
    this.position = position;
    if (view == null) {
      view = inflater.inflate(R.layout.list_item_with_icon, null);
      holder = new ItemViewHolder(this);

      holder.label = (TextView) view.findViewById(R.id.tv_item_text);
      holder.icon = (ImageView) view.findViewById(R.id.iv_item_icon);

      view.setTag(holder);
    } else {
      holder = (ItemViewHolder) view.getTag();
    }
    // The cast requires every element of items to be a String; any other type throws
    // ClassCastException here.
    String name = (String) items.get(position);
    holder.label.setText(name);
    holder.icon.setOnClickListener(new ListItemClickListener(this,position));

    return view;
  }

}
