/*
 * Central SDK object that ties login, payment, exit, the floating button and init state together.
 * The constructor makes itself the shared static instance, installs the bundled update.jar when
 * needed and listens for crash broadcasts. init starts the init request and, on newer base
 * versions, an update check. Logins that arrive before onInitComplete or initFailure, or while the
 * check runs, are held, and onInitComplete replays them. pay validates its input and may first
 * show a phone-binding prompt; doPay then stores the listener and params that the static
 * paySuccess, payError and payCancel use later. The static helpers fetch the instance through
 * getCoreApi when it is null.
 */
package com.c3733.sdk.core;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;
import android.util.Log;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.SDKInterface;
import com.c3733.sdk.core.login.LoginTask;
import com.c3733.sdk.core.model.MessageInfo;
import com.c3733.sdk.core.model.SdkParams;
import com.c3733.sdk.core.model.SessionStore;
import com.c3733.sdk.core.model.UserInfo;
import com.c3733.sdk.core.tool.ServiceManager;
import com.c3733.sdk.core.service.StatsReporter;
import com.c3733.sdk.core.net.EnvironmentSwitch;
import com.c3733.sdk.core.net.NetworkClient;
import com.c3733.sdk.core.floatview.FloatButtonView;
import com.c3733.sdk.core.floatview.FloatView;
import com.c3733.sdk.core.floatview.bind.PhoneBindView;
import com.c3733.sdk.core.util.ContextHolder;
import com.c3733.sdk.core.util.DateFormatter;
import com.c3733.sdk.core.util.DialogUtil;
import com.c3733.sdk.core.util.FloatManager;
import com.c3733.sdk.core.util.AccountStore;
import com.c3733.sdk.core.util.LogUtil;
import com.c3733.sdk.core.util.ResourceLoader;
import com.c3733.sdk.core.pay.PayTask;
import com.c3733.sdk.core.ui.UpdateTask;
import com.c3733.sdk.core.ui.dialog.ExitDialog;
import com.c3733.sdk.core.ui.dialog.MessageNoticeDialog;
import com.c3733.sdk.entity.Version;
import com.c3733.sdk.listener.OnExitListener;
import com.c3733.sdk.listener.OnLoginListener;
import com.c3733.sdk.listener.OnPaymentListener;
import com.c3733.sdk.listener.PaymentInfo;
import com.c3733.sdk.params.PayParams;
import com.c3733.sdk.params.RoleInfo;
import com.c3733.sdk.utils.LightBroadcastManager;
import com.c3733.sdk.utils.SDKUtil;

import java.net.CookieHandler;

public final class CoreApi implements SDKInterface {

    /**
     * Name that extend answers with this object; getCoreApi passes it to GameSDK's extend when no
     * instance is set yet.
     */
    public static final String EXTEND_GET_CORE_API = "get_core_api";
    /**
     * Name that makes extend flip EnvironmentSwitch between test and normal mode, one flip per
     * call.
     */
    public static final String EXTENDS_SWITCH_SERVER = "switch_server";
    public static final String EXTENDS_SUBMIT_ROLE_INFO = "submit_role_info";

    static {
        // Runs once when the class loads and removes any process-wide default cookie handler, so
        // HttpURLConnection requests do not store or send cookies through one.
        CookieHandler.setDefault(null);
    }

    /**
     * Set by the constructor, or fetched lazily by getCoreApi; every static helper below reads the
     * user, float view and pay state from it.
     */
    private static CoreApi instance;
    /**
     * Set only by login and kept afterwards; showFloat, ErrorReceiver's dialog and the replayed
     * login in onInitComplete all use this activity.
     */
    Activity activity;
    /**
     * Built once on the first exit and then reused, so it keeps the activity from that first call;
     * only the listener is replaced on later calls.
     */
    private ExitDialog exitDialog;
    private FloatView floatView;
    private UserInfo userInfo;
    private OnLoginListener loginListener;
    /**
     * True when login came in before the SDK was ready; onInitComplete clears it and replays the
     * login, while initFailure clears it and drops the login.
     */
    private boolean loginPending;
    /**
     * False from init until onInitComplete or initFailure sets it; while it is false, login only
     * records the request.
     */
    private boolean sdkReady;
    /**
     * True while the update check from init runs, and UpdateCallback clears it; it also holds
     * logins back and stops InitCallback from reporting success early.
     */
    boolean updateChecking = false;
    /**
     * Set by InitCallback on a successful response. With updateChecking it makes initSuccess fire
     * once, after both the request and the update check finish, whichever ends last.
     */
    boolean coreInitialized = false;
    /**
     * elapsedRealtime of the last login call that got through, used for the 500 ms guard.
     */
    private long lastLoginClickTime;
    private long lastPayClickTime;
    /**
     * Listener and params of the latest payment; the static pay result methods read them, and
     * paySuccess takes the amount from payParams.
     */
    private OnPaymentListener payListener;
    private PayParams payParams;
    /**
     * Registered in the constructor for the crash action; it shows an error dialog over the login
     * activity.
     */
    private BroadcastReceiver errorReceiver = new ErrorReceiver(this);

