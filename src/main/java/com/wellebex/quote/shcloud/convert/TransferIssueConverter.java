/*
 * Turns a category sorting response into one TransferIssue that lists an IssueDetailDataStock for
 * every quote item. For each item, the market is translated to a code type. That code type picks
 * the bourse price unit and becomes the base code type. The limits are scaled and rounded,
 * quantities are divided by 100, and the issue type is read from the st string.
 */
package com.wellebex.quote.shcloud.convert;

import com.wellebex.common.model.CodeInfo;
import com.wellebex.common.model.QuoteBourse;
import com.wellebex.common.model.QuoteMarket;
import com.wellebex.common.utils.ParseUtils;
import com.wellebex.quote.base.QuoteManager;
import com.wellebex.quote.base.model.IssueDetailData;
import com.wellebex.quote.base.model.IssueDetailDataStock;
import com.wellebex.quote.base.model.TransferIssue;
import com.wellebex.quote.shcloud.CodeInfoTranslation;
import com.drateto.core.QuoteItem;
import com.drateto.core.response.CateSortingResponse;

import java.util.ArrayList;
import java.util.List;

public class TransferIssueConverter extends ResponseConverter{


    @Override
    protected List convertList(Object source) {
        return toTransferIssueList((CateSortingResponse)source);
    }

    @Override
    protected Object convert(Object source) {
        return toTransferIssue((CateSortingResponse)source);
    }

    protected TransferIssue toTransferIssue(CateSortingResponse source){
        List list = source.list;
        List<IssueDetailDataStock> tempList = new ArrayList<>();
        // Every element is cast to QuoteItem, so any other element type throws.
        for(Object item: list){
            QuoteItem quoteItem = (QuoteItem)item;
            IssueDetailDataStock issueDetailDataStock = new IssueDetailDataStock();
            IssueDetailData issueDetailData = new IssueDetailData();
            issueDetailData.setStartDate(ParseUtils.parseLong(quoteItem.valueDate, 0));
            issueDetailData.setEndDate(ParseUtils.parseLong(quoteItem.expiringDate, 0));
            QuoteMarket quoteMarket = new QuoteMarket();
            quoteMarket.setSubType(quoteItem.subtype);
            quoteMarket.setTypeCode(quoteItem.market);
            // 由行情市场信息转换得到代码类型
            QuoteMarket codeInfo = CodeInfoTranslation.translateMarketFrom(quoteMarket);
            // The same code type is used for the price-unit lookup and is stored as the base code
            // type below.
            int codeType = codeInfo.getCodeType();
            QuoteBourse bourse = QuoteManager.getQuoteBourse(new QuoteMarket(codeType));
            long priceUnit = 0;
            if(bourse!=null){
                priceUnit = bourse.getPriceUnit();
            }
            // A missing bourse or a zero unit falls back to 1000.
            if(priceUnit==0) priceUnit = 1000;
            // The limits are parsed as decimals before scaling, for example "12.5" times 1000 gives
            // 12500. Like the agreement converters, a fractional value is parsed first.
            long inquiryDownPrice = Math.round(ParseUtils.parseDouble(quoteItem.limitDown, 0) * priceUnit);
            issueDetailData.setInquiryDownPrice(inquiryDownPrice);
            long inquiryUpPrice = Math.round(ParseUtils.parseDouble(quoteItem.limitUP, 0) * priceUnit);
            issueDetailData.setInquiryUpPrice(inquiryUpPrice);
            // Integer division by 100 drops the remainder. The two counts also fill the purchase
            // max and min.
            long inquiryMaxNum = ParseUtils.parseLong(quoteItem.mbxl, 0) / 100;
            issueDetailData.setInquiryMaxNum(inquiryMaxNum);
            long inquiryMinNum = ParseUtils.parseLong(quoteItem.zxsbsl, 0) / 100;
            issueDetailData.setInquiryMinNum(inquiryMinNum);
            issueDetailData.setInquiryQuantity(ParseUtils.parseLong(quoteItem.capitalization, 0) / 100);
            issueDetailData.setIssueDate(ParseUtils.parseLong(quoteItem.listDate, 0));
            issueDetailData.setIssuePrice(inquiryUpPrice);
            issueDetailData.setIssueDownPrice(inquiryDownPrice);
            issueDetailData.setPurchaseMaxNum(inquiryMaxNum);
            issueDetailData.setPurchaseMinNum(inquiryMinNum);

            // The code is the part of the id before the first dot, or the whole id when it has no
            // dot.
            int dotIndex = quoteItem.id.indexOf(".");
            if(dotIndex==-1){
                issueDetailData.setSzCode(quoteItem.id);
            }else{
                issueDetailData.setSzCode(quoteItem.id.substring(0, dotIndex));
            }

            issueDetailData.setSzName(quoteItem.name);
            // Both codes are checked in turn. If both are present, 101402 wins with type 1. If
            // neither is present, the type keeps IssueDetailData's initial value. A null st
            // throws.
            if(quoteItem.st.contains("101401")){//定价
                issueDetailData.setType(0);
            }
            if(quoteItem.st.contains("101402")){//竞价
                issueDetailData.setType(1);
            }
            issueDetailDataStock.setIssueDetailData(issueDetailData);
            issueDetailDataStock.setBaseCode(quoteItem.underlyingSecurity);
            issueDetailDataStock.setBaseCodeType(codeType);
            // The base name repeats the item's name, the same value stored as szName.
            issueDetailDataStock.setBaseName(quoteItem.name);
            tempList.add(issueDetailDataStock);
        }
        // Each call gets a new wrapper. An empty response list yields a TransferIssue with an
        // empty list.
        TransferIssue transferIssue = new TransferIssue();
        transferIssue.setIssueDetailDataStockList(tempList);
        return transferIssue;
    }

    protected List<TransferIssue> toTransferIssueList(CateSortingResponse source){
        return null;
    }
}
