/*
 * Fills a read-only page with the NetworkManager address and detail strings, the channel number,
 * the last save time in milliseconds, a fixed version label, the trade state's active code and the
 * current date and time. Its save button gets an AddressClickListener holding the address text
 * view.
 */
package com.melnero.gpad.view;

import android.widget.Button;
import android.widget.TextView;

import com.melnero.gpad.AppConfig;
import com.melnero.gpad.BaseActivity;
import com.melnero.gpad.application.TradeApplication;
import com.melnero.gpad.net.NetworkManager;
import com.melnero.gpad.R;
import com.melnero.gpad.resid.LayoutIds;
import com.melnero.gpad.util.Util;

public class ScrectScreen extends BaseActivity {
	@Override
	public void initLayout() {
		screenId = 500;
		this.setContentView(R.layout.layout97);
		TextView txt_input_ip = (TextView) findViewById(R.id.addressText);
		txt_input_ip.setText(NetworkManager.stockInfoOld);
		((TextView) findViewById(R.id.portText))
				.setText(NetworkManager.lastDetail);
		((TextView) findViewById(R.id.bannerText))
				.setText(AppConfig.channelNo);
		((TextView) findViewById(R.id.saveTimeText))
				.setText(String.valueOf(AppConfig.lastSaveMs));
		((TextView) findViewById(R.id.versionText)).setText(String.valueOf("1.30"));
		TextView tradeStateText = (TextView) findViewById(R.id.tradeStateText);
		TradeApplication application = (TradeApplication) this.getApplication();
		String text = application.getTradeState().getActiveCode();
		// A null active code skips setText, so the text view keeps the text from its layout.
		if (text != null) {
			tradeStateText.setText(text);
		}
		((TextView) findViewById(R.id.dateTimeText))
				.setText(Util.getCurrentDateTime());
		Button btnUpdate = (Button) findViewById(R.id.saveButton);

		// The listener receives the address view itself rather than its text, so it sees the view
		// as it is at click time.
		btnUpdate.setOnClickListener(new AddressClickListener(this, txt_input_ip));
	}

	@Override
	public void releaseResources() {
	}

	@Override
	public void loadData() {

	}

}
