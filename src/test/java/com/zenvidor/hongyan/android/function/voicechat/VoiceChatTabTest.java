/*
 * Robolectric tests of the voice chat tab in MainActivity, run against the stub server's seed
 * data. openTab starts the activity, picks the tab and keeps its RecoveryFragment, that fragment's
 * view and its first child fragment. The other helpers read from those kept values. list, count
 * and item read a tag's page of rooms. settle waits until the page shows a given count and the
 * RequestManager's private request set is empty. receive feeds a message in as the IM connection
 * would, and the one test that registers this class on the event bus collects what arrives in
 * events.
 */
package com.zenvidor.hongyan.android.function.voicechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.RobolectricBase;
import com.zenvidor.hongyan.android.activity.MainActivity;
import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.function.account.LoginActivity;
import com.zenvidor.hongyan.android.function.recommend.RecoveryFragment;
import com.zenvidor.hongyan.android.function.recommend.TabSwitchEvent;
import com.zenvidor.hongyan.android.function.voicechat.event.ChatRoomMessageEvent;
import com.zenvidor.hongyan.android.function.voicechat.event.ChatRoomNotifyEvent;
import com.zenvidor.hongyan.android.request.RequestManager;
import com.zenvidor.hongyan.android.view.CustomPtrFrameLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation.ConversationType;
import io.rong.imlib.model.Message;
import stub.StubServer;

public class VoiceChatTabTest extends RobolectricBase {

    /**
     * These four fields are replaced on each openTab call; the recommended-room test opens the tab
     * three times and always reads the latest activity.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private Fragment recovery;
    private Fragment voiceChat;
    /**
     * The RecoveryFragment's root view, kept when openTab runs; find searches only below it.
     */
    private View tabView;
    /**
     * Filled by the two onEvent methods only after a test registers this object on the bus, in
     * delivery order, which the index checks depend on.
     */
    private final List<Object> events = new ArrayList<>();

    public void onEvent(ChatRoomMessageEvent event) {
        events.add(event);
    }

    public void onEvent(ChatRoomNotifyEvent event) {
        events.add(event);
    }

    /** Starts the app and chooses the voice chat tab by its label. */
    private void openTab() throws InterruptedException {
        // setup() takes the activity through create, start and resume and makes it visible, so the
        // tab's fragments exist before chooseTab.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        chooseTab(activity, R.string.tab_voice_chat);
        // Only the RecoveryFragment is kept; if none is found, the fields keep their values from
        // an earlier call.
        for (Fragment tab : activity.getSupportFragmentManager().getFragments()) {
            if (tab instanceof RecoveryFragment) {
                recovery = tab;
                tabView = tab.getView();
                // The child fragment is added later than the tab itself, so get(0) would fail on
                // an empty list without this wait.
                waitFor(() -> !tab.getChildFragmentManager().getFragments().isEmpty());
                voiceChat = tab.getChildFragmentManager().getFragments().get(0);
            }
        }
    }

    /** The voice chat tab's view of that id (the recommend tab has views of the same ids). */
    private View find(int id) {
        return tabView.findViewById(id);
    }

    /** The room list of the tag's page, null until the page is made. */
    private RecyclerView list(int tagId) {
        for (Fragment page : voiceChat.getChildFragmentManager().getFragments()) {
            // A page not yet made has no view and is skipped, so the caller gets null rather than
            // a stale list.
            if (page.getArguments().getInt("tag_id") == tagId && page.getView() != null) {
                // A page's root view is itself the RecyclerView.
                return (RecyclerView) page.getView();
            }
        }
        return null;
    }

    private int count(int tagId) {
        // Each poll advances the main looper's clock by 20 ms, so posted work and answers are
        // handled between checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        // Gives -1 when the page is not made, so that case differs from an empty list of 0.
        return list(tagId) == null ? -1 : list(tagId).getAdapter().getItemCount();
    }

    /** Waits for the tag's page to show rooms items with no request in flight (tags load twice). */
    private void settle(int tagId, int rooms) throws Exception {
        // The live set is read once and the lambda sees it change; waiting on the count alone
        // could pass between a tag's two loads.
        Set<?> inFlight = inFlight();
        waitFor(() -> count(tagId) == rooms && inFlight.isEmpty());
    }

    private static Set<?> inFlight() throws Exception {
        // The private field is read by its name, so renaming it in RequestManager makes this throw
        // NoSuchFieldException.
        Field field = RequestManager.class.getDeclaredField("requests");
        field.setAccessible(true);
        return (Set<?>) field.get(RequestManager.getInstance());
    }

