/*
 * Shows an editable customer details form and fills it from a message reply. setup rebuilds the
 * container with the inflated layout, binds eight text fields, wires the save button to
 * SaveCustomerClickListener and starts a query through the app data, while load does nothing. The
 * reply reaches handleMessage, where one message code fills the fields and another shows its text
 * as an alert.
 */
package com.melnero.gpad.trade.fund;

import android.os.Message;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.melnero.gpad.ClientAreaActivity;
import com.melnero.gpad.R;
import com.melnero.gpad.resid.LayoutIds;
import com.melnero.gpad.util.UiUtil;

import java.util.ArrayList;

public class CustomerInfoPanel extends TradeBasePage {
	/**
	 * Package-visible so SaveCustomerClickListener can read them when it builds its confirmation
	 * text.
	 */
	EditText nameField, idNumberField, idTypeField, phoneField;
	EditText contactPhoneField, postalCodeField, addressField, emailField;
	private Button saveButton;

	public CustomerInfoPanel(LinearLayout container, ClientAreaActivity tradeMainMenuFrame) {
		super(container, tradeMainMenuFrame);
	}

	@Override
	public void setup() {
		// Clearing first means a repeated setup replaces the form instead of stacking a second
		// copy.
		this.container.removeAllViews();
		LinearLayout layout = (LinearLayout) inflater.inflate(
				R.layout.layout134, null);
		nameField = (EditText) layout.findViewById(R.id.customerName);
		idTypeField = (EditText) layout.findViewById(R.id.idType);
		idNumberField = (EditText) layout.findViewById(R.id.idNumber);
		phoneField = (EditText) layout.findViewById(R.id.mobilePhone);
		contactPhoneField = (EditText) layout.findViewById(R.id.contactPhone);
		postalCodeField = (EditText) layout.findViewById(R.id.postalCode);
		addressField = (EditText) layout.findViewById(R.id.address);
		emailField = (EditText) layout.findViewById(R.id.email);
		saveButton = (Button) layout.findViewById(R.id.confirmButton);
		saveButton.setOnClickListener(new SaveCustomerClickListener(this));
		container.addView(layout);
		// The query is sent only after the fields are bound, because handleMessage writes into
		// them.
		activity.getAppData().queryIpoList();
	}

	@Override
	public void load() {
	}


	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 12365:
			// msg.obj must be an ArrayList of at least eight strings, in the order name, ID type,
			// ID number, mobile, contact phone, postal code, address and email. A shorter list
			// throws IndexOutOfBoundsException.
			ArrayList<String> customerInfos = new ArrayList<String>();
			customerInfos = (ArrayList<String>) msg.obj;
			nameField.setText(customerInfos.get(0));
			idTypeField.setText(customerInfos.get(1));
			idNumberField.setText(customerInfos.get(2));
			phoneField.setText(customerInfos.get(3));
			contactPhoneField.setText(customerInfos.get(4));
			postalCodeField.setText(customerInfos.get(5));
			addressField.setText(customerInfos.get(6));
			emailField.setText(customerInfos.get(7));
			break;
		case 12367:
			UiUtil.showAlert((String) msg.obj, activity, true);
			break;
		}
	}

}
