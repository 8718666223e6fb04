/*
 * Ignores the owner argument and only dismisses the dialog it is attached to, so it keeps no
 * reference to the bind view.
 */
package com.c3733.sdk.core.floatview.bind;

import android.content.DialogInterface;

/**
 * Negative button of the unbind warning: closes the warning and leaves the bind view open.
 */
final class CancelClickListener implements DialogInterface.OnClickListener {

    CancelClickListener(PhoneBindView owner) {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
