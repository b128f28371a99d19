/*
 * Accepts log calls in three forms but discards them, since every method body is empty.
 */
package com.melnero.gpad.util;

/**
 * 日志辅助类
 */
public class Logger {
	private static StringBuffer buffer = new StringBuffer();

	public static void log(String log) {
	}

	public static void log(String text, int num) {
	}

	public static void log(String key, String value) {
	}

}
