/*
 * Shows a loyalty member's transactions for a chosen period in a list loaded from a remote
 * endpoint. Choosing an entry in the days spinner clears the shared transactions list and calls
 * loadHistory, which posts the loyalty id and the period. The response handler appends one
 * Transaction per returned row, then attaches a fresh ProductAdapter over that same list. Only the
 * latest request is kept live, so answers for an earlier choice never mix into the current list.
 */
package com.lorvotro.user.loyaltyapp;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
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

public class TransactionHistory extends AppCompatActivity {
    /**
     * Shared between the spinner callbacks, which empty it, and the response handler, which fills
     * it; each adapter is built over this same list.
     */
    List<Transaction> transactions;
    RecyclerView recyclerView;
    /**
     * Text of the item most recently drawn in the closed spinner, written by getView.
     */
    String selectedPeriod;
    private Spinner daysSpinner;
    private ArrayAdapter spinnerAdapter;
    private int selectedIndex = 0;
    private Context appContext;
    private Activity activity;
    private static String historyUrl ="https://www.bluefieldmart.example/history.php";
    /**
     * The request last sent by loadHistory, cancelled before the next one is queued.
     */
    private Request<String> pendingRequest;
    /**
     * PERIOD is sent unchanged as the days parameter, for example "60 days" from the spinner or
     * "90" for the placeholder. The loyalty id comes from the Intent that started this activity.
     */
    public void loadHistory(final String PERIOD){
        final String loyaltyId= getIntent().getStringExtra("LoyaltyId");
        final String mobileNumber= getIntent().getStringExtra("mobileNumber");
        final String token= getIntent().getStringExtra("token");
        StringRequest request= new StringRequest(Request.Method.POST, historyUrl, new Response.Listener<String>() {
            @Override
            public  void onResponse(String response) {
                try {
                    JSONObject res = new JSONObject(response);
                    String SUCCESS = res.getString("success");
                    // The login array is read before success is checked, so a reply without it
                    // lands in the catch block and shows the period toast instead.
                    JSONArray rows = res.getJSONArray("login");
                    // Rows are appended and never replace existing entries, so the caller must
                    // clear the list first.
                    if(SUCCESS.equals("1")){
                        for(int count = 0; count <rows.length();count++) {
                            JSONObject row = rows.getJSONObject(count);
                            String TID=row.getString("TransactionID");
                            Log.d("TransactionID",row.getString("TransactionID"));
                            String AMOUNT=row.getString("Amount");
                            Log.d("Amount", row.getString("Amount"));
                            String BDATE=row.getString("TrxBusinessDate");
                            Log.d("TrxBusinessDate", row.getString("TrxBusinessDate"));
                            String LID = row.getString("LoyaltyID");
                            Log.d("LoyaltyID", row.getString("LoyaltyID"));
                            Transaction hist = new Transaction(TID, AMOUNT, BDATE, LID);
                            transactions.add(hist);
                        }
                    }

                    else if(SUCCESS.equals("0")){
                        Toast.makeText(getApplicationContext(), "You have no Transaction History", Toast.LENGTH_LONG).show();
                    }
                    else{
                        Toast.makeText(getApplicationContext(), "You have no Transaction History", Toast.LENGTH_LONG).show();
                    }
                }
                catch (JSONException e) {
                    e.printStackTrace();

                    Toast.makeText(TransactionHistory.this,"You have no Transaction History for last "+ PERIOD, Toast.LENGTH_SHORT).show();
                }
                // Runs after every parsed reply, success or not, so the list view always shows the
                // current list, even when it is empty.
                ProductAdapter adapter = new ProductAdapter(TransactionHistory.this, transactions);
                recyclerView.setAdapter(adapter);
            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // Network and server errors only log and toast; no adapter is set.
                        Log.d("Error:", error + "");
                        Toast.makeText(TransactionHistory.this, "Login Failed " + error, Toast.LENGTH_SHORT).show();
                    }
                }){
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> hashMap = new HashMap<String, String>();
                hashMap.put("LoyaltyId", loyaltyId);
                hashMap.put("days", PERIOD);
                return hashMap;
            }
        };
        // The arguments are the initial timeout in milliseconds, the retry count and the backoff
        // multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(0,1,1f));
        // An earlier period's answer still on its way would add its rows to this period's list.
        if (pendingRequest != null) pendingRequest.cancel();
        pendingRequest = request;
        // A new request queue is made on each call; cancelling still works because it acts on the
        // request object itself.
        Volley.newRequestQueue(this).add(request);

    }
    protected void onCreate(Bundle savedinstanceState){
        super.onCreate(savedinstanceState);
        setContentView(R.layout.transaction_history);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.custom_action_bar_transaction);
        getSupportActionBar().setTitle("Transaction Card");
        // The back icon in the custom action bar closes this screen.
        ImageView title=(ImageView) getSupportActionBar().getCustomView().findViewById(R.id.back);
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Loaded once and captured by the adapter overrides below, which style every spinner row
        // with it.
        final Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Bold.ttf");
        appContext = getApplicationContext();
        activity = this;
        transactions = new ArrayList<>();
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        daysSpinner = (Spinner) findViewById(R.id.history);
        // Index 0 is a placeholder that the selection listener turns into a 90-day request.
        List<String> daysList=new ArrayList<String>();
        daysList.add(0,"choose days");
        daysList.add("90 days");
        daysList.add("60 days");
        daysList.add("30 days");
        daysSpinner.setAdapter(spinnerAdapter);
        spinnerAdapter = new ArrayAdapter<String>(getApplicationContext(),
                R.layout.support_simple_spinner_dropdown_item,
                daysList){
            @Override
            public View getDropDownView(int position, View convertView,
                                        ViewGroup parent) {
                View view =super.getDropDownView(position, convertView, parent);
                TextView selectedTextView = (TextView) view;
                selectedTextView.setTextColor(Color.parseColor("#f00000"));
                selectedTextView.setTypeface(typeface);
                // Drop-down rows get a wide left padding and red text in the bold font.
                selectedTextView.setPadding(80,0,0,0);
                if (position == selectedIndex)
                {
                    selectedTextView.setTextColor(Color.parseColor("#f00000"));
                    selectedTextView.setTypeface(typeface);
                }
                return view;
            }
            @Override
            public View getView(int pos, View cnvtView, ViewGroup prnt) {

                // Runs whenever the collapsed spinner is drawn, recording the shown text into
                // selectedPeriod.
                TextView title = (TextView)super.getView(pos,cnvtView,prnt);

                selectedPeriod=title.getText().toString();
                Log.i("Title: ", selectedPeriod);

                title.setTextColor(Color.parseColor("#f00000"));
                title.setTypeface(typeface);
                title.setPadding(20,15,0,0);
                title.setTextSize(17f);
                return title;
            }

        };
        daysSpinner.setAdapter(spinnerAdapter);
        daysSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Each branch empties the list before loading, because the response handler only
                // appends.
                if(parent.getItemAtPosition(position).equals("choose days")){
                    transactions.removeAll(transactions);
                    loadHistory(String.valueOf(90));
                }
                else{
                    // The item text itself, such as "30 days", becomes the period. This local
                    // hides the selectedPeriod field, which it leaves unchanged.
                    String selectedPeriod = parent.getItemAtPosition(position).toString();
                    transactions.removeAll(transactions);
                    loadHistory(selectedPeriod);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // With no selection, this falls back to the same 90-day request as the
                // placeholder.
                transactions.removeAll(transactions);
                loadHistory(String.valueOf(90));
            }
        });

    }
}
