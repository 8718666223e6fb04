/*
 * Starts an SMS code request for the number typed in PhoneBindView. An empty number only shows an
 * error. Otherwise the button is locked, a 60-tick countdown starts, a loading indicator appears
 * and the request is sent, with GetCodeCallback handling the reply.
 */
package com.c3733.sdk.core.floatview.bind;

import android.view.View;

import com.c3733.sdk.core.UiHelper;
import com.c3733.sdk.core.countdown.CountdownManager;
import com.c3733.sdk.core.net.NetworkClient;
import com.c3733.sdk.core.util.DialogUtil;

final class GetCodeClickListener implements View.OnClickListener {
    private PhoneBindView owner;

    GetCodeClickListener(PhoneBindView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        String phone = BaseFloatView.textOf(this.owner.phoneInput);
        if (UiHelper.isEmpty(phone)) {
            this.owner.showError("请输入手机号");
        } else {
            // The button is disabled before the request so repeated taps cannot send again;
            // GetCodeCallback re-enables it on failure.
            this.owner.getCodeButton.setTextColor(0xff767575);
            this.owner.getCodeButton.setEnabled(false);
            CountdownManager.getInstance().start(60);
            DialogUtil.showLoading();
            // SMS type differs between unbinding an existing phone and binding a new one
            NetworkClient.sendSmsCode(phone, this.owner.phoneBound ? "6" : "5", new GetCodeCallback(this.owner));
        }
    }
}
