/*
 * Shows an animated pie chart on the item_vp layout. It then copies the five customer extras
 * (three point values, loyalty ID and name) into a new Intent addressed to ItemVp1.
 */
package com.lorvotro.user.loyaltyapp;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;

import com.razerdp.widget.animatedpieview.AnimatedPieView;
import com.razerdp.widget.animatedpieview.AnimatedPieViewConfig;
import com.razerdp.widget.animatedpieview.data.SimplePieInfo;

public class ItemVp extends AppCompatActivity {

    public void setupPieView(){
        // The chart has two fixed slices, 30 and 18, so they take 30/48 = 62.5% and 18/48 = 37.5%
        // of the circle. The config is applied before start runs the 2000 ms animation.
        AnimatedPieView mAnimatedPieView = (AnimatedPieView) findViewById(R.id.animatedPieView);
        AnimatedPieViewConfig config = new AnimatedPieViewConfig();
config.startAngle(-90.0F)
                 .addData(new SimplePieInfo(30, Color.parseColor("#ff0000"), "Title 1"))
                 .addData(new SimplePieInfo(18, Color.parseColor("#000000"), "Title 2"))
                 .drawText(true)
                 .strokeMode(false)
                 .duration(2000L)
                 .textSize(30.0F);
         mAnimatedPieView.applyConfig(config);
         mAnimatedPieView.start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.item_vp);


        setupPieView();


        // Each getStringExtra yields null when the launching Intent lacks that key, and the null
        // is copied into the new Intent unchanged.
        String awardedPoints = getIntent().getStringExtra("AwardedPoints");
        String redeemedPoints = getIntent().getStringExtra("RedeemedPoints");
        String availablePoints = getIntent().getStringExtra("AvailablePoints");
        String loyaltyID = getIntent().getStringExtra("LoyaltyId");
        String name = getIntent().getStringExtra("Name");

        Intent intent = new Intent(getApplicationContext(), ItemVp1.class);
        intent.putExtra("AwardedPoints", awardedPoints);
        intent.putExtra("RedeemedPoints", redeemedPoints);
        intent.putExtra("AvailablePoints", availablePoints);
        intent.putExtra("LoyaltyId", loyaltyID);
        intent.putExtra("Name", name);



    }
}
