/*
 * Collects the third registration step (street address, country, city and province) and starts the
 * preview screen with these values plus every value passed in from RegistrationMain2. onCreate
 * reads the incoming extras into final locals. It builds a de-duplicated, alphabetically sorted
 * city spinner and a fixed province spinner, both drawing white OpenSans rows. Next requires only
 * the address, then copies the earlier values unchanged under their original keys and adds the new
 * ones. City and state are taken from the spinners' current selection. Keys such as genderr and
 * marry must match exactly what the previous screen wrote and what the next screen reads.
 */
package com.lorvotro.user.loyaltyapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.appcompat.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * Third registration form: address information.
 */
public class RegistrationMain3 extends AppCompatActivity
{

    /**
     * city and state hold the text of the row each closed spinner last drew. They are only logged.
     */
    String city;
    String state;
    EditText addressField;
    EditText countryField;


    Button nextButton;

    private Context context;
    private Activity activity;
    private CoordinatorLayout cityLayout;
    private CoordinatorLayout stateLayout;
    private Spinner citySpinner;
    private Spinner stateSpinner;
    private ArrayAdapter cityAdapter;
    private ArrayAdapter stateAdapter;
    /**
     * Positions last reported by each spinner's listener, starting at 0. They are only compared in
     * the matching getDropDownView.
     */
    private int cityIndex = 0, stateIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.registration_screen3);
        // One typeface is shared by both fields, the button and every row of both spinners. It is
        // final so the anonymous adapters can capture it.
        final Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-Regular.ttf");

        addressField = (EditText)findViewById(R.id.address);
        countryField = (EditText)findViewById(R.id.country);


        addressField.setTypeface(typeface);
        countryField.setTypeface(typeface);


        /*********************** Intent fetched from previous activity ***************************************/
        final String marry = getIntent().getStringExtra("marry");
        // These include the marital, birth-date, company and CNIC values added by
        // RegistrationMain2. A key that was never put yields null, and that null is forwarded
        // unchanged.
        final String dob = getIntent().getStringExtra("dob");
        final String company = getIntent().getStringExtra("company");
        final String cnic = getIntent().getStringExtra("cnic");
        final String title = getIntent().getStringExtra("title");
        final String firstName = getIntent().getStringExtra("firstName");
        final String lastName = getIntent().getStringExtra("lastName");
        final String gender = getIntent().getStringExtra("genderr");
        final String mobileNo = getIntent().getStringExtra("mobileno");
        final String email = getIntent().getStringExtra("email");
        final String password = getIntent().getStringExtra("password");
        final String transactionId = getIntent().getStringExtra("TransactionId");
        final String total = getIntent().getStringExtra("Total");
        final String token = getIntent().getStringExtra("token");




        /*****************************  City Spinner  ************************************************/
        context = getApplicationContext();
        activity = this;
        cityLayout = (CoordinatorLayout) findViewById(R.id.cityCL);
        citySpinner = (Spinner) findViewById(R.id.city);


        // Entries added twice are listed once (see below). The list has no link to the selected
        // state, so any city can be paired with any state.
        List<String> cityList = new ArrayList<String>();

        // The order of these calls does not matter, because the list is de-duplicated and sorted
        // before the adapter sees it.
        cityList.add("Karachi");
        cityList.add("Hyderabad");
        cityList.add("Nawabshah");
        cityList.add("Sukkur");
        cityList.add("Mirpur Khas");
        cityList.add("Jacobabad");
        cityList.add("Badin");
        cityList.add("Shikarpur");
        cityList.add("Umerkot");
        cityList.add("Shahdadkot");
        cityList.add("Thatta");
        cityList.add("Khairpur");
        cityList.add("Kotri");
        cityList.add("Dadu");
        cityList.add("larkana");
        cityList.add("Mithi");
        cityList.add("Tando Muhammad Khan");
        cityList.add("Rohri");
        cityList.add("Tando Allahyar");
        cityList.add("Tando Adam Khan");
        cityList.add("Ranipur");
        cityList.add("Shahdadpur");
        cityList.add("Nagarparkar");
        cityList.add("Digri");
        cityList.add("Dokri");
        cityList.add("Sakrand");
        cityList.add("Mirpur Mathelo");
        cityList.add("Kandiaro");
        cityList.add("Shahpur Chakar");
        cityList.add("Naudero");
        cityList.add("Gambat");
        cityList.add("Jamshoro");
        cityList.add("Daharki");
        cityList.add("Ghotki");
        cityList.add("Sanghar");
        cityList.add("Kashmore");
        cityList.add("Pir Jo Goth");
        cityList.add("Moro");
        cityList.add("Quetta");
        cityList.add("Jauharabad");
        cityList.add("Wazirabad");
        cityList.add("Lodhran");
        cityList.add("Ahmedpur");
        cityList.add("Narowal");
        cityList.add("Kamalia");
        cityList.add("Wah");
        cityList.add("Kot Addu");
        cityList.add("Liari");
        cityList.add("Muzaffargarh");
        cityList.add("Gojra");
        cityList.add("Gujar Khan");
        cityList.add("Bhakkar");
        cityList.add("Kharian");
        cityList.add("Daska");
        cityList.add("Khanpur");
        cityList.add("Lakhra");
        cityList.add("Pakpattan");
        cityList.add("Bahawalnagar");
        cityList.add("Burewala");
        cityList.add("Vehari");
        cityList.add("Layyah");
        cityList.add("Sadiqabad");
        cityList.add("Wah");
        cityList.add("Arif Wala");
        cityList.add("Taftan");
        cityList.add("Hafizabad");
        cityList.add("Okara");
        cityList.add("Khanewal");
        cityList.add("Mianwali");
        cityList.add("Taxila");
        cityList.add("Toba Tek Singh");
        cityList.add("Mandi Bahauddin");
        cityList.add("Machh");
        cityList.add("Gujrat");
        cityList.add("Sheikhupura");
        cityList.add("Dera Ghazi Khan");
        cityList.add("Attock");
        cityList.add("Rahim Yar Khan");
        cityList.add("Chakwal");
        cityList.add("Sialkot");
        cityList.add("Kasur");
        cityList.add("Sahiwal");
        cityList.add("Sialkot");
        cityList.add("Jhang");
        cityList.add("Chiniot");
        cityList.add("Sargodha");
        cityList.add("Lahore");
        cityList.add("Faisalabad");
        cityList.add("Multan");
        cityList.add("Gujranwala");
        cityList.add("Rawalpindi");
        cityList.add("Bahalwapur");
        cityList.add("Jhelum");
        cityList.add("Dhana Sar");
        cityList.add("Abbottabad");
        cityList.add("Peshawar");
        cityList.add("Islamabad");
        cityList.add("Mirpur");
        cityList.add("Muzaffarabad");
        cityList.add("Kotli");
        cityList.add("Rawalakot");
        cityList.add("Haripur");
        cityList.add("Swabi");
        cityList.add("Nowshera");
        cityList.add("Mansehra");
        cityList.add("Dera Ismail Khan");
        cityList.add("Kohat");
        cityList.add("Mardan");
        cityList.add("Saidu Sharif");
        cityList.add("Batkhela");
        cityList.add("Chitral");
        cityList.add("Mingora");
        cityList.add("Bannu");
        cityList.add("Charsadda");
        cityList.add("Swat");
        cityList.add("Hangu");
        cityList.add("Akora  Khattak");
        cityList.add("Chakdara");
        cityList.add("Battagram");
        cityList.add("Kulachi");
        cityList.add("Nok Kundi");
        cityList.add("Mastung");
        cityList.add("Latamber");
        cityList.add("Bajaur");
        cityList.add("Dagagar");
        cityList.add("Barikot");
        cityList.add("Risalpur");
        cityList.add("Cherat");
        cityList.add("Paharpur");
        cityList.add("Sui");
        cityList.add("Jamrud");
        cityList.add("Banda Daud Shah");
        cityList.add("Pabbi");
        cityList.add("Upper Dir");
        cityList.add("Lower Dir");
        cityList.add("Naran");
        cityList.add("Dargai");
        cityList.add("Tordher");
        cityList.add("Killa Saifullah");
        cityList.add("Havelian");
        cityList.add("Muzaffarabad");
        cityList.add("Drosh");
        cityList.add("Karak");
        cityList.add("Ayubia");
        cityList.add("Kohlu");
        cityList.add("Gawadar");
        cityList.add("Chaman");
        cityList.add("Nathia Gali");
        cityList.add("Khawakhela");
        cityList.add("Balakot");
        cityList.add("Landi Kotal");
        cityList.add("Jehangira");
        cityList.add("Sanjawi");
        cityList.add("Dera Allah Yar");
        cityList.add("Kalat");
        cityList.add("Nushki");
        cityList.add("Sibi");
        cityList.add("Zhob");
        cityList.add("Turbat");
        cityList.add("Khuzdar");
        cityList.add("Panjgur");
        cityList.add("Ziarat");
        cityList.add("Loralai");
        cityList.add("Usta Muhammad");
        cityList.add("Pasni");
        cityList.add("Hub");
        cityList.add("Mustang");
        cityList.add("Kharan");
        cityList.add("Dera Murad Jamali");
        cityList.add("Bela");
        cityList.add("Ormara");
        cityList.add("Kanozai");
        cityList.add("Barkhan");
        cityList.add("Jhal Magsi");
        cityList.add("Jiwani");
        cityList.add("Wadh");
        cityList.add("Uthal");
        cityList.add("Gadani");
        cityList.add("Pishin");
        cityList.add("Dalbadin");
        cityList.add("Phishin Valley");
        cityList.add("Awaran");
        cityList.add("Surab");
        cityList.add("Harnai");
        cityList.add("Duki District");
        cityList.add("Dera bugti");

        // A LinkedHashSet keeps the first copy of each name. So Wah, Sialkot and Muzaffarabad,
        // each added twice, appear once. Equality is exact, so names that differ only in case or
        // spacing remain separate entries.
        cityList = new ArrayList<String>(new LinkedHashSet<String>(cityList)); // Drop repeats
        // Natural String order is case-sensitive: uppercase letters sort before lowercase ones. So
        // larkana, the only name starting in lowercase, comes after every capitalised name and
        // ends up last. Abbottabad sorts first and becomes the default selection.
        Collections.sort(cityList); // Sort list in Alphabetical Order

        // An ArrayAdapter given only a layout id requires that layout's root to be a TextView. The
        // casts in both overrides rely on this.
        cityAdapter = new ArrayAdapter<String>(this, R.layout.support_simple_spinner_dropdown_item, cityList)
        {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent)
            {
                // Every dropdown row is drawn white in the shared typeface, whether or not it is
                // the selected one.
                TextView tv = (TextView)super.getDropDownView(position, convertView, parent);
                tv.setTextColor(Color.WHITE);
                tv.setTypeface(typeface);

                if (position == cityIndex)
                {
                    tv.setTextColor(Color.WHITE);
                    tv.setTypeface(typeface);
                }

                return tv;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent)
            {
                TextView tv = (TextView)super.getView(position, convertView, parent);
                // Records the row last drawn, which need not be the selected one; Next reads the
                // selection itself.
                city = tv.getText().toString();
                Log.i("Title: ", city);
                tv.setTextColor(Color.WHITE);
                tv.setTypeface(typeface);

                return tv;
            }
        };

        citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                // Only feeds the cityIndex comparison. The city actually sent on Next comes from
                // getSelectedItem at click time.
                cityIndex = position;
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {
            }
        });

        // Setting the adapter selects position 0, the first city in sorted order.
        citySpinner.setAdapter(cityAdapter);

        /**************************  State Spinner  ****************************************/

        stateLayout = (CoordinatorLayout) findViewById(R.id.stateCL);
        stateSpinner = (Spinner) findViewById(R.id.state);


        // Unlike the city list, this one keeps the order added, so Sindh is the default selection.
        List<String> stateList = new ArrayList<String>();

        stateList.add("Sindh");
        stateList.add("Punjab");
        stateList.add("Balochistan");
        stateList.add("Khyber Pakhtoon Khuwah");
        stateList.add("Gilgit/Baltistan");
        stateList.add("Federal");


        // Same row styling as the city adapter. The cast likewise relies on the dropdown layout's
        // root being a TextView.
        stateAdapter = new ArrayAdapter<String>(this, R.layout.support_simple_spinner_dropdown_item, stateList)
        {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent)
            {
                TextView tv = (TextView)super.getDropDownView(position, convertView, parent);
                tv.setTextColor(Color.WHITE);
                tv.setTypeface(typeface);

                if (position == stateIndex)
                {
                    tv.setTextColor(Color.WHITE);
                }

                return tv;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent)
            {
                TextView tv = (TextView)super.getView(position, convertView, parent);
                // As for the city: the row last drawn, not what Next forwards.
                state = tv.getText().toString();
                Log.i("state: ", state);

                tv.setTextColor(Color.WHITE);
                tv.setTypeface(typeface);

                return tv;
            }
        };

        stateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                // Only feeds the stateIndex comparison. The state sent on Next is read from the
                // spinner's selection.
                stateIndex = position;
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {
            }
        });

        // The province spinner is independent of the city spinner. Changing one never filters or
        // resets the other.
        stateSpinner.setAdapter(stateAdapter);



        /**************************  Next Button  ****************************************/

        nextButton = (Button)findViewById(R.id.nextbtn4);
        nextButton.setTypeface(typeface);

        nextButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Only the address is required. Country may be empty. City and state always have a
                // selection, because both lists are non-empty and each adapter selects position 0.
                if(addressField.getText().toString().isEmpty())
                {
                    Toast.makeText(RegistrationMain3.this, "Please filled all required fields", Toast.LENGTH_LONG).show();
                }
                else
                    {
                        // All values from the earlier steps are copied under the keys they arrived
                        // with, so preview receives the fields of all three screens in one intent.
                        Intent register2 = new Intent(getApplicationContext(), preview.class);

                        //to send values to the next page
                        register2.putExtra("title", title);
                        register2.putExtra("firstName", firstName);
                        register2.putExtra("lastName", lastName);
                        register2.putExtra("genderr", gender);
                        register2.putExtra("mobileno", mobileNo);
                        register2.putExtra("email", email);
                        register2.putExtra("password", password);
                        register2.putExtra("marry", marry);
                        register2.putExtra("dob", dob);
                        register2.putExtra("company", company);
                        register2.putExtra("cnic", cnic);
                        // Address and country are read from their fields at click time, so edits
                        // made after an earlier failed click are picked up.
                        register2.putExtra("address", addressField.getText().toString());
                        register2.putExtra("country", countryField.getText().toString());
                        // City and state are the spinners' selection at the time of the click.
                        register2.putExtra("city", citySpinner.getSelectedItem().toString());
                        register2.putExtra("state", stateSpinner.getSelectedItem().toString());
                        register2.putExtra("TransactionId", transactionId);
                        register2.putExtra("Total", total);
                        register2.putExtra("token", token);

                        // This screen is not finished, so it stays on the back stack below
                        // preview.
                        startActivity(register2);
                    }
            }
        });
    }
}
