package com.lorvotro.user.loyaltyapp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static com.lorvotro.user.loyaltyapp.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreensTest {

    /**
     * Counts pixels exactly equal to an ARGB value. For example, a 2×2 bitmap with a single opaque
     * red pixel gives 1 for 0xFFFF0000 and 0 for 0xFF000000.
     */
    private static int count(Bitmap bitmap, int colour) {
        int n = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                n += bitmap.getPixel(x, y) == colour ? 1 : 0;
            }
        }
        return n;
    }

    private static void assertPieDrawn(Activity screen) {
        View pie = screen.findViewById(R.id.animatedPieView);
        // The bitmap takes the view's laid-out size, so setup() must already have measured the
        // view; a zero width or height would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(pie.getWidth(), pie.getHeight(), Bitmap.Config.ARGB_8888);
        pie.draw(new Canvas(bitmap));
        // Only exact colour matches count, so blended anti-aliased edges are ignored; more than
        // 100 pure red and more than 100 pure black pixels show both colours were filled in.
        assertTrue(count(bitmap, 0xFFFF0000) > 100);
        assertTrue(count(bitmap, 0xFF000000) > 100);
    }

    /** DisplayCard's own layout, which replaces the first one. */
    private static ViewGroup card(DisplayCard card) {
        return (ViewGroup) ((ViewGroup) card.findViewById(android.R.id.content)).getChildAt(0);
    }

    private static Intent popup(ItemVp2 profile, int item) {
        // The PopupMenu is built over editBtn only to obtain real MenuItems from menu_navigation.
        // The chosen item goes straight to the profile's onMenuItemClick, which must report it as
        // handled, and the helper returns the activity that click started.
        PopupMenu menu = new PopupMenu(profile, profile.findViewById(R.id.editBtn));
        menu.inflate(R.menu.menu_navigation);
        assertTrue(profile.onMenuItemClick(menu.getMenu().findItem(item)));
        return shadowOf(profile).getNextStartedActivity();
    }

    @Test
    public void profilePopupOpensPieAndCardScreens() {
        service();
        // The dashboard intent comes from a real sign-in, and the drawer's profile item yields the
        // intent that starts ItemVp2.
        ItemVp2 profile = start(ItemVp2.class,
                DashboardTest.drawer(start(dashboard.class, signIn(ALI_MOBILE, ALI_PASSWORD)), R.id.nav_profile));
        assertPieDrawn(start(ItemVp.class, popup(profile, R.id.navigation_home)));
        // ItemVp builds, but never starts, this one's intent
        assertPieDrawn(start(ItemVp1.class, "AwardedPoints", "407", "RedeemedPoints", "70",
                "AvailablePoints", "337", "LoyaltyId", ALI_LOYALTY_ID, "Name", "Ali Khan"));

        // The card shows the member's points and the loyalty id's barcode
        ViewGroup card = card(start(DisplayCard.class, popup(profile, R.id.navigation_card)));
        // Child texts are joined with '|', so their order in the layout is checked too; an empty
        // TextView shows up as "||".
        StringBuilder texts = new StringBuilder();
        Bitmap bars = null;
        for (int i = 0; i < card.getChildCount(); i++) {
            View v = card.getChildAt(i);
            if (v instanceof TextView) texts.append(((TextView) v).getText()).append('|');
            // If more than one ImageView is present, the last one's bitmap is the one kept as the
            // barcode.
            if (v instanceof ImageView) bars = ((BitmapDrawable) ((ImageView) v).getDrawable()).getBitmap();
        }
        // endsWith leaves earlier children free to vary. The tail pins the name, the three figures
        // 407, 70 and 337 (407 − 70 = 337), and the loyalty id, in that order.
        assertTrue(texts.toString().endsWith("|Ali Khan||Awarded Points are: |407||Redeemed Points are: |70|"
                + "|Available Points are: |337|" + ALI_LOYALTY_ID + "|"));
        // More than 1000 pure black and more than 1000 pure white pixels show that both bars and
        // gaps were drawn.
        assertTrue(count(bars, 0xFF000000) > 1000 && count(bars, 0xFFFFFFFF) > 1000);
    }

    @Test
    public void supportAndDisclaimerOpenFromSignIn() {
        MainActivity signIn = start(MainActivity.class);
        click(signIn, R.id.linkSupport);
        CustomerSupport support = start(CustomerSupport.class, shadowOf(signIn).getNextStartedActivity());
        assertTrue(text(support, R.id.heading).length() > 0);
        // The back key on the support screen must start MainActivity, not merely finish.
        support.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(MainActivity.class.getName(), shadowOf(support).getNextStartedActivity().getComponent().getClassName());

        click(signIn, R.id.linkDisclaimer);
        Disclaimer disclaimer = start(Disclaimer.class, shadowOf(signIn).getNextStartedActivity());
        assertTrue(text(disclaimer, R.id.heading).length() > 0);
        // Tapping image123 on the disclaimer leads to SplashScreen, not back to sign-in.
        click(disclaimer, R.id.image123);
        assertEquals(SplashScreen.class.getName(), shadowOf(disclaimer).getNextStartedActivity().getComponent().getClassName());
    }
}
