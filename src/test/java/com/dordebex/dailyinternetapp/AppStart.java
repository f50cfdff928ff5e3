/*
 * Follows the app from a launcher start to the first screen that stays put. A loop idles the main
 * looper in 2 s rounds, takes any activity the current screen has started and builds it with its
 * intent. It stops after three rounds in a row bring no new screen. The resting screen's visible
 * texts are then printed, and its decor view is drawn into a bitmap and written out as a PNG.
 */
package com.dordebex.dailyinternetapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import localservers.LocalServers;

/**
 * The app's start command (see README): launches SplashScreenActivity from the launcher under
 * Robolectric, with the stand-ins and the replacement servers, follows every screen it opens
 * until the app rests, then prints the resting screen's texts and saves it as
 * target/start-screen.png. Not part of the test suite (its name matches no test pattern).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Started before the splash screen is built, so it is already running when the first
        // screen starts.
        LocalServers.start();
        // Creates and registers PicassoProvider explicitly before any screen loads images through
        // Picasso.
        Robolectric.setupContentProvider(PicassoProvider.class);
        Activity current = Robolectric.buildActivity(SplashScreenActivity.class,
                getLaunchIntent()).setup().get();
        // quiet counts 2 s rounds with no new screen and resets to 0 whenever one opens, so the
        // loop ends only after 6 s of rest on a single screen.
        for (int quiet = 0; quiet < 3; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            // Only the newest screen is asked, so a start made from an earlier screen is not
            // followed.
            Intent next = shadowOf(current).getNextStartedActivity();
            if (next == null) {
                quiet++;
                continue;
            }
            System.out.println("opened " + next.getComponent().getShortClassName());
            // The class is loaded by the component's name; asSubclass throws ClassCastException if
            // it is not an Activity.
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class);
            // The recorded intent is passed on, so the new screen sees the extras it was started
            // with.
            current = Robolectric.buildActivity(type, next).setup().get();
            quiet = 0;
        }
        // A real-time sleep followed by another idle gives work on other threads time to post back
        // to the main looper before the screen is read.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        View root = current.getWindow().getDecorView();
        System.out.println("Resting on " + current.getClass().getSimpleName());
        printTexts(root);
        // Sized from the laid-out decor view; createBitmap throws if either side is zero.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved to " + png.getAbsolutePath());
    }

    private static Intent getLaunchIntent() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    }

    private static void printTexts(View view) {
        // isShown is false when the view or any ancestor is not visible, so hidden subtrees print
        // nothing.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
