/*
 * Unchecks the custom API radio whenever the preset API group changes, including on clearCheck,
 * because that radio sits outside the RadioGroup.
 */
package com.c3733.sdk.core.ui;

import android.widget.RadioGroup;

final class ApiGroupListener implements RadioGroup.OnCheckedChangeListener {

    private ServerConfigView owner;

    ApiGroupListener(ServerConfigView owner) {
        this.owner = owner;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        this.owner.customApiRadio.setChecked(false);
    }
}