    public CoreApi(Context context) {
        CoreApi.instance = this;
        userInfo = null;

        Log.i("3733", "SDK Core version:" + SdkProperties.getInstance().versionCode);

        AccountStore.load(context);

        // The bundled jar is copied into the app-private libs directory when no installed version
        // is found or its versionCode is below 5. Version 4 is overwritten, while version 5 or
        // later is left as it is.
        Version version = SDKUtil.getUpdateLibVersion(context);

        if (version == null)
            ResourceLoader.copyResource("/com/c3733/sdk/core/resource/jars/update.jar",
                    context.getDir("libs", Context.MODE_PRIVATE).getAbsolutePath() + "/"
                            + "update.jar");
        else if (version.versionCode < 5)
            ResourceLoader.copyResource("/com/c3733/sdk/core/resource/jars/update.jar",
                    context.getDir("libs", Context.MODE_PRIVATE).getAbsolutePath() + "/"
                            + "update.jar");

        // Crash reports arrive as local broadcasts with this action, carrying an error_msg extra.
        LightBroadcastManager.getInstance().registerReceiver(this.errorReceiver,
                new IntentFilter("sdk.action.crash"));
        loginPending = false;
    }

    /**
     * The view is destroyed and the field nulled, so the next showFloat builds a fresh
     * FloatButtonView.
     */
    private void hideFloatView() {
        LogUtil.debug("call api", "hideFloatView");
        FloatManager.getInstance().hide();

        if (floatView != null)
            floatView.destroy();
        this.floatView = null;
    }

    final void doExit(Activity context, OnExitListener listener) {
        if (exitDialog == null)
            exitDialog = new ExitDialog(context);
        exitDialog.setOnExitListener(listener);
        exitDialog.show();
    }

    /**
     * The listener and params are stored before the task starts, so results that come back through
     * the static pay methods find them. An exception from building or starting the task is only
     * logged.
     */
    final void doPay(Activity context, PayParams params,
                         OnPaymentListener listener) {
        try {
            this.payListener = listener;
            this.payParams = params;

            PayTask task = new PayTask(context, params);
            task.start();
        } catch (Exception e) {
            LogUtil.error(e);
        }
    }

    final void notifyPayCancel() {
        LogUtil.debugMessage("PayCancel");
        if (payListener != null)
            payListener.payCancel();
    }

    /**
     * Falls back to GameSDK's extend with EXTEND_GET_CORE_API; this class's extend returns itself
     * for that name.
     */
    public static CoreApi getCoreApi() {
        LogUtil.debugMessage("get core api");

        if (instance == null)
            instance = (CoreApi) GameSDK.defaultSDK().extend(EXTEND_GET_CORE_API);

        return instance;
    }

    public static SdkParams getSDKParam() {
        LogUtil.info("getSDKParam");
        return SdkParams.getInstance();
    }

    /**
     * Returns null when no instance can be found or no user is logged in. loginSuccess sets the
     * user; login and logout clear it.
     */
    public static UserInfo getUserInfo() {
        LogUtil.verbose("getUserInfo");

        if (instance == null)
            instance = CoreApi.getCoreApi();

        if (instance == null)
            return null;

        return instance.userInfo;
    }

    public static void hideFloat() {
        if (instance == null)
            instance = getCoreApi();

        if (instance != null)
            instance.hideFloatView();
    }

    /**
     * Stores the user, shows a server-open notice when serverState is "2", and then reports the
     * login to StatsReporter.
     */
    public static void loginSuccess(UserInfo user) {
        if (user != null)
            LogUtil.debug("loginSuccess", user.toString());

        if (instance == null)
            instance = getCoreApi();

        if (instance != null)
            instance.userInfo = user;

        if ("2".equals(SdkConfig.getInstance().serverState)) {
            Context context = GameSDK.defaultSDK().getActivityContext();
            String name = UiHelper.getAppName(context);
            // first_time is in seconds and DateFormatter takes milliseconds, so 60 becomes 60000.
            // A value of 0 means unset and shows fixed text instead of a date.
            String time = SdkConfig.getInstance().firstOpenTime != 0 ?
                    DateFormatter.format(SdkConfig.getInstance().firstOpenTime * 1000, "yyyy-MM-dd HH:mm:ss")
                    : "敬请期待";
            MessageInfo message = new MessageInfo();

            message.type = 1;
            message.title = "《" + name + "》开服提醒";
            message.content = name + "首服开服时间：" + time;

            MessageNoticeDialog notice = new MessageNoticeDialog(context);

            notice.setMessage(message).show();
        }

        StatsReporter.prepare();
        StatsReporter.onLogin();
    }

