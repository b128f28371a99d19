/*
 * Network task for the login-info screen with two task ids. Id 0 is the init request, built by
 * buildInitParams with no progress bar. Id 1 is the login request, using the URL given to the
 * constructor and showing progress. Results from recordSets[0] are written to the application
 * object, and outcomes reach loginInfoHandler as messages or appear as dialogs.
 */
package com.talvirex.lx.page;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.talvirex.lx.page.push.PushMsgService;
import com.talvirex.lx.task.NetTask;
import com.talvirex.system.AppUtil;
import com.talvirex.net.data.RecordSet;
import com.melnero.gpad.util.Logger;

public class LoginInfoTask extends NetTask {

	/**
	 * Read only for task id 1. The two-argument constructor leaves it null.
	 */
	private String url;

	final Activity_login_Info owner;

	public LoginInfoTask(Activity_login_Info owner, int taskId) {
		super(taskId);
		this.owner = owner;
	}

	public LoginInfoTask(Activity_login_Info owner, int taskId, String url) {
		super(taskId);
		this.owner = owner;
		this.url = url;
	}

	@Override
	public void onStart() {
	}

	/**
	 * Only this exact network-failure message triggers a resend, and only while pendingCount is at
	 * most 4. Starting from 0, that allows five resends. Any other error, or a later failure,
	 * posts what=2 with obj=true to loginInfoHandler. Always returns true.
	 */
	@Override
	public boolean onError(String msg) {
		Logger.log(" *****   " + msg);
		// retry a limited number of times when the request failed
		if (owner.pendingCount <= 4 && "网络请求失败，请稍后重试！".equals(msg)) {
			// Resending does not check the task id, so a task 1 failure with this message also
			// resends the init request.
			owner.requestInit();
			owner.pendingCount++;

		} else {
			Message message = Message.obtain();
			message.what = 2;
			message.obj = true;
			owner.loginInfoHandler.sendMessage(message);
		}
		return true;
	}

	@Override
	public boolean onResult(RecordSet[] recordSets, Bundle bundle) {
		Message message = Message.obtain();
		switch (getTaskId()) {
		// Only recordSets[0] is read. A missing or blank "update" counts as "0" (no update), and a
		// missing or blank "forceupd" counts as not forced. With no update, loginInfoHandler gets what=0
		// and obj=false.
		case 0:
			if (recordSets != null) {
				// Runs on every record set before recordSets[0] is checked for errors.
				AppUtil.updateEach(recordSets, "", true);
				if (!recordSets[0].hasError()) {
					// softurl, updateinfo and session are stored as received, including null.
					String link = recordSets[0].getString("softurl");
					owner.enoSystem.setBizTag(link);

					String updateinfo = recordSets[0].getString("updateinfo");
					owner.enoSystem.setExtra(updateinfo);

					String session = recordSets[0].getString("session");
					owner.enoSystem.setSession(session);

					String isUpdate = recordSets[0].getString("update");
					if (isUpdate == null || "".equals(isUpdate)) {
						isUpdate = "0";
					}
					Logger.log("tag+++++++ update=" + isUpdate);
					// Only "0" marks no update. For example, "1" or "2" set ready to true.
					if ("0".equals(isUpdate)) {
						owner.enoSystem.setReady(false);
					} else {
						owner.enoSystem.setReady(true);
					}

					String forceupd = recordSets[0].getString("forceupd");
					if (forceupd == null || "".equals(forceupd)) {
						forceupd = "0";
					}
					// Any value other than "0" makes flag true. For example, "1" passes true to
					// buildUpdateDialog.
					boolean flag = "0".equals(forceupd) ? false : true;

					// When an update is ready, no handler message is sent; the dialog takes over.
					if (owner.enoSystem.isReady()) {
						owner.buildUpdateDialog(flag).show();
					} else {
						message.obj = false;
						message.what = 0;
						owner.loginInfoHandler.sendMessage(message);
					}
				} else {
					// Same signal as onError's fallback: what=2 with obj=true.
					message.obj = true;
					message.what = 2;
					owner.loginInfoHandler.sendMessage(message);
				}

			} else {
				message.obj = true;
				message.what = 2;
				owner.loginInfoHandler.sendMessage(message);
			}
			break;

		case 1:
			if (!recordSets[0].hasError()) {
				// custid is stored both as the custom id and as the request user.
				owner.enoSystem.setCustomId(recordSets[0].getString("custid"));
				owner.enoSystem.setRequestUser(recordSets[0].getString("custid"));
				owner.enoSystem.setCustomStatus(recordSets[0].getString("role_id"));
				owner.enoSystem.setCustomJb(recordSets[0].getString("khjb"));
				owner.enoSystem.setUserId(recordSets[0].getString("user_id"));
				owner.enoSystem.setUserMobile(recordSets[0].getString("usr_mobile"));
				System.out.println("lllllllllllllllllllllllllllxxxxxxxxxxxxxxxxxxxxxxxxxxlllllllllllllllllllllllllllxxxxxxx");
				// startGpadLogin runs after the profile fields are set, and before ybb, the
				// password and the saved result are stored and the home page starts.
				owner.startGpadLogin(recordSets[0].getString("usr_mobile"));
				owner.enoSystem.setYybStr(recordSets[0].getString("ybb"));
				owner.enoSystem.setUserPassword(recordSets[0].getString("password"));
				owner.enoSystem.saveLoginResult(recordSets[0]);
				owner.startHomePage();

				Intent intent = new Intent();
				intent.setClass(owner.context, PushMsgService.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);

				// The push service runs when "openTs" is absent or true, and is stopped when it is
				// false.
				if (owner.prefs3.getBoolean("openTs", true)) {
					owner.startService(intent);
				} else {
					owner.stopService(intent);
				}

				// Finishing after starting the home page takes the login-info screen off the back
				// stack.
				owner.finish();
			} else {
				// On error the screen stays and the server's message is shown.
				owner.buildMessageDialog(recordSets[0].getErrorMsg()).show();
			}
			break;

		default:
			break;
		}

		// Every path returns false.
		return false;
	}

	@Override
	public Bundle getParams() {
		Bundle bundle = new Bundle();
		switch (getTaskId()) {
		case 0:
			// Built anew on each call, so it reflects the screen's state at request time.
			bundle.putString("url", owner.buildInitParams());
			bundle.putBoolean("isShowProgressBar", false);
			break;

		case 1:
			bundle.putString("url", url);
			bundle.putBoolean("isShowProgressBar", true);
			break;

		default:
			break;
		}
		return bundle;
	}

}
