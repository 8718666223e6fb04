/*
 * Animation listener that moves the float icon to its target x after a drag. Each frame is written
 * into the icon's touchPoint and reported to the icon's FloatViewCallback, with top held fixed.
 */
package com.c3733.sdk.core.floatview.view;

import android.animation.ValueAnimator;

final class FloatDragUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private FloatIconView floatIcon;
    private final int targetX;
    private final int top;

    FloatDragUpdateListener(FloatIconView floatIcon, int targetX, int top) {
        this.floatIcon = floatIcon;
        this.targetX = targetX;
        this.top = top;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        float f = (Float) animation.getAnimatedValue();
        this.floatIcon.touchPoint.x = f;
        if (this.floatIcon.listener != null) {
            // A frame equal to targetX counts as arrival and reports onSettled instead of another
            // onMove.
            if (f == this.targetX) {
                this.floatIcon.listener.onSettled(this.floatIcon);
            } else {
                this.floatIcon.listener.onMove(this.floatIcon, (int) f, this.top);
            }
        }
    }
}
