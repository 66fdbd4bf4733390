/*
 * Tests sending picked images from ImConversationActivity's fragment. open signs in the seed's
 * first user, has sfApplication start a private conversation and builds the screen from that
 * intent. pick taps the extension bar's first child and answers the picker with two temp image
 * files as ClipData. The tests then check RongIMClient's latest messages, the gold label, counted
 * ChatEvents and started intents. Between them they cover a direct send to 1000, paid sends, a
 * receiver who blocked the sender, short gold, other failures, leaving early and pausing.
 */
package com.zenvidor.hongyan.android.function.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.RobolectricBase;
import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.function.detail.ChargeActivity;
import com.zenvidor.hongyan.android.function.message.bean.ChatEvent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

public class ImConversationFragmentTest extends RobolectricBase {

    private final Application application = RuntimeEnvironment.getApplication();
    private int chatEvents;

    /**
     * Public so that registerEventBus can deliver each ChatEvent to this test; the paid test
     * expects 2 after its two images.
     */
    public void onEvent(ChatEvent event) {
        chatEvents++;
    }

    /** Signs in the seed's first user (gold 520) and opens the conversation with target. */
    private ActivityController<ImConversationActivity> open(String target) {
        signIn(seedUser(0));
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        sfApplication.getInstance().startConversation(caller, Conversation.ConversationType.PRIVATE, target, "小美");
        // The intent startConversation fires from caller is reused as is, so the screen gets the
        // extras the app itself builds.
        Intent intent = shadowOf(caller).getNextStartedActivity();
        return Robolectric.buildActivity(ImConversationActivity.class, intent).setup();
    }

    /** Picks two image files through the input bar's image button. */
    private ImConversationFragment pick(ImConversationActivity activity) throws Exception {
        ImConversationFragment fragment = (ImConversationFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.conversation);
        // The click starts a picker intent, which is then answered below through receiveResult.
        fragment.getExtension().getChildAt(0).performClick();
        // newRawUri holds the first file under an empty label and addItem appends the second,
        // giving the two items every test expects to see sent.
        ClipData images = ClipData.newRawUri("", Uri.fromFile(File.createTempFile("img", ".png", application.getCacheDir())));
        images.addItem(new ClipData.Item(Uri.fromFile(File.createTempFile("img", ".png", application.getCacheDir()))));
        ShadowActivity screen = shadowOf(activity);
        Intent result = new Intent();
        result.setClipData(images);
        // receiveResult hands RESULT_OK back for the intent the click just started, as if the
        // picker had returned.
        screen.receiveResult(screen.getNextStartedActivity(), Activity.RESULT_OK, result);
        return fragment;
    }

    private static List<Message> sent(String target) {
        return RongIMClient.getInstance().getLatestMessages(Conversation.ConversationType.PRIVATE, target, 10);
    }

    private static String gold(Activity activity) {
        return ((TextView) activity.findViewById(R.id.tv_gold)).getText().toString();
    }

    @Test
    public void imagesToTarget1000AreSentAtOnceWithTheTypingStatus() throws Exception {
        // Target 1000 needs no waitFor: both messages are already in the client, and the latest
        // one marked SENT, as soon as the pick returns.
        pick(open("1000").get());
        assertEquals(2, sent("1000").size());
        assertEquals(Message.SentStatus.SENT, sent("1000").get(1).getSentStatus());
        assertEquals("RC:ImgMsg", RongIMClient.getInstance().getTypingStatus("1000"));
    }

    @Test
    public void paidImagesShowTheNewGoldAndAreSent() throws Exception {
        sfApplication.registerEventBus(this);
        ImConversationActivity activity = open("20001").get();
        ImConversationFragment fragment = pick(activity);
        waitFor(() -> sent("20001").size() == 2);
        // Gold goes from 520 to 500 for the two images. The screen built again from the same
        // intent shows 500 too, so the new amount outlives this screen.
        assertEquals("金币：500", gold(activity));
        assertEquals("金币：500", gold(Robolectric.buildActivity(ImConversationActivity.class, activity.getIntent()).setup().get()));
        assertEquals(2, fragment.messageAdapter.getCount());
        assertEquals(2, chatEvents);
    }

