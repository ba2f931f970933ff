/*
 * Takes a transaction id, typed or scanned, checks it with a remote endpoint and opens
 * registration when the purchase total reaches 5000. The scan button starts ScanBarcode with
 * request code 1. onActivityResult passes the scanned code to lookupTransactionId, which asks the
 * server for the matching id and writes it, minus its prefix, into the input field. The submit
 * button calls verifyTransaction, which sends "NSMB" plus the field text and starts
 * RegistrationMain with the id, total and token from each qualifying row.
 */
package com.lorvotro.user.loyaltyapp;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import com.google.android.material.snackbar.Snackbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TransactionMain extends AppCompatActivity {
    /**
     * Holds the id without its four-character prefix; verifyTransaction adds "NSMB" back before
     * sending.
     */
    EditText transactionIdInput;
    Button submitButton,  scanButton;
    /**
     * Set only inside getParams, to the full prefixed id that was last sent.
     */
    String transactionId;
    LinearLayout contentLayout;
    private static String loyaltyTransactionUrl = "https://www.bluefieldmart.example/loyaltyTransaction.php";
    private static String scanTransactionUrl= "https://www.bluefieldmart.example/scanTransaction.php";
    /**
     * tKey is the raw scan result, posted as is. The server's reply, not the scan itself, fills
     * the input field.
     */
    private void lookupTransactionId(final String tKey){
        StringRequest request= new StringRequest(Request.Method.POST, scanTransactionUrl, new Response.Listener<String>() {
            @Override
            public  void onResponse(String response) {
                try {
                    JSONObject res = new JSONObject(response);
                    String SUCCESS= res.getString("success");
                    JSONArray rows = res.getJSONArray("login");
                    if(SUCCESS.equals("1")){
                        // Each row overwrites the field, so with several rows the last one wins.
                        for(int count = 0; count <rows.length();count++){
                            JSONObject row =rows.getJSONObject(count);
                            // The trimmed id needs at least four characters for substring(4).
                            // Example: "  ABCD1234 " trims to "ABCD1234", and the field gets
                            // "1234".
                            String transactionId = row.getString("TransactionId");
                            // strip the 4-character prefix; "NSMB" is put back when the id is verified
                            String finalizedId= transactionId.trim().substring(4);
                            transactionIdInput.setText(finalizedId);

                        }
                    }
                    else if(SUCCESS.equals("0")){
                        Toast.makeText(TransactionMain.this, "Transaction ID not found\nScan again or contact to Bluefield Mart customer care service", Toast.LENGTH_LONG).show();
                    }
                }
                catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(TransactionMain.this, "Transaction ID not found ", Toast.LENGTH_SHORT).show();

                }

            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        Toast.makeText(TransactionMain.this, "Transaction ID not found", Toast.LENGTH_SHORT).show();
                    }
                }){
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> hashMap = new HashMap<String, String>();
                hashMap.put("tKey",tKey);
                return hashMap;
            }
        };
        Volley.newRequestQueue(this).add(request);
    }
    /**
     * Only an empty field is rejected locally; whitespace or any other text is sent to the server.
     */
    private void verifyTransaction(){
        if(transactionIdInput.getText().toString().isEmpty()){
            Toast.makeText(TransactionMain.this,"Please Enter Transaction Id", Toast.LENGTH_LONG).show();
        }
        else {
            StringRequest request= new StringRequest(Request.Method.POST, loyaltyTransactionUrl, new Response.Listener<String>() {
                @Override
                public  void onResponse(String response) {

                    try {
                        JSONObject res = new JSONObject(response);
                        String SUCCESS= res.getString("success");
                        // As in the lookup, login is read before success is checked, so a reply
                        // without it is handled as a JSON error.
                        JSONArray rows = res.getJSONArray("login");
                        if(SUCCESS.equals("1")){
                            for(int count = 0; count <rows.length();count++){
                                JSONObject row =rows.getJSONObject(count);
                                String token = row.getString("token");

                                String t_id = row.getString("TransactionId").trim();

                                // A total of exactly 5000 passes the check and travels as
                                // "5000.0", the Double's toString form.
                                Double total = row.getDouble("Total");
                                if(total>=5000) {
                                    String total_str = total.toString();
                                    Intent i = new Intent(getApplicationContext(), RegistrationMain.class);
                                    i.putExtra("TransactionId", t_id);
                                    i.putExtra("total_str", total_str);
                                    i.putExtra("token", token);
                                    // Each qualifying row starts one RegistrationMain, and this
                                    // activity is not finished here.
                                    startActivity(i);

                                }
                                else{
                                    Toast.makeText(TransactionMain.this,"Transaction ID not valid\nPlease recheck transaction ID or amount of transaction",Toast.LENGTH_LONG).show();
                                }

                            }
                        }

                    }
                    catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(TransactionMain.this,"Transaction ID not valid\nPlease recheck transaction ID or amount of transaction",Toast.LENGTH_LONG).show();

                    }
                }
            },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Toast.makeText(TransactionMain.this, "Sorry your amount is less than 5000 \n if you have any query please contact Customer Support Center ", Toast.LENGTH_SHORT).show();
                        }
                    }){
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> hashMap = new HashMap<String, String>();

                    transactionId="NSMB"+transactionIdInput.getText().toString();

                    hashMap.put("tId", transactionId);
                    Log.d("tId: ",transactionId);
                    return hashMap;
                }
            };
            Volley.newRequestQueue(this).add(request);
        }
    }
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Request code 1 matches the scan launch; a result other than RESULT_OK returns without a
        // lookup.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                String result=intent.getStringExtra("scanResultWSap");

                lookupTransactionId(result);
                // Moves focus from the input field to the submit button after the lookup is
                // queued.
                submitButton.requestFocus();

            }
        }
    }
    protected void onCreate(Bundle savedinstanceState) {
        super.onCreate(savedinstanceState);
        setContentView(R.layout.transaction_screen);
        final Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-Regular.ttf");
        transactionIdInput = (EditText) findViewById(R.id.tId);
        transactionIdInput.setTypeface(typeface) ;
        submitButton = (Button) findViewById(R.id.tIdButton);
        submitButton.setTypeface(typeface);
        scanButton=(Button) findViewById(R.id.ScanCodeWSap);
        scanButton.setTypeface(typeface);
        contentLayout=(LinearLayout) findViewById(R.id.contentTransaction);
        // An indefinite notice of the 5000 minimum, shown on every create. Its OK action has an
        // empty listener, so tapping it only dismisses the bar.
        final Snackbar snackbar = Snackbar.make(contentLayout, "Transaction Amount should be greater than or equal to Rs.5000", Snackbar.LENGTH_INDEFINITE).setAction("OK", new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        snackbar.setActionTextColor(Color.RED);
        snackbar.show();

        scanButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent myIntent = new Intent(TransactionMain.this, ScanBarcode.class);
                startActivityForResult(myIntent, 1);
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                verifyTransaction();

            }
        });
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back opens SplashScreen, then super still handles the key, so the normal back behavior
        // follows.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {   Intent intentHOME = new Intent(getApplicationContext(), SplashScreen.class);
            startActivity(intentHOME);
        }
        return super.onKeyDown(keyCode, event);
    }

}
