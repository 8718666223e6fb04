/*
 * Dialog key listener: a Back key press, acted on at key-down only, dismisses the dialog and hides
 * the floating button; any other key is left for normal handling.
 */
package com.c3733.sdk.core.floatview.bind;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.c3733.sdk.core.floatview.FloatButtonView;

final class BackKeyListener implements DialogInterface.OnKeyListener {

    BackKeyListener(SpeedMenuView speedMenu) {
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Checking ACTION_DOWN makes a single Back press act once, because the matching key-up
        // event fails this test.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            dialog.dismiss();
            FloatButtonView.hide();
            // Returning true consumes the Back event, so the dialog does not also run its own
            // default Back handling.
            return true;
        }
        return false;
    }

}
