/*
 * Plain holder for one page of items with its page index and page size.
 */
package com.melnero.gpad.trade.columns;

import java.util.ArrayList;

public class PagedList {
    public ArrayList items;
    public int pageIndex;
    public int pageSize;
}
