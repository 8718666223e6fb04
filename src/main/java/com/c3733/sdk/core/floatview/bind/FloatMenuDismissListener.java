/*
 * Dismiss listener that FloatMenuView swaps onto its menu dialog when the float icon is hidden.
 */
package com.c3733.sdk.core.floatview.bind;

import android.content.DialogInterface;

final class FloatMenuDismissListener implements DialogInterface.OnDismissListener {

    FloatMenuDismissListener(FloatMenuView floatMenu) {
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
    }

}
