package com.melnero.gpad.ui.component;

import android.app.Activity;
import android.widget.Button;

/**
 * Toolbar of screens 6000/6001 (browser pages): the ButtonPanel bar, whose account and logout
 * buttons are its first and second buttons.
 */
public class TopButtonToolbar extends ButtonPanel {

  public TopButtonToolbar(Activity activity) {
    super(activity);
  }

  public Button getFirstButton() {
    return getPrimaryButton();
  }

  public Button getSecondButton() {
    return getSecondaryButton();
  }
}
