/*
 * Turns a push message into a dialog launch. what 0, 1 and 2 build an intent for the price alert,
 * message center or quit dialog, carrying the message's bundle, and store it in the shared
 * PushMsgService.intent. The notification sound plays first and the activity starts when the sound
 * completes. If building or starting the player throws, the player is released and the activity
 * starts at once. Other what values keep the previous intent.
 */
package com.talvirex.lx.page.push;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.melnero.gpad.util.Logger;

class PushMessageHandler extends Handler
{

	final PushMsgService service;
	PushMessageHandler( PushMsgService service )
	{
		this.service = service;
	}
	
	public void handleMessage(Message msg)
	{
		Bundle bundle = msg.getData();
		
		switch (msg.what)
		{
		case 0:
			service.intent = new Intent();
			Logger.log("PushMsgService   djtx");
			service.intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			service.intent.putExtras(bundle);
			service.intent.setClass(service, DJTX_Dialog.class);
			break;
		case 1:
			service.intent = new Intent();
			service.intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			service.intent.setClass(service, Msg_Dialog.class);
			service.intent.putExtras(bundle);
			Logger.log("PushMsgService   xxzx");
			break;
		case 2:
			service.intent = new Intent();
			service.intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			service.intent.setClass(service, Quit_Dialog.class);
			service.intent.putExtras(bundle);
			Logger.log("PushMsgService   login");
		}
		
		MediaPlayer player = null;
		try
		{
			player = service.createRingtonePlayer();
			player.start();
			player.setOnCompletionListener(new PlayerCompletionListener(this));
		}
		catch (Exception e)
		{
			if (player != null)
				player.release();
			service.startActivity(service.intent);
			e.printStackTrace();
		}
	}
}
