/*
 * Holds a long run of integer ids in public static fields, named idA to idZ, then idUpA onward,
 * then two-letter suffixes. The fields are not final, so they are not compile-time constants: any
 * code may reassign one, every later reader sees the new value, and none can serve as a switch
 * case label. The class has no methods; readers reach the fields through the class name.
 */
package com.melnero.gpad.resid;

public final class DrawableIds
{
	/**
	 * Field order carries no meaning for the values: idA holds a larger number than idB, and the
	 * suffix sequence does not follow numeric order.
	 */
	public static int idA = 2131165245;

	public static int idB = 2131165235;

	public static int idC = 2131165331;

	public static int idD = 2131165300;

	public static int idE = 2131165243;

	public static int idF = 2131165347;

	public static int idG = 2131165240;

	public static int idH = 2131165215;

	public static int idI = 2131165346;

	public static int idJ = 2131165193;

	public static int idK = 2131165213;

	public static int idL = 2131165342;

	public static int idM = 2131165292;

	public static int idN = 2131165281;

	public static int idO = 2131165253;

	public static int idP = 2131165314;

	public static int idQ = 2131165189;

	public static int idR = 2131165186;

	public static int idS = 2131165188;

	public static int idT = 2131165187;

	public static int idU = 2131165301;

	public static int idV = 2131165264;

	public static int idW = 2131165350;

	public static int idX = 2131165224;

	public static int idY = 2131165313;

	public static int idZ = 2131165209;

	/**
	 * Each value is a literal rather than a reference to the generated R class, so it does not
	 * follow resource changes and must be kept in step by hand.
	 */
	public static int idAa = 2131165311;

	public static int idAb = 2131165329;

	public static int idUpA = 2131165256;

	public static int idUpB = 2131165332;

	public static int idUpC = 2131165344;

	public static int idUpD = 2131165338;

	public static int idUpE = 2131165272;

	public static int idUpF = 2131165279;

	public static int idUpG = 2131165341;

	public static int idUpH = 2131165280;
	
	public static int idUpI = 2131165269;

	public static int idUpJ = 2131165290;
	
	public static int idUpK = 2131165315;
	
	public static int idUpL = 2131165223;
	
	public static int idUpM = 2131165283;

	public static int idUpN = 2131165291;

	public static int idUpO = 2131165250;

	public static int idUpP = 2131165288;

	public static int idUpQ = 2131165318;

	public static int idUpR = 2131165324;

	public static int idUpS = 2131165325;

	public static int idUpT = 2131165336;

	public static int idUpU = 2131165285;

	public static int idUpV = 2131165228;

	public static int idUpW = 2131165337;

	public static int idUpX = 2131165352;

	public static int idUpY = 2131165351;

	public static int idUpZ = 2131165310;

	/**
	 * Lookups go by field name, so renaming any of these fields breaks its readers even when the
	 * number stays the same.
	 */
	public static int idAc = 2131165198;

	public static int idAd = 2131165273;

	public static int idAe = 2131165207;

	public static int idAf = 2131165327;

	public static int idAg = 2131165229;

	public static int idAh = 2131165255;

	public static int idAi = 2131165237;

	public static int idAj = 2131165219;

	public static int idAk = 2131165258;

	public static int idAl = 2131165295;

	public static int idAm = 2131165340;

	public static int idAn = 2131165277;

	public static int idAo = 2131165296;

	public static int idAp = 2131165244;

	public static int idAq = 2131165225;

	public static int idAr = 2131165266;

	public static int idAs = 2131165316;

	public static int idAt = 2131165203;

	public static int idAu = 2131165246;

	public static int idAv = 2131165191;

	public static int idAw = 2131165190;

	public static int idAx = 2131165251;

	public static int idAy = 2131165211;

	public static int idAz = 2131165302;

	public static int idUpAa = 2131165208;

	public static int idUpAb = 2131165278;

	public static int idUpAc = 2131165247;

	public static int idUpAd = 2131165252;

	public static int idUpAe = 2131165233;

	public static int idUpAf = 2131165261;

	public static int idUpAg = 2131165287;

	public static int idUpAh = 2131165262;
	
	/**
	 * Reassigning a field at runtime affects all code that reads it afterwards, because there is
	 * one static copy per class loader.
	 */
	public static int idUpAi = 2131165185;
	
	public static int idUpAj = 2131165222;

	public static int idUpAk = 2131165328;

	public static int idUpAl = 2131165293;

	public static int idUpAm = 2131165304;

	public static int idUpAn = 2131165305;

	public static int idUpAo = 2131165275;

	public static int idUpAp = 2131165204;

	public static int idUpAq = 2131165334;

	public static int idUpAr = 2131165323;
	
	public static int idUpAs = 2131165234;

	public static int idUpAt = 2131165230;

	public static int idUpAu = 2131165299;

	public static int idUpAv = 2131165312;

	public static int idUpAw = 2131165343;

	public static int idUpAx = 2131165271;

	public static int idUpAy = 2131165286;

	public static int idUpAz = 2131165322;

	public static int idBa = 2131165303;

	public static int idBb = 2131165335;

	public static int idBc = 2131165317;

	public static int idBd = 2131165267;

	public static int idBe = 2131165348;

	public static int idBf = 2131165349;

	public static int idBg = 2131165330;

	public static int idBh = 2131165238;

	public static int idBi = 2131165199;
	
	public static int idBj = 2131165214;

	public static int idBk = 2131165216;

	public static int idBl = 2131165217;

	public static int idBm = 2131165345;

	public static int idBn = 2131165232;

	public static int idBo = 2131165297;

	public static int idBp = 2131165308;

	public static int idBq = 2131165221;

	public static int idBr = 2131165227;
	
	public static int idBs = 2131165259;

	public static int idBt = 2131165248;

	public static int idBu = 2131165284;

	public static int idBv = 2131165276;

	public static int idBw = 2131165257;

	public static int idBx = 2131165212;

	public static int idBy = 2131165218;

	public static int idBz = 2131165265;

	public static int idUpBa = 2131165220;

	public static int idUpBb = 2131165254;

	public static int idUpBc = 2131165274;

	public static int idUpBd = 2131165298;

	public static int idUpBe = 2131165231;

	public static int idUpBf = 2131165270;

	public static int idUpBg = 2131165320;

	public static int idUpBh = 2131165289;

	public static int idUpBi = 2131165236;

	public static int idUpBj = 2131165242;

	public static int idUpBk = 2131165326;

	public static int idUpBl = 2131165210;

	public static int idUpBm = 2131165282;

	public static int idUpBn = 2131165268;

	public static int idUpBo = 2131165294;

	public static int idUpBp = 2131165309;

	public static int idUpBq = 2131165306;

	public static int idUpBr = 2131165307;

	public static int idUpBs = 2131165206;

	public static int idUpBt = 2131165333;

	public static int idUpBu = 2131165319;

	public static int idUpBv = 2131165196;

	public static int idUpBw = 2131165197;

	public static int idUpBx = 2131165200;

	public static int idUpBy = 2131165263;

	public static int idUpBz = 2131165339;

	/**
	 * The final group of fields; a new id appended here must be declared with a name that does not
	 * clash with an existing one.
	 */
	public static int idCa = 2131165260;

	public static int idCb = 2131165226;

	public static int idCc = 2131165194;

	public static int idCd = 2131165195;

	public static int idCe = 2131165321;

	public static int idCf = 2131165249;

	public static int idCg = 2131165241;

	public static int idCh = 2131165202;

	public static int idCi = 2131165192;

	public static int idCj = 2131165201;

	public static int idCk = 2131165239;

	public static int idCl = 2131165205;

}//end class
