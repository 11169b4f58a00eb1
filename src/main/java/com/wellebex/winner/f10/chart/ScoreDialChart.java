/*
 * Shows a financial score on a dial view for the first industry-ranking item. getChartView builds
 * and colors the FinanceScoreDialView once, with five axis labels. setData then sets the score and
 * a quarter title on it. setData must follow getChartView because its final redraw uses chartView
 * directly.
 */
package com.wellebex.winner.f10.chart;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.wellebex.common.utils.ParseUtils;
import com.wellebex.winner.f10.R;
import com.wellebex.winner.f10.util.DateUtil;
import com.wellebex.winner.f10.model.F10Request;
import com.wellebex.winner.f10.model.IndustryRankingRequest;
import com.wellebex.winner.f10.view.finance.FinanceScoreDialView;
import com.wellebex.winner.skin_module.SkinManager;

/**
 * 经济评分仪表盘
 * 
 */
public class ScoreDialChart implements IChart {
	private View chartView;

	@Override
	public View getChartView(Context context) {
		if (chartView == null) {
			chartView = new FinanceScoreDialView(context);
			FinanceScoreDialView dialChart = (FinanceScoreDialView) chartView;
			dialChart.setScoreTitleString("");
			dialChart.setRankingTitleString("");

			dialChart.setScoreTitleColor(0xFF666666);
			dialChart.setScoreColor(0xFFC161E1);
			dialChart.setRankingTitleColor(0xFF666666);
			dialChart.setRankingColor(Color.WHITE);
			dialChart.setInnerScoreRingColor(0xFFC1DDF9);
			dialChart.setOuterScoreRingColor(0xFF328DEB);
			dialChart.setOuterScoreSelRingColor(0xFFC161E1);
			dialChart.setScoreAxisLineColor(0xFF96C5F5);
			dialChart.setScoreAxisLables(5);
			applyNightTheme(context, dialChart);

		}
		return chartView;
	}
	private void applyNightTheme(Context context, FinanceScoreDialView dialChart) {
		if(SkinManager.getInstance().getCurrentSkin().equals("night")){
			// The night inner ring keeps the day RGB value but lowers the alpha to 0x50, so it is
			// partly transparent.
			dialChart.setInnerScoreRingColor(0x50C1DDF9);
			dialChart.setScoreTitleColor(context.getResources().getColor(R.color.common_999999));
			dialChart.setRankingTitleColor(context.getResources().getColor(R.color.common_999999));
		}
	}

	@Override
	public void setData(F10Request request) {
		IndustryRankingRequest response = (IndustryRankingRequest) request;
		if (response.getErrorCode() != 0) {
			return;
		}
		IndustryRankingRequest.IndustryRankingItem[] items = response.getItems();
		if (items == null || items.length <= 0) {
			return;
		}
		if (chartView instanceof FinanceScoreDialView) {
			FinanceScoreDialView dialChart = (FinanceScoreDialView) chartView;
			// Only the first item is used; the others are ignored.
			String time = DateUtil.getQuarterName(items[0].getDataDate());
			double gradeSyn = ParseUtils
					.parseDouble(items[0].getGradeSyn(), 0);
			// Grades that cannot be parsed become 0 and negative grades are clamped to 0, so
			// "-3.5" shows as 0.
			gradeSyn = gradeSyn < 0 ? 0 : gradeSyn;
			dialChart.setScore(gradeSyn);
			// Replaces the empty score title set in getChartView with the quarter name of the
			// item's date.
			dialChart.setScoreTitleString(time);

		}
		chartView.postInvalidate();
	}
}
