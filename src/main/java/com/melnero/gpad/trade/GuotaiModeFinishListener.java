/*
 * Click handler that closes the PadMobileLoginGuotaiMode screen it was built with by calling its
 * finish method.
 */
package com.melnero.gpad.trade;

import android.view.View;

class GuotaiModeFinishListener implements View.OnClickListener {
    final PadMobileLoginGuotaiMode guotaiModePage;

    GuotaiModeFinishListener(PadMobileLoginGuotaiMode mode) {
        guotaiModePage = mode;
    }

    @Override
    public void onClick(View view) {
        guotaiModePage.finish();
    }
}
