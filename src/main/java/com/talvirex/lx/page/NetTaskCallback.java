/*
 * Network task for the login-check screen with four task ids. Id 0 logs in, id 1 queries the
 * session, id 2 fetches codes and id 3 sends a fixed request. A successful login saves the profile
 * and the account, then asks for codes while accountRequest is null. The codes result or timeout
 * opens the home page, sets the push service per "openTs" and finishes the screen.
 */
package com.talvirex.lx.page;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;

import com.talvirex.lx.page.push.PushMsgService;
import com.talvirex.lx.task.NetTask;
import com.talvirex.net.data.RecordSet;
import com.talvirex.system.Item;
import com.melnero.gpad.util.Logger;

public class NetTaskCallback extends NetTask
{
	final Activity_login_check owner;

	public NetTaskCallback(Activity_login_check owner, int taskId)
	{
		super(taskId);
		this.owner = owner;
	}

	@Override
	public void onStart()
	{

	}

	@Override
	public boolean onError(String msg)
	{
		Logger.log("  msg==" + msg);
		switch (getTaskId())
		{

		case 0:
			// The login button is re-enabled so the user can try again.
			owner.loginButton.setEnabled(true);
			break;

		case 1:
			// A failed query counts as bypass, the same as a query that returned an error.
			owner.bypass = true;
			return true;

		case 2:
			Logger.log("网络超时，自选股数据没有取到！！！！");
			// A codes timeout still opens the home page, because the login itself already
			// succeeded.
			owner.startHomePage();

			Intent intent = new Intent();
			intent.setClass(owner.context, PushMsgService.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);

			// Defaults to true, so the push service starts unless "openTs" is stored as false.
			if (owner.prefs2.getBoolean("openTs", true)) {
				owner.startService(intent);

			} else {
				owner.stopService(intent);
			}

			owner.finish();
			owner.loginButton.setEnabled(true);
			break;

		case 3:
			return true;

		default:
			break;
		}

		return false;
	}

	@Override
	public boolean onResult(RecordSet[] recordSets, Bundle bundle)
	{
		System.out.println("我回收了" + getTaskId());
		switch (getTaskId())
		{

		case 0:
			// A server-side login error re-enables the button and shows the server's message.
			if (recordSets[0].hasError())
			{
				owner.loginButton.setEnabled(true);
				Logger.log("&&&&&&   " + recordSets[0].getErrorMsg());
				new AlertDialog.Builder(owner.context)
						.setTitle("温馨提示")
						.setMessage(recordSets[0].getErrorMsg())
						.setPositiveButton("确定",
								new DialogDismissListener(this)).show();
			} else
			{
				// Keeps the whole login record set on the screen.
				owner.serverRequest = recordSets[0];
				owner.enoSystem.setCustomId(recordSets[0].getString("custid"));
				owner.enoSystem.setRequestUser(recordSets[0].getString("custid"));
				owner.enoSystem.setCustomStatus(recordSets[0].getString("role_id"));
				owner.enoSystem.setCustomJb(recordSets[0].getString("khjb"));
				owner.enoSystem.setUserId(recordSets[0].getString("user_id"));
				owner.enoSystem.setUserMobile(recordSets[0].getString("usr_mobile"));
				owner.startGpadLogin(recordSets[0].getString("usr_mobile"));
				owner.enoSystem.setYybStr(recordSets[0].getString("ybb"));
				owner.enoSystem.setUserPassword(recordSets[0].getString("password"));
				owner.enoSystem.saveLoginResult(recordSets[0]);

				// Built from the trimmed password and the save-password state. Its data is the
				// trimmed user name, which AccountListAdapter shows as the row text.
				Item account = owner.buildAccountInfo(owner.pwdInput.getText()
						.toString().trim(), owner.savePwdCheck.isChecked());
				account.setData(owner.userInput.getText().toString().trim());
				owner.saveAccount(account);

				// Codes are requested only while accountRequest is still null; case 2 assigns it
				// on success.
				if (owner.accountRequest == null)
				{
					owner.requestCodes();
				}
			}
			break;

		case 1:	
			// A null or failed reply sets bypass; a good one clears bypass and stores the session.
			if (recordSets == null || recordSets[0].hasError())
			{
				owner.bypass = true;
			} else
			{
				owner.bypass = false;
				String session = recordSets[0].getString("session");
				owner.enoSystem.setSession(session);
			}
			break;

		case 2:
			owner.loginButton.setEnabled(true);
			// Re-enabled first, whatever the reply holds.
			if (recordSets != null && !recordSets[0].hasError())
			{
				owner.accountRequest = recordSets[0];
				owner.enoSystem.setPaused(true);
				String codes = recordSets[0].getString("codes");
				// prefer the codes stored locally for this mobile number
				if ("".equals(owner.prefs2.getString(
						owner.enoSystem.getUserMobile(), "")) || owner.prefs2.getString(
								owner.enoSystem.getUserMobile(), "") == null) {
					System.out
							.println("-------------------dwde----codes---------------------"
									+ codes);
					owner.enoSystem.setToken(codes);
					owner.enoSystem.setTradeData(codes);

				} else {
					System.out
							.println("--------------------------gan-------------------"
									+ owner.enoSystem.getUserMobile());
					owner.enoSystem.setToken(owner.prefs2.getString(owner.enoSystem.getUserMobile(), ""));
					owner.enoSystem.setTradeData(owner.prefs2.getString(owner.enoSystem.getUserMobile(), ""));
					
				}
			}
			// Runs even when the codes reply is missing or failed.
			owner.startHomePage();

			Intent intent = new Intent();
			intent.setClass(owner.context, PushMsgService.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);

			if (owner.prefs2.getBoolean("openTs", true)) {
				owner.startService(intent);

			} else {
				owner.stopService(intent);
			}

			owner.finish();
			break;

		case 3:

			// Only a good reply is stored as the current result. Failures change nothing, and
			// onError returns true for this id.
			if (recordSets != null && !recordSets[0].hasError())
			{
				owner.loginRequest = recordSets[0];
				owner.enoSystem.setCurrentResult(owner.loginRequest);
			}

			break;

		default:

			break;

		}

		// Every path returns false.
		return false;
	}

	@Override
	public Bundle getParams()
	{
		Bundle bundle = new Bundle();
		switch (getTaskId())
		{
		case 0:
			bundle.putString("url", owner.buildLoginParams());
			break;
		case 1:
			bundle.putString("url", owner.getQueryParams());
			break;
		case 2:
			bundle.putString("url", owner.getMobileParams());
			break;
		case 3:
			// Fixed parameters that do not use any screen state.
			bundle.putString("url", "tc_mfuncno=560&tc_sfuncno=24");
			break;
		default:
			break;
		}
		return bundle;
	}
}
