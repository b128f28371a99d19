/*
 * On click, issues request 1 of the PDF detail page when its introduction is non-empty; otherwise
 * shows a warning dialog.
 */
package com.talvirex.lx.page.information;

import android.view.View;

class NoDataClickListener implements View.OnClickListener {
	final PdfDetailFragment owner;

	NoDataClickListener(PdfDetailFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if(owner.introduction != null && !owner.introduction.isEmpty()){
			owner.request(owner.progressBar14, 1, null, false);
			
		}else{
			owner.showWarningDialog(owner.activity,"暂未数据");
		}
	}
}
