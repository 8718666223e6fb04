/*
 * Process-wide holder of the game's home-page content. load copies the rebate text, QQ group and
 * VIP rows from init's game object, and the getters hand them out.
 */
package com.c3733.sdk.core.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The game's home-page content from init: rebate text, VIP price rows and the players' QQ group.
 */
public final class GameConfig {
    private static final GameConfig instance = new GameConfig();
    private String rebateContent;
    private String qqGroup;
    private List<RowData> vipPrices = new ArrayList<RowData>();

    public static GameConfig getInstance() {
        return instance;
    }

    public final void load(JSONObject game) {
        // A null object leaves every earlier value as it was.
        if (game == null) return;
        rebateContent = game.optString("rebate");
        qqGroup = game.optString("qq_group");
        List<RowData> rows = new ArrayList<RowData>();
        JSONArray vip = game.optJSONArray("vip");
        for (int i = 0; vip != null && i < vip.length(); i++) {
            JSONObject item = vip.optJSONObject(i);
            RowData row = new RowData();
            row.title = item.optString("title");
            row.value = item.optString("value");
            rows.add(row);
        }
        // The new list is built first and then swapped in, so a list handed out by an earlier
        // getVipPrices is never changed by a later load.
        vipPrices = rows;
    }

    public final boolean hasRebate() {
        return rebateContent != null && rebateContent.length() > 0;
    }

    public final String getRebateContent() {
        return rebateContent;
    }

    public final List<RowData> getVipPrices() {
        return vipPrices;
    }

    public final String getQQGroup() {
        return qqGroup;
    }
}
