/*
 * Handles decoded push messages for the service. Each call decides whether to show a system
 * notification or hand a Message to the service's handler, and returns a flag to the caller.
 * Logout-on-other-device messages ("quitinfo") are checked first and return false. Other messages
 * are routed only when the bundle's packageID is 0, and the contenttype field picks the target.
 */
package com.talvirex.lx.page.push;

import android.os.Bundle;
import android.os.Message;

import com.talvirex.net.data.RecordSet;
import com.melnero.gpad.util.Logger;
import com.talvirex.lx.task.MessageListener;

class MessageCallback implements MessageListener {
	final PushMsgService service;

	MessageCallback(PushMsgService service) {
		this.service = service;
	}

	@Override
	public boolean onMessage(RecordSet[] rs, Bundle bundle) {
		boolean notify = true;
		// Refreshes the service's connected flag from the openTs preference, defaulting to true.
		// It gates the handler path for ordinary messages below.
		service.connected = service.preferences.getBoolean("openTs", true);

		// While locked or logged out nothing is shown, and the method returns true because notify
		// keeps its initial value.
		if (service.system.isLockedOrLoggedOut()) {
			Logger.log("锁屏状态下或者登录状态下，不弹出任何消息！！");
		} else {
			int pkgId = bundle.getInt("packageID");
			try {
				// notify becomes false only when the service says not to notify and a user is
				// logged in. In that case messages go to the handler instead of the notification
				// bar.
				if (!service.shouldNotify() && service.system.isLoggedIn()) {
					notify = false;
				}
				// The Message carries the record sets as obj and the first set's bytes under "rs",
				// so a receiver can use either form.
				Message message = Message.obtain();
				Bundle data = new Bundle();
				message.obj = rs;
				data.putByteArray("rs", rs[0].getBytes());
				message.setData(data);
				System.out.println("__________" + rs[0].getFuncName());
				com.talvirex.system.AppUtil.updateEach(rs, "", true);
				// 账号在其它地方登录时的下线通知
				if (!"".equals(rs[0].getFuncName()) && "quitinfo".equals(rs[0].getFuncName())) {
					System.out.println("_______2___" + rs[0].getFuncName());
					if (notify) {
						if (service.system.isLoggedIn()) {
							service.showNotification("消息通知！", "您的账号在其它地方登陆！", "", "登陆退出", data);
						}
					} else {
						if (service.system.isLoggedIn()) {

							// The handler codes are 2 for quitinfo, 0 for contenttype "999" and 1
							// for any other contenttype.
							message.what = 2;
							service.handler.sendMessage(message);
						}
					}
					return false;
				}
				if (pkgId == 0) {
					service.lastQuery = rs[0].getString("contenttype");
					if (service.lastQuery.equals("999")) {
						if (notify) {
							service.showNotification(rs[0].getString("typename"), rs[0].getString("msg"),
									rs[0].getString("data"), "到价提醒", data);
						} else {
							if (service.connected) {
								message.what = 0;
								service.handler.sendMessage(message);
							}
						}
					} else {
						if (notify) {
							service.showNotification(rs[0].getString("typename"), rs[0].getString("msg"),
									rs[0].getString("data"), "消息中心", data);
						} else {
							if (service.connected) {
								message.what = 1;
								service.handler.sendMessage(message);
							}
						}
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			// Every path that reaches here returns false, whether a message was shown, sent or an
			// exception was caught.
			notify = false;
		}
		return notify;
	}
}
