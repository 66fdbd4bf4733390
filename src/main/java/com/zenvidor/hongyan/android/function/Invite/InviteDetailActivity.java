/*
 * Opened through start, which launches this activity from the given context with no extras or
 * flags.
 */
package com.zenvidor.hongyan.android.function.Invite;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Invite-a-friend screen.
 */
public class InviteDetailActivity extends Activity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, InviteDetailActivity.class));
    }
}
