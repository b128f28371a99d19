/*
 * Holds a table of public static int fields, one per drawable id, with no methods, so the field
 * values are the whole contract. Each name ends in the eight hex digits of its own value, and the
 * fields are listed in ascending order of that value. Every value shares the upper half 0x7f02 and
 * varies only in the low 16 bits, on the base 2130837504. The fields are not final, so Java does
 * not treat them as constant variables: readers fetch the current value at run time, the names
 * cannot serve as switch case labels, and an assignment to any field is seen by every later
 * reader.
 */
package com.melnero.gpad.resid;

/**
 * Drawable resource ids, named after their numeric value.
 */
public final class DrawableIds2 {
    /**
     * Smallest value in the table: 0x7f020004 is the base 2130837504 plus 4, giving 2130837508. To
     * add an entry, take the hex suffix, add its low 16 bits to that base, and keep the name and
     * value in step.
     */
    public static int drawable_7f020004 = 2130837508;

    public static int drawable_7f020005 = 2130837509;

    public static int drawable_7f020006 = 2130837510;

    public static int drawable_7f020007 = 2130837511;

    public static int drawable_7f020008 = 2130837512;

    public static int drawable_7f020009 = 2130837513;

    public static int drawable_7f02000a = 2130837514;

    public static int drawable_7f02000b = 2130837515;

    public static int drawable_7f02000c = 2130837516;

    public static int drawable_7f02000d = 2130837517;

    public static int drawable_7f02000e = 2130837518;

    public static int drawable_7f02000f = 2130837519;

    /**
     * No field holds low half 0x10 (2130837520), so the run jumps from 0x0f to 0x11, which is
     * 2130837504 plus 17, giving 2130837521.
     */
    public static int drawable_7f020011 = 2130837521;

    /**
     * Low halves 0x12 and 0x13 have no field here. 0x14 is 20, so the value is 2130837524.
     */
    public static int drawable_7f020014 = 2130837524;

    public static int drawable_7f020015 = 2130837525;

    public static int drawable_7f020016 = 2130837526;

    public static int drawable_7f020017 = 2130837527;

    public static int drawable_7f020018 = 2130837528;

    public static int drawable_7f020019 = 2130837529;

    public static int drawable_7f02001a = 2130837530;

    public static int drawable_7f02001b = 2130837531;

    public static int drawable_7f02001c = 2130837532;

    public static int drawable_7f02001d = 2130837533;

    public static int drawable_7f02001e = 2130837534;

    public static int drawable_7f02001f = 2130837535;

    public static int drawable_7f020020 = 2130837536;

    public static int drawable_7f020021 = 2130837537;

    public static int drawable_7f020022 = 2130837538;

    public static int drawable_7f020023 = 2130837539;

    /**
     * The run breaks after 0x23, and no field holds 0x24 or 0x25. 0x26 is 38, so the value is
     * 2130837542.
     */
    public static int drawable_7f020026 = 2130837542;

    public static int drawable_7f020027 = 2130837543;

    /**
     * 0x28 is skipped, so 0x29 (41, giving 2130837545) directly follows 0x27 in this list.
     */
    public static int drawable_7f020029 = 2130837545;

    public static int drawable_7f02002a = 2130837546;

    /**
     * Nothing here covers 0x2b through 0x33. 0x34 is 52, giving 2130837556, and a new unbroken run
     * starts here.
     */
    public static int drawable_7f020034 = 2130837556;

    public static int drawable_7f020035 = 2130837557;

    public static int drawable_7f020036 = 2130837558;

    public static int drawable_7f020037 = 2130837559;

    public static int drawable_7f020038 = 2130837560;

    public static int drawable_7f020039 = 2130837561;

    public static int drawable_7f02003a = 2130837562;

    public static int drawable_7f02003b = 2130837563;

    public static int drawable_7f02003c = 2130837564;

    public static int drawable_7f02003d = 2130837565;

    public static int drawable_7f02003e = 2130837566;

    public static int drawable_7f02003f = 2130837567;

    /**
     * 0x40 (2130837568) has no field. The run resumes at 0x41, which is 65, giving 2130837569.
     */
    public static int drawable_7f020041 = 2130837569;

    public static int drawable_7f020042 = 2130837570;

    public static int drawable_7f020043 = 2130837571;

