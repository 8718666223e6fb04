package com.c3733.sdk.core.ui;

import android.widget.RadioGroup;

/**
 * Any change in the preset group unchecks the custom SDK option.
 */
final class SdkGroupListener implements RadioGroup.OnCheckedChangeListener {

    private ServerConfigView owner;

    SdkGroupListener(ServerConfigView owner) {
        this.owner = owner;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        this.owner.customSdkRadio.setChecked(false);
    }

}
