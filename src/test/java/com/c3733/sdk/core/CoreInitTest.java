/*
 * Checks init from start to finish: config values sent by the server land in SdkConfig, an update
 * check and an init event reach the server, and the game's OnInitListener is called exactly once.
 * On failure, the server's message is passed to the game and a login asked for during init never
 * goes out.
 */
package com.c3733.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.core.model.SessionStore;
import com.c3733.sdk.utils.SDKUtil;

import org.junit.Test;

import java.io.File;
import java.util.Arrays;

public class CoreInitTest extends HostTestCase {

    @Test
    public void initAppliesConfigChecksUpdateAndTellsTheGameOnce() throws Exception {
        // Config keys as the server sends them; the asserts below read them back as requireBind,
        // serverState and speedUpEnabled.
        server.config.put("require_bind", 1).put("state", "2").put("enable_speedup", true);
        initSdk();
        // Waits for the update check and any later requests, so the single-result check cannot
        // pass too early.
        settle();

        assertEquals(Arrays.asList("success"), initResults);
        SdkConfig config = SdkConfig.getInstance();
        assertEquals(1, config.requireBind);
        assertEquals("2", config.serverState);
        assertTrue(config.speedUpEnabled);
        assertEquals("1001", config.gameId);
        assertTrue(SessionStore.getInstance().initialized);
        assertTrue(server.requests().contains("/update"));
        assertTrue(server.events().contains("init"));
        assertFalse(server.devices().isEmpty());
        // After init, the update library's recorded version is 5 and update.jar sits in the app's
        // libs directory.
        assertEquals(5, SDKUtil.getUpdateLibVersion(activity).versionCode);
        assertTrue(new File(activity.getDir("libs", 0), "update.jar").isFile());
    }

    @Test
    public void failedInitTellsTheServerMessageAndDropsAQueuedLogin() {
        // A non-null initFailure makes the server reject init with this text, the "server under
        // maintenance" message.
        server.initFailure = "服务器维护中";
        startInit();
        // Called before init has answered, so the login waits on init.
        GameSDK.defaultSDK().login(loginListener());
        waitFor(() -> !initResults.isEmpty());
        settle();

        assertEquals(Arrays.asList("failure:服务器维护中"), initResults);
        // Neither a /login request nor a login success may follow a failed init.
        assertFalse(server.requests().contains("/login"));
        assertTrue(logins.isEmpty());
    }
}
