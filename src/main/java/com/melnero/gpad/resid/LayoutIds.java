/*
 * Holds a table of public static int fields, one per layout id, with no methods. Each name ends in
 * the hex form of its value, and the fields are listed in ascending order. Every value shares the
 * upper half 0x7f03 and varies only in the low 16 bits, on the base 2130903040. As in the drawable
 * table, the fields are not final, so readers see the current value at run time and cannot use
 * these names as switch case labels.
 */
package com.melnero.gpad.resid;

/**
 * Layout resource ids, named after their numeric value.
 */
public final class LayoutIds {
    /**
     * Smallest value: 0x7f030054 is 2130903040 plus 84, giving 2130903124. Even this lowest layout
     * value sits above the largest drawable value, 2130837899, because the upper halves differ
     * (0x7f03 against 0x7f02), so the two tables never share a value.
     */
    public static int layout_7f030054 = 2130903124;

    /**
     * No field holds 0x55 through 0x57. 0x58 is 88, giving 2130903128.
     */
    public static int layout_7f030058 = 2130903128;

    public static int layout_7f030059 = 2130903129;

    public static int layout_7f03005a = 2130903130;

    public static int layout_7f03005b = 2130903131;

    public static int layout_7f03005c = 2130903132;

    public static int layout_7f03005d = 2130903133;

    /**
     * 0x5e is skipped, so 0x5f (95, giving 2130903135) follows 0x5d.
     */
    public static int layout_7f03005f = 2130903135;

    public static int layout_7f030060 = 2130903136;

    public static int layout_7f030061 = 2130903137;

    public static int layout_7f030062 = 2130903138;

    public static int layout_7f030063 = 2130903139;

    public static int layout_7f030064 = 2130903140;

    public static int layout_7f030065 = 2130903141;

    public static int layout_7f030066 = 2130903142;

    public static int layout_7f030067 = 2130903143;

    public static int layout_7f030068 = 2130903144;

    public static int layout_7f030069 = 2130903145;

    public static int layout_7f03006a = 2130903146;

    public static int layout_7f03006b = 2130903147;

    public static int layout_7f03006c = 2130903148;

    public static int layout_7f03006d = 2130903149;

    public static int layout_7f03006e = 2130903150;

    public static int layout_7f03006f = 2130903151;

    public static int layout_7f030070 = 2130903152;

    public static int layout_7f030071 = 2130903153;

    public static int layout_7f030072 = 2130903154;

    public static int layout_7f030073 = 2130903155;

    public static int layout_7f030074 = 2130903156;

    public static int layout_7f030075 = 2130903157;

    public static int layout_7f030076 = 2130903158;

    public static int layout_7f030077 = 2130903159;

    public static int layout_7f030078 = 2130903160;

    public static int layout_7f030079 = 2130903161;

    public static int layout_7f03007a = 2130903162;

    public static int layout_7f03007b = 2130903163;

    public static int layout_7f03007c = 2130903164;

    public static int layout_7f03007d = 2130903165;

    public static int layout_7f03007e = 2130903166;

    public static int layout_7f03007f = 2130903167;

    /**
     * The run continues unbroken through 0x80. That is 128, giving 2130903168, and the value still
     * fits easily in the low 16 bits.
     */
    public static int layout_7f030080 = 2130903168;

    public static int layout_7f030081 = 2130903169;

    public static int layout_7f030082 = 2130903170;

    public static int layout_7f030083 = 2130903171;

    public static int layout_7f030084 = 2130903172;

    public static int layout_7f030085 = 2130903173;

    public static int layout_7f030086 = 2130903174;

    public static int layout_7f030087 = 2130903175;

    public static int layout_7f030088 = 2130903176;

    public static int layout_7f030089 = 2130903177;

    public static int layout_7f03008a = 2130903178;

    public static int layout_7f03008b = 2130903179;

    public static int layout_7f03008c = 2130903180;

    public static int layout_7f03008d = 2130903181;

    public static int layout_7f03008e = 2130903182;

    public static int layout_7f03008f = 2130903183;

    public static int layout_7f030090 = 2130903184;

    public static int layout_7f030091 = 2130903185;

    public static int layout_7f030092 = 2130903186;

    public static int layout_7f030093 = 2130903187;

    public static int layout_7f030094 = 2130903188;

    public static int layout_7f030095 = 2130903189;

    public static int layout_7f030096 = 2130903190;

    public static int layout_7f030097 = 2130903191;

    public static int layout_7f030098 = 2130903192;

    public static int layout_7f030099 = 2130903193;

    public static int layout_7f03009a = 2130903194;

    public static int layout_7f03009b = 2130903195;

    public static int layout_7f03009c = 2130903196;

    public static int layout_7f03009d = 2130903197;

    /**
     * 0x9e (2130903198) has no field. 0x9f is 159, giving 2130903199.
     */
    public static int layout_7f03009f = 2130903199;

    public static int layout_7f0300a0 = 2130903200;

    /**
     * 0xa1 is also skipped, so 0xa2 (162, giving 2130903202) follows 0xa0. From here the run has
     * no gaps to the end.
     */
    public static int layout_7f0300a2 = 2130903202;

    public static int layout_7f0300a3 = 2130903203;

    public static int layout_7f0300a4 = 2130903204;

    public static int layout_7f0300a5 = 2130903205;

    public static int layout_7f0300a6 = 2130903206;

    public static int layout_7f0300a7 = 2130903207;

    public static int layout_7f0300a8 = 2130903208;

