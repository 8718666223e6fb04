/*
 * Plain holder for the session's user, with two checks: validity and quick-registration status.
 */
package com.c3733.sdk.core.model;

/**
 * A logged-in user as the game sees it. directLogin "1" marks an account made by quick
 * registration, which has no phone behind it.
 */
public final class UserInfo {
    public String userId;
    public String token;
    public String account;
    public String password;
    public String deviceId;
    public String directLogin;
    public boolean needBind;
    /** Cleared once a phone is bound: a quick account stays quick until then. */
    public boolean dirty = true;

    public final boolean isValid() {
        // userId and token must both be non-empty; null or empty in either makes the user invalid.
        return userId != null && userId.length() > 0 && token != null && token.length() > 0;
    }

    public final boolean isQuickRegistered() {
        // Needs directLogin to be exactly "1" and dirty still true. Once dirty is cleared, the
        // account no longer counts as quick even though directLogin stays "1".
        return "1".equals(directLogin) && dirty;
    }

    @Override
    public final String toString() {
        // token, password and deviceId are left out of the text.
        return "UserInfo{userId=" + userId + ", account=" + account + ", directLogin=" + directLogin
                + ", needBind=" + needBind + ", dirty=" + dirty + "}";
    }
}