    /** The tag page's item at position, bound as its list binds it. */
    private View item(int tagId, int position) {
        RecyclerView list = list(tagId);
        // A fresh holder of view type 0 is made and bound, so the item need not be laid out on
        // screen, and a click runs the listener that binding set.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** A message comes in, as the IM connection hands it on. */
    private static void receive(String targetId, ConversationType type) {
        // The message has no content; the stub client stores it and passes it to the receive
        // listener.
        RongIMClient.getInstance().onMessageReceived(Message.obtain(targetId, type, null));
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void tabShowsVoiceChatAndRankThenTheBannerAndTagsOnTheDefaultTag() throws Exception {
        signIn(seedUser(0));
        openTab();
        ViewPager pages = (ViewPager) find(R.id.recommend_pager);
        assertEquals("聊天室", pages.getAdapter().getPageTitle(0));
        assertEquals("排行榜", pages.getAdapter().getPageTitle(1));

        ViewPager tags = (ViewPager) find(R.id.viewpager_voice_chat);
        ViewGroup bannerHolder = (ViewGroup) find(R.id.fl_placeholder);
        // The tag pager's adapter and the banner appear only after loading, so both are awaited
        // before any check.
        waitFor(() -> tags.getAdapter() != null && bannerHolder.getChildCount() > 0);
        assertEquals(4, tags.getAdapter().getCount());
        assertEquals("关注", tags.getAdapter().getPageTitle(0));
        assertEquals("唱歌", tags.getAdapter().getPageTitle(3));
        // The tab opens on the third tag, index 2, not the first.
        assertEquals(2, tags.getCurrentItem());
        ViewPager banner = (ViewPager) bannerHolder.getChildAt(0);
        assertEquals(2, banner.getAdapter().getCount());
        banner.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY), 0);
        // The banner's height follows its width: 500 px across gives 200 px, two fifths.
        assertEquals(200, banner.getMeasuredHeight());
        // The sign-in shortcut is hidden because a user is signed in.
        assertEquals(View.GONE, find(R.id.ic_short_cut).getVisibility());
    }

    @Test
    public void aTagsPageListsItsRoomsThatOpenTheirRoomOrOnePlaceholder() throws Exception {
        // Following user 20001 gives the follows page one room to list.
        server.seed().getAsJsonArray("users").get(0).getAsJsonObject().getAsJsonArray("follows").add("20001");
        signIn(seedUser(0));
        openTab();
        // Tag 2 has two rooms; tag 3 has none and shows a single placeholder item.
        waitFor(() -> count(2) == 2 && count(3) == 1);
        assertEquals("阿紫情感电台", text(item(2, 0), R.id.tv_room_name));
        assertEquals("这个分类还没有聊天室", text(item(3, 0), R.id.tv_room_name));
        item(2, 1).performClick();
        Intent room = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(ChatRoomActivity.class.getName(), room.getComponent().getClassName());
        // The second room of tag 2 opens the room with id 103.
        assertEquals(103, room.getIntExtra("room_id", 0));

        ((ViewPager) find(R.id.viewpager_voice_chat)).setCurrentItem(0);
        // ViewPager keeps one page on each side of the current one, so page 0 exists only after
        // moving to it; this page uses tag id -1.
        waitFor(() -> count(-1) == 1);
        assertEquals("小美的小屋", text(item(-1, 0), R.id.tv_room_name));
    }

