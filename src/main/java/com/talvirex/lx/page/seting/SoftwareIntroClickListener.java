/*
 * Click listener bound to a SoftwareIntroFragment; onClick reads the clicked view's tag as an
 * Integer, so a view without an Integer tag makes the cast throw.
 */
package com.talvirex.lx.page.seting;

import android.view.View;

class SoftwareIntroClickListener implements View.OnClickListener {

    final SoftwareIntroFragment outer;

    SoftwareIntroClickListener(SoftwareIntroFragment paramRiskDisclosureFragment) {
        this.outer = paramRiskDisclosureFragment;
    }

    @Override
    public void onClick(View view) {
        int id=((Integer)view.getTag()).intValue();
    }
}
