// Stand-in for the ad SDK's CacheFlag (not served here; ads are a service that is not rebuilt): what an interstitial caches.
package com.facebook.ads;

public enum CacheFlag {
    VIDEO
}
