/*
 * Click listener bound to a RiskDisclosureFragment; onClick reads the clicked view's tag as an
 * Integer, so a view without an Integer tag makes the cast throw.
 */
package com.talvirex.lx.page.seting;

import android.view.View;

class RiskDisclosureClickListener implements View.OnClickListener {

    final RiskDisclosureFragment outer;

    RiskDisclosureClickListener(RiskDisclosureFragment paramRiskDisclosureFragment) {
        this.outer = paramRiskDisclosureFragment;
    }

    @Override
    public void onClick(View view) {
        int id=((Integer)view.getTag()).intValue();
    }
}
