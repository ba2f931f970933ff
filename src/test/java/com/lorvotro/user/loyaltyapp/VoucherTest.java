package com.lorvotro.user.loyaltyapp;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;

import static android.os.Looper.getMainLooper;
import static com.lorvotro.user.loyaltyapp.HistoryTest.rows;
import static com.lorvotro.user.loyaltyapp.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VoucherTest {
    @Before
    public void setUp() {
        service();
    }

    /** Signs in and opens the dashboard drawer's Vouchers item. */
    private static VoucherScreen vouchers(String mobile, String password) {
        // DashboardTest.drawer returns the intent the drawer item started; checking its class
        // makes sure the Vouchers item really leads to VoucherScreen.
        Intent open = DashboardTest.drawer(start(dashboard.class, signIn(mobile, password)), R.id.nav_vouchers);
        assertEquals(VoucherScreen.class.getName(), open.getComponent().getClassName());
        return start(VoucherScreen.class, open);
    }

    @Test
    public void allThenGiftOnlyAndARowFlips() {
        VoucherScreen vouchers = vouchers(ALI_MOBILE, ALI_PASSWORD);
        RecyclerView list = vouchers.findViewById(R.id.recyclerView);
        // The list has no adapter until the first answer has arrived, so waiting for a non-null
        // adapter means the rows are filled.
        settle(() -> list.getAdapter() != null);
        // rows reads the R.id.loyalty text of each row in order: two gift vouchers, then one
        // credit voucher.
        assertEquals(Arrays.asList("GV240001", "GV240002", "CV240003"), rows(list, R.id.loyalty));
        RecyclerView.Adapter all = list.getAdapter();
        // gift and credit rows are built from their own layouts
        assertEquals(Arrays.asList(0, 0, 1), Arrays.asList(all.getItemViewType(0), all.getItemViewType(1), all.getItemViewType(2)));
        assertEquals("Gift voucher", header(list.getChildAt(0)));
        assertEquals("Credit voucher", header(list.getChildAt(2)));

        // credit, then gift before the first answer came: only the gift vouchers are listed
        Spinner filter = vouchers.findViewById(R.id.spinner);
        // Calling the listener directly with positions 1 and then 2 picks credit and then gift in
        // quick succession, so the gift request is sent before the credit answer comes back.
        filter.getOnItemSelectedListener().onItemSelected(filter, null, 1, 1);
        filter.getOnItemSelectedListener().onItemSelected(filter, null, 2, 2);
        // First the test waits for any new adapter; then lateAnswers gives the credit answer half
        // a second to arrive. The list must still show only the gift rows.
        settle(() -> list.getAdapter() != all);
        lateAnswers();
        assertEquals(Arrays.asList("GV240001", "GV240002"), rows(list, R.id.loyalty));
        // The second gift row's txt4 reads "400".
        assertEquals("400", ((TextView) list.getChildAt(1).findViewById(R.id.txt4)).getText().toString());

        View row = list.getChildAt(0);
        row.performClick();
        // idleFor advances the main looper's clock by one second so the flip animation posted by
        // the click runs through to its end.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, row.findViewById(R.id.main_activity_card_face).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.main_activity_card_back).getVisibility());
        // A second click on the same row flips it back to the face.
        row.performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, row.findViewById(R.id.main_activity_card_face).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.main_activity_card_back).getVisibility());

        click(vouchers, R.id.arrow);
        assertTrue(vouchers.isFinishing());
    }

    private static String header(View row) {
        // The row's header is the first child of its card face.
        return ((TextView) ((android.view.ViewGroup) row.findViewById(R.id.main_activity_card_face)).getChildAt(0)).getText().toString();
    }

    @Test
    public void noGiftVouchersIsSaid() {
        VoucherScreen vouchers = vouchers("923451234567", "pass4567");
        RecyclerView list = vouchers.findViewById(R.id.recyclerView);
        settle(() -> list.getAdapter() != null);
        RecyclerView.Adapter all = list.getAdapter();
        ((Spinner) vouchers.findViewById(R.id.spinner)).setSelection(2, false);
        settle(() -> list.getAdapter() != all);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // This member has no gift vouchers, so choosing gift opens a dialog saying so.
        assertEquals("You have no Gift Voucher", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The list's adapter is replaced by an empty one rather than keeping the previous rows.
        assertEquals(0, list.getAdapter().getItemCount());
    }
}
