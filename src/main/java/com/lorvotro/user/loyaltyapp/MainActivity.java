/*
 * Holds the sign-in form and the shared sign-in path. login posts the mobile and password with
 * Volley. On success it saves the credentials in PreferenceStore, writes the account through
 * LoyaltyDatabaseHelper and hands the fields to openDashboard. The caller decides what a refusal
 * or a failure does, so this screen shows toasts while SplashScreen reroutes. onCreate sets the
 * fonts and four navigation links, and wires the button to submitLogin.
 */
package com.lorvotro.user.loyaltyapp;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sign-in screen. SplashScreen signs a stored member in through the same login method.
 */
public class MainActivity extends AppCompatActivity {

    EditText mobileInput;
    EditText passwordInput;
    Button loginButton;
    /**
     * Static, so every call to login uses it, including calls from SplashScreen.
     */
    private static String loginUrl = "https://www.loyalty-store.example/loyaltyLogin.php";

    /**
     * Posts the sign-in. On success "1" it stores the mobile, password, token and the account,
     * then opens dashboard. Any other success value goes to refused, a failed request or an
     * unreadable answer to failed.
     */
    static void login(final AppCompatActivity activity, final String mobile, final String password,
                      final Response.Listener<String> refused, final Response.ErrorListener failed) {
        // Only the success listener is custom; network and HTTP errors go straight to the caller's
        // failed listener, which is passed as the error listener below.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, loginUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // A body that is not JSON, has no "success" key, or answers "1" without a
                    // non-empty "login" array throws JSONException and ends in failed, not
                    // refused.
                    JSONObject obj = new JSONObject(response);

                    String res = obj.getString("success");
                    if (res.equals("1")) {
                        // Only the first element of the "login" array is read; any further entries
                        // are ignored.
                        JSONObject jo = obj.getJSONArray("login").getJSONObject(0);

                        // Every one of these keys must be present, or getString throws and the
                        // sign-in is reported as failed before anything is stored.
                        String token = jo.getString("token").trim();
                        String name = jo.getString("Name").trim();
                        String loyaltyId = jo.getString("LoyaltyId").trim();
                        String mobileNumber = jo.getString("MobileNumber").trim();
                        String faxNumber = jo.getString("FaxNumber").trim();
                        String address2 = jo.getString("Address2").trim();
                        String address3 = jo.getString("Address3").trim();
                        String transactionId = jo.getString("TransactionId").trim();
                        String awardedPoints = jo.getString("AwardedPoints").trim();
                        String redeemedPoints = jo.getString("RedeemedPoints").trim();
                        String availablePoints = jo.getString("AvailablePoints").trim();

                        // The values stored are the ones the caller passed (trimmed when they come
                        // from submitLogin); SplashScreen reads them back on the next launch to
                        // sign in again.
                        PreferenceStore.setMobile(mobile, activity);
                        PreferenceStore.setPassword(password, activity);
                        PreferenceStore.setToken(token, activity);
                        // SplashScreen falls back to this row when the service cannot be reached;
                        // address2 and address3 are not among the values stored.
                        new LoyaltyDatabaseHelper(activity).insertRecord(token, name, faxNumber, mobileNumber,
                                transactionId, loyaltyId, awardedPoints, redeemedPoints, availablePoints);

                        openDashboard(activity, token, name, loyaltyId, mobileNumber, faxNumber, address2, address3,
                                awardedPoints, redeemedPoints, availablePoints);
                    } else {
                        // The raw success value, for example "0", is handed on; both callers
                        // ignore its content.
                        refused.onResponse(res);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // The parse error is wrapped so the caller sees one failure path for both
                    // network errors and unreadable answers.
                    failed.onErrorResponse(new VolleyError(e));
                }
            }
        }, failed) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<String, String>();
                map.put("mobile", mobile);
                map.put("password", password);
                return map;
            }
        };
        // Arguments are an initial timeout of 0 ms, at most one retry and a backoff multiplier of
        // 1.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, 1, 1));
        Volley.newRequestQueue(activity).add(stringRequest);
    }

    /**
     * Starts dashboard with the extras it and its fragments read (all strings), then finishes the
     * calling screen.
     */
    static void openDashboard(AppCompatActivity activity, String token, String name, String loyaltyId,
                              String mobileNumber, String faxNumber, String address2, String address3,
                              String awardedPoints, String redeemedPoints, String availablePoints) {
        // Extras are read by key, so these names, including the lower-case "mobileNumber", have to
        // match what the reading side expects.
        Intent intent = new Intent(activity, dashboard.class);
        intent.putExtra("AwardedPoints", awardedPoints);
        intent.putExtra("RedeemedPoints", redeemedPoints);
        intent.putExtra("AvailablePoints", availablePoints);
        intent.putExtra("LoyaltyId", loyaltyId);
        intent.putExtra("Name", name);
        intent.putExtra("mobileNumber", mobileNumber);
        intent.putExtra("FaxNumber", faxNumber);
        intent.putExtra("Address2", address2);
        intent.putExtra("Address3", address3);
        intent.putExtra("token", token);
        activity.startActivity(intent);
        // Finishing the caller keeps it off the back stack, so Back from dashboard does not return
        // to sign-in or the splash screen.
        activity.finish();
    }

    /**
     * Trims both inputs and checks them locally before any request, so whitespace-only input
     * counts as empty. A refusal and a failure are both shown as toasts, and the screen stays open
     * for another try.
     */
    private void submitLogin() {
        String mobile = mobileInput.getText().toString().trim();
        String password = passwordInput.getText().toString().trim();

        if (mobile.isEmpty() || password.isEmpty()) {
            Toast.makeText(MainActivity.this, "Please filled all required fields", Toast.LENGTH_LONG).show();
        } else {
            login(MainActivity.this, mobile, password, new Response.Listener<String>() {
                @Override
                public void onResponse(String res) {
                    Toast.makeText(MainActivity.this, "Login Failed due to Mismatch Mobile Number and/or Password", Toast.LENGTH_LONG).show();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Toast.makeText(MainActivity.this, "Login Failed, No Internet Connection", Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    /**
     * Sets the face on the TextView with the given id and makes a tap on it start target.
     */
    private void addLink(int id, final Class<?> target, Typeface face) {
        TextView link = (TextView) findViewById(id);
        link.setTypeface(face);
        link.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(), target));
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The regular face is used for the inputs and links, and the bold one for the button and
        // title; both load from the app's assets.
        Typeface face = Typeface.createFromAsset(this.getAssets(), "fonts/OpenSans-Regular.ttf");
        Typeface face1 = Typeface.createFromAsset(this.getAssets(), "fonts/OpenSans-Bold.ttf");

        mobileInput = (EditText) findViewById(R.id.loginMobileNo);
        passwordInput = (EditText) findViewById(R.id.loginPassword);
        loginButton = (Button) findViewById(R.id.loginBtn);
        TextView title = (TextView) findViewById(R.id.loginTitle);

        mobileInput.setTypeface(face);
        passwordInput.setTypeface(face);
        loginButton.setTypeface(face1);
        title.setTypeface(face1);

        // The register link opens the purchase check first, which is where registration starts.
        addLink(R.id.linkRegister, TransactionTabs.class, face);
        addLink(R.id.linkLoyaltyId, LoyaltyIDRequest.class, face);
        addLink(R.id.linkSupport, CustomerSupport.class, face);
        addLink(R.id.linkDisclaimer, Disclaimer.class, face);

        loginButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                submitLogin();
            }
        });
    }
}
