/*
 * Shared handler for the edit and delete buttons of every alert row; it tells them apart by view
 * id and reads the row position from the tag set by PriceAlertAdapter. Edit opens the dialog
 * activity with ACTION 5, the list and the index packed in a nested "bundle" extra. Delete records
 * the row and its codeex, then sends request 1.
 */
package com.talvirex.lx.page.serve;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.talvirex.lx.page.Activity_show_dialog_group;
import com.talvirex.lx.page.R;

class PriceAlertButtonClick implements View.OnClickListener {
	final PriceAlertFragment fragment;

	PriceAlertButtonClick(PriceAlertFragment f) {
		this.fragment = f;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.editorBtn:
			Intent intent = new Intent();
			intent.setClass(fragment.activity, Activity_show_dialog_group.class);
			intent.putExtra("ACTION", 5);
			Bundle b = new Bundle();
			b.putParcelableArrayList("arrayList", fragment.items);
			b.putInt("arrayIndex", (Integer) v.getTag());
			intent.putExtra("bundle", b);
			intent.putExtra("isEdit", true);
			fragment.startActivityForResult(intent, 0);
			break;
		case R.id.deleteBtn:
			// 发删除请求，刷新数据
			fragment.deletePosition = (Integer) v.getTag();
			DjtxBean djtx = (DjtxBean) fragment.items
					.get(fragment.deletePosition);
			fragment.deleteSerino = djtx.getDetail();
			fragment.request(fragment.progressBar17, 1, fragment.request, false);
			break;
		}
	}
	
	
}
