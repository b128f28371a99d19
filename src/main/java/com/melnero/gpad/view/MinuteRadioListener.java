package com.melnero.gpad.view;

import android.widget.RadioGroup;

import com.melnero.gpad.resid.IdRes;

class MinuteRadioListener implements RadioGroup.OnCheckedChangeListener {
    final MinuteScreen screen;

    MinuteRadioListener(MinuteScreen mf) {
        this.screen = mf;
    }

    @Override
    public void onCheckedChanged(RadioGroup _group, int _c) {
        // The offset is taken from minuteRadioFirst, so the four radio ids must be consecutive
        // starting there. Any other id is ignored.
        switch (_c - IdRes.minuteRadioFirst) {
            case 0:
                screen.showFirstPage();
                break;
            case 1:
                screen.showSecondPage();
                break;
            case 2:
                screen.showThirdPage();
                break;
            case 3:
                screen.showFourthPage();
                break;
            default:
                break;
        }
    }
}
