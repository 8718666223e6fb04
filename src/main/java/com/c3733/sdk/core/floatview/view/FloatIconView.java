/*
 * Floating icon that the user taps or drags. A tap opens the FloatMenuView and hides the icon
 * until the menu is dismissed. A drag past touch slop sends positions to the FloatViewCallback
 * and, on release, animates to the nearer screen edge. The view never moves itself: it hands
 * coordinates to the callback and animates only its inner container. touchPoint, hideAnimator and
 * listener are package-private so the animation listener classes can use them, and the static
 * sharedMenu lets showSharedService reach the latest menu.
 */
package com.c3733.sdk.core.floatview.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.PointF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.c3733.sdk.core.UiHelper;
import com.c3733.sdk.core.floatview.FloatViewCallback;
import com.c3733.sdk.core.floatview.bind.FloatMenuView;
import com.c3733.sdk.core.util.ResourceLoader;
import com.c3733.sdk.core.base.BaseRelativeView;

public final class FloatIconView extends BaseRelativeView implements DialogInterface.OnDismissListener, View.OnTouchListener {
    /**
     * Raw screen point of the touch. During moves it still holds the down point that the slop
     * check measures from, and FloatDragUpdateListener writes its x while snapping.
     */
    PointF touchPoint;
    /**
     * Running slide-out, or null; while it is set, animateHide does nothing until an end listener
     * clears it.
     */
    ObjectAnimator hideAnimator;
    FloatViewCallback listener;
    private int iconSize;
    private RelativeLayout container;
    private ImageView iconView;
    private FloatMenuView menu;
    private long lastClickTime;
    private boolean isDragging;
    /**
     * Most recently created menu, shared with showSharedService. It is nulled by release.
     */
    private static FloatMenuView sharedMenu;

    /**
     * Calls show, then showService, on the shared menu. Does nothing when no menu exists or
     * after release.
     */
    public static void showSharedService() {
        if (sharedMenu != null) {
            sharedMenu.show();
            sharedMenu.showService();
        }
    }

    /**
     * Releases the shared menu, so that the next open of customer service builds it afresh and
     * shows the service page once.
     */
    public static void reset() {
        if (sharedMenu != null) {
            sharedMenu.release();
        }
    }

    public FloatIconView(Context context) {
        super(context);
        // Built after super(context) and published as sharedMenu at once, so showSharedService
        // works before the first tap.
        this.menu = new FloatMenuView(getContext());
        sharedMenu = this.menu;
    }

    public final int getIconSize() {
        return this.iconSize;
    }

    @Override
    protected final void initViews(Context context) {
        setClipChildren(false);
        this.container = new RelativeLayout(context);
        addView(this.container, new RelativeLayout.LayoutParams(-2, -2));
        this.iconView = new ImageView(context);
        this.iconView.setId(65537);
        this.iconView.setScaleType(ImageView.ScaleType.FIT_XY);
        this.iconView.setImageBitmap(ResourceLoader.getBitmap("float_icon"));
        // iconSize comes from initDimensions, which must have run first or the icon gets zero
        // size.
        this.container.addView(this.iconView, new RelativeLayout.LayoutParams(this.iconSize, this.iconSize));
    }

    public final void setListener(FloatViewCallback listener) {
        this.listener = listener;
    }

    public final void shakeIcon(boolean left) {
        float targetValue;
        if (left) {
            // Integer division: an iconSize of 90 gives a 9 px nudge, animated 0, ±9, 0 over 200
            // ms.
            targetValue = this.iconSize / 10;
        } else {
            targetValue = (-this.iconSize) / 10;
        }
        ObjectAnimator anim = ObjectAnimator.ofFloat(this.container, "translationX", new float[]{0.0f, targetValue, 0.0f});
        anim.setDuration(200);
        anim.setInterpolator(new LinearInterpolator());
        anim.start();
    }

