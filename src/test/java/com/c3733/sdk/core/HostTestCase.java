/*
 * Base class for the core tests. Each test gets a fresh PlatformServer and a Robolectric activity,
 * with shared static state reset so one test cannot affect the next. Helpers run init and login
 * the way a game does, pump the main looper (idle, waitFor, settle) until work from network
 * threads has been delivered, and search view trees for text to click. Init results and login
 * successes are recorded as strings in initResults and logins.
 */
package com.c3733.sdk.core;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.core.countdown.CountdownManager;
import com.c3733.sdk.core.net.NetworkClient;
import com.c3733.sdk.core.net.EnvironmentSwitch;
import com.c3733.sdk.core.util.LogUtil;
import com.c3733.sdk.listener.OnInitListener;
import com.c3733.sdk.listener.OnLoginListener;
import com.c3733.sdk.utils.LightBroadcastManager;
import com.c3733.sdk.utils.PreferenceHelper;
import com.c3733.stub.PlatformServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.RunnableScheduledFuture;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * A game activity joined to the core through the shell, as the example game does, with the
 * stand-in platform server behind it (reached through the "saved_server" preference).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class HostTestCase {
    protected PlatformServer server;
    protected Activity activity;
    protected final List<String> initResults = new ArrayList<String>();
    protected final List<String> logins = new ArrayList<String>();

    @Before
    public void setUpHost() throws Exception {
        server = PlatformServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // LightBroadcastManager is a singleton, so receivers left by earlier tests are removed by
        // clearing its receivers and filters lists through reflection.
        for (String field : new String[]{"receivers", "filters"}) {
            Field f = LightBroadcastManager.class.getDeclaredField(field);
            f.setAccessible(true);
            ((List<?>) f.get(LightBroadcastManager.getInstance())).clear();
        }
        // Null clears any URL override an earlier test may have left.
        EnvironmentSwitch.setSdkUrl(null);
        EnvironmentSwitch.setApiUrl(null);
        EnvironmentSwitch.setTestMode(false);
        LogUtil.debugMode = false;
        // Countdown state is static, so it is reset to stop an earlier test's timers from carrying
        // over.
        CountdownManager.getInstance().reset();
        // Both server preferences point at this test's server.
        PreferenceHelper.write(activity, "sdk_config", "saved_server", server.url());
        PreferenceHelper.write(activity, "sdk_config", "app_server", server.url());
        // Moves the Robolectric system clock 10 seconds ahead before any SDK call, so clock
        // readings start well above zero.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(10));
    }

    @After
    public void tearDownHost() {
        // Each test's server is stopped, and the next test starts its own.
        server.stop();
    }

    /** Sets up the shell with the activity and runs init until the game has been told. */
    protected void initSdk() {
        startInit();
        // Waits only for the first init result; call settle as well when later requests matter.
        waitFor(() -> !initResults.isEmpty());
    }

    /** Sets up the shell with the activity and sends init, as the example game does. */
    protected void startInit() {
        GameSDK.defaultSDK().init(activity, "demo", "demo-key", new OnInitListener() {
            @Override
            public void onInitSuccess() {
                initResults.add("success");
            }

            @Override
            public void onInitFailure(String message) {
                initResults.add("failure:" + message);
            }
        });
    }

    protected OnLoginListener loginListener() {
        return new OnLoginListener() {
            @Override
            public void onLoginSuccess(String userId, String token) {
                logins.add(userId + ":" + token);
            }
        };
    }

    /** Logs an existing server account in through the login form. */
    protected void login(String account, String password) {
        GameSDK.defaultSDK().login(loginListener());
        idle();
        // The login form is taken to be the latest dialog, with the account and password as its
        // first two EditTexts.
        View form = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        List<EditText> inputs = findAll(form, EditText.class);
        inputs.get(0).setText(account);
        inputs.get(1).setText(password);
        // The count is taken before the click, so waitFor ends on this login's success and not an
        // earlier one.
        int before = logins.size();
        clickText(form, "登录");
        waitFor(() -> logins.size() > before);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
    }

    /** A fresh account, initialised SDK and a finished login. */
    protected void initAndLogin() {
        server.addAccount("player1", "secret1");
        initSdk();
        login("player1", "secret1");
    }

    protected static void idle() {
        // Runs every task already due on the main looper; tasks posted for a later time stay
        // queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (server answers arrive from worker threads). */
    protected static void waitFor(Callable<Boolean> condition) {
        // A real-time deadline of 10 seconds, because server threads run in real time while the
        // Robolectric clock does not move here.
        long end = System.currentTimeMillis() + 10000;
        try {
            while (true) {
                idle();
                if (condition.call()) return;
                assertTrue("timed out", System.currentTimeMillis() < end);
                Thread.sleep(5);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Waits until no request is left on NetworkClient's workers and every answer is handed on. */
    protected void settle() {
        waitFor(() -> {
            // Busy means not settled. Otherwise it sleeps 20 ms, delivers posted answers, and
            // checks again, because handling an answer can start a new request.
            if (requestsRunning()) return false;
            Thread.sleep(20);
            idle();
            return !requestsRunning();
        });
    }

    private static boolean requestsRunning() throws Exception {
        // Reads NetworkClient's private static executor by reflection; the casts here and below
        // require it to be a scheduled thread pool.
        ThreadPoolExecutor workers = (ThreadPoolExecutor) field(NetworkClient.class, "executor");
        for (Runnable queued : workers.getQueue()) {
            // A queued one-shot task is pending work. Periodic tasks stay queued for good and are
            // ignored, or settle could not finish.
            if (!((RunnableScheduledFuture<?>) queued).isPeriodic()) return true;
        }
        // The pool also counts as busy while any worker is running a task.
        return workers.getActiveCount() > 0;
    }

    private static Object field(Class<?> owner, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        // get(null) reads a static field.
        return field.get(null);
    }

    protected static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> List<T> findAll(View root, Class<T> type) {
        List<T> found = new ArrayList<T>();
        if (type.isInstance(root)) found.add((T) root);
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) found.addAll(findAll(group.getChildAt(i), type));
        }
        return found;
    }

    public static TextView findText(View root, String text) {
        for (TextView view : findAll(root, TextView.class)) {
            // Matches the full text exactly and returns the first match in tree order, or null.
            if (text.equals(view.getText().toString())) return view;
        }
        return null;
    }

    public static void clickText(View root, String text) {
        TextView view = findText(root, text);
        // Fails the test when no view shows the text.
        assertTrue("no view with text " + text, view != null);
        view.performClick();
        // Idles so that work posted by the click handler has run before the caller checks
        // anything.
        idle();
    }
}
