/*
 * Tests the menu's home, recharge and shop pages against the fake server. Each test creates an
 * account with a given avatar, initialises the SDK, logs in, and then builds and shows a
 * FloatMenuView directly, without going through the ball. Checks then read texts, views and
 * started activities. The game data on the server, such as rebate and vip, decides which home
 * sections appear.
 */
package com.c3733.sdk.core.floatview.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.c3733.sdk.core.HostTestCase;
import com.c3733.sdk.core.floatview.ChargePTBJsInterface;
import com.c3733.sdk.core.floatview.bind.FloatMenuView;
import com.c3733.sdk.core.model.SessionStore;
import com.c3733.sdk.core.ui.AvatarView;
import com.c3733.sdk.core.ui.VipRowView;
import com.c3733.sdk.utils.LightBroadcastManager;
import com.c3733.sdk.utils.PreferenceHelper;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class HomePageTest extends HostTestCase {

    /**
     * The avatar string is stored on the server account before login, so the home page loads that
     * address as the player's avatar.
     */
    private FloatMenuView openMenu(String avatar) {
        server.addAccount("player1", "secret1").avatar = avatar;
        initSdk();
        login("player1", "secret1");
        FloatMenuView menu = new FloatMenuView(activity);
        menu.show();
        settle();
        return menu;
    }

    private String nextOpenedAddress() {
        return shadowOf(activity).getNextStartedActivity().getDataString();
    }

    @Test
    public void homeShowsTheAccountAndTheGameAndItsButtonsWork() {
        FloatMenuView menu = openMenu(getClass().getResource("/com/c3733/sdk/core/resource/images/logo.png").toString());

        assertNotNull(findText(menu, "player1"));
        assertNotNull(findText(menu, "平台币：0个"));
        assertNotNull(findText(menu, "单日充值满100元返利10%"));
        assertNotNull(findText(menu, "QQ群：123456789"));
        AvatarView avatar = findAll(menu, AvatarView.class).get(0);
        // The avatar loads asynchronously, so the test waits until the drawable's bitmap has the
        // width of the resource image.
        waitFor(() -> ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth() == 354);
        ListView list = findAll(menu, ListView.class).get(0);
        // Scrolling to the last row makes the list build its VIP rows, so both price rows can be
        // found.
        list.setSelection(list.getCount() - 1);
        idle();
        List<VipRowView> vip = findAll(menu, VipRowView.class);
        assertEquals(2, vip.size());
        assertNotNull(findText(vip.get(1), "累计充值100元"));

        clickText(menu, "进入Acme游戏盒");
        assertEquals(server.url() + "/box", nextOpenedAddress());
        clickText(menu, "点击加入");
        assertEquals("https://qm.qq.com/cgi-bin/qm/qr?k=123456789", nextOpenedAddress());

        List<String> broadcasts = new ArrayList<String>();
        LightBroadcastManager.getInstance().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent.getAction());
            }
        }, new IntentFilter("action.logout"));
        // Switching account clears auto_login at once. The token is cleared only after the main
        // looper runs 500 ms, and exactly one logout broadcast is sent.
        clickText(menu, "切换账号");
        assertFalse(PreferenceHelper.readBoolean(activity, "sdk_config", "auto_login", true));
        assertNotNull(SessionStore.getInstance().token);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertNull(SessionStore.getInstance().token);
        assertEquals(1, broadcasts.size());

        clickText(menu, "客服中心");
        assertEquals(1, findAll(menu, ServiceView.class).size());
    }

    @Test
    public void rechargeShowsTheRechargeAndShopPagesUntilClosed() {
        FloatMenuView menu = openMenu("");
        clickText(menu, "充值平台币");
        RechargeView recharge = findAll(menu, RechargeView.class).get(0);
        WebView web = findAll(recharge, WebView.class).get(0);
        String token = SessionStore.getInstance().token;
        assertEquals(server.url() + "/recharge?token=" + token, shadowOf(web).getLastLoadedUrl());
        ((ChargePTBJsInterface) shadowOf(web).getJavascriptInterface("BOX")).reload();
        idle();
        assertEquals(1, shadowOf(web).getReloadInvocations());
        // Progress 100 hides the progress bar as INVISIBLE, not GONE.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.INVISIBLE, recharge.progressBar.getVisibility());

        clickText(recharge, "金币商城");
        assertEquals(server.url() + "/shop?token=" + token, shadowOf(web).getLastLoadedUrl());

        // The back key removes the recharge view and destroys its WebView, so the page is not left
        // loaded in the background.
        menu.onKey(null, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(findAll(menu, RechargeView.class).isEmpty());
        assertTrue(shadowOf(web).wasDestroyCalled());
    }

    @Test
    public void aGameWithoutRebateOrVipShowsTheEmptyRebateAndNoPriceTable() throws Exception {
        // An empty rebate string and an empty vip array make home show the empty-rebate text. They
        // also hide the rebate tip and the price table, and leave the list with only one row.
        server.game.put("rebate", "").put("vip", new JSONArray());
        FloatMenuView menu = openMenu("");

        assertTrue(findText(menu, "暂无返利内容").isShown());
        assertFalse(findText(menu, "请在充值后24小时内向客服提交返利申请哦！").isShown());
        assertFalse(findText(menu, "VIP价格表").isShown());
        assertEquals(1, findAll(menu, ListView.class).get(0).getCount());
    }
}
