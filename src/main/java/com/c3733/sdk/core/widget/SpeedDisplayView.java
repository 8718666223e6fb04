/*
 * A centred text view that renders a speed level and passes each shown level to its listener. Both
 * paths go through show: setSpeed passes fromUser true, while attaching to a window reads
 * ServiceManager's current speed and passes false.
 */
package com.c3733.sdk.core.widget;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.c3733.sdk.core.UiHelper;
import com.c3733.sdk.core.tool.ServiceManager;

/**
 * Shows a speed level as its clock factor. setSpeed is the player's step; when shown, the view
 * first displays the tool's current speed.
 */
public final class SpeedDisplayView extends TextView {
    private OnSpeedChangeListener listener;

    public SpeedDisplayView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        // COMPLEX_UNIT_PX treats the dp-converted value as raw pixels, so the size is not scaled a
        // second time.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, UiHelper.dp(32));
    }

    public final void setSpeedChangeListener(OnSpeedChangeListener listener) {
        this.listener = listener;
    }

    public final void setSpeed(int speed) {
        show(speed, true);
    }

    @Override
    protected final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Runs on every attach, so reopening the panel shows the tool's speed again.
        show(ServiceManager.getInstance().getSpeed(), false);
    }

    private void show(int speed, boolean fromUser) {
        float factor = ServiceManager.factorOf(speed);
        // Zero shows "正常速度" (normal speed), and a positive level shows factorOf truncated to int.
        // A negative level shows 1/(1 - speed) without using factor; for example, -1 gives "减速
        // x1/2" and -3 gives "减速 x1/4".
        setText(speed == 0 ? "正常速度" : (speed > 0 ? "加速 x" + (int) factor : "减速 x1/" + (1 - speed)));
        // The listener is called even when the level has not changed.
        if (listener != null) listener.onSpeedChanged(fromUser, speed);
    }
}
