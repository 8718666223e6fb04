/*
 * Checks the agreement link on the register form: while the SDK url is set it opens a
 * WebPageDialog on the agreement page that its title button closes, and after the url is cleared
 * it shows an alert instead while the form stays open.
 */
package com.c3733.sdk.core.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.core.HostTestCase;
import com.c3733.sdk.core.net.EnvironmentSwitch;
import com.c3733.sdk.core.ui.dialog.WebPageDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class AgreementTest extends HostTestCase {

    @Test
    public void theRegisterFormsAgreementLinkOpensTheAgreementPageOrAMessage() {
        initSdk();
        GameSDK.defaultSDK().login(loginListener());
        idle();
        View form = latestDialog().getWindow().getDecorView();
        clickText(form, "注册账号");
        clickText(form, "用户协议");
        Dialog page = latestDialog();
        assertTrue(page instanceof WebPageDialog && page.isShowing());
        WebView web = findAll(page.getWindow().getDecorView(), WebView.class).get(0);
        // No one is logged in yet, so the token parameter is empty.
        assertEquals(server.url() + "/agreement?token=", shadowOf(web).getLastLoadedUrl());
        clickText(page.getWindow().getDecorView(), "✕  用户协议");
        assertFalse(page.isShowing());

        // With an empty SDK url the link shows an error alert instead of a page, and the register
        // form stays.
        EnvironmentSwitch.setSdkUrl("");
        clickText(form, "用户协议");
        assertEquals("Url不能为空", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNotNull(findText(form, "注册"));
    }
}
