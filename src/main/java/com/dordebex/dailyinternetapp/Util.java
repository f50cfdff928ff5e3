package com.dordebex.dailyinternetapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.material.navigation.NavigationBarView;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helpers used by all screens. The handler, the app-open ad and its callback are static, so
 * they are shared across every activity.
 */
public class Util {

    // Delay in milliseconds (3 giây)
    private static final int DELAY = 3000;

    // Handler để xử lý các tác vụ
    private static Handler handler = new Handler();
    // Token of the pending keyboard hide, so a text change cancels only that on the shared handler.
    private static final Object HIDE_KEYBOARD = new Object();
    private static AppOpenAd.AppOpenAdLoadCallback loadCallback;
    private  static AppOpenAd appOpenAd = null;

    /**
     * Loads an app-open ad only when none is held. The field is set only on success, so a call
     * made while an earlier load is still running starts a second load. A failed load leaves the
     * field null, and the next call retries.
     */
    public static void fetchOpenAd(final Activity activity, @NonNull String open_ad_unit_id) {
        // Kiểm tra nếu quảng cáo đã được tải
        if (appOpenAd == null) {
            // Tạo callback để xử lý sự kiện khi quảng cáo được tải hoặc lỗi
            loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
                @Override
                public void onAdLoaded(@NonNull AppOpenAd ad) {
                    appOpenAd = ad; // Lưu lại quảng cáo tải về
                }

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    // Xử lý lỗi khi tải quảng cáo thất bại
                }
            };

