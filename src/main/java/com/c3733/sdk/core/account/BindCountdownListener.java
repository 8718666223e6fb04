/*
 * Each countdown tick is stored and then posted to the code button, so run updates the button on
 * its UI thread from the latest remaining count. At zero the button is enabled again with its
 * plain label. Otherwise it is disabled and shows the count, so tick 42 gives "获取验证码(42)".
 */
package com.c3733.sdk.core.account;

import com.c3733.sdk.core.countdown.CountdownListener;

/**
 * Shows the SMS-code countdown on the login flow's code button.
 */
final class BindCountdownListener implements CountdownListener, Runnable {
    private final PhoneBindView owner;
    private int remaining;

    BindCountdownListener(PhoneBindView owner) {
        this.owner = owner;
    }

    @Override
    public final void onTick(int remaining) {
        this.remaining = remaining;
        // The listener posts itself as the Runnable, and run reads the field, so if two ticks
        // arrive before it runs, the newer count is shown.
        owner.sendCodeView.post(this);
    }

    @Override
    public final void run() {
        if (remaining == 0) {
            owner.sendCodeView.setTextColor(0xFFFF6905);
            owner.sendCodeView.setEnabled(true);
            owner.sendCodeView.setText("获取验证码");
        } else {
            owner.sendCodeView.setTextColor(0xFF767575);
            owner.sendCodeView.setEnabled(false);
            owner.sendCodeView.setText("获取验证码(" + remaining + ")");
        }
    }
}