    public static int drawable_7f020044 = 2130837572;

    public static int drawable_7f020045 = 2130837573;

    public static int drawable_7f020046 = 2130837574;

    public static int drawable_7f020047 = 2130837575;

    public static int drawable_7f020048 = 2130837576;

    public static int drawable_7f020049 = 2130837577;

    public static int drawable_7f02004a = 2130837578;

    public static int drawable_7f02004b = 2130837579;

    public static int drawable_7f02004c = 2130837580;

    /**
     * 0x4d is absent, so 0x4e (78, giving 2130837582) follows 0x4c.
     */
    public static int drawable_7f02004e = 2130837582;

    public static int drawable_7f02004f = 2130837583;

    public static int drawable_7f020050 = 2130837584;

    public static int drawable_7f020051 = 2130837585;

    public static int drawable_7f020052 = 2130837586;

    public static int drawable_7f020053 = 2130837587;

    public static int drawable_7f020054 = 2130837588;

    public static int drawable_7f020055 = 2130837589;

    /**
     * The widest gap in the table ends here: no field covers 0x56 through 0xb4. 0xb5 is 181, so
     * the value is 2130837504 plus 181, giving 2130837685.
     */
    public static int drawable_7f0200b5 = 2130837685;

    public static int drawable_7f0200b6 = 2130837686;

    public static int drawable_7f0200b7 = 2130837687;

    public static int drawable_7f0200b8 = 2130837688;

    public static int drawable_7f0200b9 = 2130837689;

    public static int drawable_7f0200ba = 2130837690;

    public static int drawable_7f0200bb = 2130837691;

    public static int drawable_7f0200bc = 2130837692;

    public static int drawable_7f0200bd = 2130837693;

    public static int drawable_7f0200be = 2130837694;

    public static int drawable_7f0200bf = 2130837695;

    public static int drawable_7f0200c0 = 2130837696;

    public static int drawable_7f0200c1 = 2130837697;

    public static int drawable_7f0200c2 = 2130837698;

    public static int drawable_7f0200c3 = 2130837699;

    public static int drawable_7f0200c4 = 2130837700;

    /**
     * Low halves 0xc5 through 0xc7 have no field. 0xc8 is 200, giving 2130837704.
     */
    public static int drawable_7f0200c8 = 2130837704;

    public static int drawable_7f0200c9 = 2130837705;

    public static int drawable_7f0200ca = 2130837706;

    public static int drawable_7f0200cb = 2130837707;

    public static int drawable_7f0200cc = 2130837708;

    public static int drawable_7f0200cd = 2130837709;

    public static int drawable_7f0200ce = 2130837710;

    public static int drawable_7f0200cf = 2130837711;

    public static int drawable_7f0200d0 = 2130837712;

    public static int drawable_7f0200d1 = 2130837713;

    public static int drawable_7f0200d2 = 2130837714;

    public static int drawable_7f0200d3 = 2130837715;

    public static int drawable_7f0200d4 = 2130837716;

    public static int drawable_7f0200d5 = 2130837717;

    public static int drawable_7f0200d6 = 2130837718;

    /**
     * 0xd7 is skipped, and 0xd8 (216, giving 2130837720) follows 0xd6.
     */
    public static int drawable_7f0200d8 = 2130837720;

    public static int drawable_7f0200d9 = 2130837721;

    public static int drawable_7f0200da = 2130837722;

    public static int drawable_7f0200db = 2130837723;

    public static int drawable_7f0200dc = 2130837724;

    public static int drawable_7f0200dd = 2130837725;

    public static int drawable_7f0200de = 2130837726;

    public static int drawable_7f0200df = 2130837727;

    public static int drawable_7f0200e0 = 2130837728;

    public static int drawable_7f0200e1 = 2130837729;

    public static int drawable_7f0200e2 = 2130837730;

    public static int drawable_7f0200e3 = 2130837731;

    public static int drawable_7f0200e4 = 2130837732;

    public static int drawable_7f0200e5 = 2130837733;

    public static int drawable_7f0200e6 = 2130837734;

    public static int drawable_7f0200e7 = 2130837735;

    public static int drawable_7f0200e8 = 2130837736;

    public static int drawable_7f0200e9 = 2130837737;

    public static int drawable_7f0200ea = 2130837738;

    public static int drawable_7f0200eb = 2130837739;

