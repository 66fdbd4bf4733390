/*
 * Tests for paging, refreshing and opening rows in the recommend list of MainActivity, against a
 * stub server. Before each test the seed is padded to exactly twelve beauty users, so the first
 * page has ten and the second page has two. Adapter counts include a footer row, so 11 means the
 * first page and 13 means both pages. row() forces a layout pass so that a view holder exists for
 * the position being checked.
 */
package com.zenvidor.hongyan.android.function.recommend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.RobolectricBase;
import com.zenvidor.hongyan.android.activity.MainActivity;
import com.zenvidor.hongyan.android.function.recommend.girl.adapter.BeautyGirlAdapter;
import com.zenvidor.hongyan.android.view.LoadMoreRecyclerView;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stub.StubServer;

public class RecommendListTest extends RobolectricBase {

    private MainActivity activity;
    private LoadMoreRecyclerView list;

    /** Twelve girls in all: a page of ten, then the last page of two. */
    @Before
    public void startWithTwelveGirls() throws Exception {
        JsonArray users = server.seed().getAsJsonArray("users");
        // is_beauty is summed as 0 or 1, so girls is the number of seeded beauties.
        int girls = 0;
        for (JsonElement user : users) {
            girls += user.getAsJsonObject().get("is_beauty").getAsInt();
        }
        // Copies of the second user fill the gap with uids 30001 + i; with 2 seeded beauties, i
        // runs 2 to 11 and adds ten copies, uids 30003 to 30012.
        for (int i = girls; i < 12; i++) {
            JsonObject girl = users.get(1).getAsJsonObject().deepCopy();
            girl.addProperty("uid", String.valueOf(30001 + i));
            users.add(girl);
        }
        signIn(seedUser(0));
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        list = (LoadMoreRecyclerView) activity.findViewById(R.id.recylerView_v);
        // Ten rows plus the footer.
        waitFor(() -> list.getAdapter().getItemCount() == 11);
    }

    /** The row's view, after the list has laid out its latest changes. */
    private View row(int position) {
        // Measuring and laying out at the current size applies pending adapter changes; without
        // this, the holder lookup can return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private String footerText() {
        return ((TextView) row(list.getAdapter().getItemCount() - 1)).getText().toString();
    }

    private String string(int id) {
        return activity.getString(id);
    }

    @Test
    public void listPagesRefreshesAndOpensAGirl() throws Exception {
        // Scrolling far past the end triggers the next page, and the footer shows loading while
        // the request is in flight.
        list.scrollBy(0, 10000);
        assertEquals(string(R.string.load_more_loading), footerText());
        // A second loadMore is refused while the first is still running.
        assertFalse(RecommendDataManager.getInstance().loadMore());
        waitFor(() -> list.getAdapter().getItemCount() == 13);
        list.scrollBy(0, 10000);
        assertEquals(string(R.string.load_more_end), footerText());
        // After the last page, loadMore is refused because there is nothing left.
        assertFalse(RecommendDataManager.getInstance().loadMore());

        server.seed().getAsJsonArray("users").get(1).getAsJsonObject().addProperty("nickname", "小美美");
        ((PtrFrameLayout) activity.findViewById(R.id.swipeRefreshLayout)).autoRefresh(true, 0);
        BeautyGirlAdapter adapter = (BeautyGirlAdapter) list.getAdapter();
        waitFor(() -> "小美美".equals(adapter.getBean(0).getNickname()));
        assertEquals(11, adapter.getItemCount());

        list.scrollToPosition(0);
        // Row 0 opens the girl's detail screen with her uid.
        row(0).performClick();
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.zenvidor.hongyan.android.function.detail.GirlDetailActivity",
                detail.getComponent().getClassName());
        assertEquals("20001", detail.getStringExtra("girl_detail_id"));
    }

    @Test
    public void failedPageShowsTheErrorFooter() throws Exception {
        // The route fails only after @Before has loaded page one, so it is the next page that
        // fails and sets the failed footer.
        server.route("recommend/list", params -> {
            throw new StubServer.Failure(500, "busy");
        });
        list.scrollBy(0, 10000);
        waitFor(() -> string(R.string.load_more_failed).equals(footerText()));
    }
}
