/*
 * Drives the personal center page of the float menu against the stub server: each test logs in,
 * opens the menu, switches to the center, then taps rows by item id to open their edit dialogs.
 * tapRow and fill work on whichever dialog is newest, and showsRow idles before searching so rows
 * refreshed after a server reply are seen. Assertions check both the row text on screen and the
 * account record kept by the server.
 */
package com.c3733.sdk.core.floatview.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.c3733.sdk.core.HostTestCase;
import com.c3733.sdk.core.floatview.bind.FloatMenuView;
import com.c3733.sdk.core.model.SessionStore;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class PersonalCenterTest extends HostTestCase {
    /**
     * Set by openPersonalCenter; every helper below reads it, so that method must run first in
     * each test.
     */
    private PersonalCenterView center;

    private void openPersonalCenter() {
        initAndLogin();
        FloatMenuView menu = new FloatMenuView(activity);
        menu.show();
        // Lets the shown menu settle before its center entry is looked up by text.
        settle();
        clickText(menu, "个人中心");
        center = findAll(menu, PersonalCenterView.class).get(0);
    }

    /** Taps the row with the given id and returns the window it opens. */
    private View tapRow(long id) {
        ListView rows = findAll(center, ListView.class).get(0);
        idle();
        // Matches item ids, not positions, and only among rows currently laid out; a row off
        // screen is not clicked, and the method then returns whatever dialog is newest.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (rows.getItemIdAtPosition(i) == id) rows.performItemClick(rows.getChildAt(i), i, id);
        }
        idle();
        return latestDialog().getWindow().getDecorView();
    }

    private List<EditText> fill(View panel, String... values) {
        List<EditText> inputs = findAll(panel, EditText.class);
        // Fills only as many inputs as values given, in tree order; the rest keep their text.
        for (int i = 0; i < values.length; i++) inputs.get(i).setText(values[i]);
        return inputs;
    }

    private boolean showsRow(String value) {
        idle();
        return findText(center, value) != null;
    }

    @Test
    public void personalCenterShowsTheSessionSavesANicknameAndOpensConsumeRecords() {
        openPersonalCenter();
        // A fresh account shows its login name, an unverified identity and no bound phone.
        assertTrue(showsRow("player1") && showsRow("未认证") && showsRow("未绑定"));

        // Row 2 edits the nickname; the saved name must reach both the row and the server's
        // account.
        View panel = tapRow(2);
        fill(panel, "小明");
        clickText(panel, "确定");
        waitFor(() -> showsRow("小明"));
        assertEquals("小明", server.account("player1").nickname);

        // Row 7 opens a web page whose URL carries the session token.
        WebView page = findAll(tapRow(7), WebView.class).get(0);
        assertEquals(server.url() + "/consume?token=" + SessionStore.getInstance().token,
                shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void identityAndPhoneChangesReachTheServerAndTheRows() {
        openPersonalCenter();
        View panel = tapRow(3);
        fill(panel, "张三", "110101199001011234");
        clickText(panel, "确定");
        waitFor(() -> showsRow("审核中"));
        // Submitting identity sets the server's certification to 1 and the row to under review;
        // tapping the row again only shows that state in an alert.
        assertEquals(1, server.account("player1").certification);
        tapRow(3);
        assertEquals("审核中", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

        panel = tapRow(4);
        List<EditText> inputs = fill(panel, "13800138000");
        clickText(panel, "获取验证码");
        waitFor(() -> server.smsCode("13800138000") != null);
        // 300 ms of main looper time lets the countdown post its first label; the code button then
        // shows 60 and stays disabled.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertFalse(findText(panel, "获取验证码(60)").isEnabled());
        inputs.get(1).setText(server.smsCode("13800138000"));
        clickText(panel, "确定");
        waitFor(() -> showsRow("13800138000"));
        assertEquals("13800138000", server.account("player1").phone);

        // Once a phone is bound the same row opens in unbind mode; confirming first shows a
        // warning naming the account, and its negative button must send no unbind request.
        panel = tapRow(4);
        assertNotNull(findText(panel, "解绑手机"));
        clickText(panel, "获取验证码");
        waitFor(() -> server.smsCode("13800138000") != null);
        fill(panel, "13800138000", server.smsCode("13800138000"));
        clickText(panel, "确定");
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(warning).getMessage().toString().contains("player1"));
        warning.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        settle();
        assertFalse(server.requests().contains("/unbind"));
        clickText(panel, "确定");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> showsRow("未绑定"));
        // Answering the warning positively unbinds, leaving the server's phone empty and the row
        // back to unbound.
        assertEquals("", server.account("player1").phone);
    }

    @Test
    public void passwordChangeRefusesAMismatchedRepeatThenLogsOut() {
        openPersonalCenter();
        View panel = tapRow(5);
        // All three password inputs must mask their text.
        for (EditText input : fill(panel, "secret1", "newpass", "newpas")) {
            assertTrue(input.getTransformationMethod() instanceof PasswordTransformationMethod);
        }
        clickText(panel, "确定");
        // A mismatched repeat is refused locally with a toast; settle gives any request time to go
        // out before checking that none did.
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        settle();
        assertFalse(server.requests().contains("/password"));

        fill(panel, "secret1", "newpass", "newpass");
        clickText(panel, "确定");
        waitFor(() -> "修改成功，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("newpass", server.account("player1").password);
        // After success the user is logged out with a delay; advancing 500 ms of main looper time
        // must clear the session token.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertNull(SessionStore.getInstance().token);
    }
}
