/*
 * Tests GameSDK.pay from request to outcome against the stub server. pay sends an order for the
 * given amount with a listener that logs each outcome as text in results, then moves the clock 1 s
 * forward between calls. closeCashier waits for the cashier web dialog of the newest order, checks
 * its URL and laid-out web view, closes it and waits for one more outcome; whether the server
 * marked that order paid before closing decides success or cancel. loginQuickAccount sets
 * SdkConfig.requireBind after login, and each later pay call follows its current value.
 */
package com.c3733.sdk.core.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.core.HostTestCase;
import com.c3733.sdk.core.SdkConfig;
import com.c3733.sdk.core.UiHelper;
import com.c3733.sdk.core.floatview.bind.PhoneBindView;
import com.c3733.sdk.core.ui.dialog.WebPageDialog;
import com.c3733.sdk.listener.OnPaymentListener;
import com.c3733.sdk.listener.PaymentInfo;
import com.c3733.sdk.params.PayParams;

import org.junit.Test;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PayTest extends HostTestCase {
    private final List<String> results = new ArrayList<String>();

    private void pay(double amount) {
        PayParams params = new PayParams();
        params.amount = amount;
        params.productName = "60金币";
        params.cpOrderId = "cp-1";
        GameSDK.defaultSDK().pay(params, new OnPaymentListener() {
            @Override
            public void paySuccess(PaymentInfo info) {
                // Logged as, for example, success:6.0:O1: the amount as a double, then the
                // message, which these tests expect to be the order id.
                results.add("success:" + info.amount + ":" + info.msg);
            }

            @Override
            public void payError(String message) {
                results.add("error:" + message);
            }

            @Override
            public void payCancel() {
                results.add("cancel");
            }
        });
        idle();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
    }

    /** Waits for the cashier of the newest order, closes it and waits for the outcome. */
    private void closeCashier() {
        waitFor(() -> latestDialog() instanceof WebPageDialog && latestDialog().isShowing());
        WebPageDialog cashier = (WebPageDialog) latestDialog();
        // The cashier must load the URL for the server's last order.
        assertEquals(server.url() + "/cashier?order=" + server.lastOrderId(), cashier.getUrl());
        // A positive measured height shows the web view was laid out inside the dialog.
        assertTrue(findAll(cashier.getWindow().getDecorView(), WebView.class).get(0).getMeasuredHeight() > 0);
        // Snapshot taken before closing so the wait below needs a new outcome, not any earlier
        // one.
        int before = results.size();
        clickText(cashier.getWindow().getDecorView(), "✕  收银台");
        waitFor(() -> results.size() > before);
    }

    private void loginQuickAccount(int requireBind) {
        server.addAccount("quick1", "secret1").quick = true;
        initSdk();
        login("quick1", "secret1");
        SdkConfig.getInstance().requireBind = requireBind;
    }

    @Test
    public void paidOrderReachesTheGameAndUnpaidOneCancels() {
        initAndLogin();
        pay(6);
        // Marking O1 paid before closing makes the close report success; the second order is never
        // paid and closes as cancel.
        server.markPaid(waitForOrder("O1"));
        closeCashier();
        // A large amount passes the local checks and reaches the cashier.
        pay(12000000);
        closeCashier();

        assertEquals(Arrays.asList("success:6.0:O1", "cancel"), results);
    }

    @Test
    public void guardsToastAndSendNoOrder() {
        server.addAccount("player1", "secret1");
        initSdk();
        pay(6);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        login("player1", "secret1");
        // Null params and listener are refused with a toast.
        GameSDK.defaultSDK().pay(null, null);
        assertEquals("参数错误", ShadowToast.getTextOfLatestToast());
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        // 0.009 is under the 0.01 minimum and is refused with a toast.
        pay(0.009);
        assertEquals("支付金额最少不能低于0.01元", ShadowToast.getTextOfLatestToast());
        settle();

        // None of the refused calls created an order or called the listener.
        assertFalse(server.requests().contains("/order"));
        assertTrue(results.isEmpty());
    }

    @Test
    public void quickAccountPromptFollowsRequireBind() {
        loginQuickAccount(1);
        pay(6);
        Dialog prompt = latestDialog();
        // With requireBind 1 the prompt is a PhoneBindView 620 dp wide saying binding is required;
        // cancel closes it and reports cancel, with no order.
        assertTrue(prompt instanceof PhoneBindView);
        View form = prompt.getWindow().getDecorView();
        assertEquals(UiHelper.dp(620), form.getWidth());
        assertTrue(findText(form, "当前为账号为一键注册，必须绑定手机号后才能充值") != null);
        clickText(form, "取消");
        assertFalse(prompt.isShowing());
        assertEquals(Arrays.asList("cancel"), results);

        // With 0 the prompt uses the optional wording; cancelling the dialog still reports cancel
        // and sends no order.
        SdkConfig.getInstance().requireBind = 0;
        pay(6);
        prompt = latestDialog();
        assertTrue(findText(prompt.getWindow().getDecorView(), "当前为账号为一键注册，绑定手机号保障账户安全") != null);
        prompt.cancel();
        idle();
        assertEquals(Arrays.asList("cancel", "cancel"), results);
        assertFalse(server.requests().contains("/order"));

        // With 3 a prompt appears, and dismissing it lets the order go ahead as O1.
        SdkConfig.getInstance().requireBind = 3;
        pay(6);
        latestDialog().cancel();
        server.markPaid(waitForOrder("O1"));
        closeCashier();

        // With 2 no prompt needs dismissing before order O2 is created.
        SdkConfig.getInstance().requireBind = 2;
        pay(30);
        server.markPaid(waitForOrder("O2"));
        closeCashier();
        assertEquals(Arrays.asList("cancel", "cancel", "success:6.0:O1", "success:30.0:O2"), results);
    }

    private String waitForOrder(String id) {
        // Waits until the server's newest order has the given id and returns it for markPaid.
        waitFor(() -> id.equals(server.lastOrderId()));
        return id;
    }

    @Test
    public void bindingFromThePromptThenPays() {
        loginQuickAccount(1);
        pay(6);
        View form = latestDialog().getWindow().getDecorView();
        List<EditText> inputs = findAll(form, EditText.class);
        inputs.get(0).setText("13800138000");
        clickText(form, "获取验证码");
        waitFor(() -> server.smsCode("13800138000") != null);
        inputs.get(1).setText(server.smsCode("13800138000"));
        // Binding from the pay prompt goes straight on to order O1 without another pay call, and
        // the next pay creates O2 directly.
        clickText(form, "确定");
        server.markPaid(waitForOrder("O1"));
        closeCashier();
        pay(3);
        server.markPaid(waitForOrder("O2"));
        closeCashier();

        assertEquals("13800138000", server.account("quick1").phone);
        assertEquals(Arrays.asList("success:6.0:O1", "success:3.0:O2"), results);
    }
}
