/*
 * Covers the hidden server switch: ten logo taps on the login form turn on debug mode and lead to
 * DebugActivity, where preset or typed addresses are saved to sdk_config and applied to
 * EnvironmentSwitch. saved reads those preferences back, giving null when a key is absent. The
 * second test runs a second stub server to show a saved address carries the next request.
 */
package com.c3733.sdk.core.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.core.DebugActivity;
import com.c3733.sdk.core.HostTestCase;
import com.c3733.sdk.core.net.EnvironmentSwitch;
import com.c3733.sdk.core.util.LogUtil;
import com.c3733.sdk.utils.PreferenceHelper;
import com.c3733.stub.PlatformServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.List;

public class ServerConfigTest extends HostTestCase {

    private String saved(String key) {
        return PreferenceHelper.readString(activity, "sdk_config", key, null);
    }

    @Test
    public void tenLogoTapsOpenDebugModeAndTheServerScreenSavesPresets() {
        initSdk();
        GameSDK.defaultSDK().login(loginListener());
        idle();
        ImageView logo = findAll(latestDialog().getWindow().getDecorView(), ImageView.class).get(0);
        // Taps 300 ms apart; ten of them must turn on debug mode and show the debug dialog.
        for (int i = 0; i < 10; i++) {
            logo.performClick();
            ShadowSystemClock.advanceBy(Duration.ofMillis(300));
        }
        idle();
        assertTrue(LogUtil.debugMode);
        AlertDialog debug = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("调试模式", shadowOf(debug).getTitle().toString());
        // The debug dialog's positive button starts DebugActivity, which is then built from that
        // very intent.
        debug.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(DebugActivity.class.getName(), started.getComponent().getClassName());

        Activity screen = Robolectric.buildActivity(DebugActivity.class, started).setup().get();
        View root = screen.getWindow().getDecorView();
        // Presets are chosen by their text; saving stores the api url under app_server and the SDK
        // url under saved_server, applies both to EnvironmentSwitch and finishes the screen.
        clickText(root, "http://api2.playzone.example/");
        clickText(root, "http://u.playzone.example");
        clickText(root, "保存");
        assertEquals("http://api2.playzone.example/", saved("app_server"));
        assertEquals("http://u.playzone.example", saved("saved_server"));
        assertEquals("http://u.playzone.example", EnvironmentSwitch.getSdkUrl());
        assertEquals("http://api2.playzone.example/", EnvironmentSwitch.getApiUrl());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aBlankCustomAddressIsRefusedAndSavedOnesServeTheNextRequest() throws Exception {
        // A second stub server that saved addresses can point to; stopped in finally whatever the
        // outcome.
        PlatformServer other = PlatformServer.start();
        try {
            other.addAccount("player1", "secret1");
            initSdk();
            Activity screen = Robolectric.buildActivity(DebugActivity.class).setup().get();
            View root = screen.getWindow().getDecorView();
            List<EditText> inputs = findAll(root, EditText.class);
            // The second input holds the custom SDK url; a blank value is refused with an alert,
            // leaves saved_server at the current server and keeps the screen open.
            inputs.get(1).setText(" ");
            clickText(root, "保存");
            assertEquals("请输入SDK自定义接口", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
            assertEquals(server.url(), saved("saved_server"));
            assertFalse(screen.isFinishing());

            inputs.get(1).setText(other.url());
            clickText(root, "保存");
            assertEquals(other.url(), saved("saved_server"));
            // The next login must reach the newly saved server and not the original one.
            login("player1", "secret1");
            assertTrue(other.requests().contains("/login"));
            assertFalse(server.requests().contains("/login"));
        } finally {
            other.stop();
        }
    }
}
