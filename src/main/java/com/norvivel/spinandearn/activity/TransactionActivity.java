/*
 * Shows the wallet history and balance. All wallet entries from SpinEarnDatabase fill a
 * RecyclerView through ItemAdapter, and the coin balance and its rupee value are computed once in
 * onCreate. The back button leaves the screen and the gift button offers an interstitial ad.
 */
package com.norvivel.spinandearn.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvivel.spinandearn.R;
import com.norvivel.spinandearn.adapter.ItemAdapter;
import com.norvivel.spinandearn.model.WalletEntry;
import com.norvivel.spinandearn.utilities.InterstitialAdHelper;
import com.norvivel.spinandearn.utilities.SpinEarnDatabase;
import com.facebook.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

public class TransactionActivity extends AppCompatActivity {
    public RecyclerView recyclerView;
    public ItemAdapter adapter;
    SpinEarnDatabase database;
    TextView rupeesText, coinsText;
    List<WalletEntry> transactions = new ArrayList<>();
    ImageView backButton;
    ImageView giftButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_transaction);
        database = new SpinEarnDatabase(getApplicationContext());
        rupeesText = findViewById(R.id.rupees);
        coinsText = findViewById(R.id.coins);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The list is read once here, so entries added elsewhere appear only when the activity is
        // created again.
        transactions = database.getWalletEntries();
        adapter = new ItemAdapter(getApplicationContext(), transactions);
        recyclerView.setAdapter(adapter);
        // The balance is the sum of "payin" entries minus getCoinTotal("payout"). Spins add payin
        // rows and accepted withdrawals add payout rows. Each coin is worth 0.01 rupee, so 2500
        // coins show as 25.0.
        int totalCoins = database.getCoinTotalByType("payin") - database.getCoinTotal("payout");
        coinsText.setText(totalCoins + "");
        rupeesText.setText((float) (0.01 * totalCoins) + "");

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
                InterstitialAd interstitialAd = new InterstitialAd(TransactionActivity.this, TransactionActivity.this.getResources().getString(R.string.interstitial_ad_unit_id));
                InterstitialAdHelper myAd = new InterstitialAdHelper();
                // The ad shows unless the flag is exactly "false", which includes the case where
                // it is null.
                if (!"false".equals(InterstitialAdHelper.adsEnabled)) {
                    myAd.showAd(getApplicationContext(), TransactionActivity.this, interstitialAd);
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
