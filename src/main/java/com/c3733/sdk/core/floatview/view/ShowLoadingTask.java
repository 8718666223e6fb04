/*
 * Runnable form of DialogUtil.showLoading, so the call can be posted or delayed on a view or
 * handler.
 */
package com.c3733.sdk.core.floatview.view;

import com.c3733.sdk.core.util.DialogUtil;

/**
 * Ignores the panel it is given; only shows the loading dialog.
 */
final class ShowLoadingTask implements Runnable
{

    ShowLoadingTask(final MessagePanelView messagePanelView)
    {
    }

    @Override
    public final void run()
    {
        DialogUtil.showLoading();
    }
}
