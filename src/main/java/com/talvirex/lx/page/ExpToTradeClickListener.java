/*
 * Dispatches clicks from ExpToTradeFragment by view id: OK sends request code 1 after a
 * customer-number check, and the left image finishes the activity.
 */
package com.talvirex.lx.page;

import android.view.View;

class ExpToTradeClickListener implements View.OnClickListener {

	final ExpToTradeFragment fragment;

	ExpToTradeClickListener(ExpToTradeFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.okBtn:
			// The text is trimmed first, so input of only spaces is flagged rather than sent.
			if("".equals(fragment.accountInput.getText().toString().trim())){
				fragment.accountInput.setError("请输入客户号！");
				fragment.accountInput.requestFocus();
			}else {
				fragment.request(fragment.progressBar4, 1, null, false);
			}
			break;
		case R.id.imageLeftView:
			fragment.activity.finish();
			break;
		}
	}

}
