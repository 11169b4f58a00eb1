/*
 * Converts a quote response into a NeeqAgmt that holds one agreement detail for the code given to
 * the constructor. Only the first quote item is read. Its market and subtype are translated to a
 * code type, which selects the bourse whose price unit scales the price. Share equity is divided
 * by 100, and the service status sets the duration flag.
 */
package com.wellebex.quote.shcloud.convert;

import android.text.TextUtils;

import com.wellebex.common.model.CodeInfo;
import com.wellebex.common.model.QuoteBourse;
import com.wellebex.common.model.QuoteMarket;
import com.wellebex.common.utils.ParseUtils;
import com.wellebex.quote.base.QuoteManager;
import com.wellebex.quote.base.model.AgmtDetailData;
import com.wellebex.quote.base.model.NeeqAgmt;
import com.wellebex.quote.shcloud.CodeInfoTranslation;
import com.drateto.core.QuoteItem;
import com.drateto.core.response.QuoteResponse;

import java.util.Arrays;
import java.util.List;

public class NeeqAgmtConverter extends ResponseConverter{

    /**
     * Only labels the result. The response never changes it.
     */
    private CodeInfo codeInfo;
    @Override
    protected List convertList(Object source) {
        return toNeeqAgmtList((QuoteResponse)source);
    }

    @Override
    protected Object convert(Object source) {
        return toNeeqAgmt((QuoteResponse)source);
    }

    public NeeqAgmtConverter(CodeInfo codeInfo){
        this.codeInfo = codeInfo;
    }

    protected NeeqAgmt toNeeqAgmt(QuoteResponse source){
        // Only the first item is used, so an empty quoteItems list throws.
        QuoteItem quoteItem = source.quoteItems.get(0);

        AgmtDetailData agmtDetailData = new AgmtDetailData();
        agmtDetailData.setName(quoteItem.name);
        // The part of the id before the first dot becomes the code, so "ABC.XY" gives "ABC". An id
        // without a dot is kept whole.
        int dotIndex = quoteItem.id.indexOf(".");
        if(dotIndex==-1){
            agmtDetailData.setCode(quoteItem.id);
        }else{
            agmtDetailData.setCode(quoteItem.id.substring(0, dotIndex));
        }

        QuoteMarket quoteMarket = new QuoteMarket();
        quoteMarket.setSubType(quoteItem.subtype);
        quoteMarket.setTypeCode(quoteItem.market);
        // 由行情市场信息转换得到代码类型
        QuoteMarket marketCodeInfo = CodeInfoTranslation.translateMarketFrom(quoteMarket);
        int codeType = marketCodeInfo.getCodeType();
        QuoteBourse bourse = QuoteManager.getQuoteBourse(new QuoteMarket(codeType));
        // The unit comes from the bourse for the translated code type. A missing bourse or a zero
        // unit falls back to 1000.
        float priceUnit = 0;
        if(bourse!=null){
            priceUnit = bourse.getPriceUnit();
        }

        if(priceUnit==0) priceUnit = 1000;
        // limitUP is parsed as a float, multiplied by the unit, and cast to long, which truncates.
        // "12.5" with unit 1000 gives 12500.
        agmtDetailData.setPrice((long)(ParseUtils.parseFloat(quoteItem.limitUP, 0) * priceUnit));
        // Integer division drops the remainder, so a capitalization of 250 gives 2.
        agmtDetailData.setShareEquity(ParseUtils.parseLong(quoteItem.capitalization, 0) / 100);
        agmtDetailData.setStartDate(ParseUtils.parseLong(quoteItem.valueDate, 0));
        agmtDetailData.setEndDate(ParseUtils.parseLong(quoteItem.expiringDate, 0));
        agmtDetailData.setType(0);
        // The status is upper-cased and trimmed, so " f " also sets duration 1 and anything else
        // sets 0. A null status throws.
        if(TextUtils.equals("F", quoteItem.serviceStatus.toUpperCase().trim())){
            agmtDetailData.setAgmtDuration(1);
        }else{
            agmtDetailData.setAgmtDuration(0);
        }
        return new NeeqAgmt(codeInfo,(Arrays.asList(agmtDetailData)));

    }

    protected List<NeeqAgmt> toNeeqAgmtList(QuoteResponse source){
        return null;
    }
}
