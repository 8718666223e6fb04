/*
 * One row of a two-column table. Title and value texts sit on either side of a centred vertical
 * line, framed by top, left and right lines and an optional bottom line. bindItem copies a
 * RowData's title and value into the texts. setLabelColor, setBackgroundColor and
 * setBottomDividerVisible restyle the row, and clicks do nothing.
 */
package com.c3733.sdk.core.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.UiHelper;
import com.c3733.sdk.core.base.BaseRelativeView;
import com.c3733.sdk.core.model.RowData;

/** Vip 列表单元格 **/
@SuppressLint("ResourceAsColor")
public final class VipRowView extends BaseRelativeView {
    private RelativeLayout root;
    private TextView titleView;
    private TextView valueView;
    private View topDivider;
    private View leftDivider;
    private View bottomDivider;
    private View rightDivider;
    private View centerDivider;

    public VipRowView(Context context) {
        super(context);
    }

    public final void setLabelColor(int color) {
        this.titleView.setTextColor(color);
        this.valueView.setTextColor(color);
    }

    @Override
    protected final void initViews(Context context) {
        // Gives itself AbsListView layout params, full width and wrap height, so the row can be
        // placed directly in a list.
        this.setLayoutParams(new AbsListView.LayoutParams(-1, -2));
        this.root = new RelativeLayout(context);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-1, -1);
        this.addView(this.root, lp);

        this.centerDivider = new View(context);
        // The centre line needs an id because both texts anchor to it with LEFT_OF and RIGHT_OF.
        // Its hash code serves as that id.
        this.centerDivider.setId(this.centerDivider.hashCode());
        this.centerDivider.setBackgroundColor(0xFFD6D6D6);
        // dp(70) matches the height of the texts and side lines, so the vertical lines span the
        // whole row.
        lp = new RelativeLayout.LayoutParams(dp(1), dp(70));
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        this.root.addView(this.centerDivider, lp);

        this.titleView = UiHelper.createTextView(context, "VIP1", 0xFF767575, dp(30));
        lp = new RelativeLayout.LayoutParams(-1, dp(70));
        lp.addRule(RelativeLayout.LEFT_OF, this.centerDivider.getId());
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        this.root.addView(this.titleView, lp);

        this.valueView = UiHelper.createTextView(context, "VIP1", 0xFF767575, dp(30));
        lp = new RelativeLayout.LayoutParams(-1, dp(70));
        lp.addRule(RelativeLayout.RIGHT_OF, this.centerDivider.getId());
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        this.root.addView(this.valueView, lp);

        this.topDivider = new View(context);
        this.topDivider.setBackgroundColor(0xFFD6D6D6);
        lp = new RelativeLayout.LayoutParams(-1, dp(1));
        this.root.addView(this.topDivider, lp);

        this.leftDivider = new View(context);
        this.leftDivider.setBackgroundColor(0xFFD6D6D6);
        lp = new RelativeLayout.LayoutParams(dp(1), dp(70));
        this.root.addView(this.leftDivider, lp);

        this.bottomDivider = new View(context);
        // Starts INVISIBLE. Because it is aligned to the bottom of root, toggling it shows or
        // hides the line without moving the texts.
        this.bottomDivider.setVisibility(View.INVISIBLE);
        this.bottomDivider.setBackgroundColor(0xFFD6D6D6);
        lp = new RelativeLayout.LayoutParams(-1, dp(1));
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        this.root.addView(this.bottomDivider, lp);

        this.rightDivider = new View(context);
        this.rightDivider.setBackgroundColor(0xFFD6D6D6);
        lp = new RelativeLayout.LayoutParams(dp(1), dp(70));
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        this.root.addView(this.rightDivider, lp);
    }

    @Override
    protected final void initData(Context context) {
    }

    @Override
    protected final void bindListeners() {
    }

    /**
     * No null check is made; the item must be non-null.
     */
    public final void bindItem(RowData item) {
        this.titleView.setText(item.title);
        this.valueView.setText(item.value);
    }

    @Override
    public final void onClick(View view) {
    }


    public final void setBottomDividerVisible(boolean visible) {
        // Hides with INVISIBLE rather than GONE, matching the initial state set in initViews.
        this.bottomDivider.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }


    @Override
    public final void setBackgroundColor(int color) {
        // Colours root instead of this view, so the fill sits in the same container as the divider
        // lines.
        this.root.setBackgroundColor(color);
    }


}
