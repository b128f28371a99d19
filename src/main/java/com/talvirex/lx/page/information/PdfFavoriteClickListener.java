/*
 * Toggles a PDF item's favorite state. A true tag on the clicked icon sends a removal (type 3);
 * otherwise it sends an add (type 2).
 */
package com.talvirex.lx.page.information;

import android.view.View;

class PdfFavoriteClickListener implements View.OnClickListener{
	final PdfDetailFragment fragment;
	
	PdfFavoriteClickListener(PdfDetailFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void onClick(View view){
		if((Boolean)view.getTag()){
			fragment.request(fragment.progressBar14, 3, null, false);
		}else{
			fragment.request(fragment.progressBar14, 2, null, false);
		}
	}
	
}
