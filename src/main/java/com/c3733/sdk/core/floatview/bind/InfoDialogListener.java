/*
 * SpeedMenuView.showInfo attaches a fresh one each time. Dismissing the rebate dialog calls
 * panel.show, which registers the recorder listener again and reopens the popup.
 */
package com.c3733.sdk.core.floatview.bind;

import android.content.DialogInterface;

/**
 * When a rebate dialog opened from the speed menu closes ("返回加速"), the speed menu comes back.
 */
final class InfoDialogListener implements DialogInterface.OnDismissListener {
    private final SpeedMenuView panel;

    InfoDialogListener(SpeedMenuView panel) {
        this.panel = panel;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        panel.show();
    }
}
