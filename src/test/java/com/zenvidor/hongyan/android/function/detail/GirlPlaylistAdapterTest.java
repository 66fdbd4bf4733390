/*
 * Places GirlPlaylistAdapter in a 4-column RecyclerView on a plain Activity and feeds it two
 * LiveBeans parsed from JSON. The grid is measured and laid out by hand so both rows bind. The
 * test checks that only the first replay shows the new badge. Tapping that replay hides the badge,
 * clears UserManager's new mark for 501, and shows a dialog whose confirm opens PurchaseActivity.
 */
package com.zenvidor.hongyan.android.function.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.RobolectricBase;
import com.zenvidor.hongyan.android.data.UserManager;
import com.zenvidor.hongyan.android.function.buy.PurchaseActivity;
import com.zenvidor.hongyan.android.function.detail.adapter.GirlPlaylistAdapter;
import com.zenvidor.hongyan.android.function.live.bean.LiveBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

public class GirlPlaylistAdapterTest extends RobolectricBase {

    @Test
    public void theFirstReplayIsNewUntilTappedAndANonVipIsToldOfTheLimit() {
        signIn(seedUser(0));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView grid = new RecyclerView(activity);
        grid.setLayoutManager(new GridLayoutManager(activity, 4));
        GirlPlaylistAdapter adapter = new GirlPlaylistAdapter(activity);
        grid.setAdapter(adapter);
        // Gson's fromJson reads leniently, so the unquoted keys and single quotes parse. The
        // anonymous TypeToken keeps the List<LiveBean> type at runtime.
        adapter.setLiveBeans(new Gson().fromJson("[{live_id: '501', img: 'img/l501.png'}, {live_id: '502', img: 'img/l502.png'}]",
                new TypeToken<List<LiveBean>>() { }.getType()));
        activity.setContentView(grid);
        // A height spec of 0 is UNSPECIFIED with size 0, so the grid may grow. layout then places
        // it at 1080x1920, which creates a child for each of the two items.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0);
        grid.layout(0, 0, 1080, 1920);
        // The badge view is kept so the same view can be checked after the click.
        View badge = grid.getChildAt(0).findViewById(R.id.live_replay_new);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals(View.GONE, grid.getChildAt(1).findViewById(R.id.live_replay_new).getVisibility());

        grid.getChildAt(0).performClick();
        assertEquals(View.GONE, badge.getVisibility());
        // The new mark is cleared in UserManager as well as on screen, so the badge would not come
        // back on a rebind.
        assertFalse(UserManager.getInstance(activity).hasNewReplay("501"));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_confirm).performClick();
        assertEquals(PurchaseActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
