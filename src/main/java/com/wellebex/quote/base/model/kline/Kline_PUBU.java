/*
 * Builds an integer exponential moving average of closing prices, one value per kline, recomputed
 * in full whenever data arrives through the constructor or setter; getters return 0 for a missing
 * list or out-of-range index.
 */
package com.wellebex.quote.base.model.kline;

import com.wellebex.quote.base.model.StockDataModel;
import com.wellebex.quote.base.utils.QuoteTool;

import java.util.ArrayList;
import java.util.List;

public class Kline_PUBU {
	private List<StockDataModel> klineData = null;// 用户得到的数据

	private List<Integer> EMAList; // 存EMA的数组

	public Kline_PUBU(List<StockDataModel> data) {
		this.klineData = data;
		init();
	}

	public void setKlineData(List<StockDataModel> data) {
		this.klineData = data;
		init();
	}

	/** size: 返回EMA数组的大小 **/
	public int getSize() {
		if (this.EMAList == null) {
			return 0;
		}
		return this.EMAList.size();
	}

	/**
	 * 获取EMA
	 * 
	 * @param index
	 *            k线的指示
	 * @return EMA值，越界时为0
	 */
	public int getEMA(int index) {
		if (this.EMAList == null) {
			return 0;
		}
		if (index < 0 || index >= this.EMAList.size()) {
			return 0;
		}
		return this.EMAList.get(index);
	}

	/**
	 * 计算EMATopValue
	 */
	public int getEMATopValue(int curindex, int number) {
		int value = QuoteTool.getTopValue(this.EMAList, curindex, number).intValue();
		return value;
	}

	/**
	 * 获取EMABottomValue
	 */
	public int getEMABottomValue(int curindex, int number) {
		int value = QuoteTool.getBottomValue(this.EMAList, curindex, number).intValue();
		return value;
	}

	/**
	 * 初始化 计算EMA的值
	 */
	private void init() {
		if (this.EMAList == null) {
			this.EMAList = new ArrayList<Integer>();
		}

		// Cleared so earlier results never linger; null data leaves it empty, so getSize returns
		// 0.
		this.EMAList.clear();

		if (this.klineData == null) {
			return;
		}

		int size = this.klineData.size();

		int EMA = 0;
		for (int i = 0; i < size; i++) {
			StockDataModel kline = this.klineData.get(i);

			if (i == 0) {
				// The first close seeds the average.
				EMA = kline.getClosePrice();
			} else {
				int close = kline.getClosePrice();
				// Weight 2/11 on the new close; each term truncates separately, so EMA 100 and
				// close 110 give 81 + 20 = 101, not 101.8.
				EMA = EMA * 9 / 11 + close * 2 / 11;
			}

			this.EMAList.add(EMA);
		}
	}
}
