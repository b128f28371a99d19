/*
 * Parcelable holder for a tag, summary, detail, date and index, with getters and setters.
 * writeToParcel writes the fields in the order tag, summary, date, index, detail. DjtxBeanCreator
 * has to read them back in that same order.
 */
package com.talvirex.lx.page.serve;

import android.os.Parcel;
import android.os.Parcelable;

public class DjtxBean implements Parcelable {
	private String tag;
	private String summary;
	private String detail;
	private String date;
	private int index;

	public void setIndex(int index) {
		this.index = index;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public int getIndex() {
		return index;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	/**
	 * CREATOR is the static field Android looks up to rebuild instances from a Parcel.
	 */
	public static final Parcelable.Creator CREATOR = new DjtxBeanCreator();

	@Override
	public int describeContents() {
		return 0;
	}

	public String getDetail() {
		return detail;
	}

	@Override
	public void writeToParcel(Parcel par, int flags) {
		par.writeString(tag);
		par.writeString(summary);
		par.writeString(date);
		par.writeInt(index);
		par.writeString(detail);
	}
}
