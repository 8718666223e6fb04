/*
 * Wraps a parsed server answer and reads its status, message and payload through the lenient opt
 * getters, so missing fields never throw. The static helpers join the SDK server address from
 * EnvironmentSwitch with a page path and the current session token.
 */
package com.c3733.sdk.core.net;

import com.c3733.sdk.core.UiHelper;
import com.c3733.sdk.core.model.SessionStore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A server answer: a JSON object whose "code" is 200 on success, with "msg" and the answer's own
 * fields beside it. The static getters build the addresses of the platform's web pages.
 */
public class ApiResponse extends JSONObject {

    public ApiResponse(String json) throws JSONException {
        super(json);
    }

    public boolean isSuccess() {
        // optInt gives 0 when code is missing or not a number, so such answers count as failures.
        return optInt("code") == 200;
    }

    public String getMessage() {
        return optString("msg");
    }

    public JSONObject getData() {
        // Null when data is absent or is not an object.
        return optJSONObject("data");
    }

    public JSONArray getJsonArray(String name) {
        return optJSONArray(name);
    }

    public static String getRechargeUrl() {
        return getPageUrl("/recharge");
    }

    public static String getShopUrl() {
        return getPageUrl("/shop");
    }

    /** The user agreement page. */
    public static String getAgreementUrl() {
        return getPageUrl("/agreement");
    }

    /** A page of the SDK server for the logged-in account; empty when no server address is set. */
    public static String getPageUrl(String path) {
        // For example, base B, path "/shop" and token abc give B + "/shop?token=abc". A null token
        // gives an empty token parameter rather than the text "null".
        String base = EnvironmentSwitch.getSdkUrl();
        if (UiHelper.isEmpty(base)) return "";
        String token = SessionStore.getInstance().token;
        return base + path + "?token=" + (token == null ? "" : token);
    }
}
