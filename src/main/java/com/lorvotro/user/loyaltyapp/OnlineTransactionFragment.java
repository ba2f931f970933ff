/*
 * Lets a customer type an online transaction id and submit it. A tap on the button checks that the
 * field is not empty, then POSTs the id to the online-transaction endpoint through Volley. The
 * JSON reply is read on the main thread. When success is "1", each entry of the login array whose
 * Total is at least 5000 opens RegistrationMain with its id, total and token, and a smaller total
 * shows a toast. Parse failures and network errors end in toasts, and replies that arrive after
 * the fragment has left its activity are dropped.
 */
package com.lorvotro.user.loyaltyapp;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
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

public class OnlineTransactionFragment extends Fragment {

    private static String ONLINE_TRANSACTION_URL = "https://www.example-mart.example/loyaltyTransactionOnline.php";

    EditText transactionIdField;
    Button submitButton;

    String transactionId;


    private void submitTransactionId(){

        // Only an empty string is refused; whitespace-only text passes and is sent as typed.
        if(transactionIdField.getText().toString().isEmpty()) {
            Toast.makeText(getContext(), "Please Enter Transaction Id", Toast.LENGTH_LONG).show();
        }else {
            StringRequest myReq = new StringRequest(Request.Method.POST, ONLINE_TRANSACTION_URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    if (!isAdded()) return; // left its screen before the answer came
                    try {
                        JSONObject obj = new JSONObject(response);

                        // getString and getJSONArray throw JSONException when their key is
                        // missing, which lands in the catch below and shows the invalid-id toast.
                        String success = obj.getString("success");

                        JSONArray jsonArray = obj.getJSONArray("login");

                        // Any success value other than "1" ends here with no message to the user.
                        if (success.equals("1")) {

                            // Each array entry is handled on its own, so two qualifying entries
                            // would start two activities.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jobj = jsonArray.getJSONObject(i);
                                String Token = jobj.getString("token");
                                String TransactionID = jobj.getString("TransactionId").trim();
                                Double TotalDbl = jobj.getDouble("Total");

                                // A Total of 5000.0 passes and its extra becomes "5000.0" through
                                // Double.toString, while 4999.5 gets the toast instead.
                                if (TotalDbl >= 5000) {
                                    String TotalStr = TotalDbl.toString();
                                    Intent profileIntent = new Intent(getActivity(), RegistrationMain.class);
                                    profileIntent.putExtra("TransactionId", TransactionID);
                                    profileIntent.putExtra("total_str", TotalStr);
                                    profileIntent.putExtra("token", Token);
                                    startActivity(profileIntent);

                            } else {
                                Toast toast = Toast.makeText(getContext(), "Transaction ID not valid\n" +
                                        "Please recheck transaction ID or amount of transaction", Toast.LENGTH_LONG);
                                toast.show();
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getContext(), "Transaction ID not valid\n" +
                            "Please recheck transaction ID or amount of transaction", Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // getContext would be null once detached, so nothing is shown then; otherwise
                    // any Volley failure, network or HTTP status alike, shows this fixed text.
                    if (!isAdded()) return;
                    Toast.makeText(getContext(), "Sorry your amount is less than 5000 \n" + " if you have any query please contact " + "Customer Support Center ", Toast.LENGTH_SHORT).show();
                }

            }) {
                @Override
                protected Map<String, String> getParams() {
                    HashMap<String, String> params = new HashMap<String, String>();
                    // Volley calls getParams when it builds the body, so the field is read then
                    // rather than at the tap, and the value is also kept in transactionId.
                    transactionId = transactionIdField.getText().toString();
                    params.put("tId", transactionId);
                    Log.d("tId: ", transactionId);
                    return params;
                }

            };
            // A new request queue is made for each submission, on the application context so it
            // does not hold the activity.
            Volley.newRequestQueue(getActivity().getApplicationContext()).add(myReq);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View view = inflater.inflate(R.layout.tab2onlinecustomer, container, false);

        Typeface openSansRegular = Typeface.createFromAsset(getActivity().getAssets(), "fonts/OpenSans-Regular.ttf");

        transactionIdField = (EditText) view.findViewById(R.id.tId);
        transactionIdField.setTypeface(openSansRegular);

        submitButton = (Button) view.findViewById(R.id.tIdButton);
        submitButton.setTypeface(openSansRegular);

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitTransactionId();
            }
        });

        return view;
    }
}
