/*
 * Static builders for views, drawables and animations that the code-built screens share, plus
 * helpers for screen size, text checks, starting activities and opening other apps. Sizes go
 * through dp, which maps a 750-unit design width onto the device's short side. Methods that call
 * dp themselves take design units, and methods that take a size straight take pixels.
 * createRoundDrawable and createBorder are the pieces that createSelector, borderDrawable,
 * createEditText and createProgressBar combine. Most animation builders route through setup; the
 * two move builders set only offsets, and slide sets only a 300 ms duration.
 */
package com.c3733.sdk.core;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.c3733.sdk.core.login.LoginTask;
import com.c3733.sdk.core.net.EnvironmentSwitch;
import com.c3733.sdk.core.util.ContextHolder;
import com.c3733.sdk.core.util.DialogUtil;
import com.c3733.sdk.core.util.LogUtil;
import com.c3733.sdk.core.util.ResourceLoader;

import java.io.OutputStream;

/**
 * Static view, drawable and animation factories, sizes scaled from a 750-unit design width, and
 * small platform helpers.
 */
public final class UiHelper {
    /**
     * Package looked up by openGameBox; when the package manager has no launch intent for it, the
     * download address opens instead.
     */
    private static final String GAME_BOX_PACKAGE = "com.a3733.gamebox";

