/*
 * Shows a registration review screen whose fields are prefilled from the incoming intent, lets the
 * user edit them and pick two dates, then checks the form and asks a server to verify the mobile
 * number. submitForm runs its checks in a fixed order and stops at the first failure with a toast.
 * Only a form that passes every check sends a POST with the transaction id, mobile and token
 * through the activity's Volley queue. A success value of "1" opens MobileVerification with the
 * edited fields plus the pass-through extras, while "0" or an unparsable reply shows a
 * session-expired message. The queue is created in onCreate and stopped in onDestroy.
 */
package com.lorvotro.user.loyaltyapp;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class preview extends AppCompatActivity {
    ProgressDialog progressDialog;
    RequestQueue requestQueue; // one for the screen, stopped with it
     /**
      * Set from the token extra in onCreate. submitForm reads the same extra into a local of the
      * same name, which shadows this field there.
      */
     String token;
    String mobileCodeStr;
    EditText mobileField,emailField,passwordField,firstNameField,lastNameField,addressField;
    Button proceedButton;
    /**
     * Each callback writes its chosen date into one field. The click listeners read these fields
     * only when tapped, so assigning them later in onCreate is enough.
     */
    private DatePickerDialog.OnDateSetListener dobDateListener,companyDateListener;
    EditText dobField,companyField,cnicField;

    /**
     * Static, so it is shared by every instance of this screen.
     */
    private static String verificationUrl="https://www.retailer.example/MobileVerificationOnScreen2.php";


    String emailRegex = "[a-zA-Z0-9._-]+@[a-z]+\\.+[a-z]+";
    public static boolean isValidEmail(CharSequence target) {
        // matches() requires the whole text to fit the platform's email pattern, so extra text
        // after a valid address fails.
        return Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /**
     * Takes pass-through values from the intent and edited values from the fields. Each failing
     * branch shows a toast and ends without a request; only the final else sends one.
     */
    private void submitForm() {

        final String toast;

        final String marry        =getIntent().getStringExtra("marry");
        final String title        =getIntent().getStringExtra("title");
        // These extras are not shown on screen and go to the next screen unchanged. The gender key
        // is spelled genderr, as in onCreate and in the success intent.
        final String gender       =getIntent().getStringExtra("genderr");
        final String dob    =dobField.getText().toString();
        final String company      =companyField.getText().toString();
        final String cnic         = cnicField.getText().toString();
        final String firstName  = firstNameField.getText().toString();
        final String lastName   = lastNameField.getText().toString();
        final String mobile     = mobileField.getText().toString();
        final String email      = emailField.getText().toString();
        final String password   = passwordField.getText().toString();
        final String address    = addressField.getText().toString();
        final String country          =getIntent().getStringExtra("country");
        final String city             =getIntent().getStringExtra("city");
        final String state            =getIntent().getStringExtra("state");


        final String transactionId=getIntent().getStringExtra("TransactionId");
        final String total=getIntent().getStringExtra("Total");
        final String code=getIntent().getStringExtra("Code");

        final String token=getIntent().getStringExtra("token");

        // CNIC and the company date are not in this list, so either may be empty.
        if(mobileField.getText().toString().isEmpty()||emailField.getText().toString().isEmpty()||passwordField.getText().toString().isEmpty()||firstNameField.getText().toString().isEmpty()||lastNameField.getText().toString().isEmpty()
                ||addressField.getText().toString().isEmpty()||dobField.getText().toString().isEmpty())
        {
            toast = "Please filled all required fields";
            Toast.makeText(this,toast,Toast.LENGTH_LONG).show();
        }
        else if(mobile.length()<12)
        {
            // Only the length is tested: an 11-character number stops here, and any 12 or more
            // characters pass on.
            toast="Invalid Mobile Number";
            Toast.makeText(this,toast,Toast.LENGTH_LONG).show();
        }

        else if(!isValidEmail(email)) {
            // Runs only after the empty check, so it never gets an empty string here.
            toast = "Invalid Email Address";
            Toast.makeText(this, toast, Toast.LENGTH_LONG).show();
        }

        else if(password.length()<6) {
            // A 5-character password such as abc12 stops here; 6 or more characters pass.
            toast = "Password should contain 6 character";
            Toast.makeText(this, toast, Toast.LENGTH_LONG).show();
        }

        else if(!(dob.length()==10)&&!(dob.length()==9)&&!(dob.length()==8))
        {
            // Allowing only lengths 8 to 10 also keeps charAt(7) in range for the dash test that
            // follows, so this branch must stay before it.
            toast ="Invalid Date of Birth ";
            Toast.makeText(this,toast,Toast.LENGTH_LONG).show();
        }
        else if((!(dob.charAt(4)=='-')||!(dob.charAt(7)=='-'))&&(!(dob.charAt(4)=='-')||!(dob.charAt(6)=='-')))
        {
            // Accepts dashes at index 4 and 7, or at 4 and 6. Traced: 1990-12-3 and 1990-12-13
            // pass on 4 and 7, and 1990-5-3 and 1990-5-13 pass on 4 and 6. That covers every
            // unpadded picker result for a four-digit year.
            toast ="Invalid Date of Birth ";
            Toast.makeText(this,toast,Toast.LENGTH_LONG).show();
        }


        else
        {
            // Shown before the request is queued; each callback below dismisses it.
            progressDialog = new ProgressDialog(this);
            progressDialog.setTitle("Please wait...");
            progressDialog.setMessage("");
            progressDialog.show();



            StringRequest request;
            // Volley delivers both callbacks on the main thread, so they can dismiss the dialog
            // and show toasts directly.
            request = new StringRequest(Request.Method.POST,
                    verificationUrl, new Response.Listener<String>() {


                @Override
                public void onResponse(String response) {
                    progressDialog.dismiss();

                    try {

                        // A body that is not JSON, or has no success key, throws JSONException and
                        // lands in the catch below.
                        JSONObject object = new JSONObject(response);


                        String msg = object.getString("success");

                          // Compared as text. Any value other than "1" or "0" ends with only the
                          // dialog dismissed.
                          if (msg.equals("1")) {

                              // Date of birth, company, CNIC, names, mobile, email, password and
                              // address come from the edited fields; the rest come from the
                              // incoming intent. Most key names match the ones read in onCreate,
                              // such as mobileno.
                              Intent i = new Intent(getApplicationContext(), MobileVerification.class);
                              i.putExtra("marry",marry);
                              i.putExtra("dob",dob);
                              i.putExtra("company",company);
                              i.putExtra("cnic",cnic);

                              i.putExtra("title",title);
                              i.putExtra("firstName", firstName);
                              i.putExtra("lastName", lastName);
                              i.putExtra("genderr", gender);

                              i.putExtra("mobileno", mobile);
                              i.putExtra("email", email);
                              i.putExtra("password", password);
                              i.putExtra("address", address);
                              i.putExtra("country", country);
                              i.putExtra("city", city);
                              i.putExtra("state", state);
                              i.putExtra("mobile_code_str",mobileCodeStr);


                              i.putExtra("TransactionId",transactionId);
                              i.putExtra("Total",total);
                              i.putExtra("Code",code);
                              i.putExtra("token",token);


                              startActivity(i);

                        }
                        else  if (msg.equals("0")) {
                            String toast1="Your session has been expired\n" +
                                    "Kindly log in again";
                            Toast.makeText(preview.this, toast1, Toast.LENGTH_LONG).show();


                        }


                    } catch (JSONException e) {
                        // A parse failure shows the user the same session message as a "0" reply.
                        e.printStackTrace();
                        String toast1="Your session has been expired\n" +
                                "Kindly log in again";
                        Toast.makeText(preview.this, toast1, Toast.LENGTH_LONG).show();

                    }





                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // Handles network failures and error status codes. The dialog is dismissed
                    // here too, so it closes whichever way the request ends.
                    progressDialog.dismiss();
                    Toast.makeText(preview.this, "Failed", Toast.LENGTH_LONG).show();
                }
            }) {


                @Override
                protected Map<String, String> getParams() {

                    Map<String, String> params = new HashMap<>();
                    Log.d("mobileno", mobile);
                    Log.d("TransactionId",transactionId);

                    params.put("trxID", transactionId);
                    params.put("mobile", mobile);
                    params.put("token", token);
                    params.put("Content-Type", "application/json");



                    return params;
                }
            };
            // Add the realibility on the connection.
            request.setRetryPolicy(new DefaultRetryPolicy(
                    0,
                    1,     ////Increase the time here
                    1.0f));
            // Uses the queue made in onCreate. With maxRetries of 1, the request can be sent up to
            // twice.
            requestQueue.add(request);

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.preview);
        // Created before the proceed button can call submitForm; onDestroy stops this same
        // instance.
        requestQueue = Volley.newRequestQueue(this);


        // Extras that fill an EditText are set below. The others are read again from the intent in
        // submitForm.
        String marry        =getIntent().getStringExtra("marry");
        String dob          =getIntent().getStringExtra("dob");
        String email        =getIntent().getStringExtra("email");
        String mobile         =getIntent().getStringExtra("mobileno");
        String password        =getIntent().getStringExtra("password");
        String firstName        =getIntent().getStringExtra("firstName");
        String lastName        =getIntent().getStringExtra("lastName");
        String title        =getIntent().getStringExtra("title");
        String address      =getIntent().getStringExtra("address");
        String city         =getIntent().getStringExtra("city");
        String state        =getIntent().getStringExtra("state");
        String gender       =getIntent().getStringExtra("genderr");
        String company      =getIntent().getStringExtra("company");
        String cnic         =getIntent().getStringExtra("cnic");
        String total        =getIntent().getStringExtra("Total");
        String transactionId=getIntent().getStringExtra("TransactionId");
        String code=getIntent().getStringExtra("Code");
        // Stored in the field, unlike the other extras, which stay local.
        token=getIntent().getStringExtra("token");
        String country          =getIntent().getStringExtra("country");

        // A missing extra gives null, and TextView treats setText(null) as empty text, so the
        // field starts blank.
        firstNameField=(EditText)findViewById(R.id.firstName);
        firstNameField.setText(firstName);

        lastNameField=(EditText)findViewById(R.id.lastName);
        lastNameField.setText(lastName);


        emailField=(EditText)findViewById(R.id.email);
        emailField.setText(email);

        cnicField=(EditText)findViewById(R.id.cnic);
        cnicField.setText(cnic);


        companyField=(EditText)findViewById(R.id.company);
        companyField.setText(company);


        dobField=(EditText)findViewById(R.id.dob);
        dobField.setText(dob);

        addressField=(EditText)findViewById(R.id.address);
        addressField.setText(address);


        mobileField=(EditText)findViewById(R.id.mobile);
        mobileField.setText(mobile);

        passwordField=(EditText)findViewById(R.id.password);
        passwordField.setText(password);






        // One typeface loaded from the app's assets is shared by all fields and the button.
        Typeface customFont = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-Regular.ttf");



        emailField.setTypeface(customFont);
        firstNameField.setTypeface(customFont);
        lastNameField.setTypeface(customFont);

        dobField.setTypeface(customFont);
        cnicField.setTypeface(customFont);
        companyField.setTypeface(customFont);

        passwordField.setTypeface(customFont);
        mobileField.setTypeface(customFont);
        addressField.setTypeface(customFont);


        // Opens a picker preset to today's date. dobDateListener is read when the dialog is built,
        // and by then onCreate has assigned it.
        dobField.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Calendar cal = Calendar.getInstance();
                int year = cal.get(Calendar.YEAR);
                int month = cal.get(Calendar.MONTH);
                int day= cal.get(Calendar.DATE);

                DatePickerDialog dialog = new DatePickerDialog(preview.this,android.R.style.Theme_Holo_Light_Dialog_MinWidth,dobDateListener,year,month,day);

                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                dialog.show();
            }
        });

        dobDateListener = new DatePickerDialog.OnDateSetListener()
        {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
            {
                // DatePicker months start at zero, hence the +1. No zero padding is added, so 3
                // May 1990 becomes 1990-5-3, which the date-of-birth checks in submitForm accept.
                String date = year + "-"+ (monthOfYear+1) + "-" + dayOfMonth;


                dobField.setText(date);
            }


        };


        // Same picker flow as the date-of-birth field, but the result goes to companyField through
        // companyDateListener.
        companyField.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Calendar cal = Calendar.getInstance();
                int year = cal.get(Calendar.YEAR);
                int month = cal.get(Calendar.MONTH);
                int day= cal.get(Calendar.DATE);

                DatePickerDialog dialog = new DatePickerDialog(preview.this,android.R.style.Theme_Holo_Light_Dialog_MinWidth,companyDateListener,year,month,day);

                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                dialog.show();
            }
        });

        companyDateListener = new DatePickerDialog.OnDateSetListener()
        {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
            {
                // Same unpadded year-month-day format. This field gets no format check in
                // submitForm.
                String date = year + "-"+ (monthOfYear+1) + "-" + dayOfMonth;

                companyField.setText(date);
            }


        };

        proceedButton=(Button)findViewById(R.id.proceed);
        proceedButton.setTypeface(customFont);


        // All checks and the network call happen in submitForm; the button only passes the click
        // on.
        proceedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitForm();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ties the queue's lifetime to this screen and ends work on the queue that onCreate
        // created.
        requestQueue.stop();
    }
}
