/*
 * Builds the floating ball and a full-width remove zone through FloatManager, then reacts to
 * FloatIconView callbacks. A touch start cancels the pending tuck, and moves place the ball,
 * lighting the zone only while a finger is down. A touch end hides the ball if it ended over the
 * zone, and settling records the side and reschedules the tuck. One Handler posts this object as
 * the delayed tuck task, so every reschedule first removes the earlier post. The most recently
 * created instance is kept statically so hide can reach it.
 */
package com.c3733.sdk.core.floatview;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.c3733.sdk.core.SdkConfig;
import com.c3733.sdk.core.UiHelper;
import com.c3733.sdk.core.floatview.bind.SpeedMenuView;
import com.c3733.sdk.core.floatview.view.FloatIconView;
import com.c3733.sdk.core.floatview.view.FloatRemoveZone;
import com.c3733.sdk.core.util.FloatManager;
import com.c3733.sdk.utils.LightBroadcastManager;

/**
 * Puts the floating ball over the game and moves it as it is dragged. Released, the ball snaps to
 * the nearer side and tucks half out of sight three seconds later; dropped on the remove zone that
 * shows while dragging, or on "action.3733sdk.hide_float", it hides. With the speed tool enabled,
 * a tap opens the speed menu instead of the main menu.
 */
public final class FloatButtonView extends BroadcastReceiver implements FloatView, FloatViewCallback, Runnable {
    /**
     * Milliseconds before an idle ball tucks; each reschedule restarts the full three seconds.
     */
    private static final long TUCK_DELAY = 3000;
    /**
     * Set by create; destroy clears it only if it still points to this instance, so an older
     * instance's destroy leaves a newer one reachable.
     */
    private static FloatButtonView current;
    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private FloatIconView icon;
    private FloatRemoveZone removeZone;
    private SpeedMenuView speedMenu;
    /**
     * Starts true and is recomputed in onSettled; tuck and onScreenChanged read it.
     */
    private boolean onLeft = true;
    /**
     * True only between onTouchStart and onTouchEnd, so moves reported without a finger down only
     * reposition the ball.
     */
    private boolean touching;
    /**
     * Result of the last highlight check; read in onTouchEnd, then cleared.
     */
    private boolean overRemoveZone;

    public FloatButtonView(Activity activity) {
        this.activity = activity;
    }

    /** Tucks the current ball half out of sight at its side. */
    public static void hide() {
        // Static so other views, such as the speed menu, can tuck the ball; does nothing before
        // any create or after the last instance was destroyed.
        if (current != null) current.tuck();
    }

    /** Opens the main menu on the customer-service tab. */
    public static void openCustomerService() {
        FloatIconView.showSharedService();
    }

    @Override
    public final void create() {
        current = this;
        removeZone = new FloatRemoveZone(activity);
        removeZone.setVisibility(View.GONE);
        FloatManager.getInstance().addView(removeZone);
        // Read back after addView and changed in place; the cast expects FrameLayout params, and
        // the bottom band dp(300) high takes effect at the next layout.
        FrameLayout.LayoutParams zoneParams = (FrameLayout.LayoutParams) removeZone.getLayoutParams();
        zoneParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        zoneParams.height = UiHelper.dp(300);
        zoneParams.gravity = Gravity.BOTTOM;
        icon = new FloatIconView(activity);
        icon.setListener(this);
        FloatManager.getInstance().addView(icon);
        // Starts a third of the way down the screen; x keeps its default until the ball is moved.
        icon.setY(UiHelper.getScreenHeight() / 3f);
        LightBroadcastManager.getInstance().registerReceiver(this, new IntentFilter("action.3733sdk.hide_float"));
    }

    @Override
    public final void show() {
        icon.show();
        // A shown ball tucks after TUCK_DELAY unless a touch cancels it first.
        tuckLater();
    }

    @Override
    public final void destroy() {
        // The pending tuck is cancelled before release, so run never acts on a released icon.
        handler.removeCallbacks(this);
        LightBroadcastManager.getInstance().unregisterReceiver(this);
        FloatManager.getInstance().removeView(icon);
        FloatManager.getInstance().removeView(removeZone);
        icon.release();
        if (current == this) current = null;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Cancels the pending tuck, because the ball is being hidden outright rather than tucked.
        handler.removeCallbacks(this);
        icon.hide();
    }

    @Override
    public final boolean onIconClick(FloatIconView view) {
        // With the speed tool off, the tap is left to the ball itself.
        if (!SdkConfig.getInstance().speedUpEnabled) return false;
        if (speedMenu == null) speedMenu = new SpeedMenuView(activity);
        speedMenu.show();
        return true;
    }

    @Override
    public final void onTouchStart(FloatIconView view) {
        touching = true;
        handler.removeCallbacks(this);
    }

    @Override
    public final void onMove(FloatIconView view, int x, int y) {
        view.setX(x);
        view.setY(y);
        if (!touching) return;
        if (removeZone.getVisibility() != View.VISIBLE) removeZone.setVisibility(View.VISIBLE);
        // Tests the ball's centre, not its corner: a 100 px ball at (40, 500) is checked at (90,
        // 550).
        int half = view.getIconSize() / 2;
        overRemoveZone = removeZone.updateHighlight(x + half, y + half);
    }

    @Override
    public final void onTouchEnd(FloatIconView view) {
        touching = false;
        // Dropped over the zone: hidden entirely instead of tucked.
        if (overRemoveZone) view.hide();
        removeZone.setVisibility(View.GONE);
        overRemoveZone = false;
    }

    @Override
    public final void onSettled(FloatIconView view) {
        // Side is chosen by centre against the screen middle: on a 1080 px screen, a 120 px ball
        // at x 500 has its centre at 560, past 540, so it goes right to x 960.
        onLeft = view.getX() + view.getIconSize() / 2f < UiHelper.getScreenWidth() / 2f;
        // The snap's last frame comes here instead of onMove, so the ball is put on its edge.
        view.setX(onLeft ? 0 : UiHelper.getScreenWidth() - view.getIconSize());
        tuckLater();
    }

    @Override
    public final void onRestore() {
        tuckLater();
    }

    /** The screen turned: the ball goes back to its side of the new width. */
    @Override
    public final void onScreenChanged() {
        // Only x is reset, from the stored side; y stays as it was.
        icon.setX(onLeft ? 0 : UiHelper.getScreenWidth() - icon.getIconSize());
    }

    @Override
    public final void run() {
        tuck();
    }

    private void tuckLater() {
        // Removing first keeps at most one tuck pending at any time.
        handler.removeCallbacks(this);
        handler.postDelayed(this, TUCK_DELAY);
    }

    private void tuck() {
        // A ball already hidden, by the zone or the broadcast, is not animated.
        if (icon.getVisibility() == View.VISIBLE) icon.animateHide(onLeft);
    }
}
