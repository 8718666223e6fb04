/*
 * Wraps an AlertDialog.Builder. Every setter only changes the builder, and nothing appears until
 * show builds and shows a new alert from it.
 */
package com.c3733.sdk.core.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A message box with a title and up to two buttons; a null button text means the default
 * wording.
 */
public class NoticeDialog {
    private final AlertDialog.Builder builder;

    public NoticeDialog(Context context) {
        builder = new AlertDialog.Builder(context);
    }

    public NoticeDialog setTitle(String title) {
        builder.setTitle(title);
        return this;
    }

    public NoticeDialog setMessage(String message) {
        builder.setMessage(message);
        return this;
    }

    /**
     * Null text falls back to "确定" (OK); a null listener leaves the button to simply close the
     * alert.
     */
    public void setPositiveButton(String text, DialogInterface.OnClickListener listener) {
        builder.setPositiveButton(text == null ? "确定" : text, listener);
    }

    public void setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(text == null ? "取消" : text, listener);
    }

    public void show() {
        // Each call builds a new AlertDialog from the builder's current settings, so calling show
        // twice makes two alerts.
        builder.show();
    }
}
