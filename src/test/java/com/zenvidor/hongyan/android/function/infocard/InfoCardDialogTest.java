/*
 * Shows InfoCardDialog for user 20001 over a plain Activity and taps its entries. tap builds a new
 * card each time, gives it 50 ms of looper time to load, clicks one view and returns the
 * activity's next started intent. The test checks that the profile entry opens GirlDetailActivity
 * for 20001. It also checks that the call entry starts a VoipBean call to 20001 with the chat room
 * source.
 */
package com.zenvidor.hongyan.android.function.infocard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.RobolectricBase;
import com.zenvidor.hongyan.android.function.detail.GirlDetailActivity;
import com.zenvidor.hongyan.android.function.voip.VoipConstants;
import com.zenvidor.hongyan.android.function.voip.bean.VoipBean;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.Collections;

public class InfoCardDialogTest extends RobolectricBase {

    private Activity activity;

    /** Shows 20001's card, taps its first entry with id and checks that the card is gone. */
    private Intent tap(int id) {
        // The card gets its arguments as a map with user_id as the Integer 20001, while both
        // started intents carry it as the string "20001".
        InfoCardDialog card = new InfoCardDialog(activity, Collections.<String, Object>singletonMap("user_id", 20001));
        card.show();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        card.findViewById(id).performClick();
        // Each entry must dismiss the card as it starts its screen.
        assertFalse(card.isShowing());
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    @SuppressWarnings("deprecation")
    public void theIndexEntryOpensTheProfileAndTheCallEntryCalls() {
        signIn(seedUser(0));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        Intent profile = tap(R.id.ll_index_container);
        assertEquals(GirlDetailActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("20001", profile.getStringExtra("girl_detail_id"));
        VoipBean call = (VoipBean) tap(R.id.ll_call).getSerializableExtra("voip");
        assertEquals("20001", call.getTarget_uid());
        assertEquals(VoipConstants.CallType.CHAT_ROOM.getValue(), call.getSource());
    }
}
