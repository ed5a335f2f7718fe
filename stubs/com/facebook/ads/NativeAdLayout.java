// Stand-in for the ad SDK's NativeAdLayout (not served here; ads are a service that is not rebuilt): the frame a native ad's views go in.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class NativeAdLayout extends FrameLayout {

    public NativeAdLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
