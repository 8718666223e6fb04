/*
 * Answers the phone-binding prompt shown by CoreApi.pay. Binding starts the payment with the
 * original activity, params and listener. On dismissal the payment still goes ahead only when
 * requireBind is 3; any other value cancels through notifyPayCancel, which reaches the listener
 * that pay stored before showing the prompt.
 */
package com.c3733.sdk.core;

import android.app.Activity;

import com.c3733.sdk.core.floatview.bind.BindListener;
import com.c3733.sdk.core.ui.dialog.BaseDialog;
import com.c3733.sdk.listener.OnPaymentListener;
import com.c3733.sdk.params.PayParams;

final class PayConfirmListener implements BindListener {
    private final PayParams params;
    private final OnPaymentListener listener;
    private final Activity activity;
    private CoreApi api;

    PayConfirmListener(CoreApi api, Activity activity, PayParams params, OnPaymentListener listener) {
        this.api = api;
        this.activity = activity;
        this.params = params;
        this.listener = listener;
    }

    @Override
    public final void onBound() {
        api.doPay(this.activity, this.params, this.listener);
    }

    @Override
    public final void onDismiss(BaseDialog dialog) {
        if (SdkConfig.getInstance().requireBind == 3)
            api.doPay(activity, params, listener);
        else
            api.notifyPayCancel();
        dialog.dismiss();
    }
}
