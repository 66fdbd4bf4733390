/*
 * Tests MainActivity's live tab and its match helpers. showLiveTab signs in, builds MainActivity,
 * chooses the tab_live_chat tab and waits until each of the three LiveContentView slots holds an
 * id other than null or "0". Tests check keep-screen-on and slot visibility across pause, resume
 * and tab switches, and the call button and replace. They also cover the order LiveMatchManager
 * hands matches to one slot, and TagAdapter feeding a FlowLayout.
 */
package com.zenvidor.hongyan.android.function.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.RobolectricBase;
import com.zenvidor.hongyan.android.activity.MainActivity;
import com.zenvidor.hongyan.android.function.live.manager.LiveMatchCounter;
import com.zenvidor.hongyan.android.function.live.manager.LiveMatchManager;
import com.zenvidor.hongyan.android.function.live.view.LiveContentView;
import com.zenvidor.hongyan.android.function.live.view.TagAdapter;
import com.zenvidor.hongyan.android.function.voip.SingleCallActivity;
import com.zenvidor.hongyan.android.function.voip.bean.VoipBean;
import com.zenvidor.hongyan.android.view.HeaderView;
import com.zhy.view.flowlayout.FlowLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

public class LiveTabTest extends RobolectricBase {

    /**
     * Slot index i is the i-th content view; btn_call_2 belongs to index 1, which is why its call
     * is checked against before.get(1).
     */
    private static final int[] SLOTS = {R.id.livecontent_1, R.id.livecontent_2, R.id.livecontent_3};

    private ActivityController<MainActivity> controller;

    private LiveContentView slot(int i) {
        return (LiveContentView) controller.get().findViewById(SLOTS[i]);
    }

    private List<String> shownIds() {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            ids.add(slot(i).getBeautyID());
        }
        return ids;
    }

    /**
     * "0" counts as empty like null, the same value the paging test sets to clear a slot before
     * start.
     */
    private boolean filled() {
        for (String id : shownIds()) {
            if (id == null || id.equals("0")) {
                return false;
            }
        }
        return true;
    }

    private boolean keepsScreenOn() {
        // The flag is read from the window's flag bits, so any nonzero result means the screen is
        // kept on.
        return (controller.get().getWindow().getAttributes().flags
                & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
    }

    private void showLiveTab() throws InterruptedException {
        signIn(seedUser(0));
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        chooseTab(controller.get(), R.string.tab_live_chat);
        waitFor(this::filled);
    }

    @Test
    public void showingFillsTheSlotsAndHidingOrPausingLetsTheScreenSleep() throws Exception {
        showLiveTab();
        // A set of the three ids has size 3 only if no match is shown in two slots at once.
        assertEquals(3, new HashSet<>(shownIds()).size());
        assertEquals(4, LiveMatchCounter.getInstance().getCount());
        assertTrue(keepsScreenOn());
        HeaderView header = (HeaderView) controller.get().findViewById(R.id.iv_icon);
        waitFor(() -> header.getDrawable() != null);

        // Pausing clears keep-screen-on and hides the slots; resuming restores both while the live
        // tab is chosen.
        controller.pause();
        assertFalse(keepsScreenOn());
        assertEquals(View.INVISIBLE, slot(0).getVisibility());
        controller.resume();
        assertTrue(keepsScreenOn());
        assertEquals(View.VISIBLE, slot(2).getVisibility());

        assertEquals(controller.get().getColor(R.color.live_status_bar), controller.get().getWindow().getStatusBarColor());
        // Choosing the mine tab switches the status bar to its own color and clears
        // keep-screen-on. The later pause and resume must not set it again, and slot 1 stays
        // invisible, so resume restores them only for the live tab.
        chooseTab(controller.get(), R.string.title_mine);
        assertEquals(controller.get().getColor(R.color.status_bar), controller.get().getWindow().getStatusBarColor());
        assertFalse(keepsScreenOn());
        controller.pause().resume();
        assertFalse(keepsScreenOn());
        assertEquals(View.INVISIBLE, slot(1).getVisibility());
    }

    @Test
    public void callButtonCallsItsSlotsMatchAndReplaceBringsNewMatches() throws Exception {
        showLiveTab();
        List<String> before = shownIds();
        controller.get().findViewById(R.id.btn_call_2).performClick();
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SingleCallActivity.class.getName(), call.getComponent().getClassName());
        VoipBean voip = (VoipBean) call.getSerializableExtra("voip");
        assertEquals(before.get(1), voip.getTarget_uid());
        assertEquals(1, voip.getChat_type());

        // Right after replace, a call tap starts nothing until the slots refill. The new ids are
        // then all distinct and differ from the old ones at each position.
        controller.get().findViewById(R.id.live_replace_tv).performClick();
        controller.get().findViewById(R.id.btn_call_2).performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        waitFor(this::filled);
        List<String> after = shownIds();
        assertEquals(3, new HashSet<>(after).size());
        for (int i = 0; i < 3; i++) {
            assertNotEquals(before.get(i), after.get(i));
        }
    }

    @Test
    public void matchesArePagedInTurnAndStartAgainPastTheCount() throws Exception {
        signIn(seedUser(0));
        // Each of the five rounds clears the slot to "0", starts it and waits for an id. The ids
        // come out as 20001 to 20004 and then 20001 again, so after four matches the paging starts
        // over.
        LiveMatchManager.getInstance().setType(2);
        // The slot is built on the application with no attribute set and no activity around it;
        // start alone is enough to fetch a match.
        LiveContentView slot = new LiveContentView(RuntimeEnvironment.getApplication(), null);
        List<String> taken = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            slot.setBeautyId("0");
            slot.start();
            waitFor(() -> slot.getBeautyID() != null);
            taken.add(slot.getBeautyID());
        }
        assertEquals(Arrays.asList("20001", "20002", "20003", "20004", "20001"), taken);
    }

    @Test
    public void tagAdapterHandsItsDataToAFlowLayoutAndSelectsNothing() {
        FlowLayout flow = new FlowLayout(RuntimeEnvironment.getApplication());
        TagAdapter<String> adapter = new TagAdapter<String>(Arrays.asList("唱歌", "旅行")) {
            @Override
            public View getView(FlowLayout parent, int position, String tag) {
                TextView view = new TextView(parent.getContext());
                view.setText(tag);
                return view;
            }
        };
        // The loop does by hand what a TagFlowLayout would do: one view per item, added in order.
        for (int i = 0; i < adapter.getCount(); i++) {
            flow.addView(adapter.getView(flow, i, adapter.getItem(i)));
        }
        assertEquals(2, flow.getChildCount());
        assertEquals("旅行", ((TextView) flow.getChildAt(1)).getText().toString());
        // isSelectable gives false here even for the first tag.
        assertFalse(adapter.isSelectable(0, "唱歌"));
    }
}
