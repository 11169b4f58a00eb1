/*
 * Shows revenue as a two-series bar chart for up to four report years, one series for items with
 * quarter value 3 and one for the other items. getChartView builds the dataset, renderer and view
 * once. setData has to come after it, because it fills those fields and can read colours from the
 * view's context. setData groups items by year, pairs both series by sorted year, rescales values
 * through computeAxisScale, then applies axis, bar, grid and label styling, calls adjustMargins
 * and requests a redraw.
 */
package com.wellebex.winner.f10.chart;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.wellebex.common.utils.ParseUtils;
import com.wellebex.common.utils.format.StockFormatter;
import com.wellebex.common.utils.g.ViewUtils;
import com.wellebex.winner.f10.R;
import com.wellebex.winner.f10.model.F10Request;
import com.wellebex.winner.f10.model.RevenueRequest;
import com.wellebex.winner.f10.model.RevenueRequest.RevenueItem;
import com.wellebex.winner.f10.util.DateUtil;
import com.wellebex.winner.skin_module.SkinManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.achartengine.GraphicalView;
import org.achartengine.chart.BarChart;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class BusinessIncomeChart extends BaseF10Chart {

	private XYMultipleSeriesDataset dataset;
	private XYMultipleSeriesRenderer renderer;
	private View chartView;
	
	@Override
	public View getChartView(Context context) {
		// The view is built once and reused; later setData calls refill the same dataset and
		// renderer.
		if (chartView == null) {
			dataset = new XYMultipleSeriesDataset();
			renderer = new XYMultipleSeriesRenderer();
			// Both objects are still empty, so the counts are 0 and 0 and the check passes.
			checkSameSeriesCount(dataset, renderer);

			F10BarChart chart = new F10BarChart(dataset, renderer, BarChart.Type.DEFAULT);
			chartView = new GraphicalView(context, chart);
		}
		return chartView;
	}

	@Override
	public void setData(F10Request f10Request) {
		RevenueRequest request = (RevenueRequest) f10Request;
		
		if (request.getErrorCode() != 0) {
			return;
		}
		RevenueItem[] revenueItems = request.getItems();
		if (revenueItems == null || revenueItems.length <= 0) {
			return;
		}
		int length = revenueItems.length;
		List<Double> allYear = new ArrayList<Double>();
		Map<Double, Double> annualReport = new HashMap<Double, Double>(); // key{2013,2012,2011..},value like {100,90,85..}
        Map<Double, Double> quarterlyData = new HashMap<Double, Double>(); // The values in series of data table
        Map<Double, Long> dataDateMap = new HashMap<Double, Long>();
        for (int i = 0; i < length; i++) {
        	RevenueItem item = revenueItems[i];
        	String dataDate = item.getDataDate();
        	Double year = (double)DateUtil.getYear(dataDate);
        	int size = allYear.size();
        	// Only the first four distinct years met in item order are kept; items from any other
        	// year are skipped.
        	if (!allYear.contains(year) && size < 4) {
        		allYear.add(year);
        	}
        	if (allYear.contains(year)) {
        		double revenue = ParseUtils.parseDouble(item.getRevenue(), 0.0);
        		int quarter = DateUtil.getQuarter(dataDate);
        		// Quarter value 3 goes to the first series and any other quarter to the second; a
        		// later item for the same year and series replaces an earlier one.
        		if (3 == quarter) { // if quarter is 3
        			annualReport.put(year, revenue);
        		} else {
        			dataDateMap.put(year, ParseUtils.parseLong(dataDate, 0L));
        			quarterlyData.put(year, revenue);
        		}
        	}
        }
        int size = allYear.size();
        for (int i = 0; i < size; i++) {
        	Double year = allYear.get(i);
        	// Zero fills give both maps the same years, so the two sorted value arrays line up
        	// with yearArr index by index.
        	if (annualReport.containsKey(year) && !quarterlyData.containsKey(year)) {
        		quarterlyData.put(year, 0d);
        	}
        	if (!annualReport.containsKey(year) && quarterlyData.containsKey(year)) {
        		annualReport.put(year, 0d);
        	}
        }
        TreeMap<Double, Double> annual = new TreeMap<Double, Double>(annualReport);
        TreeMap<Double, Double> quarter = new TreeMap<Double, Double>(quarterlyData);
        Collection<Double> annualCollection = annual.values();
        Collection<Double> quarterCollection = quarter.values();
        // The TreeMaps and the sorted year list all ascend by year, which keeps the x and y arrays
        // paired.
        Collections.sort(allYear);
        Double[] annualData = annualCollection.toArray(new Double[0]);
        Double[] quarterData = quarterCollection.toArray(new Double[0]);
        Double[] yearArr = allYear.toArray(new Double[0]);
        List<Double[]> yValues = new ArrayList<Double[]>();
        yValues.add(annualData);
        yValues.add(quarterData);
        List<Double[]> xValues = new ArrayList<Double[]>();
        xValues.add(yearArr);
        xValues.add(yearArr);
        
        String quarterName = "";
        if (dataDateMap.size() > 0) {
        	Set<Double> keySet = dataDateMap.keySet();
        	Iterator<Double> it = keySet.iterator();
        	// The label comes from whichever key the HashMap iterator yields first.
        	if (it.hasNext()) {
        		Double next = it.next();
        		Long dataDateInt = dataDateMap.get(next);
        		String dataDate = String.valueOf(dataDateInt);
        		quarterName = DateUtil.getQuarterName(dataDate);
        	}
        }
        
		// The arrays in yValues are divided in place, so the series added below are in units of
		// axesScale[3]; e.g. a maximum of 3.5e9 gives unit 10^8 and a range of 0 to 40 with 6
		// ticks.
		double[] axesScale = computeAxisScale(yValues, 6);
        double yStart = axesScale[0]; // Coordinate minimum
        double yEnd = axesScale[1]; // Coordinate maximum
        double scrollNumber = axesScale[2]; // The number of coordinate scale
        // Spacing between Y tick labels: (40 - 0) / (6 - 1) = 8.
        double step = (yEnd - yStart)/(scrollNumber-1);
        double xStep = 2;
        // For the years 2010 to 2013 the X range becomes 2009.5 to 2013.8, leaving room around the
        // outer bars.
        double starX = yearArr[0]-xStep*0.25;
        double finalX = yearArr[yearArr.length-1]+xStep*0.5-0.2;
        
        String[] titles = new String[] { "年度", quarterName };
        // Clearing first lets repeated setData calls replace the series instead of stacking them.
        dataset.clear();
		addDataSeries(dataset, titles, xValues, yValues, 0);

        String skinName = SkinManager.getInstance().getCurrentSkin();
        if(skinName.equals("night"))
        setAxesStyle(renderer, "", "营业收入(" + getUnitLabel(axesScale[3]) + ")", 
        		starX, finalX, yStart, yEnd, Color.DKGRAY, getColor3(R.color.common_666666),getColor3(R.color.common_666666),getColor3(R.color.common_666666));
        else
        setAxesStyle(renderer, "", "营业收入(" + getUnitLabel(axesScale[3]) + ")", 
    			starX, finalX, yStart, yEnd, Color.GRAY, Color.BLACK,Color.BLACK,Color.BLACK);
        int[] colors = new int[] { 0xFFF95951, 0xFFFFADA0};
        // This also resets the margins and series renderers, which is why adjustMargins runs only
        // at the end.
        setupBarStyle(renderer, colors, ViewUtils.dpToPx(16.0f), 2);
        
        // background line
        renderer.setShowGrid(true);
        // 是否显示网格纵线
        renderer.setShowGridX(false);
        //是否显示网格横线
        renderer.setShowGridY(false);
		if (skinName.equals("night")) {
			renderer.setGridColor(Color.GRAY);
			renderer.setLegendTextColor(getColor3(R.color.common_999999));
		}
		else
			renderer.setGridColor(Color.DKGRAY);
        renderer.setShowCustomTextGridX(false);
        renderer.setShowCustomTextGridY(true);
        renderer.setGridLineWidth(1);
        
        renderer.setYLabels(0); // Y axis number of divisions
        renderer.setXLabels(yearArr.length + 1); // set number to caculate grid
        // The final 0 leaves only the text labels added below on the X axis.
        renderer.setXLabels(0); 
        // set text of X axis

        for (Double each : yearArr) {
        	String date = null;
        	double data = each;
        	
        	Double quarterData2 = quarterlyData.get(data);
        	Double annualData2 = annualReport.get(data);
        	
            // A year with a non-zero second-series value and a zero first-series value gets its
            // stored date, dashes turned into dots; any other year gets the year number.
            if (quarterData2 != 0 && annualData2 == 0) {
            	date = String.valueOf(dataDateMap.get(data));
            	date = DateUtil.toDashedDate(date);
            	date = date.replaceAll("-", ".");
        	} else {
    			date = String.valueOf((int) data);
        	}
        	renderer.addXTextLabel(data, date);
		}
        
        renderer.clearYTextLabels();
        // scrollNumber labels run upward from yStart in steps of step, formatted with no decimals.
        for (int i = 0; i < scrollNumber; i++) {
        	double yScaleValue = yStart+step*i;
        	renderer.addYTextLabel(yScaleValue, StockFormatter.formatStringDecimalsForced(String.valueOf(yScaleValue),0));
		}
        // Runs after the text labels exist, since it measures them.
        adjustMargins(renderer);
        
        if (chartView != null) {
        	// postInvalidate schedules a redraw and may be called off the UI thread.
        	chartView.postInvalidate();
        }
	}

	private int getColor3(int resId) {
		// Reads through chartView, so getChartView must have run first.
		return chartView.getContext().getResources().getColor(resId);
	}

}
