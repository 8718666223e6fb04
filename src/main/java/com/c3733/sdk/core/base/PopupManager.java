/*
 * Keeps the popups in a list used as a stack, whose last entry is the topmost view. All of them
 * are added full-size to one container, above a root view kept at child index 0. push and pop
 * animate the incoming view and the one it covers or uncovers, and the root view plays that role
 * when the list is empty. clear drops every popup without animation.
 */
package com.c3733.sdk.core.base;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import java.util.ArrayList;
import java.util.List;

/**
 * A stack of popup views over a root view in one container. A removed popup that is a
 * LifecycleListener is told so.
 */
public final class PopupManager {
    private final ViewGroup container;
    private final List<View> popups = new ArrayList<View>();
    private View rootView;

    public PopupManager(ViewGroup container) {
        this.container = container;
    }

    public final void setRootView(View view) {
        // Only the old root is swapped; popups stay above it because the new root always goes in
        // at index 0.
        if (rootView != null) container.removeView(rootView);
        rootView = view;
        container.addView(view, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public final boolean hasPopup() {
        return !popups.isEmpty();
    }

    public final View getTopView() {
        return popups.isEmpty() ? null : popups.get(popups.size() - 1);
    }

    /** The new popup plays inAnimation; the view it covers plays outAnimation. */
    public final void push(View view, Animation inAnimation, Animation outAnimation) {
        // Captured before the add, since afterwards getTopView would return the new popup itself.
        View below = popups.isEmpty() ? rootView : getTopView();
        popups.add(view);
        if (view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        view.startAnimation(inAnimation);
        if (below != null) below.startAnimation(outAnimation);
    }

    /** The uncovered view plays inAnimation; the removed popup plays outAnimation as it leaves. */
    public final void pop(Animation inAnimation, Animation outAnimation) {
        if (popups.isEmpty()) return;
        // Removed from the list first, so the next line's getTopView returns the popup beneath it,
        // or rootView once none is left.
        View view = popups.remove(popups.size() - 1);
        View below = popups.isEmpty() ? rootView : getTopView();
        view.startAnimation(outAnimation);
        remove(view);
        if (below != null) below.startAnimation(inAnimation);
    }

    /**
     * Removes from the top down, with no animations, calling onDismissed for each listener in
     * turn; the root view stays.
     */
    public final void clear() {
        while (!popups.isEmpty()) remove(popups.remove(popups.size() - 1));
    }

    /**
     * Shared by pop and clear: the view leaves the container before its listener is told.
     */
    private void remove(View view) {
        container.removeView(view);
        if (view instanceof LifecycleListener) ((LifecycleListener) view).onDismissed();
    }
}
