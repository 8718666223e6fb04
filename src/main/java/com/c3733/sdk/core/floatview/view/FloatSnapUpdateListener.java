package com.c3733.sdk.core.floatview.view;

import android.animation.ValueAnimator;

final class FloatSnapUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private FloatIconView floatView;
    private final int targetX;
    private final int top;

    FloatSnapUpdateListener(FloatIconView fl, int i, int i2) {
        this.floatView = fl;
        this.targetX = i;
        this.top = i2;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator arg0) {
        // No callback means the animation runs with nothing reported.
        float f = (Float) arg0.getAnimatedValue();
        if (this.floatView.listener != null) {
            if (f == ((float) this.targetX)) {
                this.floatView.listener.onSettled(this.floatView);
            } else {
                this.floatView.listener.onMove(this.floatView, (int) f, this.top);
            }
        }
    }
}
