/*
 * Holds one row's TextView and the TextListAdapter that created it.
 */
package com.melnero.gpad.ui.component;

import android.widget.TextView;

class ViewHolder {
  TextView textView;
  final TextListAdapter owner;

  ViewHolder(TextListAdapter owner) {
    this.owner = owner;
  }
}
