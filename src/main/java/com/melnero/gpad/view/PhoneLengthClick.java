/*
 * Sends the friend recommendation only when the phone input holds exactly 11 characters. Any other
 * length leaves the click without effect.
 */
package com.melnero.gpad.view;

import android.view.View;

class PhoneLengthClick implements View.OnClickListener {
  final FriendRecommendPopup owner;

  PhoneLengthClick(FriendRecommendPopup owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(View view) {
    if(this.owner.phoneInput.getText().toString().length() == 11) {
      this.owner.sendRecommend();
    }
  }
}
