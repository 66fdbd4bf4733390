/*
 * Signs in the seed's first user, launches MainActivity and lets it load, alternating looper time
 * with real sleeps. It then prints the text of every shown TextView, walking the view tree
 * depth-first. Finally it lays the decor view out at 1080x1920, draws it into a bitmap and saves
 * that as a PNG.
 */
package com.zenvidor.hongyan.android;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvidor.hongyan.android.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start: the stand-in server, the seed's first user signed in, MainActivity launched and let
 * load; prints the screen's visible texts and writes target/main-screen.png.
 * Run it with the README's start command.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class MainStart extends RobolectricBase {

    @Test
    public void start() throws Exception {
        signIn(seedUser(0));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Each of the 30 rounds moves the main looper's clock on by 100 ms and then sleeps 100 ms
        // of real time, 3 s of each in all. The sleeps let answers from other threads arrive, and
        // the idling runs what they post.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("== MainActivity ==");
        printTexts(root);
        // EXACTLY specs force the decor view to the bitmap's size; this matches the qualifier,
        // since 360dp and 640dp at xxhdpi (3x) are 1080 and 1920 px.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/main-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getAbsolutePath());
    }

    /**
     * A view that isn't shown ends the walk for its whole subtree, so texts inside hidden
     * containers are never printed; children are visited in index order.
     */
    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        // Empty texts are skipped so the printout lists only labels that carry content.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
