/*
 * Attribute index tables for reading styled attributes. Each int array lists attribute ids, and
 * the constants after it give each attribute's position in that array, so reordering an array
 * requires updating its index constants.
 */
package com.talvirex.lx.page;

public final class StyleableIds {

	
	public static final int[] Gallery1 = { android.R.attr.galleryItemBackground };
	public static final int Gallery1_android_galleryItemBackground = 0;
	/**
	 * The five constants below index this array's entries 0 to 4, in this order.
	 */
	public static final int[] ScrollButton = { 0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003, 0x7f010004 };
	public static final int ScrollButton_leftText = 0;
	public static final int ScrollButton_rightText = 1;
	public static final int ScrollButton_direct = 2;
	public static final int ScrollButton_textColor = 3;
	public static final int ScrollButton_textSize = 4;
	
	
	/**
	 * custom has seven entries, indexed 0 to 6 by the constants that follow.
	 */
	public static final int[] custom={0x7f010006, 0x7f010007,0x7f010008,0x7f010009,0x7f01000a, 0x7f01000b, 0x7f01000c};
	public static final int custom_arrayId = 0;
	public static final int custom_backgroud = 1;
	public static final int custom_selected_backgroud = 2;
	public static final int custom_selectedPosition = 3;
	public static final int custom_size = 4;
	public static final int custom_textColor_n = 5;
	public static final int custom_textColor_y = 6;
	
}
