/*
 * Sets a new password for the account whose code was just verified. onCreate keeps the LoyaltyId,
 * token and code extras passed by LoyaltyIDMobileVerification. The confirm button calls
 * submitPassword, which validates the two inputs and posts the password with those three values. A
 * success code of 1 shows a toast and returns to MainActivity.
 */
package com.lorvotro.user.loyaltyapp;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoyaltyIDSet extends AppCompatActivity {

    EditText passwordInput;
    EditText confirmPasswordInput;
    Button confirmButton;
    String loyaltyId;
    String token;
    /**
     * Verification code from the previous screen, sent back unchanged with the password.
     */
    String code;
    RequestQueue requestQueue; // one for the screen, stopped with it
    private static String passwordSetUrl = "https://www.loyalty-store.example/loyaltyPasswordSetFromLid.php";


    private void submitPassword() {
        // Both inputs are trimmed before any check, so surrounding spaces neither count toward the
        // length nor break the match.
        String password = passwordInput.getText().toString().trim();
        String confirmPassword = confirmPasswordInput.getText().toString().trim();

        // Checks run in order: empty, then shorter than 6, then equality. E.g. "abc12" stops at
        // the length check, "abc123" with confirm " abc123" passes, and a valid password with an
        // empty confirm reports a mismatch.
        if (password.isEmpty()) {
            Toast.makeText(LoyaltyIDSet.this, "Please filled all required fields", Toast.LENGTH_LONG).show();
        } else if(password.length()<6){
            Toast.makeText(LoyaltyIDSet.this, "Password should contain 6 character", Toast.LENGTH_LONG).show();
        }
        else if (password.equals(confirmPassword)) {

            StringRequest stringRequest = new StringRequest(Request.Method.POST, passwordSetUrl, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    try {
                        // A non-JSON body or a missing success key lands in the catch and shows
                        // Failed.
                        JSONObject obj = new JSONObject(response);

                        String res = obj.getString("success");
                        if (res.equals("1")) {
                            Toast.makeText(LoyaltyIDSet.this, "Successfully Updated ", Toast.LENGTH_LONG).show();
                            Intent i = new Intent(getApplicationContext(), MainActivity.class);
                            startActivity(i);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(LoyaltyIDSet.this, "Failed ", Toast.LENGTH_LONG).show();

                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Toast.makeText(LoyaltyIDSet.this, "Failed ", Toast.LENGTH_LONG).show();

                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> map = new HashMap<String, String>();
                    // password is the trimmed local from submitPassword, captured by the anonymous
                    // request.
                    map.put("passworduser", password);
                    map.put("LoyaltyId", loyaltyId);
                    map.put("token", token);
                    map.put("code", code);
                    map.put("Content-Type", "application/json");
                    return map;
                }
            };
            // No retry policy is set here, so Volley's default applies.
            requestQueue.add(stringRequest);
        } else {
            Toast.makeText(LoyaltyIDSet.this, "Password Not Matched", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loyaltyid_request);
        requestQueue = Volley.newRequestQueue(this);

        Typeface face = Typeface.createFromAsset(this.getAssets(), "fonts/OpenSans-Regular.ttf");
        // The extras are read once, when the screen is created, and reused by every submit.
        loyaltyId = getIntent().getStringExtra("LoyaltyId");
        token = getIntent().getStringExtra("token");
        code = getIntent().getStringExtra("code");

        passwordInput = (EditText) findViewById(R.id.loyuser);
        confirmPasswordInput = (EditText) findViewById(R.id.confirmpass);
        confirmButton = (Button) findViewById(R.id.loyBtn);

        passwordInput.setTypeface(face);
        confirmPasswordInput.setTypeface(face);
        confirmButton.setTypeface(face);

        confirmButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                submitPassword();
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {

            // Back goes to the ID request screen, not the verification screen, and still passes
            // the key on.
            Intent intent = new Intent(getApplicationContext(), LoyaltyIDRequest.class);
            startActivity(intent);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After the queue is stopped, requests waiting in it are no longer dispatched.
        requestQueue.stop();
    }
}
