package com.norvivel.spinandearn.utilities;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import c.a.a.n;
import c.a.a.v.m;

import com.onesignal.n0;

/**
 * Application singleton. getInstance returns null until onCreate has run.
 */
public class App extends Application {
    public static final String TAG = App.class.getSimpleName();
    private static App instance;
    private n requestQueue;

    public static synchronized App getInstance() {
        return instance;
    }

    public n getRequestQueue() {
        // The queue is built on first use from the application context, not from any activity.
        if (this.requestQueue == null) {
            this.requestQueue = m.a(getApplicationContext());
        }
        return this.requestQueue;
    }

    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        b.n.a_2.c(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        e.a.a.a.c_2.a(this, new com.crashlytics.android.a_2());
        instance = this;
        n0.n oSBuilder = n0.o(this);
        oSBuilder.a(n0.y.Notification);
        oSBuilder.c(true);
        oSBuilder.a(true);
        oSBuilder.b(true);
        oSBuilder.a();
        n0.f("contact@mail.example");
    }

    public <T> void addToRequestQueue(c.a.a.m<T> mVar, String str) {
        // A null or empty tag falls back to TAG, so untagged requests all share one tag.
        if (TextUtils.isEmpty(str))
            str = TAG;
        mVar.b(str);
        getRequestQueue().a(mVar);
    }
}
