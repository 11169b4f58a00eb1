package com.wellebex.widget.segmentbarview;

/** A coloured stretch of a BarView, from start to end in the bar's own units. */
public class BarSegment {
    final int color;
    final double start;
    final double end;

    public BarSegment(int color, double start, double end) {
        this.color = color;
        this.start = start;
        this.end = end;
    }
}
