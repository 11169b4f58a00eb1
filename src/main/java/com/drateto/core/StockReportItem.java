/*
 * Holds one report entry as eleven nullable string fields, from PUBDATE_ to ENTRYTIME, and makes
 * it a Parcelable for passing between Android components. The protected Parcel constructor reads
 * the fields in the same order writeToParcel writes them. CREATOR is the entry point Android uses
 * to rebuild single items and arrays.
 */
package com.drateto.core;

import android.os.Parcel;
import android.os.Parcelable;

public class StockReportItem implements Parcelable {

    public String PUBDATE_;
    public String ID_;
    public String ReportTitle;
    public String REPORTLEVEL_;
    public String ComName;
    public String STOCKNAME_;
    public String OVERPAGE_;
    public String COUNT_;
    public String ISPDF_;
    public String ENTRYDATE;
    public String ENTRYTIME;

    public StockReportItem() {
    }

    /**
     * Reads the eleven fields in writeToParcel's order, with ReportTitle third and ComName fifth.
     * A mismatch on either side silently swaps values between fields.
     */
    protected StockReportItem(Parcel in) {
        PUBDATE_ = in.readString();
        ID_ = in.readString();
        ReportTitle = in.readString();
        REPORTLEVEL_ = in.readString();
        ComName = in.readString();
        STOCKNAME_ = in.readString();
        OVERPAGE_ = in.readString();
        COUNT_ = in.readString();
        ISPDF_ = in.readString();
        ENTRYDATE = in.readString();
        ENTRYTIME = in.readString();
    }

    public static final Creator<StockReportItem> CREATOR = new Creator<StockReportItem>() {
        @Override
        public StockReportItem createFromParcel(Parcel in) {
            return new StockReportItem(in);
        }

        @Override
        public StockReportItem[] newArray(int size) {
            return new StockReportItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Every value is written as a nullable string. The sequence here is the contract the
        // Parcel constructor depends on.
        dest.writeString(PUBDATE_);
        dest.writeString(ID_);
        dest.writeString(ReportTitle);
        dest.writeString(REPORTLEVEL_);
        dest.writeString(ComName);
        dest.writeString(STOCKNAME_);
        dest.writeString(OVERPAGE_);
        dest.writeString(COUNT_);
        dest.writeString(ISPDF_);
        dest.writeString(ENTRYDATE);
        dest.writeString(ENTRYTIME);
    }
}
