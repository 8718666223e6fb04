/*
 * Tracks FloatMenuView's slide-out: the start sets the animating flag that blocks another
 * slide-out, and the end clears it, closes the dialog and resets any drag offset on the container.
 */
package com.c3733.sdk.core.floatview.bind;

import android.view.animation.Animation;

final class PanelAnimationListener implements Animation.AnimationListener {

    private FloatMenuView floatMenu;

    PanelAnimationListener(FloatMenuView floatMenu) {
        this.floatMenu = floatMenu;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        floatMenu.animating = false;
        floatMenu.menuDialog.close();
        floatMenu.container.setX(0);
        if (floatMenu.serviceView != null) {
            // A later show() of the service tab then builds a fresh view and reloads its data.
            floatMenu.serviceView.destroy();
            floatMenu.serviceView = null;
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        floatMenu.animating = true;
    }

}
