package com.zenvidor.hongyan.android.function.detail.fullscreen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.zenvidor.hongyan.android.function.detail.bean.HeadVideoUrlBean;

import java.util.ArrayList;

/**
 * Full-screen viewer of album items; it takes the "list" of items, the "position" to start at,
 * their "count" and the "mode" (1 photos, 2 videos).
 */
public class FullscreenActivity extends Activity {

    /** from is the view the viewer opens from, or null. */
    public static void start(Context context, View from, int position, int count, int mode, ArrayList<HeadVideoUrlBean> list) {
        Intent intent = new Intent(context, FullscreenActivity.class);
        intent.putExtra("position", position);
        intent.putExtra("count", count);
        intent.putExtra("mode", mode);
        intent.putExtra("list", list);
        context.startActivity(intent);
    }
}
