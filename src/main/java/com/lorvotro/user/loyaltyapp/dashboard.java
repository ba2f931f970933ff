/*
 * Main screen of the loyalty app. A bottom navigation bar swaps HomeFragment and CardFragment in
 * R.id.content, and a navigation drawer opens the profile, transaction history, vouchers, policy
 * and disclaimer popups, the dialer or an email chooser, or logs out. onCreate copies the customer
 * fields from the launching intent into fields, and the drawer handler forwards them as extras to
 * the next activity. The points extras are not stored; they are re-read from this activity's
 * intent when the profile opens. Both popups share one Dialog, which onCreate creates, so they
 * work only after onCreate has run.
 */
package com.lorvotro.user.loyaltyapp;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

public class dashboard extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    private static String logoutUrl = "http://www.store.example/logout.php";


    /**
     * Filled from the launching intent in onCreate; an absent extra leaves its field null.
     */
    String loyaltyId, customerName, mobileNumber, faxNumber, address2, token;

    View anchorView;

    /**
     * A single Dialog without a title; each popup method replaces its content view before showing
     * it.
     */
    Dialog popupDialog;






    /**
     * Each selection commits a replace with a new fragment instance, so the fragment rebuilds its
     * view from the intent extras every time. It returns true so that the item is shown as
     * selected, and false for any other id.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener navigationListener =
            new BottomNavigationView.OnNavigationItemSelectedListener() {

                @Override
                public boolean onNavigationItemSelected(MenuItem item) {
                    FragmentTransaction transition = getSupportFragmentManager()
                            .beginTransaction();
                    switch (item.getItemId()) {
                        case R.id.navigation_home:
                            transition.replace(R.id.content, new HomeFragment()).commit();
                            return true;
                        case R.id.navigation_card:
                            transition.replace(R.id.content, new CardFragment()).commit();
                            return true;
                    }
                    return false;
                }
            };


    /**
     * Loads the Medium font from assets on each call and spans it over the title from 0 to its
     * full length, so the whole title uses that font.
     */
    private void applyMenuFont(MenuItem menuItem) {
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Medium.ttf");

        SpannableString mNewTitle = new SpannableString(menuItem.getTitle());
        mNewTitle.setSpan(new CustomTypefaceSpan("", font), 0, mNewTitle.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        menuItem.setTitle(mNewTitle);

    }


    /**
     * Puts the privacy policy layout in the shared dialog. The layout must contain an
     * R.id.txtclose TextView, whose click dismisses the dialog. The transparent window background
     * lets the layout's own shape show.
     */
    public void ShowPopup(View v) {
         popupDialog.setContentView(R.layout.privacy_policy);
        TextView text = (TextView) popupDialog
                .findViewById(R.id.txtclose);
        text.setText("X");
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupDialog.dismiss();
            }
        });
        popupDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupDialog.show();
    }
    /**
     * Same steps as ShowPopup but with the disclaimer layout, which also needs an R.id.txtclose
     * view.
     */
    public void ShowPopup1(View v) {
        popupDialog.setContentView(R.layout.disclaimer);
        TextView text = (TextView) popupDialog
                .findViewById(R.id.txtclose);
        text.setText("X");
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupDialog.dismiss();
            }
        });
        popupDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupDialog.show();
    }


    /**
     * A cancelable dialog with no buttons, so the user dismisses it with the back key.
     */
    public void showAlert(String title, String message){
        AlertDialog.Builder alert = new AlertDialog.Builder(dashboard.this);

        alert.setCancelable(true);

        alert.setTitle(title);
        alert.setMessage(message);
        alert.show();

    }


    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        Intent intent;

        switch (item.getItemId()){
            case R.id.nav_profile:
                // The profile receives the stored customer fields plus the three points extras,
                // which are taken straight from this activity's intent because onCreate does not
                // keep them.
                intent = new Intent(this, ItemVp2.class);
                intent.putExtra("LoyaltyId",loyaltyId);
                Log.d("LoyaltyId (profile)",loyaltyId);
                intent.putExtra("mobileNumber",mobileNumber);
                Log.d("mobileno (profile)",mobileNumber);
                intent.putExtra("Name",customerName);
                Log.d("Name (profile)",customerName);
                intent.putExtra("FaxNumber",faxNumber);
                Log.d("FaxNumber (profile)",faxNumber);
                intent.putExtra("token",token);
                intent.putExtra("AwardedPoints",getIntent().getStringExtra("AwardedPoints"));
                intent.putExtra("RedeemedPoints",getIntent().getStringExtra("RedeemedPoints"));
                intent.putExtra("AvailablePoints",getIntent().getStringExtra("AvailablePoints"));



                startActivity(intent);
                break;


            // nav_gallery opens the disclaimer and nav_camera the privacy policy; both show the
            // shared popupDialog.
            case R.id.nav_gallery:

            ShowPopup1(anchorView);

            break;

            case R.id.nav_camera:
          ShowPopup(anchorView);

            break;

            case R.id.nav_send:

                // ACTION_DIAL opens the dialer with the number filled in and does not place the
                // call itself.
                Intent dialIntent = new Intent(Intent.ACTION_DIAL);
                Uri number = Uri.parse("tel:0000000000");
                dialIntent.setData(number);
                startActivity(dialIntent);
                break;

            case R.id.nav_history:
                // getNetworkInfo(int) returns null for a network type the device lacks.
                ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(
                        CONNECTIVITY_SERVICE);
                NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

                // Mobile or Wi-Fi must be connected to load the history
                if( mobileInfo != null && mobileInfo.getState() ==
                        NetworkInfo.State.CONNECTED ||
                        wifiInfo != null && wifiInfo.getState() ==
                                NetworkInfo.State.CONNECTED) {
                    // History needs the loyalty id, address, mobile number and token. The break
                    // inside the if ends the switch, and the else path shows the alert and then
                    // breaks, so both paths close the drawer.
                    intent = new Intent(this, TransactionHistory.class);
                    intent.putExtra("LoyaltyId",loyaltyId);
                    Log.d("LoyaltyId (history)",loyaltyId);
                    intent.putExtra("Address2",address2);
                    Log.d("Address2d (history)",address2);
                    intent.putExtra("mobileNumber",mobileNumber);
                    Log.d("mobileno (history)",mobileNumber);
                    intent.putExtra("token",token);

                    startActivity(intent);
                    break;
                } else
                    showAlert("Error","No Internet Connection, Kindly connect to Internet to view history");
                break;

            case R.id.nav_vouchers:
                intent = new Intent(this, VoucherScreen.class);
                intent.putExtra("LoyaltyId",loyaltyId);
                intent.putExtra("mobileNumber",mobileNumber);
                intent.putExtra("token",token);

                startActivity(intent);
                break;

            case R.id.nav_manage:
                // Read again from the intent rather than from the mobileNumber field, although
                // both come from the same extra.
                final String sharedFirst = getIntent().getStringExtra("mobileNumber");

                Log.d("Mobile Menu activity:",sharedFirst);

                // Points back to MainActivity, which is started after the three stored login
                // values are removed.
                intent = new Intent(this,MainActivity.class);

                // Clear the stored login data before going back to the login screen
                PreferenceStore.removeMobile(PreferenceKeys.mobileKey,this);
                PreferenceStore.removePassword(PreferenceKeys.passwordKey,this);
                PreferenceStore.removeToken(PreferenceKeys.tokenKey,this);


                // This runs after the removal, so it logs whatever getMobile returns for a
                // removed key.
                Log.d("sharedMobile",PreferenceStore.getMobile(this));

                startActivity(intent);
                break;

            case R.id.nav_share:

                // The second setType replaces the first, so the intent carries message/rfc822, the
                // type that mail apps accept. The chooser lets the user pick the app.
                Intent i = new Intent(Intent.ACTION_SEND);
                i.setType("plain/text");
                String aEmailList[] = { "customer.care@store.example" };

                i.putExtra(Intent.EXTRA_EMAIL, aEmailList);
                i.setType("message/rfc822");
                intent = Intent.createChooser(i, "Choose an email");
                startActivity(intent);
                break;

            default:
                break;
        }
        // Runs for every item, including unknown ones, so the drawer never stays open after a
        // selection.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);


        return true;
    }









    @Override
    public void onBackPressed() {
        // Back first closes an open drawer and only otherwise falls through to the default back
        // handling.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dashboard);
        // The dialog is created here before any popup can be shown. requestWindowFeature has to
        // come before a content view is set, so it runs before ShowPopup calls setContentView.
        popupDialog = new Dialog(this);
        popupDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle ties the drawer to the toolbar's menu icon, and syncState sets that icon to
        // match the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);

        Typeface face = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Regular.ttf");
        Typeface face1 = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Bold.ttf");
        Typeface light = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Light.ttf");


        // Applies the font to each top-level item and to each item of its submenu; only one level
        // of nesting is walked.
        Menu m = navigationView.getMenu();
        for (int i = 0; i < m.size(); i++) {
            MenuItem mi = m.getItem(i);

            SubMenu subMenu = mi.getSubMenu();
            if (subMenu != null && subMenu.size() > 0) {
                for (int j = 0; j < subMenu.size(); j++) {
                    MenuItem subMenuItem = subMenu.getItem(j);
                    applyMenuFont(subMenuItem);
                }
            }

            applyMenuFont(mi);
        }


        navigationView.setNavigationItemSelectedListener(this);


        this.getIntent().getStringExtra("AwardedPoints");
        this.getIntent().getStringExtra("RedeemedPoints");
        this.getIntent().getStringExtra("AvailablePoints");

        // Each read returns null when the launching intent lacks that extra.
        loyaltyId = this.getIntent().getStringExtra("LoyaltyId");

        customerName = this.getIntent().getStringExtra("Name");

        mobileNumber = this.getIntent().getStringExtra("mobileNumber");

        faxNumber = this.getIntent().getStringExtra("FaxNumber");

        address2 = this.getIntent().getStringExtra("Address2");

        token = this.getIntent().getStringExtra("token");


        // The drawer header at index 0 shows the fax number, mobile number and name; the two label
        // views get only the light font.
        View header = navigationView.getHeaderView(0);

        TextView textID = (TextView) header.findViewById(R.id.textView2);
        textID.setText(faxNumber);
        TextView number = (TextView) header.findViewById(R.id.textView3);
        number.setText(mobileNumber);
        TextView name = (TextView) header.findViewById(R.id.drawername);
        name.setText(customerName);

        TextView text1 = (TextView) header.findViewById(R.id.textView);
        TextView text2 = (TextView) header.findViewById(R.id.textView1);

        text1.setTypeface(light);
        text2.setTypeface(light);

        textID.setTypeface(face);
        number.setTypeface(face);
        name.setTypeface(face1);



        BottomNavigationView navigation = (BottomNavigationView) findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(navigationListener);

        // The home fragment is shown first, replacing whatever R.id.content holds each time
        // onCreate runs.
        Fragment fragment = new HomeFragment();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.content, fragment).commit();

    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates R.menu.menu into the toolbar's options menu; returning true makes it shown.
        getMenuInflater().inflate(R.menu.menu, menu);
        return true;
    }

    // The back key is swallowed on this screen
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Other keys go on to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return super.onKeyDown(keyCode,event);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item goes to the default handling.
        return super.onOptionsItemSelected(item);
    }
}
