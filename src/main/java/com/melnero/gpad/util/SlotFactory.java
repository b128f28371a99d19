/*
 * Wraps a SlotHolder, or a SlotList plus an id, in another SlotHolder.
 */
package com.melnero.gpad.util;

public class SlotFactory {
	public static SlotHolder wrap(SlotHolder impl) {
		return new ActivityContext(impl);
	}

	public static SlotHolder wrap(SlotList impl, int sid) {
		return new ObjectPool(impl, sid);
	}
}
