/*
 * Rebuilds a DjtxBean from a Parcel by reading tag, summary, date, index and detail in that fixed
 * order. The writing side must write the same types in the same order, or every later field is
 * misread.
 */
package com.talvirex.lx.page.serve;

import android.os.Parcel;
import android.os.Parcelable;

class DjtxBeanCreator implements Parcelable.Creator {
    DjtxBeanCreator() {
    }

    public DjtxBean readBean(Parcel inParcel) {
        DjtxBean djtxBean = new DjtxBean();
        djtxBean.setTag(inParcel.readString());
        djtxBean.setSummary(inParcel.readString());
        djtxBean.setDate(inParcel.readString());
        djtxBean.setIndex(inParcel.readInt());
        djtxBean.setDetail(inParcel.readString());
        return djtxBean;
    }

    public DjtxBean[] newBeanArray(int size) {
        return null;
    }

    @Override
    public Object createFromParcel(Parcel inParcel) {
        return readBean(inParcel);
    }

    @Override
    public Object[] newArray(int size) {
        return newBeanArray(size);
    }
}
