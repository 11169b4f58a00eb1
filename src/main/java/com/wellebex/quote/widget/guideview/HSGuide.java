package com.wellebex.quote.widget.guideview;

import android.app.Activity;

/**
 * Entry point of the guide overlay.
 */
public class HSGuide {
    public static GuideBuilder with(Activity activity) {
        return GuideBuilder.with(activity);
    }
}
