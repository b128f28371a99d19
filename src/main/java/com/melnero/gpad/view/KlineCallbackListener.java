/*
 * Listens for value changes from the kline screen. Position 0 removes the screen's pending request
 * listener and then opens the minute screen, and other positions are ignored.
 */
package com.melnero.gpad.view;

import com.melnero.gpad.ui.component.ValueListener;

class KlineCallbackListener implements ValueListener {
  final KlineScreen screen;

  KlineCallbackListener(KlineScreen screen) {
    this.screen = screen;
  }

  @Override
  public void onValueChanged(int position) {
    if(position == 0) {
      this.screen.removeListener(this.screen.pendingRequest);
      this.screen.startScreenMaybeFinish(MinuteScreen.class, true);
    }
  }
}
