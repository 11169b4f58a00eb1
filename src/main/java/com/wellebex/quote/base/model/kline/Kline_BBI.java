/*
 * Computes the BBI indicator. For each bar it takes the mean of several moving averages of the
 * close, by default over 3, 6, 12 and 24 bars. It also keeps the closes themselves in a second
 * list. Both lists are filled by init on construction and on setKlineData. Periods come from a
 * static array shared by all instances. Closes are used as stored, without a price-unit division.
 * The range top and bottom compare both lists, so the scale covers price and BBI together.
 */
package com.wellebex.quote.base.model.kline;

import com.wellebex.quote.base.model.StockDataModel;
import com.wellebex.quote.base.utils.QuoteTool;

import java.util.ArrayList;
import java.util.List;

/**
 * K线图 BBI指标
 */
public class Kline_BBI {
	
	/** 参数默认值 */
	private static int[] PARAM_VALUE = {3, 6, 12, 24};
	/** K线数据 */
	private List<StockDataModel> klineData;
	/** bbi */
	private List<Float> bbiList;
	/**收盘价*/
	private List<Float> bbiPList;
	
	public Kline_BBI(List<StockDataModel> klineData){
		this.klineData = klineData;
		init();
	}
	public void setKlineData(List<StockDataModel> klineData){
		this.klineData = klineData;
		init();
	}
	
	public static void setParamValue(int[] param) {
		// At least four periods are required. A longer array is accepted, and every entry becomes
		// a period, because init averages over PARAM_VALUE.length lines.
		if (param == null || param.length < 4) {
			return;		// 参数数量不对，不做修改
		}
		PARAM_VALUE = param;
	}
	
	/**
	 * Returns the shared static array itself, so a caller that changes it changes the periods for
	 * every instance.
	 */
	public int[] getParamValue() {
		return PARAM_VALUE;
	}
	
	
	private void init(){
		if(klineData == null) {
			return;
		}
		if (bbiPList == null) {
			bbiPList = new ArrayList<Float>();
		}
		bbiPList.clear();
		if (bbiList == null) {
			bbiList = new ArrayList<Float>();
		}
		bbiList.clear();
		int size = klineData.size();
		int sizeArr = PARAM_VALUE.length;
		// 记录累计值
		float[] price = new float[sizeArr];
		
		
		for (int i = 0; i < size; i++) {
			// 添加并记录收盘价
			bbiPList.add((float) klineData.get(i).getClosePrice());
			// The first bar's BBI is its close, and every running sum is seeded with that close.
			if (i == 0) {
				bbiList.add((float) klineData.get(i).getClosePrice());
				// 初始值
				for (int j = 0; j < sizeArr; j++) {
					price[j] = klineData.get(i).getClosePrice();
				}
			} else {
				float[] avgDataLine = new float[sizeArr]; 
				// 按均值参数，求每一均线值
				for (int j = 0; j < sizeArr; j++) {
					// Each running sum adds the new close. Once the window is full, it drops the
					// close that left it. With period 3 and closes 10, 11, 12 and 13, the averages
					// are 10.5 (21/2), 11 (33/3) and 12 ((46-10)/3).
					price[j] += (float) klineData.get(i).getClosePrice();
					if (i < PARAM_VALUE[j]) {
						avgDataLine[j] = price[j] / (i + 1);
						
					} else {
						price[j] -= (float) klineData.get(i - PARAM_VALUE[j]).getClosePrice();
						avgDataLine[j] = price[j] / PARAM_VALUE[j];
					}
				}
				// 平均值
				float money = 0f;
				for (int mh = 0; mh < avgDataLine.length; mh++) {
					money = money + avgDataLine[mh];
				}

				// BBI is the mean of all period averages. By default that is their sum divided by
				// 4.
				bbiList.add(money / sizeArr);
			}
		}
	}
	
	
	/**
	 * 获得bbi中收盘的值
	 * @param index	第几个点
	 */
	public float getBbiPValue(int index) {
		if (bbiPList == null) {
			return 0.0f;
		}
		if (index >= 0 && index < bbiPList.size()) {
			return bbiPList.get(index);
		}
		return 0.0f;
	}
	
	
	
	/**
	 * 获得bbi中的值
	 * @param index	第几个点
	 */
	public float getBbiValue(int index) {
		if (bbiList == null) {
			return 0.0f;
		}
		if (index >= 0 && index < bbiList.size()) {
			return bbiList.get(index);
		}
		return 0.0f;		
	}
	
	
	/**
	 * 区间内BBI中的最大值
	 * @param start 区间开始
	 * @param end 区间结束 
	 */
	public float getBbiTopValue(int start, int end) {
		// Takes the larger of the BBI top and the close top over the same range, so both lines fit
		// in the drawn range.
		if (bbiList != null && bbiList.size() > 0) {
			float bbiVal = QuoteTool.getTopValue(bbiList, start, end).floatValue();
			
			float bbiPVal = QuoteTool.getTopValue(bbiPList, start, end).floatValue();
			
			return (bbiPVal > bbiVal ? bbiPVal : bbiVal);
		}
		return 0f;
	}
	

	/**
	 * 区间内BBI中的最小值
	 * @param start 区间开始
	 * @param end 区间结束 
	 */
	public float getBbiBottomValue(int start, int end) {
		if (bbiList != null && bbiList.size() > 0) {
			float bbiVal = QuoteTool.getBottomValue(bbiList, start, end).floatValue();
			
			float bbiPVal = QuoteTool.getBottomValue(bbiPList, start, end).floatValue();
			
			return (bbiPVal < bbiVal ? bbiPVal : bbiVal);
		}
		return 0f;
	}
}
