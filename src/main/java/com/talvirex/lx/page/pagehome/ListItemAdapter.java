/*
 * Supplies the rows of a list on StockNewsFragment, reading everything from the fragment's fields
 * instead of keeping its own data. The fragment's mode picks the source: 1 shows quote rows from
 * currentResult, 3 shows watchlist news and 4 shows holding news. getCount and getView switch on
 * the same mode, so they agree on the source. Each row is drawn by moving the chosen record set's
 * cursor to the row's position and reading named columns from it.
 */
package com.talvirex.lx.page.pagehome;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melnero.gpad.util.Logger;
import com.talvirex.lx.page.R;
import com.talvirex.net.data.RecordSet;
import com.talvirex.system.AppUtil;

class ListItemAdapter extends BaseAdapter
{
	/**
	 * Owner of the mode, record sets, preferences and activity that both counting and drawing
	 * read.
	 */
	final StockNewsFragment fragment;
	private Context context;

	public ListItemAdapter(StockNewsFragment stockNewsFragment, RecordSet recordSet, Context context)
	{
		super();
		this.fragment = stockNewsFragment;
		this.context = context;
	}

	@Override
	public int getCount()
	{
		// Any mode other than 1, 3 or 4, or a missing or empty record set, gives 0 rows, so the
		// list shows nothing.
		int count = 0;
		switch (fragment.mode)
		{
		case 1:
			if (fragment.currentResult != null && !fragment.currentResult.isEmpty())
				count = fragment.currentResult.getRowCount() ;
			break;
		case 4:
			if (fragment.holdingNews != null && fragment.holdingNews.getRecordSet() != null)
				count = fragment.holdingNews.getRecordSet().getRowCount();
			break;
		case 3:
			if (fragment.watchlistNews != null && fragment.watchlistNews.getRecordSet() != null)
				count = fragment.watchlistNews.getRecordSet().getRowCount();
			break;
		}
		return count;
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
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		// A fresh row layout is inflated on every call; convertView is passed back unchanged only
		// for an unknown mode.
		View v;
		switch (fragment.mode)
		{
		case 1:
			v = LayoutInflater.from(context).inflate(R.layout.a_eno_item_list_zxgp, null);//  自选股的内容
			TextView[] texts = {(TextView)v.findViewById(R.id.item_list_TextView1),//代码
					(TextView)v.findViewById(R.id.item_list_TextView2),//名称
					(TextView)v.findViewById(R.id.item_list_TextView3),//最新价
					(TextView)v.findViewById(R.id.item_list_TextView4), //涨涨幅
					(TextView)v.findViewById(R.id.item_list_TextView5)//涨跌幅
			};
			// The record set keeps a current-row cursor, so it must be moved to this position
			// before any getString call below reads from it.
			fragment.currentResult.moveToRow(position);
			
			texts[0].setText(fragment.currentResult.getString("code"));
			texts[1].setText(fragment.currentResult.getString("name"));
			texts[2].setText(AppUtil.formatValue((Object) fragment.currentResult.getString("zjcj")));
			// One color, chosen from the zdf value, is applied to both change columns so the two
			// always match.
			int color = AppUtil.colorForValue(fragment.currentResult.getString("zdf")) ;
			texts[3].setText(AppUtil.addPlusSign(AppUtil.formatValue((Object) fragment.currentResult.getString("zhd"))));
			Logger.log("   "+fragment.currentResult.getString("zdf"));
			texts[4].setText(AppUtil.formatPercent(fragment.currentResult.getString("zdf")));
			texts[3].setTextColor(fragment.activity.getResources().getColor(color));
			texts[4].setTextColor(fragment.activity.getResources().getColor(color));
			// The price is blanked when its formatted text is a suffix of "0.00". For example, a
			// formatted "0.00" matches, so all three price columns show "--" instead of zeros.
			if ("0.00".endsWith(AppUtil.formatValue((Object) fragment.currentResult.getString("zjcj")))){
				texts[2].setText("--");
				texts[3].setText("--");
				texts[4].setText("--");
			}
			break;
		case 4:
			v = LayoutInflater.from(context).inflate(R.layout.a_eno_item_list_1, null);
			TextView text = (TextView) v.findViewById(R.id.item_list_TextView);
			TextView tv = (TextView) v.findViewById(R.id.item_list_TextView1);
			// If the holding record set has no rows, both texts are cleared instead of being read
			// from the record set.
			if (    fragment.holdingNews.getRecordSet().getRowCount() >= 1
					&& !fragment.holdingNews.getRecordSet().isEmpty())
			{
				RecordSet record = fragment.holdingNews.getRecordSet();
				record.moveToRow(position);
				text.setText(record.getString("news_title"));
				// Keeps at most the first 16 characters of recorddate.
				String date = record.getString("recorddate");
				tv.setText(date.substring(0, Math.min(16, date.length())));
				// The isRead preference holds news ids, each followed by "|". Prefixing "|" lets
				// the first id match too: "12|34|" becomes "|12|34|", where id 34 is found as
				// "|34|" but id 3 is not. Read items turn gray and unread items black.
				if (("|" + fragment.prefs.getString("isRead", "")).indexOf("|" + record.getString("news_id") + "|") > -1)
					text.setTextColor(fragment.activity.getResources().getColor(R.color.gray));
				else
					text.setTextColor(fragment.activity.getResources().getColor(R.color.black));
			}
			else
			{
				text.setText("");
				tv.setText("");
			}
			break;
		case 3:
			v = LayoutInflater.from(context).inflate(R.layout.a_eno_item_list_1, null);

			TextView text1 = (TextView) v.findViewById(R.id.item_list_TextView);
			TextView tv1   = (TextView) v.findViewById(R.id.item_list_TextView1);
			// Same as mode 4, but reads the watchlist news.
			if (fragment.watchlistNews.getRecordSet().getRowCount() >= 1 && !fragment.watchlistNews.getRecordSet().isEmpty())
			{
				RecordSet record = fragment.watchlistNews.getRecordSet();
				record.moveToRow(position);
				text1.setText(record.getString("news_title"));
				String date = record.getString("recorddate");
				tv1.setText(date.substring(0, Math.min(16, date.length())));
				if (("|" + fragment.prefs.getString("isRead", "")).indexOf("|" + record.getString("news_id") + "|")>-1)
					text1.setTextColor(fragment.activity.getResources().getColor(R.color.gray));
				else
				    text1.setTextColor(fragment.activity.getResources().getColor(R.color.black));
			}
			else
			{
				text1.setText("");
				tv1.setText("");
			}
			break;
		default:
			v = convertView;
			break;
		}
		return v;
	}
}
