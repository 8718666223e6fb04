/*
 * Routes clicks from the dialog's buttons: the confirm button goes to onConfirm, and any other
 * view, here cancel, goes to onBackPressed.
 */
package com.c3733.sdk.core.floatview.bind;

import android.view.View;

final class BaseClickListener implements View.OnClickListener {
    private BaseFloatView owner;

    BaseClickListener(BaseFloatView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        if (view == owner.confirmButton) {
            owner.onConfirm();
        } else {
            owner.onBackPressed();
        }
    }
}
