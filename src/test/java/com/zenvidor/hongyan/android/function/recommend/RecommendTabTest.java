/*
 * Tests for the recommend tab's pager, which depends on the remote config "rcmd_ta" start page and
 * on VIP status. startWithStartPage writes the start page into the seeded remote config, then
 * signs in and builds MainActivity. Non-VIP users get two pages opening on the configured one,
 * plus VIP and search buttons; VIP users get a single page with no VIP icon and no headline
 * banner. A TabSwitchEvent posted through sfApplication must reach the tab even after its view is
 * rebuilt.
 */
package com.zenvidor.hongyan.android.function.recommend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.google.gson.JsonObject;
import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.RobolectricBase;
import com.zenvidor.hongyan.android.activity.MainActivity;
import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.function.buy.PurchaseActivity;
import com.zenvidor.hongyan.android.function.search.SearchActivity;
import com.zenvidor.hongyan.android.view.LoadMoreRecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

public class RecommendTabTest extends RobolectricBase {

    private MainActivity startWithStartPage(int page, JsonObject user) {
        // The value is set before the activity is built, so the first config the app reads already
        // has it.
        server.seed().getAsJsonObject("remote_config").getAsJsonObject("ma").addProperty("rcmd_ta", page);
        signIn(user);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void nonVipGetsTwoPagesStartingOnTheConfiguredOne() throws Exception {
        MainActivity activity = startWithStartPage(1, seedUser(0));
        ViewPager pager = (ViewPager) activity.findViewById(R.id.recommend_pager);
        assertEquals(2, pager.getAdapter().getCount());
        waitFor(() -> pager.getCurrentItem() == 1);

        pager.setCurrentItem(0);
        // With the pager moved to page 0, the event brings it back to page 1.
        sfApplication.postEvent(new TabSwitchEvent());
        assertEquals(1, pager.getCurrentItem());
        // Its view made again, with no new onCreate, the tab still takes the event.
        FragmentManager manager = activity.getSupportFragmentManager();
        Fragment tab = manager.findFragmentById(R.id.fl_content);
        // commitNow runs each transaction at once, so the view is rebuilt before the event is
        // posted.
        manager.beginTransaction().detach(tab).commitNow();
        manager.beginTransaction().attach(tab).commitNow();
        pager.setCurrentItem(0);
        sfApplication.postEvent(new TabSwitchEvent());
        assertEquals(1, pager.getCurrentItem());

        activity.findViewById(R.id.iv_vip).performClick();
        Intent purchase = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PurchaseActivity.class.getName(), purchase.getComponent().getClassName());
        // The VIP icon opens the purchase screen on tab 0 with source 33.
        assertEquals(0, purchase.getIntExtra("tab", -1));
        assertEquals(33, purchase.getIntExtra("source", -1));
        activity.findViewById(R.id.iv_search).performClick();
        assertEquals(SearchActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aStartScreenMadeAgainShowsOnlyTheRecommendTab() throws Exception {
        signIn(seedUser(0));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        chooseTab(controller.get(), R.string.tab_voice_chat);
        controller.recreate();
        List<Fragment> shown = new ArrayList<>();
        for (Fragment tab : controller.get().getSupportFragmentManager().getFragments()) {
            if (!tab.isHidden()) {
                shown.add(tab);
            }
        }
        assertEquals(1, shown.size());
        assertTrue(shown.get(0) instanceof MainRecommendFregment);
    }

    @Test
    public void vipGetsOnePageNoVipIconAndNoHeadlines() throws Exception {
        JsonObject vip = seedUser(0);
        vip.addProperty("vip", 1);
        MainActivity activity = startWithStartPage(1, vip);
        LoadMoreRecyclerView list = (LoadMoreRecyclerView) activity.findViewById(R.id.recylerView_v);
        // More than one item means real rows beyond the footer; the sleep and empty wait give a
        // headline fetch time to show the banner, if one were sent.
        waitFor(() -> list.getAdapter().getItemCount() > 1);
        Thread.sleep(200);
        waitFor(() -> true);

        ViewPager pager = (ViewPager) activity.findViewById(R.id.recommend_pager);
        assertEquals(1, pager.getAdapter().getCount());
        // A single page opens on index 0 even though the config asks for page 1.
        assertEquals(0, pager.getCurrentItem());
        assertEquals(View.GONE, activity.findViewById(R.id.iv_vip).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.msg_layout).getVisibility());
    }
}
