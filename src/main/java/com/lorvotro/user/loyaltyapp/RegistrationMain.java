/*
 * First registration form. It reads the transaction id, total and token handed over by the
 * purchase check, and takes name, mobile, email and password as typed plus a title and gender from
 * spinners. On Next it checks that every text field is non-empty and then starts RegistrationMain2
 * with all the values as extras. Both spinners use an adapter that draws their rows white in the
 * regular face.
 */
package com.lorvotro.user.loyaltyapp;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Arrays;
import java.util.List;

/**
 * First registration form: account information.
 */
public class RegistrationMain extends AppCompatActivity
{

    EditText firstNameField;
    EditText lastNameField;
    EditText mobileField;
    EditText emailField;
    EditText passwordField;
    Spinner titleSpinner;
    Spinner genderSpinner;
    Button nextButton;

    // Rows are drawn white on the dropdown, like the spinners of the next two forms.
    private ArrayAdapter<String> whiteAdapter(List<String> list, final Typeface typeface)
    {
        // Both the closed spinner (getView) and the open list (getDropDownView) are overridden, so
        // the selected row and the listed rows look the same.
        return new ArrayAdapter<String>(this, R.layout.support_simple_spinner_dropdown_item, list)
        {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent)
            {
                // The cast needs the dropdown item layout's root to be a TextView, which
                // ArrayAdapter's single-resource constructor also requires.
                TextView tv = (TextView)super.getDropDownView(position, convertView, parent);
                tv.setTextColor(Color.WHITE);
                tv.setTypeface(typeface);
                return tv;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent)
            {
                TextView tv = (TextView)super.getView(position, convertView, parent);
                tv.setTextColor(Color.WHITE);
                tv.setTypeface(typeface);
                return tv;
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.registration_screen1);
        // Loaded once and shared by every field, the spinner rows and the button.
        final Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-Regular.ttf");

        firstNameField = (EditText)findViewById(R.id.firstName);
        lastNameField = (EditText)findViewById(R.id.lastName);
        mobileField = (EditText)findViewById(R.id.mobile);
        emailField = (EditText)findViewById(R.id.email);
        passwordField = (EditText)findViewById(R.id.password);

        firstNameField.setTypeface(typeface);
        lastNameField.setTypeface(typeface);
        mobileField.setTypeface(typeface);
        emailField.setTypeface(typeface);
        passwordField.setTypeface(typeface);

        /*********************** Intent fetched from the transaction check ***************************************/
        final String transactionId = getIntent().getStringExtra("TransactionId");
        // Read as "total_str" but passed on below as "Total".
        final String total = getIntent().getStringExtra("total_str");
        final String token = getIntent().getStringExtra("token");

        /*********************** Title and Gender dropdowns **************************************/
        titleSpinner = (Spinner) findViewById(R.id.titleSpinner);
        // Both lists are fixed and non-empty, so each spinner has a selected item when Next is
        // pressed.
        titleSpinner.setAdapter(whiteAdapter(Arrays.asList("Mr.", "Ms.", "Mrs.", "Dr."), typeface));
        genderSpinner = (Spinner) findViewById(R.id.gender);
        genderSpinner.setAdapter(whiteAdapter(Arrays.asList("Male", "Female"), typeface));

        /***********************  Next Button pressed ***************************************/
        nextButton = (Button)findViewById(R.id.nextbtn1);
        nextButton.setTypeface(typeface);

        nextButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Fields are not trimmed, so a value of only spaces passes this check; the mobile
                // and email formats are not checked.
                if(firstNameField.getText().toString().isEmpty()||lastNameField.getText().toString().isEmpty()||mobileField.getText().toString().isEmpty()
                        ||emailField.getText().toString().isEmpty()||passwordField.getText().toString().isEmpty())
                {
                    Toast.makeText(RegistrationMain.this, "Please filled all required fields", Toast.LENGTH_LONG).show();
                }
                else
                    {
                        Intent register1 = new Intent(getApplicationContext(), RegistrationMain2.class);

                        //to send values to the next page
                        register1.putExtra("title", titleSpinner.getSelectedItem().toString());
                        register1.putExtra("firstName", firstNameField.getText().toString());
                        register1.putExtra("lastName", lastNameField.getText().toString());
                        register1.putExtra("genderr", genderSpinner.getSelectedItem().toString());
                        register1.putExtra("mobileno", mobileField.getText().toString());
                        register1.putExtra("email", emailField.getText().toString());
                        register1.putExtra("password", passwordField.getText().toString());
                        // The three values from the purchase check are forwarded unchanged and are
                        // null if that screen did not set them.
                        register1.putExtra("TransactionId", transactionId);
                        register1.putExtra("Total", total);
                        register1.putExtra("token", token);

                        // This form is not finished, so Back from the next form returns here.
                        startActivity(register1);
                    }
            }
        });
    }
}