    public final void show() {
        setVisibility(VISIBLE);
        this.container.startAnimation(UiHelper.createScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, 300, false, 0, 1));
    }

    @Override
    protected final void initData(Context context) {
    }

    /**
     * Slides the container half an icon toward the given side, for example -45 px for left with
     * iconSize 90.
     */
    public final void animateHide(boolean isLeft) {
        if (this.hideAnimator == null) {
            float targetValue;
            if (isLeft) {
                targetValue = (-this.iconSize) / 2;
            } else {
                targetValue = this.iconSize / 2;
            }
            this.hideAnimator = ObjectAnimator.ofFloat(this.container, "translationX", new float[]{0.0f, targetValue});
            this.hideAnimator.setDuration(200);
            this.hideAnimator.setInterpolator(new LinearInterpolator());
            this.hideAnimator.addListener(new FloatIconAnimEndListener(this));
            this.hideAnimator.start();
        }
    }

    @Override
    protected final void bindListeners() {
        // onTouch returns true and so consumes touches; taps reach onClick only through the
        // performClick call in ACTION_UP.
        this.iconView.setOnClickListener(this);
        this.iconView.setOnTouchListener(this);
    }

    @Override
    protected final void initDimensions(Context context) {
        this.iconSize = scale(90);
        this.touchPoint = new PointF();
    }

    public final void hide() {
        setVisibility(GONE);
    }

    public final void release() {
        if (this.menu != null) {
            this.menu.release();
        }
        sharedMenu = null;
    }

    @Override
    public final void onClick(View v) {
        // Clicks within 500 ms of the last accepted one are dropped, so taps at 1000 and 1300 ms
        // count once.
        long t = SystemClock.elapsedRealtime();
        if (t - this.lastClickTime < 500) {
            return;
        }
        this.lastClickTime = t;
        // A listener returning true handles the click itself, and no menu opens.
        if (this.listener != null && this.listener.onIconClick(this)) {
            return;
        }
        if (this.menu == null) {
            this.menu = new FloatMenuView(getContext());
            sharedMenu = this.menu;
        }
        // Closing the menu calls onDismiss, which restores and reshows this icon, hidden just
        // below.
        this.menu.show();
        this.menu.setOnDismissListener(this);
        setVisibility(GONE);
    }

    @Override
    protected final void onConfigurationChanged(Configuration changeConfig) {
        if (this.listener != null) {
            this.listener.onScreenChanged();
        }
        super.onConfigurationChanged(changeConfig);
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        if (this.listener != null) {
            this.listener.onRestore();
        }
        show();
    }

    @Override
    @SuppressLint({"ClickableViewAccessibility"})
    public final boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.isDragging = false;
                this.touchPoint.x = event.getRawX();
                this.touchPoint.y = event.getRawY();
                // Cancelling fires the end listener, which nulls hideAnimator; translationX is
                // then reset so the whole icon is under the finger.
                if (this.hideAnimator != null) {
                    this.hideAnimator.cancel();
                }
                if (this.listener != null) {
                    this.listener.onTouchStart(this);
                }
                this.container.setTranslationX(0.0f);
                break;
            case MotionEvent.ACTION_UP:
                this.touchPoint.x = event.getRawX();
                this.touchPoint.y = event.getRawY();
                if (this.listener != null) {
                    this.listener.onTouchEnd(this);
                }
                if (this.isDragging) {
                    int left = (int) (event.getRawX() - this.iconSize / 2);
                    int top = (int) (event.getRawY() - this.iconSize / 2);
                    int dw = getResources().getDisplayMetrics().widthPixels;
                    int targetValue = 0;
                    // Snaps right when the icon's center is past mid-screen. With width 1080 and
                    // iconSize 90 the cut is left > 495, so a release at raw x 600 gives left 555
                    // and target 990; otherwise the target is 0.
                    if (left > (dw / 2) - (this.iconSize / 2)) {
                        targetValue = dw - this.iconSize;
                    }
                    // Moves x from the release point to the edge over 300 ms with top fixed; the
                    // listener sends onMove per frame and onSettled at the edge.
                    ValueAnimator anim = ValueAnimator.ofFloat(new float[]{left, targetValue});
                    anim.setDuration(300);
                    anim.addUpdateListener(new FloatDragUpdateListener(this, targetValue, top));
                    anim.start();
                    break;
                }
                // No drag means a tap: performClick runs onClick with its debounce, then the
                // callback gets onSettled.
                this.iconView.performClick();
                if (this.listener != null) {
                    this.listener.onSettled(this);
                    break;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // While dragging, each move reports the top-left that centers the icon under the
                // finger; the move that first crosses slop only sets the flag.
                if (this.isDragging) {
                    if (this.listener != null) {
                        this.listener.onMove(this, (int) (event.getRawX() - this.iconSize / 2), (int) (event.getRawY() - this.iconSize / 2));
                        break;
                    }
                } else if (UiHelper.distance(this.touchPoint, new PointF(event.getRawX(), event.getRawY())) >= ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    this.isDragging = true;
                    break;
                }
                break;
        }
        // True for every action, so this view keeps getting the rest of the gesture.
        return true;
    }

    @Override
    public final void onWindowFocusChanged(boolean hasWindowFocus) {
        if (this.listener != null) {
            this.listener.onRestore();
        }
        super.onWindowFocusChanged(hasWindowFocus);
    }
}
