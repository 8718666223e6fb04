/*
 * Sets the icon's hideAnimator back to null once the slide-out ends, so animateHide can start
 * another. Android also calls onAnimationEnd after cancel, so a cancel clears it too.
 */
package com.c3733.sdk.core.floatview.view;

import android.animation.Animator;

final class FloatIconAnimEndListener implements Animator.AnimatorListener {
    private FloatIconView floatIcon;

    FloatIconAnimEndListener(FloatIconView floatIcon) {
        this.floatIcon = floatIcon;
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

    @Override
    public final void onAnimationStart(Animator animation) {
    }
}
