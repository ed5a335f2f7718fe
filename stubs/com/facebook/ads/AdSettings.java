// Stand-in for the ad SDK's AdSettings (not served here; ads are a service that is not rebuilt): takes the test-device call and does nothing more.
package com.facebook.ads;

public class AdSettings {

    public static void addTestDevice(String deviceHash) {
    }
}
