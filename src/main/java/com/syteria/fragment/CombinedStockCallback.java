/*
 * Loads the kline series around a selected stack entry of MyStockDetailFrg and stores it,
 * reversed, in the fragment's klineCache. It then cuts a window of about itemWidth klines around
 * the kline whose time matches and gives that window to stockInfoView. It scrolls
 * reviewsScrollView to that window at 20 units per kline, so stockView, stockInfoView and the
 * scroll view stay in step. The type of the stackList entry at position is marked first, and the
 * type passed in is marked after the window is set.
 */
package com.syteria.fragment;

import com.android.volley.VolleyError;
import com.syteria.bean.CombindtstockResult;
import com.syteria.bean.KlineBean;
import com.syteria.network.ResponseListener;
import com.syteria.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class CombinedStockCallback implements ResponseListener<CombindtstockResult> {
    final MyStockDetailFrg frag;
    final String time;
    final int position;
    final String type;

    CombinedStockCallback(MyStockDetailFrg frg, String time, int position, String type) {
        this.frag = frg;
        this.time = time;
        this.position = position;
        this.type = type;
    }

    @Override
    public void onSuccess(CombindtstockResult result) {
        if (result != null) {
            if (result.isSucc()) {
                // klineCache is also filled by StockDetailInfoCallback and read by
                // KLineScrollHandler, so it is refilled in place and reversed the same way those
                // paths expect.
                this.frag.klineCache.clear();
                this.frag.klineCache.addAll(result.getResult());
                Collections.reverse(this.frag.klineCache);
                // Index of the kline matching the selected time
                int position = 0;
                // If several klines share the time, the last match wins; with no match, position
                // stays 0 and the first branch below is taken.
                for (int i = 0; i < this.frag.klineCache.size(); i++) {
                    if (this.time.equals(this.frag.klineCache.get(i).getTime())) {
                        position = i;
                    }
                }
                this.frag.stockView.setDrawCalatravaCross(true);
                this.frag.stockView.setKLines(this.frag.klineCache, position);
                List<KlineBean> klineList = new ArrayList<>();
                this.frag.stockView.markStack(this.frag.stackList, this.time, this.frag.stackList.get(this.position).getType());
                int scrollPosition = 0;
                // Example with itemWidth 40 and 100 cached klines: position 10 is below 20, so
                // klines 0 to 39 are shown with no scroll, while position 50 lies in 20..80 and
                // takes the middle branch.
                if (position < this.frag.itemWidth / 2) {
                    if (this.frag.klineCache.size() < this.frag.itemWidth) {
                        for (int i = 0; i < this.frag.klineCache.size(); i++) {
                            klineList.add(this.frag.klineCache.get(i));
                        }
                    } else {
                        for (int i = 0; i < this.frag.itemWidth; i++) {
                            if (i < this.frag.klineCache.size()) {
                                klineList.add(this.frag.klineCache.get(i));
                            } else {
                                for (int j = 0; j < this.frag.itemWidth - 1; j++) {
                                    klineList.add(this.frag.klineCache.get(j));
                                }
                            }
                        }
                    }
                } else if (position >= this.frag.itemWidth / 2 && position <= this.frag.klineCache.size() - (this.frag.itemWidth / 2)) {
                    // For position 50 this takes indexes 30 to 69, exactly itemWidth klines when
                    // itemWidth is even, and scrolls to (50 - 20) * 20 = 600.
                    for (int i = position - (this.frag.itemWidth / 2); i < (this.frag.itemWidth / 2) + position; i++) {
                        klineList.add(this.frag.klineCache.get(i));
                    }
                    scrollPosition = (position - (this.frag.itemWidth / 2)) * 20;
                } else if (position >= this.frag.klineCache.size() - this.frag.itemWidth && this.frag.klineCache.size() - this.frag.itemWidth > 0) {
                    // Example with itemWidth 40 and 100 klines: position 90 starts at 90 - (40 -
                    // 10) = 60, takes indexes 60 to 99 and scrolls to 1200.
                    for (int i = position - (this.frag.itemWidth - (this.frag.klineCache.size() - position)); i < this.frag.klineCache.size(); i++) {
                        klineList.add(this.frag.klineCache.get(i));
                    }
                    scrollPosition = (position - (this.frag.itemWidth - (this.frag.klineCache.size() - position))) * 20;
                } else {
                    for (int i = 0; i < this.frag.klineCache.size(); i++) {
                        klineList.add(this.frag.klineCache.get(i));
                    }
                    // Example: 30 klines with itemWidth 40 and position 25 scrolls to (30 - 25 -
                    // 1) * 20 = 80.
                    scrollPosition = (klineList.size() - position - 1) * 20;
                }
                this.frag.stockInfoView.setKLineData(klineList);
                this.frag.stockView.markStack(this.frag.stackList, this.time, this.type);
                this.frag.reviewsScrollView.scrollTo(scrollPosition, 0);
                return;
            }
            ToastUtils.instance.show("服务器异常");
        }
    }

    @Override
    public void onError(VolleyError error) {
        ToastUtils.instance.show("网络异常");
    }
}
