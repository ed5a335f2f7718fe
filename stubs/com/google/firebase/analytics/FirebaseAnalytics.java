// Stand-in for Firebase Analytics (a service that is not rebuilt): takes the call and does nothing
// more.
package com.google.firebase.analytics;

import android.content.Context;

public class FirebaseAnalytics {

    /**
     * Returns a new object on every call, whereas the real getInstance hands back one shared
     * instance.
     */
    public static FirebaseAnalytics getInstance(Context context) {
        return new FirebaseAnalytics();
    }
}
