/*
 * Collects a verification code typed into five fields and checks it with the server for a loyalty
 * account reached by mobile number. onCreate masks the phone number into the prompt and wires the
 * fields so focus moves forward on entry and back on delete. It also locks the resend link for one
 * minute. Tapping resend calls requestVerificationCode, which posts to the resend endpoint and
 * restarts the lockout on success. Tapping verify joins the fields into code and calls
 * submitVerificationCode, whose success opens LoyaltyIDSet with the account ID, token and code.
 * Every request goes through the one queue created in onCreate and stopped in onDestroy.
 */
package com.lorvotro.user.loyaltyapp;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import androidx.appcompat.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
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

/**
 * Expects the intent extras LoyaltyId, mobile and token, as put by LoyaltyIDRequest; the mobile
 * extra must be non-null and at least 12 characters long because onCreate slices it.
 */
public class LoyaltyIDMobileVerification extends AppCompatActivity {

    /**
     * The entry boxes in left-to-right order; their texts are concatenated in this order into
     * code.
     */
    EditText codeField1;
    EditText codeField2;
    EditText codeField3;
    EditText codeField4;
    EditText codeField5;
    TextView headingView;
    TextView paragraphView;
    TextView resendView;
    Button verifyButton;
    ProgressDialog progressDialog;
    String displayedMobile;
    RequestQueue requestQueue; // one for the screen, stopped with it
    /**
     * Joined digits from the latest verify tap; submitVerificationCode copies it before queuing.
     */
    String code;
    private static String memberCheckUrl = "https://www.loyalty-store.example/OtpAlreadyMemberCheck.php";
    private static String resendUrl = "https://www.loyalty-store.example/resend1.php";
    private static String otpEmailSendUrl = "https://www.loyalty-store.example/OptEmailSend.php";

    /**
     * Copies of the intent extras, refreshed at the start of each request method; getParams reads
     * them when Volley builds the request body.
     */
    String token;
    String loyaltyId;
    String mobile;
    String email;

    int sessionState=1;

