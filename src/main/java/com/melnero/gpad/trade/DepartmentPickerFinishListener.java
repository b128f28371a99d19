/*
 * Click handler that closes the department picker screen by calling finish on the
 * PadTradeDepartmentPicker it was built with.
 */
package com.melnero.gpad.trade;

import android.view.View;

class DepartmentPickerFinishListener implements View.OnClickListener {
    final PadTradeDepartmentPicker departmentPicker;

    DepartmentPickerFinishListener(PadTradeDepartmentPicker picker) {
        departmentPicker = picker;
    }

    @Override
    public void onClick(View view) {
        departmentPicker.finish();
    }
}
