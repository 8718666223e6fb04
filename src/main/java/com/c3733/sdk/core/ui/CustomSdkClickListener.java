/*
 * Selects the custom SDK option. clearCheck fires SdkGroupListener, which unchecks the custom
 * radio, so the setChecked(true) call must come second.
 */
package com.c3733.sdk.core.ui;

import android.view.View;

final class CustomSdkClickListener implements View.OnClickListener {

    private ServerConfigView owner;

    CustomSdkClickListener(ServerConfigView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        this.owner.sdkGroup.clearCheck();
        this.owner.customSdkRadio.setChecked(true);
    }
}
