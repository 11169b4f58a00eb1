package com.wellebex.quote.widget.guideview;

/**
 * Told when the guide appears and when it is removed.
 */
public interface OnGuideChangedListener {
    void onShowed(GuideController controller);

    void onRemoved(GuideController controller);
}
