/*
 * Shows up to five peer stocks as a horizontal bar chart of their grade values, ordered by
 * industry rank. getChartView creates and styles the HistogramView once. setData sorts and filters
 * the items and passes the points to that view, so it must be called after getChartView.
 */
package com.wellebex.winner.f10.chart;

import android.content.Context;
import android.view.View;

import com.wellebex.common.utils.ParseUtils;
import com.wellebex.winner.f10.R;
import com.wellebex.winner.f10.model.F10Request;
import com.wellebex.winner.f10.model.StockIndustryRequest;
import com.wellebex.winner.f10.view.finance.HistogramView;
import com.wellebex.winner.skin_module.SkinManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * 横向柱状图 经营能力模块:经营能力比较（行业比较）
 */
public class HistogramChart implements IChart {
	private HistogramView histogramView;

	@Override
	public View getChartView(Context context) {
		if (histogramView == null) {
			histogramView = new HistogramView(context);
			histogramView.setTitle("");
			histogramView.setPosValueColor(0xFF328DEB);
			histogramView.setIndicatorColor(0xFF666666);
			histogramView.setMirrorValueDrawEnabled(false);
			applyNightTheme(context, histogramView);
		}
		return histogramView;
	}

	/**
	 * Only the night skin changes colors; otherwise the defaults set in getChartView stay.
	 */
	private void applyNightTheme(Context context, HistogramView histogramView) {
		if (SkinManager.getInstance().isCurrentSkin("night")) {
			histogramView.setDividerColor(context.getResources().getColor(
					R.color.common_666666));
			histogramView.setTitleColor(context.getResources().getColor(
					R.color.common_999999));
			histogramView.setIndicatorColor(context.getResources().getColor(
					R.color.common_999999));
		}

	}

	@Override
	public void setData(F10Request response) {
		StockIndustryRequest mRequest = (StockIndustryRequest) response;
		if (mRequest.getErrorCode() != 0) {
			return;
		}
		StockIndustryRequest.StockIndustryItem[] sItems = mRequest.getItems();
		if (sItems == null || sItems.length <= 0) {
			return;
		}
		// This is read before sorting, because sorting changes which item sits at index 0.
		String industrySum = sItems[0].getIndustrySum();
		
		// Sorts in ascending rank. A rank that fails to parse counts as 0, so such items come
		// first: ranks "3", "1" and "x" end up in the order x, 1, 3.
		Arrays.sort(sItems,new Comparator<StockIndustryRequest.StockIndustryItem>(){
			@Override
			public int compare(StockIndustryRequest.StockIndustryItem left,
					StockIndustryRequest.StockIndustryItem right) {
				int leftIndustryRank = ParseUtils.parseInt(left.getIndustryRank(),0);
				int rightIndustryRank  = ParseUtils.parseInt(right.getIndustryRank(),0);
				return leftIndustryRank-rightIndustryRank;
			}
		});
		
		int len = sItems.length;
		List<HistogramView.DataPoint> dataPoints = new ArrayList<HistogramView.DataPoint>();
		ArrayList<String> tempCode = new ArrayList<String>();
		for (int i = 0; i < len; i++) {
			StockIndustryRequest.StockIndustryItem blockItem = sItems[i];

			String stockCode = blockItem.getStockCode();
			String stockName = blockItem.getStockName();
			String value = blockItem.getGradeSyn();
			// Each stock code is taken once, at its best-ranked place. The code is recorded even
			// when its value is not positive, so later duplicates of it are still skipped.
			if (!tempCode.contains(stockCode)) {
				tempCode.add(stockCode);
				float value1 = ParseUtils.parseFloat(value, 0f);
				if(value1>0){
					dataPoints.add(new HistogramView.DataPoint(stockName, value1));
				}
				
			}
			// Stops once five points are collected; fewer show if the items run out.
			if (dataPoints.size() == 5) {
				break;
			}
		}

		// The industry name comes from the best-ranked item after sorting, and the count from the
		// first item before sorting.
		histogramView.setTitle(sItems[0].getIndustryName() + "(" + industrySum + "");
		histogramView.setData(dataPoints);
		histogramView.postInvalidate();
	}

}
