/*
 * Shows a three-page intro in a ViewPager2 and then opens MainActivity. The pages come from a
 * fixed list handed to OnboardingAdapter. A page change callback restyles the next button as a
 * get-started button on the last page. The next button either advances one page or, on the last
 * page, launches MainActivity, and the skip button launches MainActivity from any page.
 */
package com.dordebex.dailyinternetapp;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager2.widget.ViewPager2;

import java.util.Arrays;
import java.util.List;

public class OnboardingActivity extends AppCompatActivity {

    private ViewPager2 onboardingViewPager;
    private Button nextButton;
    private ImageButton skipButton;
    private OnboardingAdapter onboardingAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onboarding);

        // getSupportActionBar returns null when the theme has no action bar, so the hide call is
        // guarded.
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        onboardingViewPager = findViewById(R.id.onboardingViewPager);
        skipButton = findViewById(R.id.skipButton);
        nextButton = findViewById(R.id.nextButton);

        // The list's size both bounds paging in the next button and identifies the last page in
        // the callback.
        List<OnboardingItem> onboardingItems = Arrays.asList(
                new OnboardingItem(R.drawable.slider_1, "Daily Internet Data", "Access free daily internet packages with ease."),
                new OnboardingItem(R.drawable.slider_2, "5G Daily Internet", "Experience the speed of 5G with our daily data offers."),
                new OnboardingItem(R.drawable.slider_3, "Internet Wifi Password", "Easily find and connect to nearby WiFi networks.")
        );

        OnboardingAdapter adapter = new OnboardingAdapter(onboardingItems);
        onboardingViewPager.setAdapter(adapter);

        onboardingViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // With three items the last position is 2; swiping back from it restores the next
                // text and color through the else branch.
                if (position == onboardingItems.size() - 1) {
                    nextButton.setText(R.string.get_started_button);
                    nextButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.button5_color)));
                } else {
                    nextButton.setText(R.string.nextbutton);
                    nextButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.button6_color)));
                }
            }
        });

        nextButton.setOnClickListener(v -> {
            // Computes the target page: from page 1 the target is 2, which is below 3, so the
            // pager moves; from page 2 the target is 3, which is not, so MainActivity starts
            // instead.
            int current = onboardingViewPager.getCurrentItem() + 1;
            if (current < onboardingItems.size()) {
                onboardingViewPager.setCurrentItem(current);
            } else {
                Intent intent = new Intent(OnboardingActivity.this, MainActivity.class);
                startActivity(intent);
            }
        });

        skipButton.setOnClickListener(v -> {
            Intent intent = new Intent(OnboardingActivity.this, MainActivity.class);
            startActivity(intent);
        });
    }
}
