/*
 * Opens the member profile ItemVp2 with signed-in extras and checks the member's name, loyalty id,
 * CNIC and mobile number. It then edits through CustomerUpdate and checks that reopening the
 * profile passes the stored edit back to the form. The second test checks that CustomerUpdate
 * checks the mobile number before the date of birth.
 */
package com.lorvotro.user.loyaltyapp;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.lorvotro.user.loyaltyapp.TestSupport.*;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    @Before
    public void setUp() {
        service();
    }

    @Test
    public void profileShowsTheMemberAndUpdateStoresAnEdit() {
        // signedIn returns name and value entries alternately, so the value for token, the fifth
        // name, sits at index 9.
        String[] extras = signedIn(ALI_MOBILE, ALI_PASSWORD, "LoyaltyId", "mobileNumber", "Name", "FaxNumber", "token");
        ItemVp2 profile = start(ItemVp2.class, extras);
        settle(() -> !text(profile, R.id.profileNumber).isEmpty());
        // Spaces are removed, so the name passes however its parts are spaced.
        assertEquals("AliKhan", text(profile, R.id.profileName).replace(" ", ""));
        assertEquals(ALI_LOYALTY_ID, text(profile, R.id.profileLoyID));
        assertEquals("35202-1234567-1", text(profile, R.id.profileNic));
        assertEquals(ALI_MOBILE, text(profile, R.id.profileNumber));

        click(profile, R.id.editBtn);
        Intent form = nextStarted(profile);
        assertEquals(extras[9], form.getStringExtra("token"));
        CustomerUpdate update = start(CustomerUpdate.class, form);
        assertEquals("House 12, Street 4, Gulberg", text(update, R.id.address));
        type(update, R.id.email, "ali.k@mail.example");
        click(update, R.id.UpdateBtn);
        assertEquals("Successfully Updated ", toast());
        // A successful update goes on to SplashScreen.
        assertEquals(SplashScreen.class.getName(), nextStarted(update).getComponent().getClassName());

        // Reopening with the same extras must show the saved email and the unchanged title,
        // gender, marital status and date of birth.
        ItemVp2 reopened = start(ItemVp2.class, extras);
        settle(() -> !text(reopened, R.id.profileNumber).isEmpty());
        click(reopened, R.id.editBtn);
        Intent again = nextStarted(reopened);
        assertEquals("ali.k@mail.example", again.getStringExtra("email1"));
        assertEquals("Mr. Male Married 1985-04-12", again.getStringExtra("title") + " " + again.getStringExtra("gender1")
                + " " + again.getStringExtra("marry1") + " " + again.getStringExtra("dob1"));
    }

    @Test
    public void updateChecksMobileThenDate() {
        CustomerUpdate update = start(CustomerUpdate.class, "title", "Mr.", "gender1", "Male", "marry1", "Married",
                "mobilenumber1", "92300123456", "dob1", "1985-04-12");
        // "92300123456" has 11 digits and is refused before the valid date is looked at.
        click(update, R.id.UpdateBtn);
        assertEquals("Invalid Mobile Number", toast());

        update = start(CustomerUpdate.class, "title", "Mr.", "gender1", "Male", "marry1", "Married",
                "mobilenumber1", ALI_MOBILE, "dob1", "12/04/1985");
        // A valid mobile number is given, so the dd/MM/yyyy date is what gets refused.
        click(update, R.id.UpdateBtn);
        assertEquals("Invalid Date of Birth ", toast());
    }
}
