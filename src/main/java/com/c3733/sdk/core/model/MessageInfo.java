/*
 * Plain holder of a notice's type, title and content, with no parsing.
 */
package com.c3733.sdk.core.model;

/**
 * A notice shown in a MessageNoticeDialog.
 */
public final class MessageInfo {
    public int type;
    public String title;
    public String content;
}
