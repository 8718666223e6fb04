/*
 * Turns a list of MessageItem objects into rows with the title on the left and the formatted
 * creation date on the right. Each row is built once and then reused. getView finds the two text
 * views by child index, 0 for the title and 1 for the date, so the build order must stay as it is.
 * The list is raw-typed, and each element is cast to MessageItem.
 */
package com.c3733.sdk.core.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.c3733.sdk.core.UiHelper;
import com.c3733.sdk.core.model.MessageItem;
import com.c3733.sdk.core.util.DateFormatter;

import java.util.List;

/**
 * Message rows: title and date.
 */
public final class MessageAdapter extends BaseAdapter {
    private final Context context;
    private final List messages;

    public MessageAdapter(Context context, List messages) {
        this.context = context;
        this.messages = messages;
    }

    @Override
    public final int getCount() {
        return messages.size();
    }

    @Override
    public final MessageItem getItem(int position) {
        return (MessageItem) messages.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The message's own id serves as the row id.
        return getItem(position).id;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is cast straight to LinearLayout, so only rows built by this method may
        // come back here.
        LinearLayout row = (LinearLayout) convertView;
        if (row == null) {
            row = new LinearLayout(context);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(UiHelper.dp(28), 0, UiHelper.dp(28), 0);
            // Minimum height of 100 units; the title stays on one line, so long titles do not make
            // the row taller.
            row.setMinimumHeight(UiHelper.dp(100));
            TextView title = UiHelper.createTextView(context, "", 0xFF333333, Gravity.LEFT, false, UiHelper.dp(30));
            title.setSingleLine();
            title.setEllipsize(TextUtils.TruncateAt.END);
            // Width 0 with weight 1 gives the title all the space the date leaves, and the
            // ellipsis cuts the title at that edge.
            row.addView(title, new LinearLayout.LayoutParams(0, -2, 1));
            // Child 1 is the date text view, sized in pixels like the title.
            row.addView(UiHelper.createTextView(context, "", 0xFF9A9A9A, UiHelper.dp(24)));
        }
        MessageItem item = getItem(position);
        ((TextView) row.getChildAt(0)).setText(item.title);
        ((TextView) row.getChildAt(1)).setText(DateFormatter.formatDate(item.createTime));
        return row;
    }
}
