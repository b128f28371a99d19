/*
 * Keyboard view that turns a long press on a key whose first code is -3 into one onKey call with
 * code -100 and a null code array to the action listener, consuming the press; every other long
 * press keeps the default KeyboardView behaviour.
 */
package com.melnero.gpad.softkeyboard;

import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;

public class LatinKeyboardView extends KeyboardView {
    public LatinKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LatinKeyboardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override // android.inputmethodservice.KeyboardView
    protected boolean onLongPress(Keyboard.Key popupKey) {
        if (popupKey.codes[0] == -3) {
            getOnKeyboardActionListener().onKey(-100, null);
            return true;
        }
        return super.onLongPress(popupKey);
    }
}
