/*
 * Handles sign-in and links to the password-reset and registration screens. It checks that email
 * and password are not empty, then POSTs them as "user_email" and "user_pass" to baseUrl plus
 * "loginUser" through the shared Volley queue. On a "true" status it saves details.user_name under
 * "user_name" in LoginPrefs, the key SplashActivity reads on the next launch to skip this screen,
 * then opens MainActivity. A non-cancelable progress dialog is shown while the request runs, and
 * failures are shown as toasts.
 */
package com.norvivel.spinandearn.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import com.norvivel.spinandearn.R;
import com.norvivel.spinandearn.utilities.App;
import com.norvivel.spinandearn.utilities.InterstitialAdHelper;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.libizo.CustomEditText;
import com.vistrav.ask.Ask;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener {
    Button loginButton;
    CustomEditText emailField, passwordField;
    TextView forgotPassText, noAccountText;
    /**
     * Captured in onClick just before sending; getParams reads these fields rather than the views.
     */
    String email, password;
    ProgressDialog progressDialog;
    /**
     * Shows the progress dialog, then queues a form POST whose listeners parse the reply and
     * always dismiss the dialog.
     */
    public void sendLoginRequest(String url) {

        progressDialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                if (response != null) {

                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.getString("status").equalsIgnoreCase("true")) {
                            // If "details" or its "user_name" is missing, the JSONException branch
                            // runs and nothing is saved.
                            JSONObject result = jsonObject.getJSONObject("details");
                            SharedPreferences.Editor pre = getSharedPreferences("LoginPrefs",Context.MODE_PRIVATE).edit();
                            pre.putString("user_name",result.getString("user_name"));
                            // apply writes to disk later but updates the in-memory preferences at
                            // once, so a later read of LoginPrefs in this process already sees the
                            // name.
                            pre.apply();
                            startActivity(new Intent(getApplicationContext(), MainActivity.class));
                            // Finishing removes the login screen so Back from MainActivity does
                            // not return here.
                            finish();
                        } else {
                            Toast.makeText(LoginActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(LoginActivity.this, "Please Try Again", Toast.LENGTH_SHORT).show();
                    }
                }
                // Dismissed for every parsed outcome, success included.
                progressDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(LoginActivity.this, "Please Try Again", Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("user_pass", password);
                params.put("user_email",email);
                return params;
            }
        };
        // Adding request to request queue
        App.getInstance().addToRequestQueue(stringRequest, "json_obj_req");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.btn_login:

                email = emailField.getText().toString();
                password = passwordField.getText().toString();

                // Both fields must be filled; when both are empty only the email error is set, and
                // the password error appears once an email is entered.
                if (!email.isEmpty() && !password.isEmpty()) {
                    sendLoginRequest(InterstitialAdHelper.baseUrl + "loginUser");
                } else {

                    if (email.isEmpty()) {
                        emailField.setError("Email address is compulsory");
                    } else {
                        passwordField.setError("Password is compulsory");
                    }
                }
                break;

            case R.id.txt_forgot_pass:
                // This activity is not finished, so Back from the next screen returns here.
                startActivity(new Intent(getApplicationContext(),ForgotPassActivity.class));
                break;

            case R.id.txt_no_account:
                startActivity(new Intent(getApplicationContext(),RegisterActivity.class));
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.login);

        FirebaseAnalytics.getInstance(this);

        // Requests the listed permissions through the Ask library; no result handling is attached
        // here, so the screen continues whatever the user chooses.
        Ask ask = Ask.on(LoginActivity.this);
        ask.forPermissions(Manifest.permission.INTERNET
                ,Manifest.permission.WRITE_EXTERNAL_STORAGE
                ,Manifest.permission.READ_EXTERNAL_STORAGE);
        ask.go();

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading....");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);

        emailField = findViewById(R.id.edt_email);
        passwordField = findViewById(R.id.edt_pass);
        loginButton = findViewById(R.id.btn_login);
        forgotPassText = findViewById(R.id.txt_forgot_pass);
        noAccountText = findViewById(R.id.txt_no_account);

        loginButton.setOnClickListener(this);
        forgotPassText.setOnClickListener(this);
        noAccountText.setOnClickListener(this);
    }
}
