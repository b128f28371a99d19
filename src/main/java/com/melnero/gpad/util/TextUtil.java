/*
 * Static helpers that draw quote text and turn the server's scaled integers into display strings
 * and colours. init sizes the font from AppConfig.listItemHeight and stores its metrics in public
 * static fields; until init runs, these fields keep their defaults of 20 and 10. Every draw method
 * ends in drawAnchored on the shared DrawUtil paint, so colour and size set there persist after
 * the call. The many public format, decode and colour names are aliases over a few core routines:
 * fixed, signed, percent, ratio, getRate, unpackLong, formatTime and compareColor.
 */
package com.melnero.gpad.util;

/** Font metrics, anchored text drawing and the number/colour formatting of quotes (scaled ints with dec decimals). */

import android.graphics.Canvas;
import android.graphics.Paint;

import com.melnero.gpad.AppConfig;

public class TextUtil {

	/** Text size in px and the metrics of that font; set by init() once the screen metrics are known. */
	public static int fontSize = 20;
	public static int fontHeight = 20;
	public static int lineHeight = 20;
	public static int charWidth = 10;
	public static int padding = 20;

	/** Rise red, fall green, unchanged white. */
	private static final int RISE = 0xffff0000;
	private static final int FALL = 0xff00ff00;
	private static final int EVEN = 0xffffffff;

	/**
	 * A fresh Paint is measured, so the shared DrawUtil paint is left untouched. fontHeight is
	 * descent minus a negative ascent: ascent -19 and descent 5 give 24. lineHeight and padding
	 * copy it.
	 */
	public static void init() {
		fontSize = AppConfig.listItemHeight;
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		p.setTextSize(fontSize);
		Paint.FontMetricsInt fm = p.getFontMetricsInt();
		fontHeight = fm.descent - fm.ascent;
		lineHeight = fontHeight;
		padding = fontHeight;
		charWidth = (int) p.measureText("0");
	}

	/**
	 * Call this after listItemHeight changes; the fields do not follow it on their own.
	 */
	public static void updateScale() {
		init();
	}

	// ---- text drawing (J2ME drawString with anchor), in the colour last set on the DrawUtil paint

	private static void drawAnchored(Canvas canvas, String s, int x, int y, int anchor, boolean fontSized) {
		// DrawUtil.textPaint is the same Paint as every DrawUtil name, so a colour set through any
		// of them applies here.
		Paint p = DrawUtil.textPaint;
		// With fontSized the paint is left at fontSize after the call. Without it, the size left
		// by the caller or by an earlier draw is used.
		if (fontSized) {
			p.setTextSize(fontSize);
		}
		if (s == null) {
			s = "--";
		}
		Paint.FontMetrics fm = p.getFontMetrics();
		int w = (int) p.measureText(s);
		int h = (int) (fm.descent - fm.ascent);
		// 8 RIGHT wins over 1 HCENTER, and 32 BOTTOM over 2 VCENTER; with no bits set, x, y is the
		// top-left corner. For example, width 60 with anchor 1 at x 100 starts the text at 70.
		if ((anchor & 8) != 0) {
			x -= w;
		} else if ((anchor & 1) != 0) {
			x -= w / 2;
		}
		if ((anchor & 32) != 0) {
			y -= h;
		} else if ((anchor & 2) != 0) {
			y -= h / 2;
		}
		p.setStyle(Paint.Style.FILL);
		// x is already shifted for the anchor, so the alignment must be LEFT or the shift would
		// apply twice.
		p.setTextAlign(Paint.Align.LEFT);
		// Subtracting the negative ascent turns the top y into a baseline: y 40 with ascent -18
		// puts the baseline at 58.
		canvas.drawText(s, x, y - fm.ascent, p);
	}

	public static void drawText(Canvas canvas, String s, int x, int y, int anchor) {
		drawAnchored(canvas, s, x, y, anchor, true);
	}

	public static void drawString(Canvas canvas, String s, int x, int y, int anchor) {
		drawAnchored(canvas, s, x, y, anchor, true);
	}

	public static void drawAlignedText(Canvas canvas, String s, int x, int y, int anchor) {
		drawAnchored(canvas, s, x, y, anchor, true);
	}

	public static void drawAccentText(Canvas canvas, String s, int x, int y, int anchor) {
		drawAnchored(canvas, s, x, y, anchor, true);
	}

	public static void drawInfoText(Canvas canvas, String s, int x, int y, int anchor) {
		drawAnchored(canvas, s, x, y, anchor, true);
	}

	public static void drawLabelText(Canvas canvas, String s, int x, int y, int anchor) {
		drawAnchored(canvas, s, x, y, anchor, true);
	}

	public static void drawTitle(Canvas canvas, String s, int x, int y, int anchor) {
		drawAnchored(canvas, s, x, y, anchor, true);
	}

