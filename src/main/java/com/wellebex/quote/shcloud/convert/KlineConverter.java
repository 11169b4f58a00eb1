/*
 * Turns an OHLC history response into a k-line view model and, separately, into an ex-rights
 * model. The caller must set period and codeInfo first: toKlineModel switches on period, so a null
 * period throws, and both output methods read codeInfo for the stock. Each history item becomes
 * one StockDataModel with prices scaled by 1000, and the view model is initialised from the
 * finished list. toXrModel maps the response's fq items into a single XRDataModel wrapped in a
 * SimpleXRViewModel.
 */
package com.wellebex.quote.shcloud.convert;

import com.wellebex.common.model.CodeInfo;
import com.wellebex.common.model.Stock;
import com.wellebex.common.utils.ParseUtils;
import com.wellebex.quote.base.model.StockDataModel;
import com.wellebex.quote.base.model.XR.SimpleXRViewModel;
import com.wellebex.quote.base.model.XR.XRDataModel;
import com.wellebex.quote.base.model.XR.XRItem;
import com.wellebex.quote.base.model.kline.KlineViewModel;
import com.wellebex.quote.shcloud.CodeInfoTranslation;
import com.drateto.core.OHLCItem;
import com.drateto.core.parser.FQItem;
import com.drateto.core.response.OHLCResponse;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * k线数据模型转换器
 */
public class KlineConverter extends ResponseConverter{

    /**
     * Period key that decides whether an item's time is appended to its date. The minute keys are
     * "m1" through "m60".
     */
    private String period;
    /**
     * Used in translated form for the k-line stock and as-is for the ex-rights model and its data
     * code.
     */
    private CodeInfo codeInfo;

    @Override
    protected List convertList(Object source) {
        return toKlineModelList((OHLCResponse) source);
    }

    @Override
    protected Object convert(Object source) {
        return toKlineModel((OHLCResponse) source);
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public KlineViewModel toKlineModel(OHLCResponse source) {
        CopyOnWriteArrayList<OHLCItem> historyItems = source.historyItems;
        KlineViewModel target = new KlineViewModel();
        ArrayList<StockDataModel> stockDataModelList = new ArrayList<>();
        for (OHLCItem ohclItem: historyItems) {
            StockDataModel stockDataModel = new StockDataModel();
            String datetime;
            // For minute periods, the first four characters of the time are appended to the date.
            // A time of "093500" adds "0935", which gives yyyyMMdd0935. Other periods keep the
            // bare date. A non-null time shorter than four characters throws.
            switch (period) {
                case "m1":
                case "m5":
                case "m15":
                case "m30":
                case "m60":
                    // A minute item with no time keeps the date alone, so its value has no hour or
                    // minute digits.
                    if(ohclItem.time == null){
                        datetime = ohclItem.datetime;
                    }else{
                        String shorttime = ohclItem.time.substring(0,4);
                        datetime = String.format("%s%s", ohclItem.datetime, shorttime);
                    }
                    break;
                default:
                    datetime = ohclItem.datetime;
            }
            // Each ParseUtils call passes 0 as its fallback, so a missing or unparsable field is
            // stored as 0.
            stockDataModel.setDate(ParseUtils.parseLong(datetime, 0));              //时间(整型,yyyymmddHHmm) 日线无时分
            stockDataModel.setATPMoney(ParseUtils.parseLong(ohclItem.fp_amount, 0));//明细(成交金额)
            stockDataModel.setATPTotal(ParseUtils.parseLong(ohclItem.fp_volume, 0));//明细(成交量)
            // The four prices are scaled by 1000 into integers, which matches the price unit set
            // on the view model below.
            stockDataModel.setOpenPrice(ParseUtils.parseScaledInt(ohclItem.openPrice, 1000, 0));    //开盘
            stockDataModel.setMaxPrice(ParseUtils.parseScaledInt(ohclItem.highPrice, 1000, 0));    //最高
            stockDataModel.setMinPrice(ParseUtils.parseScaledInt(ohclItem.lowPrice, 1000, 0));    //最低
            stockDataModel.setClosePrice(ParseUtils.parseScaledInt(ohclItem.closePrice, 1000, 0));   //收盘
            stockDataModel.setNationalDebtRatio(ParseUtils.parseInt(ohclItem.closePrice, 0));
            stockDataModel.setMoney(ParseUtils.parseLong(ohclItem.transaction_price, 0));  //成交金额
            stockDataModel.setTotal(ParseUtils.parseLong(ohclItem.tradeVolume, 0));        //成交量

            stockDataModelList.add(stockDataModel);
        }
        // codeInfo is translated before it is wrapped, so setCodeInfo must have been called first.
        target.setStock(new Stock(CodeInfoTranslation.translateFrom(codeInfo)));
        target.setPriceUnit(1000);
        // init runs last, after the stock and price unit are set, and takes the items in the
        // response's order.
        target.init(stockDataModelList);
        return target;
    }

    protected List<KlineViewModel> toKlineModelList(OHLCResponse source) {
        return null;
    }

    public void setCodeInfo(CodeInfo codeInfo) {
        this.codeInfo = codeInfo;
    }


    /**
     * The returned list always holds exactly one XRDataModel. When fq is null or empty, that model
     * gets no code, length or item list.
     */
    public SimpleXRViewModel toXrModel(OHLCResponse source){
        ArrayList list = new ArrayList<>();
        XRDataModel xrDataModel = new XRDataModel();
        SimpleXRViewModel simpleXRModel = new SimpleXRViewModel<>(new XRItem());
        simpleXRModel.setStock(new Stock(codeInfo));
        CopyOnWriteArrayList<FQItem> fq = source.fq;
        if(fq != null && fq.size()>0){
            XRItem tempXrItem;
            FQItem fqItem;
            xrDataModel.setCode(codeInfo);
            xrDataModel.setLength(fq.size());
            List<XRItem> xrItemList = new ArrayList<>();
            for (int i = 0; i < fq.size(); i++) {
                fqItem = fq.get(i);
                tempXrItem = new XRItem();
                // fSg takes the bonus proportion. fPg is the sum of the allotment and increase
                // proportions, so 0.3 and 0.2 give 0.5. Each field falls back to 0 when it cannot
                // be parsed.
                tempXrItem.setfSg(ParseUtils.parseFloat(fqItem.bonusProportion,0));
                tempXrItem.setfPg(ParseUtils.parseFloat(fqItem.allotmentProportion,0)+ParseUtils.parseFloat(fqItem.increaseProportion,0));
                tempXrItem.setfPgPrice(ParseUtils.parseFloat(fqItem.allotmentPrice,0));
                tempXrItem.setfGive(ParseUtils.parseFloat(fqItem.bonusAmount,0));
                // The date is parsed as yyyyMMdd in the default time zone and stored as epoch
                // seconds in an int. If parsing fails, the stack trace is printed and the item is
                // still added with its time unset.
                Calendar cal = Calendar.getInstance();
                try {
                    cal.setTime(new SimpleDateFormat("yyyyMMdd").parse(fqItem.dateTime));
                    tempXrItem.setTime((int) (cal.getTimeInMillis() / 1000));
                }catch (ParseException pe){
                    pe.printStackTrace();
                }
                xrItemList.add(tempXrItem);
            }
            xrDataModel.setXrItemList(xrItemList);
        }
        list.add(xrDataModel);
        simpleXRModel.setXrListData(list);
        return simpleXRModel;
    }
}
