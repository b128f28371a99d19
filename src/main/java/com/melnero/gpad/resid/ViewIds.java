/*
 * Holds integer ids in public static fields that are not final, mostly as literals. Two of them
 * are read from the generated R class instead. Because the fields are not final, any code may
 * reassign them, and none can appear as a switch case label. The names run idA to idZ, then idUp
 * and two-letter forms, in an order unrelated to the numbers.
 */
package com.melnero.gpad.resid;

public final class ViewIds
{
	/**
	 * The first four values run downward while the names run upward, so neither order can be used
	 * to find a field from its number.
	 */
	public static int idA = 2131230870;

	public static int idB = 2131230868;

	public static int idC = 2131230869;

	public static int idD = 2131230867;

	public static int idE = 2131230727;

	public static int idF = 2131230728;

	public static int idG = 2131230743;

	public static int idH = 2131230744;

	public static int idI = 2131230753;

	public static int idJ = 2131230754;

	public static int idK = 2131230755;

	public static int idL = 2131230756;

	public static int idM = 2131230881;

	public static int idN = 2131230757;

	public static int idO = 2131230758;

	public static int idP = 2131230759;

	public static int idQ = 2131230760;

	public static int idR = 2131230761;

	public static int idS = 2131230762;

	public static int idT = 2131230745;

	public static int idU = 2131230763;

	public static int idV = 2131230764;

	public static int idW = 2131230765;

	public static int idX = 2131230766;

	public static int idY = 2131230767;

	public static int idZ = 2131230768;

	public static int idUpA = 2131230769;

	public static int idUpB = 2131230770;

	public static int idUpC = 2131230771;

	public static int idUpD = 2131230772;

	public static int idUpE = 2131230746;

	public static int idUpF = 2131230773;

	public static int idUpG = 2131230747;

	public static int idUpH = 2131230748;

	public static int idUpI = 2131230777;

	public static int idUpJ = 2131230749;

	public static int idUpK = 2131230750;

	public static int idUpL = 2131230751;

	public static int idUpM = 2131230779;

	public static int idUpN = 2131230752;

	public static int idUpO = 2131230872;

	public static int idUpP = 2131230871;

	public static int idUpQ = 2131230873;

	public static int idUpR = 2131230789;

	public static int idUpS = 2131230781;

	public static int idUpT = 2131230775;

	public static int idUpU = 2131230787;

	public static int idUpV = 2131230778;

	public static int idUpW = 2131230879;

	public static int idUpX = 2131230880;

	public static int idUpY = 2131230780;

	public static int idUpZ = 2131230783;

	/**
	 * Like the rest of the literals, this value does not follow resource changes and must be
	 * updated by hand.
	 */
	public static int idAa = 2131230785;

	public static int idAb = 2131230786;

	public static int idAc = 2131230791;

	public static int idAd = 2131230788;

	public static int idAe = 2131230784;

	public static int idAf = 2131230878;

	public static int idAg = 2131230776;

	public static int idAh = 2131230782;

	public static int idAi = 2131230790;

	public static int idAj = 2131230807;

	public static int idAk = 2131230809;

	public static int idAl = 2131230808;

	public static int idAm = 2131230810;

	public static int idAn = 2131230734;

	public static int idAo = 2131230732;

	public static int idAp = 2131230729;

	public static int idAq = 2131230737;

	public static int idAr = 2131230736;

	public static int idAs = 2131230735;

	public static int idAt = 2131230738;

	public static int idAu = 2131230742;

	public static int idAv = 2131230739;

	public static int idAw = 2131230740;

	public static int idAx = 2131230741;

	public static int idAy = 2131230733;

	public static int idAz = 2131230731;

	public static int idUpAa = 2131230730;

	public static int idUpAb = 2131230845;

	public static int idUpAc = 2131230835;

	public static int idUpAd = 2131230877;

	public static int idUpAe = 2131230882;

	public static int idUpAf = 2131230806;

