/*
 * Dialog click listener that forwards each click, with its dialog and button index, to the given
 * TradeDialog's onConfirmClick.
 */
package com.melnero.gpad;

class DelegatingClickListener implements android.content.DialogInterface.OnClickListener
{
  final TradeDialog target;
  
  DelegatingClickListener(TradeDialog target)
  {
    this.target = target;
  }
  
  @Override
  public void onClick(android.content.DialogInterface dialog, int which)
  {
    this.target.onConfirmClick(dialog, which);
  }
}
