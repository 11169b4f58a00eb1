/*
 * Applies a stock-detail response to MyStockDetailFrg. It sets the period labels and toggles the
 * stack list's no-more-data footer. When klines are present, it reloads klineCache, shows its last
 * window and scrolls to the right end, and then it passes the stack entries to updateStackList.
 * drawCross decides whether stockView draws its cross, and refresh is passed on to
 * updateStackList. The refresh indicator is finished on success, failure and error alike.
 */
package com.syteria.fragment;

import android.util.Log;

import com.android.volley.VolleyError;
import com.syteria.bean.KlineBean;
import com.syteria.bean.StackInfoResult;
import com.syteria.network.ResponseListener;
import com.syteria.utils.LoadingUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class StockDetailInfoCallback implements ResponseListener<StackInfoResult> {
    final MyStockDetailFrg frag;
    final boolean drawCross;
    final boolean refresh;

    StockDetailInfoCallback(MyStockDetailFrg frg, boolean drawCross, boolean refresh) {
        this.frag = frg;
        this.drawCross = drawCross;
        this.refresh = refresh;
    }

    @Override
    public void onSuccess(StackInfoResult result) {
        if (result != null && result.isSucc()) {
            Log.e("TAG", result.getK_line().size() + "  result.getK_line().size() ");
            this.frag.startPeriod = result.getAlmRate();
            this.frag.endPeriod = result.getAlmTitle();
            this.frag.tvAlmRate.setText(this.frag.startPeriod);
            this.frag.tvAlmTitle.setText(this.frag.endPeriod);
            // The footer count check keeps the no-more-data view from being added twice, and the
            // list scrolls to show it; any non-empty page removes it.
            if (result.getResult().size() == 0 && this.frag.stockInfoListView.getFooterViewsCount() == 0) {
                this.frag.stockInfoListView.addFooterView(this.frag.noMoreDataView);
                this.frag.stockInfoListView.smoothScrollToPosition(this.frag.stockInfoListView.getCount() - 1);
            } else if (result.getResult().size() > 0) {
                this.frag.stockInfoListView.removeFooterView(this.frag.noMoreDataView);
            }
            if (result.getK_line().size() > 0) {
                // The cache is replaced only when the response carries klines, so an empty series
                // leaves the charts as they were.
                this.frag.klineCache.clear();
                this.frag.klineList = result.getK_line();
                this.frag.klineCache.addAll(this.frag.klineList);
                Collections.reverse(this.frag.klineCache);
                this.frag.stockView.setDrawCalatravaCross(this.drawCross);
                // Example: 100 klines with itemWidth 40 centre the view on index 80, which puts
                // the last kline at the right edge.
                this.frag.stockView.setKLines(this.frag.klineCache, this.frag.klineCache.size() - (this.frag.itemWidth / 2));
                List<KlineBean> list = new ArrayList<>();
                if (this.frag.klineCache.size() > this.frag.itemWidth) {
                    // For 100 klines and itemWidth 40 this fills stockInfoView with indexes 60 to
                    // 99; a cache of itemWidth or fewer klines is shown whole.
                    for (int i = this.frag.klineCache.size() - this.frag.itemWidth; i < this.frag.klineCache.size(); i++) {
                        list.add(this.frag.klineCache.get(i));
                        this.frag.stockInfoView.setKLineData(list);
                    }
                } else {
                    for (int i = 0; i < this.frag.klineCache.size(); i++) {
                        list.add(this.frag.klineCache.get(i));
                        this.frag.stockInfoView.setKLineData(list);
                    }
                }
                // Example: (100 - 40) * 20 = 1200, the same 20-per-kline offset that
                // KLineScrollHandler snaps to.
                this.frag.reviewsScrollView.scrollTo((this.frag.klineCache.size() - this.frag.itemWidth) * 20, 0);
            }
            this.frag.updateStackList(result.getResult(), this.refresh);
        }
        LoadingUtils.finishLoading(this.frag.refreshLayout);
    }

    @Override
    public void onError(VolleyError error) {
        LoadingUtils.finishLoading(this.frag.refreshLayout);
    }
}
