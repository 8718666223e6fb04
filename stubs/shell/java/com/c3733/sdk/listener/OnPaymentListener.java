// Stand-in for the SDK shell's payment listener.
package com.c3733.sdk.listener;

public interface OnPaymentListener {
    void paySuccess(PaymentInfo info);

    void payError(String message);

    void payCancel();
}
