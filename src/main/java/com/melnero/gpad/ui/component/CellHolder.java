/*
 * Holds the TextView for one table cell and the StringListAdapter that created it.
 */
package com.melnero.gpad.ui.component;

import android.widget.TextView;

//一个单元格对应的控件
public class CellHolder {

  TextView cellView;
  final StringListAdapter owner;

  public CellHolder(StringListAdapter ownerRef) {
    owner = ownerRef;
  }
}
