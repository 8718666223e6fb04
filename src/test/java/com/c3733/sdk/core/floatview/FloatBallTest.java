/*
 * Drives the floating ball through touch gestures and checks where it ends up. Each test starts
 * from showBall, which logs in and shows the ball. It then sends DOWN, MOVE and UP events through
 * the FloatTestCase helpers. Between steps it runs the main looper for set times, so that snap
 * animations (400 ms) and the delayed half-hide (3000 ms) can finish. Positions are checked
 * against the icon size and the screen size from UiHelper.
 */
package com.c3733.sdk.core.floatview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.core.CoreApi;
import com.c3733.sdk.core.UiHelper;
import com.c3733.sdk.core.floatview.bind.FloatMenuView;
import com.c3733.sdk.core.floatview.view.FloatIconView;
import com.c3733.sdk.core.floatview.view.FloatRemoveZone;
import com.c3733.sdk.utils.LightBroadcastManager;

import org.junit.Test;

public class FloatBallTest extends FloatTestCase {

    @Test
    public void showFloatPutsTheBallOverTheGameAndATapOpensTheMenu() {
        FloatIconView ball = showBall();
        assertEquals(View.VISIBLE, ball.getVisibility());
        assertNull(shown(FloatMenuView.class));

        assertNotNull(tapBall(FloatMenuView.class));
        assertEquals(View.GONE, ball.getVisibility());
    }

    @Test
    public void releasedBallSnapsToTheNearerEdgeAndHalfHidesLater() {
        FloatIconView ball = showBall();
        int size = ball.getIconSize(), width = UiHelper.getScreenWidth();
        View icon = ball.getChildAt(0);

        // The drag ends 30 px right of the middle, so on release the ball snaps to the right edge
        // at x = width - size. The ball stays centred on the finger vertically, so y = 300 - size
        // / 2. With size 100 that gives y = 250.
        press(ball, size / 2f, 200, width / 2f + 30, 300);
        touch(ball, MotionEvent.ACTION_UP, width / 2f + 30, 300);
        idleFor(400);
        assertEquals(width - size, ball.getX(), 0);
        assertEquals(300 - size / 2, ball.getY(), 0);
        assertEquals(0, icon.getTranslationX(), 0);
        // Three seconds after the snap, the inner icon slides half its size past the right edge.
        // With size 100, translationX becomes 50.
        idleFor(3000);
        assertEquals(size / 2, icon.getTranslationX(), 0);

        // The drag now ends 30 px left of the middle, so the ball snaps to x = 0. The later
        // half-hide then moves the icon the other way, to -size / 2.
        press(ball, width - size / 2f, 300, width / 2f - 30, 100);
        touch(ball, MotionEvent.ACTION_UP, width / 2f - 30, 100);
        idleFor(400);
        assertEquals(0, ball.getX(), 0);
        assertEquals(0, icon.getTranslationX(), 0);
        idleFor(3000);
        assertEquals(-size / 2, icon.getTranslationX(), 0);
    }

    @Test
    public void ballDroppedOnTheRemoveZoneOrTheHideBroadcastHidesIt() {
        FloatIconView ball = showBall();
        FloatRemoveZone zone = findAll(activity.getWindow().getDecorView(), FloatRemoveZone.class).get(0);
        int width = UiHelper.getScreenWidth(), height = UiHelper.getScreenHeight();
        assertEquals(View.GONE, zone.getVisibility());

        // While the ball is dragged, it sits centred under the finger and the remove zone becomes
        // visible. Dropping it in the screen centre hides the zone again and keeps the ball.
        press(ball, 20, 200, width / 2f, height / 2f);
        assertEquals(width / 2 - ball.getIconSize() / 2, ball.getX(), 0);
        assertEquals(View.VISIBLE, zone.getVisibility());
        touch(ball, MotionEvent.ACTION_UP, width / 2f, height / 2f);
        idleFor(400);
        assertEquals(View.GONE, zone.getVisibility());
        assertEquals(View.VISIBLE, ball.getVisibility());

        // A drop 20 px above the bottom edge lands on the remove zone, so the ball is hidden. It
        // stays attached, because showFloat brings it back with the same view.
        press(ball, 20, 200, width / 2f, height - 20);
        touch(ball, MotionEvent.ACTION_UP, width / 2f, height - 20);
        idleFor(400);
        assertEquals(View.GONE, zone.getVisibility());
        assertEquals(View.GONE, ball.getVisibility());

        GameSDK.defaultSDK().showFloat();
        idle();
        assertEquals(View.VISIBLE, ball.getVisibility());
        LightBroadcastManager.getInstance().sendBroadcast(new Intent("action.3733sdk.hide_float"));
        idle();
        assertEquals(View.GONE, ball.getVisibility());

        // hideFloat removes the ball view from the decor view completely, unlike the drop and the
        // broadcast, which only set it to GONE.
        CoreApi.hideFloat();
        assertTrue(findAll(activity.getWindow().getDecorView(), FloatIconView.class).isEmpty());
    }
}