	/** Keeps the text size the caller set on the paint. */
	public static void drawTextAligned(Canvas canvas, String s, int x, int y, int anchor) {
		drawAnchored(canvas, s, x, y, anchor, false);
	}

	public static void drawTextSized(Canvas canvas, String s, int x, int y, int anchor) {
		drawAnchored(canvas, s, x, y, anchor, false);
	}

	public static void drawColorText(Canvas canvas, String s, int x, int y, int color, int anchor) {
		// A colour with no alpha bits is plain RGB and is made opaque, so 0xff0000 draws solid
		// red. A colour that already has alpha, even a translucent one, is kept.
		DrawUtil.textPaint.setColor((color & 0xff000000) == 0 ? color | 0xff000000 : color);
		drawAnchored(canvas, s, x, y, anchor, true);
	}

	public static void drawTextColored(Canvas canvas, String s, int x, int y, int color, int anchor) {
		DrawUtil.textPaint.setColor((color & 0xff000000) == 0 ? color | 0xff000000 : color);
		drawAnchored(canvas, s, x, y, anchor, false);
	}

	// ---- numbers

	/** v with dec decimals: 1234 and 2 give "12.34", -5 and 2 give "-0.05". */
	private static String fixed(long v, int dec) {
		// A dec of zero or below prints v unscaled.
		if (dec <= 0) {
			return String.valueOf(v);
		}
		long pow = 1;
		for (int i = 0; i < dec; i++) {
			pow *= 10;
		}
		// Digits come from the magnitude and the sign is added once: -5 with dec 2 splits into 0
		// and 5.
		long a = Math.abs(v);
		String frac = String.valueOf(a % pow);
		// Left-pads the fraction: 1005 with dec 3 gives fraction 5, padded to "005", so the result
		// is "1.005".
		while (frac.length() < dec) {
			frac = "0" + frac;
		}
		return (v < 0 ? "-" : "") + (a / pow) + "." + frac;
	}

	private static String signed(long v, int dec) {
		// Only positive values get "+". Negatives get "-" from fixed, and zero gets no sign: 0
		// with dec 2 gives "0.00".
		return (v > 0 ? "+" : "") + fixed(v, dec);
	}

	/** (cur - ref) / ref in percent with 2 decimals and a sign, without "%"; "-" when ref is 0. */
	private static String percent(long cur, long ref) {
		if (ref == 0) {
			return "-";
		}
		// Gives hundredths of a percent, rounded. Cur 1050 with ref 1000 gives 50 * 10000 / 1000 =
		// 500, shown as "+5.00".
		return signed(Math.round((cur - ref) * 10000.0 / ref), 2);
	}

	/** v / ref in percent with 2 decimals (amplitude); "-" when ref is 0. */
	private static String ratio(long v, long ref) {
		if (ref == 0) {
			return "-";
		}
		// Range 30 over ref 1000 gives 300, shown as "3.00" with no sign.
		return fixed(Math.round(v * 10000.0 / ref), 2);
	}

	private static String floatText(float f, int dec) {
		long pow = 1;
		for (int i = 0; i < dec; i++) {
			pow *= 10;
		}
		// 1.236f with dec 2 scales to 123.6, rounds to 124 and gives "1.24".
		return fixed(Math.round(f * pow), dec);
	}

	/**
	 * The two-argument int overloads from here through formatWithDecimals all return fixed(v,
	 * dec). An int argument never reaches the rounding float overloads below.
	 */
	public static String formatPrice(int v, int dec) {
		return fixed(v, dec);
	}

	public static String formatDecimal(int v, int dec) {
		return fixed(v, dec);
	}

	public static String formatValue(int v, int dec) {
		return fixed(v, dec);
	}

	public static String formatFixed(int v, int dec) {
		return fixed(v, dec);
	}

	public static String formatNumber(int v, int dec) {
		return fixed(v, dec);
	}

	public static String formatScaled(int v, int dec) {
		return fixed(v, dec);
	}

	public static String formatWithDecimals(int v, int dec) {
		return fixed(v, dec);
	}

	public static String formatDecimal(float v, int dec) {
		return floatText(v, dec);
	}

	public static String formatFixed(float v, int dec) {
		return floatText(v, dec);
	}

	public static String formatFloat(float v, int dec) {
		return floatText(v, dec);
	}

	public static String formatRatio(float v, int dec) {
		return floatText(v, dec);
	}

	/** Rates sent scaled by 100 (换手, 涨速, 量比, 市盈 ...): 1234 gives "12.34". */
	public static String formatInt(int v) {
		return fixed(v, 2);
	}

	/**
	 * The one-argument formatPercent, formatRatio, formatSigned, formatPrice, formatValue and
	 * formatCompact all give the same two-decimal text: no "+" and no "%".
	 */
	public static String formatPercent(int v) {
		return fixed(v, 2);
	}

