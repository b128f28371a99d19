package com.melnero.gpad.trade.common;

/** Trade account kinds chosen at trade login: common trading or stand-alone margin (financing) trading. */
public class TradeType {
    public static final String TRADE_COMMON = "TRADE_COMMON";
    public static final String TRADE_STAND_ALONE_FIN_SECURITIES = "TRADE_STAND_ALONE_FIN_SECURITIES";
}
