/*
 * Keeps an EditText's content cleaned while the user types, rewriting it whenever cleanText would
 * change it.
 */
package com.melnero.gpad.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 去除字符串首尾空格
 * eg: editText.addTextChangedListener(new TrimTextWatcher(editText));
 */
public class TrimTextWatcher implements TextWatcher {
	private EditText editText;

	public TrimTextWatcher(EditText editText) {
		this.editText = editText;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String str = editText.getText().toString();
		String newStr = cleanText(str.toString());
		// Writing only when the text differs is what stops the loop: setText notifies this watcher
		// again, and the second pass finds nothing to change. The cursor is then moved to the end.
		if (!str.equals(newStr)) {
			editText.setText(newStr);
			editText.setSelection(newStr.length());
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	public String cleanText(String text) {
		Matcher match = Pattern.compile("").matcher(text);
		return match.replaceAll("").trim();
	}
}
