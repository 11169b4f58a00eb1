/*
 * Polls the kline scroll view after a touch until it stops moving, then snaps the offset to a
 * whole kline and refreshes the charts for the visible window. Each poll compares the view's
 * scrollX with lastScrollX on the owning KLineTouchListener; while they differ, it records the new
 * value and posts the next poll. Once the offset is still, it derives the window's first and
 * middle index from it. When the window would run past klineCache, it sets frag.isLoadingMore and
 * scrolls back to the last full window instead of redrawing.
 */
package com.syteria.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.syteria.bean.KlineBean;

import java.util.ArrayList;
import java.util.List;

class KLineScrollHandler extends Handler {
    final KLineTouchListener owner;

    KLineScrollHandler(KLineTouchListener listener) {
        this.owner = listener;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        View obj = (View) message.obj;
        if (message.what == this.owner.scrollMessage) {
            // Scrolling has stopped once the offset no longer changes between polls
            if (this.owner.lastScrollX == obj.getScrollX()) {
                // Round the offset up to a whole kline (20 px each)
                if (this.owner.lastScrollX % 20 != 0) {
                    KLineTouchListener listener = this.owner;
                    // Example: an offset of 45 leaves 45 % 20 = 5, so 15 is added and the stored
                    // offset becomes 60.
                    listener.lastScrollX = (20 - (this.owner.lastScrollX % 20)) + listener.lastScrollX;
                }
                // centerIndex is the index of the leftmost visible kline; offset 60 gives 3, and
                // with itemWidth 40, middleIndex is 23 and scrollIndex is 43.
                int centerIndex = this.owner.lastScrollX / 20;
                int middleIndex = (this.owner.frag.itemWidth / 2) + centerIndex;
                int scrollIndex = centerIndex + this.owner.frag.itemWidth;
                List<KlineBean> newKlineList = new ArrayList<>();
                // A window that ends within the cache lets the charts redraw; past it, the flag is
                // set and the view jumps back to (size - itemWidth) * 20.
                if (scrollIndex <= this.owner.frag.klineCache.size()) {
                    this.owner.frag.isLoadingMore = false;
                } else {
                    this.owner.frag.isLoadingMore = true;
                    this.owner.frag.reviewsScrollView.scrollTo((this.owner.frag.klineCache.size() - this.owner.frag.itemWidth) * 20, 0);
                }
                if (middleIndex < this.owner.frag.itemWidth / 2) {
                    for (int i = 0; i < this.owner.frag.itemWidth; i++) {
                        newKlineList.add(this.owner.frag.klineCache.get(i));
                    }
                } else if (middleIndex >= this.owner.frag.itemWidth / 2 && middleIndex <= this.owner.frag.klineCache.size() - (this.owner.frag.itemWidth / 2)) {
                    // With itemWidth 40 and 100 klines, middleIndex 23 lies in 20..80, so indexes
                    // 3 to 42 are taken.
                    for (int i = middleIndex - (this.owner.frag.itemWidth / 2); i < (this.owner.frag.itemWidth / 2) + middleIndex; i++) {
                        newKlineList.add(this.owner.frag.klineCache.get(i));
                    }
                } else if (middleIndex >= this.owner.frag.klineCache.size() - this.owner.frag.itemWidth && this.owner.frag.klineCache.size() >= this.owner.frag.itemWidth) {
                    // If no branch matches, newKlineList stays empty and stockInfoView receives an
                    // empty window.
                    for (int i = middleIndex - (this.owner.frag.itemWidth - (this.owner.frag.klineCache.size() - middleIndex) - 1); i < this.owner.frag.klineCache.size(); i++) {
                        newKlineList.add(this.owner.frag.klineCache.get(i));
                    }
                }
                if (!this.owner.frag.isLoadingMore) {
                    this.owner.frag.stockView.setKLines(this.owner.frag.klineCache, middleIndex);
                    this.owner.frag.stockInfoView.setKLineData(newKlineList);
                }
            } else {
                // While the view still moves, the next poll is posted 1 ms later and compared
                // against the offset stored here.
                this.owner.handler.sendMessageDelayed(this.owner.handler.obtainMessage(this.owner.scrollMessage, obj), 1);
                this.owner.lastScrollX = obj.getScrollX();
            }
        }
    }
}
