/*
 * Tests for the headline banner on the recommend page of MainActivity. Seeded headline messages
 * show one after another, each on the background of its style, and the banner hides once they are
 * done. A new fetch happens only after the page's lastRequestTime is a minute old. advanceUntil
 * moves the main looper clock in 100 ms steps, with brief real sleeps so that server answers can
 * arrive between steps.
 */
package com.zenvidor.hongyan.android.function.recommend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.RobolectricBase;
import com.zenvidor.hongyan.android.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

public class HeadlineBannerTest extends RobolectricBase {

    private MainActivity activity;
    private View banner;
    private TextView text;

    private void start() throws Exception {
        signIn(seedUser(0));
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        banner = activity.findViewById(R.id.msg_layout);
        text = (TextView) activity.findViewById(R.id.msg_text);
        // The banner shows only after the first fetch answers, so start() waits for that.
        waitFor(() -> banner.getVisibility() == View.VISIBLE);
    }

    /**
     * Moves the clock on a tenth of a second at a time until condition holds, at most a minute,
     * giving answers from the server a moment to arrive at each step.
     */
    private static void advanceUntil(BooleanSupplier condition) throws InterruptedException {
        // Six hundred steps of 100 ms each is one minute of looper time; if the condition still
        // fails, the assert below ends the test.
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(2);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void messagesScrollOneAfterAnotherOnTheirStylesBackground() throws Exception {
        start();
        assertEquals("小美 刚刚收到了一份礼物", text.getText().toString());
        assertEquals(Shader.TileMode.REPEAT, ((BitmapDrawable) banner.getBackground()).getTileModeX());

        advanceUntil(() -> text.getText().toString().equals("阿紫 正在等你来聊天"));
        assertTrue(banner.getBackground() instanceof ColorDrawable);
        advanceUntil(() -> banner.getVisibility() == View.GONE);
    }

    @Test
    public void headlinesAreFetchedAgainOnlyAMinuteAfterTheLastSuccess() throws Exception {
        JsonArray headlines = server.seed().getAsJsonArray("headlines");
        // Removing the second headline leaves a single message; the first is replaced only after
        // start(), so the replacement can only come from a new fetch.
        headlines.remove(1);
        start();
        JsonObject next = new JsonObject();
        next.addProperty("content", "新消息");
        headlines.set(0, next);

        // The message is done; the wall clock is not yet a minute past the last success.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        // The sleep and the empty wait let any request sent in the meantime land before the banner
        // is checked.
        Thread.sleep(300);
        waitFor(() -> true);
        assertEquals(View.GONE, banner.getVisibility());

        // The throttle reads the wall clock, which a test can't move: the success moves back instead.
        Fragment page = activity.getSupportFragmentManager().getFragments().get(0)
                .getChildFragmentManager().getFragments().get(0);
        Field lastSuccess = RecommendationFragment.class.getDeclaredField("lastRequestTime");
        lastSuccess.setAccessible(true);
        // Moving the success 60 000 ms back makes it a minute old, so the next poll fetches again.
        lastSuccess.setLong(page, lastSuccess.getLong(page) - 60_000);
        advanceUntil(() -> banner.getVisibility() == View.VISIBLE);
        assertEquals("新消息", text.getText().toString());
    }
}
