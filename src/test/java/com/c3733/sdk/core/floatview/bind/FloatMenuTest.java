/*
 * Tests the floating menu that a tap on the ball opens. They cover tab switching, closing by the
 * collapse button, the back key or a left drag, and the hide-ball tip with its remembered opt-out.
 * They also cover the message badge driven by the stored last-read time, and re-sending init when
 * the session is not initialised. Tests reach into the menu's pageManager, menuDialog and
 * container fields. They also change the fake server's messages and initFailure to steer what the
 * menu loads.
 */
package com.c3733.sdk.core.floatview.bind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.core.CoreApi;
import com.c3733.sdk.core.floatview.FloatTestCase;
import com.c3733.sdk.core.floatview.view.GiftView;
import com.c3733.sdk.core.floatview.view.MessagePanelView;
import com.c3733.sdk.core.floatview.view.HomeView;
import com.c3733.sdk.core.floatview.view.ServerOpenView;
import com.c3733.sdk.core.floatview.view.ServiceView;
import com.c3733.sdk.core.model.SessionStore;
import com.c3733.sdk.core.ui.AgreementView;
import com.c3733.sdk.utils.PreferenceHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class FloatMenuTest extends FloatTestCase {

    private FloatMenuView openMenu() {
        return tapBall(FloatMenuView.class);
    }

    /** A new ball (and so a new menu), opened. */
    private FloatMenuView openNewMenu() {
        CoreApi.hideFloat();
        GameSDK.defaultSDK().showFloat();
        idle();
        FloatMenuView menu = openMenu();
        settle();
        return menu;
    }

    /** Taps a tab (its title is not clickable; the tap reaches the tab view). */
    private static void tab(FloatMenuView menu, int id) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        menu.findViewById(id).performClick();
        idle();
    }

    /**
     * The badge is the message tab's second child, and it counts as on only while VISIBLE.
     */
    private static boolean badge(FloatMenuView menu) {
        ViewGroup tab = menu.findViewById(FloatMenuView.TAB_MESSAGE);
        return tab.getChildAt(1).getVisibility() == View.VISIBLE;
    }

    @Test
    public void menuFromTheBallOpensItsFiveTabsAndCollapses() {
        showBall();
        FloatMenuView menu = openMenu();
        settle();
        assertTrue(menu.pageManager.getCurrentPage() instanceof HomeView);
        // Each row holds a tab's title, the page class it must show, and the tab's id. Home comes
        // last, so the loop ends back on the page the menu opened with.
        Object[][] tabs = {{"开服", ServerOpenView.class, FloatMenuView.TAB_OPEN_SERVER},
                {"礼包", GiftView.class, FloatMenuView.TAB_GIFT}, {"消息", MessagePanelView.class, FloatMenuView.TAB_MESSAGE},
                {"客服", ServiceView.class, FloatMenuView.TAB_SERVICE}, {"首页", HomeView.class, FloatMenuView.TAB_HOME}};
        for (Object[] item : tabs) {
            View tab = menu.findViewById((Integer) item[2]);
            assertNotNull(findText(tab, (String) item[0]));
            tab(menu, tab.getId());
            assertTrue((String) item[0], ((Class<?>) item[1]).isInstance(menu.pageManager.getCurrentPage()));
            assertTrue(tab.isSelected());
        }
        settle();

        click(menu, "收起");
        idleFor(400);
        assertNull(shown(FloatMenuView.class));
        assertEquals(View.VISIBLE, ball().getVisibility());
    }

    @Test
    public void backKeyAndALeftDragCloseTheMenu() {
        showBall();
        FloatMenuView menu = openMenu();
        menu.menuDialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idleFor(400);
        assertNull(shown(FloatMenuView.class));
        assertEquals(View.VISIBLE, ball().getVisibility());

        menu = openMenu();
        View content = findAll(menu, DragTouchLayout.class).get(0);
        // The content layout moves the container by the distance from the DOWN point. DOWN was at
        // x = 250 and the MOVE reaches 40, so the container's x is 40 - 250 = -210. Releasing
        // there closes the menu and resets the container to x = 0.
        press(content, 250, 200, 200, 200);
        touch(content, MotionEvent.ACTION_MOVE, 40, 200);
        assertEquals(-210, menu.container.getX(), 0);
        touch(content, MotionEvent.ACTION_UP, 40, 200);
        idleFor(400);
        assertNull(shown(FloatMenuView.class));
        assertEquals(0, menu.container.getX(), 0);
    }

    @Test
    public void hideTipPlaysItsFramesAndNotAgainIsRemembered() {
        showBall();
        FloatMenuView menu = openMenu();
        click(menu, "隐藏\n悬浮球");
        IconHidePanel tip = shown(IconHidePanel.class);
        ImageView image = findAll(tip, ImageView.class).get(0);
        // The tip animates through five frames, each shown for 750 ms. It plays 1, 2, 3 and then
        // back down to 1.
        for (String frame : new String[]{"_1", "_2", "_3", "_2", "_1"}) {
            assertTrue(frame, showsImage(image, frame));
            idleFor(750);
        }
        View card = tip.getChildAt(0);
        // A tap just inside the card keeps the tip open. A tap at (1, 1), outside the card, closes
        // only the tip, and the menu dialog stays open.
        tap(tip, card.getLeft() + 10, card.getTop() + 10);
        assertNotNull(shown(IconHidePanel.class));
        tap(tip, 1, 1);
        assertNull(shown(IconHidePanel.class));
        assertTrue(menu.menuDialog.isShowing());

        click(menu, "隐藏\n悬浮球");
        tip = shown(IconHidePanel.class);
        // Clicking the AgreementView before confirming stores show_hide_float_tip as false. From
        // then on the hide button skips the tip.
        findAll(tip, AgreementView.class).get(0).performClick();
        click(tip, "隐藏");
        idleFor(400);
        assertNull(shown(IconHidePanel.class));
        assertNull(shown(FloatMenuView.class));
        assertEquals(View.GONE, ball().getVisibility());
        assertFalse(PreferenceHelper.readBoolean(activity, "sdk_config", "show_hide_float_tip", true));

        GameSDK.defaultSDK().showFloat();
        idle();
        click(openMenu(), "收起");
        idleFor(400);
        assertEquals(View.VISIBLE, ball().getVisibility());
        // With the opt-out stored, the hide button hides the menu and the ball straight away,
        // without showing the tip.
        menu = openMenu();
        click(menu, "隐藏\n悬浮球");
        assertNull(shown(IconHidePanel.class));
        idleFor(400);
        assertNull(shown(FloatMenuView.class));
        assertEquals(View.GONE, ball().getVisibility());
    }

    @Test
    public void messageBadgeComparesTheLastReadTimeWithTheNewestMessage() throws Exception {
        showBall();
        FloatMenuView menu = openMenu();
        assertTrue(badge(menu));
        tab(menu, FloatMenuView.TAB_MESSAGE);
        settle();
        assertFalse(badge(menu));
        // The expected value is a seconds count times 1000, in milliseconds. Reading the message
        // tab stores it as message_new_millis, which clears the badge.
        long newest = (1700000000L + 25 * 3600L) * 1000;
        assertEquals(newest, PreferenceHelper.readLong(activity, "sdk_config", "message_new_millis", 0));
        click(menu, "收起");
        idleFor(400);

        assertFalse(badge(openNewMenu()));
        click(shown(FloatMenuView.class), "收起");
        idleFor(400);
        // The added message's create_time is one second past the stored value: 1700090000 + 1 =
        // 1700090001 seconds. The next new menu finds a message newer than the last read, so the
        // badge shows again.
        server.messages.add(new JSONObject().put("id", 26).put("title", "公告26").put("content", "新")
                .put("create_time", newest / 1000 + 1));
        assertTrue(badge(openNewMenu()));
    }

    @Test
    public void menuOfAnUninitialisedSessionSendsInitAgain() {
        showBall();
        assertTrue(SessionStore.getInstance().initialized);
        // Counts the /init requests made so far. Opening the menu with initialized set to false
        // must add exactly one more.
        long inits = server.requests().stream().filter("/init"::equals).count();
        SessionStore.getInstance().initialized = false;
        FloatMenuView menu = openMenu();
        settle();
        assertTrue(SessionStore.getInstance().initialized);
        assertEquals(inits + 1, server.requests().stream().filter("/init"::equals).count());
        assertTrue(menu.menuDialog.isShowing());
        assertTrue(menu.pageManager.getCurrentPage() instanceof HomeView);

        click(menu, "收起");
        idleFor(400);
        SessionStore.getInstance().initialized = false;
        // When init fails, the server's message appears as a toast. No menu is shown, and the
        // session stays uninitialised.
        server.initFailure = "服务器维护中";
        openMenu();
        settle();
        idleFor(400);
        assertEquals("服务器维护中", ShadowToast.getTextOfLatestToast());
        assertNull(shown(FloatMenuView.class));
        assertFalse(SessionStore.getInstance().initialized);
    }
}
