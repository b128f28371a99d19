package com.talvirex.lx.page.serve;

import android.os.Bundle;
import android.view.View;

import com.talvirex.lx.page.R;
import com.talvirex.view.OnItemClickListener;

//事件处理
class CpcsSubGroupTabListener implements OnItemClickListener {
	final CpcsSubGroupFragment host;

	CpcsSubGroupTabListener(CpcsSubGroupFragment paramCpcsSubGroupFragment) {
		this.host = paramCpcsSubGroupFragment;
	}

	@Override
	public void onItemClick(View paramView, int paramInt) {
		Bundle localBundle = new Bundle(host.getArguments());
		// Finds the row of the paramInt-th row whose partenid is prdId. For partenid x,P,y,P and
		// paramInt 1, i ends at 3. With no such row, i ends at the row count.
		host.cursors[0].moveFirst();
		// find the row of the paramInt-th child of the current product
		int i = 0;
		while (!host.cursors[0].isEof()) {
			if (host.prdId.equals(host.cursors[0].getString("partenid"))) {
				if (paramInt == 0) {
					break;
				}
				paramInt--;
			}
			i++;
			host.cursors[0].moveNext();
		}
		// CpcsXtcpFragment reads this "index" and "rs" in its onCreate; the bundle is a copy, so the
		// parent's "index" stays as it was.
		localBundle.putInt("index", i);
		host.transaction = host.fragmentManager.beginTransaction();
		host.childFragment = CpcsXtcpFragment.newInstance(localBundle);
		host.transaction.replace(R.id.fragment_linear_3, host.childFragment);
		// There is no back-stack entry, so Back does not undo a tab switch.
		host.transaction.commit();
	}
}
