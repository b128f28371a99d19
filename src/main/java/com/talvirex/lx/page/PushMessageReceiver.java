/*
 * Maps four broadcast actions to reactions. Djtx, Xxzx and Login each start a dialog activity
 * through the receiving context, while isFinish saves enoSystem's preference pair and then calls
 * stopAndExit on the activity given at construction. Any other action is only logged.
 */
package com.talvirex.lx.page;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melnero.gpad.util.Logger;
import com.talvirex.lx.page.push.DJTX_Dialog;
import com.talvirex.lx.page.push.Msg_Dialog;
import com.talvirex.lx.page.push.Quit_Dialog;

/**
 * 处理应用广播：弹出对应的对话框，或保存配置后退出
 */
public class PushMessageReceiver extends BroadcastReceiver {
	final BaseActivity activity;

	public PushMessageReceiver(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String acion = intent.getAction();
		Logger.log("DealWithBroadcast   action===" + acion);
		if ("com.talvirex.lx.Djtx".equals(acion)) {
			Intent intent0 = new Intent();
			intent0.setClass(context, DJTX_Dialog.class);
			context.startActivity(intent0);
		} else if ("com.talvirex.lx.Xxzx".equals(acion)) {
			Intent intent1 = new Intent();
			intent1.setClass(context, Msg_Dialog.class);
			context.startActivity(intent1);
		} else if ("com.talvirex.lx.Login".equals(acion)) {
			Logger.log("FLAG_ACTIVITY_SINGLE_TOP  sdfasdfaf");

			Intent intent2 = new Intent();
			// Only the Login dialog is started with FLAG_ACTIVITY_BROUGHT_TO_FRONT; the other
			// dialogs are started without flags.
			intent2.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
			intent2.setClass(context, Quit_Dialog.class);
			context.startActivity(intent2);

		} else if ("com.talvirex.lx.isFinish".equals(acion)) {
			// commit writes synchronously, so the preference is stored before stopAndExit runs.
			activity.prefsEditor.putString(
					activity.enoSystem.getPrefKey(),
					activity.enoSystem.getPrefValue());
			activity.prefsEditor.commit();
			activity.stopAndExit();
		}

	}

}