    @Test
    public void pullToRefreshReloadsTheCurrentTagsRoomsAndAFailureKeepsThem() throws Exception {
        signIn(seedUser(0));
        openTab();
        // The first loads must finish before the seed changes, or they could already include the
        // new room.
        settle(2, 2);
        JsonArray rooms = server.seed().getAsJsonObject("voicechat").getAsJsonArray("rooms");
        // A copy of the third seeded room keeps its tag, which is why tag 2 counts 3 after the
        // refresh.
        JsonObject room = rooms.get(2).getAsJsonObject().deepCopy();
        room.addProperty("room_name", "安妮的歌房");
        rooms.add(room);
        CustomPtrFrameLayout refresh = (CustomPtrFrameLayout) find(R.id.swipeRefreshLayout);
        TextView header = (TextView) refresh.getHeaderView();
        // The header moves at once: its scroll animation would not end while the clock stands.
        refresh.setDurationToCloseHeader(0);
        refresh.autoRefresh(true, 0);
        settle(2, 3);
        assertEquals("安妮的歌房", text(item(2, 2), R.id.tv_room_name));
        assertEquals("刷新成功", header.getText().toString());

        // Lets three seconds of clock pass after the first refresh before the second pull starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // From here the list request fails with code 500 and its message, which the tab shows as a
        // toast while the rooms already shown stay.
        server.route("chatroom/list", params -> {
            throw new StubServer.Failure(500, "服务器繁忙");
        });
        refresh.autoRefresh(true, 0);
        waitFor(() -> "服务器繁忙".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("刷新失败", header.getText().toString());
        assertEquals(3, count(2));
    }

    @Test
    public void aTabSwitchTurnsToTheRankEvenAfterTheTabsViewIsMadeAgain() throws Exception {
        signIn(seedUser(0));
        openTab();
        FragmentManager manager = activity.getSupportFragmentManager();
        // Detaching and then attaching the fragment destroys and rebuilds its view; the switch
        // event is posted only afterwards.
        manager.beginTransaction().detach(recovery).commitNow();
        manager.beginTransaction().attach(recovery).commitNow();
        sfApplication.postEvent(new TabSwitchEvent());
        // Index 1 is the rank page.
        assertEquals(1, ((ViewPager) find(R.id.recommend_pager)).getCurrentItem());
    }

    @Test
    public void beforeTheAnswersComeAPullToRefreshEndsAndLeavingIsSafe() throws Exception {
        signIn(seedUser(0));
        // Holding the server's monitor in this block is what the test relies on to keep answers
        // from coming until the activity is gone.
        synchronized (server) {
            openTab();
            CustomPtrFrameLayout refresh = (CustomPtrFrameLayout) find(R.id.swipeRefreshLayout);
            refresh.setDurationToCloseHeader(0);
            refresh.autoRefresh(true, 0);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // The pull ends within one second of clock time even with no answer.
            assertFalse(refresh.isRefreshing());
            controller.pause().stop().destroy();
        }
        // After the activity is destroyed, the pending requests must still drain.
        Set<?> inFlight = inFlight();
        waitFor(inFlight::isEmpty);
    }

    @Test
    public void signedOutUserSeesTheShortcutToSignIn() throws Exception {
        // No sign-in here, so the shortcut to the login screen shows.
        openTab();
        View shortCut = find(R.id.ic_short_cut);
        assertEquals(View.VISIBLE, shortCut.getVisibility());
        shortCut.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withARoomHeldItsMessagesAndPrivateOnesGoToTheOpenRoomElseANotice() {
        // Registers this object so the onEvent methods collect events; it is not unregistered
        // afterwards.
        sfApplication.registerEventBus(this);
        ChatRoomManager manager = ChatRoomManager.getInstance();
        // With no room held, this first message to room 7 yields no event; the expected two events
        // come later.
        manager.setRoomDetail(null);
        receive("7", ConversationType.CHATROOM);
        ChatRoomOpener.open(RuntimeEnvironment.getApplication(), 7);
        // The room activity is built from the intent that ChatRoomOpener started, so it holds room
        // 7.
        ActivityController<ChatRoomActivity> room = Robolectric.buildActivity(ChatRoomActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        receive("7", ConversationType.CHATROOM);
        // Of these two, only the message for the open room 7 becomes a ChatRoomMessageEvent; the
        // one for room 8 is dropped.
        receive("8", ConversationType.CHATROOM);
        room.destroy();
        // With the room destroyed, a private message yields a ChatRoomNotifyEvent instead.
        receive("20001", ConversationType.PRIVATE);
        // Clears the held room again so it does not carry into other tests.
        manager.setRoomDetail(null);

        assertEquals(2, events.size());
        assertEquals("7", ((ChatRoomMessageEvent) events.get(0)).getMessage().getTargetId());
        assertEquals("20001", ((ChatRoomNotifyEvent) events.get(1)).getMessage().getTargetId());
    }

    @Test
    public void recommendedRoomShowsOnceEverAfterALoadAndItsButtonEntersTheRoom() throws Exception {
        signIn(seedUser(0));
        // The recommend request fails on the first opening, so no dialog shows after that load.
        server.route("chatroom/recomm", params -> {
            throw new StubServer.Failure(500, "服务器繁忙");
        });
        openTab();
        settle(2, 2);
        // After the reset the recommend request answers, so the second opening shows the dialog.
        server.reset();
        openTab();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("阿紫情感电台", text(dialog.getWindow().getDecorView(), R.id.tv_room_name));
        dialog.findViewById(R.id.btn_enter).performClick();
        assertFalse(dialog.isShowing());
        Intent room = shadowOf(activity.getApplication()).getNextStartedActivity();
        // The dialog's enter button opens the room with id 102 and closes the dialog.
        assertEquals(102, room.getIntExtra("room_id", 0));

        openTab();
        settle(2, 2);
        // A third opening shows no new dialog, so the recommended room appears once in all.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }
}
