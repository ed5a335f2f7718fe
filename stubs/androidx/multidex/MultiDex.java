// Stand-in for androidx.multidex (not served here): SDK 21 and later load every dex file themselves.
package androidx.multidex;

import android.content.Context;

public class MultiDex {

    public static void install(Context context) {
    }
}
