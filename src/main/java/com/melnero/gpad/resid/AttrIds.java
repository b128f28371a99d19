/*
 * Four integer ids held in mutable public static fields.
 */
package com.melnero.gpad.resid;

public final class AttrIds
{

	public static int idA = 2130968576;

	public static int idB = 2130968577;

	public static int idC = 2130968579;

	public static int idD = 2130968580;

}//end class
