package com.talvirex.content;

import com.talvirex.net.data.RecordSet;

/**
 * One news list of the home page: its title, rows, the product link for "more", the product name
 * and type id.
 */
public class NewsListData {

	private final String title;
	private final RecordSet recordSet;
	private final String link;
	private final String name;
	private final int typeId;

	public NewsListData(String title, RecordSet recordSet, String link, String name, int typeId) {
		this.title = title;
		this.recordSet = recordSet;
		this.link = link;
		this.name = name;
		this.typeId = typeId;
	}

	public RecordSet getRecordSet() {
		return recordSet;
	}

	public RecordSet getRecords() {
		return recordSet;
	}

	public String getLink() {
		return link;
	}
}
