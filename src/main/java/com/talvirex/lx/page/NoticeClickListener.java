/*
 * When the show button is clicked and the fragment's newsIds is non-null, stores false under
 * userKey and the collected ids under "urlId", then closes the hosting activity.
 */
package com.talvirex.lx.page;

import android.view.View;

class NoticeClickListener implements View.OnClickListener
{
	NoticeClickListener(NoticeFragment f){
		this.fragment = f;
	}

	public void onClick(View paramView)
	{
			if(fragment.newsIds!=null){
				fragment.editor = fragment.prefs4.edit();
				fragment.editor.putBoolean(fragment.userKey, false);
				fragment.editor.putString("urlId", fragment.newsIds);
				fragment.editor.commit();
			}
			fragment.activity.finish();
	}
	
	final NoticeFragment fragment;
}
