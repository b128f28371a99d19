package com.app.init;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.melnero.gpad.AppConfig;
import com.melnero.gpad.AppContext;

/**
 * Start-up of the gpad engine for a launcher activity: the bootstrap quote server comes from the
 * "marketAddress" setting (written by ScrectScreen2) and the engine context is created.
 */
public class ActivityInitializer {

	public void init(Activity activity) {
		SharedPreferences prefs = activity.getSharedPreferences("shared_preferences", Context.MODE_PRIVATE);
		String marketAddress = prefs.getString("marketAddress", "");
		// "0.0.0.0:0000" is what InitScreen writes back when the saved address failed.
		if (marketAddress.contains(":") && !marketAddress.equals("0.0.0.0:0000")) {
			AppConfig.servers = new String[] { marketAddress };
		}
		AppContext.getInstance();
	}
}
