/*
 * Opens the purchase history of a signed-in member against the stub service and follows one
 * purchase to its receipt and then its item list. It also checks that choosing two periods quickly
 * lists only the later choice. rows lays a list out at a fixed phone size so the recycler creates
 * its row views, and then reads one text from each row.
 */
package com.lorvotro.user.loyaltyapp;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static com.lorvotro.user.loyaltyapp.TestSupport.*;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {
    /** Lays out a list as a phone screen would and returns the given text of each row shown. */
    static List<String> rows(RecyclerView list, int id) {
        // Without an exact measure and layout the recycler creates no children, and getChildCount
        // would be 0.
        list.measure(makeMeasureSpec(1080, EXACTLY), makeMeasureSpec(5000, EXACTLY));
        list.layout(0, 0, 1080, 5000);
        List<String> texts = new ArrayList<>();
        // Only rows laid out within the 5000-pixel height are counted.
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    @Test
    public void periodThenReceiptThenItems() {
        service();
        TransactionHistory history = start(TransactionHistory.class, signedIn(ALI_MOBILE, ALI_PASSWORD,
                "LoyaltyId", "Address2", "mobileNumber", "token"));
        RecyclerView list = history.findViewById(R.id.recyclerView);
        settle(() -> list.getAdapter() != null);
        // The period shown on opening lists 5 purchases.
        assertEquals(5, rows(list, R.id.textViewTitle).size());

        // Kept so the wait below can tell when a new adapter has replaced this one.
        RecyclerView.Adapter ninety = list.getAdapter();
        // 60 days, then 30 days before the first answer came: only the 30 days are listed
        Spinner days = history.findViewById(R.id.history);
        days.getOnItemSelectedListener().onItemSelected(days, null, 2, 2);
        days.getOnItemSelectedListener().onItemSelected(days, null, 3, 3);
        // lateAnswers runs only after the new list appears, so the check below would catch an
        // earlier answer overwriting it.
        settle(() -> list.getAdapter() != ninety);
        lateAnswers();
        assertEquals(Arrays.asList("NSMB10001", "WEB50001", "NSMB10002"), rows(list, R.id.textViewTitle));

        list.getChildAt(0).findViewById(R.id.cardlink).performClick();
        screen receipt = start(screen.class, nextStarted(history));
        TableLayout table = receipt.findViewById(R.id.tableLayout);
        settle(() -> table.getChildCount() > 1 && !text(receipt, R.id.textID).isEmpty());
        List<String> payments = new ArrayList<>();
        // The first two table rows are payments; 3000.00 cash plus 4450.00 by card gives the
        // 7450.00 total checked below.
        for (int i = 0; i < 2; i++) {
            TableRow row = (TableRow) table.getChildAt(i);
            payments.add(((TextView) row.getChildAt(0)).getText() + " " + ((TextView) row.getChildAt(1)).getText());
        }
        assertEquals(Arrays.asList("Cash 3000.00", "Credit Card 4450.00"), payments);
        assertEquals("4001000100017", text(receipt, R.id.textID));
        assertEquals("7450.00", text(receipt, R.id.amount));
        // The receipt barcode bitmap is expected to be 900 pixels wide.
        assertEquals(900, ((BitmapDrawable) ((ImageView) receipt.findViewById(R.id.barcode)).getDrawable()).getBitmap().getWidth());

        click(receipt, R.id.itemDetails);
        ItemDetails items = start(ItemDetails.class, nextStarted(receipt));
        RecyclerView itemList = items.findViewById(R.id.recyclerView);
        settle(() -> itemList.getAdapter() != null);
        assertEquals(Arrays.asList("Basmati Rice 5kg", "Cooking Oil 5L", "Green Tea 100 bags"),
                rows(itemList, R.id.textViewTitle));
    }
}
