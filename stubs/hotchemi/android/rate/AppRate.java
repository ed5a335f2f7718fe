// Stand-in for the rate-prompt library (not served here): counts launches and days since install
// in preferences and, once the set conditions hold, shows a rate dialog whose pressed button goes
// to the listener.
package hotchemi.android.rate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

public class AppRate {
    private static final long DAY = 24L * 60 * 60 * 1000;
    private static AppRate current;
    private final SharedPreferences prefs;
    private int installDays = 10;
    private int launchTimes = 10;
    private int remindInterval = 1;
    private boolean showLaterButton = true;
    private OnClickButtonListener listener;

    private AppRate(Context context) {
        prefs = context.getSharedPreferences("app_rate", Context.MODE_PRIVATE);
    }

    /**
     * Makes a new instance on each call, so settings from an earlier with() chain are lost, while
     * the launch count and dates stay in the app_rate preferences. The library keeps one shared
     * instance instead.
     */
    public static AppRate with(Context context) {
        current = new AppRate(context);
        return current;
    }

    public AppRate setInstallDays(int days) {
        installDays = days;
        return this;
    }

    public AppRate setLaunchTimes(int times) {
        launchTimes = times;
        return this;
    }

    public AppRate setRemindInterval(int days) {
        remindInterval = days;
        return this;
    }

    public AppRate setShowLaterButton(boolean show) {
        showLaterButton = show;
        return this;
    }

    public AppRate setOnClickButtonListener(OnClickButtonListener listener) {
        this.listener = listener;
        return this;
    }

    public void monitor() {
        SharedPreferences.Editor editor = prefs.edit();
        if (!prefs.contains("install_date")) {
            editor.putLong("install_date", System.currentTimeMillis());
        }
        editor.putInt("launch_times", prefs.getInt("launch_times", 0) + 1).apply();
    }

    public static boolean showRateDialogIfMeetsConditions(Activity activity) {
        if (current == null || !current.meetsConditions()) {
            return false;
        }
        current.showDialog(activity);
        return true;
    }

    private boolean meetsConditions() {
        long now = System.currentTimeMillis();
        return !prefs.getBoolean("opt_out", false)
                && prefs.getInt("launch_times", 0) >= launchTimes
                && now - prefs.getLong("install_date", now) >= installDays * DAY
                && now - prefs.getLong("remind_date", 0) >= remindInterval * DAY;
    }

    private void showDialog(final Activity activity) {
        DialogInterface.OnClickListener onClick = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_NEUTRAL) {
                    prefs.edit().putLong("remind_date", System.currentTimeMillis()).apply();
                } else {
                    prefs.edit().putBoolean("opt_out", true).apply();
                }
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    try {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + activity.getPackageName())));
                    } catch (ActivityNotFoundException e) {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
                    }
                }
                if (listener != null) listener.onClickButton(which);
            }
        };
        // Uses fixed English texts, whereas the library reads its dialog texts from string
        // resources that an app can override or translate.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("Rate this app")
                .setMessage("If you enjoy using this app, would you mind taking a moment to rate it?")
                .setPositiveButton("Rate It Now", onClick)
                .setNegativeButton("No, Thanks", onClick);
        if (showLaterButton) {
            builder.setNeutralButton("Remind Me Later", onClick);
        }
        builder.show();
    }
}
