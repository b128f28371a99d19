/*
 * Shows a new-stock subscription form whose stock spinner is filled from
 * TradeSession.getProducts(), and whose name, code, price and quantity fields are prefilled and
 * locked when a StockSubscription is supplied. setup() inflates the form and binds every field.
 * handleMessage and load are empty, so after setup() the page changes only through user input. The
 * subscription must be set through the constructor before setup() runs, because setup() reads it
 * only once.
 */
package com.melnero.gpad.trade.fund;

import android.os.Message;
import android.view.Gravity;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.melnero.gpad.ClientAreaActivity;
import com.melnero.gpad.R;
import com.melnero.gpad.resid.LayoutIds;
import com.melnero.gpad.trade.common.TradeSession;
import com.melnero.gpad.trade.columns.StockSubscription;

public class NewStockPage extends TradeBasePage{

	public NewStockPage(LinearLayout container,ClientAreaActivity activity) {
		super(container, activity);
	}
	
	/**
	 * Use this constructor to prefill the form. The values reach the widgets only when setup() is
	 * called later.
	 */
	public NewStockPage(LinearLayout container,ClientAreaActivity activity,StockSubscription subscription) {
		this(container, activity);
		this.subscription = subscription;
	}
	
	/**
	 * Null means a blank, fully editable form. The "= null" initializer runs inside the chained
	 * two-argument constructor, before the assignment in the three-argument constructor, so it
	 * cannot overwrite the supplied subscription.
	 */
	private StockSubscription subscription = null;
	
	private Spinner stockSpinner;
	private TextView titleView;
	private EditText codeEdit;
	private EditText nameEdit;
	private EditText priceEdit;
	private EditText quantityEdit;
	private EditText feeEdit;
	private EditText limitEdit;


	@Override
	public void setup(){
		container.removeAllViews();
		container.setGravity(Gravity.CENTER_HORIZONTAL);
		LinearLayout newStockLayout = (LinearLayout) inflater.inflate(R.layout.newStockForm, null);
		container.addView(newStockLayout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		titleView = (TextView) newStockLayout.findViewById(R.id.titleText);
		stockSpinner = (Spinner) newStockLayout.findViewById(R.id.stockSpinner);
		codeEdit = (EditText) newStockLayout.findViewById(R.id.codeEdit);
		nameEdit = (EditText) newStockLayout.findViewById(R.id.nameEdit);
		priceEdit = (EditText) newStockLayout.findViewById(R.id.priceEdit);
		quantityEdit = (EditText) newStockLayout.findViewById(R.id.quantityEdit);
		feeEdit = (EditText) newStockLayout.findViewById(R.id.feeEdit);
		limitEdit = (EditText) newStockLayout.findViewById(R.id.limitEdit);
		titleView.setTextSize(22);
		titleView.setText("新股申购");
		// The single empty entry keeps the spinner non-empty when getProducts() returns null or
		// zero rows.
		String[] opts = {""};
		String[][] products = TradeSession.getProducts();
		if (products != null && products.length > 0){
			opts = new String[products.length];
			// Column 1 of each product row becomes the visible option, so each row needs at least
			// two columns. For example, rows {{a,X},{b,Y}} give the options X and Y.
			for (int i = 0; i < products.length; i ++){
				opts[i] = products[i][1];
			}
		}
		ArrayAdapter<String> optAdapter = new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item,
				opts);
		optAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		stockSpinner.setAdapter(optAdapter);
		
		// Only the four fields taken from the subscription become non-focusable. The fee and limit
		// fields stay editable.
		if (subscription != null){
			nameEdit.setText(subscription.name);
			codeEdit.setText(subscription.code);
			priceEdit.setText(subscription.price);
			quantityEdit.setText(subscription.quantity);
			nameEdit.setFocusable(false);
			codeEdit.setFocusable(false);
			priceEdit.setFocusable(false);
			quantityEdit.setFocusable(false);
		}
		
	}

	/**
	 * Every message is ignored, and load() does nothing either.
	 */
	@Override
	public void handleMessage(Message msg) {
		
	}

	@Override
	public void load() {
		
	}
}
