/*
 * Renders a flattened tree of TreeNode rows. Each icon is indented by the node's level, and a
 * level of 0 picks the root bitmap while any other level picks the child bitmap. A selected leaf
 * gets the marked bitmap, a selected non-leaf gets the plain one, and an unselected row keeps a
 * plain bitmap but hides it. One row, chosen through setSelectedPosition and setSelectedKey, gets
 * a highlight background when it is not itself selected and its title equals the key.
 */
package com.melnero.gpad.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnero.gpad.R;
import com.melnero.gpad.ui.component.TreeNode;

import java.util.List;

public class TreeItemAdapter extends BaseAdapter {
	private Bitmap iconMarkedRoot;
	private Bitmap iconPlainRoot;

	private Bitmap iconMarkedChild;
	private Bitmap iconPlainChild;

	private LayoutInflater inflater;
	private List items;

	/**
	 * Both this and selectedKey must match for the highlight. They start at 0 and null, and a null
	 * key never matches, so nothing is highlighted until a key is set.
	 */
	private int selectedPosition;
	private String selectedKey;

	public TreeItemAdapter(Context context, int rootIconResId, List items) {
		super();
		this.inflater = LayoutInflater.from(context);
		this.items = items;

		this.iconPlainRoot = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.drawable160);
		this.iconMarkedRoot = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.drawable162);
		this.iconPlainChild = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.drawable161);
		this.iconMarkedChild = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.drawable163);
	}
	
	public void setSelectedPosition(int position) {
		this.selectedPosition = position;
	}
	
	public void setSelectedKey(String key) {
		this.selectedKey = key;
	}
	
	/**
	 * Linear scan comparing titles with the key that returns the first matching index, or -1 when
	 * none match or the list is empty. A null key throws NullPointerException on any non-empty
	 * list.
	 */
	public int indexOfKey(String key) {
		for (int i = 0 ; i < items.size(); i++) {
			TreeNode node = (TreeNode)items.get(i);
			
			if (key.equals(node.getTitle())) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, boxed as an Integer, rather than the node.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TreeViewHolder holder;
		// Also inflates afresh when a reused view has no tag, because binding needs the holder
		// stored there.
		if (convertView == null || (convertView != null && convertView.getTag() == null)) {
			convertView = inflater.inflate(R.layout.treeListItem, null);
			holder = new TreeViewHolder(this);
			holder.label = (TextView) convertView
					.findViewById(R.id.treeLabel);
			holder.icon = (ImageView) convertView
					.findViewById(R.id.treeIcon);
			convertView.setTag(holder);
		} else {
			holder = (TreeViewHolder) convertView.getTag();
		}

		int level = ((TreeNode)items.get(position)).getLevel();
		
		// Only a selected node shows its icon: a non-leaf shows the plain bitmap here and a leaf
		// shows the marked one below.
		if (((TreeNode)items.get(position)).isSelected() && !((TreeNode)items.get(position)).isLeaf()) {
			if (((TreeNode)items.get(position)).getLevel() == 0) {
				holder.icon.setImageBitmap(iconPlainRoot);
			} else {
				holder.icon.setImageBitmap(iconPlainChild);
			}
			holder.icon.setVisibility(View.VISIBLE);
		} else if (((TreeNode)items.get(position)).isSelected() && ((TreeNode)items.get(position)).isLeaf()) {
			if (((TreeNode)items.get(position)).getLevel() == 0) {
				holder.icon.setImageBitmap(iconMarkedRoot);
			} else {
				holder.icon.setImageBitmap(iconMarkedChild);
			}
			holder.icon.setVisibility(View.VISIBLE);
		} else if (!((TreeNode)items.get(position)).isSelected()) {
			if (((TreeNode)items.get(position)).getLevel() == 0) {
				holder.icon.setImageBitmap(iconPlainRoot);
			} else {
				holder.icon.setImageBitmap(iconPlainChild);
			}
			holder.icon.setVisibility(View.INVISIBLE);
		}
		
		if (selectedPosition == position && !((TreeNode)items.get(position)).isSelected()) {
			if (((TreeNode)items.get(position)).getTitle().equals(selectedKey)) {
				convertView.setBackgroundResource(R.drawable.drawable111);
			} else {
				// Every row that is not highlighted clears its background, which undoes a
				// highlight left on a recycled view.
				convertView.setBackgroundResource(0);
			}
		} else {
			convertView.setBackgroundResource(0);
		}

		// Example: level 0 gives 10 pixels of left padding and level 2 gives 30.
		holder.icon.setPadding(10 * (1 + level), 0, 0, 0);
		holder.label.setText(((TreeNode)items.get(position)).getTitle());

		return convertView;
	}
}
