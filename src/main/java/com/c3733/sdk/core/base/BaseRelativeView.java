/*
 * Gives code-built RelativeLayout screens a fixed build sequence, orientation tracking, a
 * repeated-click guard and trimmed input reading. The landscape flag is set before any hook runs,
 * so the hooks can pick sizes for the current orientation. onConfigurationChanged keeps the flag
 * current afterwards.
 */
package com.c3733.sdk.core.base;

import android.content.Context;
import android.content.res.Configuration;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.c3733.sdk.core.UiHelper;

/**
 * Base of the code-built views. The constructor runs the hooks in order: initDimensions,
 * initViews, initData, bindListeners; subclass fields are set only after it returns. Sizes are in
 * design units (see UiHelper.dp).
 */
public abstract class BaseRelativeView extends RelativeLayout implements View.OnClickListener {
    protected boolean landscape;
    private long lastClickTime;

    public BaseRelativeView(Context context) {
        super(context);
        // Read before the hooks run, because they may depend on it.
        landscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        initDimensions(context);
        initViews(context);
        initData(context);
        bindListeners();
    }

    protected void initDimensions(Context context) {
    }

    protected void initViews(Context context) {
    }

    protected void initData(Context context) {
    }

    protected void bindListeners() {
    }

    /**
     * px, dp and scale all return UiHelper.dp of the value.
     */
    protected final int px(int value) {
        return UiHelper.dp(value);
    }

    protected final int dp(int value) {
        return UiHelper.dp(value);
    }

    protected final int scale(int value) {
        return UiHelper.dp(value);
    }

    /** True for a click within 500 ms of the previous one. */
    protected final boolean isFastClick() {
        // elapsedRealtime never goes backwards, so wall-clock changes do not distort the gap.
        long now = SystemClock.elapsedRealtime();
        // The first click is never fast, because lastClickTime starts at 0. For clicks at 1000 ms
        // and 1300 ms, the second is fast because 300 < 500.
        boolean fast = lastClickTime > 0 && now - lastClickTime < 500;
        // Updated on every call, fast or not, so a steady run of clicks 400 ms apart keeps
        // counting as fast.
        lastClickTime = now;
        return fast;
    }

    protected final String getInputText(EditText input) {
        // Trimmed, so leading and trailing spaces never reach the callers.
        return input.getText().toString().trim();
    }

    public void destroy() {
    }

    @Override
    protected void onConfigurationChanged(Configuration config) {
        // Keeps landscape in step with rotations that the activity handles itself without being
        // recreated.
        landscape = config.orientation == Configuration.ORIENTATION_LANDSCAPE;
        super.onConfigurationChanged(config);
    }
}
