/*
 * Covers the ad and promotion features: gift-button interstitials, native ads on the dashboard,
 * spin and scratch screens, the rate prompt, the share, more-apps and rate links, the exit dialog
 * and login's permission request. Ads are switched per check through
 * InterstitialAdHelper.adsEnabled, so each test sets it before the action it governs. Outgoing
 * links are read from the intents the activity records, and each read consumes one.
 */
package com.norvivel.spinandearn;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;

import com.facebook.ads.NativeAdLayout;
import com.norvivel.spinandearn.activity.LoginActivity;
import com.norvivel.spinandearn.activity.MainActivity;
import com.norvivel.spinandearn.activity.ScratchActivity;
import com.norvivel.spinandearn.activity.SpinnerActivity;
import com.norvivel.spinandearn.activity.TransactionActivity;
import com.norvivel.spinandearn.activity.WithdrawActivity;
import com.norvivel.spinandearn.utilities.InterstitialAdHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class PromoTest extends AppTest {
    /**
     * Web and market addresses of the app's store listing; rate tries the market one first.
     */
    private static final String STORE = "http://play.google.com/store/apps/details?id=com.norvivel.spinandearn";
    private static final String MARKET = "market://details?id=com.norvivel.spinandearn";

    @Test
    public void giftButtonsShowInterstitialOnlyWithAdsOn() {
        for (Class<? extends Activity> screen : java.util.List.of(SpinnerActivity.class, ScratchActivity.class,
                WithdrawActivity.class, TransactionActivity.class)) {
            // Reset on each round because the previous iteration left ads on.
            InterstitialAdHelper.adsEnabled = "false";
            // Clears earlier dialogs, so a null latest dialog really means none was shown.
            ShadowDialog.reset();
            Activity activity = open(screen);
            activity.findViewById(R.id.img_gift).performClick();
            assertNull(ShadowDialog.getLatestDialog());
            InterstitialAdHelper.adsEnabled = "true";
            activity.findViewById(R.id.img_gift).performClick();
            assertInterstitialShown();
        }
    }

    private static NativeAdLayout nativeAd(Activity activity, int id) {
        // Idles first so the native ad load posted during creation completes.
        idle();
        return activity.findViewById(id);
    }

    @Test
    public void dashboardFillsNativeAdWhenAdsAreNotOff() {
        // Any value other than "false" turns the dashboard's native ad on, unlike spin and
        // scratch, which need exactly "true".
        InterstitialAdHelper.adsEnabled = "yes";
        NativeAdLayout layout = nativeAd(open(MainActivity.class), R.id.native_banner_ad_container_linear);
        assertEquals(View.VISIBLE, layout.getVisibility());
        assertEquals("Advertiser", text(layout, R.id.native_ad_title));
        InterstitialAdHelper.adsEnabled = "false";
        assertEquals(0, nativeAd(open(MainActivity.class), R.id.native_banner_ad_container_linear).getChildCount());
    }

    @Test
    public void spinAndScratchFillBlueNativeBannerOnlyWhenAdsAreTrue() {
        for (Class<? extends Activity> screen : java.util.List.of(SpinnerActivity.class, ScratchActivity.class)) {
            InterstitialAdHelper.adsEnabled = "true";
            NativeAdLayout layout = nativeAd(open(screen), R.id.native_banner_ad_container);
            assertEquals(View.VISIBLE, layout.getVisibility());
            // The banner background must be the app's colorblue.
            assertEquals(app().getColor(R.color.colorblue), ((ColorDrawable) layout.getBackground()).getColor());
            assertEquals("Advertiser", text(layout, R.id.native_banner_ad_title));
            // "yes" is not "true", so these screens must leave the container empty.
            InterstitialAdHelper.adsEnabled = "yes";
            assertEquals(0, nativeAd(open(screen), R.id.native_banner_ad_container).getChildCount());
        }
    }

    @Test
    public void ratePromptShowsFromThirdLaunch() {
        // The launch count carries over between openings; the prompt first appears on the third.
        open(MainActivity.class);
        open(MainActivity.class);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        open(MainActivity.class);
        AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Rate this app", shadowOf(rate).getTitle().toString());
        assertTrue(rate.isShowing());
    }

    private static String nextUri(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getData().toString();
    }

    @Test
    public void shareSendsStoreLinkAndMoreOpensPublisherSearch() {
        MainActivity main = open(MainActivity.class);
        main.findViewById(R.id.img_share).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share text travels inside the chooser as its EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(STORE));
        main.findViewById(R.id.img_more).performClick();
        assertEquals("market://search?q=pub:Example+Apps", nextUri(main));
    }

    @Test
    public void rateOpensMarketOrWebStoreWithoutMarketApp() {
        MainActivity main = open(MainActivity.class);
        main.findViewById(R.id.img_rate).performClick();
        assertEquals(MARKET, nextUri(main));
        // With checkActivities on, starting an intent nothing resolves fails. Only the web link
        // gets a handler here, so rate must fall back from the market link to it.
        shadowOf(app()).checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "org.example.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(STORE)), browser);
        main.findViewById(R.id.img_rate).performClick();
        assertEquals(STORE, nextUri(main));
    }

    private static AlertDialog pressBack(MainActivity main) {
        main.onBackPressed();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure you want to Exit?", shadowOf(exit).getMessage().toString());
        return exit;
    }

    @Test
    public void backAsksBeforeExitWithYesNoAndRateUs() {
        MainActivity main = open(MainActivity.class);
        // Negative keeps the dashboard open, neutral opens the market link, and positive finishes
        // the activity.
        pressBack(main).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(main.isFinishing());
        pressBack(main).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        assertEquals(MARKET, nextUri(main));
        pressBack(main).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(main.isFinishing());
    }

    @Test
    public void loginAsksForStoragePermissionsNotYetGranted() {
        // Only INTERNET is granted, so both storage permissions are still missing and must be
        // requested together, in this order.
        shadowOf(app()).grantPermissions(Manifest.permission.INTERNET);
        LoginActivity login = open(LoginActivity.class);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                shadowOf(login).getLastRequestedPermission().requestedPermissions);
    }
}
