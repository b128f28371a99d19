package com.talvirex.lx.page;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.talvirex.system.Item;
import com.talvirex.system.ItemListCodec;

import java.util.Vector;

/**
 * Routes startup messages for the login info activity. Message 0 tries auto-login with the newest
 * saved account, or opens the login screen. Message 1 resets the connection and repeats the init
 * request. Message 2 opens the login screen in bypass mode. Other message codes are ignored.
 */
class LoginInfoHandler extends Handler {
	final Activity_login_Info activity;

	LoginInfoHandler(Activity_login_Info paramActivity_login_Info) {
		activity = paramActivity_login_Info;
	}

	@Override
	public void handleMessage(Message paramMessage) {		
		switch (paramMessage.what) {
		case 0://自动登录
			Vector accountList = ItemListCodec.parseItems(activity.prefs3.getString("lxzq_user", ""));
			boolean isAutoLogin = activity.prefs3.getBoolean("isAutoLogin", false);
			// Auto-login needs both the saved flag and at least one stored account; otherwise the
			// normal login screen replaces this activity.
			if (isAutoLogin && accountList.size() > 0) {
				Item accountItem = (Item) accountList.get(0);
				// A password that cannot be decrypted comes back as "", and login is still called
				// with it.
				String password = activity.decryptPassword(accountItem.getLabel(), accountItem.getCode());
				activity.login(accountItem.getData(), password);
			} else {
				//启动登录页面
				Intent localIntent = new Intent();				
				localIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);                
				localIntent.putExtra("isBypass", false);
				localIntent.setClass(activity, Activity_login_check.class);
				activity.startActivity(localIntent);
				activity.finish();
			}
			break;
		case 1:									
			activity.enoSystem.getConnection().reset();
			activity.requestInit();
			break;
		case 2://权限失败，仅可以使用行情与交易
			Intent localIntent = new Intent();			
			localIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);			
			// In bypass mode the login screen shows the auth-failure dialog instead of logging in.
			localIntent.putExtra("isBypass", true);
			localIntent.setClass(activity, Activity_login_check.class);
			activity.startActivity(localIntent);
			activity.finish();
			break;
		}
	}
}
