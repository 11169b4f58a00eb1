/*
 * Maps an option expiry response's string list into StockOptionModel entries tagged with the stock
 * code given to the constructor. Each entry is read as yyMM and rewritten as yyyyMMdd on the first
 * day of that month. The same value fills both the exercise and expiry dates.
 */
package com.wellebex.quote.shcloud.convert;

import android.util.Log;

import com.wellebex.quote.base.model.StockOptionModel;
import com.drateto.core.response.OptionExpireResponse;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 期权到期日数据模型转换器
 *
 */
public class OptionExpireConverter extends ResponseConverter{
    /**
     * Copied onto every produced model.
     */
    private String stockCode;
    @Override
    protected List convertList(Object source) {
        return toOptionDateList((OptionExpireResponse)source);
    }

    @Override
    protected Object convert(Object source) {
        return toOptionDate((OptionExpireResponse)source);
    }

    public OptionExpireConverter(String stockCode){
        this.stockCode = stockCode;
    }

    protected List<StockOptionModel> toOptionDateList(OptionExpireResponse source){
        String[] resultList = source.list;
        List<StockOptionModel> tempList = new ArrayList<>();
        // Output keeps the input's order and count. A null list throws.
        for(String date: resultList){
            date = convertExpireDate(date);
            StockOptionModel stockOptionModel = new StockOptionModel();
            stockOptionModel.setExeDate(date);
            stockOptionModel.setExpDate(date);
            stockOptionModel.setStockCode(stockCode);
            tempList.add(stockOptionModel);
        }
        return tempList;
    }

    /**
     * yyMM input comes out as yyyyMM01. SimpleDateFormat places the two-digit year within 80 years
     * before and 20 years after the current time. Input that cannot be parsed is logged and
     * returned unchanged, so a bad entry passes through as-is.
     */
    private String convertExpireDate(String date){
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyMM");
        SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyyyMMdd");
        Date optionDate;
        try
        {
            optionDate = simpleDateFormat.parse(date);
        }
        catch (ParseException e)
        {
            Log.e("OptionDateParser", "transformDateFormat: ", e);
            return date;
        }
        return simpleDateFormat2.format(optionDate);
    }

    protected StockOptionModel toOptionDate(OptionExpireResponse source){
        return null;
    }

}
