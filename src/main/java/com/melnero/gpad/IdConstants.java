/*
 * Holds one shared constant, a seven-element int array named ids.
 */
package com.melnero.gpad;

public abstract interface IdConstants
{
  public static final int[] ids = { 5, 10, 11, 12, 13, 14, 15 };
}
