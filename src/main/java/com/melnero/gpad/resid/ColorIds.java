/*
 * Holds integer resource ids in public static fields that are not final. NetValueChart passes idP
 * to getStringArray, so whatever the class name suggests, that entry must name a string-array
 * resource.
 */
package com.melnero.gpad.resid;

public final class ColorIds
{
	public static int idA = 2131099649;

	public static int idB = 2131099648;

	public static int idC = 2131099652;

	public static int idD = 2131099655;

	public static int idE = 2131099659;

	public static int idF = 2131099658;

	public static int idG = 2131099651;

	public static int idH = 2131099653;

	public static int idI = 2131099650;

	public static int idJ = 2131099660;

	public static int idK = 2131099657;

	public static int idL = 2131099656;

	public static int idM = 2131099654;

	

	public static int idN = 2131099667;

	public static int idO = 2131099676;

	/**
	 * Changing this value changes which label set NetValueChart loads in its constructor.
	 */
	public static int idP = 2131099672;

	public static int idQ = 2131099665;

	public static int idR = 2131099666;

	public static int idS = 2131099670;

	public static int idT = 2131099671;

	public static int idU = 2131099669;

	public static int idV = 2131099668;

	public static int idW = 2131099663;

	public static int idX = 2131099664;

	public static int idY = 2131099661;

	public static int idZ = 2131099662;

	public static int idUpA = 2131099673;

	public static int idUpB = 2131099675;

	public static int idUpC = 2131099674;

}//end class
