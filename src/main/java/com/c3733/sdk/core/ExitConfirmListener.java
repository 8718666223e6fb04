/*
 * Answers the phone-binding prompt shown by CoreApi.exit. Binding and dismissing both lead to the
 * exit dialog, so binding never blocks exit; on dismissal the prompt is closed first.
 */
package com.c3733.sdk.core;

import android.app.Activity;

import com.c3733.sdk.core.floatview.bind.BindListener;
import com.c3733.sdk.core.ui.dialog.BaseDialog;
import com.c3733.sdk.listener.OnExitListener;

final class ExitConfirmListener implements BindListener {
    private final Activity activity;
    private final OnExitListener listener;
    private CoreApi api;

    ExitConfirmListener(CoreApi api, Activity activity, OnExitListener listener) {
        this.api = api;
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public final void onBound() {
        api.doExit(this.activity, this.listener);
    }

    @Override
    public final void onDismiss(BaseDialog dialog) {
        dialog.dismiss();
        api.doExit(activity, listener);
    }
}
