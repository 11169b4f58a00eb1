/*
 * Extends the linked receipt quote with the same set of values for its underlying instrument.
 * initChangeRate runs the inherited change step for the receipt's own prices and an identical step
 * for the base fields. It then formats each group with the market taken from its own code: code
 * for the receipt and baseCode for the base. Neither changeRate nor baseChangeRate is computed
 * here. The parcel layout written by writeToParcel is read back field for field by the Parcel
 * constructor.
 */
package com.drateto.core.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.drateto.core.util.FormatUtility;

/**<p>
 * 存託憑證行情項，附带标的行情
 * */
public class DRQuoteItem extends DRLinkQuoteitem implements Parcelable{
    public String baseCode;    //标的明細
    public String baseName;     //标的名称
    public String baseLastPrice;//标的current成交價
    public String basePreClosePrice; //标的昨收價
    public String baseChangeRate;  //标的漲跌幅
    public String baseSubtype;
    public String baseDateTime;     //标的时间日期
    public String baseUpDownFlag;   //标的漲跌flag
    public String baseChange;   //标的漲跌

    /**
     * super(in) first reads the ten inherited fields. The base fields follow, then the same ten
     * inherited fields are read again and overwrite the first copies. This must mirror
     * writeToParcel exactly.
     */
    protected DRQuoteItem(Parcel in) {
        super(in);
        baseCode = in.readString();
        baseName = in.readString();
        baseLastPrice = in.readString();
        basePreClosePrice = in.readString();
        baseChangeRate = in.readString();
        baseSubtype = in.readString();
        baseDateTime = in.readString();
        baseUpDownFlag = in.readString();
        baseChange = in.readString();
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

    public DRQuoteItem() {
        super();
    }

    public static final Creator<DRQuoteItem> CREATOR = new Creator<DRQuoteItem>() {
        @Override
        public DRQuoteItem createFromParcel(Parcel in) {
            return new DRQuoteItem(in);
        }

        @Override
        public DRQuoteItem[] newArray(int size) {
            return new DRQuoteItem[size];
        }
    };

    @Override
    public void initChangeRate() {
        // Handles the receipt's own fields; the block below applies the same zero checks and sign
        // rules to the base prices.
        calcChange();

        // A zero base last price gives "!", and a zero base previous close gives "=". Both leave
        // baseChange null, which formatPrice then receives below.
        if(!FormatUtility.isZero(baseLastPrice)){
            if(!FormatUtility.isZero(basePreClosePrice)){
                long re = FormatUtility.formatStringToLong(baseLastPrice) - FormatUtility.formatStringToLong(basePreClosePrice);
                if(re == 0){
                    baseUpDownFlag = "=";
                    baseChange = "0";
                }else{
                    baseUpDownFlag = re > 0 ? "+" : "-";
                    baseChange = Long.toString(re);
                    if(re > 0){
                        baseChange = "+" + baseChange;
                    }
                }
            }else{
                baseUpDownFlag = "=";
                baseChange = null;
            }
        }else {
            baseUpDownFlag = "!";
            baseChange = null;
        }

        if(!TextUtils.isEmpty(code)){
            final String[] codes = code.split("\\.");
            if(codes.length > 1){
                final String m = codes[1];
                lastPrice =  FormatUtility.formatPrice(lastPrice, m, subType);
                preClosePrice = FormatUtility.formatPrice(preClosePrice, m,subType);
                change = FormatUtility.formatPrice(change, m,subType);
            }
        }

        // The base values are formatted with the market from baseCode and with baseSubtype,
        // independently of the receipt's code.
        if(!TextUtils.isEmpty(baseCode)){
            final String[] codes = baseCode.split("\\.");
            if(codes.length > 1){
                final String m = codes[1];
                baseLastPrice =  FormatUtility.formatPrice(baseLastPrice, m, baseSubtype);
                basePreClosePrice = FormatUtility.formatPrice(basePreClosePrice, m,baseSubtype);
                baseChange = FormatUtility.formatPrice(baseChange, m,baseSubtype);
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The inherited ten fields are written here, then the base fields, then the ten inherited
        // fields again, matching the constructor's read order.
        super.writeToParcel(dest, flags);

        dest.writeString(baseCode);
        dest.writeString(baseName);
        dest.writeString(baseLastPrice);
        dest.writeString(basePreClosePrice);
        dest.writeString(baseChangeRate);
        dest.writeString(baseSubtype);
        dest.writeString(baseDateTime);
        dest.writeString(baseUpDownFlag);
        dest.writeString(baseChange);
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
