// Starts the example game under Robolectric against the stand-in platform server (the README's start
// command): the player logs in with the demo account, opens the floating ball's menu, and a picture
// of the screen is written to target/example-screen.png. It asserts nothing and is not a test.
package com.c3733.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.TextView;

import com.c3733.sdk.utils.PreferenceHelper;
import com.c3733.stub.PlatformServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ExampleGame {

    @Test
    public void play() throws Exception {
        PlatformServer server = PlatformServer.start();
        try {
            server.addAccount("demo", "demo123");
            Activity boot = Robolectric.buildActivity(Activity.class).get();
            PreferenceHelper.write(boot, "sdk_config", "saved_server", server.url());
            PreferenceHelper.write(boot, "sdk_config", "app_server", server.url());
            GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
            waitUntil(server, () -> game.status.getText().toString().startsWith("初始化成功"));

            press(game.getWindow().getDecorView(), GameActivity.BUTTONS[0]);
            View form = topWindow();
            List<EditText> inputs = new ArrayList<EditText>();
            collect(form, EditText.class, inputs);
            inputs.get(0).setText("demo");
            inputs.get(1).setText("demo123");
            press(form, "登录");
            waitUntil(server, () -> game.status.getText().toString().startsWith("已登录"));

            press(game.getWindow().getDecorView(), GameActivity.BUTTONS[4]);
            List<View> balls = new ArrayList<View>();
            collect(game.getWindow().getDecorView(), com.c3733.sdk.core.floatview.view.FloatIconView.class, balls);
            ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
            ((ViewGroup) ((ViewGroup) balls.get(0)).getChildAt(0)).getChildAt(0).performClick();
            waitUntil(server, () -> false);
            writeScreen("target/example-screen.png");
            System.out.println("example game: " + game.status.getText() + "; screen written to target/example-screen.png");
        } finally {
            server.stop();
        }
    }

    interface Check {
        boolean done();
    }

    /** Runs the main looper until the check holds or every request sent has been answered. */
    private static void waitUntil(PlatformServer server, Check check) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (check.done()) return;
            int sent = server.requests().size();
            Thread.sleep(50);
            if (i > 10 && sent == server.requests().size()) return;
        }
    }

    private static void press(View root, String text) {
        List<TextView> views = new ArrayList<TextView>();
        collect(root, TextView.class, views);
        for (TextView view : views) {
            if (text.equals(view.getText().toString())) {
                ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
                view.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> void collect(View view, Class<?> type, List<T> out) {
        if (type.isInstance(view)) out.add((T) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), type, out);
        }
    }

    @SuppressWarnings("unchecked")
    private static List<View> windows() throws Exception {
        Field field = WindowManagerGlobal.class.getDeclaredField("mViews");
        field.setAccessible(true);
        return new ArrayList<View>((List<View>) field.get(WindowManagerGlobal.getInstance()));
    }

    private static View topWindow() throws Exception {
        List<View> windows = windows();
        return windows.get(windows.size() - 1);
    }

    /** Draws every window, bottom to top, centred on the screen where it is smaller than it. */
    private static void writeScreen(String path) throws Exception {
        List<View> windows = windows();
        View base = windows.get(0);
        Bitmap bitmap = Bitmap.createBitmap(base.getWidth(), base.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        for (View window : windows) {
            if (window.getVisibility() != View.VISIBLE || window.getWidth() == 0) continue;
            canvas.save();
            canvas.translate((base.getWidth() - window.getWidth()) / 2f, (base.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
            canvas.restore();
        }
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
