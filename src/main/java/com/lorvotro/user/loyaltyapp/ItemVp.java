package com.lorvotro.user.loyaltyapp;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import com.razerdp.widget.animatedpieview.AnimatedPieView;

public class ItemVp extends android.support.v7.app.e {

    public void setupPieView(){
        // This setup needs the layout set first, since it finds the pie view by ID.
        AnimatedPieView mAnimatedPieView = (AnimatedPieView) findViewById(R.id.animatedPieView);
        com.razerdp.widget.animatedpieview.a_2 config = new com.razerdp.widget.animatedpieview.a_2();
// The pie has two slices, with values 30 and 18; setting these values changes the drawn
// proportions.
config.a(-90.0F)
                 .a(new com.razerdp.widget.animatedpieview.b.c(30, Color.parseColor("#ff0000"), "Title 1"))
                 .a(new com.razerdp.widget.animatedpieview.b.c(18, Color.parseColor("#000000"), "Title 2"))
                 .b(true)
                 .d(false)
                 .a(2000L)
                 .f(30.0F);
         // The config is applied before the start call below.
         mAnimatedPieView.a(config);
         mAnimatedPieView.a();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.item_vp);


        setupPieView();


        String awardedPoints = getIntent().getStringExtra("AwardedPoints");
        String redeemedPoints = getIntent().getStringExtra("RedeemedPoints");
        String availablePoints = getIntent().getStringExtra("AvailablePoints");
        String loyaltyID = getIntent().getStringExtra("LoyaltyId");
        String name = getIntent().getStringExtra("Name");

        // This intent copies the point and ID extras for ItemVp1 but is never started, so nothing
        // opens from here.
        Intent intent = new Intent(getApplicationContext(), ItemVp1.class);
        intent.putExtra("AwardedPoints", awardedPoints);
        intent.putExtra("RedeemedPoints", redeemedPoints);
        intent.putExtra("AvailablePoints", availablePoints);
        intent.putExtra("LoyaltyId", loyaltyID);
        intent.putExtra("Name", name);



    }
}
