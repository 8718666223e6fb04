/*
 * Intercepts each touch gesture in the float menu's content area before its children see it. If
 * the current page reports canDrag() on down, the gesture passes through untouched. Otherwise a
 * horizontal move past the touch slop cancels the children's gesture and becomes a swipe. A left
 * swipe drags the panel container and, on release, either collapses the menu or springs back; a
 * quick right swipe calls the page's goBack().
 */
package com.c3733.sdk.core.floatview.bind;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.c3733.sdk.core.UiHelper;
import com.c3733.sdk.core.base.PageContainer;
import com.c3733.sdk.core.floatview.view.FloatStateCallback;

final class DragTouchLayout extends PageContainer {

    private FloatMenuView floatMenu;
    private boolean touchMoved;//是否发生移动
    private PointF downPoint = new PointF();
    private float touchSlop;
    private boolean wasHandledOnDown;
    private boolean swipingLeft, swipingRight;
    private long downTime;

    DragTouchLayout(FloatMenuView floatMenu, Context context) {
        super(context);
        this.touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        this.floatMenu = floatMenu;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                touchMoved = false;
                downPoint.x = event.getRawX();
                downPoint.y = event.getRawY();
                swipingLeft = false;
                swipingRight = false;
                downTime = SystemClock.elapsedRealtime();
                // True means the rest of this gesture skips the swipe logic and reaches the
                // children unchanged.
                wasHandledOnDown = ((FloatStateCallback) floatMenu.pageManager.getCurrentPage()).canDrag();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (wasHandledOnDown) {
                    break;
                }
                if (swipingLeft) {
                    float dx = event.getRawX() - downPoint.x;
                    if (dx > 0) {
                        dx = 0;
                    }
                    // The offset is clamped to zero so the container can only slide left of its
                    // resting place.
                    floatMenu.container.setX(dx);
                    return true;
                }
                if (!touchMoved) {
                    touchMoved = UiHelper.distance(downPoint, new PointF(event.getRawX(), event.getRawY())) >= touchSlop;
                    if (touchMoved) {
                        // A mostly vertical move sets no swipe flag, so children can still scroll.
                        if (Math.abs(event.getRawX() - downPoint.x) > Math.abs(event.getRawY() - downPoint.y)) {
                            if (event.getRawX() < downPoint.x) {
                                swipingLeft = true;
                            } else {
                                swipingRight = true;
                            }
                            // Children receive a cancel so they drop any press they began, and
                            // this move is consumed here.
                            event.setAction(MotionEvent.ACTION_CANCEL);
                            super.dispatchTouchEvent(event);
                            return true;
                        }
                    }
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                if (wasHandledOnDown) {
                    wasHandledOnDown = false;
                    break;
                }
                if (swipingRight && SystemClock.elapsedRealtime() - downTime < 500) {
                    //向右快滑
                    ((FloatStateCallback) floatMenu.pageManager.getCurrentPage()).goBack();
                    break;
                } else if (swipingLeft) {
                    // Collapses when less than two thirds of the panel is still visible, or on a
                    // flick shorter than 200 ms. Example: panelWidth 900 gives (300 << 1) = 600,
                    // so x = -301 collapses while x = -200 springs back.
                    if (floatMenu.container.getX() + floatMenu.panelWidth < (floatMenu.panelWidth / 3) << 1
                        || swipingLeft && SystemClock.elapsedRealtime() - downTime < 200) {
                        floatMenu.collapse();
                    } else {
                        ObjectAnimator animator = ObjectAnimator.ofFloat(floatMenu.container, "x", floatMenu.container.getX(), 0f);
                        animator.setDuration(250);
                        animator.start();
                    }
                }
                break;
            }
        }
        // Returning true for every event keeps this layout receiving the whole gesture.
        super.dispatchTouchEvent(event);
        return true;
    }
}
