// Stand-in for the SDK shell's payment result record.
package com.c3733.sdk.listener;

public class PaymentInfo {
    public double amount;
    public String msg;
}
