/*
 * Parses server text into A/H-share quote beans: parseQuote reads one FIELD_SEP-separated record,
 * and parseQuoteList reads RECORD_SEP-separated records of paired A-side and H-side fields. Both
 * assign fields by position. A missing trailing field leaves its members unset, and fields past
 * the last handled position are ignored. parseQuote also formats prices for the market named in
 * the code's suffix and derives an up/down flag and a change rate from the last and previous close
 * prices.
 */
package com.drateto.core.parser;

import android.text.TextUtils;

import com.drateto.core.bean.AHQuoteItem;
import com.drateto.core.response.AHQuoteListResponse;
import com.drateto.core.response.AHQuoteResponse;
import com.drateto.core.util.FormatUtility;

import java.math.BigDecimal;
import java.util.ArrayList;

public class AHQuoteParser {

    public AHQuoteResponse parseQuote(String src) {
        AHQuoteResponse bean = new AHQuoteResponse();
//        0         600782.SH,    a股代码
//        1         690.00000,    a股最新价
//        2         -20,          溢价
//        3         710.00000     a股昨收
        if (!TextUtils.isEmpty(src)) {
            // Fields are positional. With fewer than four fields the later cases never run, so for
            // example "600782.SH" plus a price gives no preClosePrice, upDownFlag or changeRate.
            String[] quotes = src.split(Delimiters.FIELD_SEP);
            // Keeps the raw, unformatted last price so the comparison at field 3 uses the server
            // digits rather than the display string produced by formatPrice.
            String mLastPrice=null;
            for (int j = 0; j < quotes.length; j++) {
                switch (j) {
                    case 0:
                        bean.code = quotes[j];
                        break;
                    case 1:
                        bean.lastPrice = quotes[j];
                        mLastPrice=quotes[j];
                        if(!TextUtils.isEmpty(bean.code)){
                            // The segment after the first dot picks the formatting market, e.g.
                            // "600782.SH" gives "SH". A code without a dot keeps the raw price.
                            String[] ids=bean.code.split("\\.");
                            if(ids!=null&&ids.length>1){
                                String market=ids[1];
                                bean.lastPrice= FormatUtility.formatPrice(bean.lastPrice,market,"");
                            }
                        }
                        break;
                    case 2:
                        bean.premium=quotes[j];
                        break;
                    case 3:
                        bean.preClosePrice = quotes[j];
                        if(!TextUtils.isEmpty(bean.code)){
                            String[] ids=bean.code.split("\\.");
                            if(ids!=null&&ids.length>1){
                                String market=ids[1];
                                bean.preClosePrice= FormatUtility.formatPrice(bean.preClosePrice,market,"");
                            }
                        }
                        // Order decides the flag: a zero last price gives "!" even when the
                        // previous close is also zero, and only a nonzero last price with a zero
                        // previous close gives "=", which also avoids dividing by zero below.
                        if(FormatUtility.isZero(mLastPrice)){
                            bean.upDownFlag="!";
                        }else if(FormatUtility.isZero(bean.preClosePrice)){
                            bean.upDownFlag="=";
                        }else{
                            // The difference uses the raw field text, not the formatted
                            // preClosePrice. For example, 690.00000 − 710.00000 = −20, whose
                            // negative sign gives "-".
                            BigDecimal tmp= new BigDecimal(mLastPrice.trim()).subtract(new BigDecimal(quotes[j].trim()));
                            if(tmp.signum()==0){
                                bean.upDownFlag="=";
                            }else if(tmp.signum()>0){
                                bean.upDownFlag="+";
                            }else if(tmp.signum()<0){
                                bean.upDownFlag="-";
                            }
                            // The difference is scaled by 100 before dividing by the previous
                            // close with scale 2, so the rate is a percentage. For example, −2000
                            // / 710.00000 is roughly −2.82.
                            String changeValue=tmp.multiply(BigDecimal.valueOf(100L)).toPlainString();
                            bean.changeRate= FormatUtility.divide(changeValue,quotes[j],2);
                        }
                        break;
                }
            }
        }
        return bean;
    }

    public AHQuoteListResponse parseQuoteList(String src){
        AHQuoteListResponse bean = new AHQuoteListResponse();
        if (!TextUtils.isEmpty(src)) {
           // The item list is created only for non-empty input. For null or empty text the
           // response's list member keeps its default.
           String[] quotes = src.split(Delimiters.RECORD_SEP);
            bean.mAHQuoteItems=new ArrayList<AHQuoteItem>();
            for (String quote : quotes) {
                // Empty records are skipped, so two adjacent RECORD_SEP characters add no blank
                // item.
                if(!TextUtils.isEmpty(quote)){
                   String[] values= quote.split(Delimiters.FIELD_SEP);
                    if(values!=null){
                        AHQuoteItem item=new AHQuoteItem();
                        // Position 0 is the name, 1 to 4 the A-share code, last price, previous
                        // close and datetime, 5 to 8 the same four for the H share, and 9 the A/H
                        // premium.
                        for(int i=0;i<values.length;i++){
                            String mData=values[i];
                            switch (i) {
                                case 0:
                                    item.name=mData;
                                    break;
                                case 1:
                                    item.codeA=mData;
                                    break;
                                case 2:
                                    item.lastPriceA=mData;
                                    break;
                                case 3:
                                    item.preClosePriceA=mData;
                                    break;
                                case 4:
                                    item.datetimeA=mData;
                                    break;
                                case 5:
                                    item.codeH=mData;
                                    break;
                                case 6:
                                    item.lastPriceH=mData;
                                    break;
                                case 7:
                                    item.preClosePriceH=mData;
                                    break;
                                case 8:
                                    item.datetimeH=mData;
                                    break;
                                case 9:
                                    item.premiumAH=mData;
                                    break;
                            }
                        }
                        // initChangeRate runs only after every available field has been assigned,
                        // so whatever it derives sees the whole record.
                        item.initChangeRate();
                        bean.mAHQuoteItems.add(item);
                    }
                }
            }
        }
        return bean;
    }
}
