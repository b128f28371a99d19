package com.talvirex.system;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.melnero.gpad.util.Logger;
import com.talvirex.lx.page.R;
import com.talvirex.net.data.RecordSet;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Static helpers of the portal pages: network state, number and date formats, stock codes.
 */
public class AppUtil {

	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static boolean isNumeric(String text) {
		return text.matches("-?[0-9]+(\\.[0-9]+)?");
	}

	/** Style 3 is the date (also the daily preference key); any other style date and time. */
	public static String formatDateTime(int style) {
		String pattern = style == 3 ? "yyyy年MM月dd日" : "yyyy年MM月dd日 HH:mm:ss";
		return new SimpleDateFormat(pattern).format(new Date());
	}

	/** "000001.1" (exchid 1 深圳, 2 上海) to the quote code "SZ000001"; "" when unknown. */
	public static String toInternalCode(String codeKey) {
		if (codeKey == null) {
			return "";
		}
		int dot = codeKey.indexOf('.');
		if (dot < 0) {
			return "";
		}
		String code = codeKey.substring(0, dot);
		String exchid = codeKey.substring(dot + 1);
		if ("1".equals(exchid)) {
			return "SZ" + code;
		} else if ("2".equals(exchid)) {
			return "SH" + code;
		}
		return "";
	}

	public static String stripLeadingZeros(String text) {
		while (text.startsWith("0")) {
			text = text.substring(1);
		}
		return text;
	}

	public static int dp2px(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/** Debug dump of the record sets. */
	public static void updateEach(RecordSet[] recordSets, String tag, boolean all) {
		if (recordSets == null) {
			return;
		}
		for (RecordSet rs : recordSets) {
			Logger.log(tag, rs.getFuncName() + " rows=" + rs.getRowCount());
		}
	}

	/** Two decimals; text that is no number is returned as it is. */
	public static String formatValue(Object value) {
		try {
			return new DecimalFormat("0.00").format(Double.parseDouble(String.valueOf(value).trim()));
		} catch (NumberFormatException e) {
			return String.valueOf(value);
		}
	}

	public static String formatPercent(String value) {
		return formatValue(value) + "%";
	}

	public static String addPlusSign(String value) {
		try {
			if (Double.parseDouble(value) > 0) {
				return "+" + value;
			}
		} catch (NumberFormatException e) {
			// not a number
		}
		return value;
	}

	/** Colour resource for a change: rising, falling or unchanged. */
	public static int colorForValue(String value) {
		double d = 0;
		try {
			d = Double.parseDouble(value);
		} catch (NumberFormatException e) {
			// counts as unchanged
		}
		if (d > 0) {
			return R.color.eno_rise;
		} else if (d < 0) {
			return R.color.eno_fall;
		}
		return R.color.eno_flat;
	}

	/** Today plus the given months, as yyyyMMdd. */
	public static String monthOffsetDate(int months) {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.MONTH, months);
		return new SimpleDateFormat("yyyyMMdd").format(calendar.getTime());
	}
}
