/*
 * FloatButtonView implements it: create adds views, show reveals them, destroy removes them.
 */
package com.c3733.sdk.core.floatview;

/**
 * A floating view over the game: built once, shown, and removed for good by destroy.
 */
public interface FloatView {
    void create();

    void show();

    void destroy();
}
