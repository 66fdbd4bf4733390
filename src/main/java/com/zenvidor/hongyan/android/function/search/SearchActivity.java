package com.zenvidor.hongyan.android.function.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * The search screen; its content is not part of this program.
 */
public class SearchActivity extends Activity {

    public static void start(Context context) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
