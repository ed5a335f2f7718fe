/*
 * Scratch-card screen: the user rubs off a cover, and once the visible share passes 0.3 the card
 * reveals a random outcome. The number of scratches left comes from LoginPreferences under
 * "scratch". The remaining win and loss counts sit in the database scratch table that MainActivity
 * seeds. revealReward reads and rewrites that table and records a win as a payin wallet entry,
 * which MainActivity adds to its balance. With no scratches left the screen opens with a dialog
 * that closes it, and the scratch-again button restarts the activity for a fresh card.
 */
package com.norvivel.spinandearn.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.norvivel.spinandearn.R;
import com.norvivel.spinandearn.model.ScratchEntry;
import com.norvivel.spinandearn.model.WalletEntry;
import com.norvivel.spinandearn.utilities.ConnectionUtils;
import com.norvivel.spinandearn.utilities.InterstitialAdHelper;
import com.norvivel.spinandearn.utilities.LoginPreferences;
import com.norvivel.spinandearn.utilities.NativeBannerAdHelper;
import com.norvivel.spinandearn.utilities.SpinEarnDatabase;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeAdLayout;

import in.myinnos.androidscratchcard.ScratchCard;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

public class ScratchActivity extends AppCompatActivity implements NativeBannerAdHelper.AdPlacement {
    private ScratchCard scratchCard;
    TextView resultText, counterText;
    SpinEarnDatabase coinStore;
    String date, time;
    ImageView backButton, giftButton;
    /**
     * scratchesLeft is the scratch count from preferences; winsLeft and lossesLeft are loaded from
     * the database in revealReward.
     */
    int scratchesLeft, winsLeft, lossesLeft;
    LoginPreferences userPrefs;
    Button scratchAgainButton;
    ArrayList<ScratchEntry> scratchLimits = new ArrayList<>();
    ArrayList<WalletEntry> coinEntries = new ArrayList<>();
    /**
     * Outcome codes that still have quota, rebuilt on every reveal.
     */
    ArrayList<String> availableRewards;

