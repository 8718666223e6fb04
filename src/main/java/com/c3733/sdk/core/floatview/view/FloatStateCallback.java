package com.c3733.sdk.core.floatview.view;

/**
 * A menu page's answers to the panel's gestures: canDrag when the page takes drags itself, and
 * goBack on a quick right swipe, true when the page went back a step.
 */
public interface FloatStateCallback {
    boolean canDrag();

    boolean goBack();
}
