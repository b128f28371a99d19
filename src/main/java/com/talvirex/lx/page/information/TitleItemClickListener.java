/*
 * Opens the products of the clicked type. It moves the shared cursor to the row, builds an
 * InfoListFragment for its type_id and swaps it into fragment_linear_1 on the back stack, so back
 * returns to the type list.
 */
package com.talvirex.lx.page.information;

import android.view.View;
import android.widget.AdapterView;

import com.talvirex.lx.page.R;

class TitleItemClickListener implements AdapterView.OnItemClickListener{
	final TitleFragment owner;

	TitleItemClickListener(TitleFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		owner.data.moveTo(position);
		InfoListFragment fragment = InfoListFragment.newInstance(owner.data.getString("type_id"));
		owner.transaction = owner.fragmentManager.beginTransaction();
		owner.transaction.addToBackStack(null);
		owner.transaction.replace(R.id.fragment_linear_1, fragment);
		owner.transaction.commit();
	}
}
