// Stand-in for the ad SDK's AdError (not served here; ads are a service that is not rebuilt): an error report; the stand-in ads never fail.
package com.facebook.ads;

public class AdError {
}
