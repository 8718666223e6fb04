/*
 * Runnable that logs out through CoreApi, then sends an "action.logout" broadcast via
 * LightBroadcastManager; its constructor ignores the HomeView it receives.
 */
package com.c3733.sdk.core.floatview.view;

import android.content.Intent;

import com.c3733.sdk.core.CoreApi;
import com.c3733.sdk.utils.LightBroadcastManager;

final class LogoutTask implements Runnable
{

    LogoutTask(final HomeView homeView)
    {
    }

    @Override
    public final void run()
    {
        CoreApi.getCoreApi().logout();
        LightBroadcastManager.getInstance().sendBroadcast(new Intent("action.logout"));
    }
}
