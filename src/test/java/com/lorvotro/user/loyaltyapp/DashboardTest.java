/*
 * Drives the dashboard under Robolectric, started by MainActivity.openDashboard with a member's
 * name, ids and awarded, redeemed and available points. The tests check that the home buttons
 * switch the points figure and that the card tab shows the loyalty id, the name and a barcode
 * image. They also check that the drawer starts the profile, history and sign-in screens with the
 * expected extras, and that zero points replace the chart card with the NoData view. open builds
 * the screen the way sign-in does, and drawer returns the intent that a drawer choice starts.
 */
package com.lorvotro.user.loyaltyapp;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ImageView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import static android.os.Looper.getMainLooper;
import static com.lorvotro.user.loyaltyapp.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    /** dashboard as sign-in opens it for Ali, with the given awarded, redeemed and available points. */
    private static dashboard open(String awarded, String redeemed, String available) {
        // Sign-in is started first because openDashboard launches the dashboard from that
        // activity; the intent it started is then used to create the dashboard.
        MainActivity signIn = start(MainActivity.class);
        MainActivity.openDashboard(signIn, "tok", "Ali Khan", ALI_LOYALTY_ID, ALI_MOBILE, "35202-1234567-1",
                "House 12", "Lahore", awarded, redeemed, available);
        dashboard d = start(dashboard.class, shadowOf(signIn).getNextStartedActivity());
        // Runs work posted to the main looper so the views hold their figures before any assertion
        // reads them.
        shadowOf(getMainLooper()).idle();
        return d;
    }

    /**
     * Calls the item handler directly, not through a drawer swipe, and returns the last intent the
     * dashboard started, or null if it started none.
     */
    static Intent drawer(dashboard d, int item) {
        NavigationView nav = d.findViewById(R.id.nav_view);
        d.onNavigationItemSelected(nav.getMenu().findItem(item));
        return shadowOf(d).getNextStartedActivity();
    }

    @Test
    public void homeButtonsShowPointsAndCardTabShowsIdAndBarcode() {
        dashboard d = open("407", "70", "337");
        // With 407 awarded, 70 redeemed and 337 available, the card first shows 337; btn2 switches
        // to 407, btn3 to 70 and btn1 back to 337.
        assertEquals("337", text(d, R.id.cardPoints));
        click(d, R.id.btn2);
        assertEquals("407", text(d, R.id.cardPoints));
        click(d, R.id.btn3);
        assertEquals("70", text(d, R.id.cardPoints));
        click(d, R.id.btn1);
        assertEquals("337", text(d, R.id.cardPoints));
        assertEquals(View.VISIBLE, d.findViewById(R.id.cardView).getVisibility());
        assertEquals(View.INVISIBLE, d.findViewById(R.id.NoData).getVisibility());

        ((BottomNavigationView) d.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_card);
        // Selecting a bottom tab posts its work, so the looper is idled before the card fields are
        // read.
        shadowOf(getMainLooper()).idle();
        assertEquals(ALI_LOYALTY_ID, text(d, R.id.textID));
        assertEquals("Ali Khan", text(d, R.id.name1));
        assertNotNull(((ImageView) d.findViewById(R.id.imageview)).getDrawable());
    }

    @Test
    public void drawerOpensProfileAndHistoryAndSignsOut() {
        dashboard d = open("407", "70", "337");
        Intent profile = drawer(d, R.id.nav_profile);
        assertEquals(ItemVp2.class.getName(), profile.getComponent().getClassName());
        assertEquals(ALI_LOYALTY_ID, profile.getStringExtra("LoyaltyId"));
        assertEquals(ALI_MOBILE, profile.getStringExtra("mobileNumber"));
        assertEquals("Ali Khan", profile.getStringExtra("Name"));
        assertEquals("tok", profile.getStringExtra("token"));

        // on a Wi-Fi-only device, which has no mobile network
        ConnectivityManager connectivity = (ConnectivityManager) d.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With the mobile network info cleared and only Wi-Fi connected, history must still open.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Intent history = drawer(d, R.id.nav_history);
        assertEquals(TransactionHistory.class.getName(), history.getComponent().getClassName());
        assertEquals(ALI_LOYALTY_ID, history.getStringExtra("LoyaltyId"));
        assertEquals(ALI_MOBILE, history.getStringExtra("mobileNumber"));
        assertEquals("tok", history.getStringExtra("token"));

        // Real values are stored first so that the "000" read back afterwards shows sign-out
        // overwrote them.
        PreferenceStore.setMobile(ALI_MOBILE, d);
        PreferenceStore.setPassword(ALI_PASSWORD, d);
        PreferenceStore.setToken("tok", d);
        assertEquals(MainActivity.class.getName(), drawer(d, R.id.nav_manage).getComponent().getClassName());
        assertEquals("000", PreferenceStore.getMobile(d));
        assertEquals("000", PreferenceStore.getPassword(d));
        assertEquals("000", PreferenceStore.getToken(d));
    }

    @Test
    public void noPointsShowsNoDataInsteadOfChart() {
        // All-zero points must hide the chart card completely (GONE, not INVISIBLE) and show
        // NoData.
        dashboard d = open("0", "0", "0");
        assertEquals(View.GONE, d.findViewById(R.id.cardView).getVisibility());
        assertEquals(View.VISIBLE, d.findViewById(R.id.NoData).getVisibility());
    }
}
