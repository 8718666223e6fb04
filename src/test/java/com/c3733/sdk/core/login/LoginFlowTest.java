/*
 * Checks the login entry of GameSDK: the form it shows, registration, field checks, repeat-call
 * throttling, a login asked before init, the phone-binding step and auto login. openForm returns
 * the decor view of the newest dialog, and fill writes texts into its EditTexts in tree order, so
 * the field order on the form decides where each value lands. logins collects id:token for every
 * success reported to the game, which most assertions compare.
 */
package com.c3733.sdk.core.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.core.CoreApi;
import com.c3733.sdk.core.HostTestCase;
import com.c3733.sdk.core.util.AccountStore;
import com.c3733.sdk.utils.PreferenceHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

public class LoginFlowTest extends HostTestCase {

    /** Asks the shell to log in and returns the form's root view. */
    private View openForm() {
        GameSDK.defaultSDK().login(loginListener());
        idle();
        return latestDialog().getWindow().getDecorView();
    }

    private static void fill(View form, String... texts) {
        List<EditText> inputs = findAll(form, EditText.class);
        for (int i = 0; i < texts.length; i++) inputs.get(i).setText(texts[i]);
    }

    @Test
    public void loginKeepsTheUserShowsTheOpeningNoticeAndTellsTheGame() throws Exception {
        // With the server config state set to 2, a successful login is followed by the opening
        // notice, whose message ends with the not-yet-scheduled text.
        server.config.put("state", "2");
        initAndLogin();

        // Exactly one success reached the game, as account id, colon, token.
        assertEquals(Arrays.asList(server.account("player1").id + ":" + server.account("player1").token), logins);
        assertEquals("player1", AccountStore.getUser().account);
        // Login keeps the user in AccountStore and turns on auto_login in sdk_config.
        assertTrue(PreferenceHelper.readBoolean(activity, "sdk_config", "auto_login", false));
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(notice.isShowing());
        assertTrue(shadowOf(notice).getTitle().toString().endsWith("开服提醒"));
        assertTrue(shadowOf(notice).getMessage().toString().endsWith("首服开服时间：敬请期待"));
    }

    @Test
    public void registerCreatesTheAccountSavesTheFormPictureAndLogsIn() {
        initSdk();
        View form = openForm();
        clickText(form, "注册账号");
        fill(form, "newbie", "pass123");
        clickText(form, "注册");
        waitFor(() -> !logins.isEmpty());

        assertEquals(Arrays.asList(server.account("newbie").id + ":" + server.account("newbie").token), logins);
        // After registering, the password field has no transformation method, so the saved picture
        // of the form shows the password in plain text.
        assertNull(findAll(form, EditText.class).get(1).getTransformationMethod());
        assertEquals("截图已保存至相册", ShadowToast.getTextOfLatestToast());
        assertEquals("newbie", AccountStore.getUser().account);
    }

    @Test
    public void emptyFieldsAndAWrongPasswordKeepTheForm() {
        server.addAccount("player1", "secret1");
        initSdk();
        View form = openForm();
        // An empty account is refused before the password is checked; neither refusal sends a
        // login request, which settle lets the test confirm.
        clickText(form, "登录");
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
        fill(form, "player1");
        clickText(form, "登录");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        settle();
        assertFalse(server.requests().contains("/login"));

        // A wrong password comes back as an error toast, nothing reaches the game and the form
        // keeps its login button.
        fill(form, "player1", "wrong");
        clickText(form, "登录");
        waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(logins.isEmpty());
        assertNotNull(findText(form, "登录"));
    }

    @Test
    public void repeatedLoginWithin500msIsIgnored() {
        initSdk();
        // Counts dialogs shown so far so only those from the calls below are counted.
        int shown = ShadowDialog.getShownDialogs().size();
        GameSDK.defaultSDK().login(loginListener());
        // A second call at the same instant is dropped; a third call exactly 500 ms later is
        // accepted and opens another form.
        GameSDK.defaultSDK().login(loginListener());
        idle();
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
        ShadowSystemClock.advanceBy(Duration.ofMillis(500));
        GameSDK.defaultSDK().login(loginListener());
        idle();
        assertEquals(shown + 2, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void loginAskedBeforeInitIsReplayedAfterIt() {
        server.addAccount("player1", "secret1");
        // startInit begins init without waiting for it; the login asked now must be held and its
        // form shown once init has reported.
        startInit();
        GameSDK.defaultSDK().login(loginListener());
        waitFor(() -> !initResults.isEmpty());
        Dialog dialog = latestDialog();
        assertTrue(dialog.isShowing());
        View form = dialog.getWindow().getDecorView();
        fill(form, "player1", "secret1");
        clickText(form, "登录");
        waitFor(() -> !logins.isEmpty());
    }

    @Test
    public void aBindingAccountBindsOrPutsItOffBeforeTheGameIsTold() throws Exception {
        // require_bind 1 with a quick-registered account makes login stop at the account-link
        // prompt before the game is told.
        server.config.put("require_bind", 1);
        server.addAccount("player1", "secret1").quick = true;
        server.addAccount("player2", "secret2");
        initSdk();
        View form = openForm();
        fill(form, "player1", "secret1");
        clickText(form, "登录");
        waitFor(() -> findText(form, "账号关联提示") != null);
        assertTrue(logins.isEmpty());

        clickText(form, "现在关联");
        fill(form, "13800138000");
        clickText(form, "获取验证码");
        // The code button shows its countdown at once, before the server has issued a code.
        assertNotNull(findText(form, "获取验证码(60)"));
        waitFor(() -> server.smsCode("13800138000") != null);
        settle();
        fill(form, "13800138000", server.smsCode("13800138000"));
        clickText(form, "确定");
        waitFor(() -> !logins.isEmpty());
        assertEquals("13800138000", server.account("player1").phone);
        assertFalse(CoreApi.getUserInfo().isQuickRegistered());
        // Reloading from storage shows the stored user was updated, not only the in-memory one.
        AccountStore.load(activity);
        assertFalse(AccountStore.getUser().needBind || AccountStore.getUser().isQuickRegistered());

        // The clock moves 1 s so the login is not dropped as a repeat, and auto login is turned
        // off so the form opens instead of logging the kept user in.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        PreferenceHelper.write(activity, "sdk_config", "auto_login", false);
        View second = openForm();
        fill(second, "player2", "secret2");
        clickText(second, "登录");
        waitFor(() -> findText(second, "以后再说") != null);
        // Putting off the binding still lets the login through, giving two successes.
        clickText(second, "以后再说");
        assertEquals(2, logins.size());
    }

    @Test
    public void autoLoginUsesTheKeptUserWithoutTheForm() {
        initAndLogin();
        // 1 s passes so the next login is not dropped as a repeat; init runs again with auto_login
        // still set from the first login.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        initResults.clear();
        initSdk();
        int shown = ShadowDialog.getShownDialogs().size();
        GameSDK.defaultSDK().login(loginListener());
        waitFor(() -> logins.size() == 2);
        // No dialog shown after the second login call may hold the login button, so the form never
        // appeared; both successes carry the same account id.
        for (Dialog dialog : ShadowDialog.getShownDialogs().subList(shown, ShadowDialog.getShownDialogs().size())) {
            assertNull(findText(dialog.getWindow().getDecorView(), "登录"));
        }
        assertEquals(logins.get(0).split(":")[0], logins.get(1).split(":")[0]);
    }
}