    public static void payCancel() {
        if (instance == null)
            instance = getCoreApi();

        if (instance != null)
            instance.notifyPayCancel();
    }

    /**
     * Does nothing when no payment listener has been stored yet.
     */
    public static void payError(final String message) {
        if (instance == null)
            instance = getCoreApi();

        if (instance != null) {
            LogUtil.debug("PayError", message);
            if (instance.payListener != null)
                instance.payListener.payError(message);
        }
    }

    public static void paySuccess(final String message) {
        if (instance == null)
            instance = getCoreApi();

        if (instance != null) {
            LogUtil.debug("PaySuccess", message);
            if (instance.payListener != null) {
                PaymentInfo info = new PaymentInfo();

                // The amount comes from the params of the last doPay, not from the message.
                info.amount = instance.payParams.amount;
                info.msg = message;
                instance.payListener.paySuccess(info);
            }
        }
    }

    /**
     * FloatManager is attached to the activity from login. The button view is created only once
     * and only after a login has set that activity, though it is built on GameSDK's current
     * activity context.
     */
    public static void showFloat() {
        if (instance == null)
            instance = getCoreApi();

        if (instance != null) {
            LogUtil.debug("call api", "showFloatView");
            FloatManager.getInstance().attach(instance.activity).show();

            if (instance.floatView == null && instance.activity != null) {
                instance.floatView = new FloatButtonView(
                        (Activity) GameSDK.defaultSDK().getActivityContext());
                instance.floatView.create();
            }

            if (instance.floatView != null)
                instance.floatView.show();
        }
    }

    /**
     * A quick-registered user sees the phone-binding prompt first unless requireBind is 2, the
     * default. ExitConfirmListener opens the exit dialog both after binding and after dismissal.
     */
    public final void exit(Activity context, final OnExitListener listener) {
        LogUtil.debug("call api", "exit");

        if (this.userInfo != null && this.userInfo.isQuickRegistered()
                && SdkConfig.getInstance().requireBind != 2) {
            PhoneBindView view = new PhoneBindView(context);

            view.displayTip("当前为账号为一键注册，绑定手机号保障账户安全");
            view.setListener(new ExitConfirmListener(this, context, listener));
            view.show();
        } else {
            doExit(context, listener);
        }
    }

    /**
     * An empty name and any name without a branch both return null.
     */
    public final Object extend(final String name, final Object... params) {
        Object result = null;

        LogUtil.debug("call api extend", name);
        if (UiHelper.isEmpty(name))
            ;
        else if (EXTEND_GET_CORE_API.equals(name))
            result = this;
        else if (EXTENDS_SWITCH_SERVER.equals(name)) {
            EnvironmentSwitch.setTestMode(!EnvironmentSwitch.testMode);
            // Shows a notice chosen by the new mode.
            DialogUtil.showNotice(EnvironmentSwitch.testMode ? "\u5f53\u524d\u4e3a\u6d4b\u8bd5\u73af\u5883" :
                    "\u5f53\u524d\u4e3a\u6b63\u5f0f\u73af\u5883");
        }
        return result;
    }

    public final void init() {
        sdkReady = false;

        ContextHolder.getInstance().init(GameSDK.defaultSDK().getActivityContext());

        SdkParams param = SdkParams.getInstance();

        // the client key is a secret and is never written to the log
        LogUtil.debug("SDK params", "appId=" + param.appId + "&agentid=" + param.agentId
                + "&clientId=" + param.clientId + "&clientKey=***" + "&sign=" + param.sign);

        LogUtil.debug("core init", "execute");

        // InitCallback sends a failure to initFailure; a success sets coreInitialized and may
        // report init success.
        NetworkClient.requestInit(new InitCallback(this));
        ServiceManager.getInstance().start();

        // Below base version 4 no check runs, updateChecking stays false, and InitCallback reports
        // success on its own.
        if (SDKUtil.getBaseVersion().versionCode >= 4) {
            updateChecking = true;

            UpdateTask task = new UpdateTask(GameSDK.defaultSDK().getActivityContext());

            task.setListener(new UpdateCallback(this)).start();
        }
    }

    /**
     * Drops any held login and hides its loading dialog. Setting sdkReady lets later logins go
     * straight to a LoginTask.
     */
    public final void initFailure() {
        if (loginPending) {
            loginPending = false;
            DialogUtil.hideLoading();
        }
        sdkReady = true;
    }

