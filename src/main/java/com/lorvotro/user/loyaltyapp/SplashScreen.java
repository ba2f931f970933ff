/*
 * Launch screen that decides where the member lands. When a mobile is stored, it runs
 * MainActivity.login with the stored password. A refusal goes to the sign-in screen, and a network
 * or parse failure goes to the newest stored account row. A successful sign-in is handled inside
 * login.
 */
package com.lorvotro.user.loyaltyapp;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Launcher. A stored sign-in is signed in again and opens dashboard; without one, or when it is
 * refused, MainActivity opens. When the service cannot be reached the newest stored account opens.
 */
public class SplashScreen extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_screen);

        Typeface face = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Bold.ttf");
        ((TextView) findViewById(R.id.splashTitle)).setTypeface(face);

        String mobile = PreferenceStore.getMobile(this);
        // "000" is the value taken to mean that no sign-in is stored.
        if (mobile.equals("000")) {
            openLogin();
        } else {
            // The stored password is sent as saved; on success login stores it again and opens
            // dashboard, finishing this screen.
            MainActivity.login(this, mobile, PreferenceStore.getPassword(this), new Response.Listener<String>() {
                @Override
                public void onResponse(String res) {
                    openLogin();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    openStoredAccount();
                }
            });
        }
    }

    private void openLogin() {
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
        finish();
    }

    // The stored row has no addresses; they go on empty.
    private void openStoredAccount() {
        Cursor cursor = new LoyaltyDatabaseHelper(this).getLatestRecord();
        // With no stored row, moveToFirst returns false and the sign-in screen opens instead.
        if (cursor.moveToFirst()) {
            // The NIC column fills the faxNumber argument, so it reaches dashboard as the
            // FaxNumber extra.
            MainActivity.openDashboard(this, cursor.getString(cursor.getColumnIndex("Token")),
                    cursor.getString(cursor.getColumnIndex("Name")), cursor.getString(cursor.getColumnIndex("LoyaltyId")),
                    cursor.getString(cursor.getColumnIndex("MobileNumber")), cursor.getString(cursor.getColumnIndex("NIC")),
                    "", "", cursor.getString(cursor.getColumnIndex("AwardedPoints")),
                    cursor.getString(cursor.getColumnIndex("RedeemedPoints")),
                    cursor.getString(cursor.getColumnIndex("AvailablePoints")));
        } else {
            openLogin();
        }
        // Closed after the values have been copied into the Intent.
        cursor.close();
    }
}
