/*
 * Adds nothing to ImageView beyond its own type.
 */
package com.c3733.sdk.core.ui;

import android.content.Context;
import android.widget.ImageView;

/**
 * The player's picture on the home page.
 */
public final class AvatarView extends ImageView {

    public AvatarView(Context context) {
        super(context);
    }
}
