/*
 * Produces the same integer exponential average of close prices as Kline_EMA, one value per bar,
 * with the same 9/11 weight on the previous value and 2/11 on the close. init runs from both the
 * constructor and setKlineData and refills EMAList in place; the getters read that list by index.
 */
package com.wellebex.quote.base.model.kline;

import com.wellebex.quote.base.model.StockDataModel;
import com.wellebex.quote.base.utils.QuoteTool;

import java.util.ArrayList;
import java.util.List;

/**
 *  EXPMA指标实现
 */
public class Kline_EXPMA {
	private List<StockDataModel> klineData = null;
    private List<Integer>        EMAList;                               //EMA数据列表
    
    
    public Kline_EXPMA(List<StockDataModel> klineData)
    {
        this.klineData = klineData;
        init();
    }
    
    public void setKlineData(List<StockDataModel> klineData){
    	this.klineData = klineData;
    	init();
    }
    
    public int getSize(){
        if (EMAList == null)
        {
            return 0;
        }
    	return EMAList.size();
    }
    
    public int getEMA(int index){
        if (EMAList == null)
        {
            return 0;
        }

        // Indexes outside the list, or any index once the bar list is null or empty, return 0.
        if (index < 0 || index >= EMAList.size())
        {
            return 0;
        }
        return EMAList.get(index);
    }
    
    /**
     * init always creates EMAList, so it is never null when the range queries reach QuoteTool.
     */
    public int getEMATopValue(int startIndex,int endIndex){
	    return QuoteTool.getTopValue(EMAList, startIndex, endIndex);
    }
    
    public int getEMABottomValue(int startIndex,int endIndex){
	    return QuoteTool.getBottomValue(EMAList, startIndex, endIndex);
    }


    /**
     * 优化计算EMA数据
     */
    private void init()
    {
        if (EMAList == null)
        {
            EMAList = new ArrayList<Integer>();
        }
        EMAList.clear();
        
        // With null bars the list stays empty and getSize reports 0.
        if (klineData == null)
        {
            return;
        }
        
        int len = klineData.size();
        int ema = 0;        //EMA先行数据
        for (int i = 0; i < len; i++)
        {
        	StockDataModel d = klineData.get(i);
            if (i == 0)
            {
            	// Bar 0 starts the series at its own closing price.
            	ema = d.getClosePrice();
            }
            else
            {
            	// Each product is truncated on its own, e.g. a previous value of 2200 and a close
            	// of 1100 give 1800 + 200 = 2000.
            	ema = ema * 9 / 11 + d.getClosePrice() * 2 / 11;
            }
            EMAList.add(ema);
        }
    }
}
