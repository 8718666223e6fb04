/*
 * Holds one full-size FrameLayout added to an activity's decor view; floating views are added to
 * and removed from that layer. attach makes a new layer for each new activity and takes the old
 * layer off its window. Views on the old layer stay with it and must be added again. show and hide
 * set the whole layer visible or gone.
 */
package com.c3733.sdk.core.util;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The layer over the game's window that holds the floating views. attach moves it onto an
 * activity; show and hide toggle the whole layer.
 */
public final class FloatManager {
    private static final FloatManager instance = new FloatManager();
    private Activity activity;
    private FrameLayout layer;

    public static FloatManager getInstance() {
        return instance;
    }

    public final FloatManager attach(Activity activity) {
        // A null activity, or the one already attached, keeps the current layer.
        if (activity == null || activity == this.activity) return this;
        if (layer != null && layer.getParent() != null) ((ViewGroup) layer.getParent()).removeView(layer);
        this.activity = activity;
        layer = new FrameLayout(activity);
        // Clipping is off, so children may draw outside their own bounds.
        layer.setClipChildren(false);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(layer,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return this;
    }

    public final void show() {
        if (layer != null) layer.setVisibility(View.VISIBLE);
    }

    public final void hide() {
        if (layer != null) layer.setVisibility(View.GONE);
    }

    public final void addView(View view) {
        // Requires attach first, because the layer is created there. Each view gets its
        // wrap_content size at the layer's top-left corner.
        layer.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public final void removeView(View view) {
        // Does nothing before attach.
        if (layer != null) layer.removeView(view);
    }
}
