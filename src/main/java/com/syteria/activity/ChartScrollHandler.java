/*
 * Detects when the k-line chart's horizontal scroll has settled and then refreshes the visible
 * candle window. The owning touch listener posts messages that carry the scrolled view. Each
 * message compares the current scrollX with the owner's touchState; while they differ, it stores
 * the new position and posts itself again 1 ms later, so polling continues until two reads match.
 * Once the scroll has settled, the position is snapped to a whole 20px candle, the first, center
 * and end indices are derived, and the mark chart and k-line view are updated from the activity's
 * klineList.
 */
package com.syteria.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

class ChartScrollHandler extends Handler {
    final ButtonRepeatTouchListener owner;

    ChartScrollHandler(ButtonRepeatTouchListener listener) {
        this.owner = listener;
    }

    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        View view = (View)msg.obj;
        if (msg.what == this.owner.repeatWhat) {
            // Scrolling has stopped once the position no longer changes between two checks
            if (this.owner.touchState == view.getScrollX()) {
                // Snap to the 20px width of one candle
                if (this.owner.touchState % 20 != 0) {
                    // Rounds up, never down: a settled scrollX of 45 becomes 60, which gives
                    // firstIndex 3.
                    this.owner.touchState += 20 - this.owner.touchState % 20;
                }

                final int firstIndex = this.owner.touchState / 20;
                // Example: visibleCount 30 and firstIndex 3 give centerIndex 18 and endIndex 33.
                int centerIndex = this.owner.activity.visibleCount / 2 + firstIndex;
                int endIndex = firstIndex + this.owner.activity.visibleCount;
                int size = this.owner.activity.klineList.size();
                if (endIndex <= size) {
                    this.owner.activity.scrolledToEnd = false;
                } else {
                    // The window would run past the last candle, so the scroll view is pulled back
                    // until the last visibleCount candles fill it. The flag also stops the chart
                    // views from being refreshed below.
                    this.owner.activity.scrolledToEnd = true;
                    this.owner.activity.kLineScrollView.scrollTo(20 * (this.owner.activity.klineList.size() - this.owner.activity.visibleCount), 0);
                }

                List visibleList = new ArrayList();
                int index;
                // Head case: the center lies within the first half window, so the list is the
                // first visibleCount candles.
                if (centerIndex < this.owner.activity.visibleCount / 2) {
                    index = 0;

                    while(index < this.owner.activity.visibleCount) {
                        visibleList.add(this.owner.activity.klineList.get(index));
                        ++index;
                    }
                } else if (centerIndex >= this.owner.activity.visibleCount / 2 && centerIndex <= this.owner.activity.klineList.size() - this.owner.activity.visibleCount / 2) {
                    // Middle case: takes visibleCount/2 candles on each side of the center. With
                    // visibleCount 30 and center 50 this gives indices 35 to 64; an odd
                    // visibleCount yields one candle fewer.
                    index = centerIndex - this.owner.activity.visibleCount / 2;

                    for(int end = this.owner.activity.visibleCount / 2 + centerIndex; index < end; ++index) {
                        visibleList.add(this.owner.activity.klineList.get(index));
                    }
                } else if (centerIndex >= this.owner.activity.klineList.size() - this.owner.activity.visibleCount && this.owner.activity.klineList.size() >= this.owner.activity.visibleCount) {
                    // Tail case: counts back from the center so the list ends at the last candle.
                    // With 40 candles, visibleCount 30 and center 39, the start is 39 - 28 = 11,
                    // giving indices 11 to 39.
                    index = centerIndex - (this.owner.activity.visibleCount - (this.owner.activity.klineList.size() - centerIndex) - 1);

                    for(int end = this.owner.activity.klineList.size(); index < end; ++index) {
                        visibleList.add(this.owner.activity.klineList.get(index));
                    }
                }

                // When scrolledToEnd was set above, the mark chart and k-line view keep their
                // previous data.
                if (!this.owner.activity.scrolledToEnd) {
                    this.owner.activity.markChartView.setKLines(this.owner.activity.klineList, centerIndex);
                    this.owner.activity.kLineView.setKLineData(visibleList);
                }
            } else {
                // Not settled yet: poll again in 1 ms with the same view, recording this position
                // to compare against on the next check.
                this.owner.repeatHandler.sendMessageDelayed(this.owner.repeatHandler.obtainMessage(this.owner.repeatWhat, view), 1L);
                this.owner.touchState = view.getScrollX();
            }
        }

    }
}
