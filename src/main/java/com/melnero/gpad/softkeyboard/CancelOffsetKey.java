/*
 * Keyboard key whose touch test, for a key with first code -3 (the value of
 * Keyboard.KEYCODE_CANCEL), checks a point 10 units above the touch, so touches up to 10 below the
 * key still hit it; other keys test normally.
 */
package com.melnero.gpad.softkeyboard;

import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.inputmethodservice.Keyboard;

class CancelOffsetKey extends Keyboard.Key {
    public CancelOffsetKey(Resources res, Keyboard.Row parent, int x, int y, XmlResourceParser parser) {
        super(res, parent, x, y, parser);
    }

    @Override // android.inputmethodservice.Keyboard.Key
    public boolean isInside(int x, int y) {
        int yy;
        if (this.codes[0] != -3) {
            yy = y;
        } else {
            yy = y - 10;
        }
        return super.isInside(x, yy);
    }
}
