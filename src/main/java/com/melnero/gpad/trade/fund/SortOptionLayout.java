/*
 * Shows eight option rows, each with a radio button and the same click listener, and checks the
 * row whose value in the optionValues array equals the trade state's current time interval, or the
 * last option when none does. setup loads the options before matching, and the chosen index is
 * kept in the static selectedPosition, so all instances share it. Messages and load are ignored.
 */
package com.melnero.gpad.trade.fund;

import android.os.Message;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TableRow;

import com.melnero.gpad.ClientAreaActivity;
import com.melnero.gpad.resid.ColorIds;
import com.melnero.gpad.R;
import com.melnero.gpad.resid.LayoutIds;

public class SortOptionLayout extends TradeBasePage {
	/**
	 * Static and so shared by every instance; setup stores the matched index here and then checks
	 * that radio button.
	 */
	static int selectedPosition = 0;
	TableRow[] rows;
	RadioButton[] radioButtons;
	String[] options;

	public SortOptionLayout(LinearLayout container, ClientAreaActivity activity) {
		super(container, activity);
	}

	/**
	 * The interval is compared as a decimal string, so 30 matches "30"; when nothing matches,
	 * options.length - 1 is chosen.
	 */
	private void selectCurrentOption() {
		int currentSort = activity.getMyApplication().getTradeState().getTimeInterval(null);

		int length = options.length;
		int selectedIndex = -1;
		for (int i = 0; i < length; i++) {
			if (String.valueOf(currentSort).equals(options[i])) {
				selectedIndex = i;
				break;
			}
		}
		// 未匹配时选中最后一项
		if (selectedIndex == -1) {
			selectedIndex = options.length - 1;
		}
		selectedPosition = selectedIndex;
	}

	@Override
	public void setup() {
		container.removeAllViews();
		options = activity.getResources().getStringArray(R.array.optionValues);

		LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.optionLayout, null);
		// Row i and radio i share the same index, so selectedPosition checks the button that
		// belongs to the matched row.
		rows = new TableRow[8];
		rows[0] = (TableRow) layout.findViewById(R.id.optionRow0);
		rows[1] = (TableRow) layout.findViewById(R.id.optionRow1);
		rows[2] = (TableRow) layout.findViewById(R.id.optionRow2);
		rows[3] = (TableRow) layout.findViewById(R.id.optionRow3);
		rows[4] = (TableRow) layout.findViewById(R.id.optionRow4);
		rows[5] = (TableRow) layout.findViewById(R.id.optionRow5);
		rows[6] = (TableRow) layout.findViewById(R.id.optionRow6);
		rows[7] = (TableRow) layout.findViewById(R.id.optionRow7);

		radioButtons = new RadioButton[8];
		radioButtons[0] = (RadioButton) layout.findViewById(R.id.optionRadio0);
		radioButtons[1] = (RadioButton) layout.findViewById(R.id.optionRadio1);
		radioButtons[2] = (RadioButton) layout.findViewById(R.id.optionRadio2);
		radioButtons[3] = (RadioButton) layout.findViewById(R.id.optionRadio3);
		radioButtons[4] = (RadioButton) layout.findViewById(R.id.optionRadio4);
		radioButtons[5] = (RadioButton) layout.findViewById(R.id.optionRadio5);
		radioButtons[6] = (RadioButton) layout.findViewById(R.id.optionRadio6);
		radioButtons[7] = (RadioButton) layout.findViewById(R.id.optionRadio7);

		int length = rows.length;
		for (int i = 0; i < length; i++) {
			rows[i].setOnClickListener(new ProtectTimeClickListener(this));
		}

		selectCurrentOption();
		radioButtons[selectedPosition].setChecked(true);
		container.addView(layout);
	}

	@Override
	public void handleMessage(Message message) {
	}

	@Override
	public void load() {
	}
}