    // Disables the resend link for one minute
    private void startResendCooldown(final View view) {
        // Keeps the view in the field so the success branch of requestVerificationCode can lock
        // the same link again.
        resendView = (TextView) view;
        view.setEnabled(false);
        // The Handler binds to the calling thread's looper, the main thread here, so the re-enable
        // runs on the UI thread after 60000 ms; if a second lockout starts while one is pending,
        // the earlier runnable fires first and enables the view.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                view.setEnabled(true);
            }
        }, 60000);
    }

    /**
     * Asks the server to send the code again, re-reading the extras first so the body carries the
     * values the screen was opened with.
     */
    private void requestVerificationCode() {
        loyaltyId = getIntent().getStringExtra("LoyaltyId");
        mobile =getIntent().getStringExtra("mobile");
        token = getIntent().getStringExtra("token");
        Log.d("MobilePhone: ",mobile);
        Log.d("LoyaltyId: ",loyaltyId);

        // The dialog is dismissed on every path below (each server code, an unparsable body and a
        // network error), so none leaves it showing.
        progressDialog = new ProgressDialog(LoyaltyIDMobileVerification.this);
        progressDialog.setTitle("Please wait...");
        progressDialog.setMessage("");
        progressDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, resendUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject obj = new JSONObject(response);
                    Log.d("Response:", response);

                    // getString throws JSONException when the body has no success key, which lands
                    // in the catch; values are compared as strings.
                    String res = obj.getString("success");

                    if (res.equals("1")) {
                        progressDialog.dismiss();
                        // resendView was set by the first lockout in onCreate, so this re-locks
                        // the same link.
                        startResendCooldown(resendView);
                    }

                    else if (res.equals("0")) {
                        progressDialog.dismiss();
                        Toast.makeText(LoyaltyIDMobileVerification.this, "Incorrect Verification Code\nOr you verification session has expired Kindly go back & re-enter your mobile number ", Toast.LENGTH_LONG).show();
                    }

                    else if (res.equals("2")) {
                        progressDialog.dismiss();
                        Toast.makeText(LoyaltyIDMobileVerification.this, "Your verification session has expired Kindly go back & re-enter your mobile number", Toast.LENGTH_LONG).show();
                    }

                    else   {
                        progressDialog.dismiss();
                        Toast.makeText(LoyaltyIDMobileVerification.this, "Your verification session has expired Kindly go back & re-enter your mobile number", Toast.LENGTH_LONG).show();
                    }

                }
                catch (JSONException e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                    Toast.makeText(LoyaltyIDMobileVerification.this, "Login Failed due to Mismatch Mobile Number and/or Password ", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Toast.makeText(LoyaltyIDMobileVerification.this, "Login Failed " , Toast.LENGTH_SHORT).show();
            }

        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<String, String>();
                map.put("mobile",mobile);
                map.put("token",token);
                map.put("LoyaltyId",loyaltyId);

                Log.d("MobilePhone: ",mobile);
                Log.d("LoyaltyId: ",loyaltyId);



                return map;
            }

        };
        // Arguments are initial timeout 0 ms, one retry, backoff multiplier 1.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(0,1,1));
        requestQueue.add(stringRequest);


    }


    /**
     * Sends the joined code for checking. code is copied into the final local code_number before
     * queuing, so a later verify tap that reassigns code cannot change this request's body; the
     * same copy goes on to LoyaltyIDSet. No progress dialog is shown and Volley's default retry
     * policy applies.
     */
    public void submitVerificationCode() {
        loyaltyId = getIntent().getStringExtra("LoyaltyId");
        mobile =getIntent().getStringExtra("mobile");
        token = getIntent().getStringExtra("token");
        email =getIntent().getStringExtra("Email");
        final String code_number = code;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, memberCheckUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject obj = new JSONObject(response);
                    Log.d("Response:", response);
                    String res = obj.getString("success");
                    // On 1 the account ID, token and code travel on to the password screen, which
                    // sends them back with the new password.
                    if (res.equals("1")) {

                        Intent intent = new Intent(getApplicationContext(), LoyaltyIDSet.class);
                        intent.putExtra("LoyaltyId",loyaltyId);
                        intent.putExtra("token",token);
                        intent.putExtra("code",code_number);
                        startActivity(intent);

                    }

                    else if (res.equals("0")) {
                        // 0 and any other value both report an incorrect code; a non-JSON body or
                        // missing success key ends in the catch.
                        Toast.makeText(LoyaltyIDMobileVerification.this, "Incorrect Verification Code else if", Toast.LENGTH_LONG).show();

                    }
                    else {
                        Toast.makeText(LoyaltyIDMobileVerification.this, "Incorrect Verification Code else", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(LoyaltyIDMobileVerification.this, "Incorrect Verification Code" + e.toString(), Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(LoyaltyIDMobileVerification.this, "Failed " + error.toString(), Toast.LENGTH_LONG).show();
            }

        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<String, String>();
                map.put("mobile", mobile);
                Log.d("mobile", mobile);
                map.put("code", code_number);
                map.put("token",token);
                map.put("LoyaltyId",loyaltyId);
                map.put("Content-Type", "application/json");
                return map;
            }
        };
        requestQueue.add(stringRequest);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loyaltyid_mobile_verification);
        requestQueue = Volley.newRequestQueue(this);

        displayedMobile = getIntent().getStringExtra("mobile");
        // Characters at indices 9 to 11 of the mobile extra; e.g. "923000000123" gives "123". A
        // value shorter than 12 characters makes substring throw during onCreate.
        String last3digits = displayedMobile.substring(9, 12);

        codeField1 = (EditText) findViewById(R.id.field1);
        codeField2 = (EditText) findViewById(R.id.field2);
        codeField3 = (EditText) findViewById(R.id.field3);
        codeField4 = (EditText) findViewById(R.id.field4);
        codeField5 = (EditText) findViewById(R.id.field5);
        headingView = (TextView) findViewById(R.id.heading);
        paragraphView = (TextView) findViewById(R.id.paragraph);
        paragraphView.setText("The verification code has been sent to (923******" + last3digits + "). Please enter a code below");
        codeField1.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Field 1 only moves forward, since there is no earlier field to return to.
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Move on to the next digit once one is entered
                if (s.length() == 1) {
                    codeField2.requestFocus(View.FOCUS_DOWN);
                }
            }
        });

        codeField2.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Go back on delete, forward once a digit is entered
                if (count == 0) {
                    codeField1.requestFocus(View.FOCUS_DOWN);
                } else {
                    if (s.length() == 1) {
                        codeField3.requestFocus(View.FOCUS_DOWN);
                    }
                }
            }
        });

        codeField3.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Go back on delete, forward once a digit is entered
                if (count == 0) {
                    codeField2.requestFocus(View.FOCUS_DOWN);
                } else {
                    if (s.length() == 1) {
                        codeField4.requestFocus(View.FOCUS_DOWN);
                    }
                }
            }
        });

        codeField4.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Go back on delete, forward once a digit is entered
                if (count == 0) {
                    codeField3.requestFocus(View.FOCUS_DOWN);
                } else {
                    if (s.length() == 1) {
                        codeField5.requestFocus(View.FOCUS_DOWN);
                    }
                }
            }
        });

        codeField5.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Go back on delete
                if (count == 0) {
                    codeField4.requestFocus(View.FOCUS_DOWN);
                }
            }
        });

        verifyButton = (Button) findViewById(R.id.verifybtn);

        Typeface face = Typeface.createFromAsset(this.getAssets(), "fonts/OpenSans-Regular.ttf");
        codeField1.setTypeface(face);
        codeField2.setTypeface(face);
        codeField3.setTypeface(face);
        codeField4.setTypeface(face);
        codeField5.setTypeface(face);
        headingView.setTypeface(face);
        paragraphView.setTypeface(face);
        verifyButton.setTypeface(face);
        resendView = (TextView) findViewById(R.id.resend);
        // The lockout starts when the screen opens, so resend cannot be tapped for the first 60 s.
        startResendCooldown(resendView);
        resendView.setTypeface(face);

        resendView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                requestVerificationCode();
            }
        });

        verifyButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Each field's text is taken as typed, so an empty field shortens the code:
                // "1","2","","4","5" gives "1245". The focus moves between reads do not change the
                // strings; focus ends on the verify button.
                String first = codeField1.getText().toString();
                codeField2.requestFocus();
                String second = codeField2.getText().toString();
                codeField3.requestFocus();
                String third = codeField3.getText().toString();
                codeField4.requestFocus();
                String fourth = codeField4.getText().toString();
                codeField5.requestFocus();
                String fifth = codeField5.getText().toString();
                verifyButton.requestFocus();

                code = new StringBuilder(first).append(second).append(third).append(fourth).append(fifth).toString();

                submitVerificationCode();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {

            // Back opens the ID request screen and still passes the key on to the default
            // handling.
            Intent intent = new Intent(getApplicationContext(), LoyaltyIDRequest.class);
            startActivity(intent);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After the queue is stopped, requests still waiting in it are no longer dispatched.
        requestQueue.stop();
    }
}
