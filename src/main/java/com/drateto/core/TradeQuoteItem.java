/*
 * Extends BaseQuoteItem with Hong Kong trading fields (price position, buy and sell quantity units
 * and a price-difference category), twenty-two private extra strings and four extra string lists,
 * and makes the whole quote a Parcelable. initQuoteItem prepares a quote: it calls updateChange,
 * for HK quotes passes a depth of 10, 5 or 1 to trimDepth based on the stock's market permission,
 * then formats the fields. setQuantityUnit splits a pipe-separated unit string into buy and sell
 * units. Inherited fields and extras go through the parcel in one fixed, interleaved order shared
 * by writeToParcel and the Parcel constructor.
 */
package com.drateto.core;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.drateto.core.bean.BaseQuoteItem;
import com.drateto.core.disklrucache.L;
import com.drateto.core.permission.MarketPermission;

public class TradeQuoteItem extends BaseQuoteItem implements Parcelable, Cloneable {

    public String pricePosition;//港股價格位數
    public String quantityUnitBuy;//港股買進數量單位
    public String quantityUnitSell;//港股賣出數量單位
    public String hkPriceDifferenceCategory;
    /**
     * Outside the parcel code, nothing in this class reads or sets these fields. They survive a
     * parcel round trip but stay null in a newly built item.
     */
    private String extraText1, extraText2, extraText3, extraText4, extraText5, extraText6, extraText7, extraText8, extraText9, extraText10, extraText11, extraText12, extraText13, extraText14, extraText15, extraText16, extraText17, extraText18, extraText19, extraText20, extraText21, extraText22;
    private java.util.ArrayList<String> extraList1, extraList2, extraList3, extraList4;

    public TradeQuoteItem() {
    }

    /**
     * Must read in the same order writeToParcel writes. The inherited fields follow the four
     * fields of this class.
     */
    protected TradeQuoteItem(Parcel in) {
        pricePosition = in.readString();
        quantityUnitBuy = in.readString();
        quantityUnitSell = in.readString();
        hkPriceDifferenceCategory = in.readString();
        id = in.readString();
        name = in.readString();
        market = in.readString();
        subtype = in.readString();
        lastPrice = in.readString();
        preClosePrice = in.readString();
        limitUP = in.readString();
        limitDown = in.readString();
        change = in.readString();
        // createStringArrayList returns null when writeStringList was given a null list, so an
        // absent list stays distinct from an empty one.
        buyPrices = in.createStringArrayList();
        buyVolumes = in.createStringArrayList();
        sellPrices = in.createStringArrayList();
        sellVolumes = in.createStringArrayList();
        extraText1 = in.readString();
        extraText2 = in.readString();
        extraText3 = in.readString();
        extraText4 = in.readString();
        extraText5 = in.readString();
        extraText6 = in.readString();
        extraText7 = in.readString();
        extraText8 = in.readString();
        extraText9 = in.readString();
        extraText10 = in.readString();
        extraText11 = in.readString();
        // The extra lists sit between extraText11 and extraText12 and between extraText15 and
        // extraText16. writeToParcel places them at the same positions, and both sides must keep
        // this interleaving.
        extraList1 = in.createStringArrayList();
        extraList2 = in.createStringArrayList();
        extraText12 = in.readString();
        extraText13 = in.readString();
        extraText14 = in.readString();
        extraText15 = in.readString();
        extraList3 = in.createStringArrayList();
        extraList4 = in.createStringArrayList();
        extraText16 = in.readString();
        extraText17 = in.readString();
        extraText18 = in.readString();
        extraText19 = in.readString();
        extraText20 = in.readString();
        extraText21 = in.readString();
        extraText22 = in.readString();
    }

