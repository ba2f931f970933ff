/*
 * Looks up a loyalty account by ID, by mobile number, or by both, then routes to the next setup
 * step. submitRequest checks that at least one field is filled, prefixes the mobile input with 92,
 * and posts both values. On success code 1 the handler starts one screen per record in the
 * response's login array. An empty mobile input sends the record to linkEmail, a filled one to
 * LoyaltyIDMobileVerification. Each screen receives the record's LoyaltyId, MobilePhone, token and
 * Email. Requests use a queue created in onCreate and stopped in onDestroy.
 */
package com.lorvotro.user.loyaltyapp;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoyaltyIDRequest extends AppCompatActivity {
    EditText loyaltyIdInput;
    EditText mobileInput;
    TextView passwordRequestLink;
    Button submitButton;
    private static String loyaltyIdRequestUrl = "https://www.loyalty-store.example/loyaltyIdRequest2.php";
    String savedLoyaltyId;
    ProgressDialog progressDialog;
    RequestQueue requestQueue; // one for the screen, stopped with it

    private void submitRequest() {
        // The prefix goes on the trimmed input only when the raw field is non-empty; e.g.
        // "3000000000" becomes "923000000000", while an empty field stays "" and is sent as an
        // empty mobile.
        String mobile = mobileInput.getText().toString().isEmpty() ? "" : "92" + mobileInput.getText().toString().trim();
        // This check uses the untrimmed text, so a field holding only spaces counts as entered.
        if (loyaltyIdInput.getText().toString().isEmpty() && mobileInput.getText().toString().isEmpty()) {
            Toast.makeText(LoyaltyIDRequest.this, "Please Enter atleast one field", Toast.LENGTH_LONG).show();
        } else {

            progressDialog = new ProgressDialog(LoyaltyIDRequest.this);
            progressDialog.setTitle("Please wait...");
            progressDialog.setMessage("");
            progressDialog.show();
            // Held in a final local because getParams runs later inside the anonymous request;
            // mobile is effectively final for the same reason.
            final String id = loyaltyIdInput.getText().toString();

            Log.d("ID:", id);
            Log.d("mobile", mobile);
            StringRequest stringRequest = new StringRequest(Request.Method.POST, loyaltyIdRequestUrl, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject obj = new JSONObject(response);

                        // Both keys are read before branching, so a body lacking login throws and
                        // shows the not-found toast even when success is 0 or 2.
                        String res = obj.getString("success");
                        JSONArray loyalty = obj.getJSONArray("login");
                        if (res.equals("1")) {
                            progressDialog.dismiss();

                            // Each record starts its own activity; with two records two screens
                            // open, the last one on top.
                            for (int i = 0; i < loyalty.length(); i++) {
                                JSONObject jo = loyalty.getJSONObject(i);

                                String loyaltyId = jo.getString("LoyaltyId").trim();
                                String mobileNumber = jo.getString("MobilePhone").trim();
                                String token = jo.getString("token").trim();
                                String Email = jo.getString("Email").trim();

                                if (loyaltyId != null) {
                                    Intent intent = null;
                                    // The route reads the mobile field when the response arrives,
                                    // not when the request was sent, so editing it while waiting
                                    // changes the destination.
                                    if (mobileInput.getText().toString().isEmpty()) {
                                        intent = new Intent(getApplicationContext(), linkEmail.class);
                                        intent.putExtra("LoyaltyId", loyaltyId);
                                        intent.putExtra("token", token);
                                        // The forwarded mobile is the server's MobilePhone, not
                                        // the typed value; the verification screen slices
                                        // characters 9 to 11 of it.
                                        intent.putExtra("mobile", mobileNumber);
                                        intent.putExtra("Email", Email);
                                        Log.d("LoyaltyId:", loyaltyId);
                                    } else {
                                        intent = new Intent(getApplicationContext(), LoyaltyIDMobileVerification.class);
                                        intent.putExtra("LoyaltyId", loyaltyId);
                                        intent.putExtra("mobile", mobileNumber);
                                        intent.putExtra("token", token);
                                        intent.putExtra("Email", Email);

                                        Log.d("LoyaltyId:", loyaltyId);

                                    }
                                    startActivity(intent);
                                } else {
                                    Log.d("LoyaltyId:", loyaltyId);
                                    Toast.makeText(LoyaltyIDRequest.this, "Loyalty ID not found", Toast.LENGTH_SHORT).show();
                                    loyaltyIdInput.requestFocus();
                                }

                            }
                        } else if (res.equals("0")) {
                            // 0 reports an unknown ID and 2 an unknown mobile number.
                            progressDialog.dismiss();
                            Toast.makeText(LoyaltyIDRequest.this, "Loyalty ID not found", Toast.LENGTH_SHORT).show();
                        } else if (res.equals("2")) {
                            progressDialog.dismiss();
                            Toast.makeText(LoyaltyIDRequest.this, "Mobile Number not found", Toast.LENGTH_SHORT).show();

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        progressDialog.dismiss();

                        Toast.makeText(LoyaltyIDRequest.this, "Loyalty ID not found", Toast.LENGTH_SHORT).show();

                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressDialog.dismiss();
                    Toast.makeText(LoyaltyIDRequest.this, "Loyalty ID not found", Toast.LENGTH_SHORT).show();

                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("LoyaltyId", id);
                    map.put("mobile", mobile);
                    Log.d("Mobile", mobile);
                    return map;
                }
            };
            // Same policy as the resend request: 0 ms initial timeout, one retry, multiplier 1.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, 1, 1));
            requestQueue.add(stringRequest);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loyaltyid_screen);
        requestQueue = Volley.newRequestQueue(this);

        Typeface face = Typeface.createFromAsset(this.getAssets(), "fonts/OpenSans-Regular.ttf");
        loyaltyIdInput = (EditText) findViewById(R.id.loyaltyuserID);
        mobileInput = (EditText) findViewById(R.id.loyaltyMobileNo);
        TextView title = (TextView) findViewById(R.id.txtTitle);
        passwordRequestLink = (TextView) findViewById(R.id.linkPasswordRequest);

        loyaltyIdInput.setTypeface(face);
        mobileInput.setTypeface(face);
        title.setTypeface(face);
        passwordRequestLink.setTypeface(face);
        submitButton = (Button) findViewById(R.id.loyaltyBtn);
        submitButton.setTypeface(face);
        savedLoyaltyId = loyaltyIdInput.getText().toString();

        Log.d("loyaltyuser", savedLoyaltyId);

        submitButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                submitRequest();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {

            // Back returns to MainActivity and still passes the key on to the default handling.
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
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
