/*
 * Shows a full-screen splash behind a terms dialog and routes the user to the next screen.
 * Accepting the terms with a Wi-Fi or mobile connection starts CheckStatusTask, which fetches the
 * server status and stores its "check_status" field in InterstitialAdHelper.adsEnabled. When that
 * task finishes it calls openNextScreen, which picks MainActivity or LoginActivity from the saved
 * user name. Declining the terms closes the activity. The background callback and the main-thread
 * completion step communicate through the shared dataLoaded flag.
 */
package com.norvivel.spinandearn;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.SyncHttpClient;
import com.norvivel.spinandearn.activity.LoginActivity;
import com.norvivel.spinandearn.activity.MainActivity;
import com.norvivel.spinandearn.utilities.InterstitialAdHelper;

import cz.msebera.android.httpclient.Header;

import net.khirr.android.privacypolicy.PrivacyPolicyDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity {

    /**
     * Set by openNextScreen from LoginPrefs; the value "guest" means no login has been saved.
     */
    String userName;
    /**
     * Written by the HTTP success callback inside CheckStatusTask and read in its onPostExecute;
     * it stays false unless a non-null JSON body arrived, and then no next screen is opened.
     */
    boolean dataLoaded = false;

    /**
     * Returns true if any network the connectivity manager reports with type name WIFI or MOBILE
     * (compared ignoring case) is connected; other network types do not count.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] networkInfos = connMgr.getAllNetworkInfo();
        boolean isWifiConn = false;
        boolean isMobileConn = false;
        for (NetworkInfo networkInfo : networkInfos) {
            if (networkInfo.getTypeName().equalsIgnoreCase("WIFI"))
                if (networkInfo.isConnected())
                    isWifiConn = true;
            if (networkInfo.getTypeName().equalsIgnoreCase("MOBILE"))
                if (networkInfo.isConnected())
                    isMobileConn = true;
        }
        return isWifiConn || isMobileConn;
    }

    /**
     * LoginActivity saves "user_name" after a successful login, so a missing key falls back to
     * "guest" and leads to LoginActivity, while any other value (compared ignoring case) leads to
     * MainActivity; both branches finish the splash so Back does not return to it.
     */
    public void openNextScreen() {
        SharedPreferences loginPrefs = getSharedPreferences("LoginPrefs", Context.MODE_PRIVATE);
        userName = loginPrefs.getString("user_name", "guest");

        if (!"guest".equalsIgnoreCase(userName)) {
            startActivity(new Intent(SplashActivity.this, MainActivity.class));
            finish();
        } else {
            startActivity(new Intent(SplashActivity.this, LoginActivity.class));
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, otherwise Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_splash);

        PrivacyPolicyDialog dialog = new PrivacyPolicyDialog(SplashActivity.this,
                "", "http://terms.example/");

        dialog.addPoliceLine("In order to use some features or Services, you must first agree to the Terms. " +
                "You may not use these features or Services if you do not accept the Terms.");

        dialog.addPoliceLine("Users agree to abide by these Terms and Conditions and all other rules, " +
                "regulations and terms of use of the App.");

        dialog.addPoliceLine("Users agree to provide true, accurate, current and complete information at the " +
                "time of registration and at all other times (as required by SpinAndEarn). " +
                "Users further agree to update and keep updated their registration information.");

        dialog.addPoliceLine("A User shall not register or operate more than one User account with SpinAndEarn.");

        dialog.addPoliceLine("In the event User does not abide by these Terms and Conditions and all other rules, " +
                "regulations and terms of use, SpinAndEarn may, at its sole and absolute discretion, " +
                "take necessary remedial action, including but not limited to:\n\n" +
                "    restricting, suspending, or terminating any User's access to all or any part of " +
                "SpinAndEarn Services;\n" +
                "    deactivating or deleting a User's account and all related information and files on " +
                "the account. Any amount remaining unused in the User's Game account or " +
                "Winnings Account on the date of deactivation or deletion shall be transferred " +
                "to the User's bank account on record with SpinAndEarn subject to a processing " +
                "fee (if any) applicable on such transfers as set out herein; or\n" +
                "    refraining from awarding any prize(s) to such User.");


        // The dialog's two buttons drive the rest of startup: accept starts the status check,
        // cancel closes this activity.
        dialog.setOnClickListener(new PrivacyPolicyDialog.OnClickListener() {

            @Override
            public void onAccept(boolean isPolicyAccepted) {
                //if the user accepts the terms and policies
                Log.e("MainActivity", "Policies accepted");
                // Without a connection only a toast is shown and the splash stays on screen with
                // nothing else started.
                if (isNetworkAvailable())
                    new CheckStatusTask().execute(InterstitialAdHelper.baseUrl + "getStatus");
                else{
                    Toast.makeText(SplashActivity.this,"Please Check Your Internet Connection",Toast.LENGTH_SHORT).show();
                         }
            }

            @Override
            public void onCancel() {
                //if user denies the policies, this method will be called
                Log.e("MainActivity", "Policies not accepted");
                finish();
            }
        });

        // title text color
        dialog.setTitleTextColor(Color.parseColor("#222222"));

        //accept button text color
        dialog.setAcceptButtonColor(ContextCompat.getColor(this, R.color.colorAccent));

        //show the dialog
        dialog.show();
    }

    /**
     * Runs the status request on AsyncTask's background thread; SyncHttpClient blocks there until
     * the response handler has run, so dataLoaded is already settled when onPostExecute runs on
     * the main thread.
     */
    private class CheckStatusTask extends AsyncTask<String, Void, Void> {

        SyncHttpClient client = new SyncHttpClient();

        @Override
        protected Void doInBackground(String... args) {
            // args[0] is the full URL built in onAccept from InterstitialAdHelper.baseUrl plus
            // "getStatus".
            client.get(getApplicationContext(), args[0], new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    if (response != null) {
                        // Set before parsing, so a body lacking "check_status" still counts as
                        // loaded and the next screen opens with adsEnabled unchanged.
                        dataLoaded = true;
                        try {
                            InterstitialAdHelper.adsEnabled = response.getString("check_status");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            // The outcome travels through the dataLoaded field, not through this return value.
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (dataLoaded) {
                openNextScreen();
            }
        }
    }
}
