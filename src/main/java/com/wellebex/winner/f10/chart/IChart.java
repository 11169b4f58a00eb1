package com.wellebex.winner.f10.chart;

import android.content.Context;
import android.view.View;

import com.wellebex.winner.f10.model.F10Request;

/**
 * One F10 finance chart: its view, and the reply whose data it draws.
 */
public interface IChart {
    View getChartView(Context context);

    void setData(F10Request request);
}
