/*
 * Registration screen that checks the e-mail and phone fields, takes a user name from the e-mail,
 * and posts the details to the registerUser endpoint with Volley. onClick dispatches the three
 * clickable views wired in onCreate. registerUser closes the screen only when the server answers
 * with status "true".
 */
package com.norvivel.spinandearn.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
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
import com.libizo.CustomEditText;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends AppCompatActivity implements View.OnClickListener {
    CustomEditText emailEdit, passwordEdit, contactEdit;
    Button registerButton;
    TextView alreadyAccountText;
    ImageView backButton;
    String email, password, contact, userName;
    ProgressDialog progressDialog;

    /**
     * Rejects empty input and anything under ten characters, then matches the whole string against
     * the platform phone pattern. "12345" fails on length, while ten digits go on to the pattern
     * check.
     */
    private boolean isValidPhone(CharSequence str) {
        if (TextUtils.isEmpty(str) || str.length() < 10) {
            return false;
        } else {
            Pattern PHONE_PATTERN = Patterns.PHONE;
            Matcher matcher = PHONE_PATTERN.matcher(str);
            return matcher.matches();
        }
    }

    /**
     * Null is rejected first. Otherwise the whole text must match the platform e-mail pattern,
     * which needs text on both sides of '@'.
     */
    public boolean isValidEmail(CharSequence target) {
        if (target == null) {
            return false;
        }

        return Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    @Override
    public void onClick(View v) {
        // One listener serves all three views, so the view id selects the action.
        switch (v.getId()) {
            case R.id.btn_register:
                // The values go into fields because getParams reads them when the request body is
                // built.
                email = emailEdit.getText().toString();
                password = passwordEdit.getText().toString();
                contact = contactEdit.getText().toString();
                // The e-mail check runs first and shows only its own error. Passing it guarantees
                // an '@' with text before it, so the substring below always gets a valid end index
                // and a non-empty name.
                if (isValidEmail(email)) {
                    // The user name is the part of the e-mail address before '@'
                    userName = email.substring(0, email.indexOf("@"));
                    if (!isValidPhone(contact)) {

                        contactEdit.setError("Please enter correct contact number");

                    } else {

                        // All four values must be non-empty before the request is sent; otherwise
                        // exactly one error is set, checked in the order e-mail, contact,
                        // password.
                        if (!email.isEmpty() && !password.isEmpty() && !contact.isEmpty() && !userName.isEmpty()) {
                            registerUser(InterstitialAdHelper.baseUrl + "registerUser");
                        } else {
                            if (email.isEmpty()) {
                                emailEdit.setError("Email is compulsory");
                            } else if (contact.isEmpty()) {
                                contactEdit.setError("Contact is compulsory");
                            } else {
                                passwordEdit.setError("Password is compulsory");
                            }
                        }
                    }
                } else {
                    emailEdit.setError("Please enter correct email address");

                }

                break;
            case R.id.txt_already_account:
                // Finishing keeps registration out of the back stack once the login screen opens.
                startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                finish();
                break;
            case R.id.img_back:
                onBackPressed();
                break;


        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.register);
        emailEdit = (CustomEditText) findViewById(R.id.edt_email);
        passwordEdit = (CustomEditText) findViewById(R.id.edt_pass);
        contactEdit = (CustomEditText) findViewById(R.id.edt_contact);
        registerButton = (Button) findViewById(R.id.btn_register);
        alreadyAccountText = (TextView) findViewById(R.id.txt_already_account);
        backButton = (ImageView) findViewById(R.id.img_back);
        // The activity itself listens for these three views, and onClick tells them apart by id.
        registerButton.setOnClickListener(this);
        alreadyAccountText.setOnClickListener(this);
        backButton.setOnClickListener(this);
        // A spinner that cannot be cancelled, shown while the request runs so the form cannot be
        // sent again before the reply or error arrives.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading....");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
    }

    /**
     * Posts the four form values. On status "true" the server message is toasted and the activity
     * finishes. On any other status the message is toasted and the form stays open for another
     * try. The dialog is dismissed after parsing, even on malformed JSON, and a network error
     * shows a generic retry toast.
     */
    public void registerUser(String apiUrl) {
        progressDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, apiUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            if (response != null) {
                                JSONObject jsonObjectMain = new JSONObject(response);
                                if (jsonObjectMain.getString("status").equalsIgnoreCase("true")) {
                                    Toast.makeText(RegisterActivity.this, jsonObjectMain.getString("message"), Toast.LENGTH_LONG).show();
                                    RegisterActivity.this.finish();
                                } else {
                                    Toast.makeText(RegisterActivity.this, jsonObjectMain.getString("message"), Toast.LENGTH_LONG).show();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        progressDialog.dismiss();
                    }
                }
                , new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(RegisterActivity.this, "Please Try Again", Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // The keys are the form field names the endpoint receives.
                params.put("user_name", userName);
                params.put("user_mob_number", contact);
                params.put("user_pass", password);
                params.put("user_email", email);
                return params;
            }
        };
        App.getInstance().addToRequestQueue(stringRequest, "json_obj_req");
    }
}
