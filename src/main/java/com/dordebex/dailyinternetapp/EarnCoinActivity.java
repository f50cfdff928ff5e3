package com.dordebex.dailyinternetapp;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Arrays;
import java.util.Random;

import nl.dionsegijn.konfetti.KonfettiView;
import nl.dionsegijn.konfetti.models.Shape;
import nl.dionsegijn.konfetti.models.Size;

/**
 * Luck game screen. Each try runs a six-second countdown and then shows a line from either the
 * negative or the positive string array. Every try after the first two free ones is paid for with
 * a rewarded ad, whose reward callback starts the next try.
 */
public class EarnCoinActivity extends BaseActivity {

    private Button btnEarnCoinAndTryAgain;
    private Button btnTryLuck;
    private TextView textResult;

    private KonfettiView viewKonfetti;
    /**
     * Counts calls to showRandomResult. The automatic call in onCreate counts as the first try.
     */
    private int tryCount = 0;
    private RewardedAd rewardedAd;
    private InterstitialAd mInterstitialAd;
    private FirebaseAnalytics mFirebaseAnalytics;
    private MaxRewardedAd applovinRewardedAd;
    /**
     * Set by a retry click that found no ad ready, so the ad that load brings is shown at once.
     */
    private boolean showWhenLoaded;

    private Mediation mediation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_earn_coin);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // platform picks the ad stack for the whole screen: AppLovin MAX for "mediation", AdMob
        // otherwise.
        if ("mediation".equals(platform)) {
            AppLovinSdk.getInstance(this).setMediationProvider("max");
            AppLovinSdk.initializeSdk(this, new AppLovinSdk.SdkInitializationListener() {
                @Override
                public void onSdkInitialized(AppLovinSdkConfiguration configuration)
                {
                }
            });
            // Must run before showRandomResult below, because on this path showRandomResult calls
            // applovinRewardedAd.isReady() and would hit a null reference otherwise.
            createRewarded(applovin_rewarded_unit_id);
        }else{
         loadRewardedAd();
        }

        //Native Ad and Banner Ad
        mediation = new Mediation(this);
        mediation.initialize();
        if ("mediation".equals(platform)) {
            //Banner Ad
            mediation.createBannerAd(R.id.MediumNativeadContainer, applovin_banner_id,100, banner_status,display_type,native_ad_status);
            //Bottom Banner Ad
            mediation.createBottomBannerAd(R.id.bottomadContainer, applovin_bottom_banner_id,100, bottom_status);
            //App Open Ad
            if(open_ad_status){
                mediation.loadAppOpenAd(applovin_open_ad_unit_id);
            }
            //Interstitial Ad
            // Increment the counter
            long counter = Util.getCounter(this) + 1;
            Util.saveCounter(this, counter);

            // Check if the ad should be shown
            if (interstitial_status && Util.getCounter(this) % INTERSTITIAL_AD_SHOW_LIMIT == 0)
            {
                mediation.createInterstitialAd(applovin_interstitial_ad_unit_id);
            }
        }else{
            //Bottom Banner Ad
            AdUtil.AdmobBottomLoad(this,R.id.bottomadContainer, bottom_banner_ad_unit_id,bottom_status,"BANNER");
            //Native Ad
            AdUtil.AdmobNativeBannerLoad(this, R.id.MediumNativeadContainer, native_ad_unit_id,R.layout.native_ad_layout_small,"small",display_type,native_ad_status,banner_status,banner_ad_unit_id,"LARGE_BANNER");
            //App Open Ad
            if(open_ad_status){
                Util.fetchOpenAd(this, open_ad_unit_id);
            }
            //Interstitial Ad
            // Increment the counter
            long counter = Util.getCounter(this) + 1;
            Util.saveCounter(this, counter);

            // Check if the ad should be shown
            if (interstitial_status && Util.getCounter(this) % INTERSTITIAL_AD_SHOW_LIMIT == 0)
            {
                AdRequest adRequest = new AdRequest.Builder().build();
                InterstitialAd.load(this, interstitial_ad_unit_id, adRequest,
                        new InterstitialAdLoadCallback()
                        {
                            @Override
                            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                                // The mInterstitialAd reference will be null until
                                // an ad is loaded.
                                mInterstitialAd = interstitialAd;
                                Log.i("Interstitial", "onAdLoaded");
                                // Every outcome of showing clears the reference, so a loaded
                                // interstitial is shown at most once.
                                mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                    @Override
                                    public void onAdDismissedFullScreenContent()
                                    {
                                        // Called when fullscreen content is dismissed.
                                        // Make sure to set your reference to null so you don't
                                        // show it a second time.
                                        mInterstitialAd = null;
                                    }

                                    @Override
                                    public void onAdFailedToShowFullScreenContent(AdError adError)
                                    {
                                        // Called when fullscreen content failed to show.
                                        // Make sure to set your reference to null so you don't
                                        // show it a second time.
                                        mInterstitialAd = null;
                                    }

                                    @Override
                                    public void onAdShowedFullScreenContent()
                                    {
                                        // Called when fullscreen content is shown.
                                        mInterstitialAd = null;
                                    }
                                });
                                // The interstitial is shown as soon as it loads, not on a user
                                // action.
                                if (mInterstitialAd != null)
                                {
                                    mInterstitialAd.show(EarnCoinActivity.this);
                                }
                                else
                                {
                                    Log.d("TAG", "The interstitial ad wasn't ready yet.");
                                }
                            }

                            @Override
                            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                                // Handle the error
                                Log.i("Interstitial", loadAdError.getMessage());
                                mInterstitialAd = null;
                            }
                        });
            }
        }
        // This button stays hidden until a try lands on a positive result.
        Button resultButton = findViewById(R.id.resultButton);
        resultButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Log the click and open the phone number screen
                Bundle bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "resultButton");
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Result Check");
                bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "button");
                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

                Intent intent = new Intent(EarnCoinActivity.this, PhonenumberActivity.class);
                startActivity(intent);
            }
        });

        // Initialize views
        textResult = findViewById(R.id.textResult);
        btnTryLuck = findViewById(R.id.btnTryLuck);
        btnEarnCoinAndTryAgain = findViewById(R.id.btnEarnCoinAndTryAgain);
        viewKonfetti = findViewById(R.id.viewKonfetti);

        // Set click listener for the 'Try Your Luck' button
        btnTryLuck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hiding the button makes the free extra try usable only once. Later tries must go
                // through the rewarded-ad button.
                btnTryLuck.setVisibility(View.GONE); // Hide the button
                showRandomResult();
            }
        });

        // Show random result initially
        showRandomResult();

        // Set click listener for the 'Earn Coin and Try Again' button
        btnEarnCoinAndTryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the previous result before the ad. The next result only appears once the
                // reward callback calls showRandomResult.
                textResult.setText("");
                if ("mediation".equals(platform)) {
                    if (applovinRewardedAd.isReady())
                    {
                        applovinRewardedAd.showAd();
                    }else{
                        showWhenLoaded = true;
                        createRewarded(applovin_rewarded_unit_id);
                        applovinRewardedAd.showAd();
                    }
                }else{
                    if (rewardedAd == null) {
                        showWhenLoaded = true;
                        loadRewardedAd();
                    }
                    showRewardedAd();
                }
            }
        });
        // Buttons are locked for the first 5000 ms after the screen opens.
        Util.disableAllButtonsAndEnableAfter(this, 5000);

        // Initialize the Bottom Navigation View
        BottomNavigationView bottomNavigationView = findViewById(R.id.bottom_navigation);
        BottomNavUtils.setupBottomNav(bottomNavigationView, R.id.nav_home, this);
        // Check permissions and initialize Wi-Fi scanning
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            Util.scanWifiNetworks(this, bottomNavigationView);
        }
        LinearLayout cardContainer = findViewById(R.id.cardContainer);
        // "short" is passed through unchanged to CardViewUtils.
        CardViewUtils.addRandomCardView(this,cardContainer,"short");
    }



    /**
     * Gets the MAX rewarded instance for this unit id, attaches a fresh listener and starts a
     * load. Calling it again replaces the listener on that instance.
     */
    void createRewarded(String rewardedId)
    {
        applovinRewardedAd = MaxRewardedAd.getInstance( rewardedId, this );
        applovinRewardedAd.setListener( new RewardedAdListener() );

        // Load the first ad
        applovinRewardedAd.loadAd();
    }

    /**
     * Loads asynchronously. rewardedAd is set only in onAdLoaded; a failed load leaves it null,
     * and the next showRandomResult or click tries again. A load that a click waits for shows the
     * ad as soon as it arrives.
     */
    private void loadRewardedAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        RewardedAd.load(this, rewarded_ad_unit_id, adRequest,
                new RewardedAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull RewardedAd ad) {
                        rewardedAd = ad;
                        if (showWhenLoaded) {
                            showWhenLoaded = false;
                            showRewardedAd();
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    }
                });
    }

    /**
     * Does nothing while no AdMob rewarded ad is loaded.
     */
    private void showRewardedAd() {
        if (rewardedAd != null) {
            rewardedAd.show(this, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(@NonNull RewardItem rewardItem) {

                    showRandomResult();
                }
            });
            // Cleared right after show so the same RewardedAd object is never shown twice. The
            // next one is loaded by showRandomResult.
            rewardedAd = null; // Reset the rewardedAd
        }
    }

    /**
     * The reward event starts a try, and a load that a click waits for shows the ad. Reloading is
     * done by showRandomResult, not by onAdHidden or onAdLoadFailed.
     */
    private class RewardedAdListener implements MaxRewardedAdListener
    {
        @Override
        public void onUserRewarded(final MaxAd ad, final MaxReward reward)
        {
            // Rewarded ad was displayed and user should receive the reward
            showRandomResult();
        }

        @Override
        public void onAdLoaded(final MaxAd ad) {
            if (showWhenLoaded) {
                showWhenLoaded = false;
                applovinRewardedAd.showAd();
            }
        }

        @Override
        public void onAdDisplayed(final MaxAd ad)
        {
        }

        @Override
        public void onAdHidden(final MaxAd ad)
        {
        }

        @Override
        public void onAdClicked(final MaxAd ad)
        {
        }

        @Override
        public void onRewardedVideoStarted(final MaxAd ad)
        {
        }

        @Override
        public void onRewardedVideoCompleted(final MaxAd ad)
        {
        }

        @Override
        public void onAdLoadFailed(final String adUnitId, final MaxError error)
        {
        }

        @Override
        public void onAdDisplayFailed(final MaxAd ad, final MaxError error)
        {
        }
    }

    /**
     * Starts one try. It first makes sure a rewarded ad is loading for the next 'Earn Coin and Try
     * Again' click, then picks a result and reveals it after the countdown.
     */
    private void showRandomResult() {
        String[] positiveResults = getResources().getStringArray(R.array.positive_results);
        String[] negativeResults = getResources().getStringArray(R.array.negative_results);

        if ("mediation".equals(platform)) {
            if(!applovinRewardedAd.isReady()){
                createRewarded(applovin_rewarded_unit_id);
            }
        }else{
            if (rewardedAd == null) {
                loadRewardedAd();
            }
        }

        tryCount++;
        // Generate a random result
        String result;
        // Tries 1 to 3 always draw from negative_results; from the 4th try on, every draw comes
        // from positive_results. Example: onCreate is try 1, 'Try Your Luck' is try 2, and the
        // second rewarded ad gives try 4, the first win.
        if (tryCount >= 4) {
            result = positiveResults[new Random().nextInt(positiveResults.length)];
        } else {
            result = negativeResults[new Random().nextInt(negativeResults.length)];
        }

        // Show a countdown before displaying the result
        final String finalResult = result;
        // 6000 ms countdown with 1000 ms ticks. Integer division shows whole seconds left,
        // counting down before the final text replaces it.
        new CountDownTimer(6000, 1000) {
            public void onTick(long millisUntilFinished) {
                textResult.setText(String.valueOf(millisUntilFinished / 1000));
            }

            public void onFinish() {
                textResult.setText(finalResult);
                // A win is decided by whether the text is in positive_results. A string present in
                // both arrays would count as a win even when drawn from the negative list.
                if (Arrays.asList(positiveResults).contains(finalResult)) {
                    // On a win, retrying is removed and only the result button remains.
                    btnEarnCoinAndTryAgain.setVisibility(View.GONE);
                    startConfetti();
                    Button resultButton = findViewById(R.id.resultButton);
                    resultButton.setVisibility(View.VISIBLE);
                } else {
                    // Show the 'Earn Coin and Try Again' button for try again
                    btnEarnCoinAndTryAgain.setVisibility(View.VISIBLE);
                }
            }
        }.start();
    }

    /**
     * Emits 300 particles per second for 5000 ms from a line just above the view, 50 px wider than
     * it on each side. Each particle lives 2000 ms. getWidth() is read here, after the countdown,
     * when the layout has been measured.
     */
    private void startConfetti() {
        viewKonfetti.build()
                .addColors(getResources().getColor(R.color.confetti_1), getResources().getColor(R.color.confetti_2),
                        getResources().getColor(R.color.confetti_3), getResources().getColor(R.color.confetti_4),
                        getResources().getColor(R.color.confetti_5), getResources().getColor(R.color.confetti_6))
                .setDirection(0.0, 359.0)
                .setSpeed(1f, 5f)
                .setFadeOutEnabled(true)
                .setTimeToLive(2000L)
                .addShapes(Shape.RECT, Shape.CIRCLE)
                .addSizes(new Size(12, 5f))
                .setPosition(-50f, viewKonfetti.getWidth() + 50f, -50f, -50f)
                .streamFor(300, 5000L);
    }
}
