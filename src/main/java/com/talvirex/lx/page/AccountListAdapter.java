/*
 * Feeds the saved-account dropdown of the login-check screen. The row count and each row's Item
 * are read live from owner.accountList, so the adapter keeps no copy. Each row stores its position
 * as a view tag, and the delete and select listeners read that tag back.
 */
package com.talvirex.lx.page;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvirex.system.Item;

class AccountListAdapter extends BaseAdapter
{
	final Activity_login_check owner;
	private Context context;

	public AccountListAdapter(Activity_login_check owner, Context context)
	{
		super();
		this.owner = owner;
		this.context = context;
	}

	@Override
	public int getCount()
	{
		// Reads the list size on every call, so any change to accountList needs
		// notifyDataSetChanged before the dropdown shows it.
		return owner.accountList.size();
	}

	@Override
	public Object getItem(int position)
	{
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	@Override
	public View getView(int position, View convertView,
			ViewGroup parent)
	{
		View retvali = convertView;
		// Recycled rows skip inflation. Text, tags and listeners are set again below, so a reused
		// view never keeps an earlier row's position.
		if (retvali == null)
		{
			retvali = LayoutInflater.from(context).inflate(
					R.layout.accountlist_item, parent, false);
		}
		Item account = (Item) owner.accountList.get(position);
		TextView itemView = (TextView) retvali.findViewById(R.id.itemcontent);
		ImageView cancelView = (ImageView) retvali
				.findViewById(R.id.shanc);
		itemView.setText(account.getData());
		// The delete icon and the text share the same position tag, so both actions act on the
		// same accountList entry.
		cancelView.setTag(position);
		itemView.setTag(position);
		// 根据tag删除item
		cancelView.setOnClickListener(new DeleteAccountClickListener(this));
		itemView.setOnClickListener(new SelectAccountClickListener(this));
		return retvali;
	}
}
