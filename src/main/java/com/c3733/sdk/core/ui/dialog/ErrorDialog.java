/*
 * An alert titled "错误" (error) with only an OK button. setMessage is overridden to return
 * ErrorDialog, so callers can chain straight to show.
 */
package com.c3733.sdk.core.ui.dialog;

import android.content.Context;

/**
 * Shows an error reported from the host side.
 */
public final class ErrorDialog extends NoticeDialog {

    public ErrorDialog(Context context) {
        super(context);
        setTitle("错误");
        setPositiveButton(null, null);
    }

    @Override
    public final ErrorDialog setMessage(String message) {
        super.setMessage(message);
        return this;
    }
}
