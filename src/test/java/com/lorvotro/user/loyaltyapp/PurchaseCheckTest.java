/*
 * Checks how a purchase id is looked up before registration. The id can be typed or scanned on
 * TransactionMain, or entered on the shop and online tabs of TransactionTabs. A valid purchase
 * starts RegistrationMain with the full id, the total and a token. An unknown id or a total under
 * 5000 shows NOT_VALID and starts nothing. The scanner test feeds ScanBarcode a generated camera
 * frame and then passes the decoded key to the check. The last test closes a screen before the
 * service answers and checks that the late answer starts nothing.
 */
package com.lorvotro.user.loyaltyapp;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;

import com.google.android.material.tabs.TabLayout;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import static com.lorvotro.user.loyaltyapp.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PurchaseCheckTest {
    /**
     * The exact text of the toast shown for any refused id.
     */
    private static final String NOT_VALID = "Transaction ID not valid\nPlease recheck transaction ID or amount of transaction";

    @Before
    public void setUp() {
        service();
    }

    /** Checks that activity started RegistrationMain for the purchase id. */
    private static void opensRegistration(Activity activity, String id, String total) {
        Intent next = nextStarted(activity);
        assertEquals(RegistrationMain.class.getName(), next.getComponent().getClassName());
        assertEquals(id, next.getStringExtra("TransactionId"));
        assertEquals(total, next.getStringExtra("total_str"));
        // A token must be present and not empty.
        assertFalse(next.getStringExtra("token").isEmpty());
    }

    /** Answers the scanner that activity started (request 1) with the receipt key, as Android would. */
    private static void scanned(Activity activity, String key) {
        click(activity, R.id.ScanCodeWSap);
        // Pressing scan must start ScanBarcode; receiveResult then hands back the key as if the
        // scanner had finished.
        Intent scan = shadowOf(activity).getNextStartedActivity();
        assertEquals(ScanBarcode.class.getName(), scan.getComponent().getClassName());
        shadowOf(activity).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("scanResultWSap", key));
        // settle returns whether tId was filled in time, and that value is asserted so a missing
        // lookup fails here.
        assertTrue(settle(() -> text(activity, R.id.tId).length() > 0));
    }

    @Test
    public void typedShopPurchaseOpensRegistration() {
        TransactionMain check = start(TransactionMain.class);
        type(check, R.id.tId, "20003");
        click(check, R.id.tIdButton);
        // The typed "20003" becomes "NSMB20003" for the shop, with an 11000.0 total.
        opensRegistration(check, "NSMB20003", "11000.0");
    }

    @Test
    public void scannerDecodesTheReceiptAndTheCheckLooksUpItsId() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ScanBarcode scanner = start(ScanBarcode.class);
        // The frame is sized from the camera's preview size so its length matches what the
        // callback expects.
        Camera.Size size = scanner.camera.getParameters().getPreviewSize();
        int w = size.width, h = size.height;
        BitMatrix bars = new MultiFormatWriter().encode("4002000100039", BarcodeFormat.CODE_128, w, h);
        // YUV 4:2:0 layout: w*h brightness bytes followed by w*h/2 color bytes. Color is set to
        // the neutral 128; bars are 0 and spaces 255.
        byte[] frame = new byte[w * h * 3 / 2];
        Arrays.fill(frame, (byte) 128);
        for (int y = 0; y < h; y++)
            for (int x = 0; x < w; x++) frame[y * w + x] = (byte) (bars.get(x, y) ? 0 : 255);
        shadowOf(scanner.camera).invokePreviewCallback(frame);

        // A single decodable frame is enough for the scanner to finish with RESULT_OK and the key.
        assertTrue(scanner.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        String key = shadowOf(scanner).getResultIntent().getStringExtra("scanResultWSap");
        assertEquals("4002000100039", key);

        TransactionMain check = start(TransactionMain.class);
        scanned(check, key);
        // Key 4002000100039 resolves to purchase 20003.
        assertEquals("20003", text(check, R.id.tId));
    }

    @Test
    public void shopAndOnlineTabsOpenRegistration() {
        TransactionTabs tabs = start(TransactionTabs.class);
        scanned(tabs, "4002000100039");
        assertEquals("20003", text(tabs, R.id.tId));
        click(tabs, R.id.tIdButton);
        opensRegistration(tabs, "NSMB20003", "11000.0");

        ((TabLayout) tabs.findViewById(R.id.tabs)).getTabAt(1).select();
        // The online tab has no scan button, so waiting for it to disappear shows the online page
        // is in place.
        settle(() -> tabs.findViewById(R.id.ScanCodeWSap) == null);
        type(tabs, R.id.tId, "WEB60001");
        click(tabs, R.id.tIdButton);
        // Online ids go through unchanged, here with a 7300.0 total.
        opensRegistration(tabs, "WEB60001", "7300.0");
    }

    @Test
    public void purchaseUnder5000OrUnknownIdStartsNothing() {
        TransactionMain check = start(TransactionMain.class);
        for (String id : new String[] {"20002", "99999"}) {
            type(check, R.id.tId, id);
            click(check, R.id.tIdButton);
            // The id is passed as the assertion message so a failure names the case.
            assertEquals(id, NOT_VALID, toast());
        }
        TransactionTabs tabs = start(TransactionTabs.class);
        ((TabLayout) tabs.findViewById(R.id.tabs)).getTabAt(1).select();
        settle(() -> tabs.findViewById(R.id.ScanCodeWSap) == null);
        for (String id : new String[] {"WEB60002", "WEB99999"}) {
            type(tabs, R.id.tId, id);
            click(tabs, R.id.tIdButton);
            assertEquals(id, NOT_VALID, toast());
        }
        assertNull(shadowOf(check).getNextStartedActivity());
        assertNull(shadowOf(tabs).getNextStartedActivity());

        // the screen is closed before the service answers
        ActivityController<TransactionTabs> closed = Robolectric.buildActivity(TransactionTabs.class).setup();
        ((TabLayout) closed.get().findViewById(R.id.tabs)).getTabAt(1).select();
        settle(() -> closed.get().findViewById(R.id.ScanCodeWSap) == null);
        type(closed.get(), R.id.tId, "WEB60001");
        click(closed.get(), R.id.tIdButton);
        // The screen is destroyed before lateAnswers, so the answer that follows must not start
        // anything.
        closed.pause().stop().destroy();
        lateAnswers();
        assertNull(shadowOf(closed.get()).getNextStartedActivity());
    }
}
