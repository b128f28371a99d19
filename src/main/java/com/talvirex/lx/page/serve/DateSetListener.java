/*
 * Writes the picked date into a TextView as year, month and day joined with no separator. The same
 * string is stored both as the visible text and as the view's tag. DatePicker months start at 0,
 * hence the +1. Month and day each pass through DjtxDialogFragment.padTwoDigits.
 */
package com.talvirex.lx.page.serve;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;

class DateSetListener implements DatePickerDialog.OnDateSetListener {
    private final TextView dateView;
    final DjtxDialogFragment owner;

    DateSetListener(DjtxDialogFragment fragment, TextView tv) {
        owner = fragment;
        dateView = tv;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        StringBuilder sb = (new StringBuilder(String.valueOf(String.valueOf(year)))).append(DjtxDialogFragment.padTwoDigits(monthOfYear + 1)).append(DjtxDialogFragment.padTwoDigits(dayOfMonth));
        dateView.setText(sb.toString());
        StringBuilder sb2 = (new StringBuilder(String.valueOf(String.valueOf(year)))).append(DjtxDialogFragment.padTwoDigits(monthOfYear + 1)).append(DjtxDialogFragment.padTwoDigits(dayOfMonth));
        dateView.setTag(sb2.toString());
    }
}
