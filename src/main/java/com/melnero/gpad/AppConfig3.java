package com.melnero.gpad;

public class AppConfig3
{
  /**
   * Each entry is "host:port".
   */
  public static String[] servers = { "203.0.113.10:12346" };
  public static short rowsPerRequest = 30;
  /**
   * Three rows, each holding the same four values.
   */
  public static final int[][] periods = { { 5, 10, 15, 20 }, { 5, 10, 15, 20 }, { 5, 10, 15, 20 } };
  public static final String[] indexSymbols = { "SH000001", "SZ399001" };
  public static String selectedServer = "";
}
