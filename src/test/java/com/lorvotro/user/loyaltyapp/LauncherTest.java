/*
 * Checks where SplashScreen sends the user on launch. It goes to sign-in when no sign-in is stored
 * or the stored password is refused, and to the dashboard with the service's current figures when
 * sign-in works. When the service is down it goes to the dashboard with the LoyaltyDatabaseHelper
 * snapshot, if one exists. storeSignIn and storeSnapshot prepare PreferenceStore and the database
 * before each launch.
 */
package com.lorvotro.user.loyaltyapp;

import android.app.Application;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.web.StoreService;

import static com.lorvotro.user.loyaltyapp.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        service();
    }

    /**
     * Returns the intent SplashScreen started, which names the screen it chose.
     */
    private Intent launch() {
        return nextStarted(start(SplashScreen.class));
    }

    private void storeSignIn(String password) {
        PreferenceStore.setMobile(ALI_MOBILE, app);
        PreferenceStore.setPassword(password, app);
    }

    // An older snapshot than the service's figures
    private void storeSnapshot() {
        new LoyaltyDatabaseHelper(app).insertRecord("old-token", "Ali Khan", "35202-1234567-1", ALI_MOBILE,
                "NSMB10001", ALI_LOYALTY_ID, "300", "50", "250");
    }

    @Test
    public void noOrRefusedSignInOpensSignIn() {
        assertEquals(MainActivity.class.getName(), launch().getComponent().getClassName());
        storeSignIn("wrong");
        storeSnapshot();
        // A stored snapshot does not get past a refused password; the user still lands on sign-in.
        assertEquals(MainActivity.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void storedSignInOpensDashboardWithFreshData() {
        storeSignIn(ALI_PASSWORD);
        storeSnapshot();
        Intent next = launch();
        assertEquals(dashboard.class.getName(), next.getComponent().getClassName());
        assertEquals("Ali Khan", next.getStringExtra("Name"));
        assertEquals(ALI_LOYALTY_ID, next.getStringExtra("LoyaltyId"));
        // 407, 70 and 337 differ from the snapshot's 300, 50 and 250, which shows the service's
        // figures were used.
        assertEquals("407", next.getStringExtra("AwardedPoints"));
        assertEquals("70", next.getStringExtra("RedeemedPoints"));
        assertEquals("337", next.getStringExtra("AvailablePoints"));
        // The new token must replace the snapshot's and also be saved in PreferenceStore.
        assertNotEquals("old-token", next.getStringExtra("token"));
        assertEquals(next.getStringExtra("token"), PreferenceStore.getToken(app));
    }

    @Test
    public void serviceDownOpensDashboardFromSnapshot() {
        storeSignIn(ALI_PASSWORD);
        StoreService.setDown(true);
        try {
            // With the service down and no snapshot stored yet, there is nothing to show, so
            // sign-in opens.
            assertEquals(MainActivity.class.getName(), launch().getComponent().getClassName());
            storeSnapshot();
            Intent next = launch();
            assertEquals(dashboard.class.getName(), next.getComponent().getClassName());
            assertEquals("old-token", next.getStringExtra("token"));
            assertEquals("Ali Khan", next.getStringExtra("Name"));
            assertEquals(ALI_LOYALTY_ID, next.getStringExtra("LoyaltyId"));
            assertEquals(ALI_MOBILE, next.getStringExtra("mobileNumber"));
            assertEquals("35202-1234567-1", next.getStringExtra("FaxNumber"));
            assertEquals("300", next.getStringExtra("AwardedPoints"));
            assertEquals("50", next.getStringExtra("RedeemedPoints"));
            assertEquals("250", next.getStringExtra("AvailablePoints"));
        } finally {
            StoreService.setDown(false);
        }
    }
}