    /**
     * Picks one scratch outcome and saves the counters. If several scratch rows exist, the loop
     * keeps the values of the last row. With both counts above zero each outcome has a one-in-two
     * chance; once one reaches zero only the other can be drawn. After the counters are written
     * back, an interstitial is shown unless adsEnabled is "false".
     */
    private void revealReward() {
        List<ScratchEntry> scratchEntries = coinStore.getScratchEntries();
        for (ScratchEntry entry : scratchEntries) {
            winsLeft = Integer.parseInt(entry.getCnt100());
            lossesLeft = Integer.parseInt(entry.getCnt00());
        }
        // "1" stands for a win, "2" for a loss; only outcomes with remaining quota can be drawn
        availableRewards = new ArrayList<>();
        if (winsLeft > 0) {
            availableRewards.add("1");
        }
        if (lossesLeft > 0) {
            availableRewards.add("2");
        }
        int prob = Integer.parseInt(availableRewards.get(new Random().nextInt(availableRewards.size())));
        if (prob == 1) {
            // nextInt(16) gives 0 to 15, so the prize is 5 to 20 coins; a draw of 7 pays 12.
            int randomNumb = (new Random().nextInt(16) + 5);
            coinEntries.clear();
            // Saved as a payin row stamped with the date and time taken in onCreate, which raises
            // the payin total MainActivity sums.
            coinEntries.add(new WalletEntry("Scratch", date, time, String.valueOf(randomNumb), "payin"));
            coinStore.insertWallet(coinEntries);
            resultText.setText("Congratulation you won \n" + randomNumb);
            winsLeft--;
            Log.e("subrandom", "" + randomNumb);
        } else if (prob == 2) {
            resultText.setText("Better luck next time!!");
            lossesLeft--;
        }
        // The reduced counters are inserted so the next reveal, even after a restart, draws from
        // the smaller quota.
        scratchLimits.add(new ScratchEntry(String.valueOf(lossesLeft), String.valueOf(winsLeft)));
        coinStore.insertScratch(scratchLimits);
        Log.e("Randomnumb", "" + prob);
        InterstitialAd interstitialAd = new InterstitialAd(ScratchActivity.this, getResources().getString(R.string.interstitial_ad_unit_id));
        InterstitialAdHelper adHelper = new InterstitialAdHelper();
        if (!"false".equals(InterstitialAdHelper.adsEnabled)) {
            adHelper.showAd(getApplicationContext(), ScratchActivity.this, interstitialAd);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_scratch);

        coinStore = new SpinEarnDatabase(getApplicationContext());
        userPrefs = new LoginPreferences(getApplicationContext());
        counterText = (TextView) findViewById(R.id.conterValue);
        resultText = (TextView) findViewById(R.id.textView);
        scratchAgainButton = (Button) findViewById(R.id.buttn);
        backButton = (ImageView) findViewById(R.id.img_back);
        giftButton = (ImageView) findViewById(R.id.img_gift);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScratchActivity.this.onBackPressed();
            }
        });

        // The gift icon only shows an interstitial and changes no coins or counters.
        giftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InterstitialAd interstitialAd = new InterstitialAd(ScratchActivity.this, getResources().getString(R.string.interstitial_ad_unit_id));
                InterstitialAdHelper adHelper = new InterstitialAdHelper();
                if (!"false".equals(InterstitialAdHelper.adsEnabled)) {
                    adHelper.showAd(getApplicationContext(), ScratchActivity.this, interstitialAd);
                }
            }
        });

        // Date and time are formatted once per screen, so a win carries the moment the screen
        // opened, not the moment of scratching.
        SimpleDateFormat inputFormat = new SimpleDateFormat("dd-MM-yyyy");
        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss a");
        date = inputFormat.format(Calendar.getInstance().getTime());
        time = timeFormat.format(Calendar.getInstance().getTime());

        // The stored value must be a number string; it sets the count shown in the counter.
        scratchesLeft = Integer.parseInt(userPrefs.getStoredValues().get("scratch"));
        counterText.setText("Scratch Left: " + scratchesLeft);

        // At zero the dialog ignores back and outside touches, so OK, which finishes the screen,
        // is the only way out.
        if (scratchesLeft == 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(ScratchActivity.this);
            builder.setTitle("Alert!");
            builder.setMessage("Today Your Scratch Limit Is Over, Better Luck Tomorrow ?")
                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    });
            AlertDialog alert = builder.create();
            alert.setCanceledOnTouchOutside(false);
            alert.setCancelable(false);
            alert.show();
        }

        scratchCard = (ScratchCard) findViewById(R.id.scratchCard);
        Drawable drawable = getResources().getDrawable(R.drawable.ic_scratch_front);
        scratchCard.setScratchDrawable(drawable);
        scratchCard.setOnScratchListener(new ScratchCard.OnScratchListener() {
            @Override
            public void onScratch(ScratchCard scratchCard, float visiblePercent) {
                // Hiding the card before revealReward makes the visibility test fail for later
                // scratch events, so each card pays out at most once. The count then drops by one
                // and is saved, for example from 5 to 4.
                if (visiblePercent > 0.3 && scratchCard.getVisibility() == View.VISIBLE) {
                    ScratchActivity.this.scratchCard.setVisibility(View.GONE);
                    revealReward();
                    scratchesLeft--;
                    userPrefs.setScratch(String.valueOf(scratchesLeft));
                    counterText.setText("Scratch Left: " + scratchesLeft);

                }
            }
        });

        scratchAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ConnectionUtils.isConnected(ScratchActivity.this)) {
                    // Relaunching this activity and finishing the current one gives a new covered
                    // card and rereads the remaining count.
                    startActivity(new Intent(ScratchActivity.this, ScratchActivity.class));
                    finish();
                } else {
                    ConnectionUtils.showNoConnection(ScratchActivity.this);
                }
            }
        });

        NativeBannerAdHelper nativeBannerAdHelper = new NativeBannerAdHelper(getApplicationContext(), this);
        NativeAdLayout nativeBannerAdContainer = (NativeAdLayout) findViewById(R.id.native_banner_ad_container);

        // The banner needs adsEnabled to equal "true", so a null value shows no banner; the
        // interstitials on this screen are turned off only by "false".
        if ("true".equals(InterstitialAdHelper.adsEnabled)) {
            nativeBannerAdHelper.showNativeBannerAd(nativeBannerAdContainer, getResources().getString(R.string.native_banner_ad_unit_id));
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home item closes the screen before the default handling runs.
        if (item.getItemId() == android.R.id.home)
            finish();
        return super.onOptionsItemSelected(item);
    }
}
