/*
 * init wires the shortcut view to open sign-in, and start plays its entrance. The context must be
 * an Activity, because the click casts it.
 */
package com.zenvidor.hongyan.android.function.recommend.helper;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.zenvidor.hongyan.android.common.ClickListener;
import com.zenvidor.hongyan.android.common.LoginRouter;

/**
 * The shortcut a signed-out user sees: a bar that slides in and takes them to sign-in.
 */
public class ShortCutHelper {

    private final Context context;
    private final View shortCutView;

    public ShortCutHelper(Context context, View shortCutView) {
        this.context = context;
        this.shortCutView = shortCutView;
    }

    public void init() {
        shortCutView.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View view) {
                LoginRouter.goToLogin((Activity) context);
            }
        });
    }

    public void start() {
        // Starts 60dp below its place (density times 60 in pixels, so 180 px at density 3), then
        // slides up to 0 in 300 ms; calling start again replays it from below.
        shortCutView.setTranslationY(shortCutView.getResources().getDisplayMetrics().density * 60);
        shortCutView.animate().translationY(0).setDuration(300).start();
    }
}