    public static int layout_7f0300a9 = 2130903209;

    public static int layout_7f0300aa = 2130903210;

    public static int layout_7f0300ab = 2130903211;

    public static int layout_7f0300ac = 2130903212;

    public static int layout_7f0300ad = 2130903213;

    public static int layout_7f0300ae = 2130903214;

    public static int layout_7f0300af = 2130903215;

    public static int layout_7f0300b0 = 2130903216;

    public static int layout_7f0300b1 = 2130903217;

    public static int layout_7f0300b2 = 2130903218;

    public static int layout_7f0300b3 = 2130903219;

    public static int layout_7f0300b4 = 2130903220;

    public static int layout_7f0300b5 = 2130903221;

    public static int layout_7f0300b6 = 2130903222;

    public static int layout_7f0300b7 = 2130903223;

    public static int layout_7f0300b8 = 2130903224;

    public static int layout_7f0300b9 = 2130903225;

    public static int layout_7f0300ba = 2130903226;

    public static int layout_7f0300bb = 2130903227;

    public static int layout_7f0300bc = 2130903228;

    public static int layout_7f0300bd = 2130903229;

    public static int layout_7f0300be = 2130903230;

    public static int layout_7f0300bf = 2130903231;

    public static int layout_7f0300c0 = 2130903232;

    public static int layout_7f0300c1 = 2130903233;

    public static int layout_7f0300c2 = 2130903234;

    public static int layout_7f0300c3 = 2130903235;

    public static int layout_7f0300c4 = 2130903236;

    public static int layout_7f0300c5 = 2130903237;

    public static int layout_7f0300c6 = 2130903238;

    public static int layout_7f0300c7 = 2130903239;

    public static int layout_7f0300c8 = 2130903240;

    public static int layout_7f0300c9 = 2130903241;

    public static int layout_7f0300ca = 2130903242;

    public static int layout_7f0300cb = 2130903243;

    public static int layout_7f0300cc = 2130903244;

    public static int layout_7f0300cd = 2130903245;

    public static int layout_7f0300ce = 2130903246;

    public static int layout_7f0300cf = 2130903247;

    /**
     * Midway through the final unbroken run: 0xd0 is 208, giving 2130903248. Each field from 0xa2
     * onward is one greater than the one before.
     */
    public static int layout_7f0300d0 = 2130903248;

    public static int layout_7f0300d1 = 2130903249;

    public static int layout_7f0300d2 = 2130903250;

    public static int layout_7f0300d3 = 2130903251;

    public static int layout_7f0300d4 = 2130903252;

    public static int layout_7f0300d5 = 2130903253;

    public static int layout_7f0300d6 = 2130903254;

    public static int layout_7f0300d7 = 2130903255;

    public static int layout_7f0300d8 = 2130903256;

    public static int layout_7f0300d9 = 2130903257;

    public static int layout_7f0300da = 2130903258;

    public static int layout_7f0300db = 2130903259;

    public static int layout_7f0300dc = 2130903260;

    public static int layout_7f0300dd = 2130903261;

    public static int layout_7f0300de = 2130903262;

    public static int layout_7f0300df = 2130903263;

    public static int layout_7f0300e0 = 2130903264;

    public static int layout_7f0300e1 = 2130903265;

    public static int layout_7f0300e2 = 2130903266;

    public static int layout_7f0300e3 = 2130903267;

    public static int layout_7f0300e4 = 2130903268;

    public static int layout_7f0300e5 = 2130903269;

    public static int layout_7f0300e6 = 2130903270;

    public static int layout_7f0300e7 = 2130903271;

    public static int layout_7f0300e8 = 2130903272;

    public static int layout_7f0300e9 = 2130903273;

    public static int layout_7f0300ea = 2130903274;

    public static int layout_7f0300eb = 2130903275;

    public static int layout_7f0300ec = 2130903276;

    public static int layout_7f0300ed = 2130903277;

    public static int layout_7f0300ee = 2130903278;

    public static int layout_7f0300ef = 2130903279;

    public static int layout_7f0300f0 = 2130903280;

    public static int layout_7f0300f1 = 2130903281;

    public static int layout_7f0300f2 = 2130903282;

    public static int layout_7f0300f3 = 2130903283;

    public static int layout_7f0300f4 = 2130903284;

    public static int layout_7f0300f5 = 2130903285;

    public static int layout_7f0300f6 = 2130903286;

    public static int layout_7f0300f7 = 2130903287;

    public static int layout_7f0300f8 = 2130903288;

    public static int layout_7f0300f9 = 2130903289;

    public static int layout_7f0300fa = 2130903290;

    public static int layout_7f0300fb = 2130903291;

    public static int layout_7f0300fc = 2130903292;

    public static int layout_7f0300fd = 2130903293;

    public static int layout_7f0300fe = 2130903294;

    public static int layout_7f0300ff = 2130903295;

    /**
     * The low half moves past one byte here: 0x100 is 256, giving 2130903296, and it follows 0xff
     * (2130903295) with no break.
     */
    public static int layout_7f030100 = 2130903296;

    public static int layout_7f030101 = 2130903297;

    public static int layout_7f030102 = 2130903298;

    public static int layout_7f030103 = 2130903299;

    /**
     * Largest value: 0x7f030104 is 2130903040 plus 260, giving 2130903300. New entries belong
     * after it to keep the ascending order. A value is found by adding its low 16 bits to the base
     * 2130903040, with the name set to the matching eight hex digits.
     */
    public static int layout_7f030104 = 2130903300;
}
