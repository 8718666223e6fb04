package com.c3733.sdk.core.floatview.view;

/**
 * Asks whether the float may be dragged at all, and whether vertically too.
 */
public interface FloatStateCallback {
    boolean canDrag();

    boolean canDragVertically();
}