	public static String formatRatio(int v) {
		return fixed(v, 2);
	}

	public static String formatSigned(int v) {
		return fixed(v, 2);
	}

	public static String formatPrice(int v) {
		return fixed(v, 2);
	}

	public static String formatValue(int v) {
		return fixed(v, 2);
	}

	public static String formatCompact(int v) {
		return fixed(v, 2);
	}

	/** Volumes shortened with 万/亿 (UrlNavigator). */
	public static String formatVolume(int v) {
		return UrlNavigator.shortenNumber(String.valueOf(v));
	}

	public static String formatNumber(int v) {
		return UrlNavigator.shortenNumber(String.valueOf(v));
	}

	public static String formatCount(int v) {
		return UrlNavigator.shortenNumber(String.valueOf(v));
	}

	public static String formatAmount(int v) {
		return UrlNavigator.formatAmount(v);
	}

	public static String formatLong(long v) {
		return UrlNavigator.formatAmount(v);
	}

	public static String formatLongVolume(long v) {
		return UrlNavigator.formatAmount(v);
	}

	/** Change in percent against a reference price. */
	public static String formatPercent(int cur, int ref) {
		// Every two-int name from here through percentChange returns percent(cur, ref), so
		// formatChange, formatChangeAmount and formatSigned with two arguments give a percentage,
		// not a difference.
		return percent(cur, ref);
	}

	public static String formatChangeRate(int cur, int ref) {
		return percent(cur, ref);
	}

	public static String formatChangePercent(int cur, int ref) {
		return percent(cur, ref);
	}

	public static String formatChangeRatio(int cur, int ref) {
		return percent(cur, ref);
	}

	public static String formatRatePercent(int cur, int ref) {
		return percent(cur, ref);
	}

	public static String formatRisePercent(int cur, int ref) {
		return percent(cur, ref);
	}

	public static String formatRiseRate(int cur, int ref) {
		return percent(cur, ref);
	}

	public static String formatRate(int cur, int ref) {
		return percent(cur, ref);
	}

	public static String formatRatio(int cur, int ref) {
		return percent(cur, ref);
	}

	public static String formatChangeAmount(int cur, int ref) {
		return percent(cur, ref);
	}

	public static String formatChange(int cur, int ref) {
		return percent(cur, ref);
	}

	public static String formatSigned(int cur, int ref) {
		return percent(cur, ref);
	}

	public static String percentChange(int cur, int ref) {
		return percent(cur, ref);
	}

	/** Change cur - ref with dec decimals and a sign. */
	public static String formatChange(int cur, int ref, int dec) {
		// Widening to long before subtracting keeps extreme ints from wrapping. Cur 1050, ref 1000
		// and dec 2 give "+0.50". Every three-int name through formatScaled does this, including
		// formatPercent and formatRate.
		return signed((long) cur - ref, dec);
	}

	public static String formatDelta(int cur, int ref, int dec) {
		return signed((long) cur - ref, dec);
	}

	public static String formatDiff(int cur, int ref, int dec) {
		return signed((long) cur - ref, dec);
	}

	public static String formatDifference(int cur, int ref, int dec) {
		return signed((long) cur - ref, dec);
	}

	public static String formatRise(int cur, int ref, int dec) {
		return signed((long) cur - ref, dec);
	}

	public static String formatAmplitude(int cur, int ref, int dec) {
		return signed((long) cur - ref, dec);
	}

	public static String formatPercent(int cur, int ref, int dec) {
		return signed((long) cur - ref, dec);
	}

	public static String formatRate(int cur, int ref, int dec) {
		return signed((long) cur - ref, dec);
	}

	public static String formatScaled(int cur, int ref, int dec) {
		return signed((long) cur - ref, dec);
	}

	/** Amplitude: a range (high - low) against a reference price, in percent. */
	public static String formatAmplitude(int range, int ref) {
		// formatDiff and formatDelta with two arguments land here as an unsigned amplitude, while
		// their three-argument forms give a signed difference.
		return ratio(range, ref);
	}

	public static String formatSpread(int range, int ref) {
		return ratio(range, ref);
	}

	public static String formatDiff(int range, int ref) {
		return ratio(range, ref);
	}

	public static String formatDelta(int range, int ref) {
		return ratio(range, ref);
	}

	/** Sort key of a change rate: (cur - ref) / ref in 1/10000; 0 when ref is 0. */
	public static long getRate(int cur, int ref) {
		// Integer division truncates toward zero, unlike the rounded percent text. Cur 1005 with
		// ref 1000 gives 50, and cur 995 gives -50.
		return ref == 0 ? 0 : ((long) cur - ref) * 10000L / ref;
	}