    public final void login(Activity activity, final OnLoginListener listener) {
        long now = SystemClock.elapsedRealtime();

        // Calls less than 500 ms after the last accepted one are ignored. Calls at 1000, 1300 and
        // 1600 ms: 1300 is dropped, and 1600 passes because it is compared with 1000.
        if (now - lastLoginClickTime < 500)
            return;
        lastLoginClickTime = now;

        this.activity = activity;

        // Only the latest held listener is kept, because each held call overwrites loginListener.
        if (!sdkReady || updateChecking) {
            LogUtil.debugMessage("request login");
            loginPending = true;
            loginListener = listener;
        } else {
            LogUtil.debug("call api", "login");
            // The old user and session are cleared before a new LoginTask starts, so a failed
            // login leaves no one logged in.
            userInfo = null;

            SessionStore.clear();

            LoginTask loginTask = new LoginTask(this.activity);

            loginTask.setLoginListener(listener).start();
        }
    }

    /**
     * Reports the logout, removes the float view, clears the session and tells local receivers.
     * With userInfo null, pay then asks for a login.
     */
    public final void logout() {
        LogUtil.debug("call api", "logout");

        StatsReporter.prepare();
        StatsReporter.onLogout();

        hideFloatView();
        SessionStore.clear();
        LightBroadcastManager.getInstance().sendBroadcast(new Intent("action.3733sdk.logout"));
        userInfo = null;
    }

    public final void onInitComplete() {
        LogUtil.debug("core init", "complete");
        sdkReady = true;

        if (loginPending) {
            loginPending = false;
            // The replay is no repeat call, so the 500 ms guard must not drop it.
            lastLoginClickTime = 0;

            DialogUtil.hideLoading();
            login(activity, loginListener);
        }

        // Background network tasks and device registration start only after init completes.
        NetworkClient.startTasks();
        NetworkClient.registerDevice(GameSDK.defaultSDK().getActivityContext());

        StatsReporter.prepare();
        StatsReporter.onInitComplete();
    }

    public final void pay(Activity activity, final PayParams payParam,
                          final OnPaymentListener listener) {
        long now = SystemClock.elapsedRealtime();

        // The guard runs before validation, so a call rejected below still starts a new 500 ms
        // window.
        if (now - lastPayClickTime < 500)
            return;
        lastPayClickTime = now;

        if (userInfo == null) {
            DialogUtil.showToast("\u8bf7\u5148\u767b\u5f55");
            return;
        }

        if (payParam == null) {
            DialogUtil.showToast("\u53c2\u6570\u9519\u8bef");
            return;
        }

        // Amounts under one cent are refused: 0.005 is rejected, while 0.01 goes on.
        if (payParam.amount < 0.01) {
            DialogUtil.showToast("\u652f\u4ed8\u91d1\u989d\u6700\u5c11\u4e0d\u80fd\u4f4e\u4e8e0.01\u5143");
            return;
        }

        LogUtil.debug("call api pay", payParam.toString());

        // requireBind 2 skips the prompt. 1 shows the mandatory-binding text, and any other value
        // shows the advisory text. PayConfirmListener decides what happens on dismissal; the
        // listener is kept first so that a cancel there reaches this call's listener.
        if (this.userInfo.isQuickRegistered() && SdkConfig.getInstance().requireBind != 2) {
            this.payListener = listener;
            PhoneBindView view = new PhoneBindView(activity);

            view.displayTip(SdkConfig.getInstance().requireBind == 1 ? "\u5f53\u524d\u4e3a\u8d26\u53f7"
            + "\u4e3a\u4e00\u952e\u6ce8\u518c\uff0c\u5fc5\u987b\u7ed1\u5b9a"
            + "\u624b\u673a\u53f7\u540e\u624d\u80fd"
            + "\u5145\u503c"
                    : "\u5f53\u524d\u4e3a\u8d26\u53f7\u4e3a\u4e00\u952e\u6ce8\u518c\uff0c\u7ed1\u5b9a\u624b\u673a\u53f7\u4fdd\u969c\u8d26\u6237\u5b89\u5168");
            view.setListener(new PayConfirmListener(this, activity, payParam, listener));
            view.show();
            return;
        }

        // Reached when no binding prompt is needed: the user is not quick-registered, or
        // requireBind is 2.
        doPay(activity, payParam, listener);
    }

    /**
     * Shows a toast when no user is logged in.
     */
    public final void submitRoleInfo(final RoleInfo roleInfo) {
        if (userInfo == null) {
            DialogUtil.showToast("\u8bf7\u5148\u767b\u5f55");
        }
    }
}
