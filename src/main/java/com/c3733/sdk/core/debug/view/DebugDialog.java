/*
 * Shows a dialog that switches LogUtil into debug mode as soon as it opens, before any button is
 * pressed. Its positive button opens DebugActivity; the negative one just closes the dialog.
 */
package com.c3733.sdk.core.debug.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.c3733.sdk.core.DebugActivity;
import com.c3733.sdk.core.UiHelper;
import com.c3733.sdk.core.util.LogUtil;

/**
 * Turns debug mode (full logging) on and offers the server switch screen.
 */
public final class DebugDialog implements DialogInterface.OnClickListener {
    private final Context context;

    public DebugDialog(Context context) {
        this.context = context;
    }

    public final void open() {
        // Set on every open, and nothing in this class turns it back off.
        LogUtil.debugMode = true;
        new AlertDialog.Builder(context).setTitle("调试模式").setMessage("调试模式已开启")
                .setPositiveButton("切换服务器", this).setNegativeButton("关闭", null).show();
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        UiHelper.startActivity(context, DebugActivity.class);
    }
}
