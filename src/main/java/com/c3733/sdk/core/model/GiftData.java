/*
 * Parses one gift entry; each missing key falls back to optString's empty string or optInt's 0.
 */
package com.c3733.sdk.core.model;

import org.json.JSONObject;

/**
 * A gift from the gift list; code is the one this account has claimed, empty before that.
 */
public final class GiftData {
    public String id;
    public String name;
    public String description;
    public String usage;
    public String code;
    public String qqGroup;
    public int remainPercent;
    public int claimedCount;

    public GiftData(JSONObject json) {
        id = json.optString("id");
        name = json.optString("name");
        description = json.optString("description");
        usage = json.optString("usage");
        code = json.optString("gift_code");
        qqGroup = json.optString("qq_group");
        // remainPercent and claimedCount are stored as sent, with no clamping.
        remainPercent = json.optInt("remain_percent");
        claimedCount = json.optInt("claimed_count");
    }
}
