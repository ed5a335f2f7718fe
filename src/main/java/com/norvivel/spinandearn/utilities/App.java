/*
 * Application subclass that starts Crashlytics and OneSignal push setup when the process starts
 * and exposes itself through a static singleton. It owns one Volley request queue, created on
 * first use, and callers add tagged requests to it. getInstance returns null until onCreate has
 * run.
 */
package com.norvivel.spinandearn.utilities;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import androidx.multidex.MultiDex;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import com.crashlytics.android.Crashlytics;
import com.onesignal.OneSignal;

import io.fabric.sdk.android.Fabric;

public class App extends Application {
    public static final String TAG = App.class.getSimpleName();
    private static App instance;
    private RequestQueue requestQueue;

    public static synchronized App getInstance() {
        return instance;
    }

    public RequestQueue getRequestQueue() {
        if (this.requestQueue == null) {
            // Built with the application context, so the queue is tied to the process rather than
            // to any activity.
            this.requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return this.requestQueue;
    }

    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        // Runs before onCreate, so classes in secondary dex files can load before any other
        // startup code.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Fabric.with(this, new Crashlytics());
        // Assigned after Crashlytics starts; until this line, getInstance returns null.
        instance = this;
        OneSignal.Builder oSBuilder = OneSignal.startInit(this);
        oSBuilder.inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification);
        oSBuilder.unsubscribeWhenNotificationsAreDisabled(true);
        oSBuilder.autoPromptLocation(true);
        oSBuilder.disableGmsMissingPrompt(true);
        oSBuilder.init();
        OneSignal.setEmail("contact@mail.example");
    }

    public <T> void addToRequestQueue(Request<T> request, String tag) {
        // A null or empty tag falls back to the class name, so every queued request carries a tag
        // that can be used to cancel it by tag.
        if (TextUtils.isEmpty(tag))
            tag = TAG;
        request.setTag(tag);
        getRequestQueue().add(request);
    }
}
