/*
 * Switches the MinuteScreen between its minute, K-line, news and table views when a radio button
 * in the group is checked.
 */
package com.melnero.gpad.view;

import android.widget.RadioGroup;

import com.melnero.gpad.R;

class MinuteRadioListener implements RadioGroup.OnCheckedChangeListener {
    final MinuteScreen screen;

    MinuteRadioListener(MinuteScreen mf) {
        this.screen = mf;
    }

    @Override
    public void onCheckedChanged(RadioGroup _group, int _c) {
        // The offset from minuteRadioFirst picks the view, so the four buttons' ids must be
        // consecutive in this order. Any other id, such as -1 when the group is cleared, falls to
        // default and changes nothing.
        switch (_c - R.id.minuteRadioFirst) {
            case 0:
                screen.showMinuteView();
                break;
            case 1:
                screen.showKlineView();
                break;
            case 2:
                screen.showNewsView();
                break;
            case 3:
                screen.showTableView();
                break;
            default:
                break;
        }
    }
}
