/*
 * Binds the host fragment's items list to rows that show a black title and an HTML description,
 * the description visible only for selected items. Rows are read straight from host.items by
 * position; getItem returns null and getItemId returns 0.
 */
package com.talvirex.lx.page.serve;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talvirex.lx.page.R;

class OrgListAdapter extends BaseAdapter {
	private Context context;
	final OrgListFragment host;
	OrgListAdapter(OrgListFragment paramYywdFragment, Context paramContext) {
		this.host = paramYywdFragment;
		context = paramContext;
	}

	@Override
	public int getCount() {
		return host.items.size();
	}

	@Override
	public Object getItem(int paramInt) {
		return null;
	}

	@Override
	public long getItemId(int paramInt) {
		return 0;
	}

	@Override
	public View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
		View convertView = paramView;
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(R.layout.a_eno_item_list_yywd,
							paramViewGroup, false);
		TitledItem item  = (TitledItem)host.items.get(paramInt);
		TextView title = (TextView) convertView.findViewById(R.id.item_list_TextView);
		title.setTextColor(Color.BLACK);
		title.setText(item.getTitle());
		WebView content = (WebView) convertView.findViewById(R.id.webView1);
		// The description is reloaded on every bind, since a reused convertView may hold another
		// item's content.
		content.loadDataWithBaseURL(null, item.getContent(), "text/html", "utf-8", null);
		if(item.isSelected()){
			content.setVisibility(View.VISIBLE);
		}else{
			content.setVisibility(View.GONE);
		}
		// A non-focusable WebView keeps row taps going to the ListView's item click listener.
		content.setFocusable(false);
		return convertView;
	}
}
