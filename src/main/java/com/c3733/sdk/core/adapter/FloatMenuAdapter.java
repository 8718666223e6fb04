/*
 * Serves the VIP price rows straight from the GameConfig singleton. The count and items are read
 * on every call with no local copy, so changed data shows up after notifyDataSetChanged. Rows are
 * VipRowView instances, reused when the list hands one back.
 */
package com.c3733.sdk.core.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.c3733.sdk.core.model.GameConfig;
import com.c3733.sdk.core.model.RowData;
import com.c3733.sdk.core.ui.VipRowView;

/**
 * The home page's VIP price rows, read from the game config each time the list refreshes.
 */
public final class FloatMenuAdapter extends BaseAdapter {
    private final Context context;

    public FloatMenuAdapter(Context context) {
        this.context = context;
    }

    @Override
    public final int getCount() {
        return GameConfig.getInstance().getVipPrices().size();
    }

    @Override
    public final RowData getItem(int position) {
        return GameConfig.getInstance().getVipPrices().get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only if it is a VipRowView; anything else gets a new row.
        VipRowView row = convertView instanceof VipRowView ? (VipRowView) convertView : new VipRowView(context);
        row.bindItem(getItem(position));
        // True only for the last row: with 3 prices, position 2 shows the divider and positions 0
        // and 1 do not.
        row.setBottomDividerVisible(position == getCount() - 1);
        return row;
    }
}
