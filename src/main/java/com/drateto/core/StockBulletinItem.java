/*
 * Holds one bulletin entry as eight nullable string fields, from PUBDATE_ to ENTRYTIME, and lets
 * Android pass it between components as a Parcelable. writeToParcel and the protected Parcel
 * constructor handle the eight fields in one fixed order. Android uses CREATOR to rebuild single
 * items and arrays.
 */
package com.drateto.core;

import android.os.Parcel;
import android.os.Parcelable;

public class StockBulletinItem implements Parcelable {

    public String PUBDATE_;
    public String ID_;
    public String TITLE_;
    public String STOCKNAME_;
    public String COUNT_;
    public String ISPDF_;
    public String ENTRYDATE;
    public String ENTRYTIME;

    public StockBulletinItem() {
    }

    /**
     * Reads PUBDATE_ through ENTRYTIME in the exact order writeToParcel writes them. Changing
     * either side alone shifts every later value into the wrong field.
     */
    protected StockBulletinItem(Parcel in) {
        PUBDATE_ = in.readString();
        ID_ = in.readString();
        TITLE_ = in.readString();
        STOCKNAME_ = in.readString();
        COUNT_ = in.readString();
        ISPDF_ = in.readString();
        ENTRYDATE = in.readString();
        ENTRYTIME = in.readString();
    }

    public static final Creator<StockBulletinItem> CREATOR = new Creator<StockBulletinItem>() {
        @Override
        public StockBulletinItem createFromParcel(Parcel in) {
            return new StockBulletinItem(in);
        }

        @Override
        public StockBulletinItem[] newArray(int size) {
            return new StockBulletinItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any field added to the class must be written here and read in the constructor at the
        // same position.
        dest.writeString(PUBDATE_);
        dest.writeString(ID_);
        dest.writeString(TITLE_);
        dest.writeString(STOCKNAME_);
        dest.writeString(COUNT_);
        dest.writeString(ISPDF_);
        dest.writeString(ENTRYDATE);
        dest.writeString(ENTRYTIME);
    }
}
