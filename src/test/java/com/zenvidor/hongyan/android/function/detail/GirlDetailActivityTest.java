/*
 * Drives GirlDetailActivity against the server's seed data. Helpers open a profile with the intent
 * GirlDetailActivity.start builds, read views by id, and check which screen the next started
 * intent targets. The controller and activity fields hold the one live screen; open and the @After
 * close destroy the previous screen first. The tests cover the filled profile, following,
 * expanding and collapsing, album access for ordinary and svip users, navigation taps, empty
 * profiles, the more menu, failing loads and event-driven reloads.
 */
package com.zenvidor.hongyan.android.function.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.RobolectricBase;
import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.function.account.LoginActivity;
import com.zenvidor.hongyan.android.function.buy.PurchaseActivity;
import com.zenvidor.hongyan.android.function.common.ImageDetailActivity;
import com.zenvidor.hongyan.android.function.detail.bean.GirlDetailEvent;
import com.zenvidor.hongyan.android.function.detail.bean.HeadVideoUrlBean;
import com.zenvidor.hongyan.android.function.detail.fullscreen.FullscreenActivity;
import com.zenvidor.hongyan.android.function.gift.GiftBean;
import com.zenvidor.hongyan.android.function.honey.HoneyListActivity;
import com.zenvidor.hongyan.android.function.message.ImConversationActivity;
import com.zenvidor.hongyan.android.function.recommend.girl.bean.GirlBean;
import com.zenvidor.hongyan.android.function.voicechat.ChatRoomActivity;
import com.zenvidor.hongyan.android.function.voip.SingleCallActivity;
import com.zenvidor.hongyan.android.function.voip.bean.VoipBean;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

import stub.StubServer;

public class GirlDetailActivityTest extends RobolectricBase {

    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<GirlDetailActivity> controller;
    private GirlDetailActivity activity;

