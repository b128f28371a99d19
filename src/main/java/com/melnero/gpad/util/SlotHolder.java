/*
 * Exposes one current Slot that callers can read or replace.
 */
package com.melnero.gpad.util;

public interface SlotHolder {
	Slot getSlot();
	void setSlot(Slot slot);
}
