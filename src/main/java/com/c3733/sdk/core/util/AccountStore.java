/*
 * Keeps at most one user in memory, mirrored as JSON under the key "user" in the "sdk_accounts"
 * preferences. load must run first: it stores the application context that saveUser writes
 * through, and it fills the in-memory user from the saved JSON. saveUser replaces the user both in
 * memory and on disk.
 */
package com.c3733.sdk.core.util;

import android.content.Context;

import com.c3733.sdk.core.model.UserInfo;
import com.c3733.sdk.utils.PreferenceHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The local account store: the last logged-in user, kept in the "sdk_accounts" preferences so a
 * later start can log in again without the form.
 */
public final class AccountStore {
    private static final String FILE = "sdk_accounts";
    private static Context context;
    private static UserInfo keptUser;

    public static void load(Context context) {
        // The application context is kept rather than the caller's, so this static field does not
        // hold on to an activity.
        AccountStore.context = context.getApplicationContext();
        // Cleared first, so a missing or unreadable record leaves no user from an earlier load.
        keptUser = null;
        String json = PreferenceHelper.readString(AccountStore.context, FILE, "user", null);
        if (json == null) return;
        try {
            JSONObject o = new JSONObject(json);
            UserInfo user = new UserInfo();
            user.userId = o.optString("userId");
            user.token = o.optString("token");
            user.account = o.optString("account");
            user.password = o.optString("password");
            user.directLogin = o.optString("directLogin");
            user.needBind = o.optBoolean("needBind");
            // A record without the dirty flag is read as dirty.
            user.dirty = o.optBoolean("dirty", true);
            keptUser = user;
        } catch (JSONException e) {
            LogUtil.error(e);
        }
    }

    public static UserInfo getUser() {
        return keptUser;
    }

    public static void saveUser(UserInfo user) {
        // Memory is updated before the write, so getUser returns the new user even when building
        // the JSON fails.
        keptUser = user;
        try {
            // JSONObject.put with a null value drops the key, so a null field comes back from load
            // as "" through optString.
            JSONObject o = new JSONObject().put("userId", user.userId).put("token", user.token)
                    .put("account", user.account).put("password", user.password)
                    .put("directLogin", user.directLogin).put("needBind", user.needBind).put("dirty", user.dirty);
            PreferenceHelper.write(context, FILE, "user", o.toString());
        } catch (JSONException e) {
            LogUtil.error(e);
        }
    }
}
