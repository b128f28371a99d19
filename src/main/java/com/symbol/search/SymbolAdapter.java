package com.symbol.search;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * List adapter of stock search results, one text row each.
 */
public class SymbolAdapter extends ArrayAdapter<SearchHelper> {

	public SymbolAdapter(Context context) {
		super(context, android.R.layout.simple_list_item_1);
	}
}
