/*
 * Converts a quote response into a NeeqIssue for the code given to the constructor, reading only
 * the first quote item. The item's market is translated to a code type, whose bourse gives the
 * price unit. parsePrice scales the down and up limits by that unit. The resulting prices and the
 * quantities divided by 100 fill both the inquiry and issue/purchase fields of one
 * IssueDetailData.
 */
package com.wellebex.quote.shcloud.convert;

import com.wellebex.common.model.CodeInfo;
import com.wellebex.common.model.QuoteBourse;
import com.wellebex.common.model.QuoteMarket;
import com.wellebex.common.utils.ParseUtils;
import com.wellebex.quote.base.QuoteManager;
import com.wellebex.quote.base.model.IssueDetailData;
import com.wellebex.quote.base.model.NeeqIssue;
import com.wellebex.quote.shcloud.CodeInfoTranslation;
import com.drateto.core.QuoteItem;
import com.drateto.core.response.QuoteResponse;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

public class NeeqIssueConverter extends ResponseConverter{

    /**
     * Supplies the stock code and code type of the result, so it must not be null.
     */
    private CodeInfo codeInfo;
    @Override
    protected List convertList(Object source) {
        return toNeeqIssueList((QuoteResponse)source);
    }

    @Override
    protected Object convert(Object source) {
        return toNeeqIssue((QuoteResponse)source);
    }

    public NeeqIssueConverter(CodeInfo codeInfo){
        this.codeInfo = codeInfo;
    }

    protected NeeqIssue toNeeqIssue(QuoteResponse source){
        // Only the first item is read, so an empty quoteItems list throws.
        QuoteItem quoteItem = source.quoteItems.get(0);

        IssueDetailData issueDetailData = new IssueDetailData();

        issueDetailData.setStartDate(ParseUtils.parseLong(quoteItem.valueDate, 0));
        issueDetailData.setEndDate(ParseUtils.parseLong(quoteItem.expiringDate, 0));
        QuoteMarket quoteMarket = new QuoteMarket();
        quoteMarket.setSubType(quoteItem.subtype);
        quoteMarket.setTypeCode(quoteItem.market);
        // 由行情市场信息转换得到代码类型
        QuoteMarket marketCodeInfo = CodeInfoTranslation.translateMarketFrom(quoteMarket);
        int codeType = marketCodeInfo.getCodeType();
        QuoteBourse bourse = QuoteManager.getQuoteBourse(new QuoteMarket(codeType));
        long priceUnit = 0;
        if(bourse!=null){
            priceUnit = bourse.getPriceUnit();
        }
        // A missing bourse or a zero unit falls back to 1000. The limits are parsed as decimals and
        // then multiplied, so "12.5" becomes 12500.
        if(priceUnit==0) priceUnit = 1000;
        // The down limit also becomes the issue down price, and the up limit also becomes the
        // issue price.
        long inquiryDownPrice = parsePrice(quoteItem.limitDown, priceUnit);
        issueDetailData.setInquiryDownPrice(inquiryDownPrice);
        long inquiryUpPrice = parsePrice(quoteItem.limitUP, priceUnit);
        issueDetailData.setInquiryUpPrice(inquiryUpPrice);
        // Integer division by 100 drops the remainder (150 gives 1). The two counts are reused as
        // the purchase max and min.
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

        // The code is the part of the id before the first dot, or the whole id when it has no dot.
        int dotIndex = quoteItem.id.indexOf(".");
        if(dotIndex==-1){
            issueDetailData.setSzCode(quoteItem.id);
        }else{
            issueDetailData.setSzCode(quoteItem.id.substring(0, dotIndex));
        }

        issueDetailData.setSzName(quoteItem.name);
        // "F" gives type 1 and any other value gives 0. A null stateOfTransfer throws in the
        // switch.
        switch (quoteItem.stateOfTransfer){
            case "F":
                issueDetailData.setType(1);
                break;
            default:
                issueDetailData.setType(0);
        }

        NeeqIssue neeqIssue = new NeeqIssue();
        neeqIssue.setIssueDetailData(issueDetailData);
        neeqIssue.setStockCode(codeInfo.getCode());
        neeqIssue.setStockType(codeInfo.getCodeType());
        return neeqIssue;

    }
    /**
     * The multiplication is exact in BigDecimal and is then rounded half up, so "1.2345" times
     * 1000 is 1234.5, which gives 1235. Surrounding spaces are trimmed first. A null value or text
     * that is not a number, including an empty string, gives 0.
     */
    private static long parsePrice(String value, long priceUnit){
        if(value==null) return 0;
        try {
            return new BigDecimal(value.trim()).multiply(BigDecimal.valueOf(priceUnit))
                    .setScale(0, RoundingMode.HALF_UP).longValue();
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    protected List<NeeqIssue> toNeeqIssueList(QuoteResponse source){
        return null;
    }
}
