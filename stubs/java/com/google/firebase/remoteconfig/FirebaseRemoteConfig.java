// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config). The parameters that
// the app's owner would set in the console come from the JSON object in the file named by the
// system property "remoteconfig.file". fetchAndActivate() reads it on the main looper and makes its
// values active; a missing key reads as "", false or 0, as in Firebase.
package com.google.firebase.remoteconfig;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONObject;

import java.io.FileNotFoundException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Pattern;

public final class FirebaseRemoteConfig {
    private static final Pattern TRUE_VALUES = Pattern.compile("^(1|true|t|yes|y|on)$", Pattern.CASE_INSENSITIVE);
    private static FirebaseRemoteConfig instance;

    private final Map<String, String> activeValues = new HashMap<>();

    private FirebaseRemoteConfig() {
    }

    public static FirebaseRemoteConfig getInstance() {
        // Needs no FirebaseApp and takes no lock, whereas Firebase's getInstance throws
        // IllegalStateException while the default FirebaseApp is not initialized.
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    /**
     * Every fetch reads the file, as the first fetch of a fresh install does, so the minimum fetch
     * interval never holds one back.
     */
    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        return Tasks.forResult(null);
    }

    public Task<Boolean> fetchAndActivate() {
        TaskCompletionSource<Boolean> source = new TaskCompletionSource<>();
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                String file = System.getProperty("remoteconfig.file");
                if (file == null) {
                    throw new FileNotFoundException("the system property remoteconfig.file is not set");
                }
                JSONObject values = new JSONObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
                activeValues.clear();
                for (Iterator<String> keys = values.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    activeValues.put(key, values.get(key).toString());
                }
                // True whenever the file reads, even if every value is unchanged; Firebase gives
                // false when the fetched values were already active.
                source.setResult(true);
            } catch (Exception e) {
                // Failures come as the raw exception, such as FileNotFoundException or
                // JSONException, not as Firebase's FirebaseRemoteConfigException.
                source.setException(e);
            }
        });
        return source.getTask();
    }

    public String getString(String key) {
        String value = activeValues.get(key);
        return value == null ? "" : value;
    }

    public boolean getBoolean(String key) {
        String value = activeValues.get(key);
        return value != null && TRUE_VALUES.matcher(value).matches();
    }

    public long getLong(String key) {
        try {
            return Long.parseLong(activeValues.get(key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
