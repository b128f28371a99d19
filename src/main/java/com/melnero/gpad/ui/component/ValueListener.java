/*
 * Callback that receives one int index when a value changes.
 */
package com.melnero.gpad.ui.component;

public interface ValueListener{
	void onValueChanged(int index);
}
