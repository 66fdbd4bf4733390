/*
 * display clears the view, records in a weak map the address that view now wants, and hands fetch
 * and blur to a two-thread pool. The bitmap comes back on the main looper and is set only if the
 * view still wants that address. The map's keys are weak, so a view dropped elsewhere is not kept
 * alive by this map.
 */
package com.zenvidor.hongyan.android.utils.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.zenvidor.hongyan.android.common.ApiUrls;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images into views off the main thread. A path without a scheme is on the backend. A
 * blur radius above 0 shows the image blurred.
 */
public class ImageLoaderManager {

    private static ImageLoaderManager instance;
    /**
     * Two threads bound how many downloads run at once; further downloads queue.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * Holds the latest address requested per view. A later display overwrites it, so an earlier
     * download that finishes late is ignored.
     */
    private final Map<ImageView, String> wanted = new WeakHashMap<>();

    public static ImageLoaderManager getInstance() {
        if (instance == null) {
            instance = new ImageLoaderManager();
        }
        return instance;
    }

    public void display(String url, ImageView view) {
        display(url, view, 0);
    }

    public void display(final String url, final ImageView view, final int blurRadius) {
        // Cleared at once, so a reused view does not show its old image while the new one loads.
        view.setImageDrawable(null);
        if (url == null || url.isEmpty()) {
            // Forgetting the view also makes any download still pending for it be discarded.
            wanted.remove(view);
            return;
        }
        // Anything starting with "http", https included, is used as given. Other paths go through
        // ApiUrls.getUrl.
        final String address = url.startsWith("http") ? url : ApiUrls.getUrl(url);
        wanted.put(view, address);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = blur(fetch(address), blurRadius);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // A view reused for another image meanwhile keeps that one.
                        if (bitmap != null && address.equals(wanted.get(view))) {
                            view.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    private static Bitmap fetch(String address) {
        try (InputStream in = new URL(address).openStream()) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            // Failure yields null. blur passes null through and the main step skips it, leaving
            // the view empty. decodeStream can also return null for data it cannot decode.
            return null;
        }
    }

    /**
     * Shrinks the image by the radius and scales it back, which smears each pixel over its
     * neighbours.
     */
    private static Bitmap blur(Bitmap bitmap, int radius) {
        if (bitmap == null || radius <= 0) {
            return bitmap;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // For example, 400x300 at radius 10 shrinks to 40x30 and is scaled back up. max(1, ...)
        // stops a radius larger than a side from giving a zero size, which createScaledBitmap
        // rejects.
        Bitmap small = Bitmap.createScaledBitmap(bitmap, Math.max(1, width / radius), Math.max(1, height / radius), true);
        return Bitmap.createScaledBitmap(small, width, height, true);
    }
}
