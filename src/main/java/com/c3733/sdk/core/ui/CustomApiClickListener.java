/*
 * Selects the custom API option. clearCheck fires ApiGroupListener, which unchecks the custom
 * radio, so the setChecked(true) call must come second.
 */
package com.c3733.sdk.core.ui;

import android.view.View;

final class CustomApiClickListener implements View.OnClickListener {

    private ServerConfigView owner;

    CustomApiClickListener(ServerConfigView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        this.owner.apiGroup.clearCheck();
        this.owner.customApiRadio.setChecked(true);
    }

}
