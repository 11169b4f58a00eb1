package com.wellebex.quote.widget.guideview;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the pages of a guide; the label keys the "already shown" flag.
 */
public class GuideBuilder {
    final Activity activity;
    String label = "guide";
    final List<GuidePage> pages = new ArrayList<GuidePage>();
    OnGuideChangedListener listener;

    GuideBuilder(Activity activity) {
        this.activity = activity;
    }

    public static GuideBuilder with(Activity activity) {
        return new GuideBuilder(activity);
    }

    public GuideBuilder setLabel(String label) {
        this.label = label;
        return this;
    }

    public GuideBuilder addGuidePage(GuidePage page) {
        pages.add(page);
        return this;
    }

    public GuideBuilder setOnGuideChangedListener(OnGuideChangedListener listener) {
        this.listener = listener;
        return this;
    }

    /** Shows the guide unless this label was shown before; returns its controller. */
    public GuideController show() {
        GuideController controller = new GuideController(this);
        controller.show();
        return controller;
    }
}
