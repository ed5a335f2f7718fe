/*
 * Home screen that shows the coin balance, opens the spin, scratch, withdraw and transaction
 * screens, and handles the share, rate, more-apps and logout buttons. On create it first shows the
 * balance from the local SpinEarnDatabase (payin total minus payout total). Then, when a saved
 * user name exists, syncCoins posts that balance to the server. A successful reply chains into
 * loadUserCoins, which fetches the server date and coin count and hands off to applyDailyLimits.
 * That method compares the server date with the date kept in LoginPreferences and reseeds the
 * daily spin and scratch limits on a new day or a first run.
 */
package com.norvivel.spinandearn.activity;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import com.norvivel.spinandearn.R;
import com.norvivel.spinandearn.model.ScratchEntry;
import com.norvivel.spinandearn.model.SpinEntry;
import com.norvivel.spinandearn.utilities.App;
import com.norvivel.spinandearn.utilities.ConnectionUtils;
import com.norvivel.spinandearn.utilities.InterstitialAdHelper;
import com.norvivel.spinandearn.utilities.LoginPreferences;
import com.norvivel.spinandearn.utilities.NativeAdHelper;
import com.norvivel.spinandearn.utilities.SpinEarnDatabase;
import com.facebook.ads.NativeAdLayout;

import hotchemi.android.rate.AppRate;
import hotchemi.android.rate.OnClickButtonListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements NativeAdHelper.AdPlacement {
    /**
     * Preferences file used here for the my_first_time flag, which applyDailyLimits reads to
     * decide whether to seed the daily limits; it is opened in onCreate.
     */
    SharedPreferences prefs;
    String prefsFileName = "MyPrefsFile";
    ProgressDialog progressDialog;
    String userName;
    LoginPreferences userPrefs;
    SpinEarnDatabase coinStore;
    /**
     * Coin count as the raw string from the server reply in loadUserCoins.
     */
    String coins;
    ImageView shareButton;
    ImageView rateButton;
    ImageView moreButton;
    ImageView logoutButton;
    TextView spinText;
    TextView scratchText;
    TextView withdrawText;
    TextView transactionText;
    TextView coinsText;
    TextView rupeesText;
    /**
     * lastDate is the value LoginPreferences holds under the key date, read in onCreate. date is
     * the value from the server reply. applyDailyLimits compares the two.
     */
    String lastDate;
    String date;
    /**
     * Working lists handed to insertSpin and insertScratch when applyDailyLimits seeds the
     * defaults.
     */
    ArrayList<SpinEntry> spinLimits = new ArrayList<>();
    ArrayList<ScratchEntry> scratchLimits = new ArrayList<>();

    /**
     * Posts the user name to apiUrl and, when the reply's status is "true" (case ignored), shows
     * the server coin value and applies the daily limits. The dialog is shown before the request
     * is queued and dismissed in both listeners. A null body, a non-true status or malformed JSON
     * only dismisses it and leaves the balance text as it was.
     */
    public void loadUserCoins(String apiUrl) {
        progressDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, apiUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (response != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                if (jsonObject.getString("status").equalsIgnoreCase("true")) {
                                    Log.e("327check", "onResponse: " + response);
                                    // date must be filled before applyDailyLimits runs, because
                                    // that method compares it with lastDate.
                                    date = jsonObject.getString("date");
                                    JSONObject userDetails = jsonObject.getJSONObject("details");
                                    coins = userDetails.getString("coins");
                                    // Writes the bare server value, replacing the "Coins   : N"
                                    // label set from the database; onResume writes the local label
                                    // again.
                                    coinsText.setText(coins);
                                    applyDailyLimits();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        progressDialog.dismiss();
                    }
                }
                , new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
            }
        }
        ) {
            @Override
            protected Map<String, String> getParams() {
                // Volley sends these as form fields of the POST body, and userName is read when
                // the request builds that body.
                Map<String, String> params = new HashMap<>();
                params.put("user_name", userName);
                return params;
            }
        };
        App.getInstance().addToRequestQueue(stringRequest, "json_obj_req");
    }

    /**
     * Uploads the local balance for userName. Once the server reports status "true", it queues
     * loadUserCoins against the currentdate endpoint, so the value shown next is the one just
     * written. The dialog is dismissed before parsing because loadUserCoins shows it again. A
     * network error, a non-true status or bad JSON ends the chain without a retry.
     */
    public void syncCoins(String apiUrl) {
        progressDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, apiUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();
                        try {
                            if (response != null) {
                                JSONObject jsonObject = new JSONObject(response);
                                if (jsonObject.getString("status").equalsIgnoreCase("true")) {
                                    Log.e("272check", "onResponse: done");
                                    loadUserCoins(InterstitialAdHelper.baseUrl + "currentdate");
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                , new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
            }
        }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                Log.e("298check", "getParams: " + userName + "\n" + String.valueOf(coinStore.getCoinTotal("payin") - coinStore.getCoinTotalByType("payout")));
                params.put("user_name", userName);
                // The balance sent is the payin total minus the payout total; 300 paid in and 120
                // paid out posts 180.
                params.put("coins", String.valueOf(coinStore.getCoinTotal("payin") - coinStore.getCoinTotalByType("payout")));

                return params;
            }
        };
        App.getInstance().addToRequestQueue(stringRequest, "json_obj_req");
    }

    /**
     * Keeps the daily quotas in step with the server day and runs only from loadUserCoins, after
     * date is set. On a changed day it sets the flag back to true and wipes the login preferences
     * and both limit tables, so the second block always reseeds them. The flag defaults to true,
     * so a fresh install is seeded the same way without a reset.
     */
    public void applyDailyLimits() {
        // A new server date resets the stored spin and scratch limits
        if (!lastDate.equals(date)) {
            prefs.edit().putBoolean("my_first_time", true).commit();
            userPrefs.clear();
            coinStore.clearScratch();
            coinStore.clearSpin();
            Log.e("dates", lastDate + "\t\t" + date);
        }
        if (prefs.getBoolean("my_first_time", true)) {
            Log.d("FirstTimes", "First time");
            // Seeds the spin table with fixed values and the scratch table with 5 and 5;
            // ScratchActivity reads its win and loss counters from that scratch table.
            spinLimits.add(new SpinEntry("1", "8", "3", "8"));
            coinStore.insertSpin(spinLimits);
            scratchLimits.add(new ScratchEntry("5", "5"));
            coinStore.insertScratch(scratchLimits);
            // Storing the server date makes later runs with the same date skip the reset. Clearing
            // the flag keeps later calls that day from inserting the defaults again.
            userPrefs.setDate(date);
            prefs.edit().putBoolean("my_first_time", false).commit();

        }
    }

    /**
     * Clears every key in LoginPrefs, including user_name, and closes the screen, so on the next
     * start loadSavedUser finds no name and skips the sync. Other preference files and the
     * database are left as they are.
     */
    public void logout() {
        SharedPreferences preferences = getSharedPreferences("LoginPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.clear();
        editor.commit();
        finish();
    }

    /**
     * Without a saved name nothing is requested, so the screen keeps the local balance and
     * applyDailyLimits never runs.
     */
    public void loadSavedUser() {
        SharedPreferences preferences1 = getSharedPreferences("LoginPrefs",
                Context.MODE_PRIVATE);
        userName = preferences1.getString("user_name", null);
        if (userName != null) {
            syncCoins(InterstitialAdHelper.baseUrl + "userdetails");
        }
    }

    /**
     * Replaces the default back action with a dialog that back cannot dismiss. YES finishes the
     * activity, NO closes the dialog, and RATE US opens the store page.
     */
    @Override
    public void onBackPressed() {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(
                this);
        builder.setMessage("Are you sure you want to Exit?");
        builder.setCancelable(false);
        builder.setTitle("Exit");
        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                finish();
            }
        });
        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        builder.setNeutralButton("RATE US", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    // The market scheme needs a store app. Without one, startActivity throws
                    // ActivityNotFoundException and the web store URL is opened instead.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="
                            + getPackageName())));
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="
                            + getPackageName())));
                }
            }
        });
        androidx.appcompat.app.AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so these calls come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_main);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading....");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        shareButton = (ImageView) findViewById(R.id.img_share);
        rateButton = (ImageView) findViewById(R.id.img_rate);
        moreButton = (ImageView) findViewById(R.id.img_more);
        logoutButton = (ImageView) findViewById(R.id.img_logout);
        prefs = getSharedPreferences(prefsFileName, Context.MODE_PRIVATE);
        userPrefs = new LoginPreferences(getApplicationContext());
        coinStore = new SpinEarnDatabase(getApplicationContext());

        LinearLayout contentContainer = (LinearLayout) findViewById(R.id.linearLayout1);
        spinText = (TextView) findViewById(R.id.txt_spin);
        scratchText = (TextView) findViewById(R.id.txt_scratch);
        withdrawText = (TextView) findViewById(R.id.txt_withdraw);
        transactionText = (TextView) findViewById(R.id.txt_transaction);
        coinsText = (TextView) findViewById(R.id.coins);
        rupeesText = (TextView) findViewById(R.id.rupess);

        // Shows the local balance at once; the server value replaces it if the sync chain
        // succeeds.
        int coinsIn = coinStore.getCoinTotal("payin");
        int coinsOut = coinStore.getCoinTotalByType("payout");
        int difference = coinsIn - coinsOut;

        coinsText.setText("Coins   : " + difference);
        // One coin counts as 0.01 rupees, so a difference of 250 displays as 2.5.
        rupeesText.setText("Rupees : " + (float) (difference * 0.01));

        // Volley delivers replies later on the main thread, after onCreate returns, so lastDate,
        // read on the next line, is set before applyDailyLimits uses it.
        loadSavedUser();

        lastDate = userPrefs.getStoredValues().get("date");
        spinText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each navigation button checks connectivity first and shows the no-connection
                // message instead of opening its screen.
                if (ConnectionUtils.isConnected(MainActivity.this)) {
                    startActivity(new Intent(MainActivity.this, SpinnerActivity.class));
                } else {
                    ConnectionUtils.showNoConnection(MainActivity.this);
                }
            }
        });

        scratchText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ConnectionUtils.isConnected(MainActivity.this)) {
                    startActivity(new Intent(MainActivity.this, ScratchActivity.class));
                } else {
                    ConnectionUtils.showNoConnection(MainActivity.this);

                }
            }
        });

        logoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logout();
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (ConnectionUtils.isConnected(MainActivity.this)) {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    String shareBody = "Hey there ! I got this amazing *SpinToWin* App. Try this fantastic app from the below link.\n"
                            + Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName());
                    intent.putExtra(Intent.EXTRA_TEXT, shareBody);
                    startActivity(Intent.createChooser(intent, "Share"));
                } else {
                    ConnectionUtils.showNoConnection(MainActivity.this);
                }


            }
        });

        withdrawText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ConnectionUtils.isConnected(MainActivity.this)) {
                    startActivity(new Intent(MainActivity.this, WithdrawActivity.class));
                } else {
                    ConnectionUtils.showNoConnection(MainActivity.this);

                }
            }
        });
        transactionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ConnectionUtils.isConnected(MainActivity.this)) {
                    startActivity(new Intent(MainActivity.this, TransactionActivity.class));
                } else {
                    ConnectionUtils.showNoConnection(MainActivity.this);
                }
            }
        });

        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ConnectionUtils.isConnected(MainActivity.this)) {
                    Uri uri = Uri.parse("market://details?id=" + getPackageName());
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    // These flags open the store in a separate task that is not kept in this app's
                    // history.
                    goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                            Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                            Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    try {
                        startActivity(goToMarket);
                    } catch (ActivityNotFoundException e) {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                    }
                } else {
                    ConnectionUtils.showNoConnection(MainActivity.this);
                }

            }
        });
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This button has no connectivity check and no web fallback; when no store app is
                // installed the click only logs.
                Uri uri = Uri.parse("market://search?q=pub:Example+Apps");
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    Log.e("open link", "Android market is not installed");

                }
            }
        });

        NativeAdHelper nativeAdHelper = new NativeAdHelper(getApplicationContext(), this);
        NativeAdLayout nativeAdContainer = (NativeAdLayout) findViewById(R.id.native_banner_ad_container_linear);
        nativeAdContainer.setPadding(0, 0, 0, 20);

        // Only the exact value "false" hides the native ad, so a null adsEnabled still shows it.
        if (!"false".equals(InterstitialAdHelper.adsEnabled)) {
            nativeAdHelper.showNativeAd(nativeAdContainer, getResources().getString(R.string.native_ad_unit_id));
        }

        // Rating prompt settings: no wait after install, at least three launches, a one-day
        // reminder interval and a later button; the click callback does nothing. monitor records
        // this launch, so it must run before the condition check that may show the dialog.
        AppRate appRate = AppRate.with(this);
        appRate.setInstallDays(0);
        appRate.setLaunchTimes(3);
        appRate.setRemindInterval(1);
        appRate.setShowLaterButton(true);
        appRate.setOnClickButtonListener(new OnClickButtonListener() {
            @Override
            public void onClickButton(int which) {
            }
        });
        appRate.monitor();
        AppRate.showRateDialogIfMeetsConditions(this);
    }

    /**
     * Recomputes the balance from the database each time the screen returns, so coins won on the
     * spin or scratch screens show at once. This replaces any server value loadUserCoins
     * displayed.
     */
    @Override
    public void onResume() {

        super.onResume();
        int coinsIn = coinStore.getCoinTotal("payin");
        int coinsOut = coinStore.getCoinTotalByType("payout");
        int difference = coinsIn - coinsOut;
        coinsText.setText("Coins   : " + difference);
        rupeesText.setText("Rupees : " + (float) (difference * 0.01));
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }
}
