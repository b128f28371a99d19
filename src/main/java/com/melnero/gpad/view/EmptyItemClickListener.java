/*
 * List item listener for a LoginDialog. onItemClick has an empty body, so picking an item at any
 * position changes nothing.
 */
package com.melnero.gpad.view;

import android.view.View;
import android.widget.AdapterView;

class EmptyItemClickListener implements AdapterView.OnItemClickListener {
  final LoginDialog owner;

  EmptyItemClickListener(LoginDialog owner) {
    this.owner = owner;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
  }
}
