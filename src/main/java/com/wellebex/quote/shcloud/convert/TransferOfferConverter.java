/*
 * Turns a category sorting response into one TransferOffer that lists an AgmtDetailDataStock for
 * every quote item. Each item's market is translated to a code type, which selects the bourse
 * price unit and is stored as the base code type. The price is the scaled up limit, share equity
 * is capitalization divided by 100, and the st codes and service status set the type and duration.
 */
package com.wellebex.quote.shcloud.convert;

import android.text.TextUtils;

import com.wellebex.common.model.CodeInfo;
import com.wellebex.common.model.QuoteBourse;
import com.wellebex.common.model.QuoteMarket;
import com.wellebex.common.utils.ParseUtils;
import com.wellebex.quote.base.QuoteManager;
import com.wellebex.quote.base.model.AgmtDetailData;
import com.wellebex.quote.base.model.AgmtDetailDataStock;
import com.wellebex.quote.base.model.TransferOffer;
import com.wellebex.quote.shcloud.CodeInfoTranslation;
import com.drateto.core.QuoteItem;
import com.drateto.core.response.CateSortingResponse;

import java.util.ArrayList;
import java.util.List;

public class TransferOfferConverter extends ResponseConverter{


    @Override
    protected List convertList(Object source) {
        return toTransferOfferList((CateSortingResponse)source);
    }

    @Override
    protected Object convert(Object source) {
        return toTransferOffer((CateSortingResponse)source);
    }

    protected TransferOffer toTransferOffer(CateSortingResponse source){
        List list = source.list;
        List<AgmtDetailDataStock> tempList = new ArrayList<>();

        for(Object item:list){
            // Every element is cast to QuoteItem, so any other element type throws.
            QuoteItem quoteItem = (QuoteItem)item;
            AgmtDetailDataStock agmtDetailDataStock = new AgmtDetailDataStock();
            AgmtDetailData agmtDetailData = new AgmtDetailData();

            agmtDetailData.setName(quoteItem.name);
            // The code is the part of the id before the first dot, or the whole id when it has no
            // dot.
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
            QuoteMarket codeInfo = CodeInfoTranslation.translateMarketFrom(quoteMarket);
            int codeType = codeInfo.getCodeType();
            QuoteBourse bourse = QuoteManager.getQuoteBourse(new QuoteMarket(codeType));
            // A missing bourse or a zero unit falls back to 1000.
            float priceUnit = 0;
            if(bourse!=null){
                priceUnit = bourse.getPriceUnit();
            }
            if(priceUnit==0) priceUnit = 1000;
            // The float product is cast to long, which truncates, so "1.2345" times 1000 gives
            // 1234, not 1235.
            agmtDetailData.setPrice((long)(ParseUtils.parseFloat(quoteItem.limitUP, 0) * priceUnit));
            // Integer division drops the remainder, so 250 gives 2.
            agmtDetailData.setShareEquity(ParseUtils.parseLong(quoteItem.capitalization, 0) / 100);
            agmtDetailData.setStartDate(ParseUtils.parseLong(quoteItem.valueDate, 0));
            agmtDetailData.setEndDate(ParseUtils.parseLong(quoteItem.expiringDate, 0));
            // Both codes are checked in turn. If both are present, 101302 wins with type 1. If
            // neither is present, the type keeps AgmtDetailData's initial value. A null st throws.
            if(quoteItem.st.contains("101301")){//协议
                agmtDetailData.setType(0);
            }
            if(quoteItem.st.contains("101302")){//大宗
                agmtDetailData.setType(1);
            }
            // The status is upper-cased and trimmed, so " f " also sets duration 1 and anything
            // else sets 0. A null status throws.
            if(TextUtils.equals("F", quoteItem.serviceStatus.toUpperCase().trim())){
                agmtDetailData.setAgmtDuration(1);
            }else{
                agmtDetailData.setAgmtDuration(0);
            }
            agmtDetailDataStock.setAgmtDetailData(agmtDetailData);
            agmtDetailDataStock.setBaseCode(quoteItem.underlyingSecurity);
            agmtDetailDataStock.setBaseCodeType(codeType);
            agmtDetailDataStock.setBaseName(quoteItem.name);
            tempList.add(agmtDetailDataStock);
        }
        // Each call gets a new wrapper. An empty response list yields a TransferOffer with an
        // empty list.
        TransferOffer transferOffer = new TransferOffer();
        transferOffer.setAgmtDetailDataStocks(tempList);
        return transferOffer;
    }

    protected List<TransferOffer> toTransferOfferList(CateSortingResponse source){
        return null;
    }
}
