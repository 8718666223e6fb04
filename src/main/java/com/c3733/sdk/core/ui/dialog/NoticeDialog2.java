package com.c3733.sdk.core.ui.dialog;

import android.content.Context;

import com.c3733.sdk.core.model.MessageInfo;

/**
 * A notice built from a MessageInfo, closed with one button.
 */
public final class NoticeDialog2 extends NoticeDialog {

    public NoticeDialog2(Context context) {
        super(context);
        setPositiveButton("知道了", null);
    }

    public final NoticeDialog2 setMessage(MessageInfo message) {
        setTitle(message.title);
        setMessage(message.content);
        return this;
    }
}
