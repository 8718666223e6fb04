/*
 * Builds the exit confirmation alert, asking whether to leave the game. Its buttons go to the
 * OnExitListener: "退出" (exit) leads to onExit and "取消" (cancel) to onCancel.
 */
package com.c3733.sdk.core.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;

import com.c3733.sdk.listener.OnExitListener;

/**
 * Asks whether to leave the game and tells the listener the answer.
 */
public final class ExitDialog extends NoticeDialog implements DialogInterface.OnClickListener {
    private OnExitListener listener;

    public ExitDialog(Context context) {
        super(context);
        setTitle("退出游戏");
        setMessage("确定要退出游戏吗？");
        setPositiveButton("退出", this);
        setNegativeButton("取消", this);
    }

    public final void setOnExitListener(OnExitListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Without a listener, both buttons only close the alert.
        if (listener == null) return;
        // Any button other than the positive one counts as a cancel.
        if (which == DialogInterface.BUTTON_POSITIVE) listener.onExit();
        else listener.onCancel();
    }
}
