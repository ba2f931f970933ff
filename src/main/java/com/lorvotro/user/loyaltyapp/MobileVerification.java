/*
 * Final registration step. It collects a code from five one-character fields, moving focus forward
 * when a character is typed and back when one is deleted. It then posts the code together with
 * every registration value received in the starting Intent. The service's success value decides
 * the outcome: "1" opens sign-in, "2" reports an expired session and anything else a wrong code. A
 * network or parse error shows "Failed".
 */
package com.lorvotro.user.loyaltyapp;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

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
 * Last registration step: the SMS code sent by preview creates the member.
 */
public class MobileVerification extends AppCompatActivity {

    /**
     * The order matches field1 to field5, and the code is joined in this order.
     */
    EditText[] codeFields = new EditText[5];
    TextView paragraphView;
    Button verifyButton;
    private static String registrationUrl = "https://www.retailer.example/CustomerRegistration.php";

    // Every extra received from preview is sent on under its own name, with the typed code.
    private static final String[] FIELDS = {"token", "TransactionId", "mobileno", "password", "title", "firstName",
            "lastName", "genderr", "email", "marry", "dob", "company", "cnic", "address", "country", "city", "state"};

    /**
     * Every outcome ends in a toast, and only success leaves this screen.
     */
    private void submitVerificationCode(final String code) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, registrationUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    String res = new JSONObject(response).getString("success");
                    if (res.equals("1")) {
                        Toast.makeText(MobileVerification.this, "You have been registered successfully\nKindly log in", Toast.LENGTH_LONG).show();
                        // This screen is not finished, so it stays under the sign-in screen on the
                        // back stack.
                        startActivity(new Intent(getApplicationContext(), MainActivity.class));
                    } else if (res.equals("2")) {
                        Toast.makeText(MobileVerification.this, "Your session has been expired\nKindly log in again", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(MobileVerification.this, "Incorrect Verification Code", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A body that is not JSON or has no "success" key lands here.
                    Toast.makeText(MobileVerification.this, "Failed", Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(MobileVerification.this, "Failed", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<String, String>();
                map.put("code", code);
                for (String field : FIELDS) {
                    // An extra missing from the Intent is read as null and put into the map as
                    // null.
                    map.put(field, getIntent().getStringExtra(field));
                }
                return map;
            }
        };
        Volley.newRequestQueue(MobileVerification.this).add(stringRequest);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mobile_verification);
        Typeface face = Typeface.createFromAsset(this.getAssets(), "fonts/OpenSans-Regular.ttf");

        paragraphView = (TextView) findViewById(R.id.paragraph);
        // The number shown is the "mobileno" extra as received; a missing extra appears as the
        // text null.
        paragraphView.setText("The verification code has been sent to (" + getIntent().getStringExtra("mobileno") + "). Please enter a code below");
        paragraphView.setTypeface(face);

        int[] ids = {R.id.field1, R.id.field2, R.id.field3, R.id.field4, R.id.field5};
        for (int i = 0; i < 5; i++) {
            codeFields[i] = (EditText) findViewById(ids[i]);
            codeFields[i].setTypeface(face);
        }
        for (int i = 0; i < 5; i++) {
            // Each field captures its own neighbours; the first field has no previous one and the
            // last has no next one.
            final EditText previous = i > 0 ? codeFields[i - 1] : null;
            final EditText next = i < 4 ? codeFields[i + 1] : null;
            codeFields[i].addTextChangedListener(new TextWatcher() {

                public void afterTextChanged(Editable s) {
                }

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                // Example: typing a digit into field 2 gives length 1, so focus moves to field 3.
                // Deleting field 3's digit gives count 0, so focus goes back to field 2. Deleting
                // in field 1 moves nothing, and pasting two characters gives length 2 and no move.
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Go back on delete, forward once a digit is entered
                    if (count == 0 && previous != null) {
                        previous.requestFocus(View.FOCUS_DOWN);
                    } else if (s.length() == 1 && next != null) {
                        next.requestFocus(View.FOCUS_DOWN);
                    }
                }
            });
        }

        verifyButton = (Button) findViewById(R.id.verifybtn);
        verifyButton.setTypeface(face);
        verifyButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Empty fields add nothing, so a partly filled code is sent as a shorter string
                // with no length check.
                StringBuilder code = new StringBuilder();
                for (EditText field : codeFields) {
                    code.append(field.getText().toString());
                }
                submitVerificationCode(code.toString());
            }
        });
    }
}
