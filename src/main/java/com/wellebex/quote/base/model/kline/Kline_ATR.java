/*
 * Computes the ATR indicator for a list of K-line bars. init builds two lists the same length as
 * the bars. For each bar the MTR is the largest of its three price ranges. The ATR is the plain
 * average of the previous N MTR values, where N is PARAM_VALUE[0]. N is static and so shared by
 * every instance. The point getters return 0 for missing or out-of-range indexes, and the top and
 * bottom queries delegate to QuoteTool over the stored lists.
 */
package com.wellebex.quote.base.model.kline;

import com.wellebex.quote.base.model.StockDataModel;
import com.wellebex.quote.base.utils.QuoteTool;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * K线图 ATR指标
 */
public class Kline_ATR {

	/**
	 * 参数默认值
	 */
	public static int[] PARAM_VALUE = { 26 };
	/** K线数据 */
	private List<StockDataModel> klineData = null;

	/**
	 * ATR
	 */
	private List<Float> atrList;
	/** MTR(TR) */
	private List<Float> mtrList;

	/**
	 * 实际价格与原始数据值的比率
	 */
	private float priceUnit = 1000;

	/**
	 * Computes the lists at once, using the current priceUnit and the shared parameter.
	 */
	public Kline_ATR(List<StockDataModel> klineData) {
		this.klineData = klineData;
		init();
	}

	public void setKlineData(List<StockDataModel> klineData) {
		this.klineData = klineData;
		init();
	}

	public static void setParam(int[] params) {
		if (params == null || params.length < 0) {
			return; // 错误的数量
		} else if (Arrays.equals(params, PARAM_VALUE))
			return; // 和旧的一样 不需要。
		// Replaces the shared array for all instances. Lists that are already built keep their old
		// values until setKlineData runs init again.
		PARAM_VALUE = params;
	}

	/**
	 * 获得ATR的值
	 * 
	 * @param index
	 *            第几个点
	 * @return 值
	 */
	public float getATRData(int index) {
		// A result of 0 can mean the lists are not built, the index is out of range, or the bar is
		// one of the first N without an ATR.
		if (atrList == null)
			return 0.0f;
		if (index >= 0 && index < atrList.size()) {
			return atrList.get(index);
		}
		return 0.0f;
	}

	/**
	 * 获取MTR的值
	 * 
	 * @param index
	 *            第几个点
	 * @return 值
	 */
	public float getMTRData(int index) {
		if (mtrList == null)
			return 0.0f;
		if (index >= 0 && index < mtrList.size()) {
			return mtrList.get(index);
		}
		return 0.0f;
	}

	/**
	 * atr列表中的最大值
	 */
	public float getATRTopValue() {
		if (klineData == null || klineData.size() == 0) {
			return 0.0f;
		}
		// The full range ends at the number of bars minus one, which after init is also the last
		// index of atrList.
		return getATRTopValue(0, klineData.size() - 1);
	}

	/**
	 * mtr列表中的最大值
	 */
	public float getMTRTopValue() {
		if (klineData == null || klineData.size() == 0) {
			return 0.0f;
		}
		return getMTRTopValue(0, klineData.size() - 1);
	}
	
	/**
	 * 区间atr中的最大值
	 * @param start 区间开始
	 * @param end 区间结束 
	 */
	public float getATRTopValue(int start, int end) {
		if (atrList != null && atrList.size() > 0) {
			return QuoteTool.getTopValue(atrList, start, end).floatValue();
		}
		return 0f;
	}
	/**
	 * 区间mtr中的最大值
	 * @param start 区间开始
	 * @param end 区间结束 
	 */
	public float getMTRTopValue(int start, int end) {
		if (mtrList != null && mtrList.size() > 0) {
			return QuoteTool.getTopValue(mtrList, start, end).floatValue();
		}
		return 0f;
	}
	
	/**
	 * atr列表中的最小值
	 */
	public float getATRBottomValue() {
		if (klineData == null || klineData.size() == 0) {
			return 0.0f;
		}
		return getATRBottomValue(0, klineData.size() - 1);
	}
	
	/**
	 * mtr列表中的最小值
	 */
	public float getMTRBottomValue() {
		if (klineData == null || klineData.size() == 0) {
			return 0.0f;
		}
		return getMTRBottomValue(0, klineData.size() - 1);
	}
	/**
	 * 区间atr中的最小値
	 * 
	 * @param start
	 *            区间开始
	 * @param end
	 *            区间结束
	 */
	public float getATRBottomValue(int start, int end) {
		if (atrList != null && atrList.size() > 0) {
			return QuoteTool.getBottomValue(atrList, start, end).floatValue();
		}
		return 0f;
	}

	/**
	 * 区间mtr中的最小值
	 * 
	 * @param start
	 *            区间开始
	 * @param end
	 *            区间结束
	 */
	public float getMTRBottomValue(int start, int end) {
		if (mtrList != null && mtrList.size() > 0) {
			return QuoteTool.getBottomValue(mtrList, start, end).floatValue();
		}
		return 0f;
	}

	/**
	 * 计算指标
	 */
	private void init() {
		if (klineData == null) {
			return;
		}
		int size = klineData.size();
		// The lists are reused and cleared, so calling setKlineData again replaces the values
		// instead of appending to them.
		if (atrList == null) {
			atrList = new ArrayList<Float>(size);
		}
		atrList.clear();

		if (mtrList == null) {
			mtrList = new ArrayList<Float>(size);
		}
		mtrList.clear();

		float atr, mtr, tr1, tr2, tr3, max, min, close;

		for (int j = 0; j < klineData.size(); j++) {
			// 求每天的Mtr
			max = klineData.get(j).getMaxPrice() / priceUnit;
			min = klineData.get(j).getMinPrice() / priceUnit;
			// The first bar has no previous bar, so it uses its own close as the previous close.
			close = klineData.get(j > 0 ? j - 1 : j).getClosePrice() / priceUnit;
			tr1 = max - min; // (最高价-最低价)
			tr2 = max - close; // (最高价-前收盘价)
			tr3 = close - min; // (前收盘价-最低价)
			// MTR is the largest of the three ranges. For example, high 12.5, low 11.8 and previous
			// close 12.0 give 0.7, 0.5 and 0.2, so MTR is 0.7.
			mtr = tr1;
			mtr = (mtr > tr2) ? mtr : tr2;
			mtr = (mtr > tr3) ? mtr : tr3;
			mtrList.add(mtr);
			atr = 0;
			// ATR at bar j averages the MTR of bars j-N through j-1, leaving out bar j itself.
			// With N=3 and MTRs of 0.7, 0.5, 0.3 and 0.9, bars 0 to 2 get 0 and bar 3 gets
			// (0.7+0.5+0.3)/3 = 0.5.
			if (j >= PARAM_VALUE[0]) {
				for (int i = j - PARAM_VALUE[0]; i < j; i++) {
					// 前N天Mtr求和
					atr += mtrList.get(i);
				}
				atr /= PARAM_VALUE[0];

				atrList.add(atr);

			} else {
				atrList.add(0.0f);
			}
		}

	}

	/**
	 * Sets the divisor for raw prices, but only the next init, started by setKlineData, uses it.
	 * Existing lists are not recomputed.
	 */
	public void setPriceUint(float priceUint) {
		this.priceUnit = priceUint;
	}

}
