/*
 * Covers recovering a member's password from the loyalty id or the mobile number. By id, the
 * member gets a code by email on linkEmail. By mobile, the code comes by SMS on
 * LoyaltyIDMobileVerification, which allows a resend after a wait. After a correct code,
 * LoyaltyIDSet takes a new password and the member can sign in with it. The last test checks
 * unknown members, an expired session and the password rules. Codes are read from the stub service
 * with lastCode and typed one digit per field.
 */
package com.lorvotro.user.loyaltyapp;

import android.app.Activity;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import stubs.web.StoreService;

import static android.os.Looper.getMainLooper;
import static com.lorvotro.user.loyaltyapp.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoyaltyIdTest {
    /**
     * SARA_MOBILE is the 92 prefix followed by the 3331112223 typed in the mobile test.
     */
    private static final String SARA_ID = "100000000002";
    private static final String SARA_MOBILE = "923331112223";

    @Before
    public void setUp() {
        service();
    }

    /**
     * The code must have at least five characters; each goes into its own field before verify is
     * pressed.
     */
    private static void enterCode(Activity screen, String code) {
        int[] fields = {R.id.field1, R.id.field2, R.id.field3, R.id.field4, R.id.field5};
        for (int i = 0; i < 5; i++) {
            type(screen, fields[i], code.substring(i, i + 1));
        }
        click(screen, R.id.verifybtn);
    }

    /** LoyaltyIDRequest by id or by mobile (the screen puts 92 in front). */
    private static LoyaltyIDRequest request(String id, String mobile) {
        LoyaltyIDRequest request = start(LoyaltyIDRequest.class);
        type(request, R.id.loyaltyuserID, id);
        type(request, R.id.loyaltyMobileNo, mobile);
        click(request, R.id.loyaltyBtn);
        return request;
    }

    @Test
    public void byIdEmailCodeNewPasswordThenSignIn() {
        MainActivity signIn = start(MainActivity.class);
        click(signIn, R.id.linkLoyaltyId);
        LoyaltyIDRequest request = start(LoyaltyIDRequest.class, nextStarted(signIn));
        type(request, R.id.loyaltyuserID, SARA_ID);
        click(request, R.id.loyaltyBtn);

        Intent found = nextStarted(request);
        assertEquals(linkEmail.class.getName(), found.getComponent().getClassName());
        linkEmail email = start(linkEmail.class, found);
        assertEquals("The Verification Code has sent to (sa*******d@mail.example).Please enter a code here.",
                text(email, R.id.paragraph));
        String code = StoreService.lastCode(SARA_MOBILE);
        // Swapping the first digit to 2 if it is 1, and to 1 otherwise, makes the code differ from
        // the real one in every case.
        enterCode(email, (code.startsWith("1") ? "2" : "1") + code.substring(1));
        assertEquals("Incorrect Verification Code else if", toast());
        enterCode(email, code);

        Intent next = nextStarted(email);
        assertEquals(SARA_ID, next.getStringExtra("LoyaltyId"));
        // The id and the accepted code are both passed on to the password screen.
        assertEquals(code, next.getStringExtra("code"));
        LoyaltyIDSet set = start(LoyaltyIDSet.class, next);
        type(set, R.id.loyuser, "sara2468");
        type(set, R.id.confirmpass, "sara2468");
        click(set, R.id.loyBtn);
        assertEquals("Successfully Updated ", toast());

        // The screen opened after a successful update is sign-in, where the new password must now
        // work.
        MainActivity again = start(MainActivity.class, nextStarted(set));
        type(again, R.id.loginMobileNo, SARA_MOBILE);
        type(again, R.id.loginPassword, "sara2468");
        click(again, R.id.loginBtn);
        next = nextStarted(again);
        assertEquals(dashboard.class.getName(), next.getComponent().getClassName());
        assertEquals(SARA_ID, next.getStringExtra("LoyaltyId"));
    }

    @Test
    public void byMobileSmsCodeAndResend() {
        Intent found = nextStarted(request("", "3331112223"));
        assertEquals(LoyaltyIDMobileVerification.class.getName(), found.getComponent().getClassName());
        LoyaltyIDMobileVerification verify = start(LoyaltyIDMobileVerification.class, found);
        assertEquals("The verification code has been sent to (923******223). Please enter a code below",
                text(verify, R.id.paragraph));
        String oldCode = StoreService.lastCode(SARA_MOBILE);
        // Resend starts disabled; moving the looper clock 61 seconds forward enables it, and
        // pressing it disables it again.
        assertFalse(verify.findViewById(R.id.resend).isEnabled());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(61));
        click(verify, R.id.resend);
        assertTrue(settle(() -> !verify.findViewById(R.id.resend).isEnabled()));
        // After a resend the old code is refused and only the latest code is accepted.
        enterCode(verify, oldCode);
        assertEquals("Incorrect Verification Code else if", toast());
        String code = StoreService.lastCode(SARA_MOBILE);
        enterCode(verify, code);

        Intent next = nextStarted(verify);
        assertEquals(LoyaltyIDSet.class.getName(), next.getComponent().getClassName());
        // The token from the lookup is carried through verification to LoyaltyIDSet.
        assertEquals(found.getStringExtra("token"), next.getStringExtra("token"));
        assertEquals(code, next.getStringExtra("code"));
    }

    @Test
    public void unknownMemberAndPasswordChecks() {
        request("999999999999", "");
        assertEquals("Loyalty ID not found", toast());
        request("", "3009999999");
        assertEquals("Mobile Number not found", toast());

        // Opened directly with the token "none", so the resend call fails with the expired-session
        // message.
        LoyaltyIDMobileVerification verify = start(LoyaltyIDMobileVerification.class,
                "LoyaltyId", SARA_ID, "mobile", SARA_MOBILE, "token", "none");
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(61));
        click(verify, R.id.resend);
        assertEquals("Your verification session has expired Kindly go back & re-enter your mobile number", toast());
        // The latest dialog must be closed after the failure so the screen is not left blocked.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // The rules fire in this order: empty fields, then fewer than 6 characters, then unequal
        // entries.
        LoyaltyIDSet set = start(LoyaltyIDSet.class, "LoyaltyId", SARA_ID, "token", "none", "code", "00000");
        click(set, R.id.loyBtn);
        assertEquals("Please filled all required fields", toast());
        type(set, R.id.loyuser, "abc12");
        type(set, R.id.confirmpass, "abc12");
        click(set, R.id.loyBtn);
        assertEquals("Password should contain 6 character", toast());
        type(set, R.id.loyuser, "abc123");
        type(set, R.id.confirmpass, "abc124");
        click(set, R.id.loyBtn);
        assertEquals("Password Not Matched", toast());
        // None of the refused attempts may start another screen.
        assertEquals(null, shadowOf(set).getNextStartedActivity());
    }
}
