/*
 * Handles the result of the core init request. A failure releases any held login through
 * initFailure and reports the message. A success marks the core initialized, and reports init
 * success at once unless an update check is still running, in which case UpdateCallback reports
 * it.
 */
package com.c3733.sdk.core;

import com.c3733.sdk.core.net.ApiResponse;
import com.c3733.sdk.core.net.ResponseCallback;
import com.c3733.sdk.utils.SDKUtil;

final class InitCallback extends ResponseCallback {
    private CoreApi api;

    InitCallback(CoreApi api) {
        this.api = api;
    }

    @Override
    public final void onFailure(int code, String msg) {
        api.initFailure();
        SDKUtil.initFailure(msg);
    }

    @Override
    public final void onResponse(ApiResponse response) {
        api.coreInitialized = true;

        if (!api.updateChecking)
            SDKUtil.initSuccess();
    }
}
