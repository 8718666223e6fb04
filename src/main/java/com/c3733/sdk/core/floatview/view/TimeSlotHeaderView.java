/*
 * Row of three equal-width text columns showing a time slot's date, its HH:mm time and its name.
 * The placeholder texts from initViews stay until bindData gets a non-null slot.
 */
package com.c3733.sdk.core.floatview.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.c3733.sdk.core.UiHelper;
import com.c3733.sdk.core.model.TimeSlot;
import com.c3733.sdk.core.util.DateFormatter;
import com.c3733.sdk.core.base.BaseLinearView;

public final class TimeSlotHeaderView extends BaseLinearView {
    private TextView dateView;
    private TextView timeView;
    private TextView nameView;

    public TimeSlotHeaderView(Context context) {
        super(context);
    }

    @Override
    protected final void initViews(Context context) {
        setOrientation(HORIZONTAL);
        this.dateView = UiHelper.createTextView(context, "2018-11-11", 0xFF333333, scale(28));
        // Width 0 with weight 1 in each column splits the row into equal thirds whatever the text
        // lengths.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, -1);
        layoutParams.weight = 1.0f;
        addView(this.dateView, layoutParams);
        this.timeView = UiHelper.createTextView(context, "10:00", 0xFF333333, scale(28));
        layoutParams = new LinearLayout.LayoutParams(0, -1);
        layoutParams.weight = 1.0f;
        addView(this.timeView, layoutParams);
        // The name column is right-aligned and padded on the right so it keeps off the row edge.
        this.nameView = UiHelper.createTextView(context, "物竞天择", 0xFF333333, Gravity.RIGHT | Gravity.CENTER_VERTICAL, false, scale(28));
        this.nameView.setPadding(0, 0, scale(28), 0);
        layoutParams = new LinearLayout.LayoutParams(0, -1);
        layoutParams.weight = 1.0f;
        addView(this.nameView, layoutParams);
    }

    public final void bindData(TimeSlot slot) {
        // A null slot leaves the previous texts in place.
        if (slot != null) {
            // slot.time is in seconds. It is widened to long before multiplying by 1000, since
            // 1,700,000,000 s as milliseconds would overflow an int.
            this.dateView.setText(DateFormatter.formatDate(((long) slot.time) * 1000));
            this.timeView.setText(DateFormatter.format(((long) slot.time) * 1000, "HH:mm"));
            this.nameView.setText(slot.name);
        }
    }

    @Override
    protected final void bindListeners() {
    }

    @Override
    protected final void initData(Context context) {
    }

    @Override
    public final void onClick(View v) {
    }
}
