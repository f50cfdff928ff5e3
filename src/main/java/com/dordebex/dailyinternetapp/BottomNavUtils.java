/*
 * Maps bottom navigation menu ids to activity classes and wires a BottomNavigationView so that
 * picking an item opens the mapped activity and closes the current one. Each activity calls
 * setupBottomNav with the id to highlight, and the listener then looks up its target in the shared
 * static map.
 */
package com.dordebex.dailyinternetapp;

import static com.google.android.material.navigation.NavigationBarView.LABEL_VISIBILITY_LABELED;

import android.app.Activity;
import android.content.Intent;
import android.view.MenuItem;

import androidx.annotation.NonNull;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.HashMap;
import java.util.Map;

public class BottomNavUtils {

    // Menu ID'leri ile Aktivite sınıflarını eşleştiren Map
    public static final Map<Integer, Class<? extends Activity>> MENU_ACTIVITY_MAP = new HashMap<>();

    static {
        MENU_ACTIVITY_MAP.put(R.id.nav_home, MainActivity.class);
        MENU_ACTIVITY_MAP.put(R.id.nav_wifi, WifiMainActivity.class);
        MENU_ACTIVITY_MAP.put(R.id.nav_settings, SettingsActivity.class);
        MENU_ACTIVITY_MAP.put(R.id.nav_ip, InfoActivity.class);
    }

    public static void setupBottomNav(BottomNavigationView bottomNavigationView, int selectedMenuId, Activity currentActivity) {
        // The item is selected before the listener is attached, so this first selection starts no
        // activity.
        bottomNavigationView.setSelectedItemId(selectedMenuId);

        bottomNavigationView.setLabelVisibilityMode(LABEL_VISIBILITY_LABELED);

        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                Class<? extends Activity> targetActivity = MENU_ACTIVITY_MAP.get(item.getItemId());

                // An id missing from the map, or one mapped to the current activity's own class,
                // returns false, which tells the bar not to select that item.
                if (targetActivity != null && !currentActivity.getClass().equals(targetActivity)) {
                    Intent intent = new Intent(currentActivity, targetActivity);
                    currentActivity.startActivity(intent);
                    // Finishing the current screen keeps tab switches from stacking activities on
                    // the back stack.
                    currentActivity.finish();
                    return true;
                }

                return false;
            }
        });
    }
}
