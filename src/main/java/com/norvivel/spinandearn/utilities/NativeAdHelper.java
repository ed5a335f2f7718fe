/*
 * Loads a Facebook native ad for a placement. When it arrives, inflates the native_ad_unit layout
 * into a caller-supplied NativeAdLayout, fills its views from the ad and registers them for
 * clicks. showNativeAd is the entry point. The nativeAd field holds the most recent request, and
 * the load callback compares the reported ad against it.
 */
package com.norvivel.spinandearn.utilities;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvivel.spinandearn.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdSettings;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;

import java.util.ArrayList;
import java.util.List;

public class NativeAdHelper {
    LinearLayout adContainer;
    Context context;
    NativeAd nativeAd;

    private void loadNativeAd(final NativeAdLayout adLayout, String placementId) {
        AdSettings.addTestDevice("1a0b0b7b-97f5-4c76-9096-e982fedd3bc0");
        // Each call replaces the field with a new ad, so a load callback from an earlier ad fails
        // the identity check below.
        nativeAd = new NativeAd(context, placementId);
        setNativeAd(nativeAd );
        nativeAd.setAdListener(new NativeAdListener() {
            public void onAdLoaded(Ad ad) {
                // Only the ad currently held in the field is shown; a stale or cleared ad is
                // ignored.
                if (nativeAd != null && nativeAd == ad) {
                    // The layout becomes visible only on success; on error it keeps whatever
                    // visibility the caller gave it.
                    adLayout.setVisibility(View.VISIBLE);
                    inflateAdView(nativeAd, adLayout);
                }
            }

            public void onError(Ad ad, AdError adError) {
            }

            public void onAdClicked(Ad ad) {
            }

            public void onLoggingImpression(Ad ad) {
            }

            public void onMediaDownloaded(Ad ad) {
            }
        });
        nativeAd.loadAd();
    }

    public void showNativeAd(NativeAdLayout layout, String placementId) {
        loadNativeAd(layout, placementId);
    }

    public void setNativeAd(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }

    private void inflateAdView(NativeAd ad, NativeAdLayout layout) {
        // Drops any earlier view binding before the ad is bound to the new views.
        ad.unregisterView();
        // Inflated with attachToRoot false so it gets the layout's parameters; the next line adds
        // it explicitly.
        adContainer = (LinearLayout) LayoutInflater.from(this.context).inflate(R.layout.native_ad_unit, layout, false);
        layout.addView(adContainer);
        ((LinearLayout) adContainer.findViewById(R.id.ad_choices_container)).addView(new AdChoicesView(context, ad, true), 0);
        AdIconView adIconView = adContainer.findViewById(R.id.native_ad_icon);
        TextView textView = adContainer.findViewById(R.id.native_ad_title);
        MediaView mediaView = adContainer.findViewById(R.id.native_ad_media);
        TextView textView2 = adContainer.findViewById(R.id.native_ad_social_context);
        TextView textView3 = adContainer.findViewById(R.id.native_ad_body);
        TextView textView4 = adContainer.findViewById(R.id.native_ad_sponsored_label);
        Button button = adContainer.findViewById(R.id.native_ad_call_to_action);
        textView.setText(ad.getAdvertiserName());
        textView3.setText(ad.getAdBodyText());
        textView2.setText(ad.getAdSocialContext());
        // INVISIBLE rather than GONE keeps the button's space in the row when the ad has no call
        // to action.
        button.setVisibility(ad.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        button.setText(ad.getAdCallToAction());
        textView4.setText(ad.getSponsoredTranslation());
        // Only the title and button are registered as clickable; the media and icon views go to
        // registerViewForInteraction as separate arguments.
        List<View> arrayList = new ArrayList<>();
        arrayList.add(textView);
        arrayList.add(button);
        ad.registerViewForInteraction(adContainer, mediaView, adIconView, arrayList);
    }

    public NativeAdHelper(final Context context, AdPlacement adPlacement) {
        this.context = context;
    }

    /**
     * Empty marker interface that the constructor accepts.
     */
    public interface AdPlacement {
    }
}
