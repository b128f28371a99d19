/*
 * Holds one Object value that callers can read and replace.
 */
package com.melnero.gpad.util;

public interface Slot {
	Object getValue();
	void setValue(Object val);
}
