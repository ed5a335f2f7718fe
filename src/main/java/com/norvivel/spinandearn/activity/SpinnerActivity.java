/*
 * Runs a wheel-of-prizes screen. Holding the power button fills a progress bar from a background
 * thread, and releasing it calls spin(). spin() picks a prize category from the counts stored in
 * SpinEarnDatabase, saves the reduced counts and any non-zero win, and starts a rotation
 * animation. The remaining spin count is read from LoginPreferences under "spincount", shown in
 * counterText, and decremented and saved on every spin. The activity is its own AnimationListener,
 * so onAnimationEnd shows the result, re-enables the power button and offers an interstitial ad.
 */
package com.norvivel.spinandearn.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.norvivel.spinandearn.R;
import com.norvivel.spinandearn.model.SpinEntry;
import com.norvivel.spinandearn.model.WalletEntry;
import com.norvivel.spinandearn.utilities.ConnectionUtils;
import com.norvivel.spinandearn.utilities.InterstitialAdHelper;
import com.norvivel.spinandearn.utilities.LoginPreferences;
import com.norvivel.spinandearn.utilities.NativeBannerAdHelper;
import com.norvivel.spinandearn.utilities.SpinEarnDatabase;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeAdLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Random;

public class SpinnerActivity extends androidx.appcompat.app.AppCompatActivity implements Animation.AnimationListener, NativeBannerAdHelper.AdPlacement {
    ImageView wheelImage;
    ImageView backButton;
    ImageView giftButton;
    /**
     * Rebuilt on each spin with the category codes "1" to "4" whose remaining count is above zero;
     * spin() draws one of them with equal chance.
     */
    ArrayList<String> winChoices = new ArrayList<>();
    TextView infoText;
    LoginPreferences spinPreferences;
    TextView counterText;
    /**
     * spin() sets this and spinRotation from powerLevel on every spin: the duration is in
     * milliseconds and the rotation in degrees, where 3600 is ten full turns.
     */
    private long spinDuration;
    int spinsLeft;
    private float spinRotation;
    private ImageView powerButton;
    private ProgressBar powerBar;
    /**
     * Written by the filler thread while the button is held and read by spin() after release; it
     * cycles through 1 to 99 and then 0.
     */
    private int powerLevel = 0;
    /**
     * True from ACTION_DOWN until ACTION_UP or ACTION_CANCEL; the filler thread keeps looping only
     * while it is true.
     */
    private boolean spinning;
    private Handler progressHandler;
    SpinEarnDatabase database;
    ArrayList<SpinEntry> spinCounts = new ArrayList<>();
    /**
     * Text put in infoText when the animation ends; it stays "N/A" until the first spin sets it.
     */
    String wonMessage = "N/A";
    /**
     * Prize values for categories 1 to 4. Category 4 holds only zeros, which spin() shows as a
     * loss and records no wallet entry for.
     */
    final int[] prizesOne = {100};
    final int[] prizesTwo = {10, 20, 30};
    final int[] prizesThree = {40, 50};
    final int[] prizesFour = {00, 00};
    String wonAmount;
    /**
     * Formatted once in onCreate, so every win recorded during one visit to this screen carries
     * the same date and time.
     */
    String spinDate, spinTime;
    ArrayList<WalletEntry> walletEntries = new ArrayList<>();
    /**
     * Remaining prize counts per category: loaded from the last SpinEntry row at each spin,
     * lowered for the chosen category, then written back.
     */
    int countOne, countTwo, countThree, countFour;

    /**
     * Parses the stored "spincount" string, so spinPreferences must exist before this runs;
     * onCreate creates it first. A missing or non-numeric value makes parseInt throw.
     */
    private void initViews() {
        wheelImage = findViewById(R.id.imageWheel);
        infoText = findViewById(R.id.info);
        counterText = findViewById(R.id.counterValue);
        spinsLeft = Integer.parseInt(spinPreferences.getStoredValues().get("spincount"));
        counterText.setText("Spin Left: " + spinsLeft);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_spinner);
        database = new SpinEarnDatabase(getApplicationContext());
        spinPreferences = new LoginPreferences(getApplicationContext());
        powerBar = (ProgressBar) findViewById(R.id.powerBar);
        powerBar.setMax(100);
        powerBar.setProgress(0);
        powerBar.setProgressDrawable(ContextCompat.getDrawable(this, R.drawable.progress));

