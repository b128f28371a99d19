/*
 * Shows the selected server's name, address and port as labels, then offers address and port
 * inputs prefilled with the same NetworkManager values. The save button's SaveAddressClickListener
 * holds both inputs and the option check box, so it can work with what the user entered.
 */
package com.melnero.gpad.view;

import android.content.SharedPreferences;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.melnero.gpad.AppConfig;
import com.melnero.gpad.BaseActivity;
import com.melnero.gpad.net.NetworkManager;
import com.melnero.gpad.R;
import com.melnero.gpad.resid.LayoutIds;

public class ScrectScreen2 extends BaseActivity {
	protected SharedPreferences preferences;

	@Override
	public void initLayout() {
		// Uses the same screenId, 500, that ScrectScreen sets.
		screenId = 500;
		this.setContentView(R.layout.layout98);
		// The three labels show the server name, the address string and the detail string.
		TextView key_bar_group = (TextView) findViewById(R.id.serverNameText);
		TextView key_bar_url = (TextView) findViewById(R.id.serverAddressText);
		TextView key_bar_flag = (TextView) findViewById(R.id.serverPortText);
		// serverIndex indexes the servers array and must be within its bounds, or this line throws.
		key_bar_group.setText(AppConfig.servers[AppConfig.serverIndex]);
		key_bar_url.setText(NetworkManager.stockInfoOld);
		key_bar_flag.setText(NetworkManager.lastDetail);
		final EditText txt_input_ip = (EditText) findViewById(R.id.addressInput);
		final EditText txt_input_port = (EditText) findViewById(R.id.portInput);
		txt_input_ip.setText(NetworkManager.stockInfoOld);
		txt_input_port.setText(NetworkManager.lastDetail);
		final CheckBox checkLowerCase = (CheckBox) this
				.findViewById(R.id.optionCheck);
		// The inputs and check box are passed by reference, so the listener sees the user's edits
		// rather than the prefilled values.
		Button btnSave = (Button) findViewById(R.id.saveButton);
		btnSave.setOnClickListener(new SaveAddressClickListener(this,
				checkLowerCase, txt_input_ip, txt_input_port));
	}

	@Override
	public void releaseResources() {
	}

	@Override
	public void loadData() {
	}

}
