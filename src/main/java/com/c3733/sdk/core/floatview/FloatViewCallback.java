/*
 * FloatIconView is handed an implementation through setListener. FloatButtonView uses onTouchStart
 * and onTouchEnd to bracket a drag, and onSettled and onRestore to restart its tuck timer.
 */
package com.c3733.sdk.core.floatview;

import com.c3733.sdk.core.floatview.view.FloatIconView;

/**
 * What the floating ball reports to the view that places it. Positions are screen pixels of the
 * ball's top-left corner. onIconClick returns true when it opened its own menu instead of the
 * ball's.
 */
public interface FloatViewCallback {
    boolean onIconClick(FloatIconView view);

    void onTouchStart(FloatIconView view);

    void onMove(FloatIconView view, int x, int y);

    void onTouchEnd(FloatIconView view);

    void onSettled(FloatIconView view);

    void onRestore();

    void onScreenChanged();
}
