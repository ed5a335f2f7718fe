// Stand-in for the ad SDK's Ad (not served here; ads are a service that is not rebuilt): what every ad is.
package com.facebook.ads;

public interface Ad {
}
