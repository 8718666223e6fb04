/*
 * Does nothing on dismiss and keeps no reference to the dialog passed in; it only fills the slot
 * until setDismissListener replaces it.
 */
package com.c3733.sdk.core.floatview.bind;

import android.content.DialogInterface;

/**
 * The rebate dialog's own dismiss listener until its opener sets one; closing it needs nothing
 * more.
 */
final class RebateDismissListener implements DialogInterface.OnDismissListener {

    RebateDismissListener(RebateDialog dialog) {
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
    }
}
