/*
 * Displays the disclaimer screen, setting its four headings in OpenSans Bold and its six
 * paragraphs in OpenSans Regular, both loaded from bundled assets. Tapping the image123 view
 * starts SplashScreen. All of this happens once in onCreate, and the view fields are not touched
 * afterwards.
 */
package com.lorvotro.user.loyaltyapp;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class Disclaimer extends AppCompatActivity
{
    TextView headingView,headingView1,headingView2,headingView3,
             paragraphView9,paragraphView10,paragraphView11
            ,paragraphView12,paragraphView13,paragraphView14    ;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.disclaimer);

        ImageView imageView1    = (ImageView) findViewById(R.id.image123);

        // The image serves as the way out: it launches SplashScreen on top of this screen without
        // finishing this one.
        imageView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent( Disclaimer.this,SplashScreen.class);
                Disclaimer.this.startActivity( intent );
            }
        });

        // Each font is loaded from assets once and shared by every view that uses it. The paths
        // must match files in the assets fonts folder, or loading fails.
        final Typeface myTypeface = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-Regular.ttf");
        final Typeface myTypeface1 = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-Bold.ttf");

        headingView     =   (TextView)findViewById(R.id.heading)      ;
        headingView1    =   (TextView)findViewById(R.id.heading1)     ;
        headingView2    =   (TextView)findViewById(R.id.heading2)     ;
        headingView3    =   (TextView)findViewById(R.id.heading3)     ;

        paragraphView9  =   (TextView)findViewById(R.id.paragraph9)  ;
        paragraphView10 =   (TextView)findViewById(R.id.paragraph10) ;
        paragraphView11 =   (TextView)findViewById(R.id.paragraph11) ;
        paragraphView12 =   (TextView)findViewById(R.id.paragraph12) ;
        paragraphView13 =   (TextView)findViewById(R.id.paragraph13) ;
        paragraphView14 =   (TextView)findViewById(R.id.paragraph14) ;

        // Headings take the bold face, and the paragraphs below take the regular one.
        headingView     .setTypeface(myTypeface1);
        headingView1    .setTypeface(myTypeface1);
        headingView2    .setTypeface(myTypeface1);
        headingView3    .setTypeface(myTypeface1);

        paragraphView9  .setTypeface(myTypeface);
        paragraphView10 .setTypeface(myTypeface);
        paragraphView11 .setTypeface(myTypeface);
        paragraphView12 .setTypeface(myTypeface);
        paragraphView13 .setTypeface(myTypeface);
        paragraphView14 .setTypeface(myTypeface);
    }
}
