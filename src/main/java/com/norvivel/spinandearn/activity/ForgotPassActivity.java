/*
 * Lets a user request a password reset by email. The address is checked locally against Android's
 * email pattern, then POSTed as form field "email" to baseUrl plus "forgot_pass" through the app's
 * shared Volley queue. A non-cancelable progress dialog covers the screen from sending until a
 * response or error arrives. The server's "message" is shown as a toast, and a "true" status
 * closes the screen.
 */
package com.norvivel.spinandearn.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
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

import org.json.JSONException;
import org.json.JSONObject;

public class ForgotPassActivity extends AppCompatActivity implements View.OnClickListener {

    CustomEditText emailField;
    Button submitButton;
    ImageView backButton;
    ProgressDialog progressDialog;

    public boolean isValidEmail(CharSequence target) {
        if (target == null) {
            return false;
        } else {
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.img_back:
                onBackPressed();
                break;

            case R.id.btn_submit:
                // The request is sent only when the field holds a matching address; otherwise the
                // error appears on the field itself.
                if (!emailField.getText().toString().isEmpty() && isValidEmail(emailField.getText().toString())) {
                    sendResetRequest(InterstitialAdHelper.baseUrl + "forgot_pass");
                } else {
                    emailField.setError("Please enter registered email address");
                }
                break;
        }
    }

    public void sendResetRequest(String url) {
        // The dialog cannot be cancelled (set in onCreate), so it stays up until one of the two
        // listeners below dismisses it.
        progressDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                if (response != null) {

                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // getString turns a JSON boolean into text, so both true and "true" in any
                        // letter case count as success.
                        if (jsonObject.getString("status").equalsIgnoreCase("true")) {
                            Toast.makeText(ForgotPassActivity.this, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                            // Only success closes the screen; on failure the user stays to correct
                            // the address.
                            finish();
                        } else {
                            Toast.makeText(ForgotPassActivity.this, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        // Reached for a body that is not JSON or lacks "status" or "message".
                        e.printStackTrace();
                        Toast.makeText(ForgotPassActivity.this, "Please Try Again", Toast.LENGTH_SHORT).show();
                    }
                }
                // Runs for every parsed outcome, including after finish, so the dialog never
                // outlives the request.
                progressDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(ForgotPassActivity.this, "Please Try Again", Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("email", emailField.getText().toString());
                return params;
            }
        };
        // Adding request to request queue
        App.getInstance().addToRequestQueue(stringRequest, "json_obj_req");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.forgot_pass);

        // Shared by both listeners of sendResetRequest; created once here and reused for each
        // submit.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading....");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);

        backButton = findViewById(R.id.img_back);
        emailField = findViewById(R.id.edt_email);
        submitButton = findViewById(R.id.btn_submit);

        backButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }
}
