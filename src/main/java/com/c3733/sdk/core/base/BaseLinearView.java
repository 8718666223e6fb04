/*
 * Gives LinearLayout-based views the same build sequence as BaseRelativeView, without the
 * initDimensions step or orientation tracking. Subclasses override the empty hooks, and dp and
 * scale both go through UiHelper.dp.
 */
package com.c3733.sdk.core.base;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.c3733.sdk.core.UiHelper;

/**
 * LinearLayout twin of BaseRelativeView: the constructor runs initViews, initData and
 * bindListeners.
 */
public abstract class BaseLinearView extends LinearLayout implements View.OnClickListener {

    public BaseLinearView(Context context) {
        super(context);
        initViews(context);
        initData(context);
        bindListeners();
    }

    protected void initViews(Context context) {
    }

    protected void initData(Context context) {
    }

    protected void bindListeners() {
    }

    protected final int dp(int value) {
        return UiHelper.dp(value);
    }

    protected final int scale(int value) {
        return UiHelper.dp(value);
    }

    /**
     * Empty teardown hook for subclasses.
     */
    public void destroy() {
    }
}
