/*
 * Drop zone panel with an icon and a hint text. removeArea is a screen rectangle near the bottom
 * center, and updateHighlight tests a point against it, switching the icon bitmap and text color.
 * The rectangle is built in initData from the screen size and rebuilt on every configuration
 * change.
 */
package com.c3733.sdk.core.floatview.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.UiHelper;
import com.c3733.sdk.core.util.ResourceLoader;
import com.c3733.sdk.core.base.BaseRelativeView;

@SuppressLint({"ResourceAsColor"})
public final class FloatRemoveZone extends BaseRelativeView {
    private ImageView removeIcon;
    private TextView hintText;
    private RectF removeArea;

    public FloatRemoveZone(Context context) {
        super(context);
    }

    @Override
    protected final void initViews(Context context) {
        // Bottom-to-top gradient: translucent black at the bottom fading to fully transparent at
        // the top.
        setBackgroundDrawable(new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[]{0x55000000, 0}));
        int p = scale(20);
        this.removeIcon = new ImageView(context);
        // The hint text's BELOW rule refers to this id, so both must stay the same.
        this.removeIcon.setId(4369);
        this.removeIcon.setScaleType(ImageView.ScaleType.FIT_XY);
        this.removeIcon.setImageBitmap(ResourceLoader.getBitmap("remove"));
        int iconWidth = scale(80);
        int iconHeight = scale(80);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(iconWidth, iconHeight);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        addView(this.removeIcon, layoutParams);
        this.hintText = new TextView(context);
        // Padding uses p = scale(20): half of it on the sides and bottom, all of it on top.
        this.hintText.setPadding(p / 2, p, p / 2, p / 2);
        this.hintText.setText("拖到此处隐藏");
        this.hintText.setTextColor(Color.WHITE);
        this.hintText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(30));
        layoutParams = new RelativeLayout.LayoutParams(-2, -2);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.addRule(RelativeLayout.BELOW, 4369);
        addView(this.hintText, layoutParams);
    }

    // Expects screen coordinates and needs initData to have built removeArea. Swaps the icon and
    // text color, then returns true when inside.
    public final boolean updateHighlight(float x, float y) {
        boolean ready = this.removeArea.contains(x, y);
        this.removeIcon.setImageBitmap(ResourceLoader.getBitmap(ready ? "remove_ready" : "remove"));
        this.hintText.setTextColor(ready ? 0xFFFF6905 : Color.WHITE);
        return ready;
    }

    @Override
    protected final void bindListeners() {
    }

    @Override
    protected final void initData(Context context) {
        this.removeArea = new RectF();
        int w = UiHelper.getScreenWidth();
        int h = UiHelper.getScreenHeight();
        // The area is 2p wide, centered, and 1.5p tall at the bottom: for a 1080 x 1920 screen
        // with p of 120 it spans x 420 to 660 and y 1740 to 1920.
        int p = scale(120);
        this.removeArea.left = (w / 2) - p;
        this.removeArea.top = h - p * 1.5f;
        this.removeArea.right = (w / 2) + p;
        this.removeArea.bottom = h;
    }

    @Override
    public final void onClick(View v) {
    }

    @Override
    protected final void onConfigurationChanged(Configuration changeConfig) {
        // Rebuilds removeArea from the current screen size before super, so later hit tests use
        // the new bounds.
        initData(getContext());
        super.onConfigurationChanged(changeConfig);
    }
}
