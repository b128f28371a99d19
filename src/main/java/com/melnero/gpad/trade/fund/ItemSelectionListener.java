package com.melnero.gpad.trade.fund;

import android.view.View;
import android.widget.AdapterView;

/**
 * Index 0 means the field needs no input.
 */
class ItemSelectionListener implements AdapterView.OnItemSelectedListener {
    final OrderFieldForm owner;

    ItemSelectionListener(OrderFieldForm p) {
        owner = p;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        this.owner.tradeType = position;
        // Index 0 fills the field with placeholder text and makes it unfocusable. Other indexes
        // clear the field and make it focusable again.
        if (this.owner.tradeType == 0) {
            this.owner.amountEdit.setText("无须填写");
            this.owner.amountEdit.setFocusable(false);
            return;
        }
        this.owner.amountEdit.setText("");
        this.owner.amountEdit.setFocusableInTouchMode(true);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
