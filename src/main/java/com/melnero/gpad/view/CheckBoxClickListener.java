/*
 * Flips the adapter's checked flag for the row whose name begins the clicked check box's text.
 */
package com.melnero.gpad.view;

import android.view.View;
import android.widget.CheckBox;

class CheckBoxClickListener implements View.OnClickListener {
	final InquireListAdapter adapter;
	final CheckBox checkBox;

	CheckBoxClickListener (final InquireListAdapter adapter, final CheckBox checkBox) {
		this.adapter = adapter;
		this.checkBox = checkBox;
	}

	@Override
	public void onClick(final View v) {
		// The box text is the name, spaces, then the code, so indexOfName matches by prefix; a
		// result of -1 or an index past the array changes no flag.
		final int index = adapter.indexOfName(checkBox.getText().toString());
		if (index >= 0 && index < adapter.checked.length) {
			adapter.checked[index] = !adapter.checked[index];
		}
	}
}
