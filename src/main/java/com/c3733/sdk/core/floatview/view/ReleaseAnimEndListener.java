/*
 * Sets the icon's hideAnimator back to null when its animation ends, like
 * FloatIconAnimEndListener, so a new slide-out can start. Android also calls onAnimationEnd after
 * cancel.
 */
package com.c3733.sdk.core.floatview.view;

import android.animation.Animator;

final class ReleaseAnimEndListener implements Animator.AnimatorListener {
    private FloatIconView floatIcon;

    ReleaseAnimEndListener(FloatIconView floatIcon) {
        this.floatIcon = floatIcon;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        this.floatIcon.hideAnimator = null;
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
    }
}
