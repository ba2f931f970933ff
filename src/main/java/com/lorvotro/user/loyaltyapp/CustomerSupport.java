/*
 * Shows the customer support screen with its heading set in a bundled El Messiri font, and opens
 * MainActivity when the back key is pressed.
 */
package com.lorvotro.user.loyaltyapp;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.KeyEvent;
import android.widget.TextView;

public class CustomerSupport extends AppCompatActivity 
{
    TextView headingView;
    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.customer_support);

        headingView = (TextView) findViewById(R.id.heading );
        Typeface myTypeface = Typeface.createFromAsset(getAssets(), "fonts/ElMessiri-Regular.ttf");
        headingView.setTypeface(myTypeface);
    }

    @Override
    public boolean onKeyDown( int keyCode, KeyEvent event )
    {
        // Back starts MainActivity and still falls through to the default key handling below, so
        // the new screen opens and the usual back behaviour also runs.
        if( keyCode == KeyEvent.KEYCODE_BACK )
        {
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
        }
        return super.onKeyDown(keyCode, event);
    }
}
