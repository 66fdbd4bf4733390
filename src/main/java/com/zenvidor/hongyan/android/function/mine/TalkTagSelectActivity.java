package com.zenvidor.hongyan.android.function.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Picks the talk tags: what the user likes in the other sex and the topics they talk about.
 */
public class TalkTagSelectActivity extends Activity {

    public static void start(Context context, String[] likeLabels, String[] talkLabels) {
        Intent intent = new Intent(context, TalkTagSelectActivity.class);
        intent.putExtra("like_label", likeLabels);
        intent.putExtra("talk_label", talkLabels);
        context.startActivity(intent);
    }
}