    @Override
    public Object clone() {
        Object object = null;
        try {
            // super.clone copies field references only, so the clone shares buyPrices, sellPrices
            // and the other lists with this quote. A failure is printed and null is returned.
            object = super.clone();
        } catch (CloneNotSupportedException e) {
            L.printStackTrace(e);
        }
        return object;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Returns this so calls can chain. An exception in updateChange or in the depth step is
     * printed, and formatQuoteFields still runs afterwards.
     */
    public TradeQuoteItem initQuoteItem() {
        try {
            updateChange();
            // Without a market or an id, the permission lookup cannot run, so only formatting is
            // done.
            if (TextUtils.isEmpty(market) || TextUtils.isEmpty(id)) {
                formatQuoteFields();
                return this;
            }

            if (market.equalsIgnoreCase(MarketType.HK)) {
                String permission = MarketPermission.getInstance().getPermission(id);
                // The depth defaults to 10. A permission ending in "5" gives 5, one ending in "1"
                // gives 1, and any other ending keeps 10; for example, a permission ending in "1"
                // calls trimDepth(1). A null permission throws here and is caught, which leaves
                // the depth untrimmed.
                int payload = 10;
                if (permission.endsWith("5")) {
                    payload = 5;
                } else if (permission.endsWith("1")) {
                    payload = 1;
                }
                trimDepth(payload);
            }
        } catch (Exception e) {
            L.printStackTrace(e);
        }
        formatQuoteFields();
        return this;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match TradeQuoteItem(Parcel): the four HK fields first, then the
        // inherited quote fields, the four depth lists, and the extras with their lists
        // interleaved.
        dest.writeString(pricePosition);
        dest.writeString(quantityUnitBuy);
        dest.writeString(quantityUnitSell);
        dest.writeString(hkPriceDifferenceCategory);
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(market);
        dest.writeString(subtype);
        dest.writeString(lastPrice);
        dest.writeString(preClosePrice);
        dest.writeString(limitUP);
        dest.writeString(limitDown);
        dest.writeString(change);
        // writeStringList accepts null, so absent depth lists are carried through as null.
        dest.writeStringList(buyPrices);
        dest.writeStringList(buyVolumes);
        dest.writeStringList(sellPrices);
        dest.writeStringList(sellVolumes);
        dest.writeString(extraText1);
        dest.writeString(extraText2);
        dest.writeString(extraText3);
        dest.writeString(extraText4);
        dest.writeString(extraText5);
        dest.writeString(extraText6);
        dest.writeString(extraText7);
        dest.writeString(extraText8);
        dest.writeString(extraText9);
        dest.writeString(extraText10);
        dest.writeString(extraText11);
        dest.writeStringList(extraList1);
        dest.writeStringList(extraList2);
        dest.writeString(extraText12);
        dest.writeString(extraText13);
        dest.writeString(extraText14);
        dest.writeString(extraText15);
        dest.writeStringList(extraList3);
        dest.writeStringList(extraList4);
        dest.writeString(extraText16);
        dest.writeString(extraText17);
        dest.writeString(extraText18);
        dest.writeString(extraText19);
        dest.writeString(extraText20);
        dest.writeString(extraText21);
        dest.writeString(extraText22);
    }


    public static final Creator<TradeQuoteItem> CREATOR = new Creator<TradeQuoteItem>() {
        @Override
        public TradeQuoteItem createFromParcel(Parcel in) {
            return new TradeQuoteItem(in);
        }

        @Override
        public TradeQuoteItem[] newArray(int size) {
            return new TradeQuoteItem[size];
        }
    };

    @Override
    public void setTradeQuoteItem(BaseQuoteItem base) {
        super.setTradeQuoteItem(base);
    }

    @Override
    public void setTCPTradeQuoteItem(BaseQuoteItem base) {
        super.setTCPTradeQuoteItem(base);
    }

    @Override
    public void setPricePosition(String pricePosition) {
        this.pricePosition = pricePosition;
    }

    @Override
    public void setQuantityUnit(String quantityUnit) {
        // For example, "100|200" sets buy to 100 and sell to 200, and "100" sets both to 100.
        // "100|" also sets both to 100 because split drops trailing empty strings. Empty input, or
        // three or more parts, leaves both units unchanged.
        if (!TextUtils.isEmpty(quantityUnit)) {
            String[] units = quantityUnit.split("\\|");
            if (units.length == 2) {
                quantityUnitBuy = units[0];
                quantityUnitSell = units[1];
            } else if (units.length == 1) {
                quantityUnitSell = units[0];
                quantityUnitBuy = units[0];
            }
        }
    }
}
