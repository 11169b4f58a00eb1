/*
 * Parcelable quote for one linked depositary receipt item. initChangeRate first derives upDownFlag
 * and a signed change from the raw last and previous-close prices. It then formats the prices and
 * the change, using the market taken from the part of code after the first dot. The Parcel
 * constructor and writeToParcel must handle the ten fields in the same order.
 */
package com.drateto.core.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.drateto.core.util.FormatUtility;
import com.drateto.core.util.SseSerializable;

/**<p>
 * 存託憑證關聯行情項
 * */
public  class DRLinkQuoteitem implements Parcelable, SseSerializable {
    public String code; //code明細
    public String name; //代碼名稱
    public String subType;
    public String lastPrice; //current成交價
    public String preClosePrice;//昨收價
    public String changeRate;//漲跌幅
    public String dateTime;//時間日期
    public String upDownFlag;//漲跌flag
    public String change; //漲跌
    public String premium; //溢價率

    /**
     * The read order must match writeToParcel exactly, or fields land in the wrong places.
     */
    protected DRLinkQuoteitem(Parcel in) {
        code = in.readString();
        name = in.readString();
        subType = in.readString();
        lastPrice = in.readString();
        preClosePrice = in.readString();
        changeRate = in.readString();
        dateTime = in.readString();
        upDownFlag = in.readString();
        change = in.readString();
        premium = in.readString();
    }

    public DRLinkQuoteitem() {

    }

    public static final Creator<DRLinkQuoteitem> CREATOR = new Creator<DRLinkQuoteitem>() {
        @Override
        public DRLinkQuoteitem createFromParcel(Parcel in) {
            return new DRLinkQuoteitem(in);
        }

        @Override
        public DRLinkQuoteitem[] newArray(int size) {
            return new DRLinkQuoteitem[size];
        }
    };

    /**
     * Works on unformatted values and leaves changeRate untouched. A zero last price gives "!", a
     * zero previous close gives "=", and both clear change. With 1200 against 1250, re is -50, so
     * the flag is "-" and change is "-50".
     */
    protected void calcChange(){
        if(!FormatUtility.isZero(lastPrice)){
            if(!FormatUtility.isZero(preClosePrice)){
                long re = FormatUtility.formatStringToLong(lastPrice) - FormatUtility.formatStringToLong(preClosePrice);
                if(re == 0){
                    upDownFlag = "=";
                    change = "0";
                }else{
                    upDownFlag = re > 0 ? "+" : "-";
                    change = Long.toString(re);
                    if(re > 0){
                        change = "+" + change;
                    }
                }
            }else{
                upDownFlag = "=";
                change = null;
            }
        }else {
            upDownFlag = "!";
            change = null;
        }
    }

    /**计算涨跌并按市场格式化价格*/
    public void initChangeRate() {
        // This must run before formatting, because it reads the prices as plain longs.
        calcChange();
        if(!TextUtils.isEmpty(code)){
            // For a code "X.Y" the market is "Y"; without a dot, none of the three values is
            // formatted.
            final String[] codes = code.split("\\.");
            if(codes.length > 1){
                final String m = codes[1];
                lastPrice =  FormatUtility.formatPrice(lastPrice, m, subType);
                preClosePrice = FormatUtility.formatPrice(preClosePrice, m,subType);
                change = FormatUtility.formatPrice(change, m,subType);
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(name);
        dest.writeString(subType);
        dest.writeString(lastPrice);
        dest.writeString(preClosePrice);
        dest.writeString(changeRate);
        dest.writeString(dateTime);
        dest.writeString(upDownFlag);
        dest.writeString(change);
        dest.writeString(premium);
    }
}
