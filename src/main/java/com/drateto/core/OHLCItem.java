/*
 * Carries one price bar as strings (open, high, low, close, volume, average, change figures and
 * several optional values), plus a nullable Float and an after-hours flag, so it can pass between
 * Android components as a Parcelable. CREATOR rebuilds an item through the protected Parcel
 * constructor, which must read the fields in exactly the order writeToParcel writes them. The
 * static string constants hold key names for the fields; nothing in this class reads them.
 */
package com.drateto.core;

import android.os.Parcel;
import android.os.Parcelable;

public class OHLCItem  implements Parcelable  {

    public static final String OPEN_PRICE = "openPrice";
    public static final String HIGH_PRICE = "highPrice";
    public static final String LOW_PRICE = "lowPrice";
    public static final String CLOSE_PRICE = "closePrice";
    public static final String TRADE_VOLUME = "tradeVolume";
    public static final String TRANSACTION_PRICE = "transaction_price";
    public static final String REFERENCE_PRICE = "reference_price";
    public static final String AVERAGE_PRICE = "averagePrice";
    public static final String DATETIME = "datetime";
    public static final String CHANGE = "change";
    public static final String CHANGE_RATE = "changerate";
    /**
     * Defaults to false. It is written last in the parcel as a single byte.
     */
    public boolean isAfterHours = false;
    public String openPrice;
    public String highPrice;
    public String lowPrice;
    public String closePrice;
    public String tradeVolume;
    public String transaction_price;
    public String reference_price;
    public String averagePrice;
    public String datetime;
    public String time;
    public String change;
    public String changeRate;
    public String iopvPre;
    public String iopv;
    public String openInterest;
    /**
     * Boxed rather than primitive so it can hold null. For that reason it is parcelled with
     * writeValue/readValue instead of writeFloat.
     */
    private Float md;
    public Float getMd() {
        return md;
    }
    public static final String NONE = "none";
    public static final String IOPVPRE = "iopvPre";
    public static final String IOPV = "iopv";
    public static final String FP_VOLUME = "fp_volume";//鉅額成交量
    public static final String FP_AMOUNT = "fp_amount";//鉅額成交額

    public void setMd(Float value) {
        this.md = value;
    }


    public OHLCItem() {
    }

    public String fp_volume;//鉅額成交量
    public String fp_amount;//鉅額成交額
    /**
     * Reads datetime first, then the prices, volume and change figures, then md, the fp fields and
     * finally isAfterHours. Shifting any one read misaligns every field after it.
     */
    protected OHLCItem(Parcel in) {
        datetime = in.readString();
        openPrice = in.readString();
        highPrice = in.readString();
        lowPrice = in.readString();
        closePrice = in.readString();
        tradeVolume = in.readString();
        averagePrice = in.readString();
        change = in.readString();
        changeRate = in.readString();
        reference_price = in.readString();
        transaction_price = in.readString();
        time = in.readString();
        iopvPre = in.readString();
        iopv = in.readString();
        openInterest = in.readString();
        // readValue restores the value written by writeValue, including null. The boxed Float is a
        // platform type, so its own class loader is enough.
        md = (Float)in.readValue(Float.class.getClassLoader());
        fp_volume = in.readString();
        fp_amount = in.readString();
        // Any nonzero byte reads back as true; writeToParcel only ever writes 1 or 0.
        isAfterHours = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each nullable string is written in a fixed order that OHLCItem(Parcel) mirrors. A field
        // added here must be read at the same position there.
        dest.writeString(datetime);
        dest.writeString(openPrice);
        dest.writeString(highPrice);
        dest.writeString(lowPrice);
        dest.writeString(closePrice);
        dest.writeString(tradeVolume);
        dest.writeString(averagePrice);
        dest.writeString(change);
        dest.writeString(changeRate);
        dest.writeString(reference_price);
        dest.writeString(transaction_price);
        dest.writeString(time);
        dest.writeString(iopvPre);
        dest.writeString(iopv);
        dest.writeString(openInterest);
        dest.writeValue(md);
        dest.writeString(fp_volume);
        dest.writeString(fp_amount);
        dest.writeByte((byte) (isAfterHours ? 1 : 0));
    }

    public static final Parcelable.Creator<OHLCItem> CREATOR = new Creator<OHLCItem>() {
        @Override
        public OHLCItem createFromParcel(Parcel in) {
            return new OHLCItem(in);
        }

        @Override
        public OHLCItem[] newArray(int size) {
            return new OHLCItem[size];
        }
    };
}
