package com.c3733.sdk.core.floatview.view;

import android.animation.Animator;

final class FloatIconAnimEndListener implements Animator.AnimatorListener {
    private FloatIconView floatIcon;

    FloatIconAnimEndListener(FloatIconView fiv) {
        this.floatIcon = fiv;
    }

    /**
     * Also runs after a cancel, since Animator calls onAnimationEnd then. Nulling hideAnimator
     * lets animateHide start again.
     */
    @Override
    public final void onAnimationEnd(Animator arg0) {
        this.floatIcon.hideAnimator = null;
    }

    @Override
    public final void onAnimationCancel(Animator arg0) {
    }

    @Override
    public final void onAnimationRepeat(Animator arg0) {
    }

    @Override
    public final void onAnimationStart(Animator arg0) {
    }
}
