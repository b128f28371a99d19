/*
 * Dispatches taps in the user info panel by view id. The avatar opens a photo menu popup beside
 * it, two buttons pick an image from content or from the camera, and text items open other screens
 * or an exit dialog.
 */
package com.talvirex.lx.page.pagehome;

import android.content.Intent;
import android.view.View;

import com.talvirex.lx.page.Activity_show_dialog_group;
import com.talvirex.lx.page.BaseActivity;
import com.talvirex.lx.page.R;
import com.talvirex.lx.page.serve.Activity_Serve_main;

class UserInfoClickListener implements View.OnClickListener{

	final UserInfoFragment fragment;

	UserInfoClickListener(UserInfoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.userInfo_image:
			// With a 100x100 avatar the popup is shifted 105 pixels right and raised by 100, so
			// its top lines up with the avatar's top instead of sitting below it.
			int height = fragment.avatarView.getHeight();
			int width = fragment.avatarView.getWidth();
			fragment.showPhotoMenu(height);
			fragment.photoPopup.showAsDropDown(fragment.avatarView, width+5, -height);
			break;
		case R.id.btn1: 
			intent.setType("image/*");//相片类型  
			intent.setAction(Intent.ACTION_GET_CONTENT);
			// Gallery and camera both use request code 1, so their results cannot be told apart by
			// that code.
			fragment.startActivityForResult(intent, 1);  
			break;
		case R.id.btn2:
			intent.setAction("android.media.action.IMAGE_CAPTURE");
			fragment.startActivityForResult(intent, 1);  
			break;
		case R.id.textView3:
			intent.setClass(fragment.activity, Activity_show_dialog_group.class);
			intent.putExtra("ACTION", 8);
			fragment.startActivity(intent);
			break;
		case R.id.textView4:
			intent.setClass(fragment.activity, Activity_Serve_main.class);
			fragment.startActivity(intent);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			fragment.activity.finish();
			break;
		case R.id.textView5:
			intent.setClass(fragment.activity, Activity_show_dialog_group.class);
			intent.putExtra("ACTION", 7);
			fragment.startActivity(intent);
			break;
		case R.id.textView6:
			((BaseActivity)fragment.activity).showExitDialog(fragment.activity);
			break;
		default:
			break;
		}
	}


	

}
