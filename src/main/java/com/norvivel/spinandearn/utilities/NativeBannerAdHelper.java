/*
 * Loads a Facebook native banner ad. When it loads, shows the caller's NativeAdLayout with a blue
 * background and fills it from the native_banner_ad_unit layout. Unlike NativeAdHelper there is no
 * media view: only the icon is bound, and the call-to-action button is the only view registered
 * for clicks. The nativeBannerAd field holds the latest request and is checked against the ad
 * reported in onAdLoaded.
 */
package com.norvivel.spinandearn.utilities;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvivel.spinandearn.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdSettings;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;

import java.util.ArrayList;
import java.util.List;

public class NativeBannerAdHelper {
    LinearLayout adContainer;
    NativeBannerAd nativeBannerAd;
    private Context context;

    private void loadNativeBannerAd(NativeAdLayout adLayout, String placementId) {
        AdSettings.addTestDevice("1a0b0b7b-97f5-4c76-9096-e982fedd3bc0");
        // Replaces the previous banner, so onAdLoaded for an older request fails the identity
        // check and does nothing.
        nativeBannerAd = new NativeBannerAd(context, placementId);
        nativeBannerAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            public void onAdLoaded(Ad ad) {
                if (nativeBannerAd != null && nativeBannerAd == ad) {

                    // Visibility and the blue background change only after a successful load; an
                    // error leaves the layout as the caller set it.
                    adLayout.setVisibility(View.VISIBLE);
                    adLayout.setBackgroundColor(context.getResources().getColor(R.color.colorblue));
                    inflateBannerView(nativeBannerAd, adLayout);

                }
            }

            public void onError(Ad ad, AdError adError) {

            }

            public void onAdClicked(Ad ad) {

            }

            public void onLoggingImpression(Ad ad) {

            }
        });
        // MediaCacheFlag.ALL asks the SDK to cache every media type for this ad.
        nativeBannerAd.loadAd(NativeAdBase.MediaCacheFlag.ALL);
    }

    /**
     * Entry point; each call starts a new load aimed at the given layout.
     */
    public void showNativeBannerAd(NativeAdLayout layout, String placementId) {
        loadNativeBannerAd(layout, placementId);
    }

    private void inflateBannerView(NativeBannerAd nativeBannerAd, NativeAdLayout adLayout) {
        // Clears any earlier view binding before the new container is bound.
        nativeBannerAd.unregisterView();
        adContainer = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.native_banner_ad_unit, adLayout, false);

        adLayout.addView(adContainer);
        RelativeLayout relativeLayout = (RelativeLayout) adContainer.findViewById(R.id.ad_choices_banner_container);
        AdChoicesView adChoicesView = new AdChoicesView(context, nativeBannerAd, true);
        // Empties the AdChoices container first, so this ad's AdChoices view is the only child at
        // index 0.
        relativeLayout.removeAllViews();

        relativeLayout.addView(adChoicesView, 0);

        TextView textView = (TextView) adContainer.findViewById(R.id.native_banner_ad_title);

        TextView textView2 = (TextView) adContainer.findViewById(R.id.native_banner_ad_social_context);

        TextView textView3 = (TextView) adContainer.findViewById(R.id.native_banner_ad_sponsored_label);

        Button button = (Button) adContainer.findViewById(R.id.native_banner_ad_call_to_action);

        AdIconView adIconView = (AdIconView) adContainer.findViewById(R.id.native_banner_ad_icon);

        textView.setText(nativeBannerAd.getAdvertiserName());
        textView2.setText(nativeBannerAd.getAdSocialContext());
        textView3.setText(nativeBannerAd.getSponsoredTranslation());
        button.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE keeps the button's space; its text is set even when the ad has no call to
        // action.
        button.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);

        List<View> arrayList = new ArrayList<>();
        arrayList.add(button);
        // The icon view is passed as the ad's image view, and the button is the only clickable
        // view.
        nativeBannerAd.registerViewForInteraction(adContainer, adIconView, arrayList);
    }



    public NativeBannerAdHelper(final Context context, AdPlacement adPlacement) {
        this.context = context;
    }

    /**
     * Empty marker interface that the constructor accepts.
     */
    public interface AdPlacement {
    }
}
