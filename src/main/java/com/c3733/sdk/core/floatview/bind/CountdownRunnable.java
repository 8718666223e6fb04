/*
 * Applies one countdown value to PhoneBindView's get-code button.
 */
package com.c3733.sdk.core.floatview.bind;

final class CountdownRunnable implements Runnable {
    private CountdownCallback owner;
    private final int remaining;

    CountdownRunnable(CountdownCallback owner, int remaining) {
        this.owner = owner;
        this.remaining = remaining;
    }

    @Override
    public final void run() {
        // Zero ends the countdown: orange, enabled, plain label. Any other value keeps the button
        // grey and disabled with the count; for example, 42 shows 获取验证码(42).
        if (remaining == 0) {
            owner.owner.getCodeButton.setTextColor(0xffff6905);
            owner.owner.getCodeButton.setEnabled(true);
            owner.owner.getCodeButton.setText("获取验证码");
        } else {
            owner.owner.getCodeButton.setTextColor(0xff767575);
            owner.owner.getCodeButton.setEnabled(false);
            owner.owner.getCodeButton.setText("获取验证码(" + remaining + ")");
        }
    }
}
