/*
 * Click handler for the news detail: a true Boolean tag sends request 2 to the fragment and false
 * sends request 1, both showing progressBar13.
 */
package com.talvirex.lx.page.information;

import android.view.View;

class NewsFavoriteClickListener implements View.OnClickListener{
	final NewsDetailFragment fragment;
	
	NewsFavoriteClickListener(NewsDetailFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void onClick(View view){
		if((Boolean)view.getTag()){
			fragment.request(fragment.progressBar13, 2, null, false);
		}else{
			fragment.request(fragment.progressBar13, 1, null, false);
		}
	}
}
