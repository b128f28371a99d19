package com.melnero.gpad.trade.common;

import android.os.Handler;

/** Handler for trade messages (the type of RiskDisclosure's handler). */
public class TradeHandler extends Handler {
}
