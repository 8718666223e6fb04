// Stand-in for the SDK shell's login listener: the game learns the logged-in user id and token.
package com.c3733.sdk.listener;

public interface OnLoginListener {
    void onLoginSuccess(String userId, String token);
}
