/*
 * Exercises the float menu's gift, message, service and open-server tabs end to end against the
 * stub server from HostTestCase. Each test logs in, builds a fresh FloatMenuView on one tab
 * through openTab, then searches the resulting view tree with findAll and findText to act and
 * assert. The gift tests find rows by name through giftRow, which keeps polling because the list
 * arrives from the server later. The service tests share the picked list: askForFile registers a
 * callback that appends whatever the page's file chooser receives, so the assertions read it in
 * call order.
 */
package com.c3733.sdk.core.floatview.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.c3733.sdk.core.HostTestCase;
import com.c3733.sdk.core.SelectImageActivity;
import com.c3733.sdk.core.floatview.bind.FloatMenuView;
import com.c3733.sdk.core.model.SessionStore;
import com.c3733.sdk.core.ui.GiftItemView;
import com.c3733.sdk.core.ui.LoadMoreListView;
import com.c3733.sdk.utils.PreferenceHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MenuTabsTest extends HostTestCase {
    /**
     * View ids of the menu's tab buttons; openTab clicks whatever view the shown menu holds under
     * one of them, so each must match an id the menu assigns.
     */
    private static final int TAB_GIFT = 4098, TAB_MESSAGE = 4100, TAB_SERVICE = 4101, TAB_OPEN_SERVER = 4102;

    /** A new float menu, opened on the given tab. */
    private FloatMenuView openTab(int tab) {
        FloatMenuView menu = new FloatMenuView(activity);
        // show must come before the lookup below, since the tab button is searched for in the
        // shown menu; idle then runs the posted work so the tab's content exists when the caller
        // searches it.
        menu.show();
        menu.findViewById(tab).performClick();
        idle();
        return menu;
    }

    /** The gift's row, once the list from the server shows it. */
    private GiftItemView giftRow(FloatMenuView menu, String name) {
        // One-element array so the lambda, which can only capture effectively final locals, can
        // hand the matching row back out.
        GiftItemView[] found = new GiftItemView[1];
        waitFor(() -> {
            // Rescans every row on each poll; if several rows contain the name, the last one in
            // tree order wins.
            for (GiftItemView row : findAll(menu, GiftItemView.class)) {
                if (findText(row, name) != null) found[0] = row;
            }
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void giftTabClaimsACodeAndCopiesItWithItsUsage() {
        initAndLogin();
        GiftItemView gift = giftRow(openTab(TAB_GIFT), "新手礼包");
        // At xhdpi the density is 2, so with the default font scale 10sp resolves to 20px; the
        // claimed-count label must use that size within 0.01.
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, activity.getResources().getDisplayMetrics()),
                findText(gift, "已有20人领取").getTextSize(), 0.01f);
        clickText(gift, "领取");
        waitFor(() -> findText(gift, "复制") != null);
        clickText(gift, "复制");

        // The copy button put the code on the system clipboard; reading it back gives the exact
        // code, which the row must also show after the code label.
        String code = ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE))
                .getPrimaryClip().getItemAt(0).getText().toString();
        assertNotNull(findText(gift, "礼包码：" + code));
        // Copying also shows an alert whose message is the usage text.
        assertEquals("使用说明：在游戏设置-兑换码中使用",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void claimedGiftsComeFirstExhaustedOnesAreDisabledAndGroupGiftsJoinTheGroup() {
        // Moves the server's first gift to the end, so the gift claimed below does not start
        // first; the reopened list at the end then shows the menu itself puts claimed gifts on
        // top.
        server.gifts.add(server.gifts.remove(0));
        initAndLogin();
        FloatMenuView menu = openTab(TAB_GIFT);
        // A gift with no codes left shows a disabled button instead of a claim button.
        assertFalse(findText(giftRow(menu, "豪华礼包"), "已领完").isEnabled());
        GiftItemView group = giftRow(menu, "QQ群礼包");
        assertNotNull(findText(group, "加群领取"));
        // The join-group button launches an intent whose data is the group link from the stub
        // data.
        clickText(group, "加群");
        assertEquals("https://qm.qq.com/cgi-bin/qm/qr?k=123456789",
                shadowOf(activity).getNextStartedActivity().getDataString());
        GiftItemView claimed = giftRow(menu, "新手礼包");
        clickText(claimed, "领取");
        waitFor(() -> findText(claimed, "复制") != null);

        // A second, new menu fetches the gift list again; the gift claimed above must now be the
        // first row and show its copy button instead of the claim button.
        menu = openTab(TAB_GIFT);
        GiftItemView first = giftRow(menu, "新手礼包");
        assertEquals(first, findAll(menu, GiftItemView.class).get(0));
        assertNotNull(findText(first, "复制"));
    }

    @Test
    public void messageTabListsTheNewestSavesItsTimeAndOpensSharesAndLeavesADetail() {
        initAndLogin();
        FloatMenuView menu = openTab(TAB_MESSAGE);
        MessagePanelView panel = findAll(menu, MessagePanelView.class).get(0);
        LoadMoreListView list = findAll(panel, LoadMoreListView.class).get(0);
        waitFor(() -> list.getAdapter() != null);
        // The adapter holds one row beyond the messages, which the page-by-page test also
        // subtracts, so 10 messages make up the first page.
        assertEquals(10, list.getAdapter().getCount() - 1);
        // The saved value is the newest message's time in milliseconds: message 25 is 1700000000 +
        // 25 * 3600 = 1700090000 seconds, times 1000.
        assertEquals((1700000000L + 25 * 3600) * 1000,
                PreferenceHelper.readLong(activity, "sdk_config", "message_new_millis", 0));

        // Position 0 with id 25 is the newest message, so the detail shown must be message 25.
        list.performItemClick(list.getChildAt(0), 0, 25);
        idle();
        assertNotNull(findText(panel, "消息详情"));
        assertNotNull(findText(findAll(panel, MessageDetailView.class).get(0), "公告25"));
        // The share goes out as a chooser, so the real share intent is the one wrapped under
        // EXTRA_INTENT; its text is the title, a space and the message link.
        panel.shareButton.performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("公告25 " + server.url() + "/message?id=25", share.getStringExtra(Intent.EXTRA_TEXT));

        // Back is fed straight to the menu's key listener; one press must drop the detail view and
        // bring back the list title rather than close the menu.
        menu.onKey(null, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(findAll(panel, MessageDetailView.class).isEmpty());
        assertNotNull(findText(panel, "消息"));
    }

    @Test
    public void messagesLoadPageByPageUntilTheLastShowsNoMore() {
        initAndLogin();
        MessagePanelView panel = findAll(openTab(TAB_MESSAGE), MessagePanelView.class).get(0);
        LoadMoreListView list = findAll(panel, LoadMoreListView.class).get(0);
        waitFor(() -> list.getAdapter() != null);
        // Each pass scrolls to the last row and reports an idle scroll, which loads the next page:
        // 10, then 20, then 25 messages, the last page holding only 5.
        for (int shown : new int[]{20, 25}) {
            list.setSelection(list.getCount() - 1);
            idle();
            // setSelection alone reports no scroll state, so the idle state change is delivered by
            // hand.
            list.onScrollStateChanged(list, LoadMoreListView.SCROLL_STATE_IDLE);
            waitFor(() -> list.getAdapter().getCount() - 1 == shown);
        }
        // After the short last page the list shows the no-more text, and the oldest message has
        // been loaded.
        waitFor(() -> findText(panel, "没有更多内容~~") != null);
        assertNotNull(findText(panel, "公告1"));
    }

    @Test
    public void openServerTabListsDateTimeAndName() {
        initAndLogin();
        ServerOpenView page = findAll(openTab(TAB_OPEN_SERVER), ServerOpenView.class).get(0);
        // Waits until exactly three header rows exist; only the first is checked against one
        // server's time and name.
        waitFor(() -> findAll(page, TimeSlotHeaderView.class).size() == 3);
        List<TimeSlotHeaderView> rows = findAll(page, TimeSlotHeaderView.class);
        // The row shows date and time as separate texts, so the expected string is split on its
        // space; the instant is 1700000000 + 86400 seconds, formatted in the default time zone.
        String[] opening = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA)
                .format(new Date((1700000000L + 86400L) * 1000)).split(" ");
        assertNotNull(findText(rows.get(0), opening[0]));
        assertNotNull(findText(rows.get(0), opening[1]));
        assertNotNull(findText(rows.get(0), "S1区"));
    }

    /**
     * Every value the page's file chooser callback receives, in order, including null when nothing
     * was picked.
     */
    private final List<Uri[]> picked = new ArrayList<Uri[]>();

    private WebView openServicePage() {
        initAndLogin();
        // Logs in first, so the service page URL carries the session token.
        ServiceView page = findAll(openTab(TAB_SERVICE), ServiceView.class).get(0);
        return findAll(page, WebView.class).get(0);
    }

    /** The page's file input asks for a file; the core starts its image picker. */
    private SelectImageActivity askForFile(WebView web) {
        // Calls the WebView's chrome client as a file input would; the core answers by starting
        // SelectImageActivity, whose intent is then used to build that activity so its result
        // handling can be driven.
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, new ValueCallback<Uri[]>() {
            @Override
            public void onReceiveValue(Uri[] value) {
                picked.add(value);
            }
        }, null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // create runs onCreate only; by then the activity has either started the gallery pick or
        // already finished, which the two service tests check.
        return Robolectric.buildActivity(SelectImageActivity.class, intent).create().get();
    }

    private void installGallery() throws Exception {
        ComponentName gallery = new ComponentName("com.example.gallery", "com.example.gallery.Pick");
        IntentFilter filter = new IntentFilter(Intent.ACTION_PICK);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("image/*");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(gallery);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(gallery, filter);
    }

    @Test
    public void serviceTabShowsTheServicePageWhoseFileInputPicksFromTheGallery() throws Exception {
        installGallery();
        WebView web = openServicePage();
        assertEquals(server.url() + "/service?token=" + SessionStore.getInstance().token,
                shadowOf(web).getLastLoadedUrl());
        SelectImageActivity select = askForFile(web);
        ShadowActivity.IntentForResult pick = shadowOf(select).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());

        Uri image = Uri.parse("content://media/external/images/media/7");
        // Delivers RESULT_OK with the image URI as the gallery would; the page callback must get
        // exactly that one-element array and the picker activity must finish.
        shadowOf(select).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(image));
        assertArrayEquals(new Uri[]{image}, picked.get(0));
        assertTrue(select.isFinishing());
    }

    @Test
    public void withoutAGalleryOrOnCancelThePageIsToldNothingWasPicked() throws Exception {
        WebView web = openServicePage();
        // With no gallery installed, the picker finishes at once, shows a toast and still answers
        // the page with null, which becomes picked.get(0).
        assertTrue(askForFile(web).isFinishing());
        assertEquals("未找到图库应用", ShadowToast.getTextOfLatestToast());

        installGallery();
        SelectImageActivity select = askForFile(web);
        // A cancelled pick also answers null, giving the second entry; two entries in all shows
        // each request was answered exactly once.
        shadowOf(select).receiveResult(shadowOf(select).getNextStartedActivityForResult().intent,
                Activity.RESULT_CANCELED, null);
        assertTrue(select.isFinishing());
        assertEquals(2, picked.size());
        assertNull(picked.get(0));
        assertNull(picked.get(1));
    }
}
