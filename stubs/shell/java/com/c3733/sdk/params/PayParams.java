// Stand-in for the SDK shell's payment request record, filled by the game.
package com.c3733.sdk.params;

public class PayParams {
    public double amount;
    public String productName;
    public String cpOrderId;

    @Override
    public String toString() {
        return "PayParams{amount=" + amount + ", productName=" + productName + ", cpOrderId=" + cpOrderId + "}";
    }
}
