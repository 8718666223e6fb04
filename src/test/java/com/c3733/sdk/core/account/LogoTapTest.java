/*
 * Checks how taps on the logo in the login dialog behave. The test opens the login dialog after
 * initialising the SDK, finds its first ImageView, and taps it nine times, 300 ms apart. Those
 * taps must leave debug mode off and open no alert dialog. A long press then shows the toast that
 * marks the new SDK.
 */
package com.c3733.sdk.core.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.widget.ImageView;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.core.HostTestCase;
import com.c3733.sdk.core.util.LogUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class LogoTapTest extends HostTestCase {

    @Test
    public void nineTapsDoNothingAndALongPressShowsTheNewSdkTip() {
        initSdk();
        GameSDK.defaultSDK().login(loginListener());
        idle();
        ImageView logo = findAll(latestDialog().getWindow().getDecorView(), ImageView.class).get(0);
        // The clock moves 300 ms after each click, so the nine taps arrive as a paced series
        // rather than at one instant.
        for (int i = 0; i < 9; i++) {
            logo.performClick();
            ShadowSystemClock.advanceBy(Duration.ofMillis(300));
        }
        idle();
        assertFalse(LogUtil.debugMode);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // The long press comes on the same logo after the tap series, so the toast check also
        // shows that the taps left the logo working.
        logo.performLongClick();
        assertEquals("已接入新版SDK", ShadowToast.getTextOfLatestToast());
    }
}
