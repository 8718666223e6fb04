/*
 * Forwards speed changes to ServiceManager, but only when the user made the change and the panel's
 * speedEnabled flag is set.
 */
package com.c3733.sdk.core.floatview.bind;

import com.c3733.sdk.core.tool.ServiceManager;
import com.c3733.sdk.core.widget.OnSpeedChangeListener;

final class SpeedChangeListener implements OnSpeedChangeListener {

    private SpeedMenuView panel;

    SpeedChangeListener(SpeedMenuView panel) {
        this.panel = panel;
    }

    @Override
    public final void onSpeedChanged(boolean fromUser, int speed) {
        // Changes made by code, or made while speed is disabled, are dropped.
        if (!fromUser || !this.panel.speedEnabled) {
            return;
        }
        ServiceManager.getInstance().setSpeed(speed);
    }

}
