/*
 * Collects a five-digit verification code in five single-character fields and checks it with the
 * server. The member's mobile, loyalty id, token and e-mail arrive as intent extras. onCreate
 * shows the masked e-mail, links the fields so focus moves forward as digits are typed and back on
 * deletion, and sets up the verify button. That button joins the fields into code and calls
 * verifyCode, which POSTs the code with the mobile, token and loyalty id. A success of "1" opens
 * LoyaltyIDSet with the loyalty id, token and code; other replies or failures show toasts, and
 * back opens LoyaltyIDRequest.
 */
package com.lorvotro.user.loyaltyapp;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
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

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class linkEmail extends AppCompatActivity {

    private static String VERIFY_URL = "https://www.example-mart.example/OtpAlreadyMemberCheck.php";

    TextView headingView;
    TextView paragraphView;

    EditText codeField1, codeField2, codeField3, codeField4, codeField5;
    Button verifyButton;
    /**
     * code is set by the verify button just before verifyCode runs; the other strings are filled
     * from the intent extras.
     */
    String mobileNumber; String email; String mobile; String code; String loyaltyId; String token;

    int digitCount = 1;
    public void verifyCode(){

        // Extras are read again on each call, so these fields match the intent that started the
        // activity; a missing extra leaves its field null.
        loyaltyId = getIntent().getStringExtra("LoyaltyId");
        mobile = getIntent().getStringExtra("mobile");
        token = getIntent().getStringExtra("token");
        email = getIntent().getStringExtra("Email");

        // Captured so the response handler and getParams use the code as it was when this request
        // was made, even if the button is pressed again.
        final String enteredCode = code;

        StringRequest myReq = new StringRequest(Request.Method.POST, VERIFY_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject obj = new JSONObject(response);
                    Log.d("Response:", response);

                    String success = obj.getString("success");

                     // Only "1" moves on, while "0" and any other value each show their own toast;
                     // this activity is not finished, so it stays beneath LoyaltyIDSet.
                     if (success.equals("1")) {
                        Intent profileIntent = new Intent(getApplicationContext(), LoyaltyIDSet.class);
                        profileIntent.putExtra("LoyaltyId", loyaltyId);
                        profileIntent.putExtra("token", token);
                        profileIntent.putExtra("code", enteredCode);
                        startActivity(profileIntent);

                    } else if (success.equals("0")) {
                        Toast toast = Toast.makeText(linkEmail.this, "Incorrect Verification Code else if", Toast.LENGTH_LONG);
                        toast.show();

                    } else {
                        Toast toast = Toast.makeText(linkEmail.this, "Incorrect Verification Code else", Toast.LENGTH_LONG);
                        toast.show();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // The exception text is appended, so a reply that is not JSON or lacks success
                    // shows the parser's message.
                    Toast.makeText(linkEmail.this, "Incorrect Verification Code" + e.toString(), Toast.LENGTH_LONG).show();

                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any Volley failure shows its own toString after "Failed ".
                Toast.makeText(linkEmail.this, "Failed " + error.toString(), Toast.LENGTH_LONG).show();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // Values come from the fields set earlier in verifyCode, and Volley reads them
                // when it builds the form body.
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("mobile", mobile);
                Log.d("mobile", mobile);

                params.put("code", enteredCode);
                params.put("token", token);
                params.put("LoyaltyId", loyaltyId);

                params.put("Content-Type", "application/json");
                return params;
            }
        };
        // A new queue is made on this activity for each verification.
        Volley.newRequestQueue(this).add(myReq);

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.link_email);

        codeField1 = (EditText) findViewById(R.id.field1);
        codeField2 = (EditText) findViewById(R.id.field2);
        codeField3 = (EditText) findViewById(R.id.field3);
        codeField4 = (EditText) findViewById(R.id.field4);
        codeField5 = (EditText) findViewById(R.id.field5);
        headingView = (TextView) findViewById(R.id.heading);
        paragraphView = (TextView) findViewById(R.id.paragraph);
        // Email must be present, because the masking below calls replaceAll on it directly.
        mobileNumber = getIntent().getStringExtra("mobile");
        email = getIntent().getStringExtra("Email");

        // Masks the local part of the e-mail, keeping its first two and its last character
        String emailmasked =email.replaceAll("(?<=.{2}).(?=[^@]*?.@)", "*");
        paragraphView.setText("The Verification Code has sent to (" + emailmasked +").Please enter a code here."   );

        // Focus moves to the next field after a digit is typed and back to the previous one when a field is cleared
        codeField1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The first field has no previous one, so it only moves forward once it holds one
                // character.
                if (s.length() == 1) {
                    codeField2.requestFocus(View.FOCUS_DOWN);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        codeField2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // count is the number of characters just inserted, so 0 means a deletion and focus
                // returns to the previous field; otherwise typing "7" into an empty field makes
                // its length 1 and focus moves on.
                if (count == 0) {
                    codeField1.requestFocus(View.FOCUS_DOWN);
                } else {
                    if (s.length() == 1) {
                        codeField3.requestFocus(View.FOCUS_DOWN);
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        codeField3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (count == 0) {
                    codeField2.requestFocus(View.FOCUS_DOWN);
                } else {
                    if (s.length() == 1) {
                        codeField4.requestFocus(View.FOCUS_DOWN);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        codeField4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (count == 0) {
                    codeField3.requestFocus(View.FOCUS_DOWN);
                } else {
                    if (s.length() == 1) {
                        codeField5.requestFocus(View.FOCUS_DOWN);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        codeField5.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The last field only steps back on deletion; nothing moves focus forward from it.
                if (count == 0) {
                    codeField4.requestFocus(View.FOCUS_DOWN);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        verifyButton = (Button) findViewById(R.id.verifybtn);

        // Loaded once here and set on every code field, both text views and the button.
        Typeface elMessiriRegular = Typeface.createFromAsset(getAssets(), "fonts/ElMessiri-Regular.ttf");

        codeField1.setTypeface(elMessiriRegular);
        codeField2.setTypeface(elMessiriRegular);
        codeField3.setTypeface(elMessiriRegular);
        codeField4.setTypeface(elMessiriRegular);
        codeField5.setTypeface(elMessiriRegular);
        headingView.setTypeface(elMessiriRegular);
        paragraphView.setTypeface(elMessiriRegular);
        verifyButton.setTypeface(elMessiriRegular);

        verifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String digit1 = codeField1.getText().toString();
                codeField2.requestFocus();
                String digit2 = codeField2.getText().toString();
                codeField3.requestFocus();
                String digit3 = codeField3.getText().toString();
                codeField4.requestFocus();
                String digit4 = codeField4.getText().toString();
                codeField5.requestFocus();
                String digit5 = codeField5.getText().toString();
                verifyButton.requestFocus();
                // Empty fields add nothing, so the code can be shorter than five: digits "1", "2",
                // "", "4", "5" give "1245". The focus moves above do not change the text read, and
                // they leave focus on the button.
                code = digit1.concat(digit2).concat(digit3).concat(digit4).concat(digit5);

                verifyCode();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Opens LoyaltyIDRequest on back, then still passes the key to the default handling, so
        // the usual back behaviour runs as well.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(getApplicationContext(), LoyaltyIDRequest.class);
            startActivity(intent);
        }
        return super.onKeyDown(keyCode, event);
    }
}
