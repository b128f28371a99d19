/*
 * Asks for confirmation before exiting. A click builds an alert on the fragment's activity warning
 * that offline notifications such as price alerts and pushes stop after exit. Its exit and cancel
 * buttons get ExitDialogClickListener and NoopDialogClickListener, both given this listener.
 */
package com.talvirex.lx.page.seting;

import android.app.AlertDialog;
import android.view.View;

import com.talvirex.lx.page.R;

class ExitClickListener implements View.OnClickListener {

	final SettingFragment outer;
	ExitClickListener(SettingFragment paramSettingFragment){
		this.outer = paramSettingFragment;
	}

	@Override
	public void onClick(View arg0) {

		new AlertDialog.Builder(outer.activity)
				.setTitle("提示")
				.setIcon(R.drawable.icon)
				.setMessage(
						"程序退出您将收不到离线消息通知，离线消息通知可以包括到价提醒、推送消息和资讯公告等的声音弹框、图标标记，是否确定退出？")
				.setPositiveButton("退出", new ExitDialogClickListener(this))
				.setNeutralButton("取消", new NoopDialogClickListener(this))
				.show();
	}

}
