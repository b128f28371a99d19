package com.melnero.gpad.trade.columns;

/**
 * Fund company row of reply 11925: key = company code, value = name, count = total rows.
 */
public class FundTableItem extends CountedPair {
}
