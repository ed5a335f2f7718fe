/*
 * Reports whether the device has a connected active network, and shows the short toast that
 * screens use when it has not.
 */
package com.norvivel.spinandearn.utilities;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

public class ConnectionUtils {

    public static boolean isConnected(Context context) {
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        // A null active network counts as offline.
        return networkInfo != null && networkInfo.isConnected();
    }

    public static void showNoConnection(Context context) {
        Toast.makeText(context, "Please Check Your Internet Connection", Toast.LENGTH_SHORT).show();
    }
}
