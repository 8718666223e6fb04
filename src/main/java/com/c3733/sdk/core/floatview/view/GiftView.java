/*
 * Builds the gift page of the floating panel: a title bar, a thin separator and a list that fills
 * the rest of the view. The views are created in initViews and the request is sent in initData.
 * GiftListCallback later writes the package-visible adapter and giftList fields to show the
 * result. The page has no listeners, cannot be dragged and does not handle the back action itself.
 */
package com.c3733.sdk.core.floatview.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.c3733.sdk.core.UiHelper;
import com.c3733.sdk.core.adapter.GiftAdapter;
import com.c3733.sdk.core.base.BaseRelativeView;
import com.c3733.sdk.core.net.NetworkClient;
import com.c3733.sdk.core.util.DialogUtil;

/**
 * 礼包页面
 */
@SuppressLint("ResourceAsColor")
public final class GiftView extends BaseRelativeView implements FloatStateCallback {
    private TextView giftTitle;
    ListView giftList;
    GiftAdapter adapter;

    public GiftView(Context context) {
        super(context);
    }

    @Override
    protected final void initViews(Context context) {
        setBackgroundColor(0xFFFFFFFF);
        // title
        giftTitle = UiHelper.createTextView(context, "礼包", Color.BLACK, scale(36));
        giftTitle.setClickable(true);
        LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, scale(103));
        addView(giftTitle, params);
        // split
        View split = new View(context);
        // The separator needs an id so that the list below can be anchored to it with a BELOW
        // rule.
        split.setId(split.hashCode());
        split.setBackgroundColor(0xFFE5E5E5);
        params = new LayoutParams(LayoutParams.FILL_PARENT, scale(1));
        params.addRule(BELOW, giftTitle.getId());
        addView(split, params);
        // list
        giftList = new ListView(context);
        // A transparent selector and a zero cache colour hint stop the list from painting a
        // highlight or a tinted background over the rows while it scrolls.
        giftList.setSelector(UiHelper.createColorDrawable(Color.TRANSPARENT));
        giftList.setCacheColorHint(0);
        giftList.setDividerHeight(scale(0));
        params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        params.addRule(BELOW, split.getId());
        addView(giftList, params);
    }

    @Override
    protected final void initData(Context context) {
        // GiftListCallback hides this dialog on both success and failure, so the two calls must
        // stay paired.
        DialogUtil.showLoading();
        NetworkClient.getGiftList(new GiftListCallback(this));
    }

    @Override
    protected final void bindListeners() {
    }

    @Override
    public final void onClick(View v) {
    }

    @Override
    public final boolean canDrag() {
        // Returning false keeps the panel fixed while this page is shown.
        return false;
    }

    @Override
    public final boolean goBack() {
        return false;
    }
}
