/*
 * Confirms a phone unbind. When the positive button is pressed, it shows the loading dialog, sends
 * the captured phone and code to the unbind request, and hands the answer to an UnbindCallback for
 * the same PhoneBindView.
 */
package com.c3733.sdk.core.floatview.bind;

import android.content.DialogInterface;

import com.c3733.sdk.core.net.NetworkClient;
import com.c3733.sdk.core.util.DialogUtil;

/**
 * Positive button of the unbind warning. Phone and code are captured when confirm was pressed, so
 * edits made while the warning is open are not sent.
 */
final class UnbindConfirmListener implements DialogInterface.OnClickListener {
    private final String code;
    private final String phone;
    /**
     * owner is only passed on to the UnbindCallback; this listener never touches the view itself.
     */
    private PhoneBindView owner;

    UnbindConfirmListener(PhoneBindView owner, String phone, String code) {
        this.owner = owner;
        this.phone = phone;
        this.code = code;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The warning dialog is dismissed only after the request has been started.
        DialogUtil.showLoading();
        NetworkClient.unbindPhone(this.phone, this.code, new UnbindCallback(this.owner));
        dialog.dismiss();
    }
}
