/*
 * Turns earned coins into a payout request. It shows the coin balance, converts the typed coin
 * amount to rupees as it changes, checks the form, and sends a POST to
 * InterstitialAdHelper.baseUrl + "withdrawal" through the Volley queue held by App. A "payout"
 * wallet row is written only when the server answers with status "true", and that row lowers the
 * balance here and in the transaction screen. The date and time used for that row are fixed when
 * the screen opens.
 */
package com.norvivel.spinandearn.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import com.norvivel.spinandearn.R;
import com.norvivel.spinandearn.model.WalletEntry;
import com.norvivel.spinandearn.utilities.App;
import com.norvivel.spinandearn.utilities.ConnectionUtils;
import com.norvivel.spinandearn.utilities.InterstitialAdHelper;
import com.norvivel.spinandearn.utilities.SpinEarnDatabase;
import com.facebook.ads.InterstitialAd;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WithdrawActivity extends AppCompatActivity
{
    TextView rupeesText, coinsText, coinRupeeText;
    SpinEarnDatabase database;
    ProgressDialog progressDialog;
    String date;
    String time;
    ArrayList<WalletEntry> withdrawals = new ArrayList<>();
    EditText emailInput, coinsInput;
    EditText phoneInput;
    String userName;
    CardView withdrawCard;
    RadioGroup paymentGroup;
    RadioButton selectedPayment;
    String paymentMode = "";
    ImageView backButton;
    ImageView giftButton;

    /**
     * Null gives false; any other text must match Android's built-in email pattern in full.
     */
    public boolean isValidEmail(CharSequence target)
    {
        if (target == null)
        {
            return false;
        }
        else
            {
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }

    }

    /**
     * Reads "user_name" from the private "LoginPrefs" preferences. It is null when never stored,
     * and getParams sends it unchanged.
     */
    public void loadUserName()
    {
        SharedPreferences sp = getSharedPreferences("LoginPrefs", Context.MODE_PRIVATE);
        userName = sp.getString("user_name", null);

    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_withdraw);
        database = new SpinEarnDatabase(getApplicationContext());
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading....");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        rupeesText = findViewById(R.id.rupees);
        coinsText = findViewById(R.id.coins);
        coinsInput = findViewById(R.id.editcoins);
        phoneInput = findViewById(R.id.phone);
        emailInput = findViewById(R.id.edt_email);
        coinRupeeText = findViewById(R.id.coinrupee);
        withdrawCard = findViewById(R.id.cardView5);
        paymentGroup = findViewById(R.id.group);
        // Captured once at creation, so a payout row written later carries this date and time
        // rather than the moment of the request.
        SimpleDateFormat calendarDate = new SimpleDateFormat("dd-MM-yyyy");
        SimpleDateFormat calendarTime = new SimpleDateFormat("HH:mm:ss a");
        date = calendarDate.format(Calendar.getInstance().getTime());
        time = calendarTime.format(Calendar.getInstance().getTime());
        // The balance is the payin total minus the payout total; at 0.01 rupee per coin, 15000
        // coins show as 150.0.
        int totalCoins = database.getCoinTotalByType("payin") - database.getCoinTotal("payout");
        coinsText.setText(totalCoins + "");
        rupeesText.setText((float) (0.01 * totalCoins) + "");

        paymentGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId)
            {
                // Any checked button other than the paytm one selects "paypal". paymentMode stays
                // empty until the user makes a choice, and an empty mode blocks submission.
                int selId = group.getCheckedRadioButtonId();
                selectedPayment = (RadioButton) findViewById(selId);
                if (selectedPayment.getId() == R.id.paytm)
                {
                    paymentMode = "paytm";
                }
                else
                    {
                    paymentMode = "paypal";
                }
                Log.e("Radiogroup", "" + selectedPayment.getId());
            }
        });

        coinsInput.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // Keeps coinRupeeText equal to the typed coins times 0.01, so 12000 becomes 120.0
                // and empty text shows 0. The request later sends this text as the amount, so it
                // must stay in step with the coins field.
                if (s.toString().equals(""))
                {
                    coinRupeeText.setText("0");
                }
                else
                    {
                    double a = Double.parseDouble((s.toString())) * .01;
                    coinRupeeText.setText((float) a + "");
                }

            }

            @Override
            public void afterTextChanged(Editable s)
            {


            }
        });

        withdrawCard.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                {
                    // Checks run in a fixed order and only the first failure is reported:
                    // connection, payment mode, a phone of at least 10 characters, a non-empty
                    // coin amount, then a valid email.
                    if (ConnectionUtils.isConnected(WithdrawActivity.this))
                    {
                        if ((paymentMode.equals("")) || (paymentMode.isEmpty()))
                        {
                            Toast.makeText(WithdrawActivity.this, "Select any payment mode!!", Toast.LENGTH_SHORT).show();
                        }
                        else if ((phoneInput.getText().toString().equals("")) || (phoneInput.getText().toString().length() < 10))
                        {
                            phoneInput.setError("Please enter correct number!!");
                        }
                        else if (coinsInput.getText().toString().equals(""))
                        {
                            Toast.makeText(WithdrawActivity.this, "Please enter correct Coins!!", Toast.LENGTH_SHORT).show();
                        }
                        else if (!isValidEmail(emailInput.getText().toString()))
                        {
                            Toast.makeText(WithdrawActivity.this, "Please enter correct email !!", Toast.LENGTH_SHORT).show();
                        }
                        else
                        {
                            // The balance is recomputed from the database at click time, so a
                            // payout recorded since the screen opened is counted. Example: with
                            // 15000 coins, 16000 is refused as over the balance, 8000 is under the
                            // 10000 minimum, and 12000 is sent.
                            int totalCoins = database.getCoinTotalByType("payin") - database.getCoinTotal("payout");
                            if (Double.parseDouble(coinsInput.getText().toString()) > totalCoins)
                            {
                                Toast.makeText(WithdrawActivity.this, "Your balance is less than entered value!!", Toast.LENGTH_SHORT).show();
                            }
                            else
                                {
                                if (Double.parseDouble(coinsInput.getText().toString()) < 10000)
                                {
                                    Toast.makeText(WithdrawActivity.this, "Minimum transfer coins limit is 10000", Toast.LENGTH_SHORT).show();
                                }
                                else
                                    {
                                    // These values feed getParams. "numberofpoint" is sent as
                                    // "coins" and "mobile" as "number", while the amount and email
                                    // are read again from their views when the body is built.
                                    HashMap params = new HashMap();

                                    params.put("mobile", phoneInput.getText().toString());
                                    params.put("payment_mode", paymentMode);
                                    params.put("amount", coinRupeeText.getText().toString());
                                    params.put("numberofpoint", coinsInput.getText().toString());
                                    submitWithdrawal(InterstitialAdHelper.baseUrl + "withdrawal", params);
                                }
                            }
                        }
                    }
                    else
                        {
                        ConnectionUtils.showNoConnection(WithdrawActivity.this);
                    }
                }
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
                InterstitialAd interstitialAd = new InterstitialAd(WithdrawActivity.this, WithdrawActivity.this.getResources().getString(R.string.interstitial_ad_unit_id));
                InterstitialAdHelper myAd = new InterstitialAdHelper();
                if (!"false".equals(InterstitialAdHelper.adsEnabled)) {
                    myAd.showAd(getApplicationContext(), WithdrawActivity.this, interstitialAd);
                }
            }
        });


        loadUserName();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows the blocking dialog, then queues the POST. Both the success and the error listener
     * dismiss the dialog, so the user cannot act until an answer or an error arrives.
     */
    public void submitWithdrawal(String url, final HashMap params)
    {
        progressDialog.show();
        StringRequest stringRequest =
                new StringRequest(Request.Method.POST, url, new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response)
                    {
                        if (response != null)
                        {
                            try
                            {
                                JSONObject jsonObj = new JSONObject(response);
                                // Only a "status" of "true", ignoring case, counts as accepted;
                                // the typed coins are then stored as a "payout" entry and the
                                // screen closes. Any other status shows the server's "message". A
                                // missing key or a malformed body ends in the JSONException
                                // branch.
                                if (jsonObj.getString("status").equalsIgnoreCase("true"))
                                {
                                    withdrawals.clear();
                                    withdrawals.add(new WalletEntry("Withdraw", date, time, coinsInput.getText().toString(), "payout"));
                                    database.insertWallet(withdrawals);
                                    Toast.makeText(WithdrawActivity.this, "Request Accepted! You will get your amount soon!!!", Toast.LENGTH_SHORT).show();
                                    finish();
                                }
                                else
                                    {
                                    Toast.makeText(WithdrawActivity.this, jsonObj.getString("message"), Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e)
                            {
                                e.printStackTrace();
                                Toast.makeText(WithdrawActivity.this, "Please Try Again", Toast.LENGTH_SHORT).show();
                            }
                        }
                        progressDialog.dismiss();
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {

                        Toast.makeText(WithdrawActivity.this, "Please Try Again", Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                    }
                }
                ) {


            @Override
            protected Map<String, String> getParams() {
                // Volley calls this while building the form body. The payment choice becomes a
                // pair of "1" and "0" flags, exactly one of which is "1".
                HashMap params1 = new HashMap<String, String>();
                if (params.get("payment_mode").toString().equalsIgnoreCase("paytm")) {
                    params1.put("paytm", "1");
                    params1.put("paypal", "0");
                } else {
                    params1.put("paytm", "0");
                    params1.put("paypal", "1");
                }
                params1.put("number", params.get("mobile").toString());
                params1.put("email", emailInput.getText().toString());
                params1.put("coins", params.get("numberofpoint").toString());
                params1.put("user_name", userName);
                params1.put("amount", coinRupeeText.getText().toString());

                return params1;
            }
        };
        // The request is tagged "json_obj_req" in the shared queue. Volley delivers the response
        // on the main thread, where the listeners update views.
        App.getInstance().addToRequestQueue(stringRequest, "json_obj_req");
    }
}
