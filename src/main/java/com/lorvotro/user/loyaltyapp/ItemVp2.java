/*
 * Customer profile screen. onCreate reads the LoyaltyId extra, binds the profile views and calls
 * loadCustomerInfo, which posts that ID. On a "success" of "1", the response fills the name,
 * loyalty ID and two number views and keeps the customer fields in this activity. The edit button
 * sends those stored fields to CustomerUpdate, and a popup menu with this activity as its listener
 * opens ItemVp or DisplayCard. The profile fields stay null until a response has been handled, so
 * anything that reads them earlier passes nulls.
 */
package com.lorvotro.user.loyaltyapp;

import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ItemVp2 extends AppCompatActivity implements PopupMenu.OnMenuItemClickListener {

    /**
     * Posted to with the loyalty ID from the intent, stored in loyaltyId.
     */
    private static String LOYALTY_INFO_URL = "https://www.retail-shop.example/loyaltyapp/LoyaltyCustomerInfo.php";

    TextView nameView;
    TextView loyaltyIdView;
    TextView nicView;
    TextView numberView;
    CircleImageView profileImage;
    Button editButton;

    /**
     * Set from the Intent in onCreate before loadCustomerInfo runs, because the request's
     * getParams reads it when the form body is built.
     */
    String loyaltyId;
    /**
     * Filled by the response handler and forwarded by the edit button; each stays null until a
     * successful reply has been processed.
     */
    String title;
    String firstName;
    String lastName;
    String gender;
    String birthDate;
    String anniversaryDate;
    String mobilePhone;
    String email;
    String address;
    String city;
    String state;
    String fax;
    String marry;


    private void loadCustomerInfo() {
        // Volley runs both callbacks on the main thread after the request finishes, by which time
        // onCreate has already bound the views they write to.
        StringRequest loyaltyInfoPost = new StringRequest(Request.Method.POST, LOYALTY_INFO_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonResponse = new JSONObject(response);
                    String success = jsonResponse.getString("success");
                    // The "customerInfo" array is read before success is checked, so a reply
                    // missing it shows the failure toast whatever success holds. A success value
                    // other than "1" changes nothing on screen and shows no message.
                    JSONArray jsonArray = jsonResponse.getJSONArray("customerInfo");

                    if (success.equals("1")) {
                        // Each entry overwrites the same fields and views, so with several entries
                        // the last one is what stays shown and what is later passed to
                        // CustomerUpdate.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);

                            title = jsonObject.getString("Title").trim();
                            firstName = jsonObject.getString("FirstName").trim();
                            lastName = jsonObject.getString("LastName").trim();
                            gender = jsonObject.getString("Gender").trim();
                            birthDate = jsonObject.getString("BirthDate").trim();
                            anniversaryDate = jsonObject.getString("AnniversaryDate").trim();
                            mobilePhone = jsonObject.getString("MobilePhone").trim();
                            // Values that are read and discarded must still exist: a missing key
                            // throws JSONException, which skips the rest of that entry and shows
                            // the failure toast.
                            jsonObject.getString("PhoneNumber").trim();
                            email = jsonObject.getString("Email").trim();
                            address = jsonObject.getString("Address1").trim();
                            city = jsonObject.getString("City").trim();
                            state = jsonObject.getString("StateKey").trim();
                            jsonObject.getString("CountryKey").trim();
                            jsonObject.getString("ElectronicId").trim();
                            fax = jsonObject.getString("FaxNumber").trim();
                            String LoyaltyIdMessage = jsonObject.getString("LoyaltyId").trim();
                            String ImagePath = jsonObject.getString("ImagePath").trim();
                            marry = jsonObject.getString("marry").trim();



                            Log.d("Firstname ", firstName);
                            Log.d("LastName ", lastName);
                            Log.d("LoyaltyId ", LoyaltyIdMessage);
                            Log.d("FaxNumber ", fax);
                            Log.d("MobilePhone ", mobilePhone);
                            Log.d("ImagePath ", ImagePath);

                            // The NIC view is filled from FaxNumber, and the edit button sends the
                            // same value as nic1.
                            nameView.setText(firstName + " " + lastName);
                            loyaltyIdView.setText(LoyaltyIdMessage);
                            nicView.setText(fax);
                            numberView.setText(mobilePhone);

                        }

                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(ItemVp2.this, "Login Failed ", Toast.LENGTH_SHORT).show();
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(ItemVp2.this, "Login Failed ", Toast.LENGTH_SHORT).show();
            }

        }) {
            @Override
            protected Map<String, String> getParams() {

                //Creating Map String Params.
                Map<String, String> params = new HashMap<String, String>();

                // Adding All values to Params.
                params.put("loyaltyID", loyaltyId);


                return params;
            }
        };


        Volley.newRequestQueue(this).add(loyaltyInfoPost);

    }


    @Override
    public boolean onMenuItemClick(MenuItem item) {
        Intent intent;
        // Home opens ItemVp with no extras, so its getStringExtra calls return null. Card forwards
        // every extra this activity was started with, so DisplayCard gets point values only if
        // they were passed here. Returning false leaves any other item unhandled.
        switch (item.getItemId()) {
            case R.id.navigation_home:
                intent = new Intent(ItemVp2.this,ItemVp.class);
                startActivity(intent);
                return true;
            case R.id.navigation_card:
                intent = new Intent(this,DisplayCard.class);
                intent.putExtras(getIntent());
                startActivity(intent);
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.item_vp2);


         loyaltyId = getIntent().getStringExtra("LoyaltyId");


        editButton = (Button) findViewById(R.id.editBtn);
        profileImage = (CircleImageView) findViewById(R.id.profileImage);
        nameView = (TextView) findViewById(R.id.profileName);
        loyaltyIdView = (TextView) findViewById(R.id.profileLoyID);
        nicView = (TextView) findViewById(R.id.profileNic);
        numberView = (TextView) findViewById(R.id.profileNumber);

        loadCustomerInfo();

        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends whatever the fields hold at the moment of the tap, plus the token extra
                // passed through from this activity's Intent.
                Intent intent = new Intent(getApplicationContext(), CustomerUpdate.class);
                intent.putExtra("title" ,title);
                intent.putExtra("firstname1" ,firstName);
                intent.putExtra("lastname1" , lastName);
                intent.putExtra("email1" , email);
                intent.putExtra("marry1" , marry);
                intent.putExtra("gender1" , gender);
                intent.putExtra("nic1" , fax);
                intent.putExtra("anniversarydate1" , anniversaryDate);
                intent.putExtra("mobilenumber1" , mobilePhone);
                intent.putExtra("dob1" , birthDate);
                intent.putExtra("address1" , address);
                intent.putExtra("city1" , city);
                intent.putExtra("state1" , state);
                intent.putExtra("token" , getIntent().getStringExtra("token"));

                startActivity(intent);
            }
        });


    }


    /**
     * The given View anchors the popup. Because this activity is the listener, menu choices arrive
     * in onMenuItemClick.
     */
    public void showPopup(View v) {

        PopupMenu popup = new PopupMenu(this, v);
        popup.setOnMenuItemClickListener(this);
        popup.inflate(R.menu.menu_navigation);
        popup.show();
    }
}