    @Test
    public void imagesToAReceiverWhoBlockedTheSenderAreInsertedAsSent() throws Exception {
        ImConversationActivity activity = open("20002").get();
        pick(activity);
        waitFor(() -> sent("20002").size() == 2);
        // When the receiver has blocked the sender, the messages are still inserted as SENT; gold
        // stays at 520 and no typing status is left.
        assertEquals(Message.SentStatus.SENT, sent("20002").get(0).getSentStatus());
        assertEquals("金币：520", gold(activity));
        assertNull(RongIMClient.getInstance().getTypingStatus("20002"));
    }

    @Test
    public void shortGoldOpensTheChargeScreenUnlessTheScreenIsFinishing() throws Exception {
        // Setting gold to 10 in the live seed makes the pay check refuse. ChargeActivity then
        // opens with type 1 and nothing is sent.
        server.seed().getAsJsonArray("users").get(0).getAsJsonObject().addProperty("gold", 10);
        pick(open("20001").get());
        waitFor(() -> shadowOf(application).peekNextStartedActivity() != null);
        Intent charge = shadowOf(application).getNextStartedActivity();
        assertEquals(ChargeActivity.class.getName(), charge.getComponent().getClassName());
        assertEquals(1, charge.getIntExtra("type", 0));
        assertTrue(sent("20001").isEmpty());

        ImConversationActivity finishing = open("20001").get();
        pick(finishing);
        finishing.finish();
        // waitFor serves as a timed pause here: the condition turns true only after 500 ms, and
        // the main looper is idled all along.
        long end = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > end);
        // The second screen is finished before the refusal arrives, so no charge screen is started
        // for it.
        assertNull(shadowOf(application).getNextStartedActivity());
    }

    @Test
    public void otherErrorsShowTheSendFailedToastAndSendNothing() throws Exception {
        pick(open("99999").get());
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("发送失败", ShadowToast.getTextOfLatestToast());
        assertTrue(sent("99999").isEmpty());
    }

    /** Picks images in a conversation with target and leaves it before the pay check answers. */
    private void pickAndLeave(String target) throws Exception {
        // The server lock is held across open, pick and destroy, so every answer to this screen
        // comes only after it is gone.
        synchronized (server) {
            ActivityController<ImConversationActivity> screen = open(target);
            pick(screen.get());
            screen.pause().stop().destroy();
        }
    }

    @Test
    public void leavingBeforeThePayCheckAnswersStillSendsPaidImagesAndShowsTheFailure() throws Exception {
        pickAndLeave("20001");
        waitFor(() -> sent("20001").size() == 2);

        // 99999 still shows the send-failed toast after leaving. 20003 with 10 gold opens no
        // charge screen, since there is no screen left to open it from.
        pickAndLeave("99999");
        waitFor(() -> "发送失败".equals(ShadowToast.getTextOfLatestToast()));

        server.seed().getAsJsonArray("users").get(0).getAsJsonObject().addProperty("gold", 10);
        pickAndLeave("20003");
        long end = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > end);
        assertNull(shadowOf(application).getNextStartedActivity());
    }

    @Test
    public void pausingTheScreenHoldsTheMessageListBack() throws Exception {
        ActivityController<ImConversationActivity> screen = open("20001");
        ImConversationFragment fragment = pick(screen.get());
        screen.pause();
        waitFor(() -> sent("20001").size() == 2);
        // While paused, the client holds both messages but the adapter has none; resuming adds
        // both at once.
        assertEquals(0, fragment.messageAdapter.getCount());
        screen.resume();
        assertEquals(2, fragment.messageAdapter.getCount());
    }
}
