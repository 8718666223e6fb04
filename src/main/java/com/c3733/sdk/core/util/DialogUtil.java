/*
 * Shows every toast and alert on the context held by ContextHolder, so ContextHolder.init must
 * have run first. The loading dialog is one reused, non-cancelable transparent dialog holding a
 * spinner, which showLoading and hideLoading only toggle.
 */
package com.c3733.sdk.core.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.c3733.sdk.core.UiHelper;

/**
 * Toasts, message boxes and the single loading dialog, all shown on the game's activity.
 */
public final class DialogUtil {
    private static Dialog loading;

    private static Context context() {
        return ContextHolder.getInstance().getContext();
    }

    public static void showLoading() {
        Context context = context();
        // The dialog is rebuilt when the held context changes, so it always opens on the current
        // context's window.
        if (loading == null || loading.getContext() != context) {
            loading = new Dialog(context);
            loading.requestWindowFeature(Window.FEATURE_NO_TITLE);
            loading.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Not cancelable, so the back key cannot hide it; only hideLoading can.
            loading.setCancelable(false);
            loading.setContentView(new ProgressBar(context));
        }
        // Calls while it is already showing do nothing. Calls are not counted, so a single
        // hideLoading closes it however many times showLoading ran.
        if (!loading.isShowing()) loading.show();
    }

    public static void hideLoading() {
        if (loading != null && loading.isShowing()) loading.dismiss();
    }

    public static void showToast(String message) {
        toast(message, Toast.LENGTH_SHORT);
    }

    public static void showTip(String message) {
        toast(message, Toast.LENGTH_LONG);
    }

    /**
     * Same as showTip: a long toast.
     */
    public static void showNotice(String message) {
        toast(message, Toast.LENGTH_LONG);
    }

    private static void toast(String message, int duration) {
        // Messages that UiHelper.isEmpty rejects show nothing.
        if (!UiHelper.isEmpty(message)) Toast.makeText(context(), message, duration).show();
    }

    public static void showMessage(String message) {
        new AlertDialog.Builder(context()).setMessage(message).setPositiveButton("确定", null).show();
    }
}
