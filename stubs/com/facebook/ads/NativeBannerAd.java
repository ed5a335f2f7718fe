// Stand-in for the ad SDK's NativeBannerAd (not served here; ads are a service that is not rebuilt): a small native ad.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

public class NativeBannerAd extends NativeAdBase {

    public NativeBannerAd(Context context, String placementId) {
        super(context, placementId);
    }

    public void loadAd(MediaCacheFlag flag) {
        load();
    }

    /**
     * Registers nothing, so taps on these views never reach onAdClicked, unlike the SDK.
     */
    public void registerViewForInteraction(View view, AdIconView adIconView, List<View> clickableViews) {
    }
}
