/*
 * Empty package-private class with no fields or methods.
 */
package com.melnero.gpad.ui.component;

class Placeholder {
}