    public static int drawable_7f0200ec = 2130837740;

    public static int drawable_7f0200ed = 2130837741;

    public static int drawable_7f0200ee = 2130837742;

    public static int drawable_7f0200ef = 2130837743;

    /**
     * No field holds 0xf0 through 0xf6. 0xf7 is 247, giving 2130837751.
     */
    public static int drawable_7f0200f7 = 2130837751;

    public static int drawable_7f0200f8 = 2130837752;

    public static int drawable_7f0200f9 = 2130837753;

    public static int drawable_7f0200fa = 2130837754;

    public static int drawable_7f0200fb = 2130837755;

    public static int drawable_7f0200fc = 2130837756;

    public static int drawable_7f0200fd = 2130837757;

    public static int drawable_7f0200fe = 2130837758;

    public static int drawable_7f0200ff = 2130837759;

    /**
     * The low half moves past one byte here: 0x100 is 256, giving 2130837760. It follows 0xff
     * (2130837759) with no break, and the names keep all eight hex digits.
     */
    public static int drawable_7f020100 = 2130837760;

    public static int drawable_7f020101 = 2130837761;

    public static int drawable_7f020102 = 2130837762;

    public static int drawable_7f020103 = 2130837763;

    public static int drawable_7f020104 = 2130837764;

    public static int drawable_7f020105 = 2130837765;

    public static int drawable_7f020106 = 2130837766;

    public static int drawable_7f020107 = 2130837767;

    public static int drawable_7f020108 = 2130837768;

    public static int drawable_7f020109 = 2130837769;

    public static int drawable_7f02010a = 2130837770;

    public static int drawable_7f02010b = 2130837771;

    public static int drawable_7f02010c = 2130837772;

    /**
     * 0x10d through 0x10f are absent. 0x110 is 272, so the value is 2130837776.
     */
    public static int drawable_7f020110 = 2130837776;

    public static int drawable_7f020111 = 2130837777;

    public static int drawable_7f020112 = 2130837778;

    public static int drawable_7f020113 = 2130837779;

    public static int drawable_7f020114 = 2130837780;

    public static int drawable_7f020115 = 2130837781;

    public static int drawable_7f020116 = 2130837782;

    public static int drawable_7f020117 = 2130837783;

    public static int drawable_7f020118 = 2130837784;

    public static int drawable_7f020119 = 2130837785;

    public static int drawable_7f02011a = 2130837786;

    public static int drawable_7f02011b = 2130837787;

    public static int drawable_7f02011c = 2130837788;

    public static int drawable_7f02011d = 2130837789;

    public static int drawable_7f02011e = 2130837790;

    public static int drawable_7f02011f = 2130837791;

    public static int drawable_7f020120 = 2130837792;

    /**
     * 0x121 has no field. 0x122 is 290, giving 2130837794.
     */
    public static int drawable_7f020122 = 2130837794;

    public static int drawable_7f020123 = 2130837795;

    public static int drawable_7f020124 = 2130837796;

    public static int drawable_7f020125 = 2130837797;

    public static int drawable_7f020126 = 2130837798;

    /**
     * 0x127 is skipped, so 0x128 (296, giving 2130837800) follows 0x126.
     */
    public static int drawable_7f020128 = 2130837800;

    public static int drawable_7f020129 = 2130837801;

    public static int drawable_7f02012a = 2130837802;

    public static int drawable_7f02012b = 2130837803;

    public static int drawable_7f02012c = 2130837804;

    public static int drawable_7f02012d = 2130837805;

    public static int drawable_7f02012e = 2130837806;

    public static int drawable_7f02012f = 2130837807;

    public static int drawable_7f020130 = 2130837808;

    public static int drawable_7f020131 = 2130837809;

    public static int drawable_7f020132 = 2130837810;

    public static int drawable_7f020133 = 2130837811;

    /**
     * No field covers 0x134 through 0x138. 0x139 is 313, giving 2130837817.
     */
    public static int drawable_7f020139 = 2130837817;

    public static int drawable_7f02013a = 2130837818;

    public static int drawable_7f02013b = 2130837819;

    public static int drawable_7f02013c = 2130837820;

    public static int drawable_7f02013d = 2130837821;

    public static int drawable_7f02013e = 2130837822;

    public static int drawable_7f02013f = 2130837823;