        // The handler is built on the main thread with no explicit Looper, so the filler thread's
        // messages are delivered there, where the progress bar may be touched; arg1 carries the
        // power level.
        progressHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                powerBar.setProgress(msg.arg1);
                return false;
            }
        });
        backButton = findViewById(R.id.img_back);
        giftButton = findViewById(R.id.img_gift);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        giftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InterstitialAd interstitialAd = new InterstitialAd(SpinnerActivity.this, SpinnerActivity.this.getResources().getString(R.string.interstitial_ad_unit_id));
                InterstitialAdHelper myAd = new InterstitialAdHelper();
                // The interstitial shows unless the flag is exactly "false", so a null flag still
                // shows it; the native banner further down needs the flag to be exactly "true".
                if (!"false".equals(InterstitialAdHelper.adsEnabled)) {
                    myAd.showAd(getApplicationContext(), SpinnerActivity.this, interstitialAd);
                }
            }
        });
        SimpleDateFormat calendarDate = new SimpleDateFormat("dd-MM-yyyy");
        SimpleDateFormat calendarTime = new SimpleDateFormat("HH:mm:ss a");
        spinDate = calendarDate.format(Calendar.getInstance().getTime());
        spinTime = calendarTime.format(Calendar.getInstance().getTime());
        powerButton = (ImageView) findViewById(R.id.powerButton);
        powerButton.setOnTouchListener(new PowerTouchListener());
        initViews();
        NativeBannerAdHelper nativeBannerAdHelper = new NativeBannerAdHelper(getApplicationContext(), SpinnerActivity.this);
        NativeAdLayout nativeAdLayout = (NativeAdLayout) findViewById(R.id.native_banner_ad_container);

        if ("true".equals(InterstitialAdHelper.adsEnabled)) {
            nativeBannerAdHelper.showNativeBannerAd(nativeAdLayout, getResources().getString(R.string.native_banner_ad_unit_id));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Turns a press on the power button into a charge level and a release into a spin; when no
     * spins remain, every action only shows a toast.
     */
    private class PowerTouchListener implements View.OnTouchListener {
        private PowerTouchListener() {
            Log.e("77check", "PowerTouchListener: called");

        }

        @Override
        public boolean onTouch(View v, MotionEvent e) {
            if (spinsLeft != 0) {
                switch (e.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        spinning = true;
                        powerLevel = 0;
                        // Each press starts a new filler thread. It adds 1 about every 10 ms, and
                        // on reaching 100 it waits 100 ms and restarts at 0, so one cycle takes
                        // roughly a second.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                while (spinning) {

                                    powerLevel++;
                                    if (powerLevel == 100) {
                                        try {
                                            Thread.sleep(100);
                                        } catch (InterruptedException e1) {
                                            e1.printStackTrace();
                                        }
                                        powerLevel = 0;
                                    }
                                    Message msg = new Message();
                                    msg.arg1 = powerLevel;
                                    progressHandler.sendMessage(msg);
                                    try {
                                        Thread.sleep(10);
                                    } catch (InterruptedException e1) {
                                        e1.printStackTrace();
                                    }
                                }
                            }
                        }).start();
                        // Returning true for ACTION_DOWN makes Android deliver the following
                        // ACTION_UP to this listener.
                        return true;
                    case MotionEvent.ACTION_UP:
                        // Clearing the flag ends the filler loop and freezes powerLevel for
                        // spin(). Disabling the button stops its touch listener from firing, so no
                        // new spin can start until onAnimationEnd enables it again.
                        spinning = false;
                        if (ConnectionUtils.isConnected(SpinnerActivity.this)) {
                            powerButton.setEnabled(false);
                            spin();
                            return true;
                        } else {
                            // Without a connection, no spin is taken and the count is unchanged;
                            // the charge is discarded on the next press.
                            ConnectionUtils.showNoConnection(SpinnerActivity.this);
                        }
                        break;
                    // A cancelled gesture stops the filler but never spins.
                    case MotionEvent.ACTION_CANCEL:
                        spinning = false;
                }
            } else {
                Toast.makeText(getApplicationContext(), "Sorry today's spin over!! Play again tommorrow", Toast.LENGTH_LONG).show();
                return false;
            }

            return false;
        }
    }

    /**
     * Must run on the main thread because it updates counterText and starts the animation; any
     * exception inside is caught and only logged.
     */
    public void spin() {
        try {
            //Reset the rotation and speed to default values
            spinRotation = 3600.0f;
            spinDuration = 5000;

            //Up the rotation speed if sufficient power
            if (powerLevel >= 30) {
                spinDuration = 10000;
                spinRotation = 7200.0f;
            }
            //Up the rotation speed further if sufficient power
            if (powerLevel >= 60) {
                spinDuration = 15000;
                spinRotation = 10800.0f;
            }
            // The spin is spent and saved before the prize is drawn, so an exception later in this
            // method still leaves the count lowered.
            spinsLeft--;
            spinPreferences.setSpinCount(String.valueOf(spinsLeft));
            counterText.setText("Spin Left: " + spinsLeft);
            //  Choose the winning number
            int val = 0;
            //   Load the remaining prize counts
            for (SpinEntry data : database.getSpinEntries()) {
                countOne = Integer.parseInt(data.getCnt100());
                countTwo = Integer.parseInt(data.getCnt1030());
                countThree = Integer.parseInt(data.getCnt4050());
                countFour = Integer.parseInt(data.getCnt00());
            }
            // Every category with stock left is equally likely, however much stock it has.
            // Example: counts 0, 5, 3, 2 give choices 2, 3 and 4, each with a chance of one in
            // three. If all counts are zero, the list is empty, nextInt(0) throws
            // IllegalArgumentException, and the catch below logs it.
            winChoices = new ArrayList<>();
            if (countOne > 0) {
                winChoices.add("1");
            }
            if (countTwo > 0) {
                winChoices.add("2");
            }
            if (countThree > 0) {
                winChoices.add("3");
            }
            if (countFour > 0) {
                winChoices.add("4");
            }
            Random generator = new Random();
            int rand = Integer.parseInt(winChoices.get(generator.nextInt(winChoices.size())));
            if (rand == 1) {
                // val is the number of extra degrees added to the full turns, so each prize stops
                // the wheel at its own angle.
                val = 370;
                wonMessage = "Congratulation you won : " + prizesOne[0];
                wonAmount = prizesOne[0] + "";
                countOne--;
            } else if (rand == 2) {
                // Within category 2, one of the three values is picked with equal chance; the
                // category count drops by one whichever value is picked.
                int valOne = new Random().nextInt(3) + 1;
                if (valOne == 1) {
                    val = 143;
                    wonMessage = "Congratulation you won : " + prizesTwo[0];
                    wonAmount = prizesTwo[0] + "";
                } else if (valOne == 2) {
                    val = 57;
                    wonMessage = "Congratulation you won : " + prizesTwo[1];
                    wonAmount = prizesTwo[1] + "";
                } else if (valOne == 3) {
                    val = 112;
                    wonMessage = "Congratulation you won : " + prizesTwo[2];
                    wonAmount = prizesTwo[2] + "";
                }
                countTwo--;
            } else if (rand == 3) {
                // Categories 3 and 4 each pick one of two values with equal chance and then lower
                // their own count by one.
                int valThree = new Random().nextInt(2) + 1;
                if (valThree == 1) {
                    val = 201;
                    wonMessage = "Congratulation you won : " + prizesThree[0];
                    wonAmount = prizesThree[0] + "";
                } else if (valThree == 2) {
                    val = 263;
                    wonMessage = "Congratulation you won : " + prizesThree[1];
                    wonAmount = prizesThree[1] + "";
                }
                countThree--;
            } else if (rand == 4) {
                int valFour = new Random().nextInt(2) + 1;
                if (valFour == 1) {
                    val = 312;
                    wonMessage = prizesFour[0] + ". Better luck next time";
                    wonAmount = prizesFour[0] + "";
                } else if (valFour == 2) {
                    val = 155;
                    wonMessage = prizesFour[1] + ". Better luck next time";
                    wonAmount = prizesFour[1] + "";
                }
                countFour--;
            }

            // Clearing first means only this spin's data is passed on; insertSpin receives the new
            // counts as a single entry.
            spinCounts.clear();
            walletEntries.clear();
            spinCounts.add(new SpinEntry(String.valueOf(countOne), String.valueOf(countTwo), String.valueOf(countThree), String.valueOf(countFour)));
            database.insertSpin(spinCounts);
            // Zero prizes give wonAmount "0" and write no wallet row. Any other win is stored as a
            // "payin" entry, which the balance screens add up.
            if ((!wonAmount.equals("0")))
            {
                walletEntries.add(new WalletEntry("Spin", spinDate, spinTime, wonAmount, "payin"));
                database.insertWallet(walletEntries);
            }
            //To Animate;

            RotateAnimation r = new RotateAnimation(0f, spinRotation + val, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            // The rotation always starts from 0 degrees about the image centre and slows toward
            // the end. Fill-after keeps the wheel at its final angle until the next spin restarts
            // it from 0.
            r.setInterpolator(new DecelerateInterpolator());
            r.setRepeatCount(0);
            r.setDuration(spinDuration);
            r.setAnimationListener(this);
            r.setFillAfter(true);

            wheelImage.startAnimation(r);
        } catch (Exception e) {
            Log.e("Error", "Something Went Wrong!!!" + e.toString());
        }
    }

    /**
     * Fires once the rotation finishes; it is the only place that re-enables the power button
     * after a spin.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        infoText.setText(wonMessage);
        powerButton.setEnabled(true);
        InterstitialAd interstitialAd = new InterstitialAd(SpinnerActivity.this, SpinnerActivity.this.getResources().getString(R.string.interstitial_ad_unit_id));
        InterstitialAdHelper myAd = new InterstitialAdHelper();
        if (!"false".equals(InterstitialAdHelper.adsEnabled)) {
            myAd.showAd(getApplicationContext(), SpinnerActivity.this, interstitialAd);
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {
        infoText.setText("Spinning...");
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
