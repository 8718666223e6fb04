/*
 * Tests the speed tool that a ball tap opens when speed-up is enabled. It covers the speed buttons
 * and their effect on SpeedHook's factor, and the on/off switch. It also covers screen recording
 * through the system capture-permission flow, with its two-second tap guard. Last, it covers the
 * rebate dialog's double-tap copy and its links to the service page. Speed levels map to factors:
 * 0 to 1, 1 to 2, and -1 to 0.5, as the assertions show. The tool's buttons are found by the image
 * they show, because that image changes with the state.
 */
package com.c3733.sdk.core.floatview.bind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.media.projection.IMediaProjection;
import android.os.Binder;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.c3733.sdk.core.UiHelper;
import com.c3733.sdk.core.floatview.FloatTestCase;
import com.c3733.sdk.core.floatview.view.FloatIconView;
import com.c3733.sdk.core.floatview.view.ServiceView;
import com.c3733.sdk.core.tool.ScreenRecorder;
import com.c3733.sdk.core.tool.ServiceManager;
import com.c3733.speedhook.SpeedHook;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.time.Duration;

public class SpeedToolTest extends FloatTestCase {

    /**
     * Each test starts at normal speed with the tool switched on. enable_speedup on the fake
     * server's config makes a ball tap open this tool instead of the menu.
     */
    @Before
    public void normalSpeed() throws Exception {
        ServiceManager.getInstance().setSpeedEnabled(true);
        ServiceManager.getInstance().setSpeed(0);
        server.config.put("enable_speedup", true);
    }

    private SpeedMenuView openTool() {
        return tapBall(SpeedMenuView.class);
    }

    /** The tool's image button now showing the named image. */
    private static ImageView button(View tool, String image) {
        for (ImageView view : findAll(tool, ImageView.class)) {
            if (showsImage(view, image)) return view;
        }
        throw new AssertionError("no button showing " + image);
    }

    /** The answer of the system's capture permission screen: a projection token, as Android hands it. */
    private static Intent captureGranted() {
        // Builds a proxy IMediaProjection. asBinder returns the token, applyVirtualDisplayFlags
        // returns its first argument, boolean methods return true, int methods return 0, and
        // everything else returns null. attachInterface registers the proxy on the token, so code
        // that reads the extra as a binder gets the proxy back.
        Binder token = new Binder();
        IMediaProjection projection = (IMediaProjection) Proxy.newProxyInstance(IMediaProjection.class.getClassLoader(),
                new Class<?>[]{IMediaProjection.class}, (proxy, method, args) -> method.getName().equals("asBinder") ? token
                        : method.getName().equals("applyVirtualDisplayFlags") ? args[0]
                        : method.getReturnType() == boolean.class ? (Object) true
                        : method.getReturnType() == int.class ? (Object) 0 : null);
        token.attachInterface(projection, "android.media.projection.IMediaProjection");
        return new Intent().putExtra("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", token);
    }

    @Test
    public void withSpeedupATapOnTheBallOpensTheSpeedTool() {
        FloatIconView ball = showBall();
        SpeedMenuView tool = openTool();
        assertNotNull(tool);
        assertNull(shown(FloatMenuView.class));
        assertEquals(View.VISIBLE, ball.getVisibility());
        assertEquals(View.VISIBLE, findText(tool, "立刻安装Demo游戏盒APP").getVisibility());

        // One step up from 0 gives level 1, which shows x2 and sets the factor to 2.
        click(tool, "+\n加速");
        assertNotNull(findText(tool, "加速 x2"));
        assertEquals(2f, SpeedHook.getFactor(), 0);

        click(tool, "向客服提交");
        assertNull(shown(SpeedMenuView.class));
        assertTrue(shown(FloatMenuView.class).pageManager.getCurrentPage() instanceof ServiceView);
    }

    @Test
    public void speedChangesOnlyWhileTheToolIsOn() {
        showBall();
        SpeedMenuView tool = openTool();
        assertNotNull(findText(tool, "正常速度"));
        click(tool, "-\n减速");
        assertNotNull(findText(tool, "减速 x1/2"));
        assertEquals(0.5f, SpeedHook.getFactor(), 0);

        // Stopping the tool resets the factor to 1 but keeps the level at -1. The two later +
        // clicks leave the level at -1, so speed clicks do nothing while the tool is off.
        button(tool, "icon_speed_stop").performClick();
        assertEquals(1f, SpeedHook.getFactor(), 0);
        click(tool, "+\n加速");
        click(tool, "+\n加速");
        assertEquals(-1, ServiceManager.getInstance().getSpeed());
        assertEquals(1f, SpeedHook.getFactor(), 0);

        // Switching the tool back on applies the kept level -1 again, which gives a factor of 0.5.
        button(tool, "icon_speed_start").performClick();
        assertEquals(0.5f, SpeedHook.getFactor(), 0);

        View card = tool.getChildAt(0);
        tap(tool, card.getLeft() + 10, card.getTop() + 10);
        assertNotNull(shown(SpeedMenuView.class));
        tap(tool, 1, 1);
        assertNull(shown(SpeedMenuView.class));
    }

