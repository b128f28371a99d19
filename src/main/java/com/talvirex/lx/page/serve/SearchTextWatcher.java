/*
 * Debounces search input. Each text change removes any pending what=0 message and posts a new one
 * 600 ms later, so the search runs only after typing pauses for that long.
 */
package com.talvirex.lx.page.serve;

import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;

class SearchTextWatcher implements TextWatcher {

    final DjtxSearchFragment fragment;

    SearchTextWatcher(DjtxSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        Bundle bundle = new Bundle();
        // SearchHandler reads the input field itself, not this "code" value.
        bundle.putString("code", s.toString());
        Message message = Message.obtain();
        message.what = 0;
        message.setData(bundle);
        fragment.handler.removeMessages(0);
        fragment.handler.sendMessageDelayed(message, 600L);
    }

}
