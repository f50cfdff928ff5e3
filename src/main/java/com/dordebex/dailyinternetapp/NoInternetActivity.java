/*
 * Hides the action bar and waits for retry taps. Each tap checks connectivity again.
 */
package com.dordebex.dailyinternetapp;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shown by SplashScreenActivity when the device is offline. Retry starts the splash screen again
 * only once a network is back; otherwise the screen stays.
 */
public class NoInternetActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_internet);

        // getSupportActionBar returns null when the theme has no action bar, which is why it is
        // checked first.
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        Button retryButton = findViewById(R.id.failed_retry);
        retryButton.setOnClickListener(v -> {
            if (Util.isNetworkAvailable(NoInternetActivity.this)) {
                startActivity(new Intent(NoInternetActivity.this, SplashScreenActivity.class));
                // finish removes this screen from the back stack, so pressing back from the
                // restarted splash screen does not return here.
                finish();
            }
        });
    }
}
