/*
 * Animation listener that forwards each frame of an x animation to the icon's FloatViewCallback,
 * keeping top fixed. Unlike FloatDragUpdateListener, it leaves the icon's touchPoint alone.
 */
package com.c3733.sdk.core.floatview.view;

import android.animation.ValueAnimator;

final class FloatSnapUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private FloatIconView floatView;
    private final int targetX;
    private final int top;

    FloatSnapUpdateListener(FloatIconView floatView, int targetX, int top) {
        this.floatView = floatView;
        this.targetX = targetX;
        this.top = top;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        float f = (Float) animation.getAnimatedValue();
        if (this.floatView.listener != null) {
            // The frame equal to targetX reports onSettled rather than onMove.
            if (f == this.targetX) {
                this.floatView.listener.onSettled(this.floatView);
            } else {
                this.floatView.listener.onMove(this.floatView, (int) f, this.top);
            }
        }
    }
}
