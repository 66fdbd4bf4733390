/*
 * Tests for CallReceiptWindow, the banner shown for an incoming call invite. ring() signs in,
 * builds a VoipBean from girl 20001, passes it to the signaling client's onInviteReceived, and
 * returns the newest view in the window manager as the banner. Each test then accepts, refuses,
 * lets the invite time out or ends it from the remote side. It checks that the banner is removed,
 * the refusals the signaling client recorded, and the call records the stub server keeps in its
 * "calls" seed array.
 */
package com.zenvidor.hongyan.android.function.voicechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.RobolectricBase;
import com.zenvidor.hongyan.android.function.voicechat.service.ChatRoomService;
import com.zenvidor.hongyan.android.function.voip.SingleCallActivity;
import com.zenvidor.hongyan.android.function.voip.VoipManager;
import com.zenvidor.hongyan.android.function.voip.bean.VoipBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.List;

import signaling.SignalingClient;

public class CallReceiptWindowTest extends RobolectricBase {

    private final Application application = RuntimeEnvironment.getApplication();
    /**
     * The same signaling client VoipManager uses, so invites fed to it reach the app and the
     * refusals it sends can be read back.
     */
    private final SignalingClient signaling = VoipManager.getInstance().getSignalingClient();

    private List<View> windows() {
        // Every view the shadow window manager has added and not removed; removing the banner
        // takes it out of this list.
        return ((ShadowWindowManagerImpl) Shadow.extract(application.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    /** An invite from girl 20001 to the signed-in user comes in, as the signaling side sends it. */
    private View ring(String nickname, int chatType) {
        signIn(seedUser(0));
        VoipBean voip = new VoipBean();
        voip.setTarget_uid("20001");
        voip.setTarget_nickname(nickname);
        voip.setChat_type(chatType);
        voip.setChannel_name("ch20001");
        signaling.onInviteReceived(application, voip);
        assertTrue(CallReceiptWindow.isShowing());
        // The banner is the newest window view.
        return windows().get(windows().size() - 1);
    }

    private static String text(View banner, int id) {
        return ((TextView) banner.findViewById(id)).getText().toString();
    }

    /** The server's call record of that kind, null until it is kept. */
    private JsonObject record(String kind) {
        // Returns the first record of that kind; the records are written asynchronously, so
        // callers poll with waitFor.
        for (JsonElement record : server.seed().getAsJsonArray("calls")) {
            if (record.getAsJsonObject().get("kind").getAsString().equals(kind)) {
                return record.getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void acceptClosesTheChatRoomStopsItsServiceAndOpensTheCall() {
        // A chat room is open and its service is flagged as running, so accepting must finish the
        // room and clear that flag.
        ActivityController<ChatRoomActivity> room = Robolectric.buildActivity(ChatRoomActivity.class).setup();
        ChatRoomService.setRunning(true);
        View banner = ring("ABCDEFGHIJ", 1);
        // A ten-character nickname is cut to its first six characters plus "...", and chat type 1
        // is shown as a video call.
        assertEquals("ABCDEF...", text(banner, R.id.tv_nickname));
        assertEquals("邀请你视频通话", text(banner, R.id.tv_chat_type));

        banner.findViewById(R.id.btn_accept).performClick();
        assertTrue(room.get().isFinishing());
        // Destroying the finished room runs its teardown before the service flag is checked.
        room.destroy();
        assertFalse(ChatRoomService.isRunning());
        Intent call = shadowOf(application).getNextStartedActivity();
        assertEquals(SingleCallActivity.class.getName(), call.getComponent().getClassName());
        assertEquals("20001", ((VoipBean) call.getSerializableExtra("voip")).getTarget_uid());
        assertFalse(windows().contains(banner));
    }

    @Test
    public void refuseSendsTheRefusalAndTheCallEnd() throws Exception {
        View banner = ring("小美", 0);
        assertEquals("小美", text(banner, R.id.tv_nickname));
        assertEquals("邀请你语音通话", text(banner, R.id.tv_chat_type));

        banner.findViewById(R.id.btn_refuse).performClick();
        assertFalse(windows().contains(banner));
        List<String> refusals = signaling.getRefusals();
        // The last refusal is the channel, the caller's uid and a JSON reason of 0.
        assertEquals("ch20001 20001 {\"reason\":0}", refusals.get(refusals.size() - 1));
        // Refusing writes both a refuse record and an end record; the end reason is "1".
        waitFor(() -> record("refuse") != null && record("end") != null);
        assertEquals("ch20001", record("refuse").get("channel_name").getAsString());
        assertEquals("20001", record("end").get("target_uid").getAsString());
        assertEquals("1", record("end").get("reason").getAsString());
    }

    @Test
    public void noAnswerIn60SecondsEndsAsNoResponseAndARemoteEndClosesTheBanner() throws Exception {
        ring("小美", 0);
        // At 59 seconds the banner is still up; the 60th second closes it and records end reason
        // "2".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertTrue(CallReceiptWindow.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(CallReceiptWindow.isShowing());
        waitFor(() -> record("end") != null);
        assertEquals("2", record("end").get("reason").getAsString());

        // Drops the first record so that the next record("end") lookup can find the end record
        // from the remote end.
        server.seed().getAsJsonArray("calls").remove(0);
        View banner = ring("小美", 1);
        // An end from the peer closes the banner and records end reason "3".
        signaling.onInviteEndByPeer();
        waitFor(() -> !CallReceiptWindow.isShowing() && record("end") != null);
        assertFalse(windows().contains(banner));
        assertEquals("3", record("end").get("reason").getAsString());
    }
}
