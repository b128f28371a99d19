/*
 * Package-private class with only an empty constructor, holding no state or behaviour.
 */
package com.melnero.gpad.net;

class PlaceholderHolder {
	PlaceholderHolder() {
		super();
	}
}
