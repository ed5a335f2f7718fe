// Stand-in for the ad SDK's NativeAd (not served here; ads are a service that is not rebuilt): a native ad with a body and media.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

public class NativeAd extends NativeAdBase {

    public NativeAd(Context context, String placementId) {
        super(context, placementId);
    }

    public void loadAd() {
        load();
    }

    public String getAdBodyText() {
        return "Ad body";
    }

    /**
     * Registers nothing, so taps on these views never reach onAdClicked, unlike the SDK.
     */
    public void registerViewForInteraction(View view, MediaView mediaView, AdIconView adIconView, List<View> clickableViews) {
    }
}
