/*
 * Shows a Facebook interstitial ad behind a blocking progress dialog. showAd stores the ad and
 * builds a non-cancelable dialog, then loadAndShow installs a listener and starts the load. The
 * dialog closes when the ad loads or fails, and the ad is destroyed on error and on dismissal. The
 * two static fields are shared settings read elsewhere; SpinEarnDatabase reads adsEnabled.
 */
package com.norvivel.spinandearn.utilities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.CacheFlag;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.util.EnumSet;

public class InterstitialAdHelper {
    /**
     * Compared with the text "false"; any other value, including null, counts as enabled in
     * getWalletEntries.
     */
    public static String adsEnabled = "false";
    public static String baseUrl = "https://www.backend.example/SpinnerPanel/api/";
    ProgressDialog progressDialog;
    private InterstitialAd interstitialAd;

    public void showAd(Context context, Activity activity, InterstitialAd interstitialAd) {

        this.progressDialog = new ProgressDialog(activity);
        // Not cancelable, so the user waits until the load or error callback dismisses it.
        this.progressDialog.setCancelable(false);
        this.interstitialAd = interstitialAd;

        loadAndShow();
    }

    private void loadAndShow() {

        this.progressDialog.setMessage("Loading...");
        this.progressDialog.show();

        this.interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {

                progressDialog.dismiss();

                try {
                    // The dialog is already gone here, and an exception from show is printed
                    // instead of escaping the callback.
                    interstitialAd.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                interstitialAd.destroy();
                progressDialog.dismiss();
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                interstitialAd.destroy();
                // Clears the field, so the helper no longer refers to the destroyed ad; the next
                // showAd supplies a new one.
                interstitialAd = null;
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        });
        // Loading starts only after the listener is set, so the load result reaches it; the VIDEO
        // flag asks the SDK to cache video assets.
        interstitialAd.loadAd(EnumSet.of(CacheFlag.VIDEO));
    }
}
