/*
 * Runs the app's network-backed screens against local servers started by LocalServers and checks
 * both what the views show and what the servers logged. Each test sets preferences or the
 * "stubs.data" system property, builds an activity, then polls with await until the answer has
 * come back through the main looper. The server logs are shared by all tests. Checks on them
 * therefore take a count before the action and wait for it to grow, rather than expecting an exact
 * total.
 */
package com.dordebex.dailyinternetapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.squareup.picasso.PicassoProvider;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.List;

import localservers.LocalServers;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The network jobs through the real activities against the replacement servers in stubs/. */
@RunWith(RobolectricTestRunner.class)
public class NetworkJobsTest {

    /**
     * A condition for await; it may throw so that lambdas can call count, which reads server logs.
     */
    interface Check {
        boolean done() throws Exception;
    }

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startServers() {
        // Called before every test so the servers are listening before any activity sends its
        // first request.
        LocalServers.start();
        // Picasso, which the list rows use, gets its context from its provider at app start.
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    // Answers come on OkHttp threads and reach the views through the main looper: run it until
    // the check holds, at most 10 s.
    private static void await(Check check) throws Exception {
        // Each round sleeps 20 ms of real time for the network thread, then runs 20 ms of queued
        // main-looper work; 500 rounds give the 10 s limit.
        for (int i = 0; i < 500 && !check.done(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        // The check runs once more after the loop, so a condition met in the last round still
        // passes; the message names the timeout otherwise.
        assertTrue("no answer within 10 s", check.done());
    }

    private static int count(String log, String text) throws Exception {
        // Counts the lines of the named server log that contain the text, for example an access
        // line holding a path followed by its status.
        return (int) LocalServers.log(log).stream().filter(line -> line.contains(text)).count();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void countriesFromServiceAndTapShowsOperators() throws Exception {
        CountriesActivity countries = Robolectric.buildActivity(CountriesActivity.class).setup().get();
        ListView list = countries.findViewById(R.id.countriesListView);
        // Four rows are the countries in the service's data; the texts are read only once all four
        // have been laid out.
        await(() -> list.getChildCount() == 4);
        assertEquals(View.GONE, countries.findViewById(R.id.progressBar).getVisibility());
        assertEquals("Germany", text(list.getChildAt(0), R.id.countryNameTextView));
        assertEquals("TR", text(list.getChildAt(1), R.id.countryCodeTextView));
        assertEquals("United States", text(list.getChildAt(3), R.id.countryNameTextView));

        // Tapping row 1 (TR) must pass its code to CountryOperators as the "countryCode" extra.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent next = shadowOf(countries).getNextStartedActivity();
        assertEquals(CountryOperators.class.getName(), next.getComponent().getClassName());
        assertEquals("TR", next.getStringExtra("countryCode"));

        // The captured intent is reused to build the next screen, so that screen receives the same
        // extra.
        CountryOperators operators = Robolectric.buildActivity(CountryOperators.class, next).setup().get();
        ListView operatorList = operators.findViewById(R.id.operatorsListView);
        await(() -> operatorList.getChildCount() == 3);
        assertEquals("Turkcell", text(operatorList.getChildAt(0), R.id.operatorName));
        assertEquals("Fiber and mobile bundles", text(operatorList.getChildAt(2), R.id.operatorDesc));
    }

    @Test
    public void brokenCountryDataLeavesListEmpty() throws Exception {
        Path data = Files.createTempDirectory("data");
        // The cut-off JSON makes the service fail on countries.json, which the access log records
        // as a 500.
        Files.write(data.resolve("countries.json"), "[{\"name\": ".getBytes());
        // Saved together with its default so the finally block restores a path even when the
        // property was never set.
        String dataDir = System.getProperty("stubs.data", "stubs/data");
        // Failures left by earlier tests are counted first, so only a new 500 satisfies the wait.
        int failures = count("access", "/country_list 500");
        System.setProperty("stubs.data", data.toString());
        try {
            CountriesActivity countries = Robolectric.buildActivity(CountriesActivity.class).setup().get();
            View progress = countries.findViewById(R.id.progressBar);
            await(() -> count("access", "/country_list 500") > failures && progress.getVisibility() == View.GONE);
            // The extra time lets any late callback run before the test asserts that no adapter
            // was ever set.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            assertNull(((ListView) countries.findViewById(R.id.countriesListView)).getAdapter());
        } finally {
            System.setProperty("stubs.data", dataDir);
        }
    }

    @Test
    public void infoShowsLocationOfPublicAddress() throws Exception {
        // commit writes synchronously, so the key is already there when InfoActivity reads it
        // during setup.
        app.getSharedPreferences("ADS_PREFERENCES", Context.MODE_PRIVATE).edit()
                .putString("ipify_apiKey", "stub-ipify-key").commit();
        InfoActivity info = Robolectric.buildActivity(InfoActivity.class).setup().get();
        View root = info.getWindow().getDecorView();
        // Only the country is awaited; the other fields are expected to be filled from the same
        // answer and are checked once it has arrived.
        await(() -> text(root, R.id.countryText).equals("DE"));
        assertEquals("127.0.0.1", text(root, R.id.externalipAddress));
        assertEquals("Berlin", text(root, R.id.cityText));
        assertEquals("52.52", text(root, R.id.latText));
        assertEquals("13.405", text(root, R.id.lngText));
        assertEquals("10115", text(root, R.id.postalCodeText));
        assertEquals("+01:00", text(root, R.id.timezoneText));
        assertEquals("Local Loopback", text(root, R.id.ispText));
        assertEquals("LOOPBACK-NET", text(root, R.id.ispNameText));
        assertEquals("localhost", text(root, R.id.ispDomainText));
        assertEquals("127.0.0.0/8", text(root, R.id.routeText));
    }

    @Test
    public void infoKeepsLayoutTextsWithWrongKey() throws Exception {
        app.getSharedPreferences("ADS_PREFERENCES", Context.MODE_PRIVATE).edit()
                .putString("ipify_apiKey", "wrong-key").commit();
        // Refusals of this key by earlier runs are counted first, so the wait needs a new 403.
        int refused = count("access", "apiKey=wrong-key 403");
        InfoActivity info = Robolectric.buildActivity(InfoActivity.class).setup().get();
        View root = info.getWindow().getDecorView();
        await(() -> count("access", "apiKey=wrong-key 403") > refused);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // A freshly inflated copy of the layout supplies the expected texts, so the test proves
        // that nothing was overwritten without hard-coding the layout's strings.
        View layout = LayoutInflater.from(info).inflate(R.layout.activity_info, null);
        for (int id : new int[] {R.id.externalipAddress, R.id.countryText, R.id.cityText, R.id.latText,
                R.id.lngText, R.id.postalCodeText, R.id.timezoneText, R.id.ispText, R.id.ispNameText,
                R.id.ispDomainText, R.id.routeText}) {
            assertEquals(text(layout, id), text(root, id));
        }
    }

    @Test
    public void notificationArrivesAtPushServiceAndBadKeyIsRefused() throws Exception {
        // The player id is read from the "onesignal_prefs" file and must appear in
        // include_player_ids in the request.
        app.getSharedPreferences("onesignal_prefs", Context.MODE_PRIVATE).edit()
                .putString("os_player_id", "player-42").commit();
        app.getSharedPreferences("ADS_PREFERENCES", Context.MODE_PRIVATE).edit().putBoolean("os_notify_status", true)
                .putString("onesignal_app_id", "app-1").putString("ONESIGNAL_REST_API_KEY", "stub-onesignal-rest-key").commit();
        int sent = LocalServers.log("notifications").size();
        // Setting up LastresultActivity is expected to send the earned-data notification on its
        // own, with no tap.
        Robolectric.buildActivity(LastresultActivity.class).setup();
        await(() -> LocalServers.log("notifications").size() > sent);
        List<String> log = LocalServers.log("notifications");
        // The newest line in the notifications log is the JSON body that the server accepted.
        JsonObject n = JsonParser.parseString(log.get(log.size() - 1)).getAsJsonObject();
        assertEquals(app.getString(R.string.earn_notify_title), n.getAsJsonObject("headings").get("en").getAsString());
        assertEquals(app.getString(R.string.earn_notify_text), n.getAsJsonObject("contents").get("en").getAsString());
        assertEquals("app-1", n.get("app_id").getAsString());
        assertEquals("player-42", n.getAsJsonArray("include_player_ids").get(0).getAsString());

        int refused = count("access", "/api/v1/notifications 403");
        // A direct call with a wrong REST key must be refused with 403 and not logged, so the
        // total stays one above the starting size.
        Util.OSSendNotification(app, "Data earned", "Again", "app-1", "wrong-key");
        await(() -> count("access", "/api/v1/notifications 403") > refused);
        assertEquals(sent + 1, LocalServers.log("notifications").size());
    }

    @Test
    public void splashReadsIntervalFromConfigService() throws Exception {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // stubs/data/config.json holds 3600; the app's own default is 11800.
        await(() -> splash.interval_second == 3600);
    }
}
