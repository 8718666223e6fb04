/*
 * Lists gifts and starts claims from the rows. Each GiftItemView is built with a reference to this
 * adapter. claimGift opens the loading dialog and sends the gift id, and GiftClaimCallback then
 * stores the returned code on that gift and refreshes the list.
 */
package com.c3733.sdk.core.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.c3733.sdk.core.model.GiftData;
import com.c3733.sdk.core.net.NetworkClient;
import com.c3733.sdk.core.ui.GiftItemView;
import com.c3733.sdk.core.util.DialogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The gift list; a row's claim button asks the server for the gift's code.
 */
public final class GiftAdapter extends BaseAdapter {
    private final Context context;
    private final List<GiftData> gifts;

    public GiftAdapter(Context context, List<GiftData> gifts) {
        this.context = context;
        // A null list becomes empty, so getCount returns 0 instead of throwing. A supplied list is
        // kept as is, so later changes made by the caller appear after a refresh.
        this.gifts = gifts == null ? new ArrayList<GiftData>() : gifts;
    }

    public final void claimGift(GiftData gift) {
        DialogUtil.showLoading();
        // The callback receives both this adapter and the gift, so it updates the same object the
        // row displays.
        NetworkClient.claimGift(gift.id, new GiftClaimCallback(this, gift));
    }

    @Override
    public final int getCount() {
        return gifts.size();
    }

    @Override
    public final GiftData getItem(int position) {
        return gifts.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        GiftItemView row = convertView instanceof GiftItemView ? (GiftItemView) convertView : new GiftItemView(context, this);
        // A recycled row is rebound to the gift at this position.
        row.setGiftInfo(getItem(position));
        return row;
    }
}
