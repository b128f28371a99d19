package com.talvirex.net.data;

/**
 * Query-string helper: replaces the value of one key=value parameter.
 */
public class UrlParams {

	/** Replaces the value of key in query (keys compared ignoring case); unchanged if absent. */
	public static String replaceParam(String query, String key, String value) {
		String[] parts = query.split("&", -1);
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < parts.length; i++) {
			String part = parts[i];
			int eq = part.indexOf('=');
			if (eq > 0 && part.substring(0, eq).equalsIgnoreCase(key)) {
				part = part.substring(0, eq + 1) + value;
			}
			if (i > 0) {
				out.append('&');
			}
			out.append(part);
		}
		return out.toString();
	}
}
