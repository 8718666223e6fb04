/*
 * An alert with a single "知道了" (got it) button, whose title and text come from a MessageInfo's
 * title and content.
 */
package com.c3733.sdk.core.ui.dialog;

import android.content.Context;

import com.c3733.sdk.core.model.MessageInfo;

/**
 * A notice built from a MessageInfo, closed with one button.
 */
public final class MessageNoticeDialog extends NoticeDialog {

    public MessageNoticeDialog(Context context) {
        super(context);
        setPositiveButton("知道了", null);
    }

    public final MessageNoticeDialog setMessage(MessageInfo message) {
        setTitle(message.title);
        // Calls NoticeDialog.setMessage(String), because content is passed as a String.
        setMessage(message.content);
        return this;
    }
}