	public static long changeValue(int cur, int ref) {
		return getRate(cur, ref);
	}

	public static long ratioValue(int cur, int ref) {
		return getRate(cur, ref);
	}

	public static long scaledValue(int cur, int ref) {
		return getRate(cur, ref);
	}

	/** Moving averages carry one extra digit: round it off. */
	public static int roundTenth(int v) {
		// For non-negative input this rounds half up: 125 gives 13 and 124 gives 12.
		return (v + 5) / 10;
	}

	/**
	 * Volumes and amounts come as a packed int: the low 30 bits are the mantissa, the top 2 bits an
	 * exponent of 16 (value = mantissa << 4 * exponent).
	 */
	public static long unpackLong(int v) {
		// v >>> 30 takes the top two bits unsigned, 0 to 3, so the factor is 1, 16, 256 or 4096.
		// For example, 0x40000064 has exponent 1 and mantissa 100, giving 1600. Widening before
		// the shift keeps large mantissas from overflowing at exponent 3.
		return ((long) (v & 0x3fffffff)) << (4 * (v >>> 30));
	}

	public static long toLong(int v) {
		return unpackLong(v);
	}

	public static long toLongValue(int v) {
		return unpackLong(v);
	}

	public static long decodeLong(int v) {
		return unpackLong(v);
	}

	public static long decodeNumber(int v) {
		return unpackLong(v);
	}

	public static long decodeVolume(int v) {
		return unpackLong(v);
	}

	public static long expandValue(int v) {
		return unpackLong(v);
	}

	public static long scaleToLong(int v) {
		return unpackLong(v);
	}

	public static long toUnits(int v) {
		return unpackLong(v);
	}

	public static long unpack(int v) {
		return unpackLong(v);
	}

	public static long unpackNumber(int v) {
		return unpackLong(v);
	}

	/** hhmm gives "HH:MM", hhmmss gives "HH:MM:SS". */
	public static String formatTime(int t) {
		// Values above 9999 are read as hhmmss, so 93005 gives "09:30:05"; smaller values are read
		// as hhmm, so 930 gives "09:30". A time before 01:00 such as 5900 therefore reads as
		// "59:00".
		if (t > 9999) {
			return two(t / 10000) + ":" + two(t / 100 % 100) + ":" + two(t % 100);
		}
		return two(t / 100) + ":" + two(t % 100);
	}

	public static String formatDateTime(int t) {
		return formatTime(t);
	}

	/** "HH:MM" of an hhmm or hhmmss time. */
	public static String formatShortTime(int t) {
		// Dividing an hhmmss value by 100 drops the seconds: 93005 becomes 930 and then "09:30".
		return formatTime(t > 9999 ? t / 100 : t);
	}

	private static String two(int n) {
		return n < 10 ? "0" + n : String.valueOf(n);
	}

	// ---- colours

	/** Red when a is above b, green when below, white when equal. */
	public static int compareColor(int a, int b) {
		return a > b ? RISE : a < b ? FALL : EVEN;
	}

	/**
	 * Every name from priceColor through valueColor is this comparison, with the current value
	 * first and the reference second.
	 */
	public static int priceColor(int a, int b) {
		return compareColor(a, b);
	}

	public static int changeColor(int a, int b) {
		return compareColor(a, b);
	}

	public static int colorFor(int a, int b) {
		return compareColor(a, b);
	}

	public static int colorOf(int a, int b) {
		return compareColor(a, b);
	}

	public static int getColor(int a, int b) {
		return compareColor(a, b);
	}

	public static int getCompareColor(int a, int b) {
		return compareColor(a, b);
	}

	public static int getRiseColor(int a, int b) {
		return compareColor(a, b);
	}

	public static int getRiseFallColor(int a, int b) {
		return compareColor(a, b);
	}

	public static int priceTextColor(int a, int b) {
		return compareColor(a, b);
	}

	public static int valueColor(int a, int b) {
		return compareColor(a, b);
	}

	/** The same rule for a signed value against 0. */
	public static int signColor(int v) {
		// These names compare with 0: 12 gives red, -3 gives green and 0 gives white.
		return compareColor(v, 0);
	}

	public static int colorOf(int v) {
		return compareColor(v, 0);
	}

	public static int directionColor(int v) {
		return compareColor(v, 0);
	}

	public static int trendColor(int v) {
		return compareColor(v, 0);
	}

	public static int formatColorCode(int v) {
		return compareColor(v, 0);
	}

	/** The colour rule on two decimal texts. */
	public static int compare(String a, String b) {
		// The colour follows the values returned by Util.parseDoubleSafe, not string order, so
		// texts that parse to equal values give white.
		double x = Util.parseDoubleSafe(a);
		double y = Util.parseDoubleSafe(b);
		return x > y ? RISE : x < y ? FALL : EVEN;
	}
}