    public static int drawable_7f020140 = 2130837824;

    public static int drawable_7f020141 = 2130837825;

    public static int drawable_7f020142 = 2130837826;

    public static int drawable_7f020143 = 2130837827;

    public static int drawable_7f020144 = 2130837828;

    public static int drawable_7f020145 = 2130837829;

    public static int drawable_7f020146 = 2130837830;

    public static int drawable_7f020147 = 2130837831;

    public static int drawable_7f020148 = 2130837832;

    public static int drawable_7f020149 = 2130837833;

    public static int drawable_7f02014a = 2130837834;

    public static int drawable_7f02014b = 2130837835;

    public static int drawable_7f02014c = 2130837836;

    public static int drawable_7f02014d = 2130837837;

    public static int drawable_7f02014e = 2130837838;

    public static int drawable_7f02014f = 2130837839;

    public static int drawable_7f020150 = 2130837840;

    public static int drawable_7f020151 = 2130837841;

    public static int drawable_7f020152 = 2130837842;

    public static int drawable_7f020153 = 2130837843;

    public static int drawable_7f020154 = 2130837844;

    public static int drawable_7f020155 = 2130837845;

    public static int drawable_7f020156 = 2130837846;

    public static int drawable_7f020157 = 2130837847;

    public static int drawable_7f020158 = 2130837848;

    public static int drawable_7f020159 = 2130837849;

    public static int drawable_7f02015a = 2130837850;

    public static int drawable_7f02015b = 2130837851;

    public static int drawable_7f02015c = 2130837852;

    public static int drawable_7f02015d = 2130837853;

    public static int drawable_7f02015e = 2130837854;

    public static int drawable_7f02015f = 2130837855;

    public static int drawable_7f020160 = 2130837856;

    /**
     * A gap from 0x161 to 0x165 ends here. 0x166 is 358, giving 2130837862.
     */
    public static int drawable_7f020166 = 2130837862;

    public static int drawable_7f020167 = 2130837863;

    public static int drawable_7f020168 = 2130837864;

    public static int drawable_7f020169 = 2130837865;

    public static int drawable_7f02016a = 2130837866;

    /**
     * 0x16b is absent, so 0x16c (364, giving 2130837868) follows 0x16a.
     */
    public static int drawable_7f02016c = 2130837868;

    /**
     * 0x16d is absent too. 0x16e is 366, giving 2130837870, and from here the run is unbroken to
     * the end.
     */
    public static int drawable_7f02016e = 2130837870;

    public static int drawable_7f02016f = 2130837871;

    public static int drawable_7f020170 = 2130837872;

    public static int drawable_7f020171 = 2130837873;

    public static int drawable_7f020172 = 2130837874;

    public static int drawable_7f020173 = 2130837875;

    public static int drawable_7f020174 = 2130837876;

    public static int drawable_7f020175 = 2130837877;

    public static int drawable_7f020176 = 2130837878;

    public static int drawable_7f020177 = 2130837879;

    public static int drawable_7f020178 = 2130837880;

    public static int drawable_7f020179 = 2130837881;

    public static int drawable_7f02017a = 2130837882;

    public static int drawable_7f02017b = 2130837883;

    public static int drawable_7f02017c = 2130837884;

    public static int drawable_7f02017d = 2130837885;

    public static int drawable_7f02017e = 2130837886;

    public static int drawable_7f02017f = 2130837887;

    public static int drawable_7f020180 = 2130837888;

    public static int drawable_7f020181 = 2130837889;

    public static int drawable_7f020182 = 2130837890;

    public static int drawable_7f020183 = 2130837891;

    public static int drawable_7f020184 = 2130837892;

    public static int drawable_7f020185 = 2130837893;

    public static int drawable_7f020186 = 2130837894;

    public static int drawable_7f020187 = 2130837895;

    public static int drawable_7f020188 = 2130837896;

    public static int drawable_7f020189 = 2130837897;

    public static int drawable_7f02018a = 2130837898;

    /**
     * Largest value: 0x7f02018b is 2130837504 plus 395, giving 2130837899. All values stay below
     * Integer.MAX_VALUE (2147483647) because the top bit of 0x7f is clear, so every one is a
     * positive int. New entries past this point belong after this field to keep the ascending
     * order.
     */
    public static int drawable_7f02018b = 2130837899;
}
