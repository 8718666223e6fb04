/*
 * Vertical, centred column of a fixed-size picture over grey text. Both start empty until setIcon
 * and setMessage fill them.
 */
package com.c3733.sdk.core.ui;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.c3733.sdk.core.UiHelper;
import com.c3733.sdk.core.util.ResourceLoader;

/**
 * Empty state of the rebate box: a picture above a message.
 */
public final class NoRebateView extends LinearLayout {
    private final ImageView iconView;
    private final TextView messageView;

    public NoRebateView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        iconView = new ImageView(context);
        // A fixed 200dp square picture.
        addView(iconView, new LayoutParams(UiHelper.dp(200), UiHelper.dp(200)));
        // Grey text at dp(28), empty until setMessage.
        messageView = UiHelper.createTextView(context, "", 0xFF999999, UiHelper.dp(28));
        // -2 is WRAP_CONTENT for both sides.
        addView(messageView, new LayoutParams(-2, -2));
    }

    public final void setIcon(String name) {
        // The image is looked up by name through ResourceLoader.
        iconView.setImageBitmap(ResourceLoader.getBitmap(name));
    }

    public final void setMessage(String message) {
        messageView.setText(message);
    }
}