            // Tạo yêu cầu tải quảng cáo
            AppOpenAd.load(activity, open_ad_unit_id, new AdRequest.Builder().build(), AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
        }
    }

    /**
     * Does nothing until a load has succeeded. The static ad is shown on whichever activity is
     * passed, once; the next fetchOpenAd then loads a fresh one.
     */
    public static void showAdIfAvailable(final Activity activity) {
        // Kiểm tra nếu quảng cáo đã được tải
        if (appOpenAd != null) {
            // Hiển thị quảng cáo nếu có
            appOpenAd.show(activity);
            appOpenAd = null;
        }
    }
    /**
     * Hiển thị thông báo với từng dòng trong mảng R.array.announcements.
     *
     * @param context       Context của ứng dụng.
     * @param textView      TextView để hiển thị thông báo.
     */
    public static void updateAnnouncementText(final Context context, final TextView textView) {

        // The array must not be empty, because the first run reads element 0.
        final String[] announcements = context.getResources().getStringArray(R.array.announcements);
        final Runnable announcementRunnable = new Runnable() {
            private int currentAnnouncementIndex = 0;

            @Override
            public void run() {
                textView.setText(announcements[currentAnnouncementIndex]);
                // The index wraps around: with 3 entries it shows 0, 1, 2, 0, ..., one every 8000
                // ms.
                currentAnnouncementIndex = (currentAnnouncementIndex + 1) % announcements.length;
                // The runnable reposts itself on the shared static handler until that handler's
                // queue is cleared.
                handler.postDelayed(this, 8000);
            }
        };

        handler.post(announcementRunnable);
    }

    /**
     * Dừng việc cập nhật thông báo.
     */
    public static void stopUpdatingAnnouncementText() {
            // This clears everything queued on the shared handler, including pending keyboard
            // hides from setupAutoHideKeyboard, not only the announcement loop.
            handler.removeCallbacksAndMessages(null); // Stop all callbacks
    }

    public static void scanWifiNetworks(final Context context, NavigationBarView bottomNav ) {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (!wifiManager.isWifiEnabled()) {
                wifiManager.setWifiEnabled(true);
            }
            // startScan() only requests a scan. getScanResults() returns the most recently
            // completed results, so the badge can show the count from an earlier scan.
            wifiManager.startScan();
            // Lấy danh sách Wi-Fi phát hiện được
            List<ScanResult> scanResults = wifiManager.getScanResults();

            // Lấy số lượng kết quả quét
            int networkCount = scanResults.size();
            // Thiết lập số trên nav_wifi
            bottomNav.getOrCreateBadge(R.id.nav_wifi).setNumber(networkCount);
    }

    /**
     * Debounce: each text change cancels the pending hide and schedules a new one. The keyboard
     * therefore closes DELAY (3000 ms) after the last change.
     */
    public static void setupAutoHideKeyboard(final EditText editText, final Context context) {
       editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                handler.removeCallbacksAndMessages(HIDE_KEYBOARD); // Xóa bỏ các tác vụ đã lên lịch trước đó
                handler.postAtTime(new Runnable() {
                    @Override
                    public void run() {
                        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (inputMethodManager != null) {
                            inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                        }
                    }
                }, HIDE_KEYBOARD, SystemClock.uptimeMillis() + DELAY);
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });
    }

    /**
     * Only buttons already in the content view at call time are affected. Button subclasses such
     * as CheckBox or Switch count too, and their text is replaced during the countdown.
     */
    public static void disableAllButtonsAndEnableAfter(final Activity activity, final int durationMillis) {
        // Tìm tất cả các button trong ContentView của Activity
        final List<Button> allButtons = getAllButtonsInViewGroup(activity.findViewById(android.R.id.content));

        // Vô hiệu hóa tất cả các button
        for (Button button : allButtons) {
            button.setEnabled(false);
        }

        // Lặp lại và hiển thị số giây còn lại trên mỗi button
        for (final Button btn : allButtons) {
            // The text is captured before the countdown overwrites it, so onFinish can restore it.
            final String originalText = btn.getText().toString();
            new CountDownTimer(durationMillis, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Integer division: 4999 ms left shows "Loading (4)", and 999 ms left shows
                    // "Loading (0)".
                    btn.setText("Loading (" + millisUntilFinished / 1000 + ")");
                }

                @Override
                public void onFinish() {
                    btn.setText(originalText); // Khôi phục nội dung gốc của button sau khi thời gian hoàn thành
                }
            }.start();
        }

        // Bật lại tất cả các button sau khoảng thời gian được chỉ định
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Re-enabling runs from a separate handler post with the same delay, not from the
                // timers' onFinish.
                for (Button button : allButtons) {
                    button.setEnabled(true);
                }
            }
        }, durationMillis);
    }

    /**
     * Walks the tree depth-first in child order. A Button is collected without descending into it,
     * and an empty group yields an empty list.
     */
    private static List<Button> getAllButtonsInViewGroup(ViewGroup viewGroup) {
        List<Button> buttons = new ArrayList<>();
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View child = viewGroup.getChildAt(i);
            if (child instanceof Button) {
                buttons.add((Button) child);
            } else if (child instanceof ViewGroup) {
                buttons.addAll(getAllButtonsInViewGroup((ViewGroup) child));
            }
        }
        return buttons;
    }

    /**
     * Returns "WiFi", "2G", "3G", "4G" or "UNKNOWN". No connection, a transport other than Wi-Fi
     * or mobile, and any mobile subtype not listed below all give "UNKNOWN".
     */
    public static String getNetworkType(Context context) {
        String networkType = "UNKNOWN";

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

        if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
            if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                // Kết nối Wi-Fi
                networkType = "WiFi";
            } else if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                // Kết nối dữ liệu di động
                switch (activeNetworkInfo.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                        networkType = "2G";
                        break;
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        networkType = "3G";
                        break;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        networkType = "4G";
                        break;
                    default:
                        networkType = "UNKNOWN";
                        break;
                }
            }
        }

        return networkType;
    }

    public static void openUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // The first attempt is restricted to the Play Store package.
        intent.setPackage("com.android.vending"); // Mở trực tiếp ứng dụng Google Play

        // Kiểm tra xem có ứng dụng nào có thể xử lý Intent không
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        } else {
            // The fallback applies only to https URLs. Any other URL with no Play Store handler is
            // dropped without a toast.
            if (url.startsWith("https://")) {
                // Chuyển đổi HTTPS URL sang Market URL
                url = "market://details?" + url.substring(url.indexOf("?") + 1);
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // Kiểm tra xem có ứng dụng nào có thể xử lý Intent mới không
                if (intent.resolveActivity(context.getPackageManager()) != null) {
                    context.startActivity(intent);
                } else {
                    // Thông báo người dùng rằng không thể mở đường dẫn
                    Toast.makeText(context, "Unable to open the URL.", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * The player id is read from "onesignal_prefs" under "os_player_id". When absent it is null
     * and gets sent as the text "null".
     */
    public static void OSSendNotification(Context mContext, String title, String message,String OSAppId,String OSApiKey) {
        SharedPreferences prefs = mContext.getSharedPreferences("onesignal_prefs", Context.MODE_PRIVATE);
        String playerId = prefs.getString("os_player_id", null);
        postNotificationWithKey( title,  message, OSApiKey,OSAppId,playerId);
    }
    /**
     * Gửi thông báo bằng cách sử dụng API Key từ xa.
     *
     * @param title    Tiêu đề của thông báo.
     * @param message  Nội dung của thông báo.
     */
    private static void postNotificationWithKey(String title, String message,String OSApiKey,String OSAppId,String playerId) {
        try {
            JSONObject notificationContent = new JSONObject();
            notificationContent.put("contents", new JSONObject().put("en", String.valueOf(message)));
            notificationContent.put("headings", new JSONObject().put("en", String.valueOf(title)));
            // String.valueOf turns a null argument into the string "null", so these fields never
            // hold a JSON null.
            notificationContent.put("include_player_ids", new JSONArray().put(String.valueOf(playerId)));
            notificationContent.put("app_id", String.valueOf(OSAppId));

            OkHttpClient client = new OkHttpClient();
            MediaType JSON = MediaType.parse("application/json");
            RequestBody body = RequestBody.create(JSON, notificationContent.toString());
            Request request = new Request.Builder()
                    .url("https://onesignal.com/api/v1/notifications")
                    .post(body)
                    .addHeader("Content-Type", "application/json")
                    .addHeader("Authorization", "Basic " +  OSApiKey)
                    .build();

            // Sent asynchronously through the Firebase Performance wrapper so the call is traced.
            // Failures are only printed, and the response is closed unread.
            FirebasePerfOkHttpClient.enqueue(client.newCall(request), new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    e.printStackTrace();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // Handle the response from the server
                    response.close();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    static void sendPlayerIdToServer(String playerId,String lastScreen,Integer session,Integer wifi,Integer lastResult) {
        OkHttpClient client =  new OkHttpClient();
        // Values are concatenated without URL encoding, so they must not contain characters such
        // as '&', '=' or spaces. A null Integer appears as "null".
        String url = "https://api.example/Onesignal/addPlayer?player_id=" + playerId + "&lastScreen=" + lastScreen+ "&session=" + session+ "&wifi=" + wifi+ "&last_result=" + lastResult;
        Request request = new Request.Builder()
                .url(url)
                .build();
        FirebasePerfOkHttpClient.enqueue(client.newCall(request), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                response.isSuccessful();
                response.close();
            }
        });
    }
    // Phương thức để lưu biến đếm
    public static void saveCounter(Context context, long counter) {
        // Stored in the "ads_setting" file under "counter". getCounter returns 0 until the first
        // save.
        SharedPreferences.Editor editor = context.getSharedPreferences("ads_setting", Context.MODE_PRIVATE).edit();
        editor.putInt("counter", (int) counter);
        // apply() writes to disk in the background but updates the in-memory map at once, so a
        // getCounter straight after sees the new value.
        editor.apply();
    }

    // Phương thức để lấy biến đếm
    public static int getCounter(Context context) {
        return context.getSharedPreferences("ads_setting", Context.MODE_PRIVATE).getInt("counter", 0);
    }

    /**
     * True only when an active network exists and reports itself connected.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

}
