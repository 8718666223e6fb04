/*
 * One object acts as the callback for both requests and as the dismiss listener of the cashier
 * dialog. The presence of orderId tells order-creation answers apart from status-query answers. A
 * loading indicator is shown before each request and hidden when its answer or failure arrives.
 */
package com.c3733.sdk.core.pay;

import android.app.Activity;
import android.content.DialogInterface;

import com.c3733.sdk.core.CoreApi;
import com.c3733.sdk.core.net.ApiResponse;
import com.c3733.sdk.core.net.NetworkClient;
import com.c3733.sdk.core.net.ResponseCallback;
import com.c3733.sdk.core.ui.dialog.WebPageDialog;
import com.c3733.sdk.core.util.DialogUtil;
import com.c3733.sdk.params.PayParams;

/**
 * One payment: creates the order at the server, opens its cashier page, and when the cashier is
 * closed asks the server whether the order was paid. The outcome goes to CoreApi's paySuccess
 * (with the order id), payCancel or payError.
 */
public final class PayTask extends ResponseCallback implements DialogInterface.OnDismissListener {
    private final Activity activity;
    private final PayParams params;
    /**
     * Null until the order is created; once set, the next answer is read as the status query.
     */
    private String orderId;

    public PayTask(Activity activity, PayParams params) {
        this.activity = activity;
        this.params = params;
    }

    public final void start() {
        DialogUtil.showLoading();
        NetworkClient.createOrder(params, this);
    }

    @Override
    public final void onResponse(ApiResponse response) {
        DialogUtil.hideLoading();
        // A failed answer to either request, creation or status query, ends as payError with the
        // server's message.
        if (!response.isSuccess()) {
            CoreApi.payError(response.getMessage());
        } else if (orderId == null) {
            orderId = response.optString("order_id");
            WebPageDialog cashier = new WebPageDialog(activity);
            cashier.setTitle("收银台");
            cashier.setUrl(response.optString("cashier_url"));
            // Closing the cashier in any way triggers the status query through onDismiss.
            cashier.setOnDismissListener(this);
            cashier.show();
        } else if (response.optBoolean("paid")) {
            CoreApi.paySuccess(orderId);
        } else {
            CoreApi.payCancel();
        }
    }

    @Override
    public final void onFailure(int code, String message) {
        DialogUtil.hideLoading();
        // A network failure of either request ends as payError with HttpCall's message.
        CoreApi.payError(message);
    }

    /** The cashier was closed: ask whether the order is paid. */
    @Override
    public final void onDismiss(DialogInterface dialog) {
        DialogUtil.showLoading();
        NetworkClient.queryOrder(orderId, this);
    }
}
