package com.talvirex.lx.page.information;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talvirex.lx.page.DoubleTextListAdapter;
import com.talvirex.lx.page.R;
import com.talvirex.lx.page.serve.BasePageFragment;
import com.talvirex.net.data.RecordSet;

import java.util.ArrayList;

/**
 * Base of paged two-line lists (layout a_eno_fragment_infor_common_left): title, list, rows as
 * maps; loadPage(begin) requests the page starting at that row with request code 0; scrolling to the
 * end of a full page loads the next one.
 */
public abstract class PagedListFragment extends BasePageFragment {

	TextView titleView;
	ListView listView;
	ArrayList items = new ArrayList();
	DoubleTextListAdapter adapter;
	int pageIndex;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.a_eno_fragment_infor_common_left, container, false);
		progressBar15 = (ProgressBar) view.findViewById(R.id.progressBar01);
		listView = (ListView) view.findViewById(R.id.list_id);
		titleView = (TextView) view.findViewById(R.id.list_title);
		adapter = new DoubleTextListAdapter(activity, items);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(new NextPageScrollListener());
		return view;
	}

	/** The first page replaces the rows, later pages add to them. */
	@Override
	public void onResult(int requestCode, RecordSet[] recordSets) {
		if (requestCode == 0) {
			loading = false;
			if (pageIndex == 0) {
				items.clear();
			}
		}
	}

	void loadPage(int begin) {
		pageIndex = begin;
		loading = true;
		request(progressBar15, 0, null, false);
	}

	private boolean loading;

	/** Scrolled to the last row of a full page (20 rows): the next page is asked for. */
	private class NextPageScrollListener implements AbsListView.OnScrollListener {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}

		@Override
		public void onScroll(AbsListView view, int first, int visible, int total) {
			if (!loading && total > 0 && first + visible >= total && total == pageIndex + 20) {
				loadPage(pageIndex + 20);
			}
		}
	}
}
