/*
 * Collects the second registration step (date of birth, CNIC, marital status and a company date)
 * and starts RegistrationMain3 with these values plus every value received from the previous
 * screen. onCreate wires up all the views. A two-entry marital spinner's adapter shows or hides
 * the company field whenever the spinner draws its closed view. Two date pickers write
 * year-month-day text into their fields, and a Next button checks the birth date before forwarding
 * everything as string extras. Each screen reads these extras back by exact key, so the key
 * spellings must stay the same on both sides.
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
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.appcompat.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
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

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Second registration form: personal information.
 */
public class RegistrationMain2 extends AppCompatActivity
{

    /**
     * Filled by the birth-date picker below. Next refuses to continue while it is empty.
     */
    EditText dobField;
    EditText cnicField;
    /**
     * Only visible while the marital spinner shows Married. It holds a date set through its own
     * picker.
     */
    EditText companyField;

    /**
     * Refreshed from the spinner's selection whenever the closed spinner draws its view, and used
     * only to log and to toggle the company field. Next reads the spinner directly.
     */
    String maritalStatus;
    Button nextButton;
    private Context context;
    private Activity activity;
    private CoordinatorLayout maritalLayout;            //Drop-down Marital Status
    private Spinner maritalSpinner;
    private ArrayAdapter maritalAdapter;
    /**
     * maritalIndex is the position last reported by the spinner's listener, starting at 0, which
     * is Single. It is only compared in getDropDownView.
     */
    private int unusedIndex = 0, maritalIndex = 0;
    /**
     * Both date listeners are created later in onCreate than the click handlers that pass them on.
     * The handlers read the fields only when clicked, and by then onCreate has finished and the
     * listeners are set.
     */
    private DatePickerDialog.OnDateSetListener dobDateListener;           //DOB
    private DatePickerDialog.OnDateSetListener companyDateListener;       //for Company



    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.registration_screen2);

        // One typeface is shared by the fields, the button and every spinner row. It is final so
        // the anonymous classes below can capture it.
        final Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-Regular.ttf");

        dobField = (EditText)findViewById(R.id.dob);
        cnicField = (EditText)findViewById(R.id.cnic);
        companyField = (EditText)findViewById(R.id.company);

        dobField.setTypeface(typeface);
        cnicField.setTypeface(typeface);
        companyField.setTypeface(typeface);

        /*********************** Intent fetched from previous activity ***************************************/
        final String title = getIntent().getStringExtra("title");
        // getStringExtra returns null for a key the previous screen did not put. That null is then
        // forwarded unchanged by Next.
        final String firstName = getIntent().getStringExtra("firstName");
        final String lastName = getIntent().getStringExtra("lastName");
        final String gender = getIntent().getStringExtra("genderr");
        final String mobileNo = getIntent().getStringExtra("mobileno");
        final String email = getIntent().getStringExtra("email");
        final String password = getIntent().getStringExtra("password");
        final String transactionId = getIntent().getStringExtra("TransactionId");
        final String total = getIntent().getStringExtra("Total");
        final String token = getIntent().getStringExtra("token");



        /*********************** Marital Status dropdown **************************************/
        context = getApplicationContext();
        activity = this;
        maritalLayout = (CoordinatorLayout) findViewById(R.id.maritalCL);
        maritalSpinner = (Spinner) findViewById(R.id.maritalstatus);

        List<String> maritalList = new ArrayList<String>();
        maritalList.add("Single");
        maritalList.add("Married");


        // An ArrayAdapter given only a layout id requires that layout's root to be a TextView. The
        // casts in both overrides rely on this.
        maritalAdapter = new ArrayAdapter<String>(this, R.layout.support_simple_spinner_dropdown_item, maritalList)
        {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent)
            {
                TextView tv = (TextView)super.getDropDownView(position, convertView, parent);
                tv.setTextColor(Color.WHITE);
                tv.setTypeface(typeface);

                if (position == maritalIndex)
                {
                    tv.setTextColor(Color.WHITE);
                }

                return tv;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent)
            {
                TextView tv = (TextView)super.getView(position, convertView, parent);
                // getView may draw or measure any row, so the status is read from the selection,
                // which is also what Next forwards.
                maritalStatus = maritalSpinner.getSelectedItem().toString();
                Log.i("Title: ", maritalStatus);

                // Single sets the company field to GONE, which removes it from the layout. Married
                // makes it visible again. Any text already entered stays in the field and is still
                // forwarded by Next.
                if ("Single".equals(maritalStatus))
                {
                    companyField.setVisibility(View.GONE);
                }
                else if ("Married".equals(maritalStatus))
                {
                    companyField.setVisibility(View.VISIBLE);
                }

                tv.setTextColor(Color.WHITE);
                tv.setTypeface(typeface);

                return tv;
            }
        };

        maritalSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                // Changing the selection also re-lays out the spinner, which calls getView again.
                // That redraw is what updates the company field's visibility.
                maritalIndex = position;
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {
            }
        });

        // Setting the adapter selects position 0, so the screen starts on Single, and the company
        // field is hidden once the spinner first draws.
        maritalSpinner.setAdapter(maritalAdapter);

        
        /********************** DOB Date Picker ****************************************/
        dobField.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

                // The picker opens on today's date. Calendar months are 0-based, which is the form
                // DatePickerDialog expects.
                Calendar cal = Calendar.getInstance();

                int year = cal.get(Calendar.YEAR);
                int month = cal.get(Calendar.MONTH);
                int day = cal.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog dialog = new DatePickerDialog(
                        RegistrationMain2.this,
                        android.R.style.Theme_Holo_Light_Dialog_MinWidth,
                        dobDateListener,
                        year, month, day
                );


                // A transparent window background leaves only the Holo dialog content visible.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.show();
            }
        });

        dobDateListener = new DatePickerDialog.OnDateSetListener()
        {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day)
            {
                // DatePicker reports the month 0-based, so 1 is added. For example, 5 March 1990
                // arrives as (1990, 2, 5) and is written as 1990-3-5, with no zero padding.
                String date = year + "-" + (month + 1) + "-" + day;
                dobField.setText(date);
            }
        };

        
        /********************** Company Date Picker ****************************************/
        companyField.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

                // Same setup as the birth-date picker, but the chosen date goes to companyField
                // through companyDateListener.
                Calendar cal = Calendar.getInstance();

                int year = cal.get(Calendar.YEAR);
                int month = cal.get(Calendar.MONTH);
                int day = cal.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog dialog = new DatePickerDialog(
                        RegistrationMain2.this,
                        android.R.style.Theme_Holo_Light_Dialog_MinWidth,
                        companyDateListener,
                        year, month, day
                );


                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.show();
            }
        });

        companyDateListener = new DatePickerDialog.OnDateSetListener()
        {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day)
            {
                // Same format as the birth date, for example 2015-12-1.
                String date = year + "-" + (month + 1) + "-" + day;
                companyField.setText(date);
            }
        };


        
        /***********************  Next Button pressed ***************************************/

        nextButton = (Button)findViewById(R.id.nextbtn2);
        nextButton.setTypeface(typeface);

        nextButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Only the birth date is required. CNIC and company may be empty, and are then
                // forwarded as empty strings.
                if(dobField.getText().toString().isEmpty())
                {
                    Toast.makeText(RegistrationMain2.this, "Please filled all required fields", Toast.LENGTH_LONG).show();
                }
                else
                    {
                        Intent register2 = new Intent(getApplicationContext(), RegistrationMain3.class);

                        //to send values to the next page
                        register2.putExtra("title", title);
                        register2.putExtra("firstName", firstName);
                        register2.putExtra("lastName", lastName);
                        register2.putExtra("genderr", gender);
                        register2.putExtra("mobileno", mobileNo);
                        register2.putExtra("email", email);
                        register2.putExtra("password", password);
                        // Marital status is taken from the spinner's selection at click time, not
                        // from maritalStatus.
                        register2.putExtra("marry", maritalSpinner.getSelectedItem().toString());
                        register2.putExtra("dob", dobField.getText().toString());
                        register2.putExtra("company", companyField.getText().toString());
                        register2.putExtra("cnic", cnicField.getText().toString());
                        register2.putExtra("TransactionId", transactionId);
                        register2.putExtra("Total", total);
                        register2.putExtra("token", token);


                        // This screen is not finished, so it stays on the back stack below
                        // RegistrationMain3.
                        startActivity(register2);
                    }
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back starts a new RegistrationMain screen and then passes the key to the superclass, so
        // the default back handling still runs as well.
        if(keyCode==KeyEvent.KEYCODE_BACK)
        {
            startActivity(new Intent(getApplicationContext(), RegistrationMain.class));
        }
        return super.onKeyDown(keyCode, event);
    }
}
