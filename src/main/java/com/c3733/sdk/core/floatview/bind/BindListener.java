/*
 * Callbacks from PhoneBindView: onBound after a successful bind, and onDismiss on cancel or
 * finish.
 */
package com.c3733.sdk.core.floatview.bind;

import com.c3733.sdk.core.ui.dialog.BaseDialog;

public interface BindListener {
    void onBound();

    void onDismiss(BaseDialog dialog);
}
