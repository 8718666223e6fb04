/*
 * Parses one message entry from JSON; missing keys give 0 or empty strings.
 */
package com.c3733.sdk.core.model;

import org.json.JSONObject;

/**
 * A platform message; createTime is in milliseconds (the server sends seconds).
 */
public final class MessageItem {
    public int id;
    public String title;
    public String content;
    public long createTime;

    public MessageItem(JSONObject json) {
        id = json.optInt("id");
        title = json.optString("title");
        content = json.optString("content");
        // For example, 1700000000 s becomes 1700000000000 ms; the long multiplication avoids int
        // overflow.
        createTime = json.optLong("create_time") * 1000;
    }
}
