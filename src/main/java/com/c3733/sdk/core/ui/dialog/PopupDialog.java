/*
 * A frameless dialog whose window is stretched to fill the screen on every show. Callers hand it
 * one view to host. show(View) swaps that view in only when it is not already this dialog's
 * content, so showing the same view again keeps it as it was.
 */
package com.c3733.sdk.core.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * A full-screen dialog without a frame that hosts one view, used for the float menus and the
 * panels over them.
 */
public class PopupDialog extends Dialog {

    public PopupDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // ColorDrawable(0) is fully transparent, so only the hosted view is seen;
        // setWindowBackground can replace it later.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
    }

    /** Setting the content puts a floating window back to wrap_content, so the size is set here. */
    @Override
    public void show() {
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        super.show();
    }

    /**
     * With cancelable false, the back key and outside taps do not close the dialog; the key
     * listener sees key events before the dialog does.
     */
    public PopupDialog(Context context, boolean cancelable, DialogInterface.OnKeyListener keyListener) {
        this(context);
        setCancelable(cancelable);
        setOnKeyListener(keyListener);
    }

    /** Puts the view in the dialog (taking it from any earlier parent) and shows the dialog. */
    public void show(View view) {
        // Content is replaced only when the view has no parent or belongs to another window.
        // Before any content is set, peekDecorView is null, so the first call always sets it.
        if (view.getParent() == null || view.getRootView() != getWindow().peekDecorView()) {
            // A view may have only one parent, so it is taken from the old one first; otherwise
            // setContentView would throw.
            if (view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
            setContentView(view);
        }
        show();
    }

    public void showContent(View view) {
        show(view);
    }

    public void close() {
        dismiss();
    }

    public void setDismissListener(DialogInterface.OnDismissListener listener) {
        setOnDismissListener(listener);
    }

    public void setWindowBackground(int color) {
        getWindow().setBackgroundDrawable(new ColorDrawable(color));
    }

    public void setDimAmount(float amount) {
        getWindow().setDimAmount(amount);
    }
}
