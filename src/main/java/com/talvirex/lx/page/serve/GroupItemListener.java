/*
 * When an item in the product list is picked, it builds arguments from the selected record. It
 * then opens a WebFragment in place of the list and adds the change to the back stack.
 */
package com.talvirex.lx.page.serve;

import android.os.Bundle;
import android.view.View;

import com.talvirex.net.data.RecordSet;
import com.talvirex.lx.page.R;
import com.talvirex.lx.page.RequestCallback;

class GroupItemListener implements RequestCallback {
	final ProductGroupFragment owner;

	GroupItemListener(ProductGroupFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onResponse(View anchor, int index, Bundle bundleClicked, RecordSet rs) {

		Bundle bundle = new Bundle();
		rs.select(index);
		bundle.putString("prd_id", rs.getString("prd_id"));
		bundle.putString("news_id", rs.getString("news_id"));
		bundle.putString("title", rs.getString("news_title"));
		// The url is a query string of function numbers plus the news and product ids. For
		// example, news_id 7 and prd_id 3 end it with "&news_id=7&prd_id=3". WebFragment sends it
		// as its request.
		bundle.putString("url", "tc_mfuncno=1100&tc_sfuncno=3&news_id=" + rs.getString("news_id") + "&prd_id="
				+ rs.getString("prd_id"));
		owner.transaction = owner.fragmentManager.beginTransaction();
		WebFragment fragment = WebFragment.newInstance(bundle);

		owner.transaction.replace(R.id.fragment_linear_3, fragment);
		owner.transaction.addToBackStack(null);
		owner.transaction.commit();
	}
}
