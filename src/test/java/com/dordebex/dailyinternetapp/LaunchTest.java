/*
 * Drives SplashScreenActivity, and once OnboardingActivity, under Robolectric and checks which
 * screen each launch starts next. launch() builds the splash screen and advances the main looper
 * two seconds so its delayed decision runs. next() reads the intent the activity started most
 * recently; calling it again returns the following one, which is how the offline test proves that
 * only one screen opened. The first test points the "remoteconfig.file" system property at a
 * temporary JSON file and then reads back what the splash screen stored in the "ADS_PREFERENCES"
 * preferences.
 */
package com.dordebex.dailyinternetapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /** Starts the splash screen, lets Remote Config answer, and returns the activity. */
    private Activity launch() {
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // idleFor runs every main-looper task due within that window, so anything the splash
        // screen schedules later than two seconds is not seen by the tests.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return splash;
    }

    private static String next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Returns the started class name, or null when nothing further was started, so assertNull
        // can prove that no screen opened.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void firstLaunchOpensOnboardingAndStoresRemoteConfig() throws Exception {
        Path config = Files.createTempFile("remote_config", ".json");
        Files.write(config, ("{\"onboarding\": true, \"platform\": \"admob\", \"INTERSTITIAL_AD_SHOW_LIMIT\": 4,"
                + " \"banner_status\": \"true\", \"other_apps\": [{\"appName\": \"A\", \"iconName\": \"wifi_4\"}]}")
                .getBytes(StandardCharsets.UTF_8));
        // setProperty returns the previous value, which is kept so the finally block can put it
        // back for later tests.
        String shipped = System.setProperty("remoteconfig.file", config.toString());
        try {
            assertEquals(OnboardingActivity.class.getName(), next(launch()));
        } finally {
            if (shipped != null) {
                System.setProperty("remoteconfig.file", shipped);
            }
        }
        // The preferences are checked after the property is restored, because the splash screen
        // already wrote them during launch.
        SharedPreferences prefs = app.getSharedPreferences("ADS_PREFERENCES", Context.MODE_PRIVATE);
        // The other_apps array must come back as compact JSON with the spaces gone, and the string
        // "true" for banner_status must be stored as a boolean.
        assertEquals("[{\"appName\":\"A\",\"iconName\":\"wifi_4\"}]", prefs.getString("appsJson", null));
        assertEquals(4, prefs.getInt("INTERSTITIAL_AD_SHOW_LIMIT", 0));
        assertEquals("admob", prefs.getString("platform", null));
        assertTrue(prefs.getBoolean("banner_status", false));
    }

    @Test
    public void laterLaunchOpensHome() {
        // With isFirstTime false in the "onboarding" preferences, the splash screen must skip
        // onboarding and go straight to MainActivity.
        app.getSharedPreferences("onboarding", Context.MODE_PRIVATE).edit().putBoolean("isFirstTime", false).apply();
        assertEquals(MainActivity.class.getName(), next(launch()));
    }

    @Test
    public void offlineLaunchOpensOnlyTheOfflineScreen() {
        // A null active network makes the device look offline before the splash screen starts.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Activity splash = launch();
        assertEquals(NoInternetActivity.class.getName(), next(splash));
        // A second null proves that no other screen, such as onboarding or home, was started after
        // the offline one.
        assertNull(next(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void onboardingNextAndSkipReachHome() {
        OnboardingActivity onboarding = Robolectric.buildActivity(OnboardingActivity.class).setup().get();
        Button nextButton = onboarding.findViewById(R.id.nextButton);
        // The first two taps move through pages without leaving the activity; only the third tap,
        // once the button shows the get-started text, opens MainActivity.
        for (int page = 1; page <= 2; page++) {
            nextButton.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(next(onboarding));
        }
        assertEquals(app.getString(R.string.get_started_button), nextButton.getText().toString());
        nextButton.performClick();
        assertEquals(MainActivity.class.getName(), next(onboarding));
        // Skip must also open MainActivity, here from the last page.
        onboarding.findViewById(R.id.skipButton).performClick();
        assertEquals(MainActivity.class.getName(), next(onboarding));
    }
}