    /** Opens girlId's profile as GirlDetailActivity.start does, closing the one before. */
    private void open(String girlId) {
        close();
        GirlDetailActivity.start(app, girlId);
        // start is called on the application rather than an activity, so its intent is taken back
        // from the shadow application and used to build the screen under test.
        Intent intent = next();
        // The server answers once the screen is laid out, as a network's delay lets it be.
        synchronized (server) {
            controller = Robolectric.buildActivity(GirlDetailActivity.class, intent).setup();
            activity = controller.get();
            // The 50 ms of looper time runs the setup's posted work while the server lock is still
            // held.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** Destroys the screen, so that no layout of it is left to run in a later test. */
    @After
    public void close() {
        if (controller != null) {
            // The lifecycle is stepped down in order: pause, then stop, then destroy. A later open
            // calls this before replacing controller, and @After calls it for the last screen of
            // each test.
            controller.pause().stop().destroy();
        }
    }

    private void load(String girlId) throws InterruptedException {
        open(girlId);
        // A load is done once tv_id shows girlId. For 20001 it also waits for the album grid to
        // hold 8 children, the collapsed count; the album test later sees 18 once expanded.
        waitFor(() -> text(R.id.tv_id).equals(girlId) && (!girlId.equals("20001") || album().getChildCount() == 8));
    }

    private void loadXiaomei() throws InterruptedException {
        signIn(seedUser(0));
        load("20001");
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private String child(int id, int index) {
        return ((TextView) ((ViewGroup) view(id)).getChildAt(index)).getText().toString();
    }

    private GridView album() {
        return (GridView) view(R.id.gv_album);
    }

    /**
     * Unlike seedUser this gives the live seed object, not a copy, so edits change what the server
     * answers next; the tests edit index 1 to change 20001's profile.
     */
    private JsonObject user(int index) {
        return server.seed().getAsJsonArray("users").get(index).getAsJsonObject();
    }

    /**
     * getNextStartedActivity takes the intent off the queue, so each start is seen once and null
     * means nothing was started since the last call.
     */
    private Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Returns the same intent so a test can read its extras in one expression after the class
     * check.
     */
    private static Intent assertStarted(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void openingAProfileFillsItsTabsAndCapsTheAlbum() throws Exception {
        loadXiaomei();
        assertEquals("小美", child(R.id.title_bar, 1));
        assertTrue(text(R.id.tv_signature).startsWith("喜欢旅行"));
        assertEquals("+ 关注", text(R.id.tv_attend));
        assertEquals("30", text(R.id.voice_price_tv));
        assertEquals("接通率： 95%", text(R.id.tv_pick_rate));
        assertEquals(View.VISIBLE, view(R.id.ll_pick_rate).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.tv_in_room).getVisibility());
        assertEquals("模特", text(R.id.tv_job));
        assertEquals("温柔", child(R.id.ll_like_type, 0));
        // The image views are awaited one after another, since each may be filled at a different
        // time after the text has loaded.
        for (int id : new int[]{R.id.iv_top, R.id.iv_sec, R.id.iv_third, R.id.iv_head_banner}) {
            waitFor(() -> ((ImageView) view(id)).getDrawable() != null);
        }
        // The album expand label is visible because the album holds more items than the 8 shown
        // collapsed.
        assertEquals(View.VISIBLE, view(R.id.tv_album_expand).getVisibility());
    }

    @Test
    public void aProfileMadeAgainFillsTheTabsItGetsBack() throws Exception {
        loadXiaomei();
        // The edit goes into the live seed before recreate, so only a fresh request can bring "歌手"
        // to the rebuilt screen.
        user(1).addProperty("job", "歌手");
        synchronized (server) {
            controller.recreate();
            activity = controller.get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        waitFor(() -> text(R.id.tv_job).equals("歌手"));
    }

    @Test
    public void followThenUnfollowTurnTheLabelAndTheCount() throws Exception {
        loadXiaomei();
        // The seed gives 20001 one follower; following raises attentionNum to 2 and unfollowing
        // brings it back to 1, each with its own label and toast.
        assertEquals(1, (int) ReflectionHelpers.getField(activity, "attentionNum"));
        view(R.id.tv_attend).performClick();
        waitFor(() -> text(R.id.tv_attend).equals("已关注"));
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        assertEquals(2, (int) ReflectionHelpers.getField(activity, "attentionNum"));
        view(R.id.tv_attend).performClick();
        waitFor(() -> text(R.id.tv_attend).equals("+ 关注"));
        assertEquals("已取消关注", ShadowToast.getTextOfLatestToast());
        assertEquals(1, (int) ReflectionHelpers.getField(activity, "attentionNum"));
    }

    @Test
    public void signatureAndAlbumExpandAndCollapse() throws Exception {
        loadXiaomei();
        // Whether the text starts clamped to two lines depends on the test's text measure.
        TextView signature = (TextView) view(R.id.tv_signature);
        // The starting max lines is read, not assumed: if it is 2 the first tap shows "收起",
        // otherwise the label stays "查看全部". The second tap must restore that value.
        int clamped = signature.getMaxLines();
        view(R.id.tv_expand).performClick();
        assertEquals(clamped == 2 ? "收起" : "查看全部", text(R.id.tv_expand));
        view(R.id.tv_expand).performClick();
        assertEquals(clamped, signature.getMaxLines());
        view(R.id.tv_album_expand).performClick();
        // Expanding shows all 18 album items and collapsing brings the adapter back to 8, with the
        // label switching between "收起" and "查看全部".
        assertEquals(18, album().getAdapter().getCount());
        assertEquals("收起", text(R.id.tv_album_expand));
        view(R.id.tv_album_expand).performClick();
        assertEquals(8, album().getAdapter().getCount());
        assertEquals("查看全部", text(R.id.tv_album_expand));
    }

    /** Taps the album item at position: the viewer opens in mode at index of count items. */
    @SuppressWarnings("unchecked")
    private void assertViewer(int position, int mode, int index, int count) {
        album().getChildAt(position).performClick();
        Intent intent = assertStarted(FullscreenActivity.class, next());
        assertEquals(mode, intent.getIntExtra("mode", 0));
        assertEquals(index, intent.getIntExtra("position", -1));
        // The list extra comes back as a Serializable, hence the unchecked cast.
        List<HeadVideoUrlBean> list = (List<HeadVideoUrlBean>) intent.getSerializableExtra("list");
        assertEquals(count, list.size());
        // Mode 2 must go with an entry of type 1 at the given index, and mode 1 with any other
        // type, so the viewer's mode matches the item it opens.
        assertEquals(mode == 2, list.get(index).getmType() == 1);
    }

    @Test
    public void albumTapsOpenFreeItemsAndOfferToUnlockTheRest() throws Exception {
        loadXiaomei();
        // For an ordinary user, item 0 opens in mode 1 at index 0 of 13. Item 1 starts nothing at
        // first and shows a dialog instead; its confirm opens PurchaseActivity with tab 0 and
        // source 30.
        assertViewer(0, 1, 0, 13);
        album().getChildAt(1).performClick();
        assertNull(next());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_confirm).performClick();
        Intent purchase = assertStarted(PurchaseActivity.class, next());
        assertEquals(0, purchase.getIntExtra("tab", -1));
        assertEquals(30, purchase.getIntExtra("source", -1));
    }

    @Test
    public void anSvipOpensAnyItemAtItsPlaceAmongItsType() throws Exception {
        JsonObject svip = seedUser(0);
        svip.addProperty("svip", 1);
        signIn(svip);
        load("20001");
        // An svip's tap on album position 2 opens index 1 of the 13 mode-1 items, and position 4
        // opens index 1 of the 5 mode-2 items. The index counts only items of the same type; 13
        // and 5 together make the 18 the expanded album shows.
        assertViewer(2, 1, 1, 13);
        assertViewer(4, 2, 1, 5);
    }

    @Test
    public void headerRoomChatCallAndIntimacyMoreOpenTheirScreens() throws Exception {
        loadXiaomei();
        view(R.id.iv_header).performClick();
        // Each tap is checked by the class of the next started intent and one extra it carries,
        // taken in tap order.
        assertEquals("img/u20001.png", assertStarted(ImageDetailActivity.class, next()).getStringExtra("url"));
        view(R.id.tv_in_room).performClick();
        assertEquals(301, assertStarted(ChatRoomActivity.class, next()).getIntExtra("room_id", 0));
        view(R.id.ll_chat).performClick();
        assertEquals("20001", assertStarted(ImConversationActivity.class, next()).getStringExtra("targetId"));
        view(R.id.ll_voip).performClick();
        Intent call = assertStarted(SingleCallActivity.class, next());
        assertEquals("20001", ((VoipBean) call.getSerializableExtra("voip")).getTarget_uid());
        view(R.id.tv_zone_more).performClick();
        Intent honey = assertStarted(HoneyListActivity.class, next());
        assertEquals("小美", ((GirlBean) honey.getSerializableExtra("girlbean")).getNickname());
    }

    @Test
    public void anEmptyProfileShowsPlaceholdersAndSignedOutChatAndRefusedCallsTakeTheirWay() throws Exception {
        // This test signs nobody in before the first load. The chat tap therefore goes to
        // LoginActivity, while the call tap starts nothing and shows the not-accepting-calls
        // toast.
        load("20002");
        assertEquals(View.GONE, view(R.id.tv_in_room).getVisibility());
        assertEquals(app.getString(R.string.no_self_introduction), text(R.id.tv_signature));
        assertEquals("暂无内容", child(R.id.ll_talk_topic, 0));
        view(R.id.ll_chat).performClick();
        assertStarted(LoginActivity.class, next());
        view(R.id.ll_voip).performClick();
        assertNull(next());
        assertEquals(app.getString(R.string.str_user_not_accept_call_video), ShadowToast.getTextOfLatestToast());

        // Signed in as the seed's second user, the same profile hides both the voice price row and
        // the pick rate; load calls open, which destroys the first screen.
        signIn(seedUser(1));
        load("20002");
        assertEquals(View.GONE, view(R.id.ll_voice_price).getVisibility());
        assertEquals(View.GONE, view(R.id.tv_pick_rate).getVisibility());
    }

    private TextView menuEntry(int id) {
        // Each call taps menu_more again and reads the latest popup, so a label check always sees
        // a freshly opened menu.
        view(R.id.menu_more).performClick();
        return (TextView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(id);
    }

    @Test
    public void menuReportsBlocksAndUnblocksThroughTheServer() throws Exception {
        loadXiaomei();
        // The blacklist is the live seed array, so its size follows the server's block and unblock
        // handling.
        JsonArray blacklist = user(0).getAsJsonArray("blacklist");
        menuEntry(R.id.tv_menu_report).performClick();
        waitFor(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));
        // The report is checked in the server's seed, where a single entry must have been added.
        assertEquals(1, server.seed().getAsJsonArray("reports").size());
        menuEntry(R.id.tv_menu_block).performClick();
        waitFor(() -> blacklist.size() == 1);
        // The lambda reopens the menu on every poll until the block entry's label turns to "取消拉黑".
        waitFor(() -> menuEntry(R.id.tv_menu_block).getText().toString().equals("取消拉黑"));
        menuEntry(R.id.tv_menu_block).performClick();
        waitFor(() -> blacklist.size() == 0);
        waitFor(() -> menuEntry(R.id.tv_menu_block).getText().toString().equals("拉黑"));
    }

    @Test
    public void bannedUnknownFailedAndOfflineLoadsEachTakeTheirWay() throws Exception {
        signIn(seedUser(0));
        // Profile 10003 answers with a dialog whose confirm finishes the screen; 99999 finishes it
        // on its own and shows the "该账号不存在" toast.
        open("10003");
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_confirm).performClick();
        assertTrue(activity.isFinishing());

        open("99999");
        waitFor(() -> activity.isFinishing());
        assertTrue(ShadowToast.showedToast("该账号不存在"));

        // The route override makes girl/detail fail with code 500, which brings up the no-network
        // layout. server.reset() runs before the refresh tap, and the retry then fills the album's
        // 8 items and hides that layout.
        server.route("girl/detail", params -> {
            throw new StubServer.Failure(500, "服务器繁忙");
        });
        open("20001");
        waitFor(() -> view(R.id.ll_no_network_layout).getVisibility() == View.VISIBLE);
        server.reset();
        view(R.id.rl_no_network_refresh).performClick();
        waitFor(() -> album().getChildCount() == 8);
        assertEquals(View.GONE, view(R.id.ll_no_network_layout).getVisibility());

        // With no active network info, the no-network layout is already visible right after open,
        // with no wait, and the loading view is gone.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        open("20001");
        assertEquals(View.VISIBLE, view(R.id.ll_no_network_layout).getVisibility());
        assertEquals(View.GONE, view(R.id.loadding).getVisibility());
    }

    @Test
    public void aGiftReloadsDetailAndAlbumAndEvent11TheAlbum() throws Exception {
        loadXiaomei();
        // The live seed is edited before the events are posted, so only a reload from the server
        // can show the new nickname and the shorter album.
        user(1).addProperty("nickname", "小美美");
        JsonArray items = user(1).getAsJsonArray("album");
        // Removing at index 3 until three items are left keeps the first three; from 18 items it
        // runs 15 times.
        while (items.size() > 3) {
            items.remove(3);
        }
        // A GiftBean event makes the screen reload both the detail and the album. The wait ends
        // only when the title shows "小美美" and the adapter holds 3 items.
        sfApplication.postEvent(new GiftBean());
        waitFor(() -> child(R.id.title_bar, 1).equals("小美美") && album().getAdapter().getCount() == 3);
        items.remove(2);
        // After one more item is removed, GirlDetailEvent 11 reloads the album alone, down to 2
        // items.
        sfApplication.postEvent(new GirlDetailEvent(11, false));
        waitFor(() -> album().getAdapter().getCount() == 2);
    }
}
