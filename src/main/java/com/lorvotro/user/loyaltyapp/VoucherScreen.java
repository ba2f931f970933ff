/*
 * Lists a loyalty member's vouchers, filtered by type, from a remote endpoint. The loyalty id,
 * mobile number and token come from the starting Intent and are sent with every request. Picking a
 * filter in the spinner clears the shared vouchers list and calls loadVouchers, whose response
 * handler appends one VoucherRecord per row and then sets a new VoucherAdapter over that list.
 * Only the latest request is kept live, so results from an earlier filter never mix in.
 */
package com.lorvotro.user.loyaltyapp;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VoucherScreen extends AppCompatActivity {
    private static String vouchersUrl = "https://www.bluefieldmart.example/VoucherScreen.php";
    /**
     * Emptied by the spinner callbacks, filled by the response handler, and passed as is to each
     * new adapter.
     */
    List<VoucherRecord> vouchers;
    RecyclerView recyclerView;
    ImageView backArrow;
    private Spinner filterSpinner;
    private ArrayAdapter filterAdapter;
    /**
     * Compared in getDropDownView and never reassigned within this class.
     */
    private int selectedFilter = 0;
    /**
     * Read from the Intent in onCreate; loadVouchers posts all three with every request.
     */
    String mobileNumber, loyaltyId, token;
    /**
     * The request last queued by loadVouchers, cancelled before the next one is queued.
     */
    private Request<String> pendingRequest;
    /**
     * description is sent unchanged, for example "Gift Voucher" from the spinner or "Voucher
     * Implementation" for "All Vouchers". It also names the empty-result dialog.
     */
    private void loadVouchers(final String description){
        StringRequest request= new StringRequest(Request.Method.POST, vouchersUrl, new Response.Listener<String>() {
            @Override
            public  void onResponse(String response) {
                try {
                    JSONObject res = new JSONObject(response);
                    String SUCCESS= res.getString("success");
                    // login is read before success is checked, so a reply without it goes to the
                    // catch block and its dialog.
                    JSONArray rows = res.getJSONArray("login");
                    if(SUCCESS.equals("1")){
                        for(int count = 0; count < rows.length() ; count++) {

                            JSONObject row = rows.getJSONObject(count);

                            String DESCRIPTION = row.getString("Description");
                            Log.d("Description", row.getString("Description"));

                            String AMOUNT = row.getString("Amount");
                            Log.d("Amount", row.getString("Amount"));

                            String BALANCE = row.getString("Balance");
                            Log.d("Balance", row.getString("Balance"));

                            String VALIDITY =row.getString("Validity");
                            Log.d("Validity",row.getString("Validity"));

                            String VOUCHERKEY =row.getString("SerialKey");
                            Log.d("SerialKey",row.getString("SerialKey"));

                            // Every record carries the loyaltyId field, not a value taken from the
                            // row.
                            VoucherRecord voucher = new VoucherRecord(AMOUNT, BALANCE , VALIDITY, DESCRIPTION, VOUCHERKEY, loyaltyId);
                            vouchers.add(voucher);
                        }

                    }
                    else{
                        Toast.makeText(getApplicationContext(), "Your session has been expired\nKindly log in again", Toast.LENGTH_LONG).show();
                    }
                }
                catch (JSONException e) {
                    e.printStackTrace();
                    showMessage("Error", "You have no "+description);
                }
                // Set after every parsed reply, so the list is redrawn from the current vouchers
                // even when it is empty.
                VoucherAdapter adapter = new VoucherAdapter(getApplicationContext(),vouchers);
                recyclerView.setAdapter(adapter);

            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // Network and server errors only log and toast; no adapter is set.
                        Log.d("Error:",error+"");
                        Toast.makeText(getApplicationContext(),"Login Failed "+error, Toast.LENGTH_SHORT).show();
                    }
                }){
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> hashMap = new HashMap<String, String>();
                hashMap.put("LoyaltyId",loyaltyId);
                hashMap.put("description",description);
                hashMap.put("mobile",mobileNumber);
                hashMap.put("token",token);
                return hashMap;
            }
        };
        // The arguments are the initial timeout in milliseconds, the retry count and the backoff
        // multiplier, in that order.
        request.setRetryPolicy(new DefaultRetryPolicy(0,1,1f));
        // An earlier filter's answer still on its way would add its rows to this filter's list.
        if (pendingRequest != null) pendingRequest.cancel();
        pendingRequest = request;
        // Each call makes a new queue on the application context. cancel acts on the request
        // itself, so it still reaches a request in an earlier queue.
        Volley.newRequestQueue(getApplicationContext()).add(request);

    }

    /**
     * A cancelable dialog with a title and message and no buttons.
     */
    public void showMessage(String title,String message){
        AlertDialog.Builder builder=new AlertDialog.Builder(VoucherScreen.this);
        builder.setCancelable(true);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.show();
    }
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voucher_screen);
        loyaltyId= getIntent().getStringExtra("LoyaltyId");
        token= getIntent().getStringExtra("token");
        mobileNumber= getIntent().getStringExtra("mobileNumber");
        backArrow = (ImageView) findViewById(R.id.arrow);
        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        vouchers = new ArrayList<>();
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

        // Loaded once and captured by both adapter overrides.
        final Typeface typeface = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/Montserrat-Bold.ttf");

        filterSpinner = (Spinner) findViewById(R.id.spinner);
        List<String> filterList = new ArrayList<String>();
        // Index 0, "All Vouchers", maps to the "Voucher Implementation" description; other entries
        // are sent by their own text.
        filterList.add(0,"All Vouchers");
        filterList.add("Credit Vouhcer");
        filterList.add("Gift Voucher");

        filterAdapter = new ArrayAdapter<String>(getApplicationContext(),
                R.layout.support_simple_spinner_dropdown_item, filterList){
            @Override
            public View getDropDownView(int position, View convertView,
                                        ViewGroup parent) {

                View view =
                        super.getDropDownView(position, convertView, parent);

                TextView selectedTextView = (TextView) view;

                selectedTextView.setTextColor(Color.parseColor("#f00000"));
                selectedTextView.setTypeface(typeface);
                // Drop-down rows get red text, the bold font and a wide left padding.
                selectedTextView.setPadding(80,0,0,0);

                if (position == selectedFilter)
                {
                    selectedTextView.setTextColor(Color.parseColor("#f00000"));
                    selectedTextView.setTypeface(typeface);
                }

                return view;
            }

            @Override
            public View getView(int pos, View cnvtView, ViewGroup prnt) {
                // The collapsed spinner only gets its colour, padding and font here.
                TextView title = (TextView)super.getView(pos,cnvtView,prnt);

                title.setTextColor(Color.parseColor("#f00000"));
                title.setPadding(20,25,0,0);
                title.setTypeface(typeface);
                return title;
            }

        };


        filterSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Both branches clear the list first, because the response handler only appends.
                if(parent.getItemAtPosition(position).equals("All Vouchers")){
                    vouchers.removeAll(vouchers);
                    loadVouchers("Voucher Implementation");
                }
                else{
                    // This local hides the selectedFilter index field, which stays unchanged.
                    String selectedFilter = parent.getItemAtPosition(position).toString();
                    vouchers.removeAll(vouchers);
                    loadVouchers(selectedFilter);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // With no selection, this loads everything, the same as "All Vouchers".
                vouchers.removeAll(vouchers);
                loadVouchers("Voucher Implementation");
            }
        });
        filterSpinner.setAdapter(filterAdapter);
    }

}
