/*
 * Walks the AdMob earn flows screen by screen under Robolectric, with setUp rewriting
 * ADS_PREFERENCES before each test. No screen is reached through a real back stack. Each step
 * presses a button, takes the intent the shadow recorded, checks its target with assertStarts and
 * builds the next screen from that same intent, so extras such as the company name travel as they
 * would on a device. fill, checkButtons and rollToEnd hide the waiting for the 5 s button lock and
 * the 2 s result rolls.
 */
package com.dordebex.dailyinternetapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class EarnFlowTest {

    @Before
    public void setUp() {
        // AdMob platform with every ad and the push notification off.
        prefs("ADS_PREFERENCES").edit().clear().putString("platform", "admob")
                .putBoolean("os_notify_status", false).commit();
    }

    @Test
    public void earnChainRunsFromCompanyToLastResult() {
        // One second leaves the 5 s lock running, so the button still shows its countdown label.
        EarnActivity earn = start(EarnActivity.class, new Intent(RuntimeEnvironment.getApplication(), EarnActivity.class));
        Button next = earn.findViewById(R.id.button);
        idle(1);
        assertTrue(next.getText().toString().startsWith("Loading ("));
        // Locked button: a toast, no move.
        ((EditText) earn.findViewById(R.id.inputBox)).setText("Operator");
        next.performClick();
        // A tap during the lock gives the button_wait toast and starts nothing.
        assertEquals(earn.getString(R.string.button_wait), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(earn).getNextStartedActivity());

        // fill idles out the rest of the lock, so the label has turned to Next, and the tap
        // carries the company extra.
        Intent intent = fill(earn, "Operator");
        assertEquals("Next", next.getText().toString());
        assertEquals("Operator", intent.getStringExtra("company"));
        // Each screen is built from the intent the one before it recorded: city, then profile,
        // then phone number.
        intent = fill(start(CityActivity.class, intent), "Ankara");
        PhonenumberActivity phone = start(PhonenumberActivity.class, fill(start(ProfileActivity.class, intent), "Ada"));

        // An empty field is refused with an error.
        idle(5);
        phone.findViewById(R.id.button).performClick();
        assertNotNull(((EditText) phone.findViewById(R.id.inputBox)).getError());
        assertNull(shadowOf(phone).getNextStartedActivity());

        // The phone number leads to CompanynameActivity, whose entry leads to ResultActivity.
        intent = fill(start(CompanynameActivity.class, fill(phone, "5551234567")), "Dordebex");
        ResultActivity result = start(ResultActivity.class, intent);
        rollToEnd(result);
        // Waits out the lock before the result button is pressed to open LastresultActivity.
        idle(5);
        start(LastresultActivity.class, click(result, R.id.button));
    }

    @Test
    public void socialAndStreamingRunThroughPeriodAndTechnoToResult() {
        // Social and streaming choices both lead to PeriodActivity, period choices to
        // TechnoActivity and network choices to ResultActivity, so the four calls cover both paths
        // to the result.
        checkButtons(SocialEarnActivity.class, PeriodActivity.class,
                R.id.facebookButton, R.id.instaButton, R.id.tiktokButton, R.id.whatsappButton);
        checkButtons(StreamingEarnActivity.class, PeriodActivity.class,
                R.id.youtubeButton, R.id.netflixButton, R.id.hboButton, R.id.primeButton);
        checkButtons(PeriodActivity.class, TechnoActivity.class,
                R.id.dailyButton, R.id.weeklyButton, R.id.monthlyButton);
        checkButtons(TechnoActivity.class, ResultActivity.class,
                R.id.g3Button, R.id.g4Button, R.id.lteButton, R.id.g5Button);
    }

    @Test
    public void resultRollsAddUpUntilTheLastEntryShowsTheButton() {
        // Starting from 3 GB stored, the total adds the rolls and the final 4 GB; for example,
        // rolls of 1 and 2 give 3 + 1 + 2 + 4 = 10.
        prefs("MYBalance").edit().putInt("totalGB", 3).commit();
        ResultActivity result = Robolectric.buildActivity(ResultActivity.class).setup().get();
        assertEquals(View.GONE, result.findViewById(R.id.button).getVisibility());
        int total = 3 + rollToEnd(result);
        assertEquals(total, prefs("MYBalance").getInt("totalGB", 0));
        assertEquals("4 GB", ((TextView) result.findViewById(R.id.largeText)).getText().toString());
        assertEquals(result.getString(R.string.complete_result_text),
                ((TextView) result.findViewById(R.id.description)).getText().toString());
        // The roll has stopped.
        idle(10);
        assertEquals(total, prefs("MYBalance").getInt("totalGB", 0));
    }

    @Test
    public void lastResultButtonsAndStoredTime() {
        // The stored time must fall between a reading taken before building and one taken after
        // reading it back, so it was written during creation.
        long before = System.currentTimeMillis();
        LastresultActivity last = Robolectric.buildActivity(LastresultActivity.class).setup().get();
        long stored = prefs("last_result").getLong("last_result_time", 0);
        assertTrue(stored >= before && stored <= System.currentTimeMillis());
        idle(5);
        // Without rewarded_status the button stays hidden, and even performClick, which ignores
        // visibility, starts nothing.
        assertEquals(View.GONE, last.findViewById(R.id.rewarded_button).getVisibility());
        last.findViewById(R.id.rewarded_button).performClick();
        assertNull(shadowOf(last).getNextStartedActivity());
        assertStarts(ShareEarnActivity.class, click(last, R.id.invited_button));
        assertStarts(MainActivity.class, click(last, R.id.home_button));
        assertStarts(WifiListActivity.class, click(last, R.id.wifi_button));

        // The flag is added without clearing, so a new screen shows the button and sends it to
        // EarnCoinActivity.
        prefs("ADS_PREFERENCES").edit().putBoolean("rewarded_status", true).commit();
        last = Robolectric.buildActivity(LastresultActivity.class).setup().get();
        idle(5);
        assertEquals(View.VISIBLE, last.findViewById(R.id.rewarded_button).getVisibility());
        assertStarts(EarnCoinActivity.class, click(last, R.id.rewarded_button));
    }

    @Test
    public void shareButtonsSendTheShareTextWithTheStoreLink() {
        ShareEarnActivity share = Robolectric.buildActivity(ShareEarnActivity.class).setup().get();
        idle(5);
        // share_text, one space, then the store link for this package.
        String expected = share.getString(R.string.share_text)
                + " https://play.google.com/store/apps/details?id=com.dordebex.dailyinternetapp";
        // Both share buttons must wrap the same plain-text ACTION_SEND in a chooser.
        for (int id : new int[]{R.id.share_facebook, R.id.share_now}) {
            Intent chooser = click(share, id);
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals("text/plain", send.getType());
            assertEquals(expected, send.getStringExtra(Intent.EXTRA_TEXT));
        }
    }

    private static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static <T extends Activity> T start(Class<T> target, Intent intent) {
        // The target is checked before building, so a null or wrong intent fails as an assertion
        // rather than inside Robolectric.
        assertStarts(target, intent);
        return Robolectric.buildActivity(target, intent).setup().get();
    }

    private static void assertStarts(Class<? extends Activity> target, Intent intent) {
        assertNotNull(intent);
        assertEquals(target.getName(), intent.getComponent().getClassName());
    }

    private static Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // getNextStartedActivity removes the intent it returns, so each click is read once, and
        // null means nothing was started.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Waits out the 5 s button lock, types the text and presses the step's button. */
    private static Intent fill(Activity activity, String text) {
        idle(5);
        ((EditText) activity.findViewById(R.id.inputBox)).setText(text);
        return click(activity, R.id.button);
    }

    /** Each button of a fresh source screen opens the target screen. */
    private static void checkButtons(Class<? extends Activity> source, Class<? extends Activity> target, int... ids) {
        Activity activity = Robolectric.buildActivity(source).setup().get();
        // One 5 s wait serves all the buttons, because the same screen is reused after each press.
        idle(5);
        for (int id : ids) {
            assertStarts(target, click(activity, id));
        }
    }

    /** Idles through the 2 s rolls until the button shows; returns the GB rolled meanwhile. */
    private static int rollToEnd(ResultActivity result) {
        SharedPreferences balance = prefs("MYBalance");
        int start = balance.getInt("totalGB", 0);
        int rolled = 0;
        // The first second offsets the reads from the 2 s rolls, so each read falls between two of
        // them.
        idle(1);
        for (int i = 0; result.findViewById(R.id.button).getVisibility() != View.VISIBLE; i++) {
            // Bounds the loop, so a roll that never ends fails instead of hanging.
            assertTrue("no end after 200 rolls", i < 200);
            String shown = ((TextView) result.findViewById(R.id.largeText)).getText().toString();
            // largeText reads like "2 GB"; the number before the first space is added, and the
            // stored total must already include it.
            rolled += Integer.parseInt(shown.split(" ")[0]);
            assertEquals(start + rolled, balance.getInt("totalGB", 0));
            idle(2);
        }
        // The final entry, the one that shows the button, is never read inside the loop; it is
        // expected to be 4 GB, so 4 is added here.
        return rolled + 4;
    }
}
