/*
 * Lets a customer edit their profile and posts the changes to a server. onCreate fills each text
 * field and the title, gender and marital spinners from the extras of the launching intent. It
 * then wires date pickers to the birth-date and anniversary fields and hooks the update button to
 * submitUpdate. The spinners' selection listeners keep selectedTitle, selectedGender and
 * selectedMarital current, and submitUpdate reads those together with the trimmed field texts at
 * tap time. It checks the mobile number and the date-of-birth shape, sends a form POST with
 * Volley, and on a success code of 1 opens SplashScreen.
 */
package com.lorvotro.user.loyaltyapp;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomerUpdate extends AppCompatActivity
{
    /**
     * token comes from the intent and is sent with every update. The selected* strings are set by
     * the spinner listeners and are what submitUpdate sends. title, genderLabel and maritalLabel
     * only receive the text each closed spinner last drew.
     */
    String token                        , title         , genderLabel   , savedValue,
           maritalLabel                 , selectedTitle , selectedGender, selectedMarital;
    /**
     * anniversaryInput is bound to the view with id company, and its text is sent under the key
     * company.
     */
    EditText firstNameInput             , lastNameInput , emailInput    , cnicInput ,
             anniversaryInput           , dobInput      , addressInput  , mobileInput,
             cityInput                  , stateInput;
    /**
     * Endpoint that receives the update POST.
     */
    private static String updateUrl = "https://www.shop.example/LoyaltyCustomerUpdate.php";
    Button updateButton;
    private Context appContext;
    private Activity activity;
    private ArrayAdapter genderAdapter, titleAdapter, maritalAdapter;
    /**
     * Compared against drop-down row positions in the adapters below. Rows at these positions get
     * the same white text and font as every other row.
     */
    private int genderIndex     = 0, titleIndex      = 0, reservedIndex  = 0, reservedIndex2   = 0, maritalIndex = 0;
    private CoordinatorLayout genderLayout, titleLayout, maritalLayout;
    private Spinner genderSpinner, titleSpinner, maritalSpinner;
    /**
     * Both are assigned in onCreate after the click listeners that pass them to the dialog. The
     * listeners read the field only when tapped, so by then it is set.
     */
    private DatePickerDialog.OnDateSetListener dobDateListener;
    private DatePickerDialog.OnDateSetListener anniversaryDateListener;

    /**
     * Collects the form at the moment of tapping, validates it and queues the POST. The mobile
     * number is taken from the launching intent, not from the editable mobile field, so edits made
     * there are not sent. Every value is held in a local here, so getParams, which Volley calls
     * later, sends exactly what was read at tap time.
     */
    private void submitUpdate()
    {
        String titled                   = selectedTitle                             ;
        String marryd                   = selectedMarital                           ;
        String firstName                = firstNameInput.getText().toString().trim();
        String lastName                 = lastNameInput.getText().toString().trim() ;
        String email                    = emailInput.getText().toString().trim()    ;
        String gender                   = selectedGender                            ;
        String cnic                     = cnicInput.getText().toString().trim()     ;
        String company                  = anniversaryInput.getText().toString().trim();
        String mobileNumber             = getIntent().getStringExtra("mobilenumber1");
        String dob                      = dobInput.getText().toString().trim()      ;
        String address                  = addressInput.getText().toString().trim()  ;
        String city                     = cityInput.getText().toString().trim()     ;
        String state                    = stateInput.getText().toString().trim()    ;
        String FullName                 = firstName+lastName                        ;
        String sessionToken             = this.token                                ;

        // Values shorter than 12 characters stop here: for example, an 11-character number shows
        // the toast and nothing is sent. The date check below runs only when this one passes.
        if(mobileNumber.length()<12)
        {
            Toast.makeText(CustomerUpdate.this, "Invalid Mobile Number"   , Toast.LENGTH_LONG).show();
        }

        else if( (dob.length()==10 || dob.length()==9 || dob.length()==8) &&
                ((dob.charAt(4)=='-' && dob.charAt(7)=='-')             ||
                (dob.charAt(4)=='-' && dob.charAt(6)=='-'))                             )
        {
            // Reached only when dob is 8 to 10 characters with a dash at index 4 and another at
            // index 6 or 7, which is the unpadded year-month-day text the picker writes. The
            // length test runs first, so charAt(7) stays in range. For example, 1990-3-5 (8
            // characters, dashes at 4 and 6) and 1990-11-25 (10 characters, dashes at 4 and 7)
            // pass. 05/03/1990 fails at index 4 and is reported as an invalid date of birth.
            StringRequest updateRequest = new StringRequest(Request.Method.POST, updateUrl, new Response.Listener<String>()
                    {
                        @Override
                        public void onResponse( String response )
                        {
                            // A reply that is not JSON, or has no success key, throws
                            // JSONException and shows Failed. A success value other than 1 or 0
                            // shows no message at all.
                            try {
                                    JSONObject updated        = new JSONObject(response);
                                    String    success         = updated.getString("success");
                                    // 1 means the update was accepted and the user is sent to
                                    // SplashScreen. 0 is reported as an expired session, and the
                                    // user stays on this form.
                                    if (success.equals("1"))
                                    {
                                        Toast.makeText(CustomerUpdate.this, "Successfully Updated ", Toast.LENGTH_LONG).show();
                                        Intent intent = new Intent(getApplicationContext(), SplashScreen.class);
                                        startActivity(intent);
                                    }
                                    else if (success.equals("0"))
                                    {
                                        Toast.makeText(CustomerUpdate.this, "Your session has been expired\nKindly log in again", Toast.LENGTH_LONG).show();
                                    }
                            }
                            catch( JSONException e )
                            {
                                e.printStackTrace();
                                Toast.makeText(CustomerUpdate.this, "Failed ", Toast.LENGTH_LONG).show();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse( VolleyError error )
                        {
                                // Network failures and HTTP error statuses both end here with the
                                // same message.
                                Toast.makeText(CustomerUpdate.this, "Failed", Toast.LENGTH_LONG).show();
                        }
                    })
            {
                @Override
                protected Map<String, String> getParams()
                {
                    // Volley builds the POST body from this map, one form field per entry. The
                    // values are the locals captured when submitUpdate ran.
                    Map<String, String> params = new HashMap<>();

                    params.put("titled"   , titled           );
                    params.put("marryd"   , marryd           );
                    params.put("firstName", firstName        );
                    params.put("lastName" , lastName         );
                    params.put("email"    , email            );
                    params.put("genderd"  , gender           );
                    params.put("cnic"     , cnic             );
                    params.put("company"  , company          );
                    params.put("mobileno" , mobileNumber     );
                    params.put("dob"      , dob              );
                    params.put("address"  , address          );
                    params.put("city"     , city             );
                    params.put("state"    , state            );
                    params.put("token"    , sessionToken     );
                    params.put("Content-Type", "application/json");
                    return params;
                }
            };
            // A new request queue is created for each submission.
            Volley.newRequestQueue(this).add( updateRequest );
        }
        else
        {
            Toast.makeText(CustomerUpdate.this, "Invalid Date of Birth "  , Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.customer_update);

        // Every extra is read without a fallback. gender, title and marryd are dereferenced below,
        // so the launching screen has to supply them.
        String marryd       = getIntent().getStringExtra("marry1"           );
        String dob          = getIntent().getStringExtra("dob1"             );
        String Anniversary  = getIntent().getStringExtra("anniversarydate1" );
        String nic          = getIntent().getStringExtra("nic1"             );
        String title        = getIntent().getStringExtra("title"            );
        String firstName    = getIntent().getStringExtra("firstname1"       );
        String lastName     = getIntent().getStringExtra("lastname1"        );
        String gender       = getIntent().getStringExtra("gender1"          );
        String email        = getIntent().getStringExtra("email1"           );
        String address      = getIntent().getStringExtra("address1"         );
        String city         = getIntent().getStringExtra("city1"            );
        String state        = getIntent().getStringExtra("state1"           );
        String mobileNumber = getIntent().getStringExtra("mobilenumber1"    );
        token               = getIntent().getStringExtra("token"            );

        // Each field is looked up and prefilled from its matching extra. The view with id company
        // holds the anniversary date.
        firstNameInput            = (EditText) findViewById(R.id.firstName);
        firstNameInput.setText(firstName);
        lastNameInput             = (EditText) findViewById(R.id.lastName);
        lastNameInput.setText(lastName);
        emailInput                = (EditText) findViewById(R.id.email);
        emailInput.setText(email);
        cnicInput                 = (EditText) findViewById(R.id.cnic);
        cnicInput.setText(nic);
        anniversaryInput          = (EditText) findViewById(R.id.company);
        anniversaryInput.setText(Anniversary);
        dobInput                  = (EditText) findViewById(R.id.dob);
        dobInput.setText(dob);
        addressInput              = (EditText) findViewById(R.id.address);
        addressInput.setText(address);
        mobileInput               = (EditText) findViewById(R.id.mobile);
        mobileInput.setText(mobileNumber);
        cityInput                 = (EditText) findViewById(R.id.city);
        cityInput.setText(city);
        stateInput                = (EditText) findViewById(R.id.state);
        stateInput.setText(state);

        // One font is shared by these text fields and by every spinner row. The city and state
        // fields keep the layout's font.
        final Typeface myTypeface = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-Regular.ttf");

        firstNameInput .setTypeface(myTypeface);
        lastNameInput  .setTypeface(myTypeface);
        emailInput     .setTypeface(myTypeface);
        cnicInput      .setTypeface(myTypeface);
        anniversaryInput.setTypeface(myTypeface);
        dobInput       .setTypeface(myTypeface);
        addressInput   .setTypeface(myTypeface);
        mobileInput    .setTypeface(myTypeface);

        appContext   = this.getApplicationContext();
        activity     = this;

        genderLayout = (CoordinatorLayout) findViewById(R.id.genderCL);
        genderSpinner = (Spinner) findViewById(R.id.gender);
        // The current gender goes first so the spinner opens on it, followed by the other choice.
        // Male gives [Male, Female], and any other value, for example Female, gives [Female,
        // Male].
        final List<String> genderList = new ArrayList<>();
        genderList.add(0,gender);
        String otherGender;

        if(gender.equals("Male"))
        {
            otherGender = "Female";
        }
        else
        {
            otherGender = "Male";
        }
        genderList.add(otherGender);

        genderAdapter = new ArrayAdapter<String>(this, R.layout.support_simple_spinner_dropdown_item, genderList) {
            @Override
            public View getDropDownView ( int position, View convertView, ViewGroup parent )
            {
                // Every drop-down row is drawn white in the shared font. The row at genderIndex
                // gets the same styling, so all rows look alike.
                View view = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) view;
                tv.setTextColor(Color.WHITE);
                tv.setTypeface(myTypeface);
                if (position == genderIndex) {
                    tv.setTextColor(Color.WHITE);
                    tv.setTypeface(myTypeface);
                }
                return view;
            }

            @Override
            public View getView ( int position, View convertView, ViewGroup parent )
            {
                // Runs whenever the closed spinner draws its current item. The shown text is
                // stored in genderLabel and logged.
                View view        = super.getView(position, convertView, parent);
                TextView tv      = (TextView) view;
                genderLabel      = tv.getText().toString();
                Log.i( "Title: ", genderLabel );
                tv.setTextColor(Color.WHITE);
                tv.setTypeface(myTypeface);
                return view;
            }
        };
        // The listener is attached before the adapter. The spinner's initial selection of position
        // 0 is reported here as well, so selectedGender starts as the intent's gender until the
        // user picks another.
        genderSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected( AdapterView<?> adapterView, View view, int i, long l )
            {
                selectedGender = adapterView.getItemAtPosition(i).toString();
            }
            @Override
            public void onNothingSelected( AdapterView<?> adapterView )
            {
            }
        });
        genderSpinner.setAdapter( genderAdapter );

        titleLayout = (CoordinatorLayout) findViewById(R.id.titleCL);
        titleSpinner = (Spinner) findViewById(R.id.title);
        final List<String> titleList    = new ArrayList<>();

        // The incoming title leads, followed by the remaining three of Mr., Ms., Mrs. and Dr. in
        // that order. For example, Ms. gives [Ms., Mr., Mrs., Dr.]. Any title not matched below,
        // including Dr., takes the last branch and is followed by Mr., Ms. and Mrs.
        titleList.add(0,title);
        String first = "";
        String second = "";
        String third = "";

        if(title.equals("Mr."))
        {
                 first = "Ms.";
                 second = "Mrs.";
                 third = "Dr.";

        }
        else if(title.equals("Ms."))
        {
                 first = "Mr.";
                 second = "Mrs.";
                 third = "Dr.";
        }
        else if (title.equals("Mrs."))
        {
                 first = "Mr.";
                 second = "Ms.";
                 third = "Dr.";
        }
        else
        {
                 first = "Mr.";
                 second = "Ms.";
                 third = "Mrs.";
        }


        titleList.add(first);
        titleList.add(second);
        titleList.add(third);

        titleAdapter = new ArrayAdapter<String>(this, R.layout.support_simple_spinner_dropdown_item, titleList) {
            @Override
            public View getDropDownView ( int position, View convertView, ViewGroup parent )
            {
                View view = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) view;
                tv.setTextColor(Color.WHITE);
                tv.setTypeface(myTypeface);
                if (position == titleIndex) {
                    tv.setTextColor(Color.WHITE);
                    tv.setTypeface(myTypeface);
                }
                return view;
            }

            @Override
            public View getView ( int position, View convertView, ViewGroup parent )
            {
                View view  = super.getView(position, convertView, parent);
                TextView tv = (TextView) view;
                // Writes the drawn text to the activity's title field, not to the local title read
                // from the intent.
                CustomerUpdate.this.title = tv.getText().toString();
                Log.i( "Title: ", CustomerUpdate.this.title );
                tv.setTextColor(Color.WHITE);
                tv.setTypeface(myTypeface);
                return view;
            }
        };
        titleSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected( AdapterView<?> adapterView, View view, int i, long l )
            {
                // This value, not the title field, is what submitUpdate sends.
                selectedTitle = adapterView.getItemAtPosition(i).toString();
            }
            @Override
            public void onNothingSelected( AdapterView<?> adapterView )
            {
            }
        });
        titleSpinner.setAdapter( titleAdapter );


        maritalLayout = (CoordinatorLayout) findViewById(R.id.maritalCL);
        maritalSpinner = (Spinner) findViewById(R.id.maritalstatus);
        final List<String> maritalList = new ArrayList<>();
        // Single gives [Single, Married]. Any other value, for example Married, gives [Married,
        // Single].
        maritalList.add(0,marryd);
        String otherMarital;

        if(marryd.equals("Single"))
        {
            otherMarital = "Married";
        }
        else
        {
            otherMarital = "Single";
        }
        maritalList.add(otherMarital);

        maritalAdapter = new ArrayAdapter<String>(this, R.layout.support_simple_spinner_dropdown_item, maritalList) {
            @Override
            public View getDropDownView ( int position, View convertView, ViewGroup parent )
            {
                View view = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) view;
                tv.setTextColor(Color.WHITE);
                tv.setTypeface(myTypeface);
                if (position == maritalIndex) {
                    tv.setTextColor(Color.WHITE);
                    tv.setTypeface(myTypeface);
                }
                return view;
            }

            @Override
            public View getView ( int position, View convertView, ViewGroup parent )
            {
                View view      = super.getView(position, convertView, parent);
                TextView tv    = (TextView) view;
                // Records the status text the closed spinner is showing and logs it.
                maritalLabel   = tv.getText().toString();
                Log.i( "Title: ", maritalLabel );
                tv.setTextColor(Color.WHITE);
                tv.setTypeface(myTypeface);
                return view;
            }
        };
        maritalSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected( AdapterView<?> adapterView, View view, int i, long l )
            {
                // Starts as the intent's marital status once the initial selection is reported.
                selectedMarital = adapterView.getItemAtPosition(i).toString();
            }
            @Override
            public void onNothingSelected( AdapterView<?> adapterView )
            {
            }
        });
        maritalSpinner.setAdapter( maritalAdapter );

        // Tapping the birth-date field opens a picker set to today's date. The chosen date is
        // written back by dobDateListener.
        dobInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                Calendar cal     = Calendar.getInstance();
                int year = cal.get(Calendar.YEAR);
                int month = cal.get(Calendar.MONTH);
                int day = cal.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog dialog = new DatePickerDialog(
                        CustomerUpdate.this,
                        android.R.style.Theme_Holo_Light_Dialog_MinWidth,
                        dobDateListener,year, month, day);
                // Clears the dialog window's own background so only the Holo picker frame shows.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.show();
            }
        });

        dobDateListener = new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker datePicker, int Year, int Month, int Day)
            {
                // DatePicker months start at 0, so 1 is added: picking 5 March 1990 arrives as
                // (1990, 2, 5) and becomes 1990-3-5. Month and day are not zero-padded, which is
                // the shape the birth-date check in submitUpdate allows.
                Month = Month + 1;
                String dobDate= Year+"-"+Month+"-"+Day;
                dobInput.setText(dobDate);
            }
        };

        anniversaryInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                Calendar cal     = Calendar.getInstance();
                int year = cal.get(Calendar.YEAR);
                int month = cal.get(Calendar.MONTH);
                int day = cal.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog dialog = new DatePickerDialog(
                        CustomerUpdate.this,
                        android.R.style.Theme_Holo_Light_Dialog_MinWidth,
                        anniversaryDateListener,year, month, day);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.show();
            }
        });

        anniversaryDateListener = new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker datePicker, int Year, int Month, int Day)
            {
                // Uses the same unpadded year-month-day form as the birth date. This text is later
                // sent under the key company.
                Month = Month + 1;
                String anniversaryDate= Year+"-"+Month+"-"+Day;
                anniversaryInput.setText(anniversaryDate);
            }
        };

        // The button only calls submitUpdate; validation and sending happen there.
        updateButton = (Button) findViewById(R.id.UpdateBtn);
        updateButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick( View v )
            {
                submitUpdate();
            }
        });
    }
}
