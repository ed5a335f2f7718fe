/*
 * Base class for the app's Robolectric tests. One SpinnerPanelServer is shared by every test in
 * the run, and before each test InterstitialAdHelper is pointed at it, ads are switched off and
 * the call log is cleared. Helpers build activities, pump the main looper, fake going offline,
 * read field text and errors, inspect the next started activity, and seed state locally in
 * LoginPrefs or remotely through registerAccount. Tests that wait on replies must use waitFor,
 * which both idles the looper and sleeps in real time between checks.
 */
package com.norvivel.spinandearn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norvivel.spinandearn.utilities.InterstitialAdHelper;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import spinnerpanel.SpinnerPanelServer;

/** Runs the app under Robolectric against the backend stand-in, which serves ads "true". */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Static and created lazily, so the same server and the accounts registered on it survive
     * across tests; only its call log is reset. Tests therefore use distinct user names.
     */
    protected static SpinnerPanelServer server;

    @Before
    public void pointAtBackend() throws Exception {
        if (server == null) {
            server = new SpinnerPanelServer("true");
        }
        // Set on every run because an earlier test may have changed these static fields.
        InterstitialAdHelper.baseUrl = server.baseUrl();
        // Ads default to off; tests that need them set adsEnabled after this has run.
        InterstitialAdHelper.adsEnabled = "false";
        server.calls.clear();
        // The platform names each network's type, as SplashActivity reads it; Robolectric's leave it out.
        for (NetworkInfo info : networks().getAllNetworkInfo()) {
            ReflectionHelpers.setField(info, "mTypeName", info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
        }
    }

    private static ConnectivityManager networks() {
        return (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    protected static void goOffline() {
        for (NetworkInfo info : networks().getAllNetworkInfo()) {
            // Only the connection state changes; the networks stay listed.
            shadowOf(info).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        }
    }

    protected static void idle() {
        // Runs the tasks already due on the main looper without advancing its clock for delayed
        // ones.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the manifest's LAUNCHER activity, as the host does. */
    protected static Activity launch() throws ClassNotFoundException {
        // Resolves the launcher from the manifest, so no activity class is hard-coded here.
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        // setup drives the activity through create, start, resume and visible, so dialogs shown
        // during startup already exist when this returns.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                .setup().get();
    }

    protected static <T extends Activity> T open(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    /** Runs the main looper until the condition holds, while network replies come in. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 1000 rounds with a 10 ms sleep each, roughly ten seconds, before giving up.
        for (int i = 0; i < 1000; i++) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        // One last check, so a condition that became true after the final sleep still passes;
        // otherwise the test fails with "timed out".
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** The interstitial's blocking dialog, shown, and gone once the ad loaded and showed. */
    protected static void assertInterstitialShown() {
        // Expects the interstitial's ProgressDialog to be the most recently shown dialog.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof ProgressDialog);
        assertEquals("Loading...", shadowOf((ProgressDialog) loading).getMessage());
        // One idle lets the ad load and show, after which the dialog must be gone.
        idle();
        assertFalse(loading.isShowing());
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static String error(Activity activity, int id) {
        CharSequence error = ((EditText) activity.findViewById(id)).getError();
        // Returns null when the field has no error, so tests can assert that there is none.
        return error == null ? null : error.toString();
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        // Searches the whole window from the decor view, so any view in the activity is found by
        // id.
        return text(activity.getWindow().getDecorView(), id);
    }

    protected static String nextScreen(Activity activity) {
        // Takes the recorded intent off the queue, so a second call sees the next one, or fails on
        // null if there is none.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    protected static void saveUser(String userName) {
        // commit writes synchronously, so the activity opened next reads the value.
        app().getSharedPreferences("LoginPrefs", Context.MODE_PRIVATE).edit().putString("user_name", userName).commit();
    }

    /** Registers an account on the backend directly, for jobs that need one. */
    protected static void registerAccount(String userName, String email, String pass) throws Exception {
        // Posts a form-encoded registerUser request with a fixed mobile number.
        HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + "registerUser").openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(("user_name=" + userName + "&user_mob_number=9876543210&user_email=" + email + "&user_pass=" + pass)
                    .getBytes(StandardCharsets.UTF_8));
        }
        // Reading the response ensures the request has completed before returning.
        connection.getInputStream().close();
        // Clears the log so this setup request does not appear in the screen's assertions.
        server.calls.clear();
    }
}
