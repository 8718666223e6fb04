// Stand-in for the SDK shell (com.c3733.sdk.*) that a game links and that loads this core. It is not
// part of the core: it keeps the game's activity, creates CoreApi and passes the game's calls on.
package com.c3733.sdk;

import android.app.Activity;
import android.content.Context;

import com.c3733.sdk.core.CoreApi;
import com.c3733.sdk.core.model.SdkParams;
import com.c3733.sdk.listener.OnExitListener;
import com.c3733.sdk.listener.OnInitListener;
import com.c3733.sdk.listener.OnLoginListener;
import com.c3733.sdk.listener.OnPaymentListener;
import com.c3733.sdk.params.PayParams;

public class GameSDK {
    private static final GameSDK sdk = new GameSDK();
    private Activity activity;
    private SDKInterface core;
    private OnInitListener initListener;

    public static GameSDK defaultSDK() {
        return sdk;
    }

    public void init(Activity activity, String appId, String clientKey, OnInitListener listener) {
        this.activity = activity;
        this.initListener = listener;
        SdkParams params = SdkParams.getInstance();
        params.appId = appId;
        params.clientKey = clientKey;
        core = new CoreApi(activity);
        core.init();
    }

    /** Init outcome from the core: null is success (the core completes init, then the game is told). */
    public void initFinished(String failure) {
        if (failure == null) core.onInitComplete();
        if (initListener == null) return;
        if (failure == null) initListener.onInitSuccess();
        else initListener.onInitFailure(failure);
    }

    public void login(OnLoginListener listener) {
        core.login(activity, listener);
    }

    public void pay(PayParams params, OnPaymentListener listener) {
        core.pay(activity, params, listener);
    }

    public void exit(OnExitListener listener) {
        core.exit(activity, listener);
    }

    public void logout() {
        core.logout();
    }

    public void showFloat() {
        CoreApi.showFloat();
    }

    public Object extend(String name, Object... params) {
        return core == null ? null : core.extend(name, params);
    }

    public Context getActivityContext() {
        return activity;
    }

    public Context getContext() {
        return activity == null ? null : activity.getApplicationContext();
    }
}
