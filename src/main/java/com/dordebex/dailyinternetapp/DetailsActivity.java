/*
 * Acts as a router: it reads the announcement extra and immediately starts another screen based on
 * the text it contains, without finishing itself.
 */
package com.dordebex.dailyinternetapp;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class DetailsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);
        // Intent'ten gelen veriyi al
        Intent intent = getIntent();
        // The checks run in order, so text containing both phrases goes to ShareEarnActivity, and
        // any text matching neither also ends there.
        String announcement = intent.getStringExtra("announcement");

        // İlgili sayfaya yönlendir
        if (announcement.contains("Earn Data")) {
            startActivity(new Intent(DetailsActivity.this, ShareEarnActivity.class));
        } else if (announcement.contains("Need help")) {
            Intent mainIntent = new Intent(DetailsActivity.this, MainActivity.class);
            // The extra tells MainActivity which screen started it.
            mainIntent.putExtra("RETURNED_FROM", "DetailsActivity");
            startActivity(mainIntent);
        } else {
            startActivity(new Intent(DetailsActivity.this, ShareEarnActivity.class));
        }
    }
}
