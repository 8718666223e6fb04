/*
 * Builds, all in the constructor, a scrolling white page for one MessageItem: a vertical column
 * holding the title, the creation time formatted as yyyy-MM-dd HH:mm, and the content parsed from
 * HTML.
 */
package com.c3733.sdk.core.floatview.view;

import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.c3733.sdk.core.UiHelper;
import com.c3733.sdk.core.base.LifecycleListener;
import com.c3733.sdk.core.model.MessageItem;
import com.c3733.sdk.core.util.DateFormatter;

/**
 * One message opened over the message list: title, time and the HTML content.
 */
final class MessageDetailView extends ScrollView implements LifecycleListener {

    MessageDetailView(Context context, MessageItem item) {
        super(context);
        setBackgroundColor(0xFFFFFFFF);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setPadding(UiHelper.dp(28), UiHelper.dp(28), UiHelper.dp(28), UiHelper.dp(28));
        addView(column);
        column.addView(UiHelper.createTextView(context, item.title, 0xFF000000, Gravity.LEFT, true, UiHelper.dp(32)));
        // item.createTime is already in milliseconds, because MessageItem multiplied the server's
        // seconds by 1000 when parsing.
        column.addView(UiHelper.createTextView(context, DateFormatter.format(item.createTime, "yyyy-MM-dd HH:mm"),
                0xFF9A9A9A, Gravity.LEFT, false, UiHelper.dp(24)));
        // The view is created with empty text and filled afterwards because the content is HTML.
        // Html.fromHtml turns tags into styled spans, where a plain String would show raw markup.
        TextView content = UiHelper.createTextView(context, "", 0xFF333333, Gravity.LEFT, false, UiHelper.dp(28));
        content.setText(Html.fromHtml(item.content));
        content.setPadding(0, UiHelper.dp(20), 0, 0);
        column.addView(content);
    }

    /** Nothing is held beyond the views, which go with the popup. */
    @Override
    public final void onDismissed() {
    }
}
