/*
 * Debounces typing in the search field. Each text change first removes any pending what-0 message,
 * then posts the trimmed text as code in a new what-0 message delayed by 600 ms. Only the last
 * change in a burst reaches SearchHandler, so typing 6, 60, 600 within 600 ms triggers one search
 * for 600.
 */
package com.talvirex.lx.page;

import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;

class SearchTextWatcher implements TextWatcher {
    final Activity_gg_serach searchActivity;

    SearchTextWatcher(Activity_gg_serach searchActivity) {
        this.searchActivity = searchActivity;
    }

    @Override
    public void afterTextChanged(Editable arg0) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        Bundle bundle = new Bundle();
        bundle.putString("code", s.toString().trim());
        Message msg = Message.obtain();
        msg.what = 0;
        msg.setData(bundle);
        searchActivity.searchHandler.removeMessages(0);
        searchActivity.searchHandler.sendMessageDelayed(msg, 600);
    }
}