	public static int idUpAg = 2131230801;

	public static int idUpAh = 2131230805;

	public static int idUpAi = 2131230804;

	public static int idUpAj = 2131230802;

	public static int idUpAk = 2131230803;

	public static int idUpAl = 2131230800;

	public static int idUpAm = 2131230874;

	public static int idUpAn = 2131230799;

	public static int idUpAo = 2131230828;

	public static int idUpAp = 2131230829;

	public static int idUpAq = 2131230824;

	public static int idUpAr = 2131230825;

	public static int idUpAs = 2131230830;

	public static int idUpAt = 2131230831;

	public static int idUpAu = 2131230834;

	public static int idUpAv = 2131230833;

	public static int idUpAw = 2131230832;

	public static int idUpAx = 2131230816;

	public static int idUpAy = 2131230815;

	public static int idUpAz = 2131230827;

	public static int idBa = 2131230826;

	public static int idBb = 2131230818;

	public static int idBc = 2131230817;

	public static int idBd = 2131230821;

	public static int idBe = 2131230822;

	public static int idBf = 2131230819;

	public static int idBg = 2131230820;

	public static int idBh = 2131230823;

	public static int idBi = 2131230814;

	public static int idBj = 2131230724;

	public static int idBk = 2131230721;

	public static int idBl = 2131230798;

	public static int idBm = 2131230836;

	public static int idBn = 2131230837;

	public static int idBo = 2131230794;

	public static int idBp = 2131230792;

	public static int idBq = 2131230796;

	public static int idBr = 2131230797;

	public static int idBs = 2131230795;

	public static int idBt = 2131230839;

	public static int idBu = 2131230842;

	public static int idBv = 2131230840;

	public static int idBw = 2131230841;

	public static int idBx = 2131230793;

	public static int idBy = 2131230838;

	public static int idBz = 2131230866;

	public static int idUpBa = 2131230865;

	public static int idUpBb = 2131230864;

	public static int idUpBc = 2131230863;

	public static int idUpBd = 2131230812;

	public static int idUpBe = 2131230875;

	public static int idUpBf = 2131230876;

	public static int idUpBg = 2131230844;

	public static int idUpBh = 2131230843;

	public static int idUpBi = 2131230774;

	public static int idUpBj = 2131230725;

	public static int idUpBk = 2131230723;

	public static int idUpBl = 2131230720;

	/**
	 * Unlike the literal fields around it, this one is initialised from the generated R class when
	 * ViewIds loads, so it follows whatever the build assigns. It is read from the dimen group
	 * although it sits among these ids.
	 */
	public static int idUpBm = com.melnero.gpad.R.dimen.idUpBm; // a dimen: type 0x7f07 is colour in this build

	/**
	 * Also taken from R.dimen, so ViewIds compiles only while the generated R.dimen class declares
	 * idUpBn.
	 */
	public static int idUpBn = com.melnero.gpad.R.dimen.idUpBn; // a dimen: type 0x7f07 is colour in this build

	/**
	 * The literal fields resume here and again must be kept in step with the resources by hand.
	 */
	public static int idUpBo = 2131230726;

	public static int idUpBp = 2131230722;

	public static int idUpBq = 2131230862;

	public static int idUpBr = 2131230861;

	public static int idUpBs = 2131230856;

	public static int idUpBt = 2131230855;

	public static int idUpBu = 2131230854;

	public static int idUpBv = 2131230857;

	public static int idUpBw = 2131230858;

	public static int idUpBx = 2131230852;

	public static int idUpBy = 2131230847;

	public static int idUpBz = 2131230853;

	public static int idCa = 2131230859;

	public static int idCb = 2131230860;

	public static int idCc = 2131230848;

	public static int idCd = 2131230849;

	public static int idCe = 2131230850;

	public static int idCf = 2131230846;

	/**
	 * Adding a field after this one keeps the existing names stable for their readers.
	 */
	public static int idCg = 2131230851;

}//end class
