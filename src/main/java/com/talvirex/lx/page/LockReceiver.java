/*
 * Reacts to broadcasts for the owning BaseActivity, but only while the app is unlocked and a user
 * is logged in. It then either locks at once or schedules the owner's delayedTask after the saved
 * timeout, and marks the system locked.
 */
package com.talvirex.lx.page;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.melnero.gpad.util.Logger;

class LockReceiver extends BroadcastReceiver
{
	LockReceiver(BaseActivity base){
		this.owner = base;
	}
	  public void onReceive(Context context, Intent intent)
	  {
		  System.out.println("    接收到广播了！！  "+intent.getAction());
		  String action = intent.getAction();
		  if((!owner.enoSystem.isLocked())&&owner.enoSystem.getLoginUser()!=null){
			  SharedPreferences sp = owner.context.getSharedPreferences("lxzq", Context.MODE_PRIVATE);
			  boolean xuan =  sp.getBoolean("lockSreen", false);
			  int time = sp.getInt("time", 0);
			  // "time" is stored in minutes, so 5 becomes 300000 ms for postDelayed; the default 0
			  // posts the task with no delay.
			  time *= 1000  * 60;
			  // The "com.talvirex.lx.Locked" action locks at once through message 0. Other actions
			  // schedule delayedTask only when "lockSreen" is on, and otherwise leave everything
			  // unlocked.
			  if("com.talvirex.lx.Locked".equals(action)){
				  owner.handler.sendEmptyMessage(0);
			  }else if(xuan){
				  Logger.log("   mMasterResetReciever     time == " + time);
				  owner.handler.postDelayed(owner.delayedTask, time);
			  }else{
				  return;
			  }
			  // Both scheduling branches reach this line, so the flag is set before a delayed lock
			  // fires, and the check above then ignores later broadcasts.
			  owner.enoSystem.setLocked(true);
		  }
	  }	
	  
	  final BaseActivity owner;
}
