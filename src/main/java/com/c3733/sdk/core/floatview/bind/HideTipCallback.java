/*
 * Receives the hide-tip panel's result when the user hides the float icon. Confirming with the box
 * checked stores a preference so later hides skip the tip. Either way the menu slides out with the
 * hide dismiss listener installed, and the hide broadcast is sent.
 */
package com.c3733.sdk.core.floatview.bind;

import android.content.Intent;

import com.c3733.sdk.utils.LightBroadcastManager;
import com.c3733.sdk.utils.PreferenceHelper;

final class HideTipCallback implements PanelListener {

    private FloatMenuView floatMenu;

    HideTipCallback(FloatMenuView floatMenu) {
        this.floatMenu = floatMenu;
    }

    @Override
    public final void onHide(boolean checked) {
        if (checked) {
            PreferenceHelper.write(floatMenu.getContext(), FloatMenuView.CONFIG_FILE_NAME, "show_hide_float_tip", false);
        }
        floatMenu.menuDialog.setDismissListener(floatMenu.dismissCallback);
        floatMenu.slideOutPanel();
        LightBroadcastManager.getInstance().sendBroadcast(new Intent(FloatMenuView.ACTION_HIDE_FLOAT));
    }

    @Override
    public void onClosed() {

    }
}
