/*
 * Has a current Slot like SlotHolder and can also add more.
 */
package com.melnero.gpad.util;

public interface SlotList {
	Slot getSlot();
	void setSlot(Slot slot);

	void addSlot(Slot slot);
}
