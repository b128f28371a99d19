/*
 * A single-method callback taking the activity, two strings and an int value.
 */
package com.melnero.gpad.ui.component.listener;

import com.melnero.gpad.BaseActivity;

public interface ActionCallback {
    void onAction(BaseActivity activity, String firstText, String secondText, int value);
}
