/*
 * Callback contract through which a list adapter reports the item a user picked.
 */
package com.melnero.gpad.a;

public abstract interface ItemSelectionListener {
	public abstract void onSelect(Object item);
}
