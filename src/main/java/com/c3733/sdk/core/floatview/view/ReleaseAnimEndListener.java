package com.c3733.sdk.core.floatview.view;

import android.animation.Animator;

/**
 * Clears the view's hideAnimator when it ends. Animator calls onAnimationEnd after a cancel too,
 * so a new hide can always start.
 */
final class ReleaseAnimEndListener implements Animator.AnimatorListener {
    private FloatIconView helper;

    ReleaseAnimEndListener(FloatIconView fl) {
        this.helper = fl;
    }

    @Override
    public final void onAnimationStart(Animator arg0) {
    }

    /**
     * Exact float comparison: only a frame whose value equals targetX reports onSettled. Every
     * other frame reports a move at the fixed top.
     */
    @Override
    public final void onAnimationEnd(Animator arg0) {
        this.helper.hideAnimator = null;
    }

    @Override
    public final void onAnimationCancel(Animator arg0) {
    }

    @Override
    public final void onAnimationRepeat(Animator arg0) {
    }
}
