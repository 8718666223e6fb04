// Stand-in for a game that links the SDK shell (the host's part of the example): it sets up the
// shell with itself, calls init, and its buttons call login, pay, exit, logout and showFloat.
package com.c3733.example;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.listener.OnExitListener;
import com.c3733.sdk.listener.OnInitListener;
import com.c3733.sdk.listener.OnLoginListener;
import com.c3733.sdk.listener.OnPaymentListener;
import com.c3733.sdk.listener.PaymentInfo;
import com.c3733.sdk.params.PayParams;

public class GameActivity extends Activity implements View.OnClickListener, OnInitListener, OnLoginListener,
        OnPaymentListener, OnExitListener {
    static final String[] BUTTONS = {"登录", "支付6元", "退出", "注销", "悬浮球"};
    TextView status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        status = new TextView(this);
        status.setText("初始化中…");
        layout.addView(status);
        for (String text : BUTTONS) {
            Button button = new Button(this);
            button.setText(text);
            button.setOnClickListener(this);
            layout.addView(button);
        }
        setContentView(layout);
        GameSDK.defaultSDK().init(this, "demo", "demo-key", this);
    }

    @Override
    public void onClick(View view) {
        String text = ((Button) view).getText().toString();
        GameSDK sdk = GameSDK.defaultSDK();
        if (text.equals(BUTTONS[0])) {
            sdk.login(this);
        } else if (text.equals(BUTTONS[1])) {
            PayParams params = new PayParams();
            params.amount = 6;
            params.productName = "60钻石";
            params.cpOrderId = "cp" + System.currentTimeMillis();
            sdk.pay(params, this);
        } else if (text.equals(BUTTONS[2])) {
            sdk.exit(this);
        } else if (text.equals(BUTTONS[3])) {
            sdk.logout();
            status.setText("已注销");
        } else {
            sdk.showFloat();
        }
    }

    @Override
    public void onInitSuccess() {
        status.setText("初始化成功");
    }

    @Override
    public void onInitFailure(String message) {
        status.setText("初始化失败：" + message);
    }

    @Override
    public void onLoginSuccess(String userId, String token) {
        status.setText("已登录：" + userId);
    }

    @Override
    public void paySuccess(PaymentInfo info) {
        status.setText("支付成功：" + info.amount);
    }

    @Override
    public void payError(String message) {
        status.setText("支付失败：" + message);
    }

    @Override
    public void payCancel() {
        status.setText("支付取消");
    }

    @Override
    public void onExit() {
        finish();
    }

    @Override
    public void onCancel() {
        status.setText("继续游戏");
    }
}
