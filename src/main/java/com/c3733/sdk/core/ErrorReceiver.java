/*
 * Receives the crash broadcasts registered by CoreApi's constructor. It shows the error_msg extra
 * in an ErrorDialog over CoreApi's login activity; an empty or missing message shows nothing.
 */
package com.c3733.sdk.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.c3733.sdk.core.ui.dialog.ErrorDialog;

final class ErrorReceiver extends BroadcastReceiver {
    private CoreApi api;

    ErrorReceiver(CoreApi api) {
        this.api = api;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String msg = intent.getStringExtra("error_msg");

        if (!UiHelper.isEmpty(msg)) {
            ErrorDialog ed = new ErrorDialog(api.activity);

            ed.setMessage(msg).show();
        }
    }
}