    /**
     * Design units to pixels: the screen's short side counts as 750 units. A non-zero size never
     * drops below one pixel.
     */
    public static int dp(int value) {
        // Resources.getSystem() gives the whole display's metrics, independent of any activity or
        // its configuration.
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        // The shorter side keeps the scale the same in portrait and landscape. Example: a
        // 1080x1920 screen gives 1080 / 750 = 1.44, so dp(30) = round(43.2) = 43.
        float scale = Math.min(metrics.widthPixels, metrics.heightPixels) / 750f;
        // On a 320-pixel short side the scale is about 0.427, so dp(1) rounds to 0 and max lifts
        // it back to 1, while dp(0) stays 0.
        return value == 0 ? 0 : Math.max(1, Math.round(value * scale));
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public static boolean isEmpty(String text) {
        // Whitespace-only text counts as empty, so "   " is rejected like null.
        return text == null || text.trim().length() == 0;
    }

    public static float distance(PointF a, PointF b) {
        return (float) Math.hypot(a.x - b.x, a.y - b.y);
    }

    public static String getAppName(Context context) {
        // The label is resolved through the package manager, so a localized label comes back in
        // the current locale.
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static String getDeviceId(Context context) {
        return SdkConfig.getDeviceUuid();
    }

    public static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The service lookup can return null, and the call is then skipped; the view's window
        // token picks the window whose keyboard is hidden.
        if (imm != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException for a missing package, so reaching the
            // next line means it is installed.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void startActivity(Context context, Class<?> activityClass) {
        Intent intent = new Intent(context, activityClass);
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK, and the platform refuses the start without it.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Asks a gallery app for one image; throws when the device has none. */
    public static void openGallery(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        // Checking resolveActivity first turns "no gallery app" into an exception the caller can
        // catch before any result request is made.
        if (intent.resolveActivity(activity.getPackageManager()) == null) throw new ActivityNotFoundException("no gallery");
        activity.startActivityForResult(intent, requestCode);
    }

    /** Opens the address with whatever app handles it; the third argument is not used. */
    public static void openUrl(Context context, String url, Object unused) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Same new-task rule as startActivity for contexts that are not an Activity.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // When no app handles the address, the user gets a toast instead of a crash.
            DialogUtil.showToast("无法打开链接");
        }
    }

    /** Starts the game box when it is installed, otherwise opens its download address. */
    public static void openGameBox() {
        // Uses the context kept by ContextHolder, so no caller context is needed.
        Context context = ContextHolder.getInstance().getContext();
        // A null launch intent means the package is missing or has no launcher entry, and either
        // way the download address opens.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(GAME_BOX_PACKAGE);
        if (launch == null) openUrl(context, EnvironmentSwitch.getGameBoxUrl(), null);
        else context.startActivity(launch);
    }

    /** Opens the group card in QQ; without QQ its web address opens instead. */
    public static void joinQQGroup(Context context, String group) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                "mqqapi://card/show_pslcard?src_type=internal&version=1&card_type=group&uin=" + group));
        // resolveActivity returns null when no installed app handles the card link, and the web
        // form of the group address is opened then.
        if (intent.resolveActivity(context.getPackageManager()) != null) context.startActivity(intent);
        else openUrl(context, "https://qm.qq.com/cgi-bin/qm/qr?k=" + group, null);
    }

    /** Saves a picture of the login form to the gallery; null when nothing could be saved. */
    public static Object saveScreenshot(LoginTask task) {
        View view = task.getCurrentView();
        // A view that is not laid out yet has zero size, and Bitmap.createBitmap rejects a zero
        // width or height, so the method returns null first.
        if (view == null || view.getWidth() == 0 || view.getHeight() == 0) return null;
        try {
            // ARGB_8888 uses 4 bytes per pixel, so a 1080x1920 view needs about 8.3 million bytes.
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            // Drawing onto a canvas over the bitmap captures what the view shows at this moment.
            view.draw(new Canvas(bitmap));
            ContentValues values = new ContentValues();
            // A millisecond timestamp in the name keeps repeated saves from sharing a display
            // name.
            values.put(MediaStore.Images.Media.DISPLAY_NAME, "account_" + System.currentTimeMillis() + ".png");
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
            // insert creates the gallery entry before any bytes are written, and a null result
            // ends the save with null.
            Uri uri = view.getContext().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri == null) return null;
            OutputStream out = view.getContext().getContentResolver().openOutputStream(uri);
            // PNG is lossless, so the quality value 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            // The new entry's Uri is returned, typed as Object.
            return uri;
        } catch (Exception e) {
            // Any failure while drawing, inserting or writing is logged and reported as null.
            LogUtil.error(e);
            return null;
        }
    }

    public static Drawable createColorDrawable(int color) {
        return new ColorDrawable(color);
    }

    /**
     * Solid fill with all corners rounded by radius pixels; createSelector, borderDrawable and
     * createProgressBar build on it.
     */
    public static Drawable createRoundDrawable(int color, float radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(radius);
        return drawable;
    }

    /**
     * Rounded fill with a stroke strokeWidth pixels wide; createEditText passes dp(1) and
     * borderDrawable passes dp(2).
     */
    public static Drawable createBorder(int fillColor, int radius, int strokeWidth, int strokeColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(fillColor);
        drawable.setCornerRadius(radius);
        drawable.setStroke(strokeWidth, strokeColor);
        return drawable;
    }

    /** Filled rounded button: the first colour at rest, the second while pressed. */
    public static Drawable createSelector(int normalColor, int pressedColor) {
        StateListDrawable drawable = new StateListDrawable();
        // StateListDrawable uses the first state set that matches, and the empty set matches every
        // state, so the pressed entry must be added first.
        drawable.addState(new int[]{android.R.attr.state_pressed}, createRoundDrawable(pressedColor, dp(5)));
        // Both states use a fixed corner radius of dp(5).
        drawable.addState(new int[]{}, createRoundDrawable(normalColor, dp(5)));
        return drawable;
    }

    /** Outlined button: a white body with a coloured border, filled while pressed. */
    public static Drawable borderDrawable(int strokeColor, int pressedColor, int radius) {
        StateListDrawable drawable = new StateListDrawable();
        // Same order rule as createSelector: the pressed entry goes first and the default entry
        // last.
        drawable.addState(new int[]{android.R.attr.state_pressed}, createRoundDrawable(pressedColor, radius));
        drawable.addState(new int[]{}, createBorder(0xFFFFFFFF, radius, dp(2), strokeColor));
        return drawable;
    }

    public static Drawable createGradient(int startColor, int endColor) {
        // Two-colour gradient running from left to right.
        return new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{startColor, endColor});
    }

    /** Centred single-style text; size in pixels. */
    public static TextView createTextView(Context context, String text, int color, float size) {
        return createTextView(context, text, color, Gravity.CENTER, false, size);
    }

    public static TextView createTextView(Context context, String text, int color, int gravity, boolean bold, float size) {
        TextView view = new TextView(context);
        // The id is taken from the view's hash code, so RelativeLayout rules can refer to the view
        // without a resource id.
        view.setId(view.hashCode());
        view.setText(text);
        view.setTextColor(color);
        view.setGravity(gravity);
        // COMPLEX_UNIT_PX takes size as raw pixels; callers pass values such as UiHelper.dp(30).
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        if (bold) view.setTypeface(Typeface.DEFAULT_BOLD);
        return view;
    }

    /** Left-aligned label; size in sp. */
    public static TextView createLabel(Context context, String text, int color, boolean bold, float size) {
        return createAlignedText(context, text, color, Gravity.LEFT | Gravity.CENTER_VERTICAL, bold, size);
    }

    /** Text view whose size is in sp. */
    public static TextView createAlignedText(Context context, String text, int color, int gravity, boolean bold, float size) {
        // The size passed here is overwritten on the next line, so only the sp size takes effect.
        TextView view = createTextView(context, text, color, gravity, bold, 0);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        return view;
    }

    public static ImageView createImageView(Context context, String name) {
        ImageView view = new ImageView(context);
        view.setId(view.hashCode());
        view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The bitmap is loaded by name through ResourceLoader, and FIT_CENTER scales it to fit
        // while keeping its aspect ratio.
        view.setImageBitmap(ResourceLoader.getBitmap(name));
        return view;
    }

    /** Single-line input; a zero border colour leaves it without a frame. */
    public static EditText createEditText(Context context, String hint, int borderColor, int radius) {
        EditText view = new EditText(context);
        view.setId(view.hashCode());
        view.setSingleLine();
        view.setHint(hint);
        view.setHintTextColor(0xFF999999);
        view.setTextColor(0xFF333333);
        // The text size is dp(30) taken as pixels, which is 43 px on a 1080-pixel short side.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp(30));
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setPadding(dp(20), 0, dp(20), 0);
        // A zero border colour picks ColorDrawable(0), which is fully transparent and also
        // replaces the platform's default input background.
        view.setBackgroundDrawable(borderColor == 0 ? createColorDrawable(0)
                : createBorder(0xFFFFFFFF, radius, dp(1), borderColor));
        return view;
    }

    public static Button createButton(Context context, String text) {
        Button view = new Button(context);
        view.setId(view.hashCode());
        view.setText(text);
        // Rounded selector background; the second colour shows while the button is pressed.
        view.setBackgroundDrawable(createSelector(0xFFFF6905, 0xFFE05500));
        return view;
    }

    public static ProgressBar createProgressBar(Context context, int backgroundColor, int progressColor, int radius) {
        // The horizontal style gives a bar with a fill level instead of a spinner.
        ProgressBar bar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        bar.setId(bar.hashCode());
        // A max of 100 makes setProgress take a percentage.
        bar.setMax(100);
        // The progress layer is a ClipDrawable anchored at the left, so progress 40 of 100 reveals
        // the left 40% of the coloured rounded shape.
        LayerDrawable layers = new LayerDrawable(new Drawable[]{createRoundDrawable(backgroundColor, radius),
                new ClipDrawable(createRoundDrawable(progressColor, radius), Gravity.LEFT, ClipDrawable.HORIZONTAL)});
        // ProgressBar finds the layer it clips by android.R.id.progress, and the background id
        // marks the track.
        layers.setId(0, android.R.id.background);
        layers.setId(1, android.R.id.progress);
        bar.setProgressDrawable(layers);
        return bar;
    }

    public static Animation createScaleAnimation(float fromX, float toX, float fromY, float toY, int duration,
                                                 boolean fillAfter, int repeatCount, int repeatMode) {
        // The pivot is at the view's centre (0.5 of its own size), so the view grows or shrinks in
        // place.
        return setup(new ScaleAnimation(fromX, toX, fromY, toY, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f), duration, fillAfter, repeatCount, repeatMode);
    }

    public static Animation createTranslateAnimation(float fromX, float toX, float fromY, float toY, int duration,
                                                     boolean fillAfter, int repeatCount, int repeatMode) {
        // Offsets are absolute pixels from the view's laid-out position.
        return setup(new TranslateAnimation(fromX, toX, fromY, toY), duration, fillAfter, repeatCount, repeatMode);
    }

    /**
     * Shared settings: duration in ms, whether the end state stays, the repeat count, and whether
     * repeats restart or reverse.
     */
    private static Animation setup(Animation animation, int duration, boolean fillAfter, int repeatCount, int repeatMode) {
        animation.setDuration(duration);
        animation.setFillAfter(fillAfter);
        animation.setRepeatCount(repeatCount);
        animation.setRepeatMode(repeatMode);
        return animation;
    }

    public static Animation createMoveRightAnimation(int distance) {
        // Only the pixel offsets are set here; duration and fill stay at Animation's defaults.
        return new TranslateAnimation(0, distance, 0, 0);
    }

    public static Animation createMoveBackAnimation(int distance) {
        return new TranslateAnimation(distance, 0, 0, 0);
    }

    /** A popup slides in from the right. */
    public static Animation showInAnimation() {
        return slide(1f, 0f);
    }

    /** The view under a new popup slides away to the left. */
    public static Animation showOutAnimation(int width) {
        // Moves left by width pixels in 300 ms, the same duration as slide, so the old view leaves
        // while the popup enters.
        return createTranslateAnimation(0, -width, 0, 0, 300, false, 0, Animation.RESTART);
    }

    /** The view under a closing popup comes back from the left. */
    public static Animation backInAnimation(int width) {
        // Reverse of showOutAnimation: starts width pixels to the left and ends at the laid-out
        // position.
        return createTranslateAnimation(-width, 0, 0, 0, 300, false, 0, Animation.RESTART);
    }

    /** A closing popup slides out to the right. */
    public static Animation backOutAnimation() {
        return slide(0f, 1f);
    }

    private static Animation slide(float from, float to) {
        // RELATIVE_TO_PARENT values are fractions of the parent's size: 1 is one full parent width
        // to the right, and 0 is the laid-out position.
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, from, Animation.RELATIVE_TO_PARENT, to,
                Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0);
        animation.setDuration(300);
        return animation;
    }
}
