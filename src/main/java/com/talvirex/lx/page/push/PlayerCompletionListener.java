/*
 * When the alert sound finishes, starts the activity stored in PushMsgService.intent, then stops
 * and releases the player.
 */
package com.talvirex.lx.page.push;

import android.media.MediaPlayer;

import com.melnero.gpad.util.Logger;

class PlayerCompletionListener implements MediaPlayer.OnCompletionListener
{
	final PushMessageHandler handler;
	PlayerCompletionListener(PushMessageHandler handler)
	{
		this.handler = handler;
	}
	
	public void onCompletion(MediaPlayer mp)
	{
		Logger.log("PushMsgService   player ---->" + mp);
		handler.service.startActivity(PushMsgService.intent);
		mp.stop();
		mp.release();
	}
}
