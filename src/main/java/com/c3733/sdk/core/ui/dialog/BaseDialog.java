/*
 * Sets up a dialog with no title and a transparent window, so only the content's own card shows,
 * at a fixed 620 dp width. A cancel (an outside tap, or the back key, which cancels by default)
 * goes to onFinished, which subclasses override. Every close, cancelled or not, reaches the
 * opener's DialogCallback through onDismiss, so the panel underneath can refresh.
 */
package com.c3733.sdk.core.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.view.Window;

import com.c3733.sdk.core.UiHelper;
import com.c3733.sdk.core.ui.panel.DialogCallback;

/**
 * Base of the card dialogs shown over the game. A tap outside the card cancels it and calls
 * onFinished; whenever it closes, the callback set by its opener is told.
 */
public class BaseDialog extends Dialog implements DialogInterface.OnCancelListener, DialogInterface.OnDismissListener {
    protected Context context;
    private DialogCallback callback;

    public BaseDialog(Context context) {
        super(context);
        this.context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Without the default frame, only the content view is drawn.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCanceledOnTouchOutside(true);
        setOnCancelListener(this);
        setOnDismissListener(this);
    }

    /** Setting the content puts a floating window back to wrap_content, so the width is set here. */
    @Override
    public void show() {
        // The width stays 620 dp on every screen; the height follows the content.
        getWindow().setLayout(UiHelper.dp(620), ViewGroup.LayoutParams.WRAP_CONTENT);
        super.show();
    }

    public void setCallback(DialogCallback callback) {
        this.callback = callback;
    }

    /** Called when the user cancels the dialog by tapping outside it. */
    public void onFinished() {
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // The back key also cancels by default, so it reaches onFinished too.
        onFinished();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // A cancel is followed by a dismiss, so the opener is told once per close, whichever way
        // the dialog was closed.
        if (callback != null) callback.onResume();
    }
}
