/*
 * Handles a pick in the list dialog of a SortOptionPopup, where owner.selectedItem from 0 to 3
 * names the setting being edited. Each case shows the picked text in the matching view and applies
 * the new value. Cases 0, 1 and 3 save to InitScreen.settingsStore only when the value changes,
 * and the dialog is dismissed afterwards.
 */
package com.melnero.gpad.ui.component;

import android.view.View;
import android.widget.AdapterView;

import com.melnero.gpad.AppConfig;
import com.melnero.gpad.application.TradeApplication;
import com.melnero.gpad.storage.PrefsStore;
import com.melnero.gpad.trade.TradeSettings;
import com.melnero.gpad.util.Logger;
import com.melnero.gpad.view.InitScreen;

class SpinnerItemListener implements android.widget.AdapterView.OnItemClickListener {

	final SortOptionPopup owner;
	
	SpinnerItemListener(SortOptionPopup p) {
		this.owner = p;
	}
	
	@Override
	public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
		String text = (String)owner.listAdapter.getItem(i);
		if(owner.selectedItem == 0) {
			owner.modeText.setText(text);
			if(AppConfig.infoAutoShow != i) {
				AppConfig.infoAutoShow = i;
				PrefsStore p = InitScreen.settingsStore;
				p.putInt("INFO_AUTO_SHOW", AppConfig.infoAutoShow);
				p.close();
			}
		} else if(owner.selectedItem == 1) {
			owner.sortText.setText(text);
			if(SortOptionPopup.lastSelectedIndex != i) {
				SortOptionPopup.lastSelectedIndex = i;
				PrefsStore p = InitScreen.settingsStore;
				p.putInt("FIRST_VIEW", SortOptionPopup.lastSelectedIndex);
				p.close();
			}
		} else if(owner.selectedItem == 2) {
			owner.confirmText.setText(text);
			Logger.log("Timeout value " + owner.optionItems[2][i] +" Index: " + owner.optionLabels[i]);
			int value = Integer.parseInt(owner.optionLabels[i]);
			TradeApplication app = (TradeApplication) owner.host.getApplication();
			app.getTradeState().updateTimeInterval(null, value);
			TradeSettings.timeout = value;
			app.refreshIdleTime();
			Logger.log("new timeout value was set successfully");
		} else if(owner.selectedItem == 3) {
			owner.selectedText.setText(text);
			if(AppConfig.serverChoice != (i+1)) {
				AppConfig.serverChoice = i+1;
				PrefsStore p = InitScreen.settingsStore;
				p.putInt("SERVER_CHOICE", AppConfig.serverChoice);
				p.close();
			}
		}
		owner.listDialog.dismiss();
	}
}
