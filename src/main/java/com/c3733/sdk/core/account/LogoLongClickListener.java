/*
 * Long-press handler for the form logo that shows a tip only when SDKUtil reports a base version
 * code of 4 or more.
 */
package com.c3733.sdk.core.account;

import android.view.View;

import com.c3733.sdk.core.util.DialogUtil;
import com.c3733.sdk.utils.SDKUtil;

final class LogoLongClickListener implements View.OnLongClickListener {
    LogoLongClickListener(BaseFormView baseFormView) {
    }

    @Override
    public final boolean onLongClick(View v) {
        if (SDKUtil.getBaseVersion().versionCode >= 4) {
            DialogUtil.showTip("已接入新版SDK");
        }
        // Returning true consumes the long press, so that press is not also counted as a tap
        // toward the debug sequence.
        return true;
    }
}
