package com.zenvidor.hongyan.android;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zenvidor.hongyan.android.activity.MainActivity;
import com.zenvidor.hongyan.android.request.RequestManager;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import stub.StubServer;

/**
 * Base of the tests: the stand-in server runs with its state fresh from the seed.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class RobolectricBase {

    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start();
        // Requests an earlier test left in flight never answer this one.
        RequestManager.getInstance().cancelAll();
    }

    /** Stores the account as a finished sign-in would. */
    protected static void signIn(JsonObject user) {
        RuntimeEnvironment.getApplication().getSharedPreferences("account", Context.MODE_PRIVATE)
                .edit().putString("user", user.toString()).commit();
    }

    /** The seed's user at index, a copy to change before signing in. */
    protected JsonObject seedUser(int index) {
        return server.seed().getAsJsonArray("users").get(index).getAsJsonObject().deepCopy();
    }

    /** Taps MainActivity's tab labelled titleRes; answers its place in the bar. */
    protected static int chooseTab(MainActivity activity, int titleRes) {
        ViewGroup bar = (ViewGroup) activity.findViewById(R.id.ll_tabs);
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (((TextView) bar.getChildAt(i)).getText().toString().equals(activity.getString(titleRes))) {
                bar.getChildAt(i).performClick();
                return i;
            }
        }
        throw new AssertionError("no tab " + activity.getString(titleRes));
    }

    /** Runs the main thread's work until condition holds, the requests off it answered. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("condition not met in 5 s");
            }
            Thread.sleep(10);
        }
    }
}
