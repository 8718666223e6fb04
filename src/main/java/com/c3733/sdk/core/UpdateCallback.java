/*
 * Ends the update check started in CoreApi.init. If the init response has already arrived, success
 * is reported here, because InitCallback skipped it while the check was running.
 */
package com.c3733.sdk.core;

import com.c3733.sdk.core.ui.UpdateListener;
import com.c3733.sdk.utils.SDKUtil;

final class UpdateCallback implements UpdateListener {
    private CoreApi api;

    UpdateCallback(CoreApi api) {
        this.api = api;
    }

    @Override
    public final void onUpdateFinished() {
        api.updateChecking = false;

        if (api.coreInitialized)
            SDKUtil.initSuccess();
    }
}
