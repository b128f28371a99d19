/*
 * Forwards a tapped dropdown row's position to the popup's selection listener when one is set,
 * then closes the popup in either case.
 */
package com.melnero.gpad.ui.component;

import android.view.View;
import android.widget.AdapterView;

//菜单项的点击监听器
class ItemClickListener implements AdapterView.OnItemClickListener {
  final DropdownPopup owner;
  
  ItemClickListener(DropdownPopup owner) {
    this.owner = owner;
  }
  
  @Override
  public void onItemClick(AdapterView<?> parent, View view,
      int position, long id) {
    if (owner.selectListener != null) {
      owner.selectListener.onItemSelected(position);
    }
    owner.popup.dismiss();
  }
}
