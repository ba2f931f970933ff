package com.lorvotro.user.loyaltyapp;

import android.content.Intent;
import android.content.pm.ApplicationInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.lorvotro.user.loyaltyapp.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    @Before
    public void setUp() {
        service();
    }

    @Test
    public void rightPasswordOpensDashboardAndStoresTheSignIn() {
        MainActivity signIn = start(MainActivity.class);
        type(signIn, R.id.loginMobileNo, ALI_MOBILE);
        type(signIn, R.id.loginPassword, ALI_PASSWORD);
        click(signIn, R.id.loginBtn);

        // nextStarted keeps running the main looper until the dashboard intent appears, because
        // the sign-in answer arrives asynchronously.
        Intent next = nextStarted(signIn);
        assertEquals(dashboard.class.getName(), next.getComponent().getClassName());
        assertEquals("Ali Khan", next.getStringExtra("Name"));
        assertEquals("337", next.getStringExtra("AvailablePoints"));
        assertEquals(ALI_LOYALTY_ID, next.getStringExtra("LoyaltyId"));
        assertEquals(ALI_MOBILE, PreferenceStore.getMobile(signIn));
        assertEquals(ALI_PASSWORD, PreferenceStore.getPassword(signIn));
        // The token saved in PreferenceStore must be the same one handed to the dashboard.
        assertEquals(next.getStringExtra("token"), PreferenceStore.getToken(signIn));
        // the stored sign-in stays out of backups
        assertEquals(0, signIn.getApplicationInfo().flags & ApplicationInfo.FLAG_ALLOW_BACKUP);
    }

    @Test
    public void wrongPasswordStays() {
        MainActivity signIn = start(MainActivity.class);
        type(signIn, R.id.loginMobileNo, ALI_MOBILE);
        type(signIn, R.id.loginPassword, "wrong");
        click(signIn, R.id.loginBtn);

        assertEquals("Login Failed due to Mismatch Mobile Number and/or Password", toast());
        // A null result means no screen was started.
        assertEquals(null, shadowOf(signIn).getNextStartedActivity());
        assertFalse(signIn.isFinishing());
        // A failed sign-in saves nothing, so the stored mobile still reads "000".
        assertEquals("000", PreferenceStore.getMobile(signIn));
    }
}
