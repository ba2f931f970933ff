package com.lorvotro.user.loyaltyapp;

import android.app.Dialog;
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
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VoucherTest {
    @Before
    public void setUp() {
        service();
    }

    @Test
    public void allThenGiftOnlyAndARowFlips() {
        VoucherScreen vouchers = start(VoucherScreen.class, signedIn(ALI_MOBILE, ALI_PASSWORD,
                "LoyaltyId", "mobileNumber", "token"));
        RecyclerView list = vouchers.findViewById(R.id.recyclerView);
        settle(() -> list.getAdapter() != null);
        assertEquals(Arrays.asList("GV240001", "GV240002", "CV240003"), rows(list, R.id.loyalty));
        RecyclerView.Adapter all = list.getAdapter();
        // gift and credit rows are built from their own layouts
        assertEquals(Arrays.asList(0, 0, 1), Arrays.asList(all.getItemViewType(0), all.getItemViewType(1), all.getItemViewType(2)));
        assertEquals("Gift voucher", header(list.getChildAt(0)));
        assertEquals("Credit voucher", header(list.getChildAt(2)));

        ((Spinner) vouchers.findViewById(R.id.spinner)).setSelection(2, false);
        settle(() -> list.getAdapter() != all);
        assertEquals(Arrays.asList("GV240001", "GV240002"), rows(list, R.id.loyalty));
        assertEquals("400", ((TextView) list.getChildAt(1).findViewById(R.id.txt4)).getText().toString());

        View row = list.getChildAt(0);
        row.performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, row.findViewById(R.id.main_activity_card_face).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.main_activity_card_back).getVisibility());
        row.performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, row.findViewById(R.id.main_activity_card_face).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.main_activity_card_back).getVisibility());
    }

    private static String header(View row) {
        return ((TextView) ((android.view.ViewGroup) row.findViewById(R.id.main_activity_card_face)).getChildAt(0)).getText().toString();
    }

    @Test
    public void noGiftVouchersIsSaid() {
        VoucherScreen vouchers = start(VoucherScreen.class, signedIn("923451234567", "pass4567",
                "LoyaltyId", "mobileNumber", "token"));
        RecyclerView list = vouchers.findViewById(R.id.recyclerView);
        settle(() -> list.getAdapter() != null);
        RecyclerView.Adapter all = list.getAdapter();
        ((Spinner) vouchers.findViewById(R.id.spinner)).setSelection(2, false);
        settle(() -> list.getAdapter() != all);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("You have no Gift Voucher", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals(0, list.getAdapter().getItemCount());
    }
}
