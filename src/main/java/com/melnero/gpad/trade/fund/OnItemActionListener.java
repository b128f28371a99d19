/*
 * Single-method callback interface taking one Object argument; FundListAdapter stores one through
 * setListener.
 */
package com.melnero.gpad.trade.fund;

public interface OnItemActionListener {

  public abstract void onItemAction(Object items);
}