    @Test
    public void recordingAsksPermissionAndIgnoresTapsWithinTwoSeconds() {
        showBall();
        SpeedMenuView tool = openTool();
        ImageView record = button(tool, "camera");
        // The second click comes at the same instant, so only one permission request starts. The
        // assertNull just after shows that no second request was queued.
        record.performClick();
        record.performClick();
        idle();
        ShadowActivity.IntentForResult ask = shadowOf(activity).getNextStartedActivityForResult();
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        shadowOf(activity).receiveResult(ask.intent, Activity.RESULT_CANCELED, null);
        idle();
        assertEquals("未获得录屏权限", ShadowToast.getTextOfLatestToast());
        assertFalse(ScreenRecorder.isRecording());

        // Two seconds later a click is accepted again. Granting the capture with the proxy token
        // starts recording and closes the tool.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        record.performClick();
        idle();
        ask = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(ask.intent, Activity.RESULT_OK, captureGranted());
        idle();
        assertTrue(ScreenRecorder.isRecording());
        assertEquals("开始录屏", ShadowToast.getTextOfLatestToast());
        assertNull(shown(SpeedMenuView.class));

        // tapBall advances the clock one second, so the first click on the stop image falls within
        // two seconds and is ignored. One more second makes the second click stop recording. The
        // same ImageView then shows the camera image again.
        record = button(openTool(), "camera_stop");
        record.performClick();
        assertTrue(ScreenRecorder.isRecording());
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        record.performClick();
        idle();
        assertFalse(ScreenRecorder.isRecording());
        String message = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        assertTrue(message, message.startsWith("视频路径：") && message.endsWith(".mp4"));
        assertTrue(record == button(tool, "camera"));
    }

    @Test
    public void rebateDoubleTapCopiesTheTemplateAndContactOpensCustomerService() {
        PackageInfo box = new PackageInfo();
        box.packageName = "com.a3733.gamebox";
        // Installing this package hides the install prompt in the tool.
        shadowOf(activity.getPackageManager()).installPackage(box);
        showBall();
        SpeedMenuView tool = openTool();
        assertEquals(View.GONE, findText(tool, "立刻安装Demo游戏盒APP").getVisibility());
        click(tool, "《" + UiHelper.getAppName(activity) + "》日常线下返利活动");
        RebateDialog rebate = shown(RebateDialog.class);
        assertNull(shown(SpeedMenuView.class));
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        TextView content = findText(rebate, "player1");
        // Two clicks with no time between them copy nothing.
        content.performClick();
        content.performClick();
        assertFalse(clipboard.hasPrimaryClip());
        click(rebate, "返回加速");

        click(tool, "线下返利");
        assertNull(shown(SpeedMenuView.class));
        assertTrue(content.getText().toString().contains("双击复制"));
        // Clicks 500 ms apart copy nothing. The click 300 ms after the last one counts as a double
        // tap and copies the rebate template.
        content.performClick();
        ShadowSystemClock.advanceBy(Duration.ofMillis(500));
        content.performClick();
        assertFalse(clipboard.hasPrimaryClip());
        ShadowSystemClock.advanceBy(Duration.ofMillis(300));
        content.performClick();
        String template = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(template, template.startsWith("游戏名称：\n游戏区服：\n") && template.endsWith("\n充值日期："));
        assertEquals("已复制返利提交格式", ShadowToast.getTextOfLatestToast());

        click(rebate, "返回加速");
        assertNull(shown(RebateDialog.class));
        // Going back from the rebate dialog reopens the speed tool's popup.
        assertTrue(tool.popup.isShowing());

        click(tool, "线下返利");
        click(rebate, "联系客服");
        assertNull(shown(RebateDialog.class));
        assertNull(shown(SpeedMenuView.class));
        assertTrue(shown(FloatMenuView.class).pageManager.getCurrentPage() instanceof ServiceView);
    }
}
