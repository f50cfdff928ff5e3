/*
 * Plays EarnCoinActivity's luck game under Robolectric on both ad platforms. Each test writes
 * ADS_PREFERENCES, builds the screen and advances the main looper in whole seconds. Each try runs
 * a countdown in textResult and then shows a line from negative_results or positive_results. The
 * first try starts when the screen opens. playToWin then takes the free try and two ad-paid tries
 * to the fourth, which is expected to win, and follows the result button to the phone number
 * screen.
 */
package com.dordebex.dailyinternetapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.applovin.mediation.ads.MaxRewardedAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;

import nl.dionsegijn.konfetti.KonfettiView;

@RunWith(RobolectricTestRunner.class)
public class EarnCoinActivityTest {

    @Test
    public void admobRewardedTriesReachTheWin() {
        playToWin("admob");
    }

    @Test
    public void maxRewardedTriesReachTheWin() {
        playToWin("mediation");
    }

    @Test
    public void losingTryShowsRetryAndANegativeLine() {
        EarnCoinActivity activity = open("admob");
        idle(2);
        // The countdown runs in textResult, nothing is decided yet.
        assertTrue(text(activity).matches("[0-6]"));
        assertEquals(View.GONE, activity.findViewById(R.id.btnEarnCoinAndTryAgain).getVisibility());
        // Five more seconds, seven in all, end the first try, which this test expects to lose.
        idle(5);
        assertTrue(lines(activity, R.array.negative_results).contains(text(activity)));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnEarnCoinAndTryAgain).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.resultButton).getVisibility());
    }

    @Test
    public void retryWithNoAdReadyShowsTheAdOnceItLoads() throws Exception {
        for (String platform : new String[] {"admob", "mediation"}) {
            EarnCoinActivity activity = open(platform);
            idle(7);
            // The last ad was used up, as when it was closed before its reward.
            if (platform.equals("admob")) {
                // On AdMob, clearing the activity's rewardedAd empties its slot. The mediation
                // branch clears the ad of the shared MaxRewardedAd for the same unit id that
                // open() wrote.
                Field held = EarnCoinActivity.class.getDeclaredField("rewardedAd");
                held.setAccessible(true);
                held.set(activity, null);
            } else {
                Field loaded = MaxRewardedAd.class.getDeclaredField("ad");
                loaded.setAccessible(true);
                loaded.set(MaxRewardedAd.getInstance("max-rewarded-unit", activity), null);
            }
            // The retry finds no ad ready. Seeing a lost-try line seven seconds later shows that
            // the ad was loaded, shown and rewarded, starting the try.
            click(activity, R.id.btnEarnCoinAndTryAgain);
            idle(7);
            assertTrue(platform, lines(activity, R.array.negative_results).contains(text(activity)));
        }
    }

    private void playToWin(String platform) {
        EarnCoinActivity activity = open(platform);
        // Seven seconds settle the first try before the free button is pressed.
        idle(7);
        // Try 2 is the free one; the button goes away after it.
        click(activity, R.id.btnTryLuck);
        assertEquals(View.GONE, activity.findViewById(R.id.btnTryLuck).getVisibility());
        idle(7);
        assertTrue(lines(activity, R.array.negative_results).contains(text(activity)));
        // Tries 3 and 4 are paid with a rewarded ad; its reward starts the try.
        click(activity, R.id.btnEarnCoinAndTryAgain);
        idle(7);
        assertTrue(lines(activity, R.array.negative_results).contains(text(activity)));
        click(activity, R.id.btnEarnCoinAndTryAgain);
        idle(7);

        // The fourth try wins: a positive line appears, the retry button is gone and the confetti
        // is running.
        assertTrue(lines(activity, R.array.positive_results).contains(text(activity)));
        assertEquals(View.GONE, activity.findViewById(R.id.btnEarnCoinAndTryAgain).getVisibility());
        assertTrue(((KonfettiView) activity.findViewById(R.id.viewKonfetti)).isActive());
        click(activity, R.id.resultButton);
        // The result button's start is read from the intent the shadow recorded.
        assertEquals(PhonenumberActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    private static EarnCoinActivity open(String platform) {
        // No clear() is made, so only these keys are written and other ADS_PREFERENCES keys stay
        // as they were.
        RuntimeEnvironment.getApplication().getSharedPreferences("ADS_PREFERENCES", Context.MODE_PRIVATE).edit()
                .putString("platform", platform)
                .putString("rewarded_ad_unit_id", "rewarded-unit")
                .putString("applovin_rewarded_unit_id", "max-rewarded-unit")
                .commit();
        return Robolectric.buildActivity(EarnCoinActivity.class).setup().get();
    }

    private static void click(EarnCoinActivity activity, int id) {
        // Refuses a hidden or disabled button, as a tap would.
        assertTrue(shadowOf((View) activity.findViewById(id)).checkedPerformClick());
    }

    private static String text(EarnCoinActivity activity) {
        return ((TextView) activity.findViewById(R.id.textResult)).getText().toString();
    }

    private static java.util.List<String> lines(EarnCoinActivity activity, int arrayId) {
        return Arrays.asList(activity.getResources().getStringArray(arrayId));
    }

    private static void idle(int seconds) {
        // Advances the main looper's clock by whole seconds and runs every task due in that time,
        // which is what moves the countdowns.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }
}
