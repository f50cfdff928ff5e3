/*
 * Exercises the Wi-Fi screens under Robolectric with a shadow WifiManager: the hub and its count
 * of nearby networks, the scanned list, refused permissions, the connect animation, the live
 * signal screen and the password generator. Each test configures the shared wifi shadow through
 * setScanResults, setConnectionInfo and setDhcpInfo before it builds an activity.
 * noNetworksInRange empties the scan results before each test, and resetSignalLevel restores the
 * static signal percentage afterwards. Time-driven behaviour is tested by advancing the main
 * looper with idle; click taps a view, runs pending work and returns the next started intent.
 */
package com.dordebex.dailyinternetapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.LayerDrawable;
import android.net.DhcpInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.ShadowWifiManager;

import java.net.InetAddress;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class WifiToolsTest {
    /**
     * Fine location is the permission that the list and signal screens request in these tests.
     */
    private static final String LOCATION = Manifest.permission.ACCESS_FINE_LOCATION;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Shared by the helpers and test methods; tests set results on it before building the activity
     * that reads them.
     */
    private final ShadowWifiManager wifi = shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE));

    @Before
    public void noNetworksInRange() {
        // Starts every test with an empty scan, so a screen never shows networks left over from
        // another test.
        wifi.setScanResults(Collections.emptyList());
    }

    @After
    public void resetSignalLevel() {
        // setSignalLevelInPercent is static on the shadow, so the 0.5 and 0.2 used by the signal
        // test must be set back to 1.
        ShadowWifiManager.setSignalLevelInPercent(1f);
    }

    /**
     * Fills only SSID, level in dBm and frequency in MHz, the fields these tests vary.
     */
    private static ScanResult net(String ssid, int level, int frequency) {
        ScanResult result = new ScanResult();
        result.SSID = ssid;
        result.level = level;
        result.frequency = frequency;
        return result;
    }

    private static void idle(int seconds) {
        // Runs every main-looper task due within the given seconds; 0 runs only the work that is
        // already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle(0);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void hubCountsNetworksOnMessageAndBadgeAndOpensTools() {
        shadowOf(app).grantPermissions(LOCATION);
        // Three results, one with an empty SSID: the hub count still includes it, while the list
        // screen drops unnamed networks.
        wifi.setScanResults(Arrays.asList(net("Home", -50, 2412), net("Cafe", -70, 2437), net("", -80, 5180)));
        WifiMainActivity hub = Robolectric.buildActivity(WifiMainActivity.class).setup().get();

        TextView alert = hub.findViewById(R.id.alertText);
        assertEquals(View.VISIBLE, alert.getVisibility());
        assertEquals("3 Wi-Fi networks found around you.", alert.getText().toString());
        // Exactly one bold span covers the first character, the number at the start of the
        // message.
        StyleSpan[] bold = ((Spanned) alert.getText()).getSpans(0, 1, StyleSpan.class);
        assertEquals(1, bold.length);
        BottomNavigationView nav = hub.findViewById(R.id.bottom_navigation);
        // The badge on the Wi-Fi tab of the bottom navigation shows the same count.
        assertEquals(3, nav.getBadge(R.id.nav_wifi).getNumber());

        idle(5);
        // buttons[i] must open screens[i], so the two arrays are kept in the same order.
        int[] buttons = {R.id.wifiScanButton, R.id.WifianalyzeButton, R.id.wifipassgeneratorButton, R.id.wifiInfoButton};
        Class<?>[] screens = {WifiListActivity.class, WifiSignalInfoActivity.class, WifiPassGenerator.class, InfoActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            assertEquals(screens[i].getName(), click(hub, buttons[i]).getComponent().getClassName());
        }

        wifi.setScanResults(Collections.emptyList());
        WifiMainActivity empty = Robolectric.buildActivity(WifiMainActivity.class).setup().get();
        // With no networks in range, the message is hidden entirely rather than shown with zero.
        assertEquals(View.GONE, empty.findViewById(R.id.alertText).getVisibility());
    }

    @Test
    public void listShowsNamedNetworksStrongestFirstAndOpensTheTappedOne() {
        shadowOf(app).grantPermissions(LOCATION);
        WifiListActivity list = Robolectric.buildActivity(WifiListActivity.class).setup().get();
        // The list view does not exist yet; it appears only after the delayed scan's results
        // arrive.
        assertNull(list.findViewById(R.id.wifiListView));

        // After 3 s the list asks for a scan; the device answers later with its broadcast.
        idle(3);
        // The names cover the filtering rules: a blank name and a null name are dropped, and "Home
        // " is shown trimmed, leaving five rows.
        wifi.setScanResults(Arrays.asList(net("Cafe", -80, 2412), net(" ", -30, 2437), net("Home ", -45, 5180),
                net(null, -40, 2462), net("Far", -90, 2472), net("Lab", -35, 5200), net("Office", -60, 2462)));
        // Sending SCAN_RESULTS_AVAILABLE_ACTION delivers the new results to the list, and idle(0)
        // runs its handling and the toast.
        app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        idle(0);
        assertEquals(app.getString(R.string.wifi_list_updated), ShadowToast.getTextOfLatestToast());
        ListView listView = list.findViewById(R.id.wifiListView);
        // Rows are sorted strongest first: Lab -35, Home -45, Office -60, Cafe -80, Far -90. The
        // percents fit (level + 90) × 100 / 60 rounded down, so -35 gives 91 and -80 gives 16.
        String[][] rows = {
                {"Lab", "5200 MHz (%91)"}, {"Home", "5180 MHz (%75)"}, {"Office", "2462 MHz (%50)"},
                {"Cafe", "2412 MHz (%16)"}, {"Far", "2472 MHz (%0)"}};
        // The colours follow the percent: 91 is strong, 75 medium, and 50 and below weak. The
        // icons fall from wifi_4 at 91 and 75, through wifi_3 at 50 and wifi_2 at 16, to wifi_1 at
        // 0.
        int[] colors = {R.color.strong_signal, R.color.medium_signal, R.color.weak_signal, R.color.weak_signal, R.color.weak_signal};
        int[] icons = {R.drawable.wifi_4, R.drawable.wifi_4, R.drawable.wifi_3, R.drawable.wifi_2, R.drawable.wifi_1};
        assertEquals(rows.length, listView.getAdapter().getCount());
        View home = null;
        for (int i = 0; i < rows.length; i++) {
            // getView is called directly, so every row is checked, including rows the ListView has
            // not laid out.
            View row = listView.getAdapter().getView(i, null, listView);
            TextView signal = row.findViewById(R.id.wifiSignalStrength);
            assertEquals(rows[i][0], ((TextView) row.findViewById(R.id.wifiName)).getText().toString());
            assertEquals(rows[i][1], signal.getText().toString());
            assertEquals(ContextCompat.getColor(app, colors[i]), signal.getCurrentTextColor());
            ImageView icon = row.findViewById(R.id.wifiIcon);
            assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
            if (i == 1) {
                home = row;
            }
        }

        // The tapped row's button must pass the trimmed name as the "wifiName" extra.
        home.findViewById(R.id.wifiButton).performClick();
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(WifiInfoActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("Home", opened.getStringExtra("wifiName"));

        // The menu scans again and the list follows the new results.
        wifi.setScanResults(Arrays.asList(net("Garden", -55, 2412)));
        // The refresh item must scan again and replace the five rows with the single new result.
        shadowOf(list).clickMenuItem(R.id.action_refresh);
        idle(0);
        assertEquals(1, listView.getAdapter().getCount());
    }

    @Test
    public void refusedLocationShowsToastOrSettingsDialogAndLeavesListEmpty() {
        // The permission is denied before setup, so after the 3 s delay the list asks for it
        // instead of scanning.
        shadowOf(app).denyPermissions(LOCATION);
        WifiListActivity list = Robolectric.buildActivity(WifiListActivity.class).setup().get();
        idle(3);
        ShadowActivity.PermissionsRequest asked = shadowOf(list).getLastRequestedPermission();
        assertEquals(LOCATION, asked.requestedPermissions[0]);
        int[] denied = {PackageManager.PERMISSION_DENIED};

        // When a rationale may be shown, a refusal only produces a toast.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(LOCATION, true);
        list.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, denied);
        assertEquals(app.getString(R.string.wifi_permission_denied), ShadowToast.getTextOfLatestToast());

        // Without a rationale, the screen instead shows a dialog pointing to settings.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(LOCATION, false);
        list.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, denied);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.wifi_settings_alert), shadowOf(dialog).getMessage().toString());
        // The dialog's negative choice leaves for MainActivity.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(0);
        assertEquals(MainActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        // The list still gets an adapter, only with no rows.
        assertEquals(0, ((ListView) list.findViewById(R.id.wifiListView)).getAdapter().getCount());

        WifiSignalInfoActivity signal = Robolectric.buildActivity(WifiSignalInfoActivity.class).setup().get();
        // The signal screen asks during setup with no delay, so its request is already recorded.
        asked = shadowOf(signal).getLastRequestedPermission();
        signal.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, denied);
        assertEquals("Location permission is required to access WiFi information.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void connectAnimatesSixStringsThenOffersTheListAgain() {
        Intent withName = new Intent(app, WifiInfoActivity.class).putExtra("wifiName", "Home");
        WifiInfoActivity info = Robolectric.buildActivity(WifiInfoActivity.class, withName).setup().get();
        assertEquals("Home", text(info, R.id.wifiNameTextView));
        idle(5);
        // After five seconds of looper time, the connect button opens WifiResultActivity; its
        // intent is reused below to build that screen.
        Intent connect = click(info, R.id.button);
        assertEquals(WifiResultActivity.class.getName(), connect.getComponent().getClassName());

        WifiResultActivity result = Robolectric.buildActivity(WifiResultActivity.class, connect).setup().get();
        Set<String> shown = new HashSet<>();
        // Each second shows a new 12-character string while the button stays hidden; HashSet.add
        // returns false on a repeat, so showing the same string twice fails.
        for (int second = 0; second < 6; second++) {
            assertEquals(View.GONE, result.findViewById(R.id.button).getVisibility());
            assertTrue(text(result, R.id.largeText).length() == 12 && shown.add(text(result, R.id.largeText)));
            idle(1);
        }
        // After six strings, the large text becomes the try-again label and the description
        // reports that no password was found.
        assertEquals(app.getString(R.string.try_again_button), text(result, R.id.largeText));
        assertEquals(app.getString(R.string.wifi_pass_notfound), text(result, R.id.description));
        assertEquals(View.VISIBLE, result.findViewById(R.id.button).getVisibility());
        assertEquals(WifiListActivity.class.getName(), click(result, R.id.button).getComponent().getClassName());
    }

    @Test
    public void signalScreenShowsTheConnectionEverySecond() throws Exception {
        shadowOf(app).grantPermissions(LOCATION);
        WifiInfo connection = ShadowWifiInfo.newInstance();
        ShadowWifiInfo shadow = shadowOf(connection);
        shadow.setSSID("Home");
        shadow.setRssi(-58);
        shadow.setFrequency(2437);
        shadow.setLinkSpeed(72);
        shadow.setMacAddress("aa:bb:cc:dd:ee:ff");
        shadow.setInetAddress(InetAddress.getByAddress(new byte[]{(byte) 192, (byte) 168, 1, 23}));
        wifi.setConnectionInfo(connection);
        DhcpInfo dhcp = new DhcpInfo();
        // DhcpInfo holds the first octet in the lowest byte, so 0x00FFFFFF reads as 255.255.255.0.
        dhcp.netmask = 0x00FFFFFF;
        wifi.setDhcpInfo(dhcp);
        // The shadow reports this fraction of the top level, rounded down; with 100 levels, 0.5 ×
        // 99 = 49.5 gives 49%, and 0.2 later gives 19%.
        ShadowWifiManager.setSignalLevelInPercent(0.5f);

        WifiSignalInfoActivity signal = Robolectric.buildActivity(WifiSignalInfoActivity.class).setup().get();
        // The SSID is shown as the connection info returns it, inside quotes.
        assertEquals("\"Home\"", text(signal, R.id.subtitleTextView));
        assertEquals("-58 dB", text(signal, R.id.rssiText));
        assertEquals("2437 MHz", text(signal, R.id.frequencyTextView));
        assertEquals("72 Mbps", text(signal, R.id.speedTextView));
        assertEquals("192.168.1.23", text(signal, R.id.ipTextView));
        assertEquals("aa:bb:cc:dd:ee:ff", text(signal, R.id.macTextView));
        assertEquals("255.255.255.0", text(signal, R.id.netmaskTextView));
        assertEquals("49%", text(signal, R.id.percentageTextView));
        ProgressBar bar = signal.findViewById(R.id.progressBar);
        assertEquals(49, bar.getProgress());
        LayerDrawable layers = (LayerDrawable) bar.getProgressDrawable();
        // At 49% the progress layer is tinted orange (255, 165, 0); at 19% below, it turns red.
        assertEquals(new PorterDuffColorFilter(Color.rgb(255, 165, 0), PorterDuff.Mode.SRC_IN),
                layers.findDrawableByLayerId(android.R.id.progress).getColorFilter());

        // Changing the connection and advancing one second proves the screen rereads it every
        // second.
        shadow.setRssi(-85);
        ShadowWifiManager.setSignalLevelInPercent(0.2f);
        idle(1);
        assertEquals("-85 dB", text(signal, R.id.rssiText));
        assertEquals("19%", text(signal, R.id.percentageTextView));
        assertEquals(new PorterDuffColorFilter(Color.RED, PorterDuff.Mode.SRC_IN),
                layers.findDrawableByLayerId(android.R.id.progress).getColorFilter());
    }

    @Test
    public void generatorSizesPasswordByTypeAndCopiesIt() {
        WifiPassGenerator generator = Robolectric.buildActivity(WifiPassGenerator.class).setup().get();
        Spinner types = generator.findViewById(R.id.spinnerSecurityType);
        assertEquals(6, types.getAdapter().getCount());
        idle(5);
        types.setSelection(0);
        click(generator, R.id.btnGenerate);
        // Type 0 gives 21 characters and type 3 gives 64; the pattern checks the length and that
        // only letters and digits appear.
        assertTrue(text(generator, R.id.tvGeneratedPassword).matches("[A-Za-z0-9]{21}"));
        types.setSelection(3);
        click(generator, R.id.btnGenerate);
        String password = text(generator, R.id.tvGeneratedPassword);
        assertTrue(password.matches("[A-Za-z0-9]{64}"));

        // Copy puts the current password on the clipboard under the generated_password label and
        // confirms with a toast.
        click(generator, R.id.btnCopy);
        ClipData clip = ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip();
        assertEquals(app.getString(R.string.generated_password), clip.getDescription().getLabel().toString());
        assertEquals(password, clip.getItemAt(0).getText().toString());
        assertEquals(app.getString(R.string.copied_to_clipboard), ShadowToast.getTextOfLatestToast());
    }
}
