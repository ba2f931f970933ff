/*
 * Lists the line items of one transaction. onCreate sets up a custom action bar with a back image
 * and a vertical RecyclerView, then fetchItemDetails posts the transactionID extra to the details
 * endpoint. The response's "login" array becomes ItemEntry rows in the shared items list, which an
 * ItemAdapter then shows. The list must be created in onCreate before the request is sent, because
 * the response handler adds to it.
 */
package com.lorvotro.user.loyaltyapp;

import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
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

public class ItemDetails extends AppCompatActivity {

    private static String DETAILS_URL = "https://www.retail-shop.example/ItemDetails.php";
    List<ItemEntry> items;
    RecyclerView recyclerView;

    public void fetchItemDetails()
    {
        // Final so that the anonymous request's getParams can read it when the form body is built.
        final String transactionId = getIntent().getStringExtra("transactionID");
        Log.d("TransactionID", transactionId);

        StringRequest detailsPost = new StringRequest(Request.Method.POST, DETAILS_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    // A reply is used only when "success" is "1", and each array element must
                    // carry Product, Quantity, Price, Disc and Total, or getString throws and ends
                    // the loop. The array is read before the success check, so a reply without
                    // "login" takes the exception path even when success is not "1".
                    JSONObject jsonResponse = new JSONObject(response);
                    String success = jsonResponse.getString("success");
                    JSONArray jsonArray = jsonResponse.getJSONArray("login");

                    if (success.equals("1")) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);

                            ItemEntry itemEntry = new ItemEntry(
                                    jsonObject.getString("Product"),
                                    jsonObject.getString("Quantity"),
                                    jsonObject.getString("Price"),
                                    jsonObject.getString("Disc"),
                                    jsonObject.getString("Total"));

                            // Rows are appended to the activity's list; a second call would add to
                            // the rows already there rather than replace them.
                            items.add(itemEntry);

                        }

                    } else {
                        Toast.makeText(getApplicationContext(), "No Data found", Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(ItemDetails.this, "Login Failed " + e, Toast.LENGTH_SHORT).show();
                    Log.d("Error: ", String.valueOf(e));
                }
                // Runs after both the success path and a parse failure, so the adapter shows
                // whatever rows were added before any exception, possibly none.
                ItemAdapter recyclerViewAdapter = new ItemAdapter(ItemDetails.this, items);
                recyclerView.setAdapter(recyclerViewAdapter);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                Log.d("Error:", String.valueOf(error));
                Toast.makeText(ItemDetails.this, "Login Failed " + error, Toast.LENGTH_SHORT).show();
            }
        })
        {
            @Override
            protected Map<String, String> getParams() {

                //Creating Map String Params.
                Map<String, String> params = new HashMap<String, String>();

                // Adding All values to Params.
                params.put("TransactionID", transactionId);


                return params;
            }
        };
        // The arguments are an initial timeout of 0 ms, one retry and a backoff multiplier of 1.0.
        detailsPost.setRetryPolicy(new DefaultRetryPolicy(0, 1, 1.0f));
        // A new request queue is created on each call, using this activity as its context.
        Volley.newRequestQueue(this).add(detailsPost);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_details);

        // show the custom action bar view
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.custom_action_bar_item);

        // The custom view must be set first, since getCustomView returns the inflated
        // custom_action_bar_item, whose back image is looked up below.
        View view = getSupportActionBar().getCustomView();
        getSupportActionBar().setTitle("Item Details");

        ImageView back = (ImageView) view.findViewById(R.id.back);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish closes this screen and returns to whatever launched it.
                finish();
            }
        });


        items = new ArrayList<>();


        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        fetchItemDetails();
    }
}
