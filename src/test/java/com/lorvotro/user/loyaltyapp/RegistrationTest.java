/*
 * Walks a new member from a purchase check through three form screens, the preview and the SMS
 * code to signing in on the dashboard. It checks that the chosen title, gender, marital status,
 * city and state reach the preview. The second test checks refusals on the first form and in the
 * preview. FORM holds a filled-in set of extras, so the preview can be opened without going
 * through the earlier screens.
 */
package com.lorvotro.user.loyaltyapp;

import android.app.Activity;
import android.content.Intent;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.web.StoreService;

import static com.lorvotro.user.loyaltyapp.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {
    private static final String MOBILE = "923219876501";
    /**
     * Alternating names and values; company and cnic are empty, and the token "t" is used only by
     * the preview tests.
     */
    private static final String[] FORM = {"TransactionId", "NSMB20001", "Total", "8200.0", "token", "t",
            "title", "Ms.", "firstName", "Zara", "lastName", "Noor", "genderr", "Female", "mobileno", MOBILE,
            "email", "zara.noor@mail.example", "password", "zara1234", "marry", "Married", "dob", "1994-3-7",
            "company", "", "cnic", "", "address", "House 5", "country", "Pakistan", "city", "Lahore", "state", "Punjab"};

    @Before
    public void setUp() {
        service();
    }

    private static Intent next(Activity screen, Class<?> expected) {
        Intent next = nextStarted(screen);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    private static void select(Activity screen, int spinner, int position) {
        ((Spinner) screen.findViewById(spinner)).setSelection(position);
        // Idling delivers the selection to the spinner's listener before the next field is filled.
        shadowOf(getMainLooper()).idle();
    }

    private static void enterCode(Activity screen, String code) {
        int[] ids = {R.id.field1, R.id.field2, R.id.field3, R.id.field4, R.id.field5};
        for (int i = 0; i < 5; i++) type(screen, ids[i], code.substring(i, i + 1));
        click(screen, R.id.verifybtn);
    }

    @Test
    public void newMemberRegistersAndSignsIn() {
        TransactionMain check = start(TransactionMain.class);
        type(check, R.id.tId, "20001");
        click(check, R.id.tIdButton);

        RegistrationMain form1 = start(RegistrationMain.class, next(check, RegistrationMain.class));
        // Position 1 gives "Ms." and "Female", as the preview extras checked below show.
        select(form1, R.id.titleSpinner, 1);
        select(form1, R.id.gender, 1);
        type(form1, R.id.firstName, "Zara");
        type(form1, R.id.lastName, "Noor");
        type(form1, R.id.mobile, MOBILE);
        type(form1, R.id.email, "zara.noor@mail.example");
        type(form1, R.id.password, "zara1234");
        click(form1, R.id.nextbtn1);

        RegistrationMain2 form2 = start(RegistrationMain2.class, next(form1, RegistrationMain2.class));
        select(form2, R.id.maritalstatus, 1);
        type(form2, R.id.dob, "1994-3-7");
        type(form2, R.id.cnic, "35202-7654321-8");
        click(form2, R.id.nextbtn2);

        RegistrationMain3 form3 = start(RegistrationMain3.class, next(form2, RegistrationMain3.class));
        select(form3, R.id.city, 50);
        select(form3, R.id.state, 1);
        type(form3, R.id.address, "House 5, Model Town");
        type(form3, R.id.country, "Pakistan");
        click(form3, R.id.nextbtn4);

        Intent toPreview = next(form3, preview.class);
        assertEquals("Married", toPreview.getStringExtra("marry"));
        // The city is compared with the spinner item at position 50, not with a literal name.
        assertEquals(((Spinner) form3.findViewById(R.id.city)).getItemAtPosition(50), toPreview.getStringExtra("city"));
        assertEquals("Punjab", toPreview.getStringExtra("state"));
        assertEquals("Ms.", toPreview.getStringExtra("title"));
        assertEquals("Female", toPreview.getStringExtra("genderr"));
        preview review = start(preview.class, toPreview);
        click(review, R.id.proceed);

        MobileVerification verify = start(MobileVerification.class, next(review, MobileVerification.class));
        String code = StoreService.lastCode(MOBILE);
        // Adding one modulo 100000 and padding to five digits always gives a different code:
        // "99999" becomes "00000" and "01234" becomes "01235".
        enterCode(verify, String.format("%05d", (Integer.parseInt(code) + 1) % 100000));
        assertEquals("Incorrect Verification Code", toast());
        assertNull(shadowOf(verify).getNextStartedActivity());
        enterCode(verify, code);
        assertEquals("You have been registered successfully\nKindly log in", toast());

        MainActivity signIn = start(MainActivity.class, next(verify, MainActivity.class));
        type(signIn, R.id.loginMobileNo, MOBILE);
        type(signIn, R.id.loginPassword, "zara1234");
        click(signIn, R.id.loginBtn);
        Intent home = next(signIn, dashboard.class);
        assertEquals("Zara Noor", home.getStringExtra("Name"));
        // 82 is one hundredth of the 8200.0 total that FORM gives for NSMB20001.
        assertEquals("82", home.getStringExtra("AvailablePoints"));
        // The city chosen in the form comes back as Address3.
        assertEquals(toPreview.getStringExtra("city"), home.getStringExtra("Address3"));
    }

    @Test
    public void firstFormAndPreviewRefuseBadInput() {
        int[] fields = {R.id.firstName, R.id.lastName, R.id.mobile, R.id.email, R.id.password};
        for (int empty : fields) {
            RegistrationMain form1 = start(RegistrationMain.class, FORM);
            // In each pass exactly one field is empty and the rest hold "x", so every field alone
            // must block the form.
            for (int id : fields) type(form1, id, id == empty ? "" : "x");
            click(form1, R.id.nextbtn1);
            assertEquals("Please filled all required fields", toast());
            assertNull(shadowOf(form1).getNextStartedActivity());
        }
        Object[][] bad = {{R.id.mobile, "92321987650", "Invalid Mobile Number"},
                {R.id.email, "zara.noor@mail", "Invalid Email Address"},
                {R.id.password, "zara1", "Password should contain 6 character"},
                {R.id.dob, "1994", "Invalid Date of Birth "}, {R.id.dob, "07/03/1994", "Invalid Date of Birth "}};
        // Each case changes one FORM field: an 11-digit mobile, an email with no dot after the @,
        // a 5-character password, and dates given as a year only or as dd/MM/yyyy.
        for (Object[] c : bad) {
            preview review = start(preview.class, FORM);
            type(review, (Integer) c[0], (String) c[1]);
            click(review, R.id.proceed);
            // The rejected value is the assertion message so a failure shows which case broke.
            assertEquals((String) c[1], c[2], toast());
            assertNull(shadowOf(review).getNextStartedActivity());
        }
        preview review = start(preview.class, FORM);
        // With FORM unchanged every field passes, so the outcome comes from the service: the token
        // "t" leads to the session-expired toast, and the latest dialog must be closed.
        click(review, R.id.proceed);
        assertEquals("Your session has been expired\nKindly log in again", toast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
