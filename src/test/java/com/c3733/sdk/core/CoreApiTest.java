/*
 * Drives the public GameSDK and CoreApi entry points against the platform server set up by
 * HostTestCase. Each test checks what the player sees (alerts, toasts, the float ball) and what
 * reaches the server or the game's listeners. Covered here are the exit confirmation, the bind
 * prompt shown to quick-registered accounts before exit, logout, role submission before login, the
 * extend commands, and the crash broadcast.
 */
package com.c3733.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.core.floatview.bind.PhoneBindView;
import com.c3733.sdk.core.floatview.view.FloatIconView;
import com.c3733.sdk.core.model.SessionStore;
import com.c3733.sdk.core.net.EnvironmentSwitch;
import com.c3733.sdk.listener.OnExitListener;
import com.c3733.sdk.params.RoleInfo;
import com.c3733.sdk.utils.LightBroadcastManager;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CoreApiTest extends HostTestCase {
    /**
     * Records each exit answer in order across the exitAndAnswer calls of one test.
     */
    private final List<String> exits = new ArrayList<String>();

    /**
     * Opens the exit flow, checks that the latest alert asks "确定要退出游戏吗？", and clicks the button
     * with the given text; the listener then adds "exit" or "cancel".
     */
    private void exitAndAnswer(String button) {
        GameSDK.defaultSDK().exit(new OnExitListener() {
            @Override
            public void onExit() {
                exits.add("exit");
            }

            @Override
            public void onCancel() {
                exits.add("cancel");
            }
        });
        // Lets posted UI work run, so the alert exists before it is fetched.
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定要退出游戏吗？", Shadows.shadowOf(dialog).getMessage().toString());
        clickText(dialog.getWindow().getDecorView(), button);
    }

    @Test
    public void exitAsksToConfirmAndTellsTheGame() {
        initAndLogin();
        exitAndAnswer("退出");
        // A second exit after the first answer opens a new alert, so exits grows to two entries,
        // in click order.
        exitAndAnswer("取消");

        assertEquals(Arrays.asList("exit", "cancel"), exits);
    }

    @Test
    public void quickAccountSeesTheBindPromptBeforeExitUnlessRequireBindIs2() {
        // The quick flag marks this server account as quick-registered, which is what triggers the
        // bind prompt.
        server.addAccount("quick1", "secret1").quick = true;
        initSdk();
        login("quick1", "secret1");
        // Set after login, so the exit flow reads 1 whatever value init applied.
        SdkConfig.getInstance().requireBind = 1;
        // A null listener, because this part checks only the dialogs.
        GameSDK.defaultSDK().exit(null);
        idle();
        Dialog prompt = latestDialog();
        assertTrue(prompt instanceof PhoneBindView);
        // The prompt must carry the notice that the account was registered with one tap and should
        // be bound to a phone number.
        assertTrue(findText(prompt.getWindow().getDecorView(), "当前为账号为一键注册，绑定手机号保障账户安全") != null);
        // Cancelling the bind prompt must lead on to the normal exit confirmation, which is
        // checked below.
        prompt.cancel();
        idle();
        assertFalse(prompt.isShowing());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        // With 2, the prompt is skipped and the confirmation comes at once, so exits holds only
        // this one answer.
        SdkConfig.getInstance().requireBind = 2;
        exitAndAnswer("退出");
        assertEquals(Arrays.asList("exit"), exits);
    }

    @Test
    public void logoutHidesTheBallClearsTheSessionAndTellsTheShell() {
        initAndLogin();
        GameSDK.defaultSDK().showFloat();
        idle();
        // The first FloatIconView under the activity's decor is the ball that showFloat added.
        View ball = findAll(activity.getWindow().getDecorView(), FloatIconView.class).get(0);
        assertTrue(ball.isShown());
        final List<String> broadcasts = new ArrayList<String>();
        // setUpHost cleared all receivers, so only what this test registers can record broadcasts.
        LightBroadcastManager.getInstance().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent.getAction());
            }
        }, new IntentFilter("action.3733sdk.logout"));

        GameSDK.defaultSDK().logout();
        // Ends once the server has logged "logout:player1", which covers the full round trip
        // before the local checks.
        waitFor(() -> server.events().contains("logout:player1"));

        assertFalse(ball.isShown());
        assertNull(SessionStore.getInstance().token);
        assertNull(CoreApi.getUserInfo());
        // Exactly one logout broadcast must reach the shell.
        assertEquals(Arrays.asList("action.3733sdk.logout"), broadcasts);
    }

    @Test
    public void submitRoleInfoBeforeLoginOnlyToasts() {
        initSdk();
        settle();
        // Request count after init has settled; submitRoleInfo before login must not add to it.
        int sent = server.requests().size();
        CoreApi.getCoreApi().submitRoleInfo(new RoleInfo());
        settle();

        // The toast asking the player to log in first is the only visible effect.
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(sent, server.requests().size());
    }

    @Test
    public void extendReturnsTheCoreAndSwitchesTheEnvironment() {
        initSdk();
        // get_core_api returns the CoreApi singleton itself.
        assertSame(CoreApi.getCoreApi(), GameSDK.defaultSDK().extend("get_core_api"));
        // switch_server returns null and flips test mode. setUpHost set it off, so the first call
        // turns it on with the test-environment toast, and the second turns it off with the
        // production toast.
        assertNull(GameSDK.defaultSDK().extend("switch_server"));
        assertTrue(EnvironmentSwitch.testMode);
        assertEquals("当前为测试环境", ShadowToast.getTextOfLatestToast());
        GameSDK.defaultSDK().extend("switch_server");
        assertFalse(EnvironmentSwitch.testMode);
        assertEquals("当前为正式环境", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void crashBroadcastShowsTheErrorUnlessEmpty() {
        initAndLogin();
        // The error_msg text must appear unchanged as the alert's message.
        Intent crash = new Intent("sdk.action.crash").putExtra("error_msg", "NullPointerException at Game.java:42");
        LightBroadcastManager.getInstance().sendBroadcast(crash);
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("NullPointerException at Game.java:42", Shadows.shadowOf(dialog).getMessage().toString());
        dialog.dismiss();

        // An empty error_msg must open no alert.
        LightBroadcastManager.getInstance().sendBroadcast(new Intent("sdk.action.crash").putExtra("error_msg", ""));
        idle();
        // The latest alert is still the one dismissed above, so no new one was created.
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
    }
}
