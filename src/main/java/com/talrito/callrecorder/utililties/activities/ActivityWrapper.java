/*
 * Base activity that routes each lifecycle step through a subclass hook and adds AdMob ads around
 * it. onCreate builds Utils, calls the subclass, then loads the banner and starts loading an
 * interstitial. onResume requests a fresh interstitial, and pause, back press and destroy show it
 * if one has finished loading. Closing an interstitial requests the next one, so one is normally
 * loading or ready.
 */
package com.talrito.callrecorder.utililties.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.talrito.callrecorder.R;
import com.talrito.callrecorder.utililties.utils.Utils;

@SuppressWarnings("ALL")
public abstract class ActivityWrapper extends AppCompatActivity {

    // Activities classes must override the following methods

    protected abstract void onCreateActivity(Bundle savedInstanceState);

    protected abstract void onResumeActivity();

    protected abstract void onPauseActivity();

    protected abstract void onDestroyActivity();

    private Utils utils;
    private InterstitialAd userInterstitialAds;
    private boolean launcherActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built before onCreateActivity so subclasses can use getUtils inside their own setup.
        utils = new Utils(this);
        onCreateActivity(savedInstanceState);
        // Runs after onCreateActivity because findViewById only finds the banner once a layout is
        // set. adView is used without a null check, so every subclass layout must contain an
        // AdView with id R.id.adView.
        showUserBannerAds();
        initUserInterstitialAds();
    }

    @Override
    protected void onResume() {
        super.onResume();
        onResumeActivity();
        // The interstitial is created in onCreate, which always runs before onResume, so it is
        // non-null here.
        requestNewUserAds();
    }

    @Override
    protected void onPause() {
        super.onPause();
        onPauseActivity();
        // Shows the interstitial only when a load has finished; otherwise the pause passes without
        // an ad.
        showRequestedUserAds();
    }

    @Override
    protected void onDestroy() {
        onDestroyActivity();
        super.onDestroy();
        showRequestedUserAds();
    }

    public Utils getUtils() {
        return utils;
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        showRequestedUserAds();
    }

    private void rateApplicationOnGoogleApplicationMarketPlace() {
        String applicationPackageName = getPackageName();
        startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://play.google.com/store/apps/details?id=" + applicationPackageName)));
    }

    public boolean isLauncherActivity() {
        return launcherActivity;
    }

    public void setLauncherActivity(boolean launcherActivity) {
        this.launcherActivity = launcherActivity;
    }

    // AdMob

    private void showUserBannerAds() {
        AdView adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .setRequestAgent(getString(R.string.user_call_recorder_banner))
                .build();
        adView.loadAd(adRequest);
    }

    private void initUserInterstitialAds() {
        userInterstitialAds = new InterstitialAd(this);
        userInterstitialAds.setAdUnitId(getString(R.string.user_call_recorder_interstitial));
        userInterstitialAds.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Requests the next ad as soon as one is dismissed, so a later pause or back press
                // has a fresh ad to show.
                requestNewUserAds();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                Log.i("USER_ADS", "AD FAILED TO LOAD : ERROR -> " + errorCode);
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                Log.i("USER_ADS", "AD LEFT APPLICATION");
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                Log.i("USER_ADS", "AD OPENED");
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.i("USER_ADS", "AD LOADED");
            }
        });
        // Starts the first load; isLoaded stays false until it completes, so an early pause shows
        // nothing.
        requestNewUserAds();
    }

    private void requestNewUserAds() {
        AdRequest adRequest = new AdRequest.Builder()
                .setRequestAgent(getString(R.string.user_call_recorder_interstitial))
                .build();
        userInterstitialAds.loadAd(adRequest);
    }

    private void showRequestedUserAds() {
        // show is reached from several lifecycle points that can arrive before any ad has loaded,
        // so isLoaded guards it.
        if (userInterstitialAds.isLoaded()) {
            userInterstitialAds.show();
        }
    }
}
