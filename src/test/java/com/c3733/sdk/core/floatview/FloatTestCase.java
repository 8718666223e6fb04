/*
 * Shared test steps for the floating ball and the dialogs it opens. showBall logs in, shows the
 * ball and returns its view. The touch, tap and press helpers build MotionEvents at Robolectric's
 * current uptime. tapBall and click first move the shadow clock forward one second, so the view's
 * fast-tap guards do not drop the input. shown and showsImage let tests find what is on screen by
 * view type and by bitmap content.
 */
package com.c3733.sdk.core.floatview;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.core.HostTestCase;
import com.c3733.sdk.core.floatview.view.FloatIconView;
import com.c3733.sdk.core.util.ResourceLoader;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/** A logged-in game with the floating ball shown, and touches on it as the player gives them. */
public abstract class FloatTestCase extends HostTestCase {

    protected FloatIconView showBall() {
        initAndLogin();
        GameSDK.defaultSDK().showFloat();
        idle();
        return ball();
    }

    protected FloatIconView ball() {
        return findAll(activity.getWindow().getDecorView(), FloatIconView.class).get(0);
    }

    /**
     * The event's down time and event time are both the shadow clock's uptime. The ball's events
     * go straight to its onTouch handler. Other views use normal dispatch, so their children and
     * listeners receive the event.
     */
    protected static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        if (view instanceof FloatIconView) ((FloatIconView) view).onTouch(view, event);
        else view.dispatchTouchEvent(event);
        // The event came from MotionEvent.obtain, so it is recycled right after the one delivery.
        event.recycle();
    }

    protected static void tap(View view, float x, float y) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
        idle();
    }

    /** Presses at (x0, y0) and drags to (x, y) without letting go. */
    protected static void press(View view, float x0, float y0, float x, float y) {
        touch(view, MotionEvent.ACTION_DOWN, x0, y0);
        touch(view, MotionEvent.ACTION_MOVE, x, y);
        touch(view, MotionEvent.ACTION_MOVE, x, y);
    }

    /**
     * A tap on the ball, a second after the previous input (the ball ignores taps within 500 ms);
     * returns the view of the type that it opened, or null.
     */
    protected <T extends View> T tapBall(Class<T> opens) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        FloatIconView ball = ball();
        // The tap lands in the middle of the icon. For a ball at x = 0 with icon size 100, x = 50.
        float x = ball.getX() + ball.getIconSize() / 2f, y = ball.getY() + ball.getIconSize() / 2f;
        tap(ball, x, y);
        return shown(opens);
    }

    /** Clicks the view with the text a second after the previous click (menus ignore fast clicks). */
    protected static void click(View root, String text) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        clickText(root, text);
    }

    /**
     * Runs the tasks posted to the main looper that fall due within the window, moving the shadow
     * clock forward by that amount.
     */
    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Compares pixels with sameAs against the named resource bitmap. If the view holds a drawable
     * that is not a BitmapDrawable, the cast throws ClassCastException.
     */
    protected static boolean showsImage(ImageView view, String image) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap().sameAs(ResourceLoader.getBitmap(image));
    }

    /** The view of the type in a dialog that is showing, or null. */
    protected static <T extends View> T shown(Class<T> type) {
        // getShownDialogs also lists dialogs that have since closed, so each one is checked with
        // isShowing. The first showing dialog that holds a view of the type wins.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && !findAll(dialog.getWindow().getDecorView(), type).isEmpty())
                return findAll(dialog.getWindow().getDecorView(), type).get(0);
        }
        return null;
    }
}
