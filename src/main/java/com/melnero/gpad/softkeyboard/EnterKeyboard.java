/*
 * Keyboard built from an XML layout in which every key is created as a CancelOffsetKey and so gets
 * that shifted touch test; while keys are parsed, the last key whose first code is 10 is kept in
 * enterKey.
 */
package com.melnero.gpad.softkeyboard;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.inputmethodservice.Keyboard;

public class EnterKeyboard extends Keyboard {
    private Keyboard.Key enterKey;

    public EnterKeyboard(Context context, int xmlLayoutResId) {
        super(context, xmlLayoutResId);
    }

    @Override // android.inputmethodservice.Keyboard
    protected Keyboard.Key createKeyFromXml(Resources res, Keyboard.Row parent, int x, int y, XmlResourceParser parser) {
        Keyboard.Key key = new CancelOffsetKey(res, parent, x, y, parser);
        if (key.codes[0] == 10) {
            this.enterKey = key;
        }
        return key;
    }
}
