// Stand-in for the customized achartengine XYMultipleSeriesDataset (not served): the series of one chart.
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

public class XYMultipleSeriesDataset {
    private final List<XYSeries> series = new ArrayList<>();

    public synchronized void addSeries(XYSeries s) { series.add(s); }

    public synchronized XYSeries getSeriesAt(int i) { return series.get(i); }

    public synchronized int getSeriesCount() { return series.size(); }

    public synchronized void clear() { series.clear(); }

    public synchronized XYSeries[] getSeries() { return series.toArray(new XYSeries[0]); }
}
