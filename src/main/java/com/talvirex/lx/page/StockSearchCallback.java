/*
 * Fills the search screen's result list from a stock search response. getParams supplies the query
 * from buildSearchParams, with no progress bar. onResult clears the old results and adapter, then
 * walks the first record set from its start. Each row becomes a SearchHelper that is added to both
 * results and resultAdapter, so the two stay in the same order.
 */
package com.talvirex.lx.page;

import android.os.Bundle;

import com.talvirex.lx.task.NetTask;
import com.talvirex.net.data.RecordSet;
import com.symbol.search.SearchHelper;

//选股
public class StockSearchCallback extends NetTask {
	final Activity_gg_serach searchActivity;

	public StockSearchCallback(Activity_gg_serach searchActivity, int msgId) {
		super(msgId);
        this.searchActivity = searchActivity;
	}

	@Override
	public void onStart() {
	}

	@Override
	public boolean onError(String errMsg) {
		return false;
	}

	@Override
	public boolean onResult(RecordSet[] recs, Bundle bundle) {
		if (recs != null) {
			if (!recs[0].hasError()) {
				searchActivity.results.clear();
				searchActivity.resultAdapter.clear();
				searchActivity.resultAdapter.notifyDataSetChanged();
				// moveFirst resets the cursor so that every row is read, even if the set was read
				// before.
				recs[0].moveFirst();
				while (!recs[0].isEnd()) {
					searchActivity.searchHelper = new SearchHelper();
					String code = recs[0].getString("code");
					String name = recs[0].getString("name");
					searchActivity.searchHelper.setCode(code);
					searchActivity.searchHelper.setName(name);
					int exchid = recs[0].getInt("exchid");
					// exchid 1 selects one market label; any other value selects the other.
					if (1 == exchid) {
						searchActivity.searchHelper.setMarket("深圳");

					} else {
						searchActivity.searchHelper.setMarket("上海");
					}
					// codeKey joins code and exchid with a dot; for example, code 600000 with
					// exchid 2 gives 600000.2.
					searchActivity.searchHelper.setCodeKey(new StringBuilder(String.valueOf(code)).append(".").append(exchid).toString());
					searchActivity.results.add(searchActivity.searchHelper);
					recs[0].moveNext();
					searchActivity.resultAdapter.add(searchActivity.searchHelper);
				}
				searchActivity.resultAdapter.notifyDataSetChanged();
			}
		}

		return false;
	}

	@Override
	public Bundle getParams() {
		Bundle bundle = new Bundle();
		bundle.putString("url", searchActivity.buildSearchParams());
		bundle.putBoolean("isShowProgressBar", false);
		return bundle;
	}
}
