/*
 * Open-server page of the float window. initViews lays out a title bar, a thin divider, and a
 * scroll area holding an empty vertical rows column. initData then starts the loading dialog and
 * the server-list request, whose ServerListCallback fills rows. Once loaded the page is static:
 * clicks do nothing, it cannot be dragged and it never handles back.
 */
package com.c3733.sdk.core.floatview.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.c3733.sdk.core.UiHelper;
import com.c3733.sdk.core.base.BaseRelativeView;
import com.c3733.sdk.core.net.NetworkClient;
import com.c3733.sdk.core.util.DialogUtil;

/**
 * 开服页面：开服日期、时间和区服名称
 */
public final class ServerOpenView extends BaseRelativeView implements FloatStateCallback {
    /**
     * Package-private so ServerListCallback can add rows to it; null until initViews has run.
     */
    LinearLayout rows;

    public ServerOpenView(Context context) {
        super(context);
    }

    @Override
    protected final void initViews(Context context) {
        setBackgroundColor(Color.WHITE);
        View title = UiHelper.createTextView(context, "开服", Color.BLACK, scale(36));
        addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, scale(103)));
        View split = new View(context);
        // RelativeLayout rules refer to view ids, so the divider takes its hash code as an id and
        // the scroll area is placed below it.
        split.setId(split.hashCode());
        split.setBackgroundColor(0xFFE5E5E5);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, scale(1));
        params.addRule(BELOW, title.getId());
        addView(split, params);
        ScrollView scrollView = new ScrollView(context);
        params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.addRule(BELOW, split.getId());
        addView(scrollView, params);
        rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(rows);
    }

    @Override
    protected final void initData(Context context) {
        DialogUtil.showLoading();
        NetworkClient.getServerList(new ServerListCallback(this));
    }

    @Override
    public final void onClick(View v) {
    }

    @Override
    public final boolean canDrag() {
        return false;
    }

    @Override
    public final boolean goBack() {
        return false;
    }
}
