/*
 * On every progress change, stores the lock-time seek bar value in the fragment's shared
 * preferences under "time" and shows it in minutes (分) in the fragment's label.
 */
package com.talvirex.lx.page.seting;

import android.widget.SeekBar;

class LockSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final LockSettingsFragment outer;

    LockSeekBarListener(LockSettingsFragment outer) {
        this.outer = outer;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Position 0 is stored and shown as 1, so the saved time is never below 1.
        if (progress == 0) {
            progress = 1;
        }
        outer.prefsEditor.putInt("time", progress);
        outer.prefsEditor.commit();
        outer.timeText.setText(progress + "分");
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
