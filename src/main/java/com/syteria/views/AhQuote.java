package com.syteria.views;

import com.nineoldandroids.animation.ValueAnimator;

/**
 * Drives the opening sweep of the circle chart: each animation frame sets the angle drawn so far.
 */
class AhQuote implements ValueAnimator.AnimatorUpdateListener {
    final CircleDealWView view;

    AhQuote(CircleDealWView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        view.angle = (float) animation.getAnimatedValue() - 90f;
        view.invalidate();
    }
}
