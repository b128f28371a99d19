package com.melnero.gpad.resid;

/**
 * Holds no members; nothing here can be read or set.
 */
public final class ResourceHolder
{
	
}//end class
